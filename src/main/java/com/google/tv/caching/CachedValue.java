package com.google.tv.caching;

/**
 * This interface represents a cached data item of type K.
 * Usage of this interface should always call the close() method in
 * combination with a finally statement, so that the resources ultimately
 * backing up the data in this CachedValue will be cleaned up at the 
 * appropriate time.
 */
public interface CachedValue<K> {
  /**
   * Callers should close() every returned value in a finally block, even when they only read its
   * header fields.
   */
  public String getUuid();
  public K getData();
  public long getUpdateTime();
  public long getExpirationTime();
  public String getEtag();
  public int getSize();
  
  /**
   * This operation will clean up any resources held by this CachedValue.
   * All classes that implement this interface should ensure that this operation
   * can be made in any possible state.
   */
  public void close();
}
