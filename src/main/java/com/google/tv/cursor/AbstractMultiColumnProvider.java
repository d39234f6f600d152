/*
 * Supplies the typed reads for a multi-column provider by looking up the named column on the
 * cursor passed in and reading it at that cursor's current row; getColumnNames and getType are
 * left to subclasses. A name the cursor lacks reads as absent: true from isNull, null for blobs
 * and strings, and zero for numbers.
 */
package com.google.tv.cursor;

import android.database.Cursor;

public abstract class AbstractMultiColumnProvider implements IMultiColumnProvider {

  @Override
  public boolean isNull(Cursor cursor, String columnName) {
    // getColumnIndex reports a missing name as -1, which is treated as a null value rather than an
    // error.
    int index = cursor.getColumnIndex(columnName);
    return index == -1 ? true : cursor.isNull(index);
  }

  @Override
  public byte[] getBlob(Cursor cursor, String columnName) {
    int index = cursor.getColumnIndex(columnName);
    return index == -1 ? null : cursor.getBlob(index);
  }

  @Override
  public double getDouble(Cursor cursor, String columnName) {
    int index = cursor.getColumnIndex(columnName);
    return index == -1 ? 0.0 : cursor.getDouble(index);
  }

  @Override
  public float getFloat(Cursor cursor, String columnName) {
    int index = cursor.getColumnIndex(columnName);
    return index == -1 ? 0.0f : cursor.getFloat(index);
  }

  @Override
  public int getInt(Cursor cursor, String columnName) {
    int index = cursor.getColumnIndex(columnName);
    return index == -1 ? 0 : cursor.getInt(index);
  }

  @Override
  public long getLong(Cursor cursor, String columnName) {
    int index = cursor.getColumnIndex(columnName);
    return index == -1 ? 0 : cursor.getLong(index);
  }

  @Override
  public short getShort(Cursor cursor, String columnName) {
    int index = cursor.getColumnIndex(columnName);
    return index == -1 ? 0 : cursor.getShort(index);
  }

  @Override
  public String getString(Cursor cursor, String columnName) {
    int index = cursor.getColumnIndex(columnName);
    return index == -1 ? null : cursor.getString(index);
  }

}
