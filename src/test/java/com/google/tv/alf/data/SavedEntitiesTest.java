/*
 * Checks the saved and recently visited records that SavedEntities keeps per user id and entity
 * id, together with an entity type. Each test uses a fresh instance and shuts it down afterwards.
 */
package com.google.tv.alf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedEntitiesTest {
  private static final int MOVIE = 1;
  private SavedEntities mEntities;

  @Before
  public void setUp() {
    mEntities = new SavedEntities(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() {
    mEntities.shutdown();
  }

  @Test
  public void savingAndUnsavingIsPerUser() {
    // Saving is keyed by user, so the same entity is not saved for v, and a saved entity does not
    // count as recent.
    mEntities.markSaved("u", "m1", MOVIE, true);
    assertTrue(mEntities.isSaved("u", "m1"));
    assertFalse(mEntities.isSaved("v", "m1"));
    assertFalse(mEntities.isRecent("u", "m1"));
    // With 0 the saved item is counted. In the next test, 1 counts the recent one.
    assertEquals(1, mEntities.querySavedItems("u", MOVIE, 0).getCount());
    mEntities.markSaved("u", "m1", MOVIE, false);
    assertFalse(mEntities.isSaved("u", "m1"));
    // Unsaving leaves no recent info for the entity either.
    assertNull(mEntities.getRecentInfo("u", "m1"));
  }

  @Test
  public void recentVisitsCountUpAndLeaveSavedEntitiesAlone() {
    mEntities.markRecent("u", "m2", MOVIE);
    mEntities.markRecent("u", "m2", MOVIE);
    assertTrue(mEntities.isRecent("u", "m2"));
    assertFalse(mEntities.isSaved("u", "m2"));
    // Each visit increments the count, so two visits give 2.
    assertEquals(2, mEntities.getRecentInfo("u", "m2").mCount);
    assertEquals(1, mEntities.querySavedItems("u", MOVIE, 1).getCount());

    mEntities.markSaved("u", "m3", MOVIE, true);
    mEntities.markRecent("u", "m3", MOVIE);
    assertTrue(mEntities.isSaved("u", "m3"));
    // Visiting an entity that is already saved leaves its count at 0, and it stays saved.
    assertEquals(0, mEntities.getRecentInfo("u", "m3").mCount);
  }
}
