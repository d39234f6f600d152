/*
 * Passes each AccountManagerWrapper call straight to the wrapped AccountManager with the same
 * arguments and returns its result unchanged. Callers that depend only on the interface can
 * therefore be given a different implementation.
 */
package com.google.tv.mediabrowser.dexter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

import com.google.tv.mediabrowser.service.helper.AccountManagerWrapper;

/**
 * {@link AccountManagerWrapper} that hands each call on to the Android {@link AccountManager}.
 */
public class SimpleAccountManagerWrapper implements AccountManagerWrapper {
  private final AccountManager mAccountManager;

  public SimpleAccountManagerWrapper(AccountManager accountManager) {
    mAccountManager = accountManager;
  }

  @Override
  public Account[] getAccountsByType(String type) {
    return mAccountManager.getAccountsByType(type);
  }

  @Override
  public AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType,
      boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
    // The returned future completes asynchronously; callback runs on the handler's thread, or on
    // the main thread when handler is null.
    return mAccountManager.getAuthToken(account, authTokenType, notifyAuthFailure, callback,
        handler);
  }

  @Override
  public void invalidateAuthToken(String accountType, String authToken) {
    // Removes the token from AccountManager's cache, so a later getAuthToken has to obtain a new
    // one.
    mAccountManager.invalidateAuthToken(accountType, authToken);
  }
}
