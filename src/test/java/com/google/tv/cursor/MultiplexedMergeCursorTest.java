/*
 * Tests a cursor that merges several inputs, each already sorted by the same comparator. Every
 * step takes the row from the input whose current row compares smallest. The column names follow
 * the first input, and a column the current input lacks reads as null. getCount is the total of
 * all input rows, and empty inputs add nothing. Positions can be revisited by index after
 * iterating.
 */
package com.google.tv.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiplexedMergeCursorTest {
  /**
   * Compares the time column of each input's current row, so each input must already be in
   * ascending time order.
   */
  private static final Comparator<Cursor> BY_TIME = new Comparator<Cursor>() {
    @Override
    public int compare(Cursor a, Cursor b) {
      return Long.compare(a.getLong(a.getColumnIndex("time")), b.getLong(b.getColumnIndex("time")));
    }
  };

  private static MatrixCursor cursor(String[] columns, Object[]... rows) {
    MatrixCursor cursor = new MatrixCursor(columns);
    for (Object[] row : rows) {
      cursor.addRow(row);
    }
    return cursor;
  }

  @Test
  public void interleavesSortedInputsAndCountsEveryRow() {
    Cursor merged = new MultiplexedMergeCursor(BY_TIME,
        cursor(new String[] {"time", "name"}, new Object[] {1, "a1"}, new Object[] {5, "a5"}),
        cursor(new String[] {"time", "name"}, new Object[] {2, "b2"}, new Object[] {5, "b5"},
            new Object[] {9, "b9"}));
    List<String> names = new ArrayList<String>();
    while (merged.moveToNext()) {
      names.add(merged.getString(1));
    }
    // On the tie at time 5, the row from the first input, a5, came out before b5.
    assertEquals(List.of("a1", "b2", "a5", "b5", "b9"), names);
    assertEquals(5, merged.getCount());
    // Random access after a full pass still finds b2 at position 1.
    merged.moveToPosition(1);
    assertEquals("b2", merged.getString(1));
  }

  @Test
  public void columnMissingFromTheCurrentInputIsNull() {
    Cursor merged = new MultiplexedMergeCursor(BY_TIME,
        cursor(new String[] {"time", "name"}, new Object[] {1, "a1"}),
        cursor(new String[] {"time"}, new Object[] {2}));
    merged.moveToPosition(1);
    assertEquals(2, merged.getInt(0));
    // Row 1 comes from the second input, which has no name column, so name is null there.
    assertNull(merged.getString(1));
  }

  @Test
  public void emptyInputsAreSkipped() {
    Cursor merged = new MultiplexedMergeCursor(BY_TIME,
        cursor(new String[] {"time"}), cursor(new String[] {"time"}, new Object[] {3}));
    merged.moveToFirst();
    assertEquals(3, merged.getInt(0));
    assertEquals(1, merged.getCount());
  }
}
