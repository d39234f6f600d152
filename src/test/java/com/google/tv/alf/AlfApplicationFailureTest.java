/*
 * Drives the application's load and device registration calls into failure paths, checking the
 * exact DataException subclass thrown and, for account problems, what SimplePreferences is left
 * holding.
 */
package com.google.tv.alf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.exception.AccountProblemException;
import com.google.tv.alf.data.exception.AuthFailedException;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.data.exception.DataNotFoundException;
import com.google.tv.alf.data.exception.EmptyFolderException;
import com.google.tv.alf.data.exception.ErrorInResponseException;
import com.google.tv.alf.data.exception.HttpAuthException;
import com.google.tv.alf.user.AccountStatus;

import org.junit.Test;

/** Failures end in the DataException each caller catches, and in the account status stored. */
public class AlfApplicationFailureTest extends AlfDataTestBase {
  /**
   * A movies-by-genre path that both account tests reuse as an ordinary request.
   */
  private static final String MOVIES = "movies_on_demand/2?limit=3";

  /**
   * Classes are compared with equals, so a subclass of the expected exception fails; a path that
   * loads throws AssertionError, which is not a DataException and so escapes the catch.
   */
  private void assertFailure(Class<? extends DataException> expected, String path) {
    try {
      load(path);
      throw new AssertionError(path + " loaded");
    } catch (DataException e) {
      assertEquals(expected, e.getClass());
    }
  }

  @Test
  public void anAccountChosenButNotOnTheDeviceIsBrokenAndCleared() throws Exception {
    SimplePreferences preferences = SimplePreferences.instance(mContext);
    // This name is never added to the AccountManager, so the chosen account cannot be found.
    preferences.setAccount("zed@example.com");

    assertFailure(AccountProblemException.class, MOVIES);
    assertNull(preferences.getAccount());
    assertEquals(AccountStatus.BROKEN, preferences.getAccountStatus());
  }

  @Test
  public void aTokenTheServerRefusesIsTriedAgainAndThenReported() throws Exception {
    Account bob = new Account("bob@example.com", "com.google");
    AccountManager.get(mContext).addAccountExplicitly(bob, "token-unknown-to-the-server", null);
    SimplePreferences.instance(mContext).setAccount(bob.name);

    assertFailure(HttpAuthException.class, MOVIES);
    try {
      AlfApplication.registerDevice(mContext, "tv-1", "Living room");
      throw new AssertionError();
    } catch (AuthFailedException expected) {
    }
    // The status stays authenticated, because a refused token leaves the account chosen, unlike
    // the missing-account case.
    assertEquals(AccountStatus.AUTHENTICATED,
        SimplePreferences.instance(mContext).getAccountStatus());
  }

  @Test
  public void anUnknownIdIsNotFound() {
    assertFailure(DataNotFoundException.class, "movie_entity/MV999999990000");
    assertFailure(DataNotFoundException.class, "person_entity/499999");
  }

  @Test
  public void anErrorAnsweredByTheServerIsReported() throws Exception {
    try {
      AlfApplication.unregisterDevice(mContext, "never-registered");
      throw new AssertionError();
    } catch (ErrorInResponseException expected) {
    }
  }

  @Test
  public void aShelfWithNothingOnItIsAnEmptyFolder() {
    assertFailure(EmptyFolderException.class, "saved/rated_movies");
  }
}
