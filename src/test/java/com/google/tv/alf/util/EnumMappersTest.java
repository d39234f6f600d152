/*
 * Checks EnumMappers, which builds read-only BiMaps between two enum types, either by matching
 * constant names after normalizing them on both sides or from explicit pairs. The strategy
 * argument decides whether constants left without a partner on the forward side, the backward side
 * or both cause an IllegalArgumentException. LENIENT_BUT_MUST_HAVE_MATCH fails only when nothing
 * matches at all.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.base.Function;
import com.google.common.collect.BiMap;
import com.google.tv.alf.util.EnumMappers.MappingStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnumMappersTest {
  enum Local { MOVIE, TV_SHOW, PERSON }
  enum Remote { MOVIE, TVSHOW, CHANNEL }
  enum Other { NONE }

  /**
   * Removing underscores lets TV_SHOW match TVSHOW; the names of both enums go through it.
   */
  private static final Function<String, String> NO_UNDERSCORES = new Function<String, String>() {
    @Override
    public String apply(String name) {
      return name.replace("_", "");
    }
  };

  /**
   * Passes only if mapByName throws IllegalArgumentException; the failure message names the
   * strategy that accepted the mapping.
   */
  private static void assertRejected(Class<? extends Enum> other, MappingStrategy strategy) {
    try {
      EnumMappers.mapByName(Local.class, other, NO_UNDERSCORES, strategy);
      fail(strategy.name());
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void namesAreMatchedAfterNormalizingBothWays() {
    BiMap<Local, Remote> map = EnumMappers.mapByName(Local.class, Remote.class, NO_UNDERSCORES,
        MappingStrategy.LENIENT);
    assertEquals(Remote.TVSHOW, map.get(Local.TV_SHOW));
    assertEquals(Local.MOVIE, map.inverse().get(Remote.MOVIE));
    // PERSON and CHANNEL have no partner, so LENIENT leaves them out of the map.
    assertEquals(2, map.size());
  }

  @Test
  public void strategiesDecideWhichUnmatchedSideFails() {
    assertRejected(Remote.class, MappingStrategy.STRICT);
    // Local's PERSON has no partner forwards and Remote's CHANNEL has none backwards, so a
    // strategy that is strict in either direction fails.
    assertRejected(Remote.class, MappingStrategy.STRICT_FORWARDS_LENIENT_BACKWARDS);
    assertRejected(Remote.class, MappingStrategy.LENIENT_FORWARDS_STRICT_BACKWARDS);
    // Other shares no name with Local, so this strategy fails, while plain LENIENT returns an
    // empty map; that call passes no normalizer.
    assertRejected(Other.class, MappingStrategy.LENIENT_BUT_MUST_HAVE_MATCH);
    assertTrue(EnumMappers.mapByName(Local.class, Other.class, MappingStrategy.LENIENT).isEmpty());
  }

  @Test
  public void explicitPairsMayComeInEitherOrder() {
    // Arguments are read in pairs, and a pair may name either enum first; the second pair puts
    // Remote before Local.
    BiMap<Local, Remote> map = EnumMappers.map(Local.class, Remote.class,
        Local.PERSON, Remote.CHANNEL, Remote.MOVIE, Local.MOVIE);
    assertEquals(Remote.CHANNEL, map.get(Local.PERSON));
    assertEquals(Remote.MOVIE, map.get(Local.MOVIE));
  }

  @Test(expected = IllegalArgumentException.class)
  public void explicitPairsNeedAnEvenCount() {
    // A single argument cannot form a pair.
    EnumMappers.map(Local.class, Remote.class, Local.PERSON);
  }

  @Test(expected = UnsupportedOperationException.class)
  public void resultIsReadOnly() {
    // Even a map built from no pairs rejects put.
    EnumMappers.map(Local.class, Remote.class).put(Local.MOVIE, Remote.MOVIE);
  }
}
