/*
 * Implements the provider's helper contract over one SQLite table, sending all SQL work through a
 * DatabaseProxy so the database access is supplied separately. Queries are built with
 * SQLiteQueryBuilder from the fixed table, projection map and group-by. The default sort order is
 * used when the caller gives none, and the resulting SQL runs with the caller's selection args.
 * Each mutation first passes checkMutability, then goes to the proxy, then calls afterMutation
 * with the affected row count, a hook subclasses may override.
 */
package com.google.tv.contentprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Map;

public class SqliteProviderHelper implements SimpleContentProvider.ProviderHelper {

  /**
   * The narrow set of database operations this helper needs, so the class is independent of how
   * the database is opened.
   */
  interface DatabaseProxy {
    Cursor query(String sql, String[] selectionArgs);

    long insert(String table, ContentValues values) throws SQLException;

    int update(String table, ContentValues values, String selection, String[] selectionArgs);

    int delete(String table, String selection, String[] selectionArgs);
  }

  protected final DatabaseProxy mDatabaseProxy;
  protected final String mTableName;
  protected final String mDefaultGroupBy;
  protected final String mDefaultSortOrder;
  protected final String mMimeSubType;
  /**
   * When non-null, it maps requested column names to SQL expressions in queries, and it also makes
   * every mutation throw.
   */
  protected final Map<String, String> mProjectionMap;
  protected final boolean mMutable;

  SqliteProviderHelper(
      DatabaseProxy databaseProxy,
      String tableName,
      String defaultGroupBy,
      String defaultSortOrder,
      String mimeSubType,
      Map<String, String> projectionMap,
      boolean mutable) {
    mDatabaseProxy = databaseProxy;
    mTableName = tableName;
    mDefaultGroupBy = defaultGroupBy;
    mDefaultSortOrder = defaultSortOrder;
    mMimeSubType = mimeSubType;
    mProjectionMap = projectionMap;
    mMutable = mutable;
  }

  @Override
  public String getMimeSubType() {
    return mMimeSubType;
  }

  @Override
  public Cursor query(
      Uri uri, String[] projectionIn, String selection, String[] selectionArgs, String sortOrder,
      String limit) {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    builder.setTables(mTableName);
    builder.setProjectionMap(mProjectionMap);
    String sort = (sortOrder == null) ? mDefaultSortOrder : sortOrder;
    // Having is always null, and limit is passed on exactly as it came from the URI.
    String sql = builder.buildQuery(projectionIn, selection, mDefaultGroupBy, null, sort, limit);
    Cursor cursor = mDatabaseProxy.query(sql, selectionArgs);
    return cursor;
  }

  @Override
  public long insert(ContentValues values) {
    checkMutability();
    long id = mDatabaseProxy.insert(mTableName, values);
    // An insert counts as one row; if the proxy throws SQLException, afterMutation is not reached.
    afterMutation(1);
    return id;
  }

  @Override
  public int update(ContentValues values, String selection, String[] selectionArgs) {
    checkMutability();
    int rowCount = mDatabaseProxy.update(mTableName, values, selection, selectionArgs);
    afterMutation(rowCount);
    return rowCount;
  }

  @Override
  public int delete(String selection, String[] selectionArgs) {
    checkMutability();
    int rowCount = mDatabaseProxy.delete(mTableName, selection, selectionArgs);
    afterMutation(rowCount);
    return rowCount;
  }

  /**
   * Runs only after the proxy call returns; it does nothing by default.
   */
  protected void afterMutation(int rowCount) {}

  protected void checkMutability() {
    // Mutation is allowed only when the mutable flag is set and no projection map is configured.
    if (!mMutable || mProjectionMap != null) {
      throw new UnsupportedOperationException("Provider does not support mutation.");
    }
  }
}
