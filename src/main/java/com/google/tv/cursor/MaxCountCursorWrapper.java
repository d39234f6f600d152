package com.google.tv.cursor;

import android.database.Cursor;

/**
 * MaxCountCursorWrapper takes an underlying cursor and caps its result count
 * at a specified value.
 */
public class MaxCountCursorWrapper extends CrossProcessCursorWrapper {
  private final int mMaxCount;

  public MaxCountCursorWrapper(Cursor cursor, int maxCount) {
    super(cursor);
    mMaxCount = maxCount;
  }

  @Override
  public int getCount() {
    // Never reports more rows than the wrapped cursor has; a negative mMaxCount would make the
    // count negative.
    return Math.min(mCursor.getCount(), mMaxCount);
  }
}
