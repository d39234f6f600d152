/*
 * Gets auth tokens of type "googletv" for a named Google account and wraps each outcome in an
 * Authentication: a valid token, an intent the user must act on, or an account status.
 * getAuthentication is the entry point: it finds the account, may reuse a token cached for ten
 * seconds, asks the account manager, and records the resulting status in the preferences. Once an
 * hour per account, a freshly fetched token is invalidated and fetched again, with the time kept
 * in the preferences. invalidateAuthentication drops a rejected token from both the cache and the
 * account manager.
 */
package com.google.tv.mediabrowser.dexter.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.google.common.base.Preconditions;
import com.google.tv.mediabrowser.MyLog;
import com.google.tv.mediabrowser.dexter.SimpleAccountManagerWrapper;
import com.google.tv.mediabrowser.service.AuthenticationToken;
import com.google.tv.mediabrowser.service.helper.AccountManagerWrapper;
import com.google.tv.mediabrowser.service.helper.AccountPreferences;
import com.google.tv.mediabrowser.service.helper.AccountStatus;
import com.google.tv.mediabrowser.service.helper.Authentication;
import com.google.tv.mediabrowser.service.helper.AuthenticationSupplier;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Helper class for interacting with account manager and getting authentication tokens.
 */
public class DexterAuthenticationSupplier implements AuthenticationSupplier {
  private static final String TAG = DexterAuthenticationSupplier.class.getSimpleName();

  /** Maximum time we let account manager take to respond for auth requests */
  private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(10);

  /** How long a cached authentication may be reused */
  private static final long CACHE_TOLERANCE = TimeUnit.SECONDS.toMillis(10);

  /** Time after the last invalidation recorded in {@link #mPreferences} when the token is invalidated again */
  private static final long TOKEN_VALIDITY_TIME = TimeUnit.HOURS.toMillis(1);

  /** Authentication Key: account name and Value: Time and Authentication */
  private final Map<String, Pair<Authentication, Long>> mAuthenticationCache =
      new ConcurrentHashMap<String, Pair<Authentication, Long>>();

  /** Used to track state */
  private final AccountPreferences mPreferences;

  /** Helper for using AccountManager */
  private final AccountManagerWrapper mAccountManagerWrapper;

  /** True if we can use cached tokens instead of asking the Account Manager */
  private final boolean mUseCache;

  /**
   * Takes its collaborators directly; the public constructor below builds the real ones from a
   * Context.
   */
  DexterAuthenticationSupplier(AccountPreferences preferences,
      AccountManagerWrapper accountManagerWrapper, boolean useCache) {
    mPreferences = preferences;
    mAccountManagerWrapper = accountManagerWrapper;
    mUseCache = useCache;
  }

  public DexterAuthenticationSupplier(Context context, boolean useCache) {
    this(new DexterPreferences(context), new SimpleAccountManagerWrapper(
        AccountManager.get(context)), useCache);
  }

  @Override
  public Authentication getAuthentication(String accountName) throws IOException {
    // The finally block logs the elapsed time even when the lookup throws IOException, but then no
    // account status is recorded.
    final long overallStartTime = System.currentTimeMillis();
    try {
      final Authentication authentication = getAuthenticationInternal(accountName,
          System.currentTimeMillis());
      // The status is stored for every result, cached ones included, so the preferences reflect
      // the last lookup.
      mPreferences.setAccountStatus(accountName, authentication.getAccountStatus());
      return authentication;
    } finally {
      MyLog.d(TAG,
          "***[TIME]*** Authentication time: "
              + (System.currentTimeMillis() - overallStartTime)
              + " account = " + accountName);
    }
  }

  /**
   * currentTime is fixed by the caller and drives the hourly invalidation check and its record,
   * while cache freshness uses the live clock.
   */
  private Authentication getAuthenticationInternal(String accountName, long currentTime)
      throws IOException {

    final Account account = getAccount(accountName);
    // An account name that is null or no longer on the device is reported as removed, without
    // contacting the account manager.
    if (account == null) {
      return Authentication.forAccountStatus(AccountStatus.SYSTEM_ACCOUNT_REMOVED);
    }

    if (mUseCache) {
      final Pair<Authentication, Long> cachedAuth = mAuthenticationCache.get(accountName);
      // An entry stored at 1000 ms is reused only while the clock is below 11000 ms (1000 +
      // CACHE_TOLERANCE). Older entries are removed so they are never served.
      if (cachedAuth != null && cachedAuth.second + CACHE_TOLERANCE > System.currentTimeMillis()) {
        MyLog.d(TAG, "Authentication found in cache.");
        return cachedAuth.first;
      } else {
        mAuthenticationCache.remove(accountName);
      }
    }

    try {
      MyLog.d(TAG, "Starting getAuth for " + accountName);
      //googletv is the authentication token type for alf.
      AccountManagerFuture<Bundle> bundleFuture =
          mAccountManagerWrapper.getAuthToken(account, "googletv", true, null /* callback */,
              null /* handler */);

      //If more than 1 hour has elapsed, we want to force a token invalidation.
      Bundle bundle = bundleFuture.getResult(TIMEOUT, TimeUnit.MILLISECONDS);
      // Example: a last invalidation at 0 and currentTime 3,600,001 ms exceed the hour, so the
      // token just fetched is invalidated and requested again. The new time is recorded, so this
      // happens at most once an hour per account. The check calls containsKey on the first bundle
      // before the null check below.
      if (mPreferences.getTokenInvalidation(accountName) + TOKEN_VALIDITY_TIME < currentTime &&
          bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
        MyLog.d(TAG, "Invalidating token just to be safe: " + accountName);
        String oldToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
        mAccountManagerWrapper.invalidateAuthToken("com.google", oldToken);
        mPreferences.onTokenInvalidation(accountName, currentTime);

        //Now retrieve it using the normal mechanism
        bundleFuture =
            mAccountManagerWrapper.getAuthToken(account, "googletv", true, null, null);
        bundle = bundleFuture.getResult(TIMEOUT, TimeUnit.MILLISECONDS);
      }

      MyLog.d(TAG, "Completed getAuth for " + accountName);
      // A bundle can be null here only after the timed getResult calls return; that is reported as
      // an interrupted authentication.
      if (bundle == null) {
        MyLog.d(TAG, "Bundle future returned null.");
        return Authentication.forAccountStatus(AccountStatus.AUTHENTICATION_INTERRUPTED);
      } else if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
        // Only valid tokens are cached; the stored time is the live clock, not currentTime.
        final Authentication authentication = Authentication.forValidToken(new AuthenticationToken(
                bundle.getString(AccountManager.KEY_ACCOUNT_NAME),
                bundle.getString(AccountManager.KEY_AUTHTOKEN), null /* expiresAt */));

        if (mUseCache) {
          // Save to our cache for a few seconds.
          mAuthenticationCache.put(accountName, Pair.create(authentication, System.currentTimeMillis()));
        }

        return authentication;
      } else if (bundle.containsKey(AccountManager.KEY_INTENT)) {
        // The account manager supplies this intent when the user has to act, for example to sign
        // in again. It is handed back to the caller instead of being started here.
        Intent it = (Intent)(bundle.getParcelable(AccountManager.KEY_INTENT));
        return Authentication.forAccountManagerIntent(it);
      } else {
        // A bundle with neither a token nor an intent is treated as a broken account.
        return Authentication.forAccountStatus(AccountStatus.BROKEN);
      }
    } catch (AuthenticatorException e) {
      // IOException from getResult is not caught here and reaches the caller of getAuthentication.
      Log.e(TAG, "Exception thrown in getAuthentication: ", e);
      return Authentication.forAccountStatus(AccountStatus.BROKEN);
    } catch (OperationCanceledException e) {
      //This can happen if the thread servicing the request is interrupted.
      MyLog.d(TAG, "Authentication operation canceled. " +
          "Is interrupted = " + Thread.currentThread().isInterrupted() + ".");

      return Authentication.forAccountStatus(AccountStatus.AUTHENTICATION_INTERRUPTED);
    }
  }


  /**
   * Linear search of the "com.google" accounts for an exact name match; returns null for a null
   * name or when no account matches.
   */
  public Account getAccount(String accountName) {
    Account accountInUse = null;
    if (accountName != null) {
      Account[] accounts = mAccountManagerWrapper.getAccountsByType("com.google");
      for(Account a : accounts) {
        if(a.name.equals(accountName)) {
          accountInUse = a;
          break;
        }
      }
    }

    return accountInUse;
  }

  /**
   * Clears the cache for every account, not just the one holding this token, so the next lookup
   * goes back to the account manager.
   */
  public void invalidateAuthentication(Authentication authentication) {
    if (mUseCache) {
      mAuthenticationCache.clear();
    }
    // These checks run after the cache is cleared, so a null argument still empties the cache
    // before NullPointerException is thrown.
    Preconditions.checkNotNull(authentication, "Authentication");
    Preconditions.checkNotNull(authentication.getAuthToken(), "Authentication.getAuthToken");
    // Invalidating the token on the account manager makes its next getAuthToken call issue a new
    // token instead of returning this one.
    mAccountManagerWrapper.invalidateAuthToken("com.google",
        authentication.getAuthToken().getToken());
  }
}
