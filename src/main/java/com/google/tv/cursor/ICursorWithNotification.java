package com.google.tv.cursor;

import android.database.CrossProcessCursor;

/**
 * An interface that allows the external caller to notify observers of a change in data,
 * regardless of the origin of the data.
 */
public interface ICursorWithNotification extends CrossProcessCursor {
    /**
     * Triggers change notifications to observers, for example when data loaded asynchronously
     * becomes available.
     */
    void notifyChange();
}
