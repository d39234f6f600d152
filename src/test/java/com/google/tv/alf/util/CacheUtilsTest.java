/*
 * Checks that CacheUtils.getFileName drops everything but letters and digits, and keeps only the
 * last 255 of them when the result would be longer.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertEquals;

import com.google.common.base.Strings;

import org.junit.Test;

public class CacheUtilsTest {
  @Test
  public void fileNameKeepsTheLastLettersAndDigitsUpTo255() {
    assertEquals("httpimgexamplecoma1png", CacheUtils.getFileName("http://img.example.com/a1.png"));
    // Stripped, the input is "x" followed by 200 "ab", 401 characters in all; the last 255 are one
    // "b" followed by 127 "ab".
    assertEquals("b" + Strings.repeat("ab", 127),
        CacheUtils.getFileName("x" + Strings.repeat("ab/", 200)));
  }
}
