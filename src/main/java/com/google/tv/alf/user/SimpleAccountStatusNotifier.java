/*
 * Stores each reported AccountStatus in preferences, where DefaultAuthTokenSupplier reads it back
 * when no account is in use; the preferences instance is looked up on every call.
 */
package com.google.tv.alf.user;

import android.content.Context;

import com.google.tv.alf.config.SimplePreferences;

/**
 * Records the account status in {@link SimplePreferences}.
 */
public class SimpleAccountStatusNotifier implements AccountStatusNotifier {
  private final Context mContext;

  public SimpleAccountStatusNotifier(Context context) {
    mContext = context;
  }

  @Override
  public void setAccountStatus(AccountStatus accountStatus) {
    SimplePreferences.instance(mContext).setAccountStatus(accountStatus);
  }
}
