package com.google.tv.caching;

import android.util.Log;
import android.util.LruCache;

import com.google.common.base.Function;
import com.google.common.collect.Sets;
import com.google.tv.dataitem.DataItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.ConcurrentModificationException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeoutException;

/**
 * This class represents an in-memory L1 cache (backed by an LRU cache: see
 * [http://en.wikipedia.org/wiki/Cache_algorithms#LRU_.28Least_Recently_Used.29]),
 * and passing through any missed lookups to an underlying backing cache, 
 * which is also responsible for persisting inserted data.
 *
 */
public class L1CacheImpl<K> implements Cache<K> {
  private static final String TAG = L1CacheImpl.class.getSimpleName();

  private final LruCache<String, CachedValue<K>> mLruCache;
  private final Function<K, Streamable> mSerializer; // Not used for LruCache.
  
  /**
   * Only used to number writer thread names; it is incremented without synchronization.
   */
  private static int sExecutorNumber = 0; 

  /**
   * A single-threaded, low-priority executor which we use to perform
   * asynchronous writes to the L2 cache.
   */
  private final ExecutorService mSerialExecutor =
    Executors.newSingleThreadExecutor(
        new ThreadFactory() {
      public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "l2cachewriter-" + sExecutorNumber++);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
      }
    });
  
  /**
   * If true, writes to the L2 cache are influenced by the mSerialExecutor.  
   * If false, then writes go directly to the L2 cache.
   */
  private final boolean mAsynchronousL2Writes;
  
  /**
   * If true, writes to the L2 cache are skipped.
   */
  private boolean mIsShutdown;
  
  /**
   * The backing second-level cache, or null if there is none.
   */
  private final Cache<Streamable> mL2Cache;

  /**
   * Function to deserialize a Streamable item into an item of type K.
   */
  private final Function<Streamable, K> mDeserializer;

  private L1CacheImpl(
      LruCache<String, CachedValue<K>> lruCache,
      Function<K, Streamable> serializer,
      Function<Streamable, K> deserializer,
      Cache<Streamable> l2Cache,
      boolean asynchronousL2Writes) {
    mLruCache = lruCache;
    mSerializer = serializer;
    mDeserializer = deserializer;
    mL2Cache = l2Cache;
    mIsShutdown = false;
    mAsynchronousL2Writes = asynchronousL2Writes;
  }

  /**
   * Constructs a new LRU Cache for DataItems that uses the given L2
   * cache, writing to it synchronously or on a background thread.
   */
  public static L1CacheImpl<DataItem> newDataItemCache(
      int cacheSize, Cache<Streamable> l2Cache,
      boolean asynchronousL2Writes) {
    LruCache<String, CachedValue<DataItem>> lruCache = new LruCache<String, CachedValue<DataItem>>(
        cacheSize) {
      @Override
      protected int sizeOf(String key, CachedValue<DataItem> cacheValue) {
        // The LRU capacity counts the sizes reported by stored values, which come from getSize,
        // not a count of entries.
        return cacheValue.getSize();
      }
    };

    Function<DataItem, Streamable> serializer =
        new Function<DataItem, Streamable>() {
      public Streamable apply(final DataItem dataItem) {
        return new Streamable() {
          public void writeTo(OutputStream stream) throws IOException {
            ObjectOutputStream oos = new ObjectOutputStream(stream);
            oos.writeObject(dataItem);
          }

          public InputStream getStream() {
            throw new UnsupportedOperationException(
                "Should not be needed for serializing");
          }
        };
      }
    };

    Function<Streamable, DataItem> deserializer =
        new Function<Streamable, DataItem>() {
      public DataItem apply(Streamable pair) {
        DataItem dataItem = null;
        try {
          ObjectInputStream ois = new ObjectInputStream(pair.getStream());
          dataItem = (DataItem) ois.readObject();
        } catch (StreamCorruptedException e) {
          Log.e(TAG, "Unable to deserialize data item", e);
        } catch (IOException e) {
          Log.e(TAG, "Unable to deserialize data item", e);
        } catch (ClassNotFoundException e) {
          Log.e(TAG, "Unable to deserialize data item", e);
        }

        return dataItem;
      }
    };

    // For DataItems, the size charged against the LRU capacity is the item's approximate byte
    // size.
    return new L1CacheImpl<DataItem>(
        lruCache, serializer, deserializer, l2Cache, asynchronousL2Writes) {
      @Override
      protected int getSize(DataItem item) {
        return item.approximateSizeBytes();
      }
    };
  }

  /**
   * Gets the size of the given item in a form suitable for the overall limiters
   * of the cache.
   */
  protected int getSize(K item) {
    // By default every item costs 1, so the capacity becomes a maximum entry count.
    return 1;
  }

  /**
   * Inserts the given item into the LRU cache, and (if the L2 cache is non-null) 
   * calls the L2 cache's insert() command.
   */
  public void insert(
      final String uuid, final K item, final String type, final long updateTime,
      final long expirationTime, final String etag) {
    CachedValue<K> cachedValue = new BasicCachedValue<K>(
        uuid, item, updateTime, expirationTime, etag, getSize(item));
    // The in-memory entry is visible before the L2 write runs, so asynchronous writes can lag
    // behind lookups.
    mLruCache.put(uuid, cachedValue);

    if (mAsynchronousL2Writes) {
      writeToL2CacheAsynchronous(uuid, item, type, updateTime, expirationTime, etag);
    } else {
      writeToL2CacheSynchronous(uuid, item, type, updateTime, expirationTime, etag);
    }
  }

  /**
   * Writes an item to the L2 cache asynchronously. Does nothing if the L2
   * cache is null.
   */
  protected void writeToL2CacheAsynchronous(
      final String uuid, final K item, final String type,
      final long updateTime, final long expirationTime, final String etag) {    
    // Only if there is an L2 cluster.
    if (mL2Cache != null) {
      mSerialExecutor.execute(new Runnable() {
        public void run() {
          writeToL2CacheSynchronous(uuid, item, type, updateTime, expirationTime, etag);
        }
      });
    }
  }
 
  /**
   * Synchronously writes to the L2 cache, retrying on concurrent modification.
   * This method will not write anything if the L2 cache is null.
   */
  protected void writeToL2CacheSynchronous(
      String uuid, K item, String type,
      long updateTime, long expirationTime, String etag) {
    // After shutdown, items go into the LRU cache but are never persisted.
    if (mIsShutdown) {
      return;
    }
    Streamable byteBuffer = mSerializer.apply(item);
    // Only if there is an L2 cluster.
    if (mL2Cache != null) {
      ConcurrentModificationException thrownException = null;
      // At most five attempts; only ConcurrentModificationException is retried, and any other
      // exception propagates.
      for (int i = 0; i < 5; i++) {
        try {
          mL2Cache.insert(uuid, byteBuffer, type, updateTime, expirationTime, etag);
          break;
        } catch (ConcurrentModificationException e) {
          thrownException = e;
          continue;
        }
      }
      if (byteBuffer == null && thrownException != null) {
        Log.w(TAG, "Unable to write to L2 cache due to high level of concurrent access", thrownException);
      }
    }
  }

  /**
   * Wait for all pending L2 writes to complete.
   * 
   * This is primarily intended for testing or when draining the cache
   * completely.
   * 
   * @param timeoutInMillis the amount of time to wait
   * @throws TimeoutException if writes are still being made after the given
   *     number of ms
   */
  void waitForL2WriteCompletion(long timeoutInMillis) throws TimeoutException {
    final Thread waitingThread = Thread.currentThread();
    // The interrupting task runs after all previously queued writes on the single thread, so an
    // early interrupt means those writes have finished.
    mSerialExecutor.execute(new Runnable() {
      public void run() {
        waitingThread.interrupt();
      }
    });
    try {
      // If the interrupt never arrives within the timeout, the sleep ends and a TimeoutException
      // is thrown.
      Thread.sleep(timeoutInMillis);
      throw new TimeoutException("Write did not complete within " + timeoutInMillis + "ms");
    } catch (InterruptedException e) {
      return; // Woken up by the executor once pending writes are done.
    }
  }

  /**
   * Attempts to fetch locally from the LRU cache if available. Otherwise, make a 
   * roundtrip to the L2 cache if available.
   * If a round-trip to the L2 cache was performed, add this result to the LRU cache.
   * This never performs a roundtrip to the cloud.
   */
  public CachedValue<K> lookup(String uuid, long timestamp) {
    CachedValue<K> headers = mLruCache.get(uuid);
    if (headers == null) {
      if (mL2Cache != null) {
        CachedValue<Streamable> pair = null;
        try {
          pair = mL2Cache.lookup(uuid, timestamp);
          // Expiry is left to the L2 cache on this path, using the same timestamp.
          if (pair != null) { // We got a response from the backing cache.
            K deserialized = mDeserializer.apply(pair.getData());
            if (deserialized != null) {
              // Cache the deserialized item for next time.
              CachedValue<K> cache = new BasicCachedValue<K>(
                  uuid, deserialized, pair.getUpdateTime(), pair.getExpirationTime(), pair.getEtag(), getSize(deserialized));
              mLruCache.put(uuid, cache);
              return cache;
            } else { // Could not deserialize, so we remove the unreadable item.
              // An entry that cannot be deserialized is removed from both levels, so later lookups
              // miss instead of failing again.
              remove(uuid);
              return null;
            }
          } else {
            return null;
          } 
        } finally {
          // The L2 value is always closed, since only the deserialized copy is kept in the LRU
          // cache.
          if (pair != null) {
            pair.close();
          }
        }   
      } else {
        return null;
      }
    } else if (headers.getExpirationTime() < timestamp) {
      remove(uuid);
      return null;
    } else {
      return headers;
    }
  }

  /**
   * Returns a CachedValue without requiring deserialization of the underlying data object,
   * or null where such cached data is unavailable or expired.
   */
  public CachedValue<Void> contains(String uuid, long timestamp) {
    CachedValue<K> headers = mLruCache.get(uuid);
    if (headers == null) {
      if (mL2Cache != null) {
        return mL2Cache.contains(uuid, timestamp);
      } else {
        return null;
      }
    } else if (headers.getExpirationTime() < timestamp) {
      remove(uuid);
      return null;
    } else {
      // Returns a copy of the header fields with null data, so callers never receive the stored
      // item through contains().
      return new BasicCachedValue<Void>(
          headers.getUuid(), null, headers.getUpdateTime(), headers.getExpirationTime(), headers.getEtag(), headers.getSize());
    }
  }

  /**
   * Clears all items from the L1 cache and from the L2 cache (if exists)
   */
  public void clearAll() {
    mLruCache.evictAll();
    if (mL2Cache != null) {
      mL2Cache.clearAll();
      // Again after the writes still queued, which would otherwise bring items back.
      mSerialExecutor.execute(new Runnable() {
        public void run() {
          mL2Cache.clearAll();
        }
      });
    }
  }

  /**
   * Removes the given uuid from this cache.
   * 
   * After this call, a lookup with the given uuid will not return an item
   * older than the item passed into this method. Further lookups will require
   * a fetch from the server.
   */
  public void remove(final String uuid) {
    mLruCache.remove(uuid);
    if (mL2Cache != null) {
      mL2Cache.remove(uuid);
      // Again after the writes still queued, which would otherwise bring the item back.
      mSerialExecutor.execute(new Runnable() {
        public void run() {
          mL2Cache.remove(uuid);
        }
      });
    }
  }
  
  /**
   * Removes all uuids that start with the given prefix, and returns the set of
   * UUIDs that were found and removed.
   */
  public Set<String> removeWithPrefix(String prefix) {
    // Iterates over a snapshot because remove() changes the live LRU map during the loop.
    Map<String, CachedValue<K>> lruSnapshot = mLruCache.snapshot();
    Set<String> removedSet = Sets.newHashSet();
    for (String existingUuid : lruSnapshot.keySet()) {
      if (existingUuid.startsWith(prefix)) {
        remove(existingUuid);
        removedSet.add(existingUuid);
      }
    }
    if (mL2Cache != null) {
      // Keys found only in L2 are added too; the set merges duplicates found at both levels.
      removedSet.addAll(mL2Cache.removeWithPrefix(prefix));
    }
    return removedSet;
  }

}
