/*
 * Checks how ContentIdUtils reads TMS content ids: an EP or MV prefix followed by digits, or eight
 * bare digits for a series.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.tv.alf.api.ApiProviderContract.ContentIdNamespace;
import com.google.tv.alf.data.EntityTypes;

import org.junit.Test;

public class ContentIdUtilsTest {
  private static final ContentIdNamespace TMS = ContentIdNamespace.TMS;

  @Test
  public void tmsIdsTellEpisodesMoviesAndSeriesApart() {
    assertEquals(EntityTypes.EPISODE, ContentIdUtils.parseType(TMS, "EP123456780001"));
    assertEquals(EntityTypes.MOVIE, ContentIdUtils.parseType(TMS, "MV123456780000"));
    assertEquals(EntityTypes.SERIES, ContentIdUtils.parseType(TMS, "12345678"));
    // An MV id whose last four digits are not 0000 gets no type at all.
    assertNull(ContentIdUtils.parseType(TMS, "MV123456780001"));
    // The series id is the eight digits after EP, with the last four episode digits dropped.
    assertEquals("12345678", ContentIdUtils.deriveTmsSeriesIdFromEpisodeId("EP123456780001"));
  }

  @Test
  public void onlyWellFormedNonZeroIdsAreSupported() {
    assertTrue(ContentIdUtils.isSupported(TMS, "EP123456780001"));
    // An id whose digits are all zero after the prefix is rejected, and so is a bare id of only
    // three digits.
    assertFalse(ContentIdUtils.isSupported(TMS, "EP000000000001"));
    assertFalse(ContentIdUtils.isSupported(TMS, "123"));
  }
}
