/*
 * Tests SimplePreferences against a private store named "test". The class is built directly with a
 * version number, so each test chooses between the current path and the upgrade path. The tests
 * check account status changes and the NOTIFY_ACCOUNT_PREFERENCES_CHANGED broadcasts that announce
 * them. They also check recovery from an unreadable stored status, and migration from an older
 * layout that clears an outdated key and takes over the separate "dexter" store. The last test
 * covers per-account preferences.
 */
package com.google.tv.alf.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.tv.alf.user.AccountStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimplePreferencesTest {
  private final Application mContext = RuntimeEnvironment.getApplication();
  private final SharedPreferences mStore =
      mContext.getSharedPreferences("test", Context.MODE_PRIVATE);

  /**
   * Counts matching broadcasts over the whole test, so the expected totals add up: 1 after the
   * first change, 2 after the second.
   */
  private int changeBroadcasts() {
    int count = 0;
    for (android.content.Intent intent : shadowOf(mContext).getBroadcastIntents()) {
      if (Preferences.NOTIFY_ACCOUNT_PREFERENCES_CHANGED.equals(intent.getAction())) {
        count++;
      }
    }
    return count;
  }

  /** Preferences already at this version, so no upgrade runs. */
  private SimplePreferences current() {
    // Stores version 1 and passes 1 to the constructor, so no upgrade step runs.
    mStore.edit().putInt(SimplePreferences.PREFERENCES_VERSION_NUMBER, 1).commit();
    return new SimplePreferences(mContext, mStore, 1);
  }

  @Test
  public void accountChoiceIsStoredAndAnnouncedOnlyWhenItChanges() {
    SimplePreferences preferences = current();
    // A new store starts with no account choice made.
    assertFalse(preferences.isAccountChoiceMade());

    preferences.setAccount("ann@example.com");
    // Setting the same account twice announces only once, so the count stays at 1.
    preferences.setAccount("ann@example.com");
    assertEquals(AccountStatus.AUTHENTICATED, preferences.getAccountStatus());
    assertEquals(1, changeBroadcasts());

    // Clearing the account counts as a change: the status becomes ANONYMOUS and the broadcast
    // count reaches 2.
    preferences.setAccount(null);
    assertEquals(AccountStatus.ANONYMOUS, preferences.getAccountStatus());
    assertFalse(preferences.hasAccount());
    assertFalse(preferences.isOptInRequired());
    assertEquals(2, changeBroadcasts());
  }

  @Test
  public void anUnreadableStatusClearsTheAccount() {
    // "GONE" is not an AccountStatus value, so the status falls back to NOT_SET and the stored
    // account is dropped with it.
    mStore.edit().putString(SimplePreferences.ACCOUNT_STATUS, "GONE")
        .putString(SimplePreferences.ACCOUNT_IN_USE_PROPERTY, "ann@example.com").commit();
    SimplePreferences preferences = current();

    assertEquals(AccountStatus.NOT_SET, preferences.getAccountStatus());
    assertNull(preferences.getAccount());
  }

  @Test
  public void upgradeFromOldVersionsAsksForOptInAndTakesOverTheOldStore() {
    // The store holds no version number, so the constructor runs the upgrade on it.
    mStore.edit().putString(SimplePreferences.ACCOUNT_STATUS, "AUTHENTICATED")
        .putBoolean(SimplePreferences.RECORD_WATCHED_PROPERTY, true).commit();
    // The old "dexter" store holds position 3. After the upgrade the new preferences report 3 and
    // the old store is empty.
    mContext.getSharedPreferences("dexter", Context.MODE_PRIVATE).edit()
        .putInt(SimplePreferences.POSITION, 3).commit();

    SimplePreferences preferences = new SimplePreferences(mContext, mStore, 30000001);

    // Opted into watching only, so the account must opt in again.
    assertEquals(AccountStatus.OPT_IN_REQUIRED, preferences.getAccountStatus());
    assertTrue(preferences.isOptInRequired());
    // The upgrade removes the old watched-recording flag from the store.
    assertFalse(mStore.contains(SimplePreferences.RECORD_WATCHED_PROPERTY));
    assertEquals(3, preferences.getMiniAlfPosition());
    assertTrue(mContext.getSharedPreferences("dexter", Context.MODE_PRIVATE).getAll().isEmpty());
  }

  @Test
  public void aFreshInstallHasNoAccountChoiceYet() {
    // Uses the same version as the upgrade test, but with nothing stored. The status stays
    // NOT_SET, so OPT_IN_REQUIRED depends on a previously stored status.
    SimplePreferences preferences = new SimplePreferences(mContext, mStore, 30000001);

    assertEquals(AccountStatus.NOT_SET, preferences.getAccountStatus());
    assertFalse(preferences.isAccountChoiceMade());
  }

  @Test
  public void accountPreferencesSurviveARoundTrip() {
    SimplePreferences preferences = new SimplePreferences(mContext, mStore, 1);
    AccountPreferences ann = new AccountPreferences();
    ann.setRunCount(5);

    preferences.setAccountPreferences("ann@example.com", ann);

    assertEquals(5, preferences.getAccountPreferences("ann@example.com").getRunCount());
    // An account that was never stored gets default preferences with a run count of 0 instead of
    // null.
    assertEquals(0, preferences.getAccountPreferences("bob@example.com").getRunCount());
  }
}
