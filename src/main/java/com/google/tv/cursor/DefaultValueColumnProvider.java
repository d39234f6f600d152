/*
 * Wraps one named cursor column so that, when the column is absent from the cursor or holds NULL
 * on the current row, each typed getter returns a preset default instead of the cursor's value. A
 * constructor overload fixes the reported field type and fills the default for its own type plus
 * the numeric and string forms it widens to. The getters all share one pattern: resolve the column
 * index, test for -1 or NULL, then choose between the default and the live value.
 */
package com.google.tv.cursor;

import android.database.Cursor;

/**
 * Provides a specific value for any data instance if the given column cannot be found or is NULL.
 */
public class DefaultValueColumnProvider extends AbstractColumnProvider {
    /**
     * Only the fields a given constructor assigns hold the default; the rest keep Java's zero or
     * null values, so getters for other types fall back to 0 or null.
     */
    private String mDefaultString;
    private int    mDefaultInt;
    private long   mDefaultLong;
    private float  mDefaultFloat;
    private double mDefaultDouble;
    private byte[] mDefaultBlob;
    private boolean mDefaultIsNull = false;
    private short   mDefaultShort;

    /**
     * The double overload sets only the double and string defaults, so getFloat, getInt, getLong
     * and getShort fall back to 0 when the column is missing or NULL.
     */
    public DefaultValueColumnProvider(String name, double defaultValue) {
        super(name, Cursor.FIELD_TYPE_FLOAT);
        this.mDefaultDouble = defaultValue;
        this.mDefaultString = String.valueOf(defaultValue);
    }

    public DefaultValueColumnProvider(String name, float defaultValue) {
        super(name, Cursor.FIELD_TYPE_FLOAT);
        this.mDefaultFloat = defaultValue;
        this.mDefaultDouble = defaultValue;
        this.mDefaultString = String.valueOf(defaultValue);
    }

    /**
     * Example: name "count" with default 7, on a cursor without that column, gives getInt 7,
     * getLong 7, getDouble 7.0 and getString "7", but getShort 0 because the short default is not
     * assigned here.
     */
    public DefaultValueColumnProvider(String name, int defaultValue) {
        super(name, Cursor.FIELD_TYPE_INTEGER);
        this.mDefaultInt = defaultValue;
        this.mDefaultLong = defaultValue;
        this.mDefaultFloat = defaultValue;
        this.mDefaultDouble = defaultValue;
        this.mDefaultString = String.valueOf(defaultValue);
    }

    public DefaultValueColumnProvider(String name, long defaultValue) {
        super(name, Cursor.FIELD_TYPE_INTEGER);
        this.mDefaultLong = defaultValue;
        this.mDefaultFloat = defaultValue;
        this.mDefaultDouble = defaultValue;
        this.mDefaultString = String.valueOf(defaultValue);
    }

    public DefaultValueColumnProvider(String name, short defaultValue) {
        super(name, Cursor.FIELD_TYPE_INTEGER);
        this.mDefaultShort = defaultValue;
        this.mDefaultInt = defaultValue;
        this.mDefaultLong = defaultValue;
        this.mDefaultFloat = defaultValue;
        this.mDefaultDouble = defaultValue;
        this.mDefaultString = String.valueOf(defaultValue);
    }

    /**
     * A null default marks the provider as null-valued, so isNull reports true whenever the column
     * is missing or NULL; a non-null string makes isNull always false.
     */
    public DefaultValueColumnProvider(String name, String defaultValue) {
        super(name, Cursor.FIELD_TYPE_STRING);
        this.mDefaultString = defaultValue;
        this.mDefaultIsNull = (defaultValue == null);
    }

    public DefaultValueColumnProvider(String name, byte[] defaultValue) {
        super(name, Cursor.FIELD_TYPE_BLOB);
        this.mDefaultBlob = defaultValue;
        this.mDefaultIsNull = (defaultValue == null);
    }

    /**
     * Answers for the effective value, not the raw column: a missing or NULL column counts as null
     * only when the default itself was null, so providers built with a numeric default never
     * report null.
     */
    @Override public boolean isNull(Cursor c) {
        int pos = c.getColumnIndex(getName());
        if (pos == -1 || c.isNull(pos)) {
            return mDefaultIsNull;
        }
        return false;
    }

    @Override public byte[] getBlob(Cursor c) {
        // The index is looked up on the given cursor at each call rather than stored, so one
        // provider can serve cursors whose column layouts differ.
        int pos = c.getColumnIndex(getName());
        if (pos == -1 || c.isNull(pos)) {
            return mDefaultBlob;
        } else {
            return c.getBlob(pos);
        }
    }

    @Override public String getString(Cursor c) {
        int pos = c.getColumnIndex(getName());
        if (pos == -1 || c.isNull(pos)) {
            return mDefaultString;
        } else {
            return c.getString(pos);
        }
    }

    @Override public int getInt(Cursor c) {
        int pos = c.getColumnIndex(getName());
        if (pos == -1 || c.isNull(pos)) {
            return mDefaultInt;
        } else {
            return c.getInt(pos);
        }
    }

    @Override public long getLong(Cursor c) {
        int pos = c.getColumnIndex(getName());
        if (pos == -1 || c.isNull(pos)) {
            return mDefaultLong;
        } else {
            return c.getLong(pos);
        }
    }

    @Override public float getFloat(Cursor c) {
        int pos = c.getColumnIndex(getName());
        if (pos == -1 || c.isNull(pos)) {
            return mDefaultFloat;
        } else {
            return c.getFloat(pos);
        }
    }

    @Override public double getDouble(Cursor c) {
        int pos = c.getColumnIndex(getName());
        if (pos == -1 || c.isNull(pos)) {
            return mDefaultDouble;
        } else {
            return c.getDouble(pos);
        }
    }

    /**
     * Only the short overload assigns a short default; every other constructor leaves it at 0.
     */
    @Override public short getShort(Cursor c) {
        int pos = c.getColumnIndex(getName());
        if (pos == -1 || c.isNull(pos)) {
            return mDefaultShort;
        } else {
            return c.getShort(pos);
        }
    }

}
