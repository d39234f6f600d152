/*
 * Derives one virtual column from an ordered list of source columns, returning the value of the
 * earliest column that is not NULL on the current row. Every getter walks the list in the same
 * priority order and reads the first qualifying column with the matching cursor accessor. String
 * and blob getters also skip over empty values, and numeric getters fall back to 0 when nothing
 * qualifies.
 */
package com.google.tv.cursor;

import android.database.Cursor;

/**
 * Provides a value from the first column with a non-null value.
 */
public class FirstPopulatedColumnProvider extends AbstractColumnProvider {
    /**
     * Priority order: the element at index 0 is tried first.
     */
    private final String[] mColumns;

    public FirstPopulatedColumnProvider(String targetColumn, int type, String... prioritizedColumns) {
        super(targetColumn, type);
        mColumns = prioritizedColumns;
    }

    /**
     * Reports null only when every listed column is NULL; an empty list yields true.
     */
    @Override public boolean isNull(Cursor c) {
        for (String column : mColumns) {
            int pos = c.getColumnIndex(column);
            if (!c.isNull(pos)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as getString: zero-length blobs are held back in favour of a later non-empty one,
     * and the latest empty blob seen is returned if none is found.
     */
    @Override public byte[] getBlob(Cursor c) {
        byte[] result = null;
        for (String column : mColumns) {
            int pos = c.getColumnIndex(column);
            if (!c.isNull(pos)) {
                byte[] blob = c.getBlob(pos);
                if (blob != null) {
                    result = blob;
                    if (result.length > 0) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A non-NULL but empty string is remembered and skipped in favour of a later non-empty one.
     * For columns (title, name) holding "" and "Bob", the result is "Bob", while "" and NULL give
     * "" rather than null.
     */
    @Override public String getString(Cursor c) {
        String result = null;
        for (String column : mColumns) {
            int pos = c.getColumnIndex(column);
            if (!c.isNull(pos)) {
                String s = c.getString(pos);
                if (s != null) {
                    result = s;
                    if (result.length() > 0) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Unlike getString, a stored 0 counts as populated and stops the search; 0 is also returned
     * when all columns are NULL, so only isNull tells the two cases apart.
     */
    @Override public int getInt(Cursor c) {
        for (String column : mColumns) {
            int pos = c.getColumnIndex(column);
            if (!c.isNull(pos)) {
                return c.getInt(pos);
            }
        }
        return 0;
    }

    @Override public long getLong(Cursor c) {
        for (String column : mColumns) {
            int pos = c.getColumnIndex(column);
            if (!c.isNull(pos)) {
                return c.getLong(pos);
            }
        }
        return 0L;
    }

    @Override public float getFloat(Cursor c) {
        for (String column : mColumns) {
            int pos = c.getColumnIndex(column);
            if (!c.isNull(pos)) {
                return c.getFloat(pos);
            }
        }
        return 0.0f;
    }

    @Override public double getDouble(Cursor c) {
        for (String column : mColumns) {
            int pos = c.getColumnIndex(column);
            if (!c.isNull(pos)) {
                return c.getDouble(pos);
            }
        }
        return 0.0;
    }

    @Override public short getShort(Cursor c) {
        for (String column : mColumns) {
            int pos = c.getColumnIndex(column);
            if (!c.isNull(pos)) {
                return c.getShort(pos);
            }
        }
        return 0;
    }

}
