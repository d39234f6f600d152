/*
 * Tests a provider that exposes column text as the first of description and name holding a
 * non-empty value. An empty string or null passes on to the next source. When no source has
 * content, the result is an empty string if any source was empty and null if all were null. The
 * base class supplies the fixture row, and setUp moves to it.
 */
package com.google.tv.cursor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.google.tv.cursor.testing.BaseIColumnProviderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstPopulatedColumnProviderTest extends BaseIColumnProviderTest {
  @Before
  @Override
  public void setUp() {
    super.setUp();
    mCursor.moveToFirst();
  }

  @Override
  protected IColumnProvider createColumnProvider() {
    // Sources are tried in the order given, description before name.
    return new FirstPopulatedColumnProvider("text", Cursor.FIELD_TYPE_STRING,
        "description", "name");
  }

  @Test
  public void earlierColumnWins() {
    assertEquals(DESCRIPTION, mProvider.getString(mCursor));
    assertArrayEquals(mImage, new FirstPopulatedColumnProvider("image", Cursor.FIELD_TYPE_BLOB,
        "icon_bitmap").getBlob(mCursor));
  }

  @Test
  public void emptyOrNullValuesFallThroughAndEmptyIsTheLastResort() {
    // Row by row: "" then NAME gives NAME. null then "5" gives 5 when read as an int. "" and null
    // give "" as the last resort. Both null gives null, which reads as 0 through getInt.
    MatrixCursor cursor = new MatrixCursor(new String[] {"description", "name"});
    cursor.addRow(new Object[] {"", NAME});
    cursor.addRow(new Object[] {null, "5"});
    cursor.addRow(new Object[] {"", null});
    cursor.addRow(new Object[] {null, null});
    cursor.moveToFirst();
    assertEquals(NAME, mProvider.getString(cursor));
    cursor.moveToNext();
    assertEquals(5, mProvider.getInt(cursor));
    cursor.moveToNext();
    assertEquals("", mProvider.getString(cursor));
    cursor.moveToNext();
    assertTrue(mProvider.isNull(cursor));
    assertEquals(0, mProvider.getInt(cursor));
  }
}
