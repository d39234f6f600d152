/*
 * Fetches an OAuth token for a Google account through Android's AccountManager and keeps each
 * token in a process-wide map whose entries expire ten seconds after they are written.
 * getAuthToken checks that map first. On a miss it asks the account manager and blocks for up to
 * the timeout on the result. It then caches and returns the token, throws
 * ManualInterventionRequiredException carrying the intent from the result, or throws
 * AuthenticatorException when the result has neither.
 */
package com.google.tv.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.common.cache.CacheBuilder;
import com.google.tv.logging.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Authenticator {
  private static final String TAG = LogUtil.logTagFor(Authenticator.class);
  /**
   * Upper bound, 10 000 ms, that getResult waits for the account manager before it fails with one
   * of the declared exceptions.
   */
  private static final long TOKEN_RETRIEVAL_TIMEOUT = TimeUnit.SECONDS.toMillis(10);
  private static final long CACHE_TOLERANCE = TimeUnit.SECONDS.toMillis(10);
  /**
   * Static, so every Authenticator instance shares it, keyed by account name; expired entries read
   * back as null, so a token written more than 10 000 ms ago is fetched again.
   */
  private static Map<String, String> mTokenCache = CacheBuilder.newBuilder()
      .expireAfterWrite(CACHE_TOLERANCE, TimeUnit.MILLISECONDS).<String, String>build().asMap();

  /**
   * Thrown when the account manager returns an intent instead of a token, so the caller can launch
   * the user interaction it needs.
   */
  public static class ManualInterventionRequiredException extends Exception {
    private final Intent mIntent;

    public ManualInterventionRequiredException(Intent intent) {
      super();
      mIntent = intent;
    }
  }

  /**
   * This method returns an Auth Token string, representing an authentication token
   * suitable for passing in an Authorization header.
   * 
   * This call may be blocking during roundtrips to Android's account manager and
   * possibly even user intervention, so it needs to be called on a background thread.
   * 
   * The token is cached with a CACHE_TOLERANCE expiration from its creation.
   */
  public synchronized String getAuthToken(Context context, String accountName) throws OperationCanceledException,
      AuthenticatorException, IOException, ManualInterventionRequiredException {

    String authToken = mTokenCache.get(accountName);

    if (null == authToken) {
      // Only accounts of the "com.google" type are looked up.
      Account account = new Account(accountName, "com.google");
      final AccountManager am = AccountManager.get(context);
      AccountManagerFuture<Bundle> accountManagerFuture;
      // With an Activity the account manager can start any needed prompt itself; otherwise
      // notifyAuthFailure is true, so the intent comes back in the bundle and a notification is
      // posted.
      if (context instanceof Activity) {
        accountManagerFuture = am.getAuthToken(
            account,
            "oauth2:https://www.googleapis.com/auth/tv.house",
            null,
            (Activity) context,
            null,
            null);
        } else {
          accountManagerFuture = am.getAuthToken(
            account,
            "oauth2:https://www.googleapis.com/auth/tv.house",
            true,
            null,
            null);
       }
  
        Bundle result = accountManagerFuture.getResult(TOKEN_RETRIEVAL_TIMEOUT,
            TimeUnit.MILLISECONDS);
  
        if (result.containsKey(AccountManager.KEY_AUTHTOKEN)) {
          authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
          Log.v(TAG, "We have an authentication token");
          // Only successful tokens are cached; the intent and error paths query the account
          // manager again on every call.
          mTokenCache.put(accountName, authToken);
        } else if (result.containsKey(AccountManager.KEY_INTENT)) {
          Intent intent = (Intent) result.getParcelable(AccountManager.KEY_INTENT);
          throw new ManualInterventionRequiredException(intent);
        } else {
          throw new AuthenticatorException("Bundle does not contain an auth token or an intent");
        }
    }

    return authToken;
  }
}
