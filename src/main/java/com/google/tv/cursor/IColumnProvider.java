package com.google.tv.cursor;

import android.database.Cursor;

/**
 * Provides values for a specific column in a given Data type. Implementing types must provide
 * a name as well as methods for getting specific types of values. However, implementers of
 * this type should make no assumptions about how and when the accessor methods are called.
 */
public interface IColumnProvider {
    /**
     * This is the name of the column this provider supplies.
     */
    String getName();
    /**
     * A cursor argument lets one provider serve any cursor positioned on the row being read.
     */
    boolean isNull(Cursor c);

    /**
     * Gets the {@code Cursor.FIELD_TYPE_*} constant indicating the value returned from
     * this cursor.
     */
    int getType(Cursor c);
    byte[] getBlob(Cursor c);
    String getString(Cursor c);
    int getInt(Cursor c);
    long getLong(Cursor c);
    float getFloat(Cursor c);
    double getDouble(Cursor c);
    short getShort(Cursor c);
}
