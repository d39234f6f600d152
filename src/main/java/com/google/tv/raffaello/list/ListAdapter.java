package com.google.tv.raffaello.list;

/**
 * Provides access to a list of objects.
 */
public interface ListAdapter<T> {

    /**
     * Get the number of items in the list.
     */
    int size();

    /**
     * Get the object at position.
     * 
     * @param position The index to lookup.
     * @return The object at index, or null if the index is out of bounds.
     */
    T get(int position);

    /**
     * Register an observer to be notified of adapter updates.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister a previously registered DataSetObserver.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * @return True if the array contains no objects.
     */
    boolean isEmpty();
}
