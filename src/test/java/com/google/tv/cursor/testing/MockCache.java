/*
 * In-memory Cache for tests that forwards each call to a HashMap. It accepts null keys and values,
 * and contains tells a key mapped to null from an absent one, which get does not.
 */
package com.google.tv.cursor.testing;

import com.google.common.collect.Maps;
import com.google.tv.cursor.Cache;

import java.util.HashMap;

/**
 * A HashMap based implementation of {@link Cache}
 */
public class MockCache<K, V> implements Cache<K, V> {

  /**
   * Package-private so tests in this package can inspect the entries directly.
   */
  final HashMap<K, V> mBackingMap;

  public MockCache() {
    mBackingMap = Maps.newHashMap();
  }

  public boolean contains(K key) {
    return mBackingMap.containsKey(key);
  }

  public V get(K key) {
    return mBackingMap.get(key);
  }

  public void put(K key, V value) {
    mBackingMap.put(key, value);
  }

  public void remove(K key) {
    mBackingMap.remove(key);
  }

}
