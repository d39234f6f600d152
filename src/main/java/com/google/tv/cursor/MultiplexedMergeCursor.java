package com.google.tv.cursor;

import android.database.Cursor;
import android.util.Pair;

import java.util.Comparator;

/**
 * An {@link android.database.Cursor} which combines multiple cursors into one,
 * intended for cursors which are naturally ordered.
 */
public class MultiplexedMergeCursor extends PositionTranslatingCursorWrapper {
  private static final String TAG = MultiplexedMergeCursor.class.getSimpleName();

  protected Cursor mCursor;
  protected final Comparator<Cursor> mComparator;

  /**
   * Constructs a new cursor representing an ordered combination of the
   * underlying cursors.
   *
   * @param comparator
   *            A comparator that compares the next item in two cursors. As all
   *            of the parameter cursors will contain sorted results, one can
   *            determine the next logical item to be in a cursor by comparing
   *            just the next available item in each cursor.
   *
   * @param cursors
   *            The underlying cursors from which rows will be interleaved.
   */
  public MultiplexedMergeCursor(Comparator<Cursor> comparator, Cursor... cursors) {
    super(cursors);
    mComparator = comparator;
    resetToBeforeFirst();
  }

  private Cursor nextCursor(Cursor[] cursors) {
    Cursor bestCursor = null;

    // Each input is started lazily, then the input with the smallest current row wins; on ties the
    // earlier input in the array is kept.
    for (Cursor cursor : cursors) {
      if (cursor.isBeforeFirst()) {
        cursor.moveToNext();
      }

      if (!cursor.isAfterLast()) {
        if (bestCursor == null || mComparator.compare(cursor, bestCursor) < 0) {
          bestCursor = cursor;
        }
      }
    }

    return bestCursor;
  }

  @Override
  protected void resetToBeforeFirst() {
    super.resetToBeforeFirst();
    mCursor = null;
  }

  @Override
  protected boolean incrementPosition() {
    // Only the input whose row was just returned moves forward; the others keep their current rows
    // for the next comparison.
    if (mCursor != null) {
      mCursor.moveToNext();
    }
    mCursor = nextCursor(mCursors);
    return mCursor != null;
  }

  @Override
  protected Pair<Cursor, Integer> getUnderlyingLocation(int columnIndex) {
    // An input that lacks the column returns null instead of an index of -1.
    int underlyingIndex = mCursor.getColumnIndex(getColumnName(columnIndex));
    return underlyingIndex < 0 ? null : Pair.create(mCursor, underlyingIndex);
  }

  @Override
  protected int calculateCount() {
    int total = 0;
    for (Cursor cursor : mCursors) {
      // Every row of every input appears exactly once, so the count is the plain sum.
      total += cursor.getCount();
    }
    return total;
  }
}
