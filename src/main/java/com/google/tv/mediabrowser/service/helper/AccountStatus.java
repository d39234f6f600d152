package com.google.tv.mediabrowser.service.helper;

/**
 * The outcome of getting an authentication for the account in use.
 */
public enum AccountStatus {
    /** A token was obtained for the account. */
    AUTHENTICATED,
    /** The user must confirm access for the account first (the account manager's intent). */
    CONFIRMATION_REQUIRED,
    /** Getting a token was interrupted before it finished. */
    AUTHENTICATION_INTERRUPTED,
    /** The account manager failed for the account. */
    BROKEN,
    /** The account in use is no longer on the device. */
    SYSTEM_ACCOUNT_REMOVED
}
