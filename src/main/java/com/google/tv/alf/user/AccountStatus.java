package com.google.tv.alf.user;

/**
 * The state of the user's account as ALF sees it; stored by name in the preferences.
 */
public enum AccountStatus {
  /** No account choice has been made yet. */
  NOT_SET,
  /** The user chose to use ALF without an account. */
  ANONYMOUS,
  /** An account is in use and a token was obtained for it. */
  AUTHENTICATED,
  /** Getting a token was interrupted before it finished. */
  AUTHENTICATION_INTERRUPTED,
  /** The account manager failed for the account. */
  BROKEN,
  /** The user must confirm access for the account first. */
  CONFIRMATION_REQUIRED,
  /** The user must opt in before the account is used. */
  OPT_IN_REQUIRED,
  /** The account in use is no longer on the device. */
  SYSTEM_ACCOUNT_REMOVED
}
