package com.google.tv;

import android.accounts.AccountManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * The host's Google authenticator hands out a token again after the app invalidates it; the
 * backend stand-in's tokens (BackendStub.signIn) don't expire, so that token is the same one.
 * Robolectric's AccountManager drops an invalidated token for good, which left an account without
 * a token after DexterAuthenticationSupplier's hourly invalidation. Named in the start command's
 * and the rating game test's {@code @Config}.
 */
@Implements(AccountManager.class)
public class ShadowGoogleAccountManager extends ShadowAccountManager {
  @Implementation
  @Override
  protected void invalidateAuthToken(String accountType, String authToken) {
    if (!"com.google".equals(accountType)) {
      super.invalidateAuthToken(accountType, authToken);
    }
  }
}
