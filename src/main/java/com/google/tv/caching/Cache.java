package com.google.tv.caching;

import java.util.Set;

/**
 * This class represents a cache mapping strings to data items of type K.
 * 
 * This interface should be implemented in a thread-safe way: in particular, we
 * should be able to call insert() or remove() while lookup() is in progress without
 * throwing the resulting CachedValue into an undefined state.
 */
public interface Cache<K> {
  /**
   * Returns a CachedValue representing the cached data, or null if no such data exists.
   * The CachedValue should not be returned if the cached data has expired, given
   * the passed timestamp.
   */
  CachedValue<K> lookup(String uuid, long timestamp);

  /**
  * Like lookup(), but returns a CachedValue whose getData() will always return null.
  * 
  * (This method should be more efficient for performing existence checks on the cache
  * because of reduced deserialization overhead.)
  */
  CachedValue<Void> contains(String uuid, long timestamp);

  /**
   * Inserts the given data into the cache, overwriting prior data for the
   * given UUID in the process.
   *
   * @param uuid the uuid for this item
   * @param data the data for this item
   * @param type the type of this item (for example: GuideLevel). This is used
   *     to deserialize the data in lookup().
   * @param updateTime the time when this
   *     data was last modified (by the server)
   * @param expirationTime the time when this
   *     cache entry should be considered invalid.
   * @param etag the etag associated with this data item, or null.
   * 
   * This method should ensure that any concurrent calls to lookup() with the 
   * given uuid won't return undefined data (where "undefined" means data
   * consisting of some arbitrary selection of bytes from other puts)
   * 
   * (In practice, we will likely store the incoming data in a temporary file
   * and then rename that file for read in lookup().)
   */
  void insert(String uuid, K data, String type, long updateTime, long expirationTime,
      String etag);

  /**
   * Clears all entries from the cache. After this operation, lookups will not
   * return cached items until those items are re-inserted.
   */
  void clearAll();
  
  /**
   * Removes all entries with the given prefix in their UUID, returning
   * the UUIDs for removed entries if they were found in the cache.
   */
  Set<String> removeWithPrefix(String prefixId);
  
  /**
   * Removes the entry for the given UUID in its entirety. 
   * After this operation, lookups will not
   * return the prior cached item until it is re-inserted.
   * (but removes the data from any associated disk caches)
   */
  void remove(String uuid);
}
