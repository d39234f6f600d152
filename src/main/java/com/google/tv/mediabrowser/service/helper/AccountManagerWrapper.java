package com.google.tv.mediabrowser.service.helper;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

/**
 * Interface to wrap around the Android AccountManager.
 */
public interface AccountManagerWrapper {

    /**
     * Get the registered account list.
     *
     * @param type the type of account.
     * @return a list of accounts matching the type.
     */
    Account[] getAccountsByType(String type);

    /**
     * Gets auth token.
     */
    AccountManagerFuture<Bundle> getAuthToken(
            Account account, String authTokenType, boolean notifyAuthFailure,
            AccountManagerCallback<Bundle> callback, Handler handler);

    /**
     * Invalidate an auth token.
     */
    void invalidateAuthToken(String accountType, String authToken);

}
