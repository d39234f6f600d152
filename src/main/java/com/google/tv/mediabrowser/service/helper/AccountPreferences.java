package com.google.tv.mediabrowser.service.helper;

/**
 * Store preferences about the authentication wrt to the user account.
 */
public interface AccountPreferences {

    /**
     * Set the account status for an account
     */
    void setAccountStatus(String account, AccountStatus accountStatus);

    /**
     * Store that tokens for that account have been invalidated.
     *
     * Stores a timestamp representing the last time the token
     * was invalidated.
     */
    void onTokenInvalidation(String account, long timeStamp);

    /**
     * Retrieve last known token invalidation time.
     */
    long getTokenInvalidation(String account);

}
