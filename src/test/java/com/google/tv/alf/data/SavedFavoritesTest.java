/*
 * Tests SavedFavorites rows keyed by user, series, episode and an availability's two values. setUp
 * saves two episodes of one series for user u in reverse episode order, which makes the ordering
 * checks meaningful. Each row also carries alert and validity flags that the queries and the sweep
 * depend on.
 */
package com.google.tv.alf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedFavoritesTest {
  private SavedFavorites mFavorites;

  @Before
  public void setUp() {
    mFavorites = new SavedFavorites(RuntimeEnvironment.getApplication());
    // ep2 is saved first, so an episode-ordered query has to reorder the rows to return ep1 first.
    mFavorites.markSaved("u", "show", "ep2", 1, 2, "b", "200", "uri:b");
    mFavorites.markSaved("u", "show", "ep1", 1, 1, "a", "100", "uri:a");
  }

  @After
  public void tearDown() {
    mFavorites.close();
  }

  @Test
  public void savedAvailabilitiesAreFoundPerUserAndEpisode() {
    assertTrue(mFavorites.isFavoriteSaved("u", "show", "ep1"));
    assertFalse(mFavorites.isFavoriteSaved("other", "show", "ep1"));
    assertTrue(mFavorites.isAvailabilitySaved("u", "show", "ep1", "a", "100"));
    // Both availability values must match; 101 differs from the saved 100.
    assertFalse(mFavorites.isAvailabilitySaved("u", "show", "ep1", "a", "101"));
    // Two episode rows of the same series give a count of 1 here.
    assertEquals(1, mFavorites.queryFavorites("u").getCount());
  }

  @Test(expected = SQLException.class)
  public void savingTheSameAvailabilityTwiceThrows() {
    mFavorites.markSaved("u", "show", "ep1", 1, 1, "a", "100", "uri:a");
  }

  @Test
  public void alertedRowsLeaveTheNonAlertedQueryWhichIsInEpisodeOrder() {
    Cursor c = mFavorites.queryNonAlerted("u");
    // Rows come back in episode order, so ep1 is first even though it was saved second.
    c.moveToFirst();
    assertEquals("ep1", c.getString(c.getColumnIndex(SavedFavorites.Availability.EPISODE_ID)));
    mFavorites.markAlerted("u", "show", "ep1", "a", "100");
    assertTrue(mFavorites.alreadyAlerted("u", "show", "ep1", "a", "100"));
    assertFalse(mFavorites.alreadyAlerted("u", "show", "ep2", "b", "200"));
    assertEquals(1, mFavorites.queryNonAlerted("u").getCount());
    // markAllAlerted flags every remaining row for the user.
    mFavorites.markAllAlerted("u");
    assertEquals(0, mFavorites.queryNonAlerted("u").getCount());
  }

  @Test
  public void markAndSweepDeletesOnlyRowsNotRevalidated() {
    // This row belongs to another user and has an empty episode id, so the sweep for u must leave
    // it alone.
    mFavorites.markSaved("v", "film", "", 0, 0, "c", "300", "uri:c");
    // Mark and sweep: every row of u is flagged invalid, the rows that are still offered are
    // revalidated, and deleteOldEntries removes the rest.
    mFavorites.markAllInvalid("u");
    mFavorites.markValid("u", "show", "ep2", "b", "200");
    mFavorites.deleteOldEntries();
    assertFalse(mFavorites.isFavoriteSaved("u", "show", "ep1"));
    assertTrue(mFavorites.isFavoriteSaved("u", "show", "ep2"));
    assertTrue(mFavorites.isFavoriteSaved("v", "film", ""));
  }
}
