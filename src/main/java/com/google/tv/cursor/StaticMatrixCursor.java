/*
 * An abstract read-only cursor over a fixed table, whose two private subclasses are chosen by the
 * static factories: one reads an Object[][] by column index, the other reads ContentValues rows by
 * column name. Every typed getter goes through get(), which checks the column and the current
 * position mPos inherited from AbstractCursor before calling the subclass's getInternal. Numeric
 * getters turn null into zero and otherwise cast to Number, while getString uses toString.
 * fillWindow copies rows into a CursorWindow by moving mPos for a while and then putting it back.
 */
package com.google.tv.cursor;

import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.CursorWindow;
import android.os.Bundle;

import com.google.common.base.Preconditions;

/**
 * Static fixed-content cursor.
 */
public abstract class StaticMatrixCursor extends AbstractCursor
    implements ICursorWithNotification {

  /**
   * A {@link StaticMatrixCursor} that is backed by an static array of {@link ContentValues}.
   */
  private static class FromContentValues extends StaticMatrixCursor {
    private final ContentValues[] mContents;

    private FromContentValues(String[] columnNames, ContentValues[] contents, Bundle extras) {
      super(columnNames, extras);
      mContents = Preconditions.checkNotNull(contents, "contents");
    }

    @Override
    public int getCount() {
      return mContents.length;
    }

    @Override
    Object getInternal(int pos, int column) {
      String columnName = mColumnNames[column];
      // The column index is turned into a name, so a column missing from this row's ContentValues
      // reads as null, which getString reports as null and the numeric getters as zero.
      return mContents[pos].get(columnName);
    }
  }

  /**
   * A {@link StaticMatrixCursor} that is backed by an static array of arrays of {@link Object
   * objects}.
   */
  private static class FromContentArrays extends StaticMatrixCursor {
    /**
     * Indexed as [row][column], with each inner array in mColumnNames order; get() checks only the
     * column count, so a shorter inner array throws ArrayIndexOutOfBoundsException here.
     */
    private final Object[][] mContents;

    private FromContentArrays(String[] columnNames, Object[][] contents, Bundle extras) {
      super(columnNames, extras);
      mContents = Preconditions.checkNotNull(contents, "contents");
    }

    @Override
    public int getCount() {
      return mContents.length;
    }

    @Override
    Object getInternal(int pos, int column) {
      return mContents[pos][column];
    }
  }

  /**
   * Package-private so FromContentValues can map column indices to names.
   */
  final String[] mColumnNames;
  private final Bundle mExtras;

  private StaticMatrixCursor(String[] columnNames, Bundle extras) {
    mColumnNames = Preconditions.checkNotNull(columnNames, "columnNames");
    // A cursor with zero columns is rejected at construction.
    Preconditions.checkArgument(columnNames.length > 0, "Must have at least one column.");
    mExtras = Preconditions.checkNotNull(extras, "extras");
  }

  public static StaticMatrixCursor forContents(String[] columnNames, Object[][] contents,
      Bundle extras) {
    return new FromContentArrays(columnNames, contents, extras);
  }

  public static StaticMatrixCursor forContentValues(String[] columnNames, ContentValues[] contents,
      Bundle extras) {
    return new FromContentValues(columnNames, contents, extras);
  }

  @Override
  public Bundle getExtras() {
    return mExtras;
  }

  @Override
  public String[] getColumnNames() {
    return mColumnNames;
  }

  /**
   * Checks the column first, then before-first, then after-last; with 3 rows, mPos -1 gives
   * "Before first row." and mPos 3 gives "After last row.".
   */
  private Object get(int column) {
    if ((column < 0) || (column >= mColumnNames.length)) {
      throw new CursorIndexOutOfBoundsException("Requested column: "
          + column + ", # of columns: " + mColumnNames.length);
    }
    if (mPos < 0) {
      throw new CursorIndexOutOfBoundsException("Before first row.");
    }
    if (mPos >= getCount()) {
      throw new CursorIndexOutOfBoundsException("After last row.");
    }
    return getInternal(mPos, column);
  }

  @Override
  public byte[] getBlob(int column) {
    // A stored value that is not a byte[] throws ClassCastException.
    return (byte[]) get(column);
  }

  @Override
  public String getString(int column) {
    Object value = get(column);
    if (value == null) {
      return null;
    }
    return value.toString();
  }

  @Override
  public short getShort(int column) {
    Object value = get(column);
    if (value == null) {
      return 0;
    }
    // The value is narrowed, so a Long 70000 returns 4464; a String value throws
    // ClassCastException even if it holds digits.
    return ((Number) value).shortValue();
  }

  @Override
  public int getInt(int column) {
    Object value = get(column);
    if (value == null) {
      return 0;
    }
    return ((Number) value).intValue();
  }

  @Override
  public long getLong(int column) {
    Object value = get(column);
    if (value == null) {
      return 0;
    }
    return ((Number) value).longValue();
  }

  @Override
  public float getFloat(int column) {
    Object value = get(column);
    if (value == null) {
      return 0.0f;
    }
    return ((Number) value).floatValue();
  }

  @Override
  public double getDouble(int column) {
    Object value = get(column);
    if (value == null) {
      return 0.0d;
    }
    return ((Number) value).doubleValue();
  }

  @Override
  public int getType(int column) {
    return getTypeOfObject(get(column));
  }

  @Override
  public boolean isNull(int column) {
    return get(column) == null;
  }

  /**
   * Returns the raw value at the given row and column; both are already bounds-checked.
   */
  abstract Object getInternal(int pos, int column);

  /**
   * Only Integer and Long count as integers, so a Short or Byte value falls through and is
   * reported as FIELD_TYPE_STRING.
   */
  private static int getTypeOfObject(Object obj) {
    if (obj == null) {
      return Cursor.FIELD_TYPE_NULL;
    } else if (obj instanceof byte[]) {
      return Cursor.FIELD_TYPE_BLOB;
    } else if (obj instanceof Float || obj instanceof Double) {
      return Cursor.FIELD_TYPE_FLOAT;
    } else if (obj instanceof Long || obj instanceof Integer) {
      return Cursor.FIELD_TYPE_INTEGER;
    } else {
      return Cursor.FIELD_TYPE_STRING;
    }
  }

  @Override
  public void fillWindow(int position, CursorWindow window) {
    // An out-of-range start position leaves the window untouched.
    if (position < 0 || position >= getCount()) {
      return;
    }
    window.acquireReference();
    try {
      // Saved because moveToNext below changes mPos.
      int oldpos = mPos;
      // Starting one before the target makes the first moveToNext land on position.
      mPos = position - 1;
      window.clear();
      window.setStartPosition(position);
      int columnNum = getColumnCount();
      window.setNumColumns(columnNum);
      // Copying stops at the last row or when allocRow fails because the window is full.
      while (moveToNext() && window.allocRow()) {
        for (int i = 0; i < columnNum; i++) {
          // Anything not null or a blob, numbers included, is written as a string via getString.
          int type = getType(i);

          if (type == Cursor.FIELD_TYPE_NULL) {
            if (!window.putNull(mPos, i)) {
              // A failed put frees the partly written row and stops filling that row.
              window.freeLastRow();
              break;
            }
          } else if (type == Cursor.FIELD_TYPE_BLOB) {
            if (!window.putBlob(getBlob(i), mPos, i)) {
              window.freeLastRow();
              break;
            }
          } else {
            if (!window.putString(getString(i), mPos, i)) {
              window.freeLastRow();
              break;
            }
          }
        }
      }
      mPos = oldpos;
    } catch (IllegalStateException e) {
      // simply ignore it
    } finally {
      // Balances acquireReference on every path, including a thrown IllegalStateException.
      window.releaseReference();
    }
  }

  @Override
  public void notifyChange() {
    // Passes selfChange false to AbstractCursor's change notification for registered observers.
    onChange(false);
  }
}
