package com.google.tv.cursor;

import android.database.Cursor;

/**
 * Convenience base implementation of {@link IColumnProvider}, which provides common functionality.
 */
public abstract class AbstractColumnProvider implements IColumnProvider {
  /**
   * The name is fixed at construction and getName is final, so the name a CursorDecorator matches
   * on can never change after creation.
   */
  private final String mName;
  private final int mType;

  public AbstractColumnProvider(String name, int type) {
    mName = name;
    mType = type;
  }

  public final String getName() {
    return mName;
  }

  /**
   * Allow the string passed to {@link Cursor#getColumnIndex} to be different from
   * {@link IColumnProvider#getName}. Default implementation just passes along the name.
   */
  protected String getDecoratedColumnName() {
    return getName();
  }

  /**
   * Returns {@link Cursor#FIELD_TYPE_NULL} if {@link #isNull} returns {@code true} or the
   * {@link Cursor} type passed in to the constructor otherwise.
   */
  public int getType(Cursor c) {
    // The declared type is reported only for non-null values, so a subclass overriding isNull
    // changes what getType returns as well.
    return isNull(c) ? Cursor.FIELD_TYPE_NULL : mType;
  }

  /**
   * Returns {@code true} if {@link Cursor#getColumnIndex} doesn't find {@link #getDecoratedColumnName} or
   * when the associated column is {@code null}.
   */
  public boolean isNull(Cursor c) {
    // A name the cursor doesn't have counts as null, so callers can probe optional columns without
    // first checking them.
    int index = c.getColumnIndex(getDecoratedColumnName());
    return index == -1 ? true : c.isNull(index);
  }

  /**
   * Every getter maps a missing column to the type's default value (null, 0 or 0.0) rather than
   * throwing.
   */
  public byte[] getBlob(Cursor c) {
    int index = c.getColumnIndex(getDecoratedColumnName());
    return index == -1 ? null : c.getBlob(index);
  }

  public String getString(Cursor c) {
    int index = c.getColumnIndex(getDecoratedColumnName());
    return index == -1 ? null : c.getString(index);
  }

  public double getDouble(Cursor c) {
    int index = c.getColumnIndex(getDecoratedColumnName());
    return index == -1 ? 0.0 : c.getDouble(index);
  }

  public float getFloat(Cursor c) {
    int index = c.getColumnIndex(getDecoratedColumnName());
    return index == -1 ? 0.0f : c.getFloat(index);
  }

  public int getInt(Cursor c) {
    int index = c.getColumnIndex(getDecoratedColumnName());
    return index == -1 ? 0 : c.getInt(index);
  }

  public long getLong(Cursor c) {
    int index = c.getColumnIndex(getDecoratedColumnName());
    return index == -1 ? 0 : c.getLong(index);
  }

  public short getShort(Cursor c) {
    int index = c.getColumnIndex(getDecoratedColumnName());
    return index == -1 ? 0 : c.getShort(index);
  }
}
