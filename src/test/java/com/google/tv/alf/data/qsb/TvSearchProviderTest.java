/*
 * Queries TvSearchProvider through the content resolver, with a backend stub pointed at the app.
 * The tests cover a matching title, text that matches nothing, a missing query segment, a request
 * rejected because of the device clock, a stopped backend and an unknown path. The query helper
 * joins the provider's authority with a relative path. The clock test needs the API package
 * instrumented, so that the request uses Robolectric's clock.
 */
package com.google.tv.alf.data.qsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** The manifest's TV-search suggestions, from the backend stand-in's qsb. */
@RunWith(RobolectricTestRunner.class)
public class TvSearchProviderTest {
  private final Application mApp = RuntimeEnvironment.getApplication();
  private final ContentResolver mResolver = mApp.getContentResolver();
  private BackendStub mStub;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    mStub.pointAppAt(mResolver);
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  /**
   * Returns whatever the resolver gives, null included, so tests can assert that no cursor came
   * back.
   */
  private Cursor query(String path) {
    return mResolver.query(Uri.parse("content://" + TvSearchProvider.AUTHORITY + "/" + path),
        null, null, null, null);
  }

  @Test
  public void aMatchingTitleIsSuggestedWithItsEntityPageAndOtherTextGivesNone() {
    Cursor cursor = query("search_suggest_query/harbor");

    assertEquals(1, cursor.getCount());
    cursor.moveToFirst();
    // Columns are read by position: 1 is the title, 2 the subtitle, 4 the icon and 6 the
    // entity-page URI of the series.
    assertEquals("Harbor Lights", cursor.getString(1));
    assertEquals("Drama, 2010-2013", cursor.getString(2));
    assertEquals(SuggestionProvider.ICON_ALF, cursor.getString(4));
    assertEquals("tvandmovies://com.google.tv.tvandmovies/entity/series/tms/SH000200010000",
        cursor.getString(6));
    assertEquals(0, query("search_suggest_query/zzz").getCount());
    // Text that matches nothing and a URI with no query segment both give an empty cursor, not
    // null.
    assertEquals(0, query("search_suggest_query").getCount());
  }

  /**
   * Instrumented, the requester reads the device's clock (Robolectric's, near 1970), as the app
   * does on a TV whose clock is off: the backend answers INVALID_HMAC_TIME.
   */
  @Test
  @Config(instrumentedPackages = "com.google.tv.tvsearch.api")
  public void aWrongClockPostsTheIncorrectTimeNotificationUnlessTimeIsAutomatic() {
    ShadowNotificationManager notifications =
        shadowOf(mApp.getSystemService(NotificationManager.class));
    // With automatic time on, the rejected request returns no rows and posts no notification.
    Settings.System.putInt(mResolver, Settings.System.AUTO_TIME, 1);
    assertEquals(0, query("search_suggest_query/harbor").getCount());
    assertEquals(0, notifications.size());

    // With automatic time off, the same rejection posts a notification. get(0) relies on it being
    // the first one posted in this test, and its content intent carries the incorrect-time
    // settings action.
    Settings.System.putInt(mResolver, Settings.System.AUTO_TIME, 0);
    query("search_suggest_query/harbor");

    Notification notification = notifications.getAllNotifications().get(0);
    assertEquals("com.google.tv.settings.INCORRECT_TIME",
        shadowOf(notification.contentIntent).getSavedIntent().getAction());
  }

  @Test
  public void aStoppedBackendGivesNoCursorAndAnUnknownUriIsRefused() {
    // With the stub stopped the request fails, and the provider returns null rather than an empty
    // cursor.
    mStub.stop();
    assertNull(query("search_suggest_query/harbor"));

    assertNull(query("other"));
    // query returns null for an unknown path, but getType throws IllegalArgumentException for it.
    // If getType returns, the AssertionError on the next line fails the test.
    try {
      mResolver.getType(Uri.parse("content://" + TvSearchProvider.AUTHORITY + "/other"));
      throw new AssertionError("getType accepted an unknown URI");
    } catch (IllegalArgumentException expected) {
      assertTrue(expected.getMessage().startsWith("Unknown URI"));
    }
  }
}
