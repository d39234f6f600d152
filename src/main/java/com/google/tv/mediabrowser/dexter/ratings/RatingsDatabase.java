/*
 * Persists ratings in a SQLite table with one row per entity, keyed by the unique ITEM_ID column,
 * and mirrors every row in an in-memory map. The map is filled from all rows on first use. After
 * that, each add or remove writes to the map and the table together, while getPendingRatings
 * queries the table rather than the map. Status is stored as its enum ordinal. The database is
 * opened lazily and reopened whenever it is found closed.
 */
package com.google.tv.mediabrowser.dexter.ratings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.common.collect.Lists;
import com.google.tv.mediabrowser.MyLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class persists ratings locally in a database, mirrored by an in-memory cache. Pending
 * ratings are stored with a status of {@code RatingStatus#STATUS_PENDING}.
 */
public class RatingsDatabase {

  private static final String TAG = RatingsDatabase.class.getSimpleName();

  private final Context mContext;
  private SQLiteDatabase mDb;

  /**
   * Null until first loaded; keyed by entity id.
   */
  private Map<String, RatingItem> mCache;

  public RatingsDatabase(Context context) {
    this.mContext = context;
  }

  private Map<String, RatingItem> getCache() {
    initializeCacheIfNecessary();
    return mCache;
  }

  public void initializeCacheIfNecessary() {
    // mCache is assigned before the query runs, so if loading throws, later calls keep the partly
    // filled map and do not reload.
    if (mCache == null) {
      mCache = new HashMap<String, RatingItem>();
      Cursor cursor = null;
      try {
        cursor = getDatabase().query("RATINGS", new String[] { "ITEM_ID", "STATUS", "VALUE",
                "CHANGE_TIME", "URI" }, null, null, null, null, null);
        while (cursor.moveToNext()) {
          String itemId = cursor.getString(0);
          // Column indexes follow the projection (0 id, 1 status, 2 value, 3 change time, 4 URI),
          // while the constructor takes id, status, URI, time and value in that order.
          mCache.put(itemId, new RatingItem(itemId,
              RatingItem.RatingStatus.values()[cursor.getInt(1)],
              cursor.getString(4),
              cursor.getLong(3),
              cursor.getInt(2)));
        }
        MyLog.d(this, "Populated rating cache with " + cursor.getCount() + " ratings");
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  public void addRating(RatingItem rating) {
    getCache().put(rating.getEntityId(), rating);

    ContentValues values = new ContentValues();
    values.put("ITEM_ID", rating.getEntityId());
    values.put("STATUS", rating.getStatus().ordinal());
    values.put("VALUE", rating.getValue());
    values.put("CHANGE_TIME", rating.getChangeDate());
    values.put("URI", rating.getRequestUri());

    // ITEM_ID is UNIQUE, so replace deletes any existing row for this entity before inserting, and
    // a repeated add overwrites the rating.
    getDatabase().replace("RATINGS", "_id", values);
  }

  public void removeRating(String entityId) {
    getCache().remove(entityId);
    // An unknown id leaves both the map and the table unchanged.
    getDatabase().delete("RATINGS", "ITEM_ID=?", new String[] { entityId });
  }

  public void removeRating(RatingItem rating) {
    removeRating(rating.getEntityId());
  }

  public void addRating(String entityId, String requestUri, int value) {
    RatingItem rating = new RatingItem(entityId, RatingItem.RatingStatus.STATUS_PENDING,
        requestUri, System.currentTimeMillis(), value);
    addRating(rating);
  }

  public void addRepopulatedRating(String entityId, String requestUri, int value) {
    RatingItem rating = new RatingItem(entityId, RatingItem.RatingStatus.STATUS_UPDATED,
        requestUri, System.currentTimeMillis(), value);
    addRating(rating);
  }

  /**
   * Reads only the map; returns null when the entity has no rating.
   */
  public RatingItem findRating(String entityId) {
    return getCache().get(entityId);
  }

  public RatingItem[] getPendingRatings() {
    List<RatingItem> ratings = Lists.newArrayList();
    Cursor cursor = null;

    try {
      // STATUS_PENDING has ordinal 0, so the filter reads STATUS=0.
      String selection = "STATUS=" + RatingItem.RatingStatus.STATUS_PENDING.ordinal();
      cursor = getDatabase().query("RATINGS", new String[] { "ITEM_ID", "STATUS", "VALUE",
              "CHANGE_TIME", "URI" }, selection, null, null, null, null);

      while (cursor.moveToNext()) {
        String itemId = cursor.getString(0);
        ratings.add(new RatingItem(itemId, RatingItem.RatingStatus.values()[cursor.getInt(1)],
            cursor.getString(4),
            cursor.getLong(3),
            cursor.getInt(2)));
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // The returned items are new objects, separate from the cached instances, so calling setStatus
    // on them does not touch the cache.
    return ratings.toArray(new RatingItem[ratings.size()]);
  }

  public void clean() {
    // If the cache was not loaded yet, getCache loads it from the just-emptied table before
    // clearing it.
    getDatabase().execSQL("DELETE FROM RATINGS");
    getCache().clear();
  }

  public void removePendingRatings() {
    // Pending rows are gathered first, then each one is removed from both the map and the table.
    RatingItem[] ratings = getPendingRatings();
    for (RatingItem rating : ratings) {
      removeRating(rating);
    }
  }

  public SQLiteDatabase getDatabase() {
    // A new helper opens the database whenever none is held or the held one has been closed.
    if (mDb == null || !mDb.isOpen()) {
      mDb = new DatabaseHelper(mContext).getWritableDatabase();
    }
    return mDb;
  }

  private static class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
      // Database file name ratings, schema version 2.
      super(context, "ratings", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      Log.i(TAG, "Creating database");
      String createCachedItem = "CREATE TABLE RATINGS (_id INTEGER PRIMARY KEY, "
          + "STATUS INTEGER," + "ITEM_ID TEXT UNIQUE," + "VALUE INTEGER,"
          + "CHANGE_TIME INTEGER, " + "URI TEXT" + ");";
      db.execSQL(createCachedItem);

      db.execSQL("CREATE INDEX RATINGS__id_index on RATINGS(_id);");
      db.execSQL("CREATE INDEX RATINGS_ITEM_ID_index on RATINGS(ITEM_ID);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Any version change drops the table, which discards every stored rating, then recreates it
      // empty.
      db.execSQL("DROP TABLE RATINGS;");
      onCreate(db);
    }
  }
}
