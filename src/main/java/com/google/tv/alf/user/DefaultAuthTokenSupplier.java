/*
 * Looks up an auth token for the account name stored in preferences and turns every outcome into
 * an Authentication, either a valid token or an AccountStatus. getAuthentication checks that the
 * device still holds the account before it asks AccountManager. invalidateAuthentication drops a
 * token from the AccountManager cache so that the next lookup fetches a fresh one.
 */
package com.google.tv.alf.user;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;

import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.mediabrowser.service.AuthenticationToken;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Gets the token of the account in use ({@link SimplePreferences#getAccount()}) from the
 * AccountManager.
 */
public class DefaultAuthTokenSupplier implements AuthTokenSupplier {
  static final String ACCOUNT_TYPE = "com.google";

  /** The authentication token type for ALF. */
  static final String AUTH_TOKEN_TYPE = "googletv";

  /** Maximum time the AccountManager may take to answer. */
  private static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);

  private final Context mContext;
  private final AccountManager mAccountManager;

  public DefaultAuthTokenSupplier(Context context) {
    mContext = context;
    mAccountManager = AccountManager.get(context);
  }

  /**
   * Without an account in use the stored status is returned unchanged; an account no longer on the
   * device gives SYSTEM_ACCOUNT_REMOVED.
   */
  @Override
  public Authentication getAuthentication() throws IOException {
    // Preferences are read on every call, so a newly chosen account is used on the next lookup
    // without rebuilding this supplier.
    SimplePreferences preferences = SimplePreferences.instance(mContext);
    String accountName = preferences.getAccount();
    if (accountName == null) {
      return Authentication.forAccountStatus(preferences.getAccountStatus());
    }
    Account account = new Account(accountName, ACCOUNT_TYPE);
    // Account equality compares name and type, so a stored name whose account was removed from the
    // device is caught here, before any token request is made.
    if (!Arrays.asList(mAccountManager.getAccountsByType(ACCOUNT_TYPE)).contains(account)) {
      return Authentication.forAccountStatus(AccountStatus.SYSTEM_ACCOUNT_REMOVED);
    }
    try {
      // getResult blocks for up to TIMEOUT_MS, so this must run off the main thread. An
      // IOException from it is not caught and reaches the caller.
      Bundle bundle = mAccountManager.getAuthToken(account, AUTH_TOKEN_TYPE, null,
          true /* notifyAuthFailure */, null, null).getResult(TIMEOUT_MS, TimeUnit.MILLISECONDS);
      String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
      if (token != null) {
        return Authentication.forValidToken(new AuthenticationToken(accountName, token, null));
      }
      // An intent means the user must grant access first.
      return Authentication.forAccountStatus(bundle.containsKey(AccountManager.KEY_INTENT)
          ? AccountStatus.CONFIRMATION_REQUIRED : AccountStatus.BROKEN);
    } catch (AuthenticatorException e) {
      // Authenticator failures map to BROKEN, the same status as a result that carries neither a
      // token nor an intent.
      return Authentication.forAccountStatus(AccountStatus.BROKEN);
    } catch (OperationCanceledException e) {
      return Authentication.forAccountStatus(AccountStatus.AUTHENTICATION_INTERRUPTED);
    }
  }

  @Override
  public void invalidateAuthentication(Authentication authentication) {
    mAccountManager.invalidateAuthToken(ACCOUNT_TYPE, authentication.getAuthToken());
  }
}
