package com.google.tv.caching;

/**
 * This class represents the strategy used to access data and determine whether 
 * it should be refereshed from the cloud.
 */
public enum CacheStrategy {
  /**
   * Only fetch from the cache. Do not query the cloud under any conditions.
   */
  CACHE_ONLY,  
  /**
   * Query the cloud if the cached value is not fresh as determined by its 
   * expiration time
   */
  QUERY_IF_NOT_FRESH, 
  /**
   * Always query the cloud. The result will be returned even if the local 
   * cache claims it is "fresh".
   */
  ALWAYS_QUERY, 
  /**
   * Only pregetching -- this strategy should only be used in preload calls.
   */
  PRE_CACHE_ONLY
}
