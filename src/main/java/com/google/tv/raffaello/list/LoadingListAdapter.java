package com.google.tv.raffaello.list;

/**
 * A ListAdapter whose data may still be loading.
 * 
 */
public interface LoadingListAdapter<E> extends ListAdapter<E> {

    /**
     * @return whether or not this LoadingListAdapter has been loaded.
     */
    boolean isLoaded();
}
