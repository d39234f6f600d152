/*
 * Stores each user's availabilities of favorited episodes, keyed by user, entity, episode,
 * availability id and airtime, each carrying an alerted flag and a valid flag. Public methods
 * build bound selections and go through the private insert, update, delete and query helpers that
 * share one DatabaseHelper. For stale rows to be swept, markAllInvalid must run first, then
 * markValid or markSaved for each availability still present, then deleteOldEntries, which deletes
 * rows not restored in between. Query methods return cursors the caller must close; close shuts
 * the database.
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

/*
 * Database used for storing the user's saved favorites.
 */
public class SavedFavorites {

    private static final String TAG = SavedFavorites.class.getSimpleName();

    private static final String DATABASE_NAME = "savedFavorites.db";
    private static final int DATABASE_VERSION = 9;
    private static final String SAVED_TABLE_NAME = "saved_favorites";

    /**
     * Projection and column order of every cursor returned by the query methods.
     */
    public static final String[] COLUMNS = new String[] {
        Availability.USER_ID,
        Availability.ENTITY_ID,
        Availability.EPISODE_ID,
        Availability.SEASON_NUM,
        Availability.EPISODE_NUM,
        Availability.AVAILABILITY_ID,
        Availability.AIRTIME,
        Availability.URI,
        Availability.ALERTED,
        Availability.VALID
    };

    public static class Availability implements BaseColumns {
        public static final String ENTITY_ID = "entity_id";
        public static final String USER_ID = "user_id";
        public static final String EPISODE_ID = "episode_id";
        public static final String AVAILABILITY_ID = "availability_id";
        public static final String SEASON_NUM = "season_num";
        public static final String EPISODE_NUM = "episode_num";
        public static final String AIRTIME = "airtime";
        public static final String URI = "uri";
        public static final String ALERTED = "alerted";
        public static final String VALID = "valid";
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // All ten columns are NOT NULL, so a null string given to markSaved makes the insert
            // fail; the five-part key lets one availability id be stored again at a different
            // airtime.
            db.execSQL("CREATE TABLE " + SAVED_TABLE_NAME + " ("
                    + Availability.USER_ID + " VARCHAR(255) NOT NULL, "
                    + Availability.ENTITY_ID + " VARCHAR(255) NOT NULL, "
                    + Availability.EPISODE_ID + " VARCHAR(255) NOT NULL, "
                    + Availability.SEASON_NUM + " INTEGER NOT NULL, "
                    + Availability.EPISODE_NUM + " INTEGER NOT NULL, "
                    + Availability.AVAILABILITY_ID + " VARCHAR(255) NOT NULL, "
                    + Availability.AIRTIME + " VARCHAR(255) NOT NULL, "
                    + Availability.URI + " VARCHAR(255) NOT NULL, "
                    + Availability.ALERTED + " BIT NOT NULL, "
                    + Availability.VALID + " BIT NOT NULL, "
                    + "PRIMARY KEY (" + Availability.USER_ID + ", "
                    + Availability.ENTITY_ID + ", "
                    + Availability.EPISODE_ID + ", "
                    + Availability.AVAILABILITY_ID + ", "
                    + Availability.AIRTIME + ") "
                    + ");");
        }

        /**
         * Any version change drops the table, losing all saved favorites, and recreates it at the
         * current schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + SAVED_TABLE_NAME);
            onCreate(db);
        }
    }

    private final DatabaseHelper dbHelper;

    public SavedFavorites(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns the number of deleted rows; deleteOldEntries depends on this running across all
     * users.
     */
    private int delete(String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete(SAVED_TABLE_NAME, where, whereArgs);
        return count;
    }

    /**
     * Inserts a copy of the values; SQLiteDatabase.insert returns -1 when the row breaks the
     * primary key or a NOT NULL column, and that becomes an SQLException here.
     */
    private long insert(ContentValues initialValues) {
        ContentValues values;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(SAVED_TABLE_NAME, Availability.AVAILABILITY_ID, values);
        if (rowId > 0) {
            return rowId;
        }

        throw new SQLException("Failed to insert row " + initialValues);
    }

    private int update(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(SAVED_TABLE_NAME, values, where, whereArgs);
        return count;
    }

    /**
     * No projection map is set here, so column names pass through unchanged; groupBy and having
     * are forwarded as given.
     */
    private Cursor query(String[] projection, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(SAVED_TABLE_NAME);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(
                db,            // The database to query
                projection,    // The columns to return from the query
                selection,     // The columns for the where clause
                selectionArgs, // The values for the where clause
                groupBy,       // The group by clause
                having,        // The having clause
                sortOrder      // The sort order
        );
        return c;
    }

    /**
     * One row per entity the user has favorited: GROUP BY entity_id collapses its availabilities,
     * and SQLite fills the other columns from one row of each group, so the episode and airtime
     * fields are not tied to a chosen availability. No sort order is given.
     */
    public Cursor queryFavorites(String user_id) {
        String[] cols = COLUMNS;
        String selection = Availability.USER_ID + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(user_id) };
        String groupBy = Availability.ENTITY_ID;
        String having = null;
        Cursor c = query(cols, selection, selectionArgs, groupBy, having, null);
        return c;
    }

    /**
     * All availabilities stored for one episode of one entity and user, in no set order.
     */
    public Cursor queryAvailabilities(String user_id, String entity_id, String episode_id) {
        String[] cols = COLUMNS;
        String selection = Availability.USER_ID + " = ?"
                + " AND " + Availability.ENTITY_ID + " = ?"
                + " AND " + Availability.EPISODE_ID + " = ?";
        String[] selectionArgs = new String[] {
                String.valueOf(user_id), String.valueOf(entity_id), String.valueOf(episode_id) };
        String groupBy = null;
        String having = null;
        String sortOrder = null;
        Cursor c = query(cols, selection, selectionArgs, groupBy, having, sortOrder);
        return c;
    }

    /**
     * Lists the user's availabilities not yet alerted, ordered so rows of the same episode sit
     * together: entity, season number, episode number, availability id compared case-insensitively
     * through UPPER, then airtime as text. For example ids 'abc' and 'ABC' compare equal and are
     * ordered by airtime.
     */
    public Cursor queryNonAlerted(String user_id) {
        String[] cols = COLUMNS;
        String selection = Availability.USER_ID + " = ?"
                + " AND " + Availability.ALERTED + " = '0'";
        String[] selectionArgs = new String[] { String.valueOf(user_id) };
        String groupBy = null;
        String having = null;
        String sortOrder = Availability.ENTITY_ID + ", " + Availability.SEASON_NUM +
                ", " + Availability.EPISODE_NUM + ", UPPER(" + Availability.AVAILABILITY_ID +
                "), " + Availability.AIRTIME;
        Cursor c = query(cols, selection, selectionArgs, groupBy, having, sortOrder);
        return c;
    }

    /**
     * True if any availability is stored for the episode. The cursor is closed before returning.
     */
    public boolean isFavoriteSaved(String user_id, String entity_id, String episode_id) {
        String[] cols = COLUMNS;
        String selection = Availability.USER_ID + " = ?"
                + " AND " + Availability.ENTITY_ID + " = ?"
                + " AND " + Availability.EPISODE_ID + " = ?";
        String[] selectionArgs = new String[] {
                String.valueOf(user_id), String.valueOf(entity_id), String.valueOf(episode_id) };
        String groupBy = null;
        String having = null;
        String sortOrder = null;
        Cursor c = query(cols, selection, selectionArgs, groupBy, having, sortOrder);

        boolean saved = c != null && c.getCount() != 0;
        if (c != null) c.close();
        return saved;
    }

    /**
     * True when the exact five-part key is stored; checking it before markSaved avoids the key
     * clash that makes insert throw.
     */
    public boolean isAvailabilitySaved(
            String user_id,
            String entity_id,
            String episode_id,
            String availability_id,
            String airtime) {
        String[] cols = COLUMNS;
        String selection = Availability.USER_ID + " = ?"
                + " AND " + Availability.ENTITY_ID + " = ?"
                + " AND " + Availability.EPISODE_ID + " = ?"
                + " AND " + Availability.AVAILABILITY_ID + " = ?"
                + " AND " + Availability.AIRTIME + " = ?";
        String[] selectionArgs = new String[] {
                String.valueOf(user_id), String.valueOf(entity_id), String.valueOf(episode_id),
                String.valueOf(availability_id), String.valueOf(airtime) };
        String groupBy = null;
        String having = null;
        String sortOrder = null;
        Cursor c = query(cols, selection, selectionArgs, groupBy, having, sortOrder);

        boolean saved = c != null && c.getCount() != 0;
        if (c != null) c.close();
        return saved;
    }

    /**
     * Reads the alerted flag of the first row for the exact key and closes the cursor in finally.
     * The row is expected to exist, for example after isAvailabilitySaved returned true, since the
     * cursor is not checked for being empty.
     */
    public boolean alreadyAlerted(
            String user_id,
            String entity_id,
            String episode_id,
            String availability_id,
            String airtime) {
        String[] cols = COLUMNS;
        String selection = Availability.USER_ID + " = ?"
                + " AND " + Availability.ENTITY_ID + " = ?"
                + " AND " + Availability.EPISODE_ID + " = ?"
                + " AND " + Availability.AVAILABILITY_ID + " = ?"
                + " AND " + Availability.AIRTIME + " = ?";
        String[] selectionArgs = new String[] {
                String.valueOf(user_id), String.valueOf(entity_id), String.valueOf(episode_id),
                String.valueOf(availability_id), String.valueOf(airtime) };
        String groupBy = null;
        String having = null;
        String sortOrder = null;
        Cursor c = query(cols, selection, selectionArgs, groupBy, having, sortOrder);
        try {
            c.moveToFirst();

            int alertedIdx = c.getColumnIndex(Availability.ALERTED);
            // Only a stored 1 counts as alerted; 0 or any other value gives false.
            int alertedState = c.getInt(alertedIdx);

            return (alertedState == 1);
        } finally {
            c.close();
        }
    }

    /**
     * New availabilities start unalerted and valid, so they appear in queryNonAlerted and survive
     * the next deleteOldEntries. A second call with the same five-part key makes insert throw
     * SQLException.
     */
    public void markSaved(
            String user_id,
            String entity_id,
            String episode_id,
            int season_num,
            int episode_num,
            String availability_id,
            String airtime,
            String uri) {
        Log.d(TAG, "MarkSaved: " + entity_id + " S" + season_num + "E" + episode_num
                + " episode: " + episode_id + " availability: " + availability_id
                + " airtime: " + airtime + " user: " + user_id);

        ContentValues values = new ContentValues();
        values.put(Availability.USER_ID, user_id);
        values.put(Availability.ENTITY_ID, entity_id);
        values.put(Availability.EPISODE_ID, episode_id);
        values.put(Availability.SEASON_NUM, season_num);
        values.put(Availability.EPISODE_NUM, episode_num);
        values.put(Availability.AVAILABILITY_ID, availability_id);
        values.put(Availability.AIRTIME, airtime);
        values.put(Availability.URI, uri);
        values.put(Availability.ALERTED, 0);
        values.put(Availability.VALID, 1);
        insert(values);
    }

    /**
     * Sets alerted to 1 on the exact key, which removes the row from queryNonAlerted; a key with
     * no row changes nothing and raises no error.
     */
    public void markAlerted(
            String user_id,
            String entity_id,
            String episode_id,
            String availability_id,
            String airtime) {
        Log.d(TAG, "MarkAlerted: " + entity_id + " episode: " + episode_id +
                " availability: " + availability_id + " user: " + user_id);

        ContentValues values = new ContentValues();
        values.put(Availability.ALERTED, 1);

        String where = Availability.USER_ID + " = ?"
                + " AND " + Availability.ENTITY_ID + " = ?"
                + " AND " + Availability.EPISODE_ID + " = ?"
                + " AND " + Availability.AVAILABILITY_ID + " = ?"
                + " AND " + Availability.AIRTIME + " = ?";
        String[] whereArgs = new String[] {
                String.valueOf(user_id), String.valueOf(entity_id), String.valueOf(episode_id),
                String.valueOf(availability_id), String.valueOf(airtime) };
        update(values, where, whereArgs);
    }

    /**
     * Undoes markAllInvalid for one key so that deleteOldEntries keeps the row; nothing is updated
     * when the key is absent.
     */
    public void markValid(
            String user_id,
            String entity_id,
            String episode_id,
            String availability_id,
            String airtime) {
        Log.d(TAG, "MarkValid: " + entity_id + " episode: " + episode_id +
                " availability: " + availability_id + " user: " + user_id);

        ContentValues values = new ContentValues();
        values.put(Availability.VALID, 1);

        String where = Availability.USER_ID + " = ?"
                + " AND " + Availability.ENTITY_ID + " = ?"
                + " AND " + Availability.EPISODE_ID + " = ?"
                + " AND " + Availability.AVAILABILITY_ID + " = ?"
                + " AND " + Availability.AIRTIME + " = ?";
        String[] whereArgs = new String[] {
                String.valueOf(user_id), String.valueOf(entity_id), String.valueOf(episode_id),
                String.valueOf(availability_id), String.valueOf(airtime) };
        update(values, where, whereArgs);
    }

    /**
     * Marks every availability of the user as alerted, which leaves queryNonAlerted empty for that
     * user.
     */
    public void markAllAlerted(String user_id) {
        ContentValues values = new ContentValues();
        values.put(Availability.ALERTED, 1);

        String where = Availability.USER_ID + " = ?";
        String[] whereArgs = new String[] { String.valueOf(user_id) };
        update(values, where, whereArgs);
    }

    /**
     * Every row of the user becomes a candidate for deleteOldEntries until markValid or a fresh
     * markSaved sets it valid again.
     */
    public void markAllInvalid(String user_id) {
        ContentValues values = new ContentValues();
        values.put(Availability.VALID, 0);

        String where = Availability.USER_ID + " = ?";
        String[] whereArgs = new String[] { String.valueOf(user_id) };
        update(values, where, whereArgs);
    }

    /**
     * Deletes invalid rows of all users, not only one, because the where clause has no user
     * condition.
     */
    public void deleteOldEntries() {
        String where = Availability.VALID + " = '0'";
        String[] whereArgs = null;
        delete(where, whereArgs);
    }

    /**
     * Closes the database held by the helper.
     */
    public void close() {
        dbHelper.close();
    }

}
