/*
 * Rows live only in an in-memory database rebuilt from the catalogue file on each onCreate, so
 * inserts and updates last only as long as the process, and the URI never selects a table or a
 * row.
 */
package hoststub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import backendstub.Catalogue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * Base of the stand-ins for the TV platform's content providers: one table in an in-memory SQLite
 * database, filled from the backend stand-in's catalogue (stubs/backendstub/catalogue.json),
 * queried with the caller's SQL selection and order, and added to or updated with a notification
 * to the URI's observers, as the platform's providers are.
 */
abstract class HostTable extends ContentProvider {
  private final String mColumns;
  private SQLiteDatabase mDb;

  /** @param columns the table's column definitions, e.g. "_id INTEGER PRIMARY KEY, name TEXT" */
  HostTable(String columns) {
    mColumns = columns;
  }

  /** The rows the platform holds for the catalogue's lineup and programs. */
  abstract List<ContentValues> rows(Catalogue catalogue);

  @Override
  public boolean onCreate() {
    mDb = SQLiteDatabase.create(null);
    mDb.execSQL("CREATE TABLE t (" + mColumns + ")");
    try {
      for (ContentValues row : rows(Catalogue.read(Catalogue.DEFAULT_FILE))) {
        mDb.insert("t", null, row);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args,
      String sortOrder) {
    return mDb.query("t", projection, selection, args, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    long id = mDb.insert("t", null, values);
    getContext().getContentResolver().notifyChange(uri, null);
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    int count = mDb.update("t", values, selection, args);
    if (count > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return count;
  }

  /** Nothing deletes these rows. */
  @Override
  public int delete(Uri uri, String selection, String[] args) {
    throw new UnsupportedOperationException();
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
