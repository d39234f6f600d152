package com.google.tv.cursor;

import android.database.Cursor;

/**
 * Allows cursors to be implemented to let users find data based on a set of inputs instead of just
 * rows and columns. Seeing as the Cursor doesn't really position itself on a specific row, it can
 * use an arbitrary number of parameters to retrieve data. It shouldn't have to clutter the cursor
 * interface, however, as users could go directly to the source, or at least that is the idea.
 */
public interface IMultiColumnProvider {
    /**
     * Lists the column names this provider can answer for the given source cursor.
     */
    String[] getColumnNames(Cursor aSource);
    /**
     * Every accessor takes the column name together with the source, so one provider can serve
     * several columns.
     */
    boolean isNull(Cursor aSource, String aName);
    int getType(Cursor aSource, String aName);
    byte[] getBlob(Cursor aSource, String aName);
    String getString(Cursor aSource, String aName);
    int getInt(Cursor aSource, String aName);
    long getLong(Cursor aSource, String aName);
    float getFloat(Cursor aSource, String aName);
    double getDouble(Cursor aSource, String aName);
    short getShort(Cursor aSource, String aName);
}
