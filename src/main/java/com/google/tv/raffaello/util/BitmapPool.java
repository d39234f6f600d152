package com.google.tv.raffaello.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.MapMaker;
import com.google.common.collect.SetMultimap;

import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helper class for recycling Bitmaps.
 */
public class BitmapPool {
  private static final String TAG = BitmapPool.class.getSimpleName();

    /**
     * Counts live references per pooled bitmap; a missing key is computed as 0, so getUnchecked()
     * always returns a counter. Weak keys let unreachable bitmaps drop out.
     */
    private static final LoadingCache<Bitmap, AtomicInteger> sReferenceCount = CacheBuilder
      .newBuilder()
      .weakKeys()
      .build(CacheLoader.from(new Function<Bitmap, AtomicInteger>() {
        @Override public AtomicInteger apply(Bitmap from) {
          return new AtomicInteger(0);
        }
      }));

  /**
   * Maps each bitmap to the pool that made it; weak values let a discarded pool be collected while
   * its bitmaps live on.
   */
  private static final ConcurrentMap<Bitmap, BitmapPool> sPoolLookupTable =
      new MapMaker().weakKeys().weakValues().makeMap();

  final SetMultimap<CacheKey, Bitmap> mBitmapCache;
  private final int mMaxBitmapCount;

  public BitmapPool(int maxBitmapCount) {
    mMaxBitmapCount = maxBitmapCount;
    mBitmapCache = LinkedHashMultimap.create();
  }

  public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
    CacheKey key = new CacheKey(width, height, config);
    synchronized (mBitmapCache) {
      Set<Bitmap> bitmaps = mBitmapCache.get(key);
      if (bitmaps != null) {
        try {
          // An empty set for the key makes next() throw, which falls through to allocating a new
          // bitmap.
          Bitmap bitmap = bitmaps.iterator().next();
          // The remove check keeps the same bitmap from going to two callers.
          if (mBitmapCache.remove(key, bitmap)) {
            sReferenceCount.getUnchecked(bitmap).incrementAndGet();
            return bitmap;
          }
        } catch (NoSuchElementException e) {
          // No cached bitmap for this key; just create one.
        }
      }
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, config);
    sPoolLookupTable.put(bitmap, this);
    sReferenceCount.getUnchecked(bitmap).incrementAndGet();
    return bitmap;
  }

  public static void dropReference(Bitmap bitmap) {
    // A count of zero removes the key, so a second drop of the same bitmap lands here and is only
    // logged.
    if (!sReferenceCount.asMap().containsKey(bitmap)) {
      // Bitmaps not allocated through a BitmapPool were never registered, so this case
      // cannot be treated as an error.
      BitmapPool pool = sPoolLookupTable.get(bitmap);
      if (pool != null) {
        // We are being passed a bitmap that was already recycled.
        Log.d(TAG, "Tried to drop reference to already recycled bitmap");
      }
    } else {
      int references = sReferenceCount.getUnchecked(bitmap).decrementAndGet();
      if (references <= 0) {
        // We no longer need the reference count, so remove it.
        sReferenceCount.invalidate(bitmap);
        // Registry entries are weak, so our bitmap may have disappeared while we had a live ref.
        BitmapPool pool = sPoolLookupTable.get(bitmap);
        if (pool != null) {
          pool.recycle(bitmap);
        } // Else the BitmapPool object was already garbage collected underneath us.
      }
    }
  }

  private void recycle(Bitmap bitmap) {
    CacheKey key = new CacheKey(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    LinkedList<Bitmap> toRecycle = Lists.newLinkedList();
    synchronized (mBitmapCache) {
      mBitmapCache.put(key, bitmap);
      // Evicts in insertion order, oldest first, until the cache holds at most mMaxBitmapCount
      // bitmaps.
      while (mBitmapCache.size() > mMaxBitmapCount) {
        // Get()ing all of the mappings of a cache could be expensive, since we may only
        // be interested in the first entry, however, that's a linked hash map, so it will
        // never be a problem.
        Map.Entry<CacheKey, Bitmap> entry = mBitmapCache.entries().iterator().next();
        mBitmapCache.remove(entry.getKey(), entry.getValue());
        toRecycle.add(entry.getValue());
      }
    }
    // Remove from the lookup table after removing from the cache, so that there are no
    // cache puts that are unobservable via pool lookups
    for (Bitmap recycleBitmap : toRecycle) {
      // Evicted bitmaps lose their pool entry, so later drops treat them as foreign; their pixel
      // memory is released here.
      sPoolLookupTable.remove(recycleBitmap);
      recycleBitmap.recycle();
    }
  }

  /**
   * Bitmaps can be reused only when width, height and config all match.
   */
  static class CacheKey {
    private final int mWidth;
    private final int mHeight;
    private final Bitmap.Config mConfig;

    public CacheKey(int width, int height, Bitmap.Config config) {
      mWidth = width;
      mHeight = height;
      mConfig = config;
    }

    @Override
    public boolean equals(Object that) {
      return (that != null
          && (that instanceof CacheKey)
          && (mWidth == ((CacheKey)that).mWidth)
          && (mHeight == ((CacheKey)that).mHeight)
          && (Objects.equal(mConfig, ((CacheKey)that).mConfig)));
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(mWidth, mHeight, mConfig);
    }
    
    @Override
    public String toString() {
      return "[" + mWidth + "," + mHeight + "," + mConfig + "]";
    }
  }
}
