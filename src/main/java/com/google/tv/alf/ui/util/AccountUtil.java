/*
 * Wraps AccountManager for the activity given at construction. It lists accounts of the com.google
 * type, finds their authenticator's icon, starts the add-account flow and sets the active account
 * in SimplePreferences. Choosing a non-null account goes through getAuthToken, and only a result
 * that carries a token stores the account's name. Failures are turned into a
 * SetAccountCallback.FailureCode. Results of the asynchronous calls come back on the main thread,
 * because no handler is passed.
 */
package com.google.tv.alf.ui.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.util.LogUtil;

import java.io.IOException;

/**
 * Lists, adds and chooses the Google accounts ALF uses, through the system's AccountManager.
 */
public class AccountUtil {
  private static final String TAG = LogUtil.logTagFor(AccountUtil.class);

  private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

  /** The authentication token type for ALF. */
  private static final String AUTH_TOKEN_TYPE = "googletv";

  /**
   * Told on the UI thread whether the account passed to
   * {@link AccountUtil#setActiveAccount(Account, SetAccountCallback)} became the active one.
   */
  public interface SetAccountCallback {
    enum FailureCode {
      /** The account manager could not reach the authenticator or the network. */
      IO,
      /** The authenticator refused or failed to give a token for the account. */
      AUTHENTICATION,
      /** The user or the system cancelled the request. */
      CANCELED
    }

    void onSuccess();

    void onFailure(FailureCode code);
  }

  private final Activity mActivity;
  private final AccountManager mAccountManager;

  public AccountUtil(Activity activity) {
    mActivity = activity;
    mAccountManager = AccountManager.get(activity);
  }

  public Account[] getGoogleAccounts() {
    // Returns an empty array, not null, when the device has no account of this type.
    return mAccountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE);
  }

  /**
   * Returns the icon of the Google account authenticator, or null when there is none.
   */
  public Drawable getGoogleAccountDrawable() {
    for (AuthenticatorDescription description : mAccountManager.getAuthenticatorTypes()) {
      // The first authenticator of the Google type wins; PackageManager.getDrawable itself returns
      // null when the icon can't be loaded.
      if (GOOGLE_ACCOUNT_TYPE.equals(description.type)) {
        return mActivity.getPackageManager().getDrawable(
            description.packageName, description.iconId, null);
      }
    }
    return null;
  }

  /**
   * Starts the system flow that adds a Google account; onDone runs on the UI thread once the flow
   * ends, whether or not an account was added.
   */
  public void addNewAccount(final Runnable onDone) {
    // The three nulls ask for no token type, no required features and no options; passing the
    // activity lets the account manager start the add-account screens itself.
    mAccountManager.addAccount(GOOGLE_ACCOUNT_TYPE, null, null, null, mActivity,
        new AccountManagerCallback<Bundle>() {
          @Override
          public void run(AccountManagerFuture<Bundle> future) {
            try {
              // The result bundle is not used: this call only surfaces the exceptions, which are
              // logged so that onDone runs on every outcome.
              future.getResult();
            } catch (OperationCanceledException e) {
              Log.d(TAG, "Adding an account was cancelled");
            } catch (AuthenticatorException e) {
              Log.w(TAG, "Unable to add an account", e);
            } catch (IOException e) {
              Log.w(TAG, "Unable to add an account", e);
            }
            onDone.run();
          }
        }, null);
  }

  /**
   * Makes the account the one ALF uses. A null account opts out: ALF is then used without an
   * account. A non-null account is recorded only once a token for it has been obtained; the user
   * may be asked to grant access first.
   */
  public void setActiveAccount(final Account account, final SetAccountCallback callback) {
    if (account == null) {
      // Opting out clears the stored account at once, with no call to the account manager.
      SimplePreferences.instance(mActivity).setAccount(null);
      // runOnUiThread runs the callback immediately when already on the UI thread and otherwise
      // posts it, so this callback lands on the UI thread like the token path's.
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          callback.onSuccess();
        }
      });
      return;
    }

    // The callback runs on the main thread, as no handler is given.
    mAccountManager.getAuthToken(account, AUTH_TOKEN_TYPE, null, mActivity,
        new AccountManagerCallback<Bundle>() {
          @Override
          public void run(AccountManagerFuture<Bundle> future) {
            // Every path below either returns after onSuccess or assigns exactly one failure code,
            // so onFailure is called once in all other cases.
            SetAccountCallback.FailureCode failure;
            try {
              Bundle result = future.getResult();
              // The account name is stored only once a token string is present; the token itself
              // is not kept here.
              if (result.getString(AccountManager.KEY_AUTHTOKEN) != null) {
                SimplePreferences.instance(mActivity).setAccount(account.name);
                callback.onSuccess();
                return;
              }
              Log.w(TAG, "No token for the account");
              failure = SetAccountCallback.FailureCode.AUTHENTICATION;
            } catch (OperationCanceledException e) {
              Log.d(TAG, "Getting a token was cancelled");
              failure = SetAccountCallback.FailureCode.CANCELED;
            } catch (AuthenticatorException e) {
              Log.w(TAG, "The authenticator failed to give a token", e);
              failure = SetAccountCallback.FailureCode.AUTHENTICATION;
            } catch (IOException e) {
              Log.w(TAG, "Unable to get a token", e);
              failure = SetAccountCallback.FailureCode.IO;
            }
            callback.onFailure(failure);
          }
        }, null);
  }
}
