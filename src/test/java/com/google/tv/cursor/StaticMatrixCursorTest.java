/*
 * Tests a cursor built from fixed ContentValues rows. Each column is looked up by name in every
 * row's values, a missing key reads as null, and getType follows the stored Java type. Like other
 * cursors, it starts before the first row. fillWindow copies rows into a CursorWindow without
 * moving the cursor.
 */
package com.google.tv.cursor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.CursorWindow;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticMatrixCursorTest {
  private static StaticMatrixCursor rows() {
    ContentValues first = new ContentValues();
    first.put("count", 3L);
    first.put("title", "a");
    first.put("icon", new byte[] {7});
    ContentValues second = new ContentValues();
    second.put("title", "b");
    second.put("score", 0.5);
    // The column order differs from the put order, since values are matched by name and not by
    // position.
    return StaticMatrixCursor.forContentValues(new String[] {"title", "count", "icon", "score"},
        new ContentValues[] {first, second}, Bundle.EMPTY);
  }

  @Test
  public void contentValuesAreReadByColumnNameAndMissingOnesAreNull() {
    Cursor c = rows();
    c.moveToFirst();
    assertEquals("a", c.getString(0));
    assertEquals(3, c.getInt(1));
    assertEquals(Cursor.FIELD_TYPE_INTEGER, c.getType(1));
    assertEquals(Cursor.FIELD_TYPE_BLOB, c.getType(2));
    // score is missing from the first row, so it is null and reads as 0.0 through getDouble.
    assertTrue(c.isNull(3));
    assertEquals(0.0, c.getDouble(3), 0);
    c.moveToNext();
    assertNull(c.getString(1));
    // The stored Double 0.5 in the second row reports FIELD_TYPE_FLOAT.
    assertEquals(Cursor.FIELD_TYPE_FLOAT, c.getType(3));
  }

  @Test(expected = CursorIndexOutOfBoundsException.class)
  public void readingBeforeTheFirstRowThrows() {
    // A fresh cursor sits before the first row, so reading without a move throws.
    rows().getString(0);
  }

  @Test
  public void fillWindowCopiesRowsFromTheStartPositionAndKeepsThePosition() {
    StaticMatrixCursor c = rows();
    c.moveToFirst();
    CursorWindow window = new CursorWindow("test");
    // Filling from position 0 copies both rows, and the window is indexed by row and then column.
    c.fillWindow(0, window);
    assertEquals(0, c.getPosition());
    assertEquals(2, window.getNumRows());
    // The Long 3 can be read back from the window as the string "3".
    assertEquals("3", window.getString(0, 1));
    assertArrayEquals(new byte[] {7}, window.getBlob(0, 2));
    assertEquals(Cursor.FIELD_TYPE_NULL, window.getType(1, 1));
    assertEquals("0.5", window.getString(1, 3));
    // close releases the window's storage.
    window.close();
  }
}
