/*
 * Checks CsvUtil's quoted CSV encoding and decoding, and its cursor column readers, where a null
 * cell and an empty string decode differently.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CsvUtilTest {
  @Test
  public void encodedListQuotesEachItemAndEmptyGivesNull() {
    // Each item is wrapped in quotes with inner quotes doubled, and items are joined by commas
    // with no spaces.
    assertEquals("\"a\",\"b, \"\"c\"\"\"", CsvUtil.encodedList(List.of("a", "b, \"c\"")));
    assertEquals("\"x\"", CsvUtil.encodedList("x"));
    // An empty list encodes to null, not to an empty string.
    assertNull(CsvUtil.encodedList(List.<String>of()));
    assertEquals("\"SECONDS\",\"DAYS\"",
        CsvUtil.encodedEnumList(List.of(TimeUnit.SECONDS, TimeUnit.DAYS)));
  }

  @Test
  public void decodedListRoundTripsAndDropsBlankEntries() {
    List<String> items = List.of("a", "b, \"c\"");
    assertEquals(items, CsvUtil.decodedList(CsvUtil.encodedList(items)));
    // Unquoted items are trimmed, and empty or quoted-empty entries are dropped.
    assertEquals(List.of("x", "y"), CsvUtil.decodedList(" x ,,\"\", y"));
    assertEquals(List.of(), CsvUtil.decodedList(null));
    assertEquals(List.of(), CsvUtil.decodedList(""));
  }

  @Test(expected = IllegalArgumentException.class)
  public void decodedListRejectsAnUnterminatedQuote() {
    CsvUtil.decodedList("\"open");
  }

  @Test
  public void csvColumnsTellNullFromEmptyAndParseEnums() {
    MatrixCursor cursor = new MatrixCursor(new String[] {"units"});
    cursor.addRow(new Object[] {null});
    cursor.addRow(new Object[] {""});
    cursor.addRow(new Object[] {"\"SECONDS\",\"DAYS\""});
    cursor.moveToFirst();
    // A null cell gives an empty list.
    assertEquals(List.of(), CsvUtil.getCsvColumn(cursor, "units"));
    cursor.moveToNext();
    // An empty string gives a list holding one empty string, unlike decodedList on "", which gives
    // an empty list.
    assertEquals(List.of(""), CsvUtil.getCsvColumn(cursor, "units"));
    cursor.moveToNext();
    // Enum columns decode each quoted name into a constant of the given class.
    assertEquals(List.of(TimeUnit.SECONDS, TimeUnit.DAYS),
        CsvUtil.getEnumCsvColumn(cursor, "units", TimeUnit.class));
  }
}
