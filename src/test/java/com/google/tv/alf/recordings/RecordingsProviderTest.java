/*
 * Queries the recordings provider's URIs for saved recordings, the availability of one item and
 * search suggestions, over the streams that HostProviders registers. Tests disable streams by
 * updating the streams table with a LIKE match on the end of the url, and insert an on-demand
 * stream to test the order of suggestions. The column helper reads one named column and closes the
 * cursor. The last test calls the suggest helper's getSubHeader directly with fixed times.
 */
package com.google.tv.alf.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.tv.HostProviders;
import com.google.tv.mediadevices.Streams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The manifest's recordings provider over the streams the host's media devices provider lists
 * (hoststub.StreamsProvider: the lineup's channels, and yesterday's programs recorded).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsProviderTest {
  private final ContentResolver mResolver =
      RuntimeEnvironment.getApplication().getContentResolver();

  @Before
  public void setUp() {
    HostProviders.register();
  }

  /**
   * Reads the named column from every row in order, then closes the cursor, so the cursor passed
   * in can't be used afterwards. getColumnIndexOrThrow fails the test if the column is missing.
   */
  private static List<String> column(Cursor cursor, String name) {
    List<String> values = new ArrayList<String>();
    int index = cursor.getColumnIndexOrThrow(name);
    while (cursor.moveToNext()) {
      values.add(cursor.getString(index));
    }
    cursor.close();
    return values;
  }

  private Cursor query(String path) {
    return mResolver.query(Uri.parse("content://com.google.tv.alf.recordings/" + path),
        null, null, null, null);
  }

  /**
   * Sets disabled to 1 on every stream whose url ends with the given id, using the pattern "%" +
   * id.
   */
  private void disable(String contentId) {
    ContentValues disabled = new ContentValues();
    disabled.put("disabled", 1);
    mResolver.update(Streams.STREAMS_URI, disabled, "url LIKE ?",
        new String[] {"%" + contentId});
  }

  @Test
  public void savedListsEnabledDvrRecordingsWithTheirIds() {
    disable("EP000200050901");
    // The query runs after the disable, so the count leaves out the disabled recording.
    Cursor cursor = query("alf/saved");
    // Every program of the lineup's 8 channels, less the disabled one; Streams sorts by name.
    assertEquals(31, cursor.getCount());
    cursor.moveToFirst();
    // The first row is the first one by stream name. Its launch intent carries the id after
    // "tms%7C", which is "tms|" URL-encoded.
    assertEquals("MV000100130000", cursor.getString(cursor.getColumnIndexOrThrow("content_id")));
    assertEquals("TMS", cursor.getString(cursor.getColumnIndexOrThrow("content_id_space")));
    assertEquals("tv://dvr?epgVendorId=tms%7CMV000100130000",
        cursor.getString(cursor.getColumnIndexOrThrow("top_availability_launch_intent")));
    // A new query is needed because the cursor above has been moved to its first row, and column
    // reads with moveToNext from wherever the cursor stands.
    List<String> ids = column(query("alf/saved"), "content_id");
    assertTrue(ids.contains("EP000200050902"));
    assertFalse(ids.contains("EP000200050901"));
  }

  @Test
  public void onlyEpisodesCarryTheirSeriesId() {
    List<String> seriesIds = column(query("alf/saved"), "series_id");
    // Rows keep the saved list's order, so index 0 (no series id) and index 1 (a series id)
    // compare two known rows.
    assertNull(seriesIds.get(0));
    assertEquals("00020003", seriesIds.get(1));
  }

  @Test
  public void availabilityOfAnItemIsItsRecording() {
    // The path has the form alf/availability/<namespace>/<id>; an item id gives one row, for its
    // own recording.
    Cursor cursor = query("alf/availability/TMS/EP000200010102");
    assertTrue(cursor.moveToFirst());
    assertEquals(1, cursor.getCount());
    assertEquals("DVR", cursor.getString(cursor.getColumnIndexOrThrow("label")));
    assertEquals("tv://dvr?epgVendorId=tms%7CEP000200010102",
        cursor.getString(cursor.getColumnIndexOrThrow("view_intent")));
    assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow("is_saved")));
    assertTrue(cursor.getBlob(cursor.getColumnIndexOrThrow("icon_bytes")).length > 0);
  }

  @Test
  public void availabilityOfASeriesIsEveryRecordedEpisode() {
    // A series id in the same position gives one row for each recorded episode, in the order
    // shown.
    assertEquals(List.of("EP000200060601", "EP000200060602"),
        column(query("alf/availability/TMS/00020006"), "content_id"));
  }

  @Test
  public void itemsNotRecordedOrDisabledHaveNoAvailability() {
    disable("MV000100010000");
    // Three ids with no enabled recording give no rows: one never recorded, one just disabled, and
    // one with nothing recorded under it.
    assertEquals(0, query("alf/availability/TMS/MV000100020000").getCount());
    assertEquals(0, query("alf/availability/TMS/MV000100010000").getCount());
    assertEquals(0, query("alf/availability/TMS/00029999").getCount());
  }

  @Test(expected = NullPointerException.class)
  public void availabilityInAnUnknownNamespaceIsRefused() {
    // A namespace other than TMS makes the query throw NullPointerException instead of returning
    // an empty cursor.
    query("alf/availability/IMDB/tt0133093");
  }

  @Test
  public void suggestionsMergeASeriesAndMatchWordStarts() {
    // The box also lists an on-demand title, newer than every recording.
    ContentValues vod = new ContentValues();
    vod.put("streamType", 1);
    vod.put("name", "Harbor Tours");
    vod.put("url", "tv://vod?price=499&currency=USD");
    vod.put("createdDate", System.currentTimeMillis());
    // Setting createdDate to the current time makes this stream newer than every recording. The
    // price and currency in the url become its subtitle.
    mResolver.insert(Streams.STREAMS_URI, vod);

    Cursor cursor = query("search_suggest_query/harbor");
    // Newest first: the on-demand title, then the series with all its episodes.
    assertEquals(2, cursor.getCount());
    cursor.moveToFirst();
    assertEquals("Harbor Tours", cursor.getString(1));
    // A price of 499 in the url shows as "4.99 USD", so it is read as hundredths.
    assertEquals("On demand: 4.99 USD", cursor.getString(2));
    assertEquals("android.resource://com.google.tv.alf/drawable/dish_logo", cursor.getString(4));
    cursor.moveToNext();
    // In a series row, column 0 is the series id, and the intent points at the series' entity page
    // rather than at one episode.
    assertEquals("00020001", cursor.getString(0));
    assertEquals("Harbor Lights", cursor.getString(1));
    assertTrue(cursor.getString(2), cursor.getString(2).startsWith("5 episodes, latest recorded "));
    assertEquals("tvandmovies://com.google.tv.tvandmovies/entity/series/tms/00020001",
        cursor.getString(6));

    // Matching is by word start: "harbour" matches only "Winter Harbour", and "arbor" matches
    // nothing even though it occurs inside "Harbor".
    assertEquals(List.of("Winter Harbour"),
        column(query("search_suggest_query/harbour"), "suggest_text_1"));
    assertEquals(0, query("search_suggest_query/arbor").getCount());
  }

  @Test
  public void subHeaderNamesTheDayOrTheYearOfTheRecording() {
    // getSubHeader takes an episode count, the recording time and the current time, so the test
    // sets "now" instead of reading the clock.
    RecordingsSuggestProviderHelper helper = new RecordingsSuggestProviderHelper(
        RuntimeEnvironment.getApplication(), new RecordingsProvider().mStreamsProxy);
    Calendar now = Calendar.getInstance();
    now.set(2024, Calendar.JUNE, 15, 20, 0);
    Calendar earlier = (Calendar) now.clone();
    earlier.set(Calendar.HOUR_OF_DAY, 9);
    long nowMillis = now.getTimeInMillis();

    // Both times fall on the same day (9:00 and 20:00), which gives the "today" wording.
    assertTrue(helper.getSubHeader(1, earlier.getTimeInMillis(), nowMillis)
        .startsWith("Recorded today at "));
    earlier.set(Calendar.MONTH, Calendar.MARCH);
    // Earlier in the same year, the day is named without the year.
    assertTrue(helper.getSubHeader(1, earlier.getTimeInMillis(), nowMillis).startsWith("Recorded "));
    assertTrue(!helper.getSubHeader(1, earlier.getTimeInMillis(), nowMillis).contains("2024"));
    earlier.set(Calendar.YEAR, 2023);
    // A previous year adds the year, and a count above 1 switches to the episode wording.
    assertTrue(helper.getSubHeader(3, earlier.getTimeInMillis(), nowMillis)
        .matches("3 episodes, latest recorded .*2023"));
  }
}
