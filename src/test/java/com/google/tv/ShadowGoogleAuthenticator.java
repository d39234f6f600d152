package com.google.tv;

import android.accounts.AccountManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * The host's Google authenticator: asked again for a token the app invalidated, it hands out the
 * account's token, which the backend stand-in keeps accepting. Robolectric's AccountManager has
 * no authenticator behind it, so an invalidated token would never come back (the app invalidates
 * its token on first use each hour). Used by the start command and the main screen's tests.
 */
@Implements(AccountManager.class)
public class ShadowGoogleAuthenticator extends ShadowAccountManager {
  @Implementation
  @Override
  protected void invalidateAuthToken(String accountType, String authToken) {
  }
}
