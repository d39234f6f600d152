package com.google.tv.cursor;

import android.database.Cursor;
import android.util.Pair;

/**
 * A {@link Cursor} wrapper which assumes that all rows exist in a single wrapped {@link
 * Cursor}. It passes all row positions and column indices down to the backing {@link Cursor}.
 */
public class CrossProcessCursorWrapper extends AbstractCursorWrapper {
  protected final Cursor mCursor;
  
  public CrossProcessCursorWrapper(Cursor cursor) {
    super(cursor);
    mCursor = cursor;
  }

  @Override
  public int getCount() {
    // The count always comes straight from the wrapped cursor, bypassing the cached mCount.
    return mCursor.getCount();
  }
  
  @Override
  public boolean onMove(int oldPosition, int newPosition) {
    // Moving the wrapper moves the wrapped cursor, and the move fails whenever the wrapped
    // cursor's move fails.
    return mCursor.moveToPosition(newPosition);
  }

  @Override
  protected Pair<Cursor, Integer> getUnderlyingLocation(int column) {
    return Pair.create(mCursor, column);
  }
}
