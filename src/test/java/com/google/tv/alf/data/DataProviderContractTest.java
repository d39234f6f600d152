/*
 * Exercises the builders and parsers in DataProviderContract: collection queries and their filter
 * rules, entity URIs, episode and availability queries, and which column updates an entity
 * accepts. Most checks are round trips that build a value, turn it into a URI or string, and parse
 * it back to an equal value. Invalid input is expected to throw IllegalArgumentException at the
 * point where it is added.
 */
package com.google.tv.alf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.net.Uri;

import com.google.tv.alf.data.DataProviderContract.CollectionFilter;
import com.google.tv.alf.data.DataProviderContract.CollectionQuery;
import com.google.tv.alf.data.DataProviderContract.ContentAvailabilityQuery;
import com.google.tv.alf.data.DataProviderContract.EntityUri;
import com.google.tv.alf.data.DataProviderContract.SeriesEpisodesQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataProviderContractTest {
  /**
   * Every entity gets the external id yt1, so the tests can see whether a given type keeps or
   * drops it in its URI.
   */
  private static EntityUri entity(EntityType type, String id) {
    return new EntityUri.Builder().setType(type).setContentId(id).setExternalId("yt1").build();
  }

  /**
   * The rejection must come from addFilter itself, before build is ever called.
   */
  private static void assertRejected(CollectionFilter filter, Object value) {
    try {
      new CollectionQuery.Builder().addFilter(filter, value);
      fail(filter + "=" + value);
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void collectionQueryNeedsItsRequiredFiltersOnceEach() {
    // TYPE and LIMIT are the filters that build requires. The limit is written into the URI as a
    // decimal string.
    CollectionQuery query = new CollectionQuery.Builder()
        .addFilter(CollectionFilter.TYPE, "movie")
        .addFilter(CollectionFilter.LIMIT, 10)
        .build();
    assertEquals(EntityTypes.MOVIE, query.getType());
    assertEquals("10", query.getQueryUri().getQueryParameter("limit"));
    assertEquals(query, CollectionQuery.fromString(query.toString()));
    try {
      // A second TYPE fails even on a copy made with buildUpon, because the copy keeps the filters
      // already set.
      query.buildUpon().addFilter(CollectionFilter.TYPE, "series");
      fail();
    } catch (IllegalArgumentException expected) {
    }
    try {
      // A missing TYPE is caught only at build, as IllegalStateException. Bad values instead fail
      // at addFilter with IllegalArgumentException.
      new CollectionQuery.Builder().addFilter(CollectionFilter.LIMIT, 1).build();
      fail();
    } catch (IllegalStateException expected) {
    }
  }

  @Test
  public void filterValuesAreCheckedForClassValidValuesAndSign() {
    // SAVED takes only 0 or 1. LIMIT must be a positive Integer, not its string form. QUALITY
    // takes only its defined values, so sd is rejected.
    assertRejected(CollectionFilter.SAVED, 2);
    assertRejected(CollectionFilter.LIMIT, 0);
    assertRejected(CollectionFilter.LIMIT, "5");
    assertRejected(CollectionFilter.QUALITY, "sd");
    assertEquals(CollectionFilter.LIVE_TV_MIN_START_TIME,
        CollectionFilter.fromParameterName("live_tv_min_start_time"));
  }

  @Test
  public void entityUriRoundTripsAndKeepsTheExternalIdOnlyForYouTube() {
    EntityUri movie = entity(EntityTypes.MOVIE, "MV1");
    // A movie URI drops yt1, yet the movie still parses back equal to the original. Only the
    // YOUTUBE type keeps its external id through the round trip.
    assertNull(movie.toUri().getQueryParameter("youtube_external_id"));
    EntityUri parsed = EntityUri.fromUri(movie.toUri());
    assertEquals(movie, parsed);
    assertEquals("MV1", parsed.getContentId());
    assertEquals(EntityTypes.MOVIE, parsed.getEntityType());
    assertEquals("yt1", EntityUri.fromUri(entity(EntityTypes.YOUTUBE, "v").toUri())
        .getExternalId());
  }

  @Test
  public void updatesAreLimitedToMutableNonBlobColumnsWithValidValues() {
    EntityUri series = entity(EntityTypes.SERIES, "1");
    ContentValues values = new ContentValues();
    // LIKE_IT matches case-sensitively. The not-interested column accepts 1 but not 2. The title
    // column is not updatable. A single unknown column makes the whole set invalid.
    values.put(EntityTypes.Series.COLUMN_SERIES_RATING_FIVE_STARS, "LIKE_IT");
    values.put(EntityTypes.Series.COLUMN_SERIES_NOT_INTERESTED, 1);
    assertTrue(series.updateIsValid(values));
    values.put(EntityTypes.Series.COLUMN_SERIES_NOT_INTERESTED, 2);
    assertFalse(series.updateIsValid(values));
    values.clear();
    values.put(EntityTypes.Series.COLUMN_SERIES_RATING_FIVE_STARS, "like_it");
    assertFalse(series.updateIsValid(values));
    values.clear();
    values.put(EntityTypes.Series.COLUMN_SERIES_TITLE, "Title");
    assertFalse(series.updateIsValid(values));
    values.clear();
    values.put("no_such_column", 1);
    assertFalse(series.updateIsValid(values));
  }

  @Test
  public void episodeAndAvailabilityQueriesParseBackToTheirEntity() {
    EntityUri series = entity(EntityTypes.SERIES, "12345678");
    // The episodes URI is derived from the series URI, so parsing it returns the original series.
    SeriesEpisodesQuery episodes = SeriesEpisodesQuery.forSeries(series);
    assertEquals(series, SeriesEpisodesQuery.fromUri(episodes.toUri()).getSeriesUri());

    ContentAvailabilityQuery availability = series.getContentAvailabilityQuery();
    assertEquals(availability, ContentAvailabilityQuery.fromUri(availability.getQueryUri()));
    try {
      // The YOUTUBE type has no availability query.
      entity(EntityTypes.YOUTUBE, "v").getContentAvailabilityQuery();
      fail();
    } catch (IllegalArgumentException expected) {
    }
    try {
      // An episodes suffix on a movie URI is refused, since only a series has episodes.
      SeriesEpisodesQuery.fromUri(Uri.withAppendedPath(entity(EntityTypes.MOVIE, "m").toUri(),
          "episodes"));
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }
}
