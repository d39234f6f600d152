/*
 * Minimal key-value store contract used by the cached fetcher.
 */
package com.google.tv.cursor;

public interface Cache<K, V> {
  boolean contains(K key);
  V get(K key);
  void put(K key, V value);
  void remove(K key);
}
