package com.google.tv.alf.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.tv.contentprovider.QueryOnlyProvider;
import com.google.tv.mediadevices.Streams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The manifest's recordings provider over the streams the host's media devices provider lists. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsProviderTest {
  private static final long NOW = System.currentTimeMillis();

  /** The host's streams table, in memory, answering Streams' queries as the host would. */
  public static class HostStreams extends QueryOnlyProvider {
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
      mDb = SQLiteDatabase.create(null);
      mDb.execSQL("CREATE TABLE streams (_id INTEGER PRIMARY KEY, deviceId TEXT, streamType INTEGER,"
          + " name TEXT, subName TEXT, url TEXT, aliases TEXT, icon TEXT, channelNumber TEXT,"
          + " createdDate INTEGER, description TEXT, group_key TEXT, disabled INTEGER,"
          + " duration INTEGER)");
      // _id, streamType, name, url, createdDate, disabled
      add(1, 1, "The Matrix", "tv://dvr?epgVendorId=tms%7CMV001234560000", NOW - 60000, 0);
      add(2, 1, "Lost", "tv://dvr?epgVendorId=tms%7CEP123456780001", NOW - 50000, 0);
      add(3, 1, "Lost", "tv://dvr?epgVendorId=tms%7CEP123456780002", NOW - 40000, 0);
      add(4, 1, "The Matrix Reloaded", "tv://dvr?epgVendorId=tms%7CMV007654320000", NOW, 1);
      add(5, 0, "Lost Channel", "tv://passthrough?channel=7", NOW, 0);
      add(6, 1, "Lost Worlds", "tv://vod?price=499&currency=USD", NOW - 30000, 0);
      return true;
    }

    private void add(int id, int streamType, String name, String url, long created, int disabled) {
      ContentValues row = new ContentValues();
      row.put("_id", id);
      row.put("streamType", streamType);
      row.put("name", name);
      row.put("subName", "dvr" + id);
      row.put("url", url);
      row.put("createdDate", created);
      row.put("disabled", disabled);
      row.put("duration", 1800 * id);
      mDb.insert("streams", null, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
        String sortOrder) {
      return mDb.query("streams", projection, selection, args, null, null, sortOrder);
    }
  }

  private final ContentResolver mResolver =
      RuntimeEnvironment.getApplication().getContentResolver();

  @Before
  public void setUp() {
    Robolectric.buildContentProvider(HostStreams.class)
        .create(Streams.STREAMS_URI.getAuthority());
  }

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

  @Test
  public void savedListsEnabledDvrRecordingsWithTheirIds() {
    Cursor cursor = query("alf/saved");
    assertEquals(3, cursor.getCount());
    // Streams sorts by name: both Lost episodes, then The Matrix.
    cursor.moveToLast();
    assertEquals("TMS", cursor.getString(cursor.getColumnIndexOrThrow("content_id_space")));
    assertEquals("dvr1", cursor.getString(cursor.getColumnIndexOrThrow("saved_source")));
    assertEquals(NOW - 60000, cursor.getLong(cursor.getColumnIndexOrThrow("saved_time_ms")));
    assertEquals("tv://dvr?epgVendorId=tms%7CMV001234560000",
        cursor.getString(cursor.getColumnIndexOrThrow("top_availability_launch_intent")));
    assertEquals(List.of("EP123456780001", "EP123456780002", "MV001234560000"),
        column(query("alf/saved"), "content_id"));
  }

  @Test
  public void onlyEpisodesCarryTheirSeriesId() {
    List<String> seriesIds = column(query("alf/saved"), "series_id");
    assertEquals(List.of("12345678", "12345678"), seriesIds.subList(0, 2));
    assertNull(seriesIds.get(2));
  }

  @Test
  public void availabilityOfAnItemIsItsRecording() {
    Cursor cursor = query("alf/availability/TMS/EP123456780002");
    assertTrue(cursor.moveToFirst());
    assertEquals(1, cursor.getCount());
    assertEquals("DVR", cursor.getString(cursor.getColumnIndexOrThrow("label")));
    assertEquals("tv://dvr?epgVendorId=tms%7CEP123456780002",
        cursor.getString(cursor.getColumnIndexOrThrow("view_intent")));
    assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow("is_saved")));
    assertTrue(cursor.getBlob(cursor.getColumnIndexOrThrow("icon_bytes")).length > 0);
  }

  @Test
  public void availabilityOfASeriesIsEveryRecordedEpisode() {
    assertEquals(List.of("EP123456780001", "EP123456780002"),
        column(query("alf/availability/TMS/12345678"), "content_id"));
  }

  @Test
  public void itemsNotRecordedOrDisabledHaveNoAvailability() {
    assertEquals(0, query("alf/availability/TMS/MV009999990000").getCount());
    assertEquals(0, query("alf/availability/TMS/MV007654320000").getCount());
    assertEquals(0, query("alf/availability/TMS/87654321").getCount());
  }

  @Test(expected = NullPointerException.class)
  public void availabilityInAnUnknownNamespaceIsRefused() {
    query("alf/availability/IMDB/tt0133093");
  }

  @Test
  public void suggestionsMergeASeriesAndMatchWordStarts() {
    Cursor cursor = query("search_suggest_query/lost");
    // Newest first: the on-demand title, then the series with both its episodes.
    assertEquals(2, cursor.getCount());
    cursor.moveToFirst();
    assertEquals("Lost Worlds", cursor.getString(1));
    assertEquals("On demand: 4.99 USD", cursor.getString(2));
    assertEquals("android.resource://com.google.tv.alf/drawable/dish_logo", cursor.getString(4));
    cursor.moveToNext();
    assertEquals("12345678", cursor.getString(0));
    assertEquals("Lost", cursor.getString(1));
    assertTrue(cursor.getString(2), cursor.getString(2).startsWith("2 episodes, latest recorded "));
    assertEquals("tvandmovies://com.google.tv.tvandmovies/entity/series/tms/12345678",
        cursor.getString(6));

    assertEquals(List.of("The Matrix"), column(query("search_suggest_query/matrix"), "suggest_text_1"));
    assertEquals(0, query("search_suggest_query/atrix").getCount());
  }

  @Test
  public void subHeaderNamesTheDayOrTheYearOfTheRecording() {
    RecordingsSuggestProviderHelper helper = new RecordingsSuggestProviderHelper(
        RuntimeEnvironment.getApplication(), new RecordingsProvider().mStreamsProxy);
    Calendar now = Calendar.getInstance();
    now.set(2024, Calendar.JUNE, 15, 20, 0);
    Calendar earlier = (Calendar) now.clone();
    earlier.set(Calendar.HOUR_OF_DAY, 9);
    long nowMillis = now.getTimeInMillis();

    assertTrue(helper.getSubHeader(1, earlier.getTimeInMillis(), nowMillis)
        .startsWith("Recorded today at "));
    earlier.set(Calendar.MONTH, Calendar.MARCH);
    assertTrue(helper.getSubHeader(1, earlier.getTimeInMillis(), nowMillis).startsWith("Recorded "));
    assertTrue(!helper.getSubHeader(1, earlier.getTimeInMillis(), nowMillis).contains("2024"));
    earlier.set(Calendar.YEAR, 2023);
    assertTrue(helper.getSubHeader(3, earlier.getTimeInMillis(), nowMillis)
        .matches("3 episodes, latest recorded .*2023"));
  }
}
