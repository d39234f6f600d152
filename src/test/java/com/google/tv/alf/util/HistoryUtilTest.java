/*
 * Tests HistoryUtil.clearHistory against a BackendStub. Setup signs the account in, points the
 * content resolver at the stub and makes it the app's account. It then seeds the backend with two
 * ratings and one view, and puts one of the ratings in the local RatingsDatabase. clearHistory
 * runs the clearing from an activity and polls until the backend views are gone and the local
 * rating count reaches the expected number. Removing ratings empties both sides, while keeping
 * them leaves the backend ratings and fills the device with both.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.mediabrowser.dexter.ratings.RatingsDatabase;
import com.google.tv.mediabrowser.dexter.service.DexterPreferences;

import backendstub.Accounts;
import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

/** Clearing the account's history on the backend and on the device. */
@RunWith(RobolectricTestRunner.class)
public class HistoryUtilTest {
  private static final String ANN = "ann@example.com";

  private final Application mApp = RuntimeEnvironment.getApplication();
  private BackendStub mStub;
  private Accounts.Account mAnn;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    mStub.pointAppAt(mApp.getContentResolver());
    mAnn = mStub.accounts().forToken(mStub.signIn(mApp, ANN));
    new DexterPreferences(mApp).onTokenInvalidation(ANN, System.currentTimeMillis());
    SimplePreferences.instance(mApp).setAccount(ANN);
    // What ann did: rated two titles and watched one; the device holds its copy of one rating.
    mAnn.ratings.put("MV000100010000", 4);
    mAnn.ratings.put("MV000100020000", 2);
    mAnn.views.add(new String[] {"MV000100030000", "1"});
    // Only the first rating is stored locally, so a later local count of 2 shows the second was
    // fetched from the backend.
    new RatingsDatabase(mApp).addRepopulatedRating("MV000100010000", null, 4);
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  private int localRatings() {
    // Counts every row of the RATINGS table directly; the cursor is closed when the try block
    // ends.
    try (Cursor ratings = new RatingsDatabase(mApp).getDatabase().query("RATINGS", null, null,
        null, null, null, null)) {
      return ratings.getCount();
    }
  }

  /** Clears, then waits until the backend has no views left and the device's ratings settled. */
  private void clearHistory(boolean removeRatings, int ratingsLeft) throws Exception {
    // It asks for the ratings through tasks that need an activity: a screen clears the history.
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    new HistoryUtil(activity).clearHistory(removeRatings, true);
    // Polls at most 200 times, 50 ms apart, about ten seconds in all, and idles the main looper
    // each round so posted work runs. It stops early once both conditions hold.
    for (int i = 0; i < 200 && !(mAnn.views.isEmpty() && localRatings() == ratingsLeft); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    // Whatever else was sent, the last broadcast must be the account-preferences-changed action.
    List<Intent> broadcasts = shadowOf(mApp).getBroadcastIntents();
    assertEquals("com.google.tv.alf.config.NOTIFY_ACCOUNT_PREFERENCES_CHANGED",
        broadcasts.get(broadcasts.size() - 1).getAction());
  }

  @Test
  public void clearingRatingsAndViewsEmptiesTheAccountOnTheBackendAndTheDevice() throws Exception {
    // true removes ratings as well as views, so no local rating may remain.
    clearHistory(true, 0);

    assertTrue(mAnn.views.isEmpty());
    assertEquals(Map.of(), mAnn.ratings);
    assertNull(new RatingsDatabase(mApp).findRating("MV000100010000"));
  }

  @Test
  public void keptRatingsStayOnTheBackendAndComeBackToTheDevice() throws Exception {
    // With ratings kept the views still go, both backend ratings stay, and the local table ends
    // with both of them.
    clearHistory(false, 2);

    assertTrue(mAnn.views.isEmpty());
    assertEquals(Map.of("MV000100010000", 4, "MV000100020000", 2), mAnn.ratings);
    assertEquals(2, new RatingsDatabase(mApp).findRating("MV000100020000").getValue());
  }
}
