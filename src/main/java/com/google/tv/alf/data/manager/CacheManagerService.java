package com.google.tv.alf.data.manager;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.google.common.collect.Lists;
import com.google.tv.alf.data.DataProviderContract;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.data.ShelfProviderContract;
import com.google.tv.alf.util.ImageUtil;
import com.google.tv.alf.util.LoadImageCallable;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.alf.util.StreamBasedCache;
import com.google.tv.cursor.CursorUtil;
import com.google.tv.requestutil.ResourceLoader;
import com.google.tv.requestutil.SystemResourceLoader;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * TODO: This service should not depend on explicitly on having an Android context.
 *
 */
public class CacheManagerService extends Service implements AlfCacheManager {
  private static final String TAG = LogUtil.logTagFor(CacheManagerService.class);
  public static final String EXTRA_START_ACTION = "start_action";
  public static final String EXTRA_START_ACTION_VALUE_CACHE_OPENING_SHELVES =
      "CACHE_OPENING_SHELVES";

  /**
   * One shared pool for all instances; cached threads grow with demand, so nested submits below
   * never wait for a free thread.
   */
  private static final ExecutorService sExecutor = Executors.newCachedThreadPool(
      new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
          Thread thread = new Thread(runnable);
          thread.setName("CacheWorker");
          return thread;
        }});

  // Used for callback when testing only.
  private Runnable mDoneCacheOpeningShelvesCallback = null;

  /**
   * These setters and the lazy setup in onStartCommand share the service lock, so worker threads
   * read the loader and cache under the same lock.
   */
  protected synchronized void setDoneCacheOpeningShelvesCallbackForTesting(
      Runnable callback) {
    mDoneCacheOpeningShelvesCallback = callback;
  }

  protected synchronized void setImageLoaderForTesting(
      ResourceLoader resourceLoader) {
    mImageLoader = resourceLoader;
  }

  protected synchronized void setImageCacheForTesting(
      StreamBasedCache<Uri, Bitmap> imageCache) {
    mImageCache = imageCache;
  }

  private ResourceLoader mImageLoader;

  private StreamBasedCache<Uri, Bitmap> mImageCache;

  @Override
  public IBinder onBind(Intent intent) {
    // None yet.
    return null;
  }

  @Override
  public synchronized int onStartCommand(final Intent intent, int flags, int startId) {
    // Set up only once, so test doubles installed beforehand are kept.
    if (mImageLoader == null || mImageCache == null) {
      // TODO: This is hardcoded to use the system wide URI resource loader.
      // Either provide a static constructor that provides this implementation
      // for system-wide identifiers only, or require it to be specified.
      // The static constructor would work by instantiating another class
      // that grew a system-wide android-request-util resource loader.
      mImageLoader = SystemResourceLoader
          .newSystemResourceLoader(getBaseContext().getContentResolver());
      mImageCache = ImageUtil.newFileBasedImageCacheFromResource(getBaseContext());
    }

    // The warm-up runs off the main thread because it blocks on many futures. A null intent occurs
    // when a sticky service is restarted.
    if (intent != null && EXTRA_START_ACTION_VALUE_CACHE_OPENING_SHELVES.equals(
            intent.getStringExtra(EXTRA_START_ACTION))) {
      sExecutor.submit(new Runnable() {
        @Override
        public void run() {
          cacheOpeningShelves();
        }});
    }

    // Keep the service running until it is explicitly stopped.
    return START_STICKY;
  }

  @Override
  public Future<Cursor> getEntity(final DataProviderContract.EntityUri entityId) {
    return getUri(entityId.toUri());
  }

  @Override
  public Future<Cursor> getShelf(final DataProviderContract.CollectionQuery shelfQuery) {
    return getUri(shelfQuery.getQueryUri());
  }

  @Override
  public Future<Cursor> getUri(final Uri q) {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "Scheduling request for uri '" + q + "'.");
    }
    // The caller owns the returned cursor and must close it. A provider query that fails yields a
    // null cursor, not an exception.
    return sExecutor.submit(new Callable<Cursor>() {
      @Override
      public Cursor call() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, "Requesting  uri '" + q + "'.");
        }
        Cursor cursor =
            getContentResolver().query(q,
                null /* all columns */,
                null /* no selection */,
                null /* no selection args */,
                null /* no sort order */);
        return cursor;
      }});
  }

  /**
   * Caches all the shelves that appear when the user goes to the front
   * page of the app.
   */
  /* package */ void cacheOpeningShelves() {
    Log.i(TAG, "Caching opening shelves.");

    // First enqueue the list of all base shelves that appear on the app's front page.
    List<Future<Cursor>> baseShelfCollectionCursorFutures =
        scheduleShelfListQueries();

    // Next, get all the collection URIs for the shelves that appear and retrieve
    // their contents.
    List<Future<Cursor>> shelfCursorFutures =
        scheduleShelfCollectionQueries(baseShelfCollectionCursorFutures);

    // Get all the IDs of content in each shelf.  Schedule the entities' images
    // for download to a cache.
    List<Future<Cursor>> entityCursorFutures =
        scheduleEntityLookupQueries(shelfCursorFutures);
    handleEntityCursorFutures(entityCursorFutures);

    Log.i(TAG, "Done opening shelves cache operations.");
    // The test callback fires at most once and is cleared after scheduling.
    synchronized (this) {
      if (mDoneCacheOpeningShelvesCallback != null) {
        Log.i(TAG, "Scheduling cache tasks done callback, for testing.");
        sExecutor.submit(mDoneCacheOpeningShelvesCallback);
        mDoneCacheOpeningShelvesCallback = null;
      }
    }
  }

  private List<Future<Cursor>> scheduleShelfListQueries() {
    List<Future<Cursor>> baseShelfCollectionCursorFutures = Lists.newArrayList();
    for (ShelfProviderContract.BaseShelfCollection shelfCollection :
        ShelfProviderContract.BaseShelfCollection.values()) {
      // Submit each base shelf query for execution.
      Uri shelfCollectionUri = shelfCollection.getCollectionUri();
      baseShelfCollectionCursorFutures.add(getUri(shelfCollectionUri));
    }
    return baseShelfCollectionCursorFutures;
  }

  private List<Future<Cursor>> scheduleShelfCollectionQueries(
      List<Future<Cursor>> baseShelfCollectionCursorFutures) {
    List<Future<Cursor>> shelfCursorFutures = Lists.newArrayList();
    // Results are awaited in submission order. Every cursor is closed in finally, including after
    // errors.
    for (Future<Cursor> shelfCollectionCursorFuture : baseShelfCollectionCursorFutures) {
      Cursor cursor = null;
      try {
        cursor = shelfCollectionCursorFuture.get();
        if (cursor == null) {
          Log.e(TAG, "Shelf collection query failed.");
          continue;
        }
        if (cursor.moveToFirst()) {
          do {
            // Build a URI for the query to fetch the contents of the shelf.
            int queryColumnIndex =
                cursor.getColumnIndexOrThrow("collection_query_uri");
            String queryStr = cursor.getString(queryColumnIndex);
            Uri queryUri = Uri.parse(queryStr);
            DataProviderContract.CollectionQuery query =
                DataProviderContract.CollectionQuery.buildUpon(queryUri).build();

            // Submit the shelf content query for execution.
            shelfCursorFutures.add(getShelf(query));
          } while(cursor.moveToNext());
        }
      } catch (InterruptedException e) {
        // Ignored.
      } catch (ExecutionException e) {
        // TODO: Become aware of whether the cursor is valid.
        Log.e(TAG, "Error while retrieving list of shelves in base collection.", e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return shelfCursorFutures;
  }

  private List<Future<Cursor>> scheduleEntityLookupQueries(
      List<Future<Cursor>> shelfCursorFutures) {
    List<Future<Cursor>> entityCursorFutures = Lists.newArrayList();
    for (Future<Cursor> shelfCursorFuture : shelfCursorFutures) {
      Cursor cursor = null;
      try {
        cursor = shelfCursorFuture.get();
        if (cursor == null) {
          // TODO: better error messages - print the actual ListenableFuture contents!
          Log.e(TAG, "Shelf content query failed.");
          continue;
        }
        if (cursor.moveToFirst()) {
          do {
            // Get the content ID and type for the entity in the shelf.
            EntityType entityType = EntityTypes.getType(cursor.getString(
                cursor.getColumnIndexOrThrow("type")));
            String entityId = cursor.getString(
                cursor.getColumnIndexOrThrow("id"));

            // Build a URI for the query to fetch this entity.
            DataProviderContract.EntityUri entityUri =
                new DataProviderContract.EntityUri.Builder()
                   .setContentId(entityId)
                   .setType(entityType)
                   .build();

            // Queue the entity fetch.
            entityCursorFutures.add(getEntity(entityUri));
          } while (cursor.moveToNext());
        }
      } catch (InterruptedException e) {
        // Ignored.
      } catch (ExecutionException e) {
        // TODO: Become aware of whether the cursor is valid.
        Log.e(TAG, "Error while retrieving contents of a base shelf.", e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return entityCursorFutures;
  }

  private void handleEntityCursorFutures(List<Future<Cursor>> entityCursorFutures) {
    for (Future<Cursor> entityCursorFuture : entityCursorFutures) {
      Cursor cursor = null;
      try {
        cursor = entityCursorFuture.get();
        // triggerImageCacheLoad accepts a null cursor and does nothing with it.
        triggerImageCacheLoad(cursor);
      } catch (InterruptedException e) {
        // Ignored.
      } catch (ExecutionException e) {
        // TODO: Become aware of whether the cursor is valid.
        Log.e(TAG, "Error while retrieving cursor.", e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  /**
   * Schedules loading of the image of each movie or series entity in the cursor into the
   * image cache.
   * @param cursor the cursor for the content items whose images should be cached.
   */
  private void triggerImageCacheLoad(Cursor cursor) {
    // Only movies and series have an image column. Other types are logged and skipped, and the
    // continue in a do-while still advances through moveToNext.
    if (cursor != null && cursor.moveToFirst()) {
      do {
        String typeStr = cursor.getString(cursor.getColumnIndexOrThrow("type"));

        String imageUrl;
        EntityType type = EntityTypes.getType(typeStr);
        if (EntityTypes.MOVIE.equals(type)) {
          imageUrl = CursorUtil.getStringOrNull(cursor, "image_url");
        } else if (EntityTypes.SERIES.equals(type)) {
          imageUrl = CursorUtil.getStringOrNull(cursor, "series__image_url");
        } else {
          Log.e(TAG, "Cannot load image for unhandled entity type '" + typeStr + "'.");
          continue;
        }

        // Rows without an image url are skipped. The lock gives a consistent view of the loader
        // and cache set by the test setters.
        if (imageUrl != null) {
          synchronized(this) {
            sExecutor.submit(new LoadImageCallable(getBaseContext(),
                imageUrl, mImageLoader, mImageCache));
          }
        }
      } while (cursor.moveToNext());
    }
  }
}
