/*
 * Runs the suggestion provider against a BackendStub that is started for each test and pointed at
 * the app's content resolver, querying one fixed search URI. The tests check how TV suggestions
 * and recordings are ordered and capped, the null cursor for an unknown path and the MIME type for
 * a known one, how UserQuery pulls the query text from a URI, and how Config converts the query
 * deadline into the caller's unit.
 */
package com.google.tv.alf.data.qsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.google.tv.HostProviders;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SuggestionProviderTest {
  /**
   * The last path segment is the user's query text, which UserQuery returns as "harbor".
   */
  private static final Uri QUERY = Uri.parse(
      "content://com.google.tv.alf.data.qsb.suggestionprovider/search_suggest_query/harbor");

  private final ContentResolver mResolver = RuntimeEnvironment.getApplication()
      .getContentResolver();
  private BackendStub mStub;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    // setUp starts a fresh stub and tearDown stops it, so every test runs against its own backend.
    mStub.pointAppAt(mResolver);
    HostProviders.register();
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  /**
   * Builds a "text icon" string from columns 1 and 4 of every row, starting from the cursor's
   * initial position. The columns are read by position, not by name, so any change to the
   * provider's column order breaks these assertions.
   */
  private static List<String> icons(Cursor cursor) {
    List<String> icons = new ArrayList<String>();
    while (cursor.moveToNext()) {
      icons.add(cursor.getString(1) + " " + cursor.getString(4));
    }
    return icons;
  }

  @Test
  public void tvSuggestionsComeFirstThenRecordingsUpToTheMaximum() {
    // With default settings both results appear, the TV suggestion first and the recording second.
    assertEquals(List.of("Harbor Lights " + SuggestionProvider.ICON_ALF,
        "Harbor Lights " + SuggestionProvider.ICON_DVR),
        icons(mResolver.query(QUERY, null, null, null, null)));

    // Full TV results give their last place to the first recording.
    Settings.Global.putString(mResolver, "search_max_results_to_display", "1");
    // With the limit set to 1, the only slot goes to the recording, so the list drops from two
    // entries to one.
    assertEquals(List.of("Harbor Lights " + SuggestionProvider.ICON_DVR),
        icons(mResolver.query(QUERY, null, null, null, null)));
  }

  @Test
  public void unknownUriGivesNoCursorAndTheTypeIsTheSuggestionType() {
    assertNull(mResolver.query(Uri.parse(
        "content://com.google.tv.alf.data.qsb.suggestionprovider/other"), null, null, null, null));
    assertEquals(SearchManager.SUGGEST_MIME_TYPE, mResolver.getType(QUERY));
  }

  @Test
  public void userQueryIsTheSegmentAfterTheSuggestPath() {
    assertEquals("harbor", new UserQuery(QUERY).getUserQuery());
    // A URI that ends at the suggest path gives an empty query, while a URI with a different
    // authority gives null.
    assertEquals("", new UserQuery(Uri.parse(
        "content://com.google.tv.alf.data.qsb.suggestionprovider/search_suggest_query"))
        .getUserQuery());
    assertNull(new UserQuery(Uri.parse("content://other/search_suggest_query/x")).getUserQuery());
  }

  @Test
  public void deadlineIsGivenInTheCallersUnit() {
    // The default is 2000 ms. After the setting is changed to 3000, asking in SECONDS returns 3,
    // so the stored value is in milliseconds and is converted to the unit requested.
    assertEquals(2000, Config.getQueryDeadline(mResolver, TimeUnit.MILLISECONDS));
    Settings.Global.putString(mResolver, "search_promoted_source_deadline_millis", "3000");
    assertEquals(3, Config.getQueryDeadline(mResolver, TimeUnit.SECONDS));
  }
}
