/*
 * Keeps cached bytes in an in-memory HashMap keyed by Uri, with no eviction or size limit, for
 * tests of code that takes a Cache.
 */
package com.google.tv.alf.data.testing;

import android.net.Uri;

import com.google.common.collect.Maps;
import com.google.tv.cursor.Cache;

import java.util.Collections;
import java.util.Map;

/**
 * A Cache implementation backed by a HashMap.
 *
 */
public class MapBasedCache implements Cache<Uri, byte[]>{

  private final Map<Uri, byte[]> mBackingMap = Maps.newHashMap();

  public Map<Uri, byte[]> getBackingMap() {
    // Returns a read-only view, so callers see later puts and removes but cannot change the map
    // through it.
    return Collections.unmodifiableMap(mBackingMap);
  }

  @Override
  public void put(Uri key, byte[] data) {
    // Putting an existing key replaces its bytes.
    mBackingMap.put(key, data);
  }

  @Override
  public byte[] get(Uri key) {
    return mBackingMap.get(key);
  }

  @Override
  public boolean contains(Uri key) {
    return mBackingMap.containsKey(key);
  }

  @Override
  public void remove(Uri key) {
    mBackingMap.remove(key);
  }
}
