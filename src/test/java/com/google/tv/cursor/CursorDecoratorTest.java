/*
 * Checks how CursorDecorator lays column providers over a base cursor. A provider with a new name
 * is appended after the base columns. A provider naming an existing column replaces that column in
 * place, and when several name the same column, the one given last wins. The builder adds
 * multi-column providers without moving the base cursor. The file also covers the stripped-prefix
 * renaming provider and the count cap of MaxCountCursorWrapper.
 */
package com.google.tv.cursor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CursorDecoratorTest {
  private MatrixCursor mCursor;

  @Before
  public void setUp() {
    // The base cursor has columns _id, name and sub_title, and two rows.
    mCursor = new MatrixCursor(new String[] {"_id", "name", "sub_title"});
    mCursor.addRow(new Object[] {1, "first", "one"});
    mCursor.addRow(new Object[] {2, "second", "two"});
  }

  @Test
  public void newProviderNamesAreAppendedAndReadFromTheCurrentRow() {
    Cursor decorated = new CursorDecorator(mCursor,
        new RenamingColumnProvider("name", "title", Cursor.FIELD_TYPE_STRING));
    assertArrayEquals(new String[] {"_id", "name", "sub_title", "title"},
        decorated.getColumnNames());
    decorated.moveToPosition(1);
    // Column 3 is the appended title, read from name in row 1, while base columns still read
    // through.
    assertEquals("second", decorated.getString(3));
    assertEquals(2, decorated.getInt(0));
  }

  @Test
  public void providerOfAnExistingNameTakesItsColumnAndTheLastOneWins() {
    // Both providers target name. The renaming one comes last and wins, so column 1 reads
    // sub_title's "one" instead of the default "a", and the column count stays 3.
    Cursor decorated = new CursorDecorator(mCursor,
        new DefaultValueColumnProvider("name", "a"),
        new RenamingColumnProvider("sub_title", "name", Cursor.FIELD_TYPE_STRING));
    assertEquals(3, decorated.getColumnCount());
    decorated.moveToFirst();
    assertEquals("one", decorated.getString(1));
  }

  @Test
  public void builderExposesMultiColumnProviderColumnsAndKeepsThePosition() {
    // The position is set before building so the next check can show the builder leaves it at 1.
    mCursor.moveToPosition(1);
    CursorDecorator decorated = new CursorDecorator.Builder(mCursor)
        .addMultiColumnProvider(RenamingMultiColumnProviders.createStrippedPrefixColumnProvider(
            "sub_", new String[] {"sub_title"}))
        .build();
    assertEquals(1, mCursor.getPosition());
    // Stripping "sub_" from sub_title gives title, which is appended as column 3.
    assertEquals("title", decorated.getColumnName(3));
    decorated.moveToPosition(1);
    assertEquals("two", decorated.getString(3));
    assertEquals(Cursor.FIELD_TYPE_STRING, decorated.getType(3));
  }

  @Test(expected = IllegalArgumentException.class)
  public void strippedPrefixProviderRejectsNamesWithoutThePrefix() {
    RenamingMultiColumnProviders.createStrippedPrefixColumnProvider("sub_", new String[] {"name"});
  }

  @Test
  public void strippedPrefixProviderTreatsAMissingColumnAsNull() {
    IMultiColumnProvider provider = RenamingMultiColumnProviders
        .createStrippedPrefixColumnProvider("x_", new String[] {"x_title"});
    mCursor.moveToFirst();
    // The base cursor has no x_title column, so title reads as null instead of throwing.
    assertTrue(provider.isNull(mCursor, "title"));
  }

  @Test
  public void maxCountWrapperCapsTheCountOnly() {
    // getCount is the smaller of the base count 2 and the cap, so 1 and 2.
    assertEquals(1, new MaxCountCursorWrapper(mCursor, 1).getCount());
    assertEquals(2, new MaxCountCursorWrapper(mCursor, 5).getCount());
  }
}
