/*
 * Builds fake collection results for tests: a MatrixCursor with the common column projection and
 * one row per requested result. Each row carries the example ID from the COLUMN_ID field's
 * ColumnSpec annotation, the type filter taken from the query, and the row's position.
 */
package com.google.tv.alf.data.testing;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.tv.alf.data.ColumnSpec;
import com.google.tv.alf.data.DataProviderContract;
import com.google.tv.alf.data.EntityType;

/**
 * {@link AutoMockCollectionFactory} generates default collection data
 * for a collection query {@link Uri}.
 */
public class AutoMockCollectionFactory {

  static final int DEFAULT_NUMBER_OF_RESULTS = 40;
  
  /**
   * Constructs and returns a new {@link MatrixCursor} for the specified
   * collection query.
   * 
   * @param uri the collection query, optionally carrying a limit and a type
   * @return A new {@link Cursor}
   */
  public static Cursor getCollection(Uri uri) {

    // Without a LIMIT parameter the cursor gets 40 rows. A non-numeric value throws
    // NumberFormatException, and zero or a negative value gives an empty cursor. A LIMIT of 3
    // gives rows at positions 0, 1 and 2.
    String limitString = uri.getQueryParameter(DataProviderContract.CollectionFilter.LIMIT.toString());
    int limit;

    if (limitString == null) {
      limit = DEFAULT_NUMBER_OF_RESULTS;
    } else {
      limit = Integer.parseInt(limitString);
    }

    MatrixCursor result = new MatrixCursor(EntityType.COMMON_COLUMN_PROJECTIONS);

    for (int i = 0; i < limit; i++) {
      result.addRow(getResultRow(uri, i));
    }

    return result;
  }


  private static Object[] getResultRow(Uri uri, int position) {

    try {

      // Every row gets the same ID, and only the position column differs. The type is null when
      // the query has no TYPE parameter. The five values must follow the order of
      // COMMON_COLUMN_PROJECTIONS.
      return new Object[] {
              EntityType.class.getField("COLUMN_ID").getAnnotation(ColumnSpec.class)
                      .example(),
              uri.getQueryParameter(DataProviderContract.CollectionFilter.TYPE.toString()), position, null,
              null};

    } catch (NoSuchFieldException e) {
      // Reached only if EntityType has no public COLUMN_ID field. The exception is rethrown
      // unchecked, so callers need not declare it.
      throw new RuntimeException(e);
    }
  }

}
