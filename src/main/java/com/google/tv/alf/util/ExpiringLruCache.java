package com.google.tv.alf.util;

import android.database.Cursor;
import android.net.Uri;
import android.util.LruCache;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.tv.cursor.Cache;
import com.google.tv.raffaello.util.Clock;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Cache that's an {@link LruCache} where items expire. Items may expire after a
 * user-provided time, or remain indefinitely.
 * <p>
 * Thread-safe.
 * 
 * @param <K> type of the keys
 * @param <V> type of the values
 */
public class ExpiringLruCache<K, V> implements Cache<K, V> {
    /**
     * Algorithmic approximation of the memory footprint of a byte array in a
     * Map.Entry
     */
    public static final Function<byte[], Integer> BYTE_ARRAY_LENGTH = new Function<byte[], Integer>() {
        @Override
        public Integer apply(byte[] from) {
            // The array length in bytes is used as the entry weight, so maxSize in
            // UriToByteArrayCache is a byte budget.
            return from.length;
        }
    };

    /**
     * In-memory cache that maps backend URIs to the raw data received from the
     * URI.
     */
    public static class UriToByteArrayCache extends ExpiringLruCache<Uri, byte[]> {
        /**
         * Constructs a new cache.
         * 
         * @param ticker used to calculate expiration times
         * @param maxSizeInBytes maximum number of bytes of memory that the cache
         *            should use
         */
        public UriToByteArrayCache(Clock ticker, int maxSizeInBytes) {
            super(ticker, maxSizeInBytes, BYTE_ARRAY_LENGTH);
        }
    }

    /**
     * An in-memory cache that maps a key to a Cursor.
     * 
     * @param <K>
     */
    public static class CursorCache<K> extends ExpiringLruCache<K, Cursor> {
        /**
         * @param ticker used to calculate expiration times
         * @param maxEntries maximum number of cursors in the cache
         */
        public CursorCache(Clock ticker, int maxEntries) {
            super(ticker, maxEntries, Functions.constant(1));
        }
    }

    /**
     * Wraps a payload with its absolute deadline in ticker nanoseconds. The LRU stores these
     * wrappers, not the raw values.
     */
    private static class CacheEntry<V> {
        private final long mExpiringNanos;
        private final V mPayload;

        /**
         * @param expiringNanos the nanosecond that this payload will expire, or
         *            ignored if {@code NO_EXPIRATION_CONSTRAINTS}
         * @param payload the payload to be retrieved.
         */
        CacheEntry(long expiringNanos, V payload) {
            mExpiringNanos = expiringNanos;
            mPayload = payload;
        }
    }

    /**
     * This is the sentinel deadline for entries that never expire. get compares against it before
     * any time check.
     */
    private static final long NO_EXPIRATION_CONSTRAINTS = -1;

    private final Clock mTicker;
    protected final LruCache<K, CacheEntry<V>> mLruCache;

    /**
     * Constructs a cache of a certain size, where the size of cache entries are
     * calculated using a user-provided heuristic.
     * 
     * @param ticker used to calculate expiration times
     * @param maxSize the maximum sum of the sizes of the cache entries
     * @param sizeOfFunction a callback function which can calculate the size of
     *            the payload.
     */
    public ExpiringLruCache(Clock ticker, int maxSize, final Function<? super V, Integer> sizeOfFunction) {
        mTicker = ticker;
        mLruCache = new LruCache<K, CacheEntry<V>>(maxSize) {
            @Override
            protected int sizeOf(K key, CacheEntry<V> value) {
                // Weight comes from the payload only. The key and the deadline never count toward
                // maxSize.
                return sizeOfFunction.apply(value.mPayload);
            }

            @Override
            protected void entryRemoved(boolean evicted, K key, CacheEntry<V> oldValue, CacheEntry<V> newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // This fires on eviction, explicit removal and replacement by a new put for the
                // same key, so onRemove also sees payloads that were overwritten.
                onRemove(key, oldValue.mPayload);
            }
        };
    }

    /**
     * Adds/Puts a new item in the cache, indexed by key, that will expire after
     * the given amount of time
     * 
     * @param key the key used to index this item
     * @param value the item that will be cached
     * @param expiringTime the time until the item expires
     * @param timeUnit the unit of the |expiringTime| argument
     */
    public synchronized void put(K key, V value, long expiringTime, TimeUnit timeUnit) {
        // Null keys, null values and non-positive durations are rejected up front, so nothing is
        // half-stored in the LRU.
        Preconditions.checkNotNull(key, "key");
        Preconditions.checkNotNull(value, "value");
        Preconditions.checkArgument(expiringTime > 0, "Expiration time [%s] must be positive.", expiringTime);
        Preconditions.checkNotNull(timeUnit, "timeUnit");

        // The deadline is absolute on the ticker's clock. With nanoTime 1_000 and 5 seconds, the
        // deadline is 5_000_001_000.
        CacheEntry<V> cacheEntry =
                new CacheEntry<V>(mTicker.nanoTime() + timeUnit.toNanos(expiringTime), value);
        mLruCache.put(key, cacheEntry);
    }

    /**
     * Adds/Puts a new item in the cache, which never expires.
     */
    @Override
    public synchronized void put(K key, V value) {
        // There are no null checks here, so the LRU's own handling of a null key or value applies.
        CacheEntry<V> cacheEntry = new CacheEntry<V>(NO_EXPIRATION_CONSTRAINTS, value);
        mLruCache.put(key, cacheEntry);
    }

    /**
     * Returns the item with the given key, or null if the key is not in the
     * cache.
     */
    @Override
    public synchronized V get(K key) {
        final CacheEntry<V> cacheEntry = mLruCache.get(key);
        if (cacheEntry == null) {
            return null;
        }

        // the entry exists, is expiring, and is expired
        if ((cacheEntry.mExpiringNanos != NO_EXPIRATION_CONSTRAINTS)
                && (cacheEntry.mExpiringNanos < mTicker.nanoTime())) {
            // Removing here also fires onRemove for the expired payload, as an eviction would.
            mLruCache.remove(key);
            return null;
        }

        return cacheEntry.mPayload;
    }

    /**
     * Returns whether the cache contains an item indexed by the given key.
     */
    @Override
    public synchronized boolean contains(K key) {
        // This does not check expiry, so an expired but unread entry still counts as present. The
        // lookup also marks it most recently used.
        return (mLruCache.get(key) != null);
    }

    /**
     * Removes an item indexed by the given key from the cache.
     */
    @Override
    public synchronized void remove(K key) {
        mLruCache.remove(key);
    }

    /**
     * A callback function that allows the object payload to be recycled.
     */
    protected void onRemove(K key, V oldPayload) {
    }

    /**
     * Explicitly wipes out this cache.
     */
    public void evictAll() {
        // This is not synchronized and relies on the LRU's own locking. Every removed entry still
        // goes through onRemove.
        mLruCache.evictAll();
    }

    /**
     * Returns a shadow-copy of the content of the cache for testing purpose.
     */
    public Map<K, CacheEntry<V>> getLruCacheSnapshotForTesting() {
        // The snapshot is a separate map ordered from least to most recently used. Later cache
        // changes do not show in it.
        return mLruCache.snapshot();
    }
}
