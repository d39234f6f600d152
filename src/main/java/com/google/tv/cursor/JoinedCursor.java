package com.google.tv.cursor;

import android.database.Cursor;
import android.util.Pair;

import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.Map;

/**
 * A cursor representing two other tables joined together.
 */
public class JoinedCursor extends PositionTranslatingCursorWrapper {
  /**
   * The merge walks both cursors in step, so each input must already be sorted in the order the
   * comparators define.
   */
  public enum JoinType {
    /** The intersection of the two cursors in almost all cases */
    INNER,
    /** Only take rows from the left cursor. */
    LEFT_OUTER,
    /** Only take rows from the right cursor. */
    RIGHT_OUTER,
    /** The union of the two cursors in almost all cases */
    FULL_OUTER
  }

  /** Comparator that orders the current rows of the left and right cursors. */
  public interface IColumnComparator extends Comparator<Cursor> {
    /** Each implementer must implement compare(). */
    @Override
    public int compare(Cursor left, Cursor right);

    /** Retrieve the name of a column which must exist on the {@link JoinedCursor#mCursorLeft} */
    public String getLeftColumnName();

    /** Retrieve the corresponding name of a column which must exist on the {@link JoinedCursor#mCursorRight} */
    public String getRightColumnName();
  }

  /** An {@link IColumnComparator} which compares the specified columns of both
   *  cursors as values of the given {@link ColumnType}. */
  public static class ColumnComparator implements IColumnComparator {
    private final String mLeftName;
    private final String mRightName;
    private final ColumnType mColumnType;
    private final boolean mAscending;

    public ColumnComparator(String left, String right, ColumnType type, boolean ascending) {
      mLeftName = left;
      mRightName = right;
      mColumnType = type;
      mAscending = ascending;
    }

    @Override
    public int compare(Cursor left, Cursor right) {
      // Flipping the sign turns the column order into descending, so both inputs must be sorted in
      // that same direction.
      return mColumnType.compare(left, mLeftName, right, mRightName) * (mAscending ? 1 : -1);
    }

    @Override
    public String getLeftColumnName() {
      return mLeftName;
    }

    @Override
    public String getRightColumnName() {
      return mRightName;
    }
  };

  public enum ColumnType {
    STRING,
    SHORT,
    INT,
    LONG,
    FLOAT,
    DOUBLE;

    /** Compare two values given a type. {@code cursorLeft} and
     * {@code cursorRight} must point to valid locations. */
    public int compare(Cursor cursorLeft, String columnLeft,
        Cursor cursorRight, String columnRight) {
      // A name missing from its cursor yields -1, which the getters below then receive.
      int columnIndexLeft = cursorLeft.getColumnIndex(columnLeft);
      int columnIndexRight = cursorRight.getColumnIndex(columnRight);

      int compare;
      switch (this) {
      case STRING:
        {
          String left = cursorLeft.getString(columnIndexLeft);
          String right = cursorRight.getString(columnIndexRight);
          // A null string sorts before any non-null one, and two nulls compare equal, so null keys
          // join with each other.
          if (left == null && right == null) {
            compare = 0;
          } else if (left == null) {
            compare = -1;
          } else if (right == null) {
            compare = 1;
          } else {
            compare = left.compareTo(right);
          }
        }
        break;
      case SHORT:
        compare = Short.valueOf(cursorLeft.getShort(columnIndexLeft))
            .compareTo(cursorRight.getShort(columnIndexRight));
        break;
      case INT:
        compare = Integer.valueOf(cursorLeft.getInt(columnIndexLeft))
            .compareTo(cursorRight.getInt(columnIndexRight));
        break;
      case LONG:
        compare = Long.valueOf(cursorLeft.getLong(columnIndexLeft))
            .compareTo(cursorRight.getLong(columnIndexRight));
        break;
      case FLOAT:
        // Float.compareTo rather than the primitive operators, so NaN has a fixed place and -0.0
        // sorts before 0.0.
        compare = Float.valueOf(cursorLeft.getFloat(columnIndexLeft))
            .compareTo(cursorRight.getFloat(columnIndexRight));
        break;
      case DOUBLE:
        compare = Double.valueOf(cursorLeft.getDouble(columnIndexLeft))
            .compareTo(cursorRight.getDouble(columnIndexRight));
        break;
      default:
        throw new IllegalStateException("Unhandled type: " + this);
      }
      return compare;
    }
  }

  /**
   * Which input cursors the current joined row came from; BOTH means the keys matched on this
   * step.
   */
  private enum WhichCursor {
    LEFT, RIGHT, BOTH
  }

  /** The JoinType of this cursor. */
  private final JoinType mType;

  /** The left-hand cursor. */
  private final Cursor mCursorLeft;

  /** The right-hand cursor. */
  private final Cursor mCursorRight;

  /** Comparators used to determine the sorting against both cursors. */
  private final IColumnComparator[] mComparators;

  /**
   * The cursor that the cursor pointers are currently at. If this cursor is null, then the cursor
   * is not currently pointing at any row.
   */
  private WhichCursor mCurrentCursors;

  /** Mapping of columns in {@link #mCursorRight} to corresponding columns in {@link #mCursorLeft}. */
  private final Map<String, String> mCorrespondingLeftColumn;

  /** Reverse mapping of {@link #mCorrespondingLeftColumn}. */
  private final Map<String, String> mCorrespondingRightColumn;

  /**
   * Create a new joined cursor.
   */
  public JoinedCursor(JoinType type, Cursor left, Cursor right, IColumnComparator... comparators) {
    // A count of -1 makes getCount() compute the count by walking the join.
    this(type, left, right, -1, comparators);
  }

  /**
   * Create a new joined cursor.
   *
   * @param count
   *            overriding count. Negative means to compute it. Non-negative
   *            means to use the count as the result of {@link #getCount()}.
   */
  public JoinedCursor(JoinType type, Cursor left, Cursor right, int count, IColumnComparator... comparators) {
    super(left, right);
    mType = type;
    mCursorLeft = left;
    mCursorRight = right;
    mComparators = comparators;
    mCorrespondingLeftColumn = Maps.newHashMap();
    mCorrespondingRightColumn = Maps.newHashMap();
    for (IColumnComparator compare : comparators) {
      // A right column with no comparator has no entry here, so on a left-only row it reads as
      // absent.
      mCorrespondingLeftColumn.put(compare.getRightColumnName(), compare.getLeftColumnName());
      mCorrespondingRightColumn.put(compare.getLeftColumnName(), compare.getRightColumnName());
    }
    // Left here for the base class to use instead of calculateCount() when non-negative.
    mCount = count;
  }

  @Override
  protected int calculateCount() {
    int count = 0;
    // LEFT_OUTER and RIGHT_OUTER keep every row of one side, so that side's count is exact without
    // walking the join.
    if (mType == JoinType.LEFT_OUTER) {
      count = mCursorLeft.getCount();
    } else if (mType == JoinType.RIGHT_OUTER) {
      count = mCursorRight.getCount();
    } else {
      // INNER and FULL_OUTER can only be counted by walking the whole join; this moves both
      // inputs, so they are put back before returning.
      resetToBeforeFirst();
      while (incrementPosition()) {
        count++;
      }
      resetToBeforeFirst();
    }
    return count;
  }

  @Override
  protected Pair<Cursor, Integer> getUnderlyingLocation(int columnIndex) {
    Cursor underlyingCursor = null;

    // Joined columns are the left cursor's columns followed by the right cursor's columns.
    String columnName = getColumnName(columnIndex);

    // Columns before the left cursor's column count belong to the left cursor.
    if (columnIndex < mCursorLeft.getColumnCount()) {
      // If only the right cursor is on this row, read its corresponding column instead.
      if (mCurrentCursors != WhichCursor.RIGHT) {
        underlyingCursor = mCursorLeft;
      } else {
        // A left column that is not a join key has no value on a right-only row, so null is
        // returned.
        columnName = mCorrespondingRightColumn.get(columnName);
        if (columnName != null) {
          underlyingCursor = mCursorRight;
        }
      }
    } else {
      if (mCurrentCursors != WhichCursor.LEFT) {
        underlyingCursor = mCursorRight;
      } else {
        columnName = mCorrespondingLeftColumn.get(columnName);
        if (columnName != null) {
          underlyingCursor = mCursorLeft;
        }
      }
    }

    // A null result means the column has no value on this row.
    return underlyingCursor == null ? null : Pair.create(underlyingCursor, underlyingCursor.getColumnIndex(columnName));
  }

  @Override
  protected void resetToBeforeFirst() {
    super.resetToBeforeFirst();
    mCurrentCursors = null;
  }

  @Override
  protected boolean incrementPosition() {
    boolean inRange = false;
    while (fullOuterIncrementPosition()) {
      // Every step produces a full-outer row; the join type only filters out the rows it does not
      // keep.
      if ((mType == JoinType.INNER && mCurrentCursors != WhichCursor.BOTH)
          || (mType == JoinType.LEFT_OUTER && mCurrentCursors == WhichCursor.RIGHT)
          || (mType == JoinType.RIGHT_OUTER && mCurrentCursors == WhichCursor.LEFT)) {
        continue;
      }

      // False once both inputs are exhausted, which ends iteration for every join type.
      inRange = !mCursorLeft.isAfterLast() || !mCursorRight.isAfterLast();
      break;
    }

    return inRange;
  }

  private int compare() {
    int comparison;
    // Exhausted and not-yet-started sides are ordered so the side with rows left is always the one
    // advanced; a started side always sorts before an exhausted one.
    if (mCursorLeft.isAfterLast() && mCursorRight.isAfterLast()) {
      comparison = 0;
    } else if (mCursorLeft.isAfterLast() && mCursorRight.isBeforeFirst()) {
      comparison = 1;
    } else if (mCursorLeft.isBeforeFirst() && mCursorRight.isAfterLast()) {
      comparison = -1;
    } else if (mCursorLeft.isBeforeFirst() && mCursorRight.isBeforeFirst()) {
      comparison = 0;
    } else if (mCursorLeft.isAfterLast()) {
      comparison = 1;
    } else if (mCursorRight.isAfterLast()) {
      comparison = -1;
    } else if (mCursorLeft.isBeforeFirst()) {
      comparison = -1;
    } else if (mCursorRight.isBeforeFirst()) {
      comparison = 1;
    } else {
      comparison = 0;
      // Comparators are applied in order, and a later one is consulted only when all earlier ones
      // tie.
      for (IColumnComparator compare : mComparators) {
        comparison = compare.compare(mCursorLeft, mCursorRight);
        if (comparison != 0) {
          break;
        }
      }
    }

    return comparison;
  }

  private boolean fullOuterIncrementPosition() {
    // On the first step both inputs leave the before-first position together.
    if (mCurrentCursors == null) {
      if (!mCursorLeft.isAfterLast() || !mCursorRight.isAfterLast()) {
        mCursorLeft.moveToNext();
        mCursorRight.moveToNext();
      } else {
        return false;
      }
    } else {
      // Only the side or sides used for the previous row move, so the other side's row is compared
      // again.
      switch (mCurrentCursors) {
      case LEFT:
        mCursorLeft.moveToNext();
        break;
      case RIGHT:
        mCursorRight.moveToNext();
        break;
      case BOTH:
        mCursorLeft.moveToNext();
        mCursorRight.moveToNext();
        break;
      default:
        throw new IllegalStateException("Unrecognized cursor state: " + mCurrentCursors);
      }
    }

    int comparison = compare();

    if (comparison < 0) {
      mCurrentCursors = WhichCursor.LEFT;
    } else if (comparison > 0) {
      mCurrentCursors = WhichCursor.RIGHT;
    } else if (mCursorLeft.isAfterLast() && mCursorRight.isAfterLast()) {
      mCurrentCursors = null;
    } else {
      mCurrentCursors = WhichCursor.BOTH;
    }
    return true;
  }
}
