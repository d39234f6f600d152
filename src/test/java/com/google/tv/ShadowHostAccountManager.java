package com.google.tv;

import android.accounts.Account;
import android.accounts.AccountManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's Google account authenticator, as far as the app needs it. The app invalidates an
 * account's token before asking for one again (a token the backend refused, and every hour, first
 * of all on its first request); the host's authenticator then hands out a token again, where
 * Robolectric's AccountManager, with no authenticator, fails and the app drops the account. Here
 * the authenticator hands out again the first token set for the account and type, the one it
 * was signed in with (BackendStub.signIn). Registered for every test and the start command in
 * robolectric.properties.
 */
@Implements(AccountManager.class)
public class ShadowHostAccountManager extends ShadowAccountManager {
  private final Map<String, String> signedIn = new HashMap<>();

  @Implementation
  @Override
  protected synchronized void setAuthToken(Account account, String type, String token) {
    super.setAuthToken(account, type, token);
    signedIn.putIfAbsent(account + type, token);
  }

  @Implementation
  @Override
  protected synchronized String blockingGetAuthToken(Account account, String type,
      boolean notifyAuthFailure) {
    String token = super.blockingGetAuthToken(account, type, notifyAuthFailure);
    if (token == null && signedIn.containsKey(account + type)) {
      token = signedIn.get(account + type);
      super.setAuthToken(account, type, token);
    }
    return token;
  }
}
