/*
 * Tests a provider that reads a named column and falls back to a fixed default when the column is
 * absent or null. The base test class supplies mCursor, mProvider and the fixture constants, and
 * setUp moves to the first row before each test.
 */
package com.google.tv.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import com.google.tv.cursor.testing.BaseIColumnProviderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultValueColumnProviderTest extends BaseIColumnProviderTest {
  @Before
  @Override
  public void setUp() {
    super.setUp();
    mCursor.moveToFirst();
  }

  @Override
  protected IColumnProvider createColumnProvider() {
    // The base cursor has no rating column, so reads from it return the default 7.
    return new DefaultValueColumnProvider("rating", 7);
  }

  @Test
  public void absentColumnGivesTheDefaultInEveryWideningType() {
    assertFalse(mProvider.isNull(mCursor));
    assertEquals(7, mProvider.getInt(mCursor));
    assertEquals(7L, mProvider.getLong(mCursor));
    assertEquals(7.0, mProvider.getDouble(mCursor), 0);
    assertEquals("7", mProvider.getString(mCursor));
    // getShort gives 0, not 7, so the int default serves int, long, double and string reads but
    // not short.
    assertEquals(0, mProvider.getShort(mCursor));
  }

  @Test
  public void presentValueWinsAndNullFallsBackToTheDefault() {
    MatrixCursor cursor = new MatrixCursor(new String[] {"rating"});
    cursor.addRow(new Object[] {3});
    cursor.addRow(new Object[] {null});
    cursor.moveToFirst();
    // A stored 3 wins, and in the next row the SQL null falls back to 7.
    assertEquals(3, mProvider.getInt(cursor));
    cursor.moveToNext();
    assertEquals(7, mProvider.getInt(cursor));
  }

  @Test
  public void nullStringDefaultReportsNull() {
    IColumnProvider provider = new DefaultValueColumnProvider("title", (String) null);
    // With a null String default, an absent column reports isNull and a null string.
    assertTrue(provider.isNull(mCursor));
    assertNull(provider.getString(mCursor));
    // The column named NAME is present in the base row, and its stored value wins over the default
    // "x".
    assertEquals(NAME, new DefaultValueColumnProvider(NAME, "x").getString(mCursor));
  }
}
