/*
 * Checks that Authenticator gets OAuth tokens for a named account from the Android AccountManager,
 * here a Robolectric shadow holding two accounts. It also checks that the first token fetched for
 * each account name is remembered. After the stored token changes, the same Authenticator still
 * returns the earlier one, while the other account gets its own token.
 */
package com.google.tv.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {
  /**
   * Both tokens are stored under this token type, so getAuthToken must request the same one to
   * find them.
   */
  private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/tv.house";

  @Test
  public void tokenComesFromTheAccountManagerAndIsCachedPerAccount() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    AccountManager am = AccountManager.get(context);
    Account ann = new Account("ann@example.com", "com.google");
    Account bob = new Account("bob@example.com", "com.google");
    shadowOf(am).addAccount(ann);
    shadowOf(am).addAccount(bob);
    am.setAuthToken(ann, SCOPE, "token-a");
    am.setAuthToken(bob, SCOPE, "token-b");

    Authenticator authenticator = new Authenticator();
    assertEquals("token-a", authenticator.getAuthToken(context, "ann@example.com"));
    // The stored token changes, but the next call still returns token-a, which shows the result is
    // cached per account rather than fetched again.
    am.setAuthToken(ann, SCOPE, "token-a2");
    assertEquals("token-a", authenticator.getAuthToken(context, "ann@example.com"));
    assertEquals("token-b", authenticator.getAuthToken(context, "bob@example.com"));
  }
}
