package com.google.tv.raffaello.list;

/**
 * Adapts an item to another object.
 */
public interface ItemAdapter<K, V> {
    /**
     * Get the object created from the item.
     */
    V get(K item);
}
