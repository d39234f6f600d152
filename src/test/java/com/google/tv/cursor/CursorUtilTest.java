/*
 * Covers the null-tolerant getters in CursorUtil. They return null for an absent column or a SQL
 * null, and they parse an enum from its constant name. The column-index lookup returns -1 for a
 * missing name and gives each cursor its own answer, even when two cursors list the same names in
 * different orders.
 */
package com.google.tv.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CursorUtilTest {
  @Test
  public void valuesOrNullForMissingColumnsAndNullValues() {
    MatrixCursor cursor = new MatrixCursor(new String[] {"n", "unit"});
    cursor.addRow(new Object[] {null, "SECONDS"});
    cursor.addRow(new Object[] {4, null});
    cursor.moveToFirst();
    assertNull(CursorUtil.getIntOrNull(cursor, "n"));
    assertNull(CursorUtil.getLongOrNull(cursor, "absent"));
    assertEquals(-1, CursorUtil.getColumnIndex(cursor, "absent"));
    // The stored text "SECONDS" resolves to TimeUnit.SECONDS by constant name.
    assertEquals(TimeUnit.SECONDS, CursorUtil.getEnumOrNull(cursor, "unit", TimeUnit.class));
    cursor.moveToNext();
    assertEquals(Integer.valueOf(4), CursorUtil.getIntOrNull(cursor, "n"));
    assertNull(CursorUtil.getEnumOrNull(cursor, "unit", TimeUnit.class));
  }

  @Test
  public void columnIndexesAreKeptPerCursor() {
    MatrixCursor first = new MatrixCursor(new String[] {"a", "b"});
    MatrixCursor second = new MatrixCursor(new String[] {"b", "a"});
    // first has b at index 1 and second at index 0. Asking first again still gives 1, so an index
    // found for one cursor is never reused for another.
    assertEquals(1, CursorUtil.getColumnIndex(first, "b"));
    assertEquals(0, CursorUtil.getColumnIndex(second, "b"));
    assertEquals(1, CursorUtil.getColumnIndex(first, "b"));
  }
}
