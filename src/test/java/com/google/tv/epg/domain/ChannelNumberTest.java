/*
 * Checks that ChannelNumber parses a major part and an optional minor part split by a dot or a
 * dash. A missing minor counts as zero for equals, hashCode and ordering, and toString keeps the
 * separator that was given.
 */
package com.google.tv.epg.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ChannelNumberTest {
  @Test
  public void majorAndMinorParseWithDotOrDashAndMissingMinorIsZero() {
    assertEquals(new ChannelNumber("5.1"), new ChannelNumber("5-1"));
    assertEquals(new ChannelNumber("5"), new ChannelNumber("5.0"));
    assertEquals(new ChannelNumber("5").hashCode(), new ChannelNumber("5.0").hashCode());
    assertNotEquals(new ChannelNumber("5.1"), new ChannelNumber("5.2"));
    assertEquals("5-1", new ChannelNumber("5-1").toString());
  }

  @Test
  public void ordersByMajorThenMinor() {
    assertTrue(new ChannelNumber("4.9").compareTo(new ChannelNumber("5")) < 0);
    // Minor parts compare as integers, not as text: 10 is above 2, so 5.10 sorts after 5.2.
    assertTrue(new ChannelNumber("5.10").compareTo(new ChannelNumber("5.2")) > 0);
    assertEquals(0, new ChannelNumber("7").compareTo(new ChannelNumber("7.0")));
  }

  @Test
  public void rejectsMalformedNumbers() {
    // Each string must throw: a trailing separator, a third part, letters in either part, and the
    // empty string.
    for (String id : new String[] {"5.", "1.2.3", "abc", "5.x", ""}) {
      try {
        new ChannelNumber(id);
        fail(id);
      } catch (IllegalArgumentException expected) {
      }
    }
  }
}
