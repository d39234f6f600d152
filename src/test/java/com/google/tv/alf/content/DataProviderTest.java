package com.google.tv.alf.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The manifest's data provider answering from the app's data layer over the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {
  private final ContentResolver mResolver =
      RuntimeEnvironment.getApplication().getContentResolver();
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
   * Prefixes the provider authority, so a path may carry its own query string, as in
   * collection?type=movie&limit=1. The projection, selection, arguments and sort order are all
   * left null.
   */
  private Cursor query(String path) {
    return mResolver.query(Uri.parse("content://com.google.tv.alf/" + path), null, null, null,
        null);
  }

  /**
   * Fails the test instead of reading from a bad row when the position is out of range.
   * getColumnIndexOrThrow turns a missing column into an exception rather than index -1.
   */
  private static String get(Cursor cursor, int position, String column) {
    assertTrue(cursor.moveToPosition(position));
    return cursor.getString(cursor.getColumnIndexOrThrow(column));
  }

  @Test
  public void aBaseCollectionListsTheShelvesOfItsGenres() {
    Cursor live = query("shelves/live");
    Cursor saved = query("shelves/saved");

    // A shelf row carries a title and the collection URI that lists its items. That URI encodes
    // the item type and genre filters, so a shelf can be opened with a second query to this
    // provider.
    assertEquals(10, live.getCount());
    assertEquals("Comedy", get(live, 1, "title"));
    assertEquals("content://com.google.tv.alf/collection?type=episode&genre=TV_SERIES_COMEDY",
        get(live, 1, "collection_query_uri"));
    // The saved shelves filter with saved=1 instead of a genre.
    assertEquals(2, saved.getCount());
    assertEquals("content://com.google.tv.alf/collection?type=series&saved=1",
        get(saved, 1, "collection_query_uri"));
  }

  @Test
  public void aCollectionHoldsItsFilteredItemsWithTheirTypesColumns() {
    // One day past the wall clock, so the filter admits showings that start any time within the
    // next day, whenever the test runs.
    long tomorrow = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
    Cursor movies =
        query("collection?type=movie&genre=MOVIES_ACTION_AND_ADVENTURE&quality=hd&limit=1");
    Cursor episodes = query("collection?type=episode&genre=TV_SERIES_DRAMA&limit=2"
        + "&live_tv_max_start_time=" + tomorrow);

    assertEquals(1, movies.getCount());
    assertEquals("MV000100010000", get(movies, 0, "id"));
    assertEquals("The Iron Coast", get(movies, 0, "title"));
    // Image URLs are absolute and built on the stub's base URL, so the expected value depends on
    // the port the stub started on.
    assertEquals(mStub.baseUrl() + "/images/MV000100010000/BANNER.png",
        get(movies, 0, "image_url"));
    assertEquals("MOVIES_ACTION_AND_ADVENTURE", get(movies, 0, "genres"));
    assertEquals(2, episodes.getCount());
    // A live shelf lists an airing episode under its series.
    assertTrue(get(episodes, 1, "id").startsWith("EP00020001"));
    assertEquals("episode", get(episodes, 1, "type"));
    // Columns of a related entity are prefixed with that entity's type and a double underscore, as
    // in series__title.
    assertEquals("Harbor Lights", get(episodes, 1, "series__title"));
  }

  @Test
  public void anEntityIsOneRowOfItsTypesColumns() {
    Cursor movie = query("entity/movie/MV000100010000");
    Cursor episode = query("entity/episode/EP000200010102");

    assertEquals(1, movie.getCount());
    // Numeric columns are read back as strings through getString.
    assertEquals("7080000", get(movie, 0, "duration"));
    assertTrue(get(movie, 0, "top_availability_intent").startsWith("intent:"));
    assertEquals("Low Tide", get(episode, 0, "episode__title"));
    assertEquals("2", get(episode, 0, "episode__episode_number"));
    assertEquals(mStub.baseUrl() + "/images/SH000200010000/BANNER.png",
        get(episode, 0, "series__image_url"));
    // An unknown id gives an empty cursor, not an exception or null.
    assertEquals(0, query("entity/movie/MV999").getCount());
  }

  @Test
  public void queriesOutsideTheContractAreRefused() {
    // Each path breaks one rule: an unknown root, an unknown shelf, a missing type, a non-numeric
    // limit, an unknown genre name, and a movie genre on a series collection. Every one must make
    // query throw IllegalArgumentException.
    for (String path : new String[] {"nothing", "shelves/nothing",
        "collection?genre=MOVIES_COMEDY", "collection?type=movie&genre=MOVIES_COMEDY&limit=ten",
        "collection?type=movie&genre=COMEDY", "collection?type=series&genre=MOVIES_COMEDY"}) {
      try {
        query(path);
        fail(path);
      } catch (IllegalArgumentException expected) {
      }
    }
  }
}
