/*
 * Tests a merge join of two cursors sorted on a key column. Rows come out in key order, with the
 * left columns first and the right columns after. In an outer join, the missing side's key column
 * is filled from the side that has the row, and its other columns are null. The shared fixture
 * joins left keys 1, 2 and 4 with right keys 2, 3 and 4. The tests cover all four join types,
 * moving backwards, and null ordering for string keys.
 */
package com.google.tv.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.google.tv.cursor.JoinedCursor.ColumnComparator;
import com.google.tv.cursor.JoinedCursor.ColumnType;
import com.google.tv.cursor.JoinedCursor.JoinType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JoinedCursorTest {

  /** Left keys 1, 2, 4; right keys 2, 3, 4: both sorted ascending. */
  private static JoinedCursor join(JoinType type) {
    MatrixCursor left = new MatrixCursor(new String[] {"id", "title"});
    left.addRow(new Object[] {1, "a"});
    left.addRow(new Object[] {2, "b"});
    left.addRow(new Object[] {4, "d"});
    MatrixCursor right = new MatrixCursor(new String[] {"key", "rating"});
    right.addRow(new Object[] {2, 20});
    right.addRow(new Object[] {3, 30});
    right.addRow(new Object[] {4, 40});
    // The comparator pairs left column id with right column key, compares them as ints, and true
    // makes the order ascending.
    return new JoinedCursor(type, left, right,
        new ColumnComparator("id", "key", ColumnType.INT, true));
  }

  /** Reads every row as "id/title/key/rating", with "-" for a null. */
  private static List<String> rows(Cursor c) {
    List<String> rows = new ArrayList<String>();
    while (c.moveToNext()) {
      StringBuilder row = new StringBuilder();
      for (int i = 0; i < c.getColumnCount(); i++) {
        // isNull is checked first, so a missing value prints "-" instead of whatever getString
        // would return.
        row.append(i > 0 ? "/" : "").append(c.isNull(i) ? "-" : c.getString(i));
      }
      rows.add(row.toString());
    }
    return rows;
  }

  @Test
  public void innerJoinKeepsMatchingKeysOnly() {
    JoinedCursor c = join(JoinType.INNER);
    // Keys 1 and 3 have no partner and are dropped, leaving two rows.
    assertEquals(List.of("2/b/2/20", "4/d/4/40"), rows(c));
    assertEquals(2, c.getCount());
  }

  @Test
  public void leftOuterJoinFillsTheRightKeyFromTheLeft() {
    JoinedCursor c = join(JoinType.LEFT_OUTER);
    // Key 1 has no right row, so the right key column copies 1 and rating is null.
    assertEquals(List.of("1/a/1/-", "2/b/2/20", "4/d/4/40"), rows(c));
    assertEquals(3, c.getCount());
  }

  @Test
  public void rightOuterJoinFillsTheLeftKeyFromTheRight() {
    assertEquals(List.of("2/b/2/20", "3/-/3/30", "4/d/4/40"), rows(join(JoinType.RIGHT_OUTER)));
  }

  @Test
  public void fullOuterJoinIsTheUnionInKeyOrder() {
    JoinedCursor c = join(JoinType.FULL_OUTER);
    assertEquals(4, c.getCount());
    assertEquals(List.of("1/a/1/-", "2/b/2/20", "3/-/3/30", "4/d/4/40"), rows(c));
  }

  @Test
  public void movingBackwardsReplaysFromTheStart() {
    JoinedCursor c = join(JoinType.FULL_OUTER);
    // Going from position 3 back to 1 must still land on key 2, whose rating 20 sits at column 3.
    // Position 4 is past the four rows, so the move returns false.
    c.moveToPosition(3);
    c.moveToPosition(1);
    assertEquals(20, c.getInt(3));
    assertFalse(c.moveToPosition(4));
  }

  @Test
  public void stringKeysSortNullsFirstAndDescendingFlipsTheOrder() {
    MatrixCursor a = new MatrixCursor(new String[] {"s"});
    a.addRow(new Object[] {null});
    MatrixCursor b = new MatrixCursor(new String[] {"s"});
    b.addRow(new Object[] {"x"});
    a.moveToFirst();
    b.moveToFirst();
    // An ascending compare puts null before "x" (-1), a descending one flips the sign to 1, and
    // comparing a null row with itself gives 0.
    assertEquals(-1, new ColumnComparator("s", "s", ColumnType.STRING, true).compare(a, b));
    assertEquals(1, new ColumnComparator("s", "s", ColumnType.STRING, false).compare(a, b));
    assertEquals(0, new ColumnComparator("s", "s", ColumnType.STRING, true).compare(a, a));
  }

  @Test
  public void nonKeyColumnOfTheMissingSideIsNull() {
    JoinedCursor c = join(JoinType.FULL_OUTER);
    // Position 2 is key 3, which only the right side has, so the left title column is null.
    c.moveToPosition(2);
    assertNull(c.getString(1));
  }
}
