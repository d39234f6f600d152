/*
 * Extends Robolectric's account manager shadow so that a token lookup finding nothing falls back
 * to the account's stored password, which is then saved as the token for the requested type.
 */
package com.google.tv;

import android.accounts.Account;
import android.accounts.AccountManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * Robolectric's AccountManager has no authenticator: a token once invalidated is gone. On the
 * device the host's Google authenticator gets a new token with the account's stored credential.
 * This shadow does the same: an account with a credential (its password; BackendStub.signIn stores
 * the token the backend stand-in issued to it) gets a token of any type from it when it has none.
 * Registered for every test and the start command in robolectric.properties.
 */
@Implements(AccountManager.class)
public class ShadowHostAccountManager extends ShadowAccountManager {
  @Implementation
  @Override
  protected String blockingGetAuthToken(Account account, String authTokenType,
      boolean notifyAuthFailure) {
    // A stored token always wins, and the password is consulted only when no token of this type is
    // held, for example after an invalidation.
    String token = super.blockingGetAuthToken(account, authTokenType, notifyAuthFailure);
    if (token == null && getPassword(account) != null) {
      token = getPassword(account);
      // Storing it means the next lookup of the same type gets it from super without reaching this
      // fallback.
      setAuthToken(account, authTokenType, token);
    }
    return token;
  }
}
