package com.google.tv.raffaello.list;

/**
 * Implement this interface to listen to data set changes.
 */
public interface DataSetObserver {

    /**
     * Notifies that the data has updated.
     */
    void onChanged();
}
