/*
 * Holds a cached item with its UUID, update and expiration times, etag and size in final fields
 * set once by the constructor; the getters return them unchanged, and the size is whatever the
 * caller computed.
 */
package com.google.tv.caching;

public class BasicCachedValue<K> implements CachedValue<K> {
  private final K mData;
  private final long mUpdateTime;
  private final long mExpirationTime;
  private final String mEtag;
  private final int mSize;
  private final String mUuid;

  public BasicCachedValue(String uuid, K data, long updateTime,
                          long expirationTime, String etag, int size) {
    mUuid = uuid;
    mData = data;
    mUpdateTime = updateTime;
    mExpirationTime = expirationTime;
    mEtag = etag;
    mSize = size;
  }

  @Override
  public String getUuid() {
    return mUuid;
  }

  @Override
  public K getData() {
    return mData;
  }

  @Override
  public long getUpdateTime() {
    return mUpdateTime;
  }

  @Override
  public long getExpirationTime() {
    return mExpirationTime;
  }

  @Override
  public String getEtag() {
    return mEtag;
  }

  @Override
  public int getSize() {
    return mSize;
  }

  /**
   * Nothing outside this object is held, so closing has nothing to release and may be called any
   * number of times.
   */
  @Override
  public void close() {
  }
}
