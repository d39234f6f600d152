package com.google.tv.cursor;

import android.database.Cursor;
import android.database.DataSetObserver;

/**
 * Base class for a cursor wrapper whose position is translated into positions
 * of the backing cursors by stepping forward through them.
 */
public abstract class PositionTranslatingCursorWrapper extends AbstractCursorWrapper {
  /**
   * Any change or invalidation of an input marks the positions stale so the next move replays from
   * the start.
   */
  private final DataSetObserver mObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      dataSetChanged();
    }

    @Override
    public void onInvalidated() {
      dataSetChanged();
    }
  };

  private boolean mDataSetChanged = false;

  /**
   * Constructs a new cursor wrapper around a list of cursors with potentially
   * disparate positions.
   *
   * @param cursors
   *            The list of cursors to abstract.
   */
  public PositionTranslatingCursorWrapper(Cursor... cursors) {
    super(cursors);
    for (Cursor cursor : cursors) {
      cursor.registerDataSetObserver(mObserver);
    }
  }

  protected void dataSetChanged() {
    mDataSetChanged = true;
    resetCount();
  }

  @Override
  public boolean onMove(int oldPosition, int newPosition) {
    // A -1 position means the inputs may be anywhere, so they are reset before stepping forward.
    if (mPos == -1) {
      resetToBeforeFirst();
    }

    // If a data set change happened, the backing cursors are out of sync.
    if (mDataSetChanged) {
      resetToBeforeFirst();
      mDataSetChanged = false;
    }

    // If we're moving backwards, we simply reset and move forwards since this
    // isn't an index
    if (mPos > newPosition) {
      resetToBeforeFirst();
    }

    while (mPos < newPosition) {
      // The position is advanced before the step, so on failure it is left one past the last row.
      mPos++;
      if (!incrementPosition()) {
        return false;
      }
    }

    return true;
  }

  protected void resetToBeforeFirst() {
    mPos = -1;
    for (Cursor cursor : mCursors) {
      cursor.moveToPosition(-1);
    }
  }

  /**
   * @return true if the position was advanced; false if we've read to the end
   *         of the list of cursors from which this is composed.
   */
  protected abstract boolean incrementPosition();
}
