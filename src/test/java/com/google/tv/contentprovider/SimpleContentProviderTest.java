/*
 * Runs a SimpleContentProvider over an in-memory SQLite database. TestProvider registers a
 * writable helper for items and a read-only view whose projection map renames name to title. setUp
 * builds the provider through Robolectric, which calls onCreate, and then inserts c, a and b with
 * ids 1, 2 and 3. The tests cover insert URIs and MIME types, how a query merges the selection, an
 * id path segment and the where and limit parameters, and the rejection of item-URI inserts,
 * unknown URIs and writes through the view.
 */
package com.google.tv.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.common.collect.ImmutableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleContentProviderTest {
  private static final Uri ITEMS = Uri.parse("content://test.provider/items");
  private static final Uri VIEW = Uri.parse("content://test.provider/view");

  /** Serves table "items" through a mutable helper and a projection-mapped read-only view. */
  public static class TestProvider extends SimpleContentProvider {
    /**
     * create(null) gives an in-memory database that lives as long as this provider object.
     */
    final SQLiteDatabase mDb = SQLiteDatabase.create(null);

    @Override
    public boolean onCreate() {
      mDb.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY, name TEXT)");
      // The proxy forwards every helper call to mDb. insertOrThrow makes a failed insert raise
      // SQLException instead of returning -1.
      SqliteProviderHelper.DatabaseProxy proxy = new SqliteProviderHelper.DatabaseProxy() {
        @Override
        public Cursor query(String sql, String[] selectionArgs) {
          return mDb.rawQuery(sql, selectionArgs);
        }

        @Override
        public long insert(String table, ContentValues values) throws SQLException {
          return mDb.insertOrThrow(table, null, values);
        }

        @Override
        public int update(String table, ContentValues values, String selection, String[] args) {
          return mDb.update(table, values, selection, args);
        }

        @Override
        public int delete(String table, String selection, String[] args) {
          return mDb.delete(table, selection, args);
        }
      };
      // true marks the helper as writable. The "name" argument orders default queries, so rows
      // inserted as c, a, b read back as "abc", and "item" becomes the MIME subtype.
      addProviderHelper(ITEMS, true,
          new SqliteProviderHelper(proxy, "items", null, "name", "item", null, true));
      // Registered with false and given a projection map, this helper serves reads only, and the
      // delete test expects UnsupportedOperationException.
      addProviderHelper(VIEW, false, new SqliteProviderHelper(proxy, "items", null, null, "view",
          ImmutableMap.of("_id", "_id", "title", "name AS title"), true));
      return true;
    }
  }

  private TestProvider mProvider;

  @Before
  public void setUp() {
    mProvider = Robolectric.buildContentProvider(TestProvider.class).create().get();
    // Insertion order fixes the ids: 1 is c, 2 is a, 3 is b.
    for (String name : new String[] {"c", "a", "b"}) {
      ContentValues values = new ContentValues();
      values.put("name", name);
      mProvider.insert(ITEMS, values);
    }
  }

  /**
   * Joins the name of every row left in the cursor, giving "" for an empty cursor.
   */
  private static String names(Cursor c) {
    StringBuilder names = new StringBuilder();
    while (c.moveToNext()) {
      names.append(c.getString(c.getColumnIndexOrThrow("name")));
    }
    return names.toString();
  }

  @Test
  public void insertReturnsTheItemUriAndTypesTellItemsFromDirectories() {
    ContentValues values = new ContentValues();
    values.put("name", "d");
    // The fourth row gets id 4, which is appended to the table URI.
    assertEquals(Uri.parse("content://test.provider/items/4"), mProvider.insert(ITEMS, values));
    assertEquals("vnd.android.cursor.dir/item", mProvider.getType(ITEMS));
    assertEquals("vnd.android.cursor.item/item", mProvider.getType(Uri.withAppendedPath(ITEMS, "4")));
    assertNull(mProvider.getType(Uri.parse("content://test.provider/other")));
  }

  @Test
  public void queryCombinesSelectionIdWhereParameterAndLimit() {
    assertEquals("abc", names(mProvider.query(ITEMS, null, null, null, null)));
    // The where parameter drops a, which leaves b and c in name order, and limit 1 keeps only b.
    Uri filtered = ITEMS.buildUpon().appendQueryParameter("where", "name != 'a'")
        .appendQueryParameter("limit", "1").build();
    assertEquals("b", names(mProvider.query(filtered, null, null, null, null)));
    // Id 1 is row c. The caller's selection name = 'a' is combined with the id, so no row matches.
    assertEquals("", names(mProvider.query(Uri.withAppendedPath(ITEMS, "1"), null,
        "name = ?", new String[] {"a"}, null)));
    assertEquals("c", names(mProvider.query(Uri.withAppendedPath(ITEMS, "1"), null,
        null, null, null)));
    // The sort uses the alias title from the projection map, and descending order puts c first.
    Cursor view = mProvider.query(VIEW, new String[] {"title"}, null, null, "title DESC");
    view.moveToFirst();
    assertEquals("c", view.getString(0));
  }

  @Test
  public void updateAndDeleteOfAnItemUriTouchOnlyThatRow() {
    ContentValues values = new ContentValues();
    values.put("name", "z");
    // Id 2 (a) becomes z and id 1 (c) is deleted, which leaves b and z.
    assertEquals(1, mProvider.update(Uri.withAppendedPath(ITEMS, "2"), values, null, null));
    assertEquals(1, mProvider.delete(Uri.withAppendedPath(ITEMS, "1"), null, null));
    assertEquals("bz", names(mProvider.query(ITEMS, null, null, null, null)));
  }

  @Test(expected = IllegalArgumentException.class)
  public void insertIntoAnItemUriIsRejected() {
    mProvider.insert(Uri.withAppendedPath(ITEMS, "1"), new ContentValues());
  }

  @Test(expected = IllegalArgumentException.class)
  public void unknownUriIsRejected() {
    mProvider.query(Uri.parse("content://test.provider/other"), null, null, null, null);
  }

  @Test(expected = UnsupportedOperationException.class)
  public void projectionMappedHelperIsReadOnly() {
    mProvider.delete(VIEW, null, null);
  }
}
