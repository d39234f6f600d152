/*
 * Tests the quick guide's preferences list. Clicking its rows changes the SimplePreferences
 * singleton, what the preferences content provider reports and the cached recents, and the result
 * code on back tells which kind of change was made. setUp resets the singleton's values, builds
 * the activity and idles the main looper so the list is filled before any click. Each helper idles
 * the looper after acting, so toasts, dialogs and writes are done before an assertion.
 */
package com.google.tv.alf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import com.google.common.collect.ImmutableMap;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.DataItemCacheDB;
import com.google.tv.dataitem.DataItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The quick guide's settings, as the quick guide starts them for a result. */
@RunWith(RobolectricTestRunner.class)
public class QuickGuidePreferencesActivityTest {
  private final Application mApp = RuntimeEnvironment.getApplication();
  private final SimplePreferences mPreferences = SimplePreferences.instance(mApp);
  private QuickGuidePreferencesActivity mActivity;
  private ListView mList;

  @Before
  public void setUp() {
    // The preferences are a process-wide singleton that outlives each test's application.
    mPreferences.setGuideButtonBehavior(null);
    mPreferences.setMiniAlfTrackRecents(true);
    mActivity = Robolectric.buildActivity(QuickGuidePreferencesActivity.class,
        new Intent(mApp, QuickGuidePreferencesActivity.class)).setup().get();
    ShadowLooper.idleMainLooper();
    mList = (ListView) mActivity.findViewById(android.R.id.list);
  }

  /** Clicks a row: 0 guide button, 1 track recents, 2 clear recents. */
  private void click(int row) {
    // The adapter's view for the row is passed as the clicked view, with the row index as both
    // position and id.
    mList.performItemClick(mList.getAdapter().getView(row, null, mList), row, row);
    ShadowLooper.idleMainLooper();
  }

  private String guideButtonFromProvider() {
    try (Cursor cursor = mApp.getContentResolver().query(
        Uri.parse("content://com.google.tv.alf.data.preferences/get"), null, null, null, null)) {
      cursor.moveToFirst();
      return cursor.getString(cursor.getColumnIndexOrThrow("GuideButtonBehavior"));
    }
  }

  private void addRecent(String id) {
    // One channel item in cache category 99998, the category recents() counts, expiring a minute
    // from now so it is still present when counted.
    new DataItemCacheDB(mApp).updateCache("content://dexter/live_folder/shelf/99998", "99998",
        new DataItem(19, "Channel " + id, Uri.parse("dexter://channel/" + id), null,
            ImmutableMap.of("id", id, "alfuri", "dexter://channel/" + id)), System.currentTimeMillis() + 60000);
  }

  private int recents() {
    try (Cursor cursor = new DataItemCacheDB(mApp).query(null, "category = 99998", null, null,
        null)) {
      return cursor.getCount();
    }
  }

  private void answerClearDialog(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void guideButtonBehaviourIsStoredForTheHostAndIsNoDataChange() {
    assertEquals("USE_ALF", guideButtonFromProvider());

    click(0);
    assertEquals("TRADITIONAL", guideButtonFromProvider());
    assertEquals("The Guide button opens the channel guide", ShadowToast.getTextOfLatestToast());
    click(0);
    assertEquals("USE_ALF", guideButtonFromProvider());
    mActivity.onBackPressed();
    // Changing only the guide button ends with RESULT_OK.
    assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
  }

  @Test
  public void recentsStopBeingTrackedAndAreClearedAfterTheConfirmation() {
    addRecent("1");
    // Turning tracking off also removes the recent already stored.
    click(1);
    assertFalse(mPreferences.getMiniAlfTrackRecents());
    assertEquals(0, recents());

    addRecent("2");
    click(2);
    // The negative button keeps the recent.
    answerClearDialog(AlertDialog.BUTTON_NEGATIVE);
    assertEquals(1, recents());
    click(2);
    answerClearDialog(AlertDialog.BUTTON_POSITIVE);
    assertEquals(0, recents());
    mActivity.onBackPressed();
    // Clearing recents ends with RESULT_FIRST_USER instead of RESULT_OK.
    assertEquals(Activity.RESULT_FIRST_USER, shadowOf(mActivity).getResultCode());
  }
}
