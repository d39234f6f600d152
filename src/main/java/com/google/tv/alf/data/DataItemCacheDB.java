/*
 * Keeps a local SQLite cache of DataItem metadata in one table, one row per item, tagged with its
 * data source uri and category. DatabaseHelper creates the table and drops it on any version
 * change. The public methods reach the table through the private query, insert, update and delete
 * helpers, except where a caller passes an open SQLiteDatabase so the work joins that caller's
 * transaction. Writes enter through cacheItem, updateCache or cacheBulkItem, and reads go through
 * query, which limits projections to the columns in sCacheProjectionMap. Expiration dates are
 * compared in milliseconds and end times in seconds.
 */
package com.google.tv.alf.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.tv.alf.config.Feature;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.dexter.DexterFolderItem;
import com.google.tv.mediabrowser.dexter.service.DexterConstants;
import com.google.tv.raffaello.util.Clock;
import com.google.tv.tvsearch.proto.Common;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Instances hold only the open helper and a context; the column names, the projection map and the
 * schema are static and shared by every instance.
 */
public class DataItemCacheDB {
  private static final String DATABASE_NAME = "data_item_cache.db";
  /**
   * Raising this number makes onUpgrade drop and recreate the table on existing installs, so any
   * schema change in onCreate needs a new value, and every cached row is lost each time it
   * changes.
   */
  private static final int DATABASE_VERSION = 19;
  private static final String CACHE_TABLE_NAME = "cache_entities";

  private static final String TAG = DataItemCacheDB.class.getSimpleName();

  // Columns returned by the cache queries.
  public static final String[] COLUMNS =
      { CachedEntity.ENTITY_ID,
        CachedEntity.ENTITY_URI,
        CachedEntity.ENTITY_TYPE,
        CachedEntity.ENTITY_CATEGORY,
        CachedEntity.ENTITY_CALLSIGN_FIELD,
        CachedEntity.ENTITY_CHANNEL_CALL_NUMBER,
        CachedEntity.ENTITY_NAME,
        CachedEntity.ENTITY_DESCRIPTION,
        CachedEntity.ENTITY_ALF_URI,
        CachedEntity.ENTITY_THUMBNAIL_URL,
        CachedEntity.ENTITY_START_TIME,
        CachedEntity.ENTITY_END_TIME,
        CachedEntity.ENTITY_RELEASE_YEAR,
        CachedEntity.ENTITY_ORIGINAL_AIR_DATE,
        CachedEntity.ENTITY_QUALITY,
        CachedEntity.ENTITY_LIVE_TV_URI_FIELD,
        CachedEntity.ENTITY_EXPIRATION_DATE,
        CachedEntity.ENTITY_ROOT_ID,
        CachedEntity.ENTITY_VARIANT_ID,
        CachedEntity.ENTITY_EPISODE_ROOT_ID,
        CachedEntity.ENTITY_EPISODE_VARIANT_ID,
        CachedEntity.ENTITY_SERIES_ROOT_ID,
        CachedEntity.ENTITY_SERIES_VARIANT_ID,
        CachedEntity.ENTITY_NETWORK_NAME,
        CachedEntity.ENTITY_STATION_ID
      };

  // Database table definition
  public static class CachedEntity implements BaseColumns {
    /**
     * Same name as BaseColumns._ID and backs the autoincrement primary key, but it is not a key of
     * sCacheProjectionMap, which query uses to map requested columns.
     */
    public static final String ENTITY_COLUMN_ID  = "_id";

    // a datasource identifier
    public static final String ENTITY_URI        = "entity_uri";
    // the entity id
    public static final String ENTITY_ID         = "entity_id";
    // the entity type
    public static final String ENTITY_TYPE       = "type";
    // the entity category
    public static final String ENTITY_CATEGORY   = "category";
    // the entity call sign
    public static final String ENTITY_CALLSIGN_FIELD = "callsign_field";
    // the entity channel call number
    public static final String ENTITY_CHANNEL_CALL_NUMBER = "channel_number";
    // the entity title
    public static final String ENTITY_NAME = "name";
    // The entity description.
    public static final String ENTITY_DESCRIPTION = "description";
    // the entity Alf URI
    public static final String ENTITY_ALF_URI    = "alf_uri";
    // the entity live tv uri
    public static final String ENTITY_LIVE_TV_URI_FIELD = "liveuri";
    // the entity thumbnail URL
    public static final String ENTITY_THUMBNAIL_URL    = "thumbnail_url";
    // the entity start time
    public static final String ENTITY_START_TIME = "start";
    // the tv show or movie release date
    public static final String ENTITY_RELEASE_YEAR = "release_year";
    // the program original air date
    public static final String ENTITY_ORIGINAL_AIR_DATE = "original_air_date";
    // the entity end time
    public static final String ENTITY_END_TIME = "end";
    // the entity quality
    public static final String ENTITY_QUALITY = "quality";
    // Date that this entity data needs to be refreshed.
    public static final String ENTITY_EXPIRATION_DATE = "exp_date";
    // Root ID
    public static final String ENTITY_ROOT_ID = "root_id";
    // Variant ID
    public static final String ENTITY_VARIANT_ID = "variant_id";
    /**
     * Episode and series root and variant ids, which cacheItem writes only when the item's
     * metadata carries them.
     */
    public static final String ENTITY_EPISODE_ROOT_ID = "episode_root_id";
    public static final String ENTITY_EPISODE_VARIANT_ID = "episode_variant_id";
    public static final String ENTITY_SERIES_ROOT_ID = "series_root_id";
    public static final String ENTITY_SERIES_VARIANT_ID = "series_variant_id";
    /**
     * The network name comes from DexterFolderItem.getNetworkName and is stored only for items
     * that have children; the station id comes from the stationid metadata.
     */
    public static final String ENTITY_NETWORK_NAME = "network_name";
    public static final String ENTITY_STATION_ID = "station_id";
  }

  /**
   * Identity map from each queryable column name to itself; query hands it to SQLiteQueryBuilder,
   * so a new column has to be added here as well as to the schema before callers can select it.
   */
  private static final HashMap<String, String> sCacheProjectionMap;

  static {
    sCacheProjectionMap = new HashMap<String, String>();
    sCacheProjectionMap.put(CachedEntity.ENTITY_ID, CachedEntity.ENTITY_ID);
    sCacheProjectionMap.put(CachedEntity.ENTITY_URI, CachedEntity.ENTITY_URI);
    sCacheProjectionMap.put(CachedEntity.ENTITY_TYPE, CachedEntity.ENTITY_TYPE);
    sCacheProjectionMap.put(CachedEntity.ENTITY_CATEGORY, CachedEntity.ENTITY_CATEGORY);
    sCacheProjectionMap.put(CachedEntity.ENTITY_CHANNEL_CALL_NUMBER,
        CachedEntity.ENTITY_CHANNEL_CALL_NUMBER);
    sCacheProjectionMap.put(CachedEntity.ENTITY_CALLSIGN_FIELD,
        CachedEntity.ENTITY_CALLSIGN_FIELD);
    sCacheProjectionMap.put(CachedEntity.ENTITY_NAME, CachedEntity.ENTITY_NAME);
    sCacheProjectionMap.put(CachedEntity.ENTITY_DESCRIPTION, CachedEntity.ENTITY_DESCRIPTION);
    sCacheProjectionMap.put(CachedEntity.ENTITY_ALF_URI, CachedEntity.ENTITY_ALF_URI);
    sCacheProjectionMap.put(CachedEntity.ENTITY_THUMBNAIL_URL, CachedEntity.ENTITY_THUMBNAIL_URL);
    sCacheProjectionMap.put(CachedEntity.ENTITY_EXPIRATION_DATE,
        CachedEntity.ENTITY_EXPIRATION_DATE);
    sCacheProjectionMap.put(CachedEntity.ENTITY_START_TIME, CachedEntity.ENTITY_START_TIME);
    sCacheProjectionMap.put(CachedEntity.ENTITY_END_TIME, CachedEntity.ENTITY_END_TIME);
    sCacheProjectionMap.put(CachedEntity.ENTITY_RELEASE_YEAR,
        CachedEntity.ENTITY_RELEASE_YEAR);
    sCacheProjectionMap.put(CachedEntity.ENTITY_ORIGINAL_AIR_DATE,
        CachedEntity.ENTITY_ORIGINAL_AIR_DATE);
    sCacheProjectionMap.put(CachedEntity.ENTITY_QUALITY, CachedEntity.ENTITY_QUALITY);
    sCacheProjectionMap.put(CachedEntity.ENTITY_LIVE_TV_URI_FIELD,
        CachedEntity.ENTITY_LIVE_TV_URI_FIELD);
    sCacheProjectionMap.put(CachedEntity.ENTITY_ROOT_ID, CachedEntity.ENTITY_ROOT_ID);
    sCacheProjectionMap.put(CachedEntity.ENTITY_VARIANT_ID, CachedEntity.ENTITY_VARIANT_ID);
    sCacheProjectionMap.put(CachedEntity.ENTITY_EPISODE_ROOT_ID,
        CachedEntity.ENTITY_EPISODE_ROOT_ID);
    sCacheProjectionMap.put(CachedEntity.ENTITY_EPISODE_VARIANT_ID,
        CachedEntity.ENTITY_EPISODE_VARIANT_ID);
    sCacheProjectionMap.put(CachedEntity.ENTITY_SERIES_ROOT_ID,
        CachedEntity.ENTITY_SERIES_ROOT_ID);
    sCacheProjectionMap.put(CachedEntity.ENTITY_SERIES_VARIANT_ID,
        CachedEntity.ENTITY_SERIES_VARIANT_ID);
    sCacheProjectionMap.put(CachedEntity.ENTITY_NETWORK_NAME, CachedEntity.ENTITY_NETWORK_NAME);
    sCacheProjectionMap.put(CachedEntity.ENTITY_STATION_ID, CachedEntity.ENTITY_STATION_ID);
  }

  /**
   * Owns the schema of the cache file; the database is opened lazily by the first
   * getReadableDatabase or getWritableDatabase call.
   */
  private static class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // The five NOT NULL columns (entity id, uri, category, name and alf uri) must be present in
      // every insert or SQLite rejects the row; start, end, original air date and expiration are
      // stored as integers, and no column has a default, so anything left out of an insert is
      // NULL.
      db.execSQL("CREATE TABLE if not exists " + CACHE_TABLE_NAME +
          " (" + CachedEntity.ENTITY_COLUMN_ID + " integer primary key autoincrement," +
          CachedEntity.ENTITY_ID + " VARCHAR(255) NOT NULL," +
          CachedEntity.ENTITY_URI + " VARCHAR(255) NOT NULL," +
          CachedEntity.ENTITY_TYPE + " INTEGER," +
          CachedEntity.ENTITY_CATEGORY + " VARCHAR(255) NOT NULL," +
          CachedEntity.ENTITY_NAME + " VARCHAR(255) NOT NULL," +
          CachedEntity.ENTITY_ALF_URI + " VARCHAR(255) NOT NULL," +
          CachedEntity.ENTITY_CHANNEL_CALL_NUMBER + " VARCHAR(255)," +
          CachedEntity.ENTITY_NETWORK_NAME + " VARCHAR(255)," +
          CachedEntity.ENTITY_STATION_ID + " VARCHAR(255)," +
          CachedEntity.ENTITY_CALLSIGN_FIELD + " VARCHAR(255)," +
          CachedEntity.ENTITY_QUALITY + " VARCHAR(255)," +
          CachedEntity.ENTITY_THUMBNAIL_URL + " TEXT," +
          CachedEntity.ENTITY_LIVE_TV_URI_FIELD + " TEXT," +
          CachedEntity.ENTITY_DESCRIPTION + " TEXT," +
          CachedEntity.ENTITY_START_TIME + " BIGINT," +
          CachedEntity.ENTITY_END_TIME + " BIGINT," +
          CachedEntity.ENTITY_RELEASE_YEAR + " VARCHAR(255)," +
          CachedEntity.ENTITY_ROOT_ID + " VARCHAR(255)," +
          CachedEntity.ENTITY_VARIANT_ID + " VARCHAR(255)," +
          CachedEntity.ENTITY_EPISODE_ROOT_ID + " VARCHAR(255)," +
          CachedEntity.ENTITY_EPISODE_VARIANT_ID + " VARCHAR(255)," +
          CachedEntity.ENTITY_SERIES_ROOT_ID + " VARCHAR(255)," +
          CachedEntity.ENTITY_SERIES_VARIANT_ID + " VARCHAR(255)," +
          CachedEntity.ENTITY_ORIGINAL_AIR_DATE + " BIGINT," +
          CachedEntity.ENTITY_EXPIRATION_DATE + " BIGINT" +
          ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
          + newVersion + ", which will destroy all old data");

      // No migration is attempted: every upgrade discards all cached rows and rebuilds the table
      // from onCreate, so the cache starts empty.
      db.execSQL("DROP TABLE IF EXISTS " + CACHE_TABLE_NAME);
      onCreate(db);
    }
  }

  private final DatabaseHelper dbHelper;
  /**
   * Used only for the feature check in queryCachedItems.
   */
  private final Context mContext;

  /**
   * Creating the helper does not open or create the database file; that happens on the first query
   * or write.
   */
  public DataItemCacheDB(Context context) {
    dbHelper = new DatabaseHelper(context);
    mContext = context;
  }

  /**
   * A convenience method to insert a data item in an input URI into the user's
   * local cache.
   */
  public void cacheItem(String uri, String category, DataItem item, long exp_date_ms,
      SQLiteDatabase db) {
    // Falls back to the it metadata when the item has no name, e.g. an empty name with it set to
    // News gives the name News; the check below still rejects the item if both are empty.
    String name = item.getName();
    if (name == null || name.isEmpty()) name = item.getMetadataString("it");
    // Don't attempt to insert an item without id or category as keys since it will fail.
    if (item.getMetadataString("id") == null
        || uri == null
        || name == null
        || name.isEmpty()
        || category == null) {
      // Logs item.getName() rather than the fallback name and returns without writing, so a caller
      // cannot tell a skipped item from a stored one.
      Log.w(TAG, "Invalid data: " + item.getMetadataString("id") + ", " +
            uri + ", " + item.getName() + ", " + category);
      return;
    }

    String description = item.getMetadataString("descriptions");
    String turl = item.getMetadataString("turl");
    String start = item.getMetadataString("start_time");
    String end = item.getMetadataString("end_time");
    String channelCallSign = item.getMetadataString("callsign");
    String channelNumber = item.getMetadataString("channelnumber");
    String liveTvUri = item.getMetadataString("alflivetvuri");
    String quality = item.getMetadataString("quality");
    String year = item.getMetadataString("year");
    // Read as a Long, so a missing value stays null and putIfNotNull leaves the column unset.
    Long originalAirDateMs = item.getMetadataLong("original_air_date_ms");
    String alfUri = item.getMetadataString("alfuri");
    String stationId = item.getMetadataString("stationid");
    // Only items with children get a network name, and for them a missing quality is taken from
    // the first child.
    String networkName = null;
    if (item.getChildren() != null && item.getChildren().length > 0) {
      // Fall back to the quality of the first child item.
      if (quality == null) quality =
        item.getChildren()[0].getMetadataString("quality");
      networkName = DexterFolderItem.getNetworkName(item);
    }
    String rootId = item.getMetadataString("root_id");
    // The variant id column repeats the item's id metadata, the same value that goes into
    // entity_id.
    String variantId = item.getMetadataString("id");
    String seriesRootId = item.getMetadataString("seriesrootid");
    String seriesVariantId = item.getMetadataString("seriesvariantid");
    String episodeRootId = item.getMetadataString("episoderootid");
    String episodeVariantId = item.getMetadataString("episodevariantid");
    if (description == null) {
      // Some of the YouTube items do not end up with the description filled in, but in this case
      // they have subname filled in.
      description = item.getMetadataString("subname");
    }
    // A plain put stores an explicit NULL for a missing value, while the putIfNotNull helpers omit
    // the key; both leave the column NULL in the new row.
    ContentValues values = new ContentValues();
    values.put(DataItemCacheDB.CachedEntity.ENTITY_ID,
        item.getMetadataString("id"));
    values.put(DataItemCacheDB.CachedEntity.ENTITY_URI, uri);
    values.put(DataItemCacheDB.CachedEntity.ENTITY_TYPE, item.getType());
    values.put(DataItemCacheDB.CachedEntity.ENTITY_THUMBNAIL_URL, turl);
    values.put(DataItemCacheDB.CachedEntity.ENTITY_CATEGORY, category);
    values.put(DataItemCacheDB.CachedEntity.ENTITY_NAME, name);
    values.put(DataItemCacheDB.CachedEntity.ENTITY_DESCRIPTION, description);
    values.put(DataItemCacheDB.CachedEntity.ENTITY_ALF_URI, alfUri);
    values.put(DataItemCacheDB.CachedEntity.ENTITY_CALLSIGN_FIELD, channelCallSign);
    values.put(DataItemCacheDB.CachedEntity.ENTITY_CHANNEL_CALL_NUMBER, channelNumber);
    // Integer.parseInt throws NumberFormatException on non-numeric text or on a value beyond the
    // int range; the queries compare these columns with the current time in seconds.
    putIntegerIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_START_TIME, start);
    putIntegerIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_END_TIME, end);
    // An absolute time in milliseconds; reads keep the row only while it is later than
    // System.currentTimeMillis().
    values.put(DataItemCacheDB.CachedEntity.ENTITY_EXPIRATION_DATE, exp_date_ms);
    values.put(DataItemCacheDB.CachedEntity.ENTITY_LIVE_TV_URI_FIELD, liveTvUri);
    values.put(DataItemCacheDB.CachedEntity.ENTITY_QUALITY, quality);
    putIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_ROOT_ID, rootId);
    putIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_VARIANT_ID, variantId);
    putIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_EPISODE_ROOT_ID, episodeRootId);
    putIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_EPISODE_VARIANT_ID, episodeVariantId);
    putIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_SERIES_ROOT_ID, seriesRootId);
    putIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_SERIES_VARIANT_ID, seriesVariantId);
    putIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_RELEASE_YEAR, year);
    putIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_ORIGINAL_AIR_DATE, originalAirDateMs);
    putIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_NETWORK_NAME, networkName);
    putIfNotNull(values, DataItemCacheDB.CachedEntity.ENTITY_STATION_ID, stationId);

    // With a caller's database, as in cacheBulkItem, the row joins that transaction and a failed
    // insert only returns -1; without one, insert opens the writable database and throws
    // SQLException on failure.
    if (db != null) {
      db.insert(CACHE_TABLE_NAME, null, values);
    } else {
      insert(values);
    }
  }

  /**
   * A convenience method to update a cached item if it exists or inserting one into the
   * local cache.
   */
  public void updateCache(String uri, String category, DataItem item, long exp_date_ms) {
    // Only whether a row matches is used; the projected columns are never read.
    String[] projection = { DataItemCacheDB.CachedEntity.ENTITY_ID,
        DataItemCacheDB.CachedEntity.ENTITY_CATEGORY,
        DataItemCacheDB.CachedEntity.ENTITY_EXPIRATION_DATE };
    // Rows are matched on id, channel number, start time and category, the same keys
    // delete(DataItem) uses with its fixed category.
    String selection = DataItemCacheDB.CachedEntity.ENTITY_ID + " = ? AND "
        + DataItemCacheDB.CachedEntity.ENTITY_CHANNEL_CALL_NUMBER + " = ? AND "
        + DataItemCacheDB.CachedEntity.ENTITY_START_TIME + " = ? AND "
        + DataItemCacheDB.CachedEntity.ENTITY_CATEGORY + " = ?";
    // String.valueOf turns a missing field into the text null, which is then compared as that
    // literal string.
    String[] selectionArgs = {
        String.valueOf(item.getMetadataString("id")),
        String.valueOf(item.getMetadataString("channelnumber")),
        String.valueOf(item.getMetadataString("start_time")),
        String.valueOf(category) };
    // The caller gets no cursor back, so it is closed in the finally block whichever branch runs.
    Cursor cachedItem = query(projection, selection, selectionArgs, null, null);
    try {
      // If the item is not cached yet, insert it; otherwise refresh its expiration date.
      if (cachedItem == null || cachedItem.getCount() == 0) {
        cacheItem(uri, category, item, exp_date_ms, null);
      } else {
        ContentValues values = new ContentValues();
        values.put(DataItemCacheDB.CachedEntity.ENTITY_EXPIRATION_DATE, exp_date_ms);
        // The update reuses the lookup's selection, so every matching row gets the new expiration
        // date and no other column changes.
        update(values, selection, selectionArgs);
      }
    } finally {
      if (cachedItem != null) cachedItem.close();
    }
  }

  /**
   * Puts the value parsed as an integer if it is not null.
   */
  private void putIntegerIfNotNull(ContentValues values, String key, String value) {
    if (value != null) values.put(key, Integer.parseInt(value));
  }

  /**
   * String overload used for the ids, year, network name and station id; leaving the key out keeps
   * the column NULL in a new row.
   */
  private void putIfNotNull(ContentValues values, String key, String value) {
    if (value != null) values.put(key, value);
  }

  /**
   * Puts the value if it is not null.
   */
  private void putIfNotNull(ContentValues values, String key, Long value) {
    if (value != null) values.put(key, value);
  }

  /**
   * Runs on the readable database through SQLiteQueryBuilder with the projection map; a null
   * projection selects every mapped column. The caller owns the returned cursor and must close it,
   * and sortOrder may carry a LIMIT clause, as queryCachedRecentChannelItems does.
   */
  public Cursor query(String[] projection, String selection, String[] selectionArgs,
      String sortOrder, String limit) {
    SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
    qb.setTables(CACHE_TABLE_NAME);
    qb.setProjectionMap(sCacheProjectionMap);

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
    return c;
  }

  /**
   * Copies the values so the caller's object is left untouched, and turns SQLite's failure result
   * into an SQLException; any row id of 0 or less counts as a failure.
   */
  private long insert(ContentValues initialValues) {
    ContentValues values;
    if (initialValues != null) {
      values = new ContentValues(initialValues);
    } else {
      values = new ContentValues();
    }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    long rowId = db.insert(CACHE_TABLE_NAME, null, values);
    if (rowId > 0) {
      return rowId;
    }

    throw new SQLException("Failed to insert row " + initialValues);
  }

  /**
   * Returns the number of rows changed on the writable database.
   */
  private int update(ContentValues values, String where, String[] whereArgs) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int count = db.update(CACHE_TABLE_NAME, values, where, whereArgs);
    return count;
  }

  /**
   * Returns the number of rows removed; a null where clause removes every row in the table.
   */
  private int delete(String where, String[] whereArgs) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int count = db.delete(CACHE_TABLE_NAME, where, whereArgs);
    return count;
  }

  /**
   * Replaces all cached rows of uri with the grandchildren of dataItem in one transaction: each
   * child is a category whose id metadata names it, and that child's children are the items stored
   * under it. deleteOldEntries runs first on the same database, so the removal of old rows and the
   * insertion of new ones commit together. If anything throws, such as checkNotNull on a category
   * without an id or parseInt inside cacheItem, setTransactionSuccessful is skipped and
   * endTransaction rolls back the deletes as well.
   */
  public void cacheBulkItem(String uri, DataItem dataItem, long exp_date_ms) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    // Items of the recent category are not cached here.
    String recentCategory = String.valueOf(99998);

    try {
      db.beginTransaction();
      deleteOldEntries(uri, db);
      // Insert the items of every category into the database.
      for (DataItem categoryItem : dataItem.getChildren()) {
        String itemCategory = categoryItem.getMetadataString("id");
        Preconditions.checkNotNull(itemCategory);

        // A string comparison, so only a category id that is exactly the text 99998 is skipped.
        if (!recentCategory.equals(itemCategory)) {
          for (DataItem item : categoryItem.getChildren()) {
            cacheItem(uri, itemCategory, item, exp_date_ms, db);
          }
        }
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * A convenience method to return a cursor over the items of the given uri that are
   * still valid in the cache.
   */
  public Cursor queryCachedItems(String uri) {
    String[] projection = DataItemCacheDB.COLUMNS;

    // End times are stored in seconds and expiration dates in milliseconds, so two readings are
    // taken: e.g. at 5,000,000 ms the end limit is 5,000 s, while the expiration test uses
    // System.currentTimeMillis() directly.
    long endTimeLimit = TimeUnit.MILLISECONDS.toSeconds(Clock.SYSTEM.currentTimeMillis());
    // Default filter: rows of the uri that have no end time or end after now, and whose expiration
    // date is still in the future.
    String selection = CachedEntity.ENTITY_URI + " = ? AND " +
        "(" + CachedEntity.ENTITY_END_TIME + " IS NULL OR " +
              CachedEntity.ENTITY_END_TIME + " > \"" + endTimeLimit + "\")" +
        " AND " +
        CachedEntity.ENTITY_EXPIRATION_DATE + " > \"" + System.currentTimeMillis() + "\"";

    // With the YouTube content feature on, a row of the uri is kept either if it ends after now
    // and is unexpired, or if its category is above the TV_SERIES_MUSIC number, in which case end
    // and expiration are ignored; rows with no end time then pass only through the category test.
    if (Feature.YOUTUBE_CONTENT.isEnabled(mContext)) {
      selection = CachedEntity.ENTITY_URI + " = ? AND (" +
          "(" + CachedEntity.ENTITY_END_TIME + " > \"" + endTimeLimit + "\"" +
          " AND " +
          CachedEntity.ENTITY_EXPIRATION_DATE + " > \"" + System.currentTimeMillis() + "\")" +
              " OR " +
          CachedEntity.ENTITY_CATEGORY + " > "
          + Common.LiveTvGenreGroup.TV_SERIES_MUSIC.getNumber() + ")";
    }

    return query(projection, selection, new String[] { String.valueOf(uri) }, null, null);
  }

  /**
   * Reports whether any row exists for uri, expired or not, reading at most one row;
   * queryCachedItems may still return nothing for a uri reported as cached here.
   */
  public boolean isCached(String uri) {
    boolean isCached = false;
    String[] projection = DataItemCacheDB.COLUMNS;
    String selection = CachedEntity.ENTITY_URI + " = ?";
    Cursor cachedItem = null;
    try {
      cachedItem = query(projection, selection, new String[] { String.valueOf(uri) }, null, "1");
      if (cachedItem != null && cachedItem.getCount() != 0) {
        isCached = true;
      }
    } finally {
      if (cachedItem != null) cachedItem.close();
    }
    return isCached;
  }

  /**
   * A convenience method to shutdown the local cache.
   */
  public void shutdown() {
    // Closes any database the helper has opened.
    dbHelper.close();
  }

  /**
   * A convenience method to delete existing entries that are in the past and for the same uri as the
   * new entries.
   * @param uri The data source uri.
   */
  public void deleteOldEntries(String uri, SQLiteDatabase db) {
    // Expiration is compared in milliseconds and end time in seconds, matching how cacheItem
    // stores them.
    long currentTime = System.currentTimeMillis();
    long pastTimeLimit = TimeUnit.MILLISECONDS.toSeconds(Clock.SYSTEM.currentTimeMillis());
    // The three tests are joined by OR, so this removes every row of uri whatever its age, plus
    // expired or already ended rows of any uri; rows with no end time leave only through the other
    // two tests.
    String selection = CachedEntity.ENTITY_EXPIRATION_DATE + " < \"" + currentTime + "\" OR " +
        CachedEntity.ENTITY_END_TIME + " < \"" + pastTimeLimit + "\" OR " +
        CachedEntity.ENTITY_URI + " = ?";
    String[] selectionArgs = { String.valueOf(uri) };
    // With a caller's database the delete joins its transaction, as in cacheBulkItem.
    if (db != null) {
      db.delete(CACHE_TABLE_NAME, selection, selectionArgs);
    } else {
      delete(selection, selectionArgs);
    }
  }

  /**
   * A convenience method to delete all entries in the Recently Watched section of the database.
   */
  public void deleteAllRecents() {
    // Removes every row whose category is 99998 across all uris, with no arguments to bind.
    String selection = CachedEntity.ENTITY_CATEGORY + " = " + 99998;
    delete(selection, null);
  }

  /**
   * A convenience method to delete an item of the Recently Watched section from the database.
   *
   * @param entity The item to delete.
   */
  public void delete(DataItem entity) {
    // Matches the same id, channel number and start time as updateCache, but only within category
    // 99998, so copies of the item cached under other categories remain.
    String selection = CachedEntity.ENTITY_ID + " = ? AND "
        + CachedEntity.ENTITY_CHANNEL_CALL_NUMBER + " = ? AND "
        + CachedEntity.ENTITY_START_TIME + " = ? AND "
        + CachedEntity.ENTITY_CATEGORY
        + " = \"" +  99998 + "\"";
    String[] selectionArgs = {
        String.valueOf(entity.getMetadataString("id")),
        String.valueOf(entity.getMetadataString("channelnumber")),
        String.valueOf(entity.getMetadataString("start_time")) };
    delete(selection, selectionArgs);
  }

  /**
   * A convenience method to return the most recently watched channels.
   *
   * Returns at most 7 items of the given category that end after the padded current time
   * and have an expiration date in the future, latest expiration first.
   *
   * @param category The category in which to return the most recently watched items.
   */
  public Cursor queryCachedRecentChannelItems(String category) {
    String[] projection = DataItemCacheDB.COLUMNS;

    // Only keep programs that end after a half hour padding.
    long endTimeLimitWithPadding = TimeUnit.MILLISECONDS.toSeconds(Clock.SYSTEM.currentTimeMillis());
    // The limit is now in seconds plus the padding in seconds plus 20; e.g. at 5,000 s with a
    // 60,000 ms padding it is 5,000 + 60 + 20 = 5,080, so a program ending at 5,070 is dropped.
    endTimeLimitWithPadding +=
        TimeUnit.MILLISECONDS.toSeconds(DexterConstants.HALF_HOUR_PADDING_MILLIS) + 20;
    String selection = DataItemCacheDB.CachedEntity.ENTITY_CATEGORY + " = ? AND "
        + DataItemCacheDB.CachedEntity.ENTITY_END_TIME + " > \"" + endTimeLimitWithPadding + "\""
        + " AND " +
        DataItemCacheDB.CachedEntity.ENTITY_EXPIRATION_DATE + " > \"" +
        System.currentTimeMillis() + "\"";

    // The row cap is appended to the ORDER BY text because query's limit argument is left null, so
    // the built SQL ends in ORDER BY exp_date DESC LIMIT 7.
    String sortOrder = CachedEntity.ENTITY_EXPIRATION_DATE + " DESC" + " LIMIT 7";
    return query(projection, selection, new String[] { String.valueOf(category) }, sortOrder,
        null);
  }
}
