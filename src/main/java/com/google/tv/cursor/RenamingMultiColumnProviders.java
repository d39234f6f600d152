/*
 * Exposes a cursor's columns under visible names and maps each visible name back to the name the
 * cursor actually holds before reading it. The factory strips a shared prefix from the given
 * column names to form the visible names, and its subclass adds the prefix back in
 * toDecoratedColumnName. Each getter reads through the decorated name and throws if the column is
 * absent, except isNull.
 */
package com.google.tv.cursor;

import android.database.Cursor;

import com.google.common.base.Preconditions;

public abstract class RenamingMultiColumnProviders implements IMultiColumnProvider {

  private final String[] mVisibleColumnNames;

  /**
   * Private, so instances come only from the static factory's subclass.
   */
  private RenamingMultiColumnProviders(String[] visibleColumnNames) {
    mVisibleColumnNames = Preconditions.checkNotNull(visibleColumnNames, "visibleColumnNames");
  }

  @Override
  public String[] getColumnNames(Cursor cursor) {
    // Returns the stored array itself, so a caller that changes it alters later results.
    return mVisibleColumnNames;
  }

  public static IMultiColumnProvider createStrippedPrefixColumnProvider(final String prefix, String[] decoratedColumnNames) {
    String[] visibleNames = new String[decoratedColumnNames.length];
    for (int i = 0; i < decoratedColumnNames.length; i++) {
      String decoratedColumnName = decoratedColumnNames[i];
      Preconditions.checkNotNull(decoratedColumnName, "decoratedColumnName");
      // For example, prefix "sub_" and name "sub_title" give the visible name "title"; a name
      // lacking the prefix throws IllegalArgumentException.
      Preconditions.checkArgument(decoratedColumnName.startsWith(prefix), "column name [%s] should start with [%s] but not", decoratedColumnName, prefix);
      visibleNames[i] = decoratedColumnName.substring(prefix.length());
    }
    return new RenamingMultiColumnProviders(visibleNames) {

      @Override
      String toDecoratedColumnName(String name) {
        // Reverses the stripping, so "title" becomes "sub_title" again.
        return prefix + name;
      }
    };
  }

  @Override
  public int getType(Cursor cursor, String column) {
    return cursor.getType(cursor.getColumnIndexOrThrow(toDecoratedColumnName(column)));
  }

  @Override
  public boolean isNull(Cursor cursor, String column) {
    // getColumnIndex returns -1 for an absent column, which is reported as null instead of
    // throwing.
    int columnIndex = cursor.getColumnIndex(toDecoratedColumnName(column));
    return columnIndex == -1 || cursor.isNull(columnIndex);
  }

  @Override
  public byte[] getBlob(Cursor cursor, String column) {
    return cursor.getBlob(cursor.getColumnIndexOrThrow(toDecoratedColumnName(column)));
  }

  @Override
  public double getDouble(Cursor cursor, String column) {
    return cursor.getDouble(cursor.getColumnIndexOrThrow(toDecoratedColumnName(column)));
  }

  @Override
  public float getFloat(Cursor cursor, String column) {
    return cursor.getFloat(cursor.getColumnIndexOrThrow(toDecoratedColumnName(column)));
  }

  @Override
  public int getInt(Cursor cursor, String column) {
    return cursor.getInt(cursor.getColumnIndexOrThrow(toDecoratedColumnName(column)));
  }

  @Override
  public long getLong(Cursor cursor, String column) {
    return cursor.getLong(cursor.getColumnIndexOrThrow(toDecoratedColumnName(column)));
  }

  @Override
  public short getShort(Cursor cursor, String column) {
    return cursor.getShort(cursor.getColumnIndexOrThrow(toDecoratedColumnName(column)));
  }

  @Override
  public String getString(Cursor cursor, String column) {
    return cursor.getString(cursor.getColumnIndexOrThrow(toDecoratedColumnName(column)));
  }

  /**
   * Every getter relies on this to map a visible name to the underlying cursor's column name.
   */
  abstract String toDecoratedColumnName(String column);
}
