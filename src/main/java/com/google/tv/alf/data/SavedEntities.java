/*
 * Keeps per-user saved and recently viewed entities in one SQLite table keyed by entity id, user
 * id and type, plus an in-memory map of channel items. The recent column splits the two kinds: 0
 * marks a saved row and 1 a recent row, whose count and date are refreshed on each markRecent. The
 * public methods build selections and pass them to the private insert, delete, update and query
 * helpers, which all reach the database through one DatabaseHelper. Recent rows older than the
 * cutoff in deleteOldEntries are purged before each querySavedItems, and shutdown closes the
 * helper.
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

import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.dexter.service.DexterConstants;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SavedEntities {

    private static final String TAG = SavedEntities.class.getSimpleName();

    private static final String DATABASE_NAME = "saved.db";
    private static final int DATABASE_VERSION = 4;
    private static final String SAVED_TABLE_NAME = "saved_entities";

    /**
     * Projection used by every public query here; each name must also be a key of
     * sSavedProjectionMap, because the query builder looks requested columns up in that map.
     */
    public static final String[] COLUMNS = new String[] {
        Entity._ID,
        Entity.ENTITY_USER_ID,
        Entity.ENTITY_TYPE,
        Entity.ENTITY_RECENT,
        Entity.ENTITY_RECENT_COUNT,
        Entity.ENTITY_DATE
    };

    public static class Entity implements BaseColumns {
        public static final String ENTITY_USER_ID = "user_id";
        /**
         * ENTITY_ID is the same column as BaseColumns._ID, so the row id is a caller-supplied
         * string rather than an integer row id, and _ID and ENTITY_ID are used interchangeably in
         * the selections below.
         */
        public static final String ENTITY_ID = _ID;
        public static final String ENTITY_TYPE = "type";

        //
        // Recent status
        //
        public static final String ENTITY_RECENT = "recent";
        /**
         * Holds the number of markRecent calls recorded for a recent row; saved rows are inserted
         * without it.
         */
        public static final String ENTITY_RECENT_COUNT = "count";
        /**
         * Epoch milliseconds from System.currentTimeMillis() at the last save or markRecent;
         * deleteOldEntries compares it against its cutoff.
         */
        public static final String ENTITY_DATE = "date";
    }

    /**
     * Maps each column name to itself and is given to every SQLiteQueryBuilder in query.
     */
    private static final HashMap<String, String> sSavedProjectionMap;
    static {
        sSavedProjectionMap = new HashMap<String, String>();
        sSavedProjectionMap.put(Entity._ID, Entity._ID);
        sSavedProjectionMap.put(Entity.ENTITY_USER_ID, Entity.ENTITY_USER_ID);
        sSavedProjectionMap.put(Entity.ENTITY_TYPE, Entity.ENTITY_TYPE);
        sSavedProjectionMap.put(Entity.ENTITY_RECENT, Entity.ENTITY_RECENT);
        sSavedProjectionMap.put(Entity.ENTITY_RECENT_COUNT, Entity.ENTITY_RECENT_COUNT);
        sSavedProjectionMap.put(Entity.ENTITY_DATE, Entity.ENTITY_DATE);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key allows one row per id, user and type, so the same id can
            // appear under several types; the recent, count and date columns may be null.
            db.execSQL("CREATE TABLE " + SAVED_TABLE_NAME + " ("
                    + Entity.ENTITY_ID + " VARCHAR(255) NOT NULL,"
                    + Entity.ENTITY_USER_ID + " VARCHAR(255) NOT NULL,"
                    + Entity.ENTITY_TYPE + " INTEGER, "
                    + Entity.ENTITY_RECENT + " INTEGER, "
                    + Entity.ENTITY_RECENT_COUNT + " INTEGER, "
                    + Entity.ENTITY_DATE + " BIGINT, "
                    + "PRIMARY KEY (" + Entity.ENTITY_ID + ", " + Entity.ENTITY_USER_ID +
                    ", " + Entity.ENTITY_TYPE + ") "
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A table older than version 3 is rebuilt from scratch, which already has every
            // current column; the version-3 block below is skipped for it because oldVersion is
            // still below 3.
            if (oldVersion < 3) {
                Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
                db.execSQL("DROP TABLE IF EXISTS " + SAVED_TABLE_NAME);
                onCreate(db);
            }
            // A version-3 table keeps its rows and only gains the three recent columns, after
            // which every kept row counts as saved.
            if (oldVersion == 3) {
                db.execSQL("ALTER TABLE " + SAVED_TABLE_NAME + " ADD COLUMN " +
                        Entity.ENTITY_RECENT + " INTEGER;");
                db.execSQL("ALTER TABLE " + SAVED_TABLE_NAME + " ADD COLUMN " +
                        Entity.ENTITY_RECENT_COUNT + " INTEGER;");
                db.execSQL("ALTER TABLE " + SAVED_TABLE_NAME + " ADD COLUMN " +
                        Entity.ENTITY_DATE + " BIGINT;");
                //
                // When upgrading from an older version we cannot keep track of the
                // recent shows. Reset all entries to be saved entries
                //
                db.execSQL("UPDATE " + SAVED_TABLE_NAME + " SET " + Entity.ENTITY_RECENT
                        + " = 0" + ";");
            }
        }
    }

    private final DatabaseHelper dbHelper;
    /**
     * Exists only in memory, keyed by each item's callsign metadata; nothing here writes it to the
     * database, so a new SavedEntities starts with it empty.
     */
    private final Map<String, DataItem> mChannels;

    public SavedEntities(Context context) {
        dbHelper = new DatabaseHelper(context);
        mChannels = new HashMap<String, DataItem>();
    }

    /**
     * Closes the database held by dbHelper; the channel map is not cleared.
     */
    public void shutdown() {
        dbHelper.close();
    }
    /**
     * Returns the number of rows removed; with a null where every row is deleted.
     */
    private int delete(String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete(SAVED_TABLE_NAME, where, whereArgs);
        return count;
    }

    /**
     * Inserts a copy of the values, with Entity._ID as the null-column hack for empty values.
     * SQLiteDatabase.insert returns -1 on failure, including a primary-key clash, and that becomes
     * an SQLException here, so callers must ensure no row with the same key exists.
     */
    private long insert(ContentValues initialValues) {
        ContentValues values;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(SAVED_TABLE_NAME, Entity._ID, values);
        if (rowId > 0) {
            return rowId;
        }

        throw new SQLException("Failed to insert row " + initialValues);
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    private Cursor query(String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(SAVED_TABLE_NAME);
        qb.setProjectionMap(sSavedProjectionMap);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(
                db,            // The database to query
                projection,    // The columns to return from the query
                selection,     // The columns for the where clause
                selectionArgs, // The values for the where clause
                null,          // don't group the rows
                null,          // don't filter by row groups
                sortOrder      // The sort order
        );
        return c;
    }

    private int update(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(SAVED_TABLE_NAME, values, where, whereArgs);
        return count;
    }

    /**
     * Returns one user's rows of one type, saved rows when isRecent is 0 and recent rows when it
     * is 1; the type and flag are written into the SQL text and only the user id is bound. Stale
     * recent rows are purged first so they never appear. A null userId is bound as the text "null"
     * through String.valueOf. The caller must close the cursor.
     */
    public Cursor querySavedItems(String userId, int entityType, int isRecent) {
        String[] cols = COLUMNS;
        String selection = Entity.ENTITY_TYPE + " = " + entityType
                + " AND " + Entity.ENTITY_USER_ID + " = ?"
                + " AND " + Entity.ENTITY_RECENT + " = \"" + isRecent + "\"";
        String[] selectionArgs = new String[] { String.valueOf(userId) };
        String sortOrder = null;

        //
        // Clean up the entries before doing the query
        //
        deleteOldEntries();

        Cursor c = query(cols, selection, selectionArgs, sortOrder);
        return c;
    }

    /**
     * True only when a row exists and its recent flag is 0; a missing row and a recent row both
     * give false. Only the first matching row is read, and the cursor is closed.
     */
    public boolean isSaved(String userId, String entityId) {
        String[] cols  = COLUMNS;
        String selection = Entity._ID + " = ?"
                + " AND " + Entity.ENTITY_USER_ID + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(entityId), String.valueOf(userId) };
        String sortOrder = null;
        Cursor c = query(cols, selection, selectionArgs, sortOrder);
        boolean isSaved = false;

        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            int recentIdx = c.getColumnIndex(Entity.ENTITY_RECENT);
            int state = c.getInt(recentIdx);
            if (state == 0) isSaved = true;
        }
        if (c != null) c.close();
        return isSaved;
    }

    /**
     * Counterpart of isSaved: true when the first row for the id and user has a nonzero recent
     * flag. Rows under different types share id and user, so several rows can match; the error is
     * logged and only the first is read.
     */
    public boolean isRecent(String userId, String entityId) {
        String[] cols  = COLUMNS;
        String selection = Entity._ID + " = ?"
                + " AND " + Entity.ENTITY_USER_ID + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(entityId), String.valueOf(userId) };
        String sortOrder = null;
        Cursor c = query(cols, selection, selectionArgs, sortOrder);
        boolean isRecent = false;

        if (c != null && c.getCount() != 0) {
            if (c.getCount() > 1) {
                // We should only have one entry here
                Log.e(TAG, "Too many entries for the same entity should me one instead of: "
                        + c.getCount());
            }

            c.moveToFirst();
            int recentIdx = c.getColumnIndex(Entity.ENTITY_RECENT);
            int state = c.getInt(recentIdx);
            if (state != 0) isRecent = true;
        }
        if (c != null) c.close();
        return isRecent;
    }

    /**
     * Snapshot of one row built by getRecentInfo, which sets mIsRecent and mIsSaved as opposites.
     */
    protected static final class Recent {
        public boolean mIsRecent;
        public boolean mIsSaved;
        public boolean mHasKey;
        public int mCount = 0;

        public Recent() {}
    }

    /**
     * Returns null when no row matches, so callers can tell an unknown entity apart; otherwise
     * both flags come from the first row's recent column, making exactly one of them true, and
     * mCount is that row's stored count.
     */
    public Recent getRecentInfo(String userId, String entityId) {
        String[] cols  = COLUMNS;
        String selection = Entity._ID + " = ?"
                + " AND " + Entity.ENTITY_USER_ID + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(entityId), String.valueOf(userId) };
        String sortOrder = null;
        Cursor c = query(cols, selection, selectionArgs, sortOrder);
        Recent recent = null;

        if (c != null && c.getCount() != 0) {
            if (c.getCount() > 1) {
                // We should only have one entry here
                Log.e(TAG, "Too many entries for the same entity should me one instead of: "
                        + c.getCount());
            }

            c.moveToFirst();
            int cntIdx = c.getColumnIndex(Entity.ENTITY_RECENT_COUNT);
            int recentIdx = c.getColumnIndex(Entity.ENTITY_RECENT);
            int state = c.getInt(recentIdx);
            int cnt = c.getInt(cntIdx);

            recent = new Recent();
            recent.mCount = cnt;
            recent.mIsRecent = state != 0;
            recent.mIsSaved = state == 0;
        }
        if (c != null) c.close();
        return recent;
    }

    /**
     * Only logs when the requested state already equals what isSaved reports. Saving replaces any
     * row with the same id, user and type by a fresh saved row dated now; unsaving deletes every
     * row for the id and user whatever its type or recent flag, so a recent entry goes too.
     */
    public void markSaved(String userId, String entityId, int entityType, boolean mark) {
        Log.d(TAG, "MarkSaved: " + entityId + " type: " + entityType + " saved: " + mark);
        boolean currentState = isSaved(userId, entityId);
        if (currentState == mark) {
            Log.e(TAG, "Entity " + entityId + " already has a state: " + currentState);
        } else {
            // A recent row with the same key is removed first so this insert does not hit the
            // primary key.
            if (mark) {
                ContentValues values = new ContentValues();
                values.put(Entity.ENTITY_ID, entityId);
                values.put(Entity.ENTITY_USER_ID, userId);
                values.put(Entity.ENTITY_TYPE, entityType);
                values.put(Entity.ENTITY_RECENT, 0); // not recent
                values.put(Entity.ENTITY_DATE, System.currentTimeMillis());
                String keyWhere = Entity._ID + " = ?" + " AND " + Entity.ENTITY_USER_ID + " = ?"
                        + " AND " + Entity.ENTITY_TYPE + " = ?";
                delete(keyWhere, new String[] { String.valueOf(entityId), String.valueOf(userId),
                        String.valueOf(entityType) });
                insert(values);
            } else {
                String where = Entity._ID + " = ?"
                        + " AND " + Entity.ENTITY_USER_ID + " = ?";
                String[] whereArgs = new String[] { String.valueOf(entityId), String.valueOf(userId) };
                delete(where, whereArgs);
            }
        }
    }

    /**
     * Saved entities are left unchanged. With no row at all, a recent row with count 1 is
     * inserted; with an existing recent row its count rises by one and its date is reset, which
     * restarts its purge window, so a row with count 2 becomes 3 dated now.
     */
    public void markRecent(String userId, String entityId, int entityType) {
        Log.d(TAG, "MarkRecent: " + entityId + " type: " + entityType);
        Recent recent = getRecentInfo(userId, entityId);

        boolean isRecent = false;
        boolean isSaved = false;
        int count = 0;
        if (recent != null) {
            isSaved = recent.mIsSaved;
            count = recent.mCount;
            isRecent = recent.mIsRecent;
        }
        // getRecentInfo sets saved and recent as opposites, so the insert branch runs only when it
        // returned null, and the insert cannot clash with an existing key.
        if (isSaved) {
            Log.e(TAG, "Entity " + entityId + " already has a state: " + isSaved);
            return;
        } else if (!isRecent) {
            ContentValues values = new ContentValues();
            values.put(Entity.ENTITY_ID, entityId);
            values.put(Entity.ENTITY_USER_ID, userId);
            values.put(Entity.ENTITY_TYPE, entityType);
            values.put(Entity.ENTITY_RECENT, 1); // this is a recent entry
            values.put(Entity.ENTITY_RECENT_COUNT, 1);
            values.put(Entity.ENTITY_DATE, System.currentTimeMillis());
            insert(values);
        } else {
            // The update matches on id and user only, so every type's row for that id receives the
            // same count and date.
            String where = Entity._ID + " = ?"
                    + " AND " + Entity.ENTITY_USER_ID + " = ?";
            String[] whereArgs = new String[] { String.valueOf(entityId), String.valueOf(userId) };
            ContentValues values = new ContentValues();
            values.put(Entity.ENTITY_RECENT_COUNT, (count + 1));
            values.put(Entity.ENTITY_DATE, System.currentTimeMillis());
            update(values, where, whereArgs);
        }
    }

    /**
     * Deletes recent rows dated more than DexterConstants.HALF_HOUR before now; saved rows with
     * recent 0 are never touched. The test is strictly less than, so a row dated exactly at the
     * cutoff is kept and one a millisecond older is removed.
     */
    public void deleteOldEntries() {
        // Remove the ones that are recent and older than thirty minutes
        long cutoffMillis = System.currentTimeMillis() - DexterConstants.HALF_HOUR;
        String where = Entity.ENTITY_RECENT + " = \"" + 1 + "\""
                + " AND " + Entity.ENTITY_DATE + " < \"" + cutoffMillis + "\"";
        String[] whereArgs = null;
        delete(where, whereArgs);
    }

    /**
     * Returns the map's live values view, so later storeChannel and removeChannel calls show
     * through it.
     */
    public Collection<DataItem> getChannels() { return mChannels.values(); }
    /**
     * An item with the same callsign replaces the earlier one; removeChannel finds items by that
     * same key, so the callsign must stay the same in between.
     */
    public void storeChannel(DataItem item) {
        mChannels.put(item.getMetadataString("callsign"), item);
    }
    public void removeChannel(DataItem item) {
        mChannels.remove(item.getMetadataString("callsign"));
    }
}
