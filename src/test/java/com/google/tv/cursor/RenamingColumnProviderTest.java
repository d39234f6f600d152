/*
 * Tests a provider that exposes the base cursor's GROUP_KEY_COLUMN under the new name key, taking
 * value and type from the current row. When the source column is absent, the provider reports
 * null, type FIELD_TYPE_NULL, a null string and zero for numbers instead of throwing. setUp moves
 * the fixture cursor to its first row.
 */
package com.google.tv.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.google.tv.cursor.testing.BaseIColumnProviderTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenamingColumnProviderTest extends BaseIColumnProviderTest {
  @Before
  @Override
  public void setUp() {
    super.setUp();
    mCursor.moveToFirst();
  }

  @Override
  protected IColumnProvider createColumnProvider() {
    return new RenamingColumnProvider(GROUP_KEY_COLUMN, "key", Cursor.FIELD_TYPE_STRING);
  }

  @Test
  public void readsTheOldColumnUnderTheNewName() {
    assertEquals("key", mProvider.getName());
    assertEquals(GROUP_KEY, mProvider.getString(mCursor));
    assertFalse(mProvider.isNull(mCursor));
    assertEquals(Cursor.FIELD_TYPE_STRING, mProvider.getType(mCursor));
  }

  @Test
  public void missingOldColumnReadsAsNullAndDefaults() {
    // This cursor has only _id, so the renamed source column is missing.
    MatrixCursor other = new MatrixCursor(new String[] {"_id"});
    other.addRow(new Object[] {ID});
    other.moveToFirst();
    assertTrue(mProvider.isNull(other));
    assertEquals(Cursor.FIELD_TYPE_NULL, mProvider.getType(other));
    assertNull(mProvider.getString(other));
    assertEquals(0L, mProvider.getLong(other));
  }
}
