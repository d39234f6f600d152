package com.google.tv.cursor;

import android.database.Cursor;
import android.util.Log;

import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * A collection of helper methods used for accessing data from cursors.
 */
public class CursorUtil {
    private CursorUtil() {}

    /**
     * Keys are held weakly, so a cursor's column map goes away once the cursor itself is no longer
     * reachable, and each entry also expires one minute after it is written. Lookups compare
     * cursors by identity because the keys are weak.
     */
    static final LoadingCache<Cursor, Map<String, Integer>> COLUMN_POSITION_CACHE = CacheBuilder
            .newBuilder().concurrencyLevel(5).weakKeys().expireAfterWrite(1, TimeUnit.MINUTES).build(CacheLoader.from(
                    new Function<Cursor, Map<String, Integer>>() {
                        // The cache builds an empty per-cursor map the first time a cursor is
                        // looked up, so get never returns null for a cursor.
                        @Override public Map<String, Integer> apply(Cursor from) {
                            return new ConcurrentHashMap<String, Integer>();
                        }
                    }));

    /**
     * Prints the contents of a cursor to LogCat at debug level in a human-readable format.
     * After the method returns, the cursor will be pointing to the same row as before.
     * Intended for debugging purposes only.
     * @param tag A String capable of filtering LogCat output to find the right statement.
     * @param cursor A cursor whose data should be written in full to LogCat.
     */
    public static void printToDebug(String tag, Cursor cursor) {
        if (cursor == null) {
            Log.d(tag, "=== CURSOR: null.");
            return;
        }
        // The starting position is saved so that it can be restored after the walk over every row.
        int pos = cursor.getPosition();
        Log.d(tag, "=== CURSOR with " + cursor.getCount() + " rows.");
        Log.d(tag, "=== CURSOR currently at position " + pos + ".");
        // Moving to -1 places the cursor before the first row, so the first moveToNext lands on
        // row 0.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            Log.d(tag, "=== ROW " + cursor.getPosition());
            for (int i = 0; i < cursor.getColumnCount(); ++i) {
                String value;
                // Blobs are logged only by their size, because their raw bytes would not be
                // readable in the log.
                if (cursor.getType(i) != Cursor.FIELD_TYPE_BLOB) {
                    value = cursor.getString(i);
                } else {
                    byte[] blob = cursor.getBlob(i);
                    value = "blob (" + blob.length + " b)";
                }
                Log.d(tag, "--- " + cursor.getColumnName(i) + ": " + value);
            }
        }
        // This restores the position saved at the start, even when that was -1 or past the end.
        cursor.moveToPosition(pos);
    }

    /**
     * Gets the column index of the named column from the given cursor. If the cursor
     * has been references before, then no search will be recomputed, and a cached
     * value may be returned instead.
     * @param cursor The cursor to get the column index from.
     * @param name The column name to get the index for.
     * @return The column index as returned by cursor.getColumnIndex. The index will
     *     be -1 if the column is not present in the cursor.
     */
    public static int getColumnIndex(Cursor cursor, String name) {
        // After an entry expires, the next call makes a fresh map and looks the columns up again.
        Map<String, Integer> map = COLUMN_POSITION_CACHE.getUnchecked(cursor);
        Integer i = map.get(name);
        if (i == null) {
            // A missing column is cached as -1, so repeated lookups of an absent name do not
            // search the cursor again.
            i = cursor.getColumnIndex(name);
            map.put(name, i);
        }
        return i;
    }

    /**
     * Gets an integer from the given column name, or null if the column is not
     * existent or contain the NULL value.
     * @param cursor The cursor to get the value from.
     * @param columnName The column name to get the value for.
     */
    public static Integer getIntOrNull(Cursor cursor, String columnName) {
        int pos = getColumnIndex(cursor, columnName);
        if (pos != -1 && !cursor.isNull(pos)) {
            return Integer.valueOf(cursor.getInt(pos));
        } else {
            return null;
        }
    }

    /**
     * Gets a long from the given column name, or null if the column is not
     * existent or contain the NULL value.
     * @param cursor The cursor to get the value from.
     * @param columnName The column name to get the value for.
     */
    public static Long getLongOrNull(Cursor cursor, String columnName) {
        int pos = getColumnIndex(cursor, columnName);
        if (pos != -1 && !cursor.isNull(pos)) {
            return Long.valueOf(cursor.getLong(pos));
        } else {
            return null;
        }
    }

    /**
     * Gets a float from the given column name, or null if the column is not
     * existent or contain the NULL value.
     * @param cursor The cursor to get the value from.
     * @param columnName The column name to get the value for.
     */
    public static Float getFloatOrNull(Cursor cursor, String columnName) {
        int pos = getColumnIndex(cursor, columnName);
        if (pos != -1 && !cursor.isNull(pos)) {
            return Float.valueOf(cursor.getFloat(pos));
        } else {
            return null;
        }
    }

    /**
     * Gets a double from the given column name, or null if the column is not
     * existent or contain the NULL value.
     * @param cursor The cursor to get the value from.
     * @param columnName The column name to get the value for.
     */
    public static Double getDoubleOrNull(Cursor cursor, String columnName) {
        int pos = getColumnIndex(cursor, columnName);
        if (pos != -1 && !cursor.isNull(pos)) {
            return Double.valueOf(cursor.getDouble(pos));
        } else {
            return null;
        }
    }

    /**
     * Gets a String from the given column name, or null if the column is not
     * existent or contain the NULL value.
     * @param cursor The cursor to get the value from.
     * @param columnName The column name to get the value for.
     */
    public static String getStringOrNull(Cursor cursor, String columnName) {
        int pos = getColumnIndex(cursor, columnName);
        if (pos != -1 && !cursor.isNull(pos)) {
            return cursor.getString(pos);
        } else {
            return null;
        }
    }

    /**
     * Gets a blob from the given column name, or null if the column is not
     * existent or contain the NULL value.
     * @param cursor The cursor to get the value from.
     * @param columnName The column name to get the value for.
     */
    public static byte[] getBlobOrNull(Cursor cursor, String columnName) {
        int pos = getColumnIndex(cursor, columnName);
        if (pos != -1 && !cursor.isNull(pos)) {
            return cursor.getBlob(pos);
        } else {
            return null;
        }
    }

    /**
     * Gets an enum value from the given column name, or null if the column is not
     * existent or contain the NULL value.
     * @param cursor The cursor to get the value from.
     * @param columnName The column name to get the value for.
     */
    public static <T extends Enum<T>> T getEnumOrNull(
            Cursor cursor, String columnName, Class<T> clazz) {
        // Enum.valueOf throws IllegalArgumentException when the stored text matches no constant of
        // clazz.
        String name = getStringOrNull(cursor, columnName);
        if (name == null) {
            return null;
        } else {
            return Enum.valueOf(clazz, name);
        }
    }
}
