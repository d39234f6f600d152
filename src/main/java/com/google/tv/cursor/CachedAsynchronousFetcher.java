/*
 * Serves values from a cache synchronously and fills it in the background from a backing fetcher.
 * fetchAsynchronously schedules one background load per key, stores any non-null result in the
 * cache and then calls the listener, so a later canFetchSynchronously and fetchSynchronously pair
 * can read it without the backing fetcher. mLoading, shared between callers and worker threads,
 * tracks the keys in flight.
 */
package com.google.tv.cursor;

import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link Fetcher} whose functionality is backed by another {@link Fetcher}, and a
 * {@link Cache Cache&lt;K, V&gt;}. Requests to fetch objects asynchronously are backed by the
 * backing fetcher, and objects are stored by the cache.
 *
 *     This implementation does not cache values that are null.
 */
public class CachedAsynchronousFetcher<K, V> implements Fetcher<K, V> {
  private static final int CORE_POOL_SIZE = 5;
  private static final int MAXIMUM_POOL_SIZE = 10;
  private static final int KEEP_ALIVE = 10;

  /**
   * Worker threads are named with a counter starting at 1 and run one step above minimum priority.
   */
  private static final ThreadFactory sThreadFactory = new ThreadFactory() {
    private final AtomicInteger mCount = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "ImageLoader #" + mCount.getAndIncrement());
        t.setPriority(Thread.MIN_PRIORITY + 1);
        return t;
    }
  };

  private static final BlockingQueue<Runnable> sWorkQueue =
          new LinkedBlockingQueue<Runnable>();

  private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(
      CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
      TimeUnit.SECONDS, sWorkQueue, sThreadFactory);

  private final Fetcher<K, V> mBackingFetcher;
  private final Cache<K, V> mCache;
  private final Executor mExecutor;
   
  /**
   * Keys with a load queued or running; a key stays here until its task ends, so repeat requests
   * for it in that window are ignored.
   */
  final Set<K> mLoading = Collections.synchronizedSet(Sets.<K>newHashSet());

  CachedAsynchronousFetcher(Fetcher<K, V> backingFetcher, Cache<K, V> cache, Executor executor) {
    mBackingFetcher = backingFetcher;
    mCache = cache;
    // A null executor falls back to the shared pool.
    mExecutor = executor == null ? sExecutor : executor;
  }

  public CachedAsynchronousFetcher(Fetcher<K, V> backingFetcher, Cache<K, V> cache) {
    this(backingFetcher, cache, CachedAsynchronousFetcher.sExecutor);
  }

  @Override
  public boolean canFetchSynchronously(K identifier) {
    return mCache.contains(identifier);
  }
  
  @Override
  public V fetchSynchronously(K identifier) {
    // Reads the cache only and never consults the backing fetcher.
    V value = mCache.get(identifier);
    return value;
  }
  
  @Override
  public void fetchAsynchronously(final K identifier, final AsynchronousFetchCallback<K, V> listener) {
    if (!mLoading.contains(identifier)) {
      mLoading.add(identifier);
      mExecutor.execute(new Runnable() {
        @Override
        public void run() {
          try {
            V value = mBackingFetcher.fetchSynchronously(identifier);
            if (value != null) {
              mCache.put(identifier, value);
              // The count passed is the number of other keys still loading, since this key is
              // removed only afterwards: with three keys in flight it is 2.
              listener.notify(identifier, value, mLoading.size() - 1);
            }
          } finally {
            // Runs on failure or a null result too, so the key can be requested again later.
            mLoading.remove(identifier);
          }
        }
      });
    }
  }
}
