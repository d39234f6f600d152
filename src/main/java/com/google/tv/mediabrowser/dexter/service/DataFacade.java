/*
 * Serves data items and thumbnails by routing request URIs to backend API calls that sit behind
 * caches, and keeps the user's ratings in step with the backend. loadDataItem runs
 * loadDataItemInternal inside an authenticated task. That method flushes pending ratings, matches
 * the URI path against the known routes, and mostly hands a QueryExecutor to handleCache.
 * handleCache serves from either the live-shelf fast path (the static snapshot cache plus the
 * API's cache database) or the data item cache, and queries only on a miss. Updates change
 * metadata locally, refresh cached copies, push changes to the backend and drop the cache entries
 * they affect. Rating uploads are delayed on a one-thread scheduler and guarded so that only one
 * runs at a time.
 */
package com.google.tv.mediabrowser.dexter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;

import com.google.common.base.Function;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.config.Preferences;
import com.google.tv.alf.config.PreferencesFactory;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.BitmapRequest;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.DataItemUpdateRequest;
import com.google.tv.alf.data.Preloader;
import com.google.tv.alf.data.exception.BadRequestException;
import com.google.tv.alf.data.exception.BitmapDecodeException;
import com.google.tv.alf.data.exception.CommunicationException;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.data.exception.DataNotFoundException;
import com.google.tv.alf.data.exception.DataNotInCacheException;
import com.google.tv.alf.data.exception.EmptyFolderException;
import com.google.tv.alf.user.AccountStatus;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.FilterHelper;
import com.google.tv.alf.util.MediaDevicesCompat;
import com.google.tv.alf.util.TimeUtil;
import com.google.tv.caching.BasicCachedValue;
import com.google.tv.caching.Cache;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.caching.CachedValue;
import com.google.tv.caching.L1CacheImpl;
import com.google.tv.caching.L2CacheImpl;
import com.google.tv.caching.Streamable;
import com.google.tv.dataitem.DataItem;
import com.google.tv.logging.LogUtil;
import com.google.tv.mediabrowser.MyLog;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.dexter.ratings.RatingItem;
import com.google.tv.mediabrowser.dexter.ratings.RatingsDatabase;
import com.google.tv.mediabrowser.service.AuthenticatedTaskExecutor;
import com.google.tv.mediabrowser.service.AuthenticationToken;
import com.google.tv.mediabrowser.service.helper.AuthenticatedTask;
import com.google.tv.mediabrowser.service.helper.Authentication;
import com.google.tv.mediabrowser.service.helper.AuthenticationSupplier;
import com.google.tv.mediabrowser.service.helper.PooledHttpClientFactory;
import com.google.tv.raffaello.util.BitmapDecodeUtil;
import com.google.tv.raffaello.util.BitmapPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Each instance owns its own API object, ratings database, data item cache and scheduler. The live
 * snapshot cache is static and shared by all instances.
 */
public class DataFacade {
  private static final String TAG = LogUtil.logTagFor(DataFacade.class);

  /**
   * Cache lifetime that handleCache adds to the request time for non-live results whose type is
   * not 11, 12 or 20.
   */
  private static final long VOD_SHELF_EXPIRATION_MILLIS = DateUtils.DAY_IN_MILLIS;
  /**
   * Used both for bulk inserts into the API cache database on the fast path and for live results
   * in the data item cache.
   */
  private static final long LIVE_SHELF_EXPIRATION_MILLIS = 2 * DateUtils.HOUR_IN_MILLIS;
  /**
   * Lifetime for results of type 11 or 12, which is shorter than any shelf lifetime.
   */
  private static final long ENTITY_EXPIRATION_MILLIS = 30 * DateUtils.MINUTE_IN_MILLIS;
  /**
   * Expiry that updateRecentShelf gives the rewritten recent-shelf row in the API cache database.
   */
  private static final long RECENT_DATA_ITEM_EXPIRATION_MILLIS = 6 * DateUtils.HOUR_IN_MILLIS;
  /**
   * Lifetime for results of type 20, the longest one used in handleCache.
   */
  private static final long PERSON_EXPIRATION_MILLIS = 30 * DateUtils.DAY_IN_MILLIS;
  private static final long FRESH_NO_CHECK = 5 * DateUtils.MINUTE_IN_MILLIS;
  /**
   * Passed to PooledHttpClientFactory in buildDexterApi: 7 × 1000 = 7000 ms.
   */
  public static final long DEXTER_TIMEOUT = DateUtils.SECOND_IN_MILLIS * 7;
  private static final long SHUTDOWN_TIME = DateUtils.SECOND_IN_MILLIS * 2;

  private final AuthenticationSupplier mAuthenticationSupplier;
  private final AuthenticatedTaskExecutor mAuthenticatedTaskExecutor;
  private final SimplePreferences mSimplePreferences;
  private BroadcastReceiver mAccountPreferencesChangedReceiver;
  private RatingsDatabase mRatingsDatabase;

  /**
   * Main cache, keyed by the request URI string. For types 9 and 1, cacheInsert also stores each
   * child under the child's own URI.
   */
  private volatile Cache<DataItem> dataItemCache;

  private volatile DexterApi api;
  private final BitmapPool mBitmapPool;
  private final Context mContext;
  private ScheduledExecutorService mTaskScheduler;
  /**
   * Read and written only inside synchronized (this) in sendPendingRatings. It is true while an
   * upload runs, and a second call returns at once while it is set.
   */
  private volatile boolean mIsRating;
  /**
   * The most recent upload scheduled by updateRatings. It is cancelled when a new one is scheduled
   * and before loadDataItemInternal sends ratings immediately.
   */
  private ScheduledFuture<?> mPendingRatingsFuture;
  private final Preferences mPreferences;
  private final MediaDevicesCompat.MediaDevices mMediaDevices;
  /**
   * While true, handleCache does not store query results. The only assignment shown is false, in
   * the constructor.
   */
  private boolean mIsStopping;

  /**
   * Static snapshot cache for live shelf roots, keyed by URI string. Each value is a list of
   * snapshots, and the last one is the newest. getUnchecked creates an empty list on first access
   * through the loader. Appending to that list is not a cache write, so the 60-minute expiry
   * counts from when the key's list was created.
   */
  static final LoadingCache<String, List<List<DataItem>>> MINI_ALF_DATA_ITEM_CACHE_L1 =
      CacheBuilder.newBuilder().concurrencyLevel(5).expireAfterWrite(60, TimeUnit.MINUTES).build(
          CacheLoader.from(new Function<String, List<List<DataItem>>>() {
        public List<List<DataItem>> apply(String from) {
          return Lists.newArrayList();
        }
      }));

  /**
   * Delay before a scheduled rating upload: 5 s, so 5000 ms.
   */
  private static final long RATINGS_UPLOAD_WAIT_TIME = TimeUnit.SECONDS.toMillis(5);

  /**
   * The ratings database must exist before buildDexterApi runs, because the API receives it. All
   * fields are set before the receiver is registered, and that receiver calls purgeCache, which
   * uses dataItemCache.
   */
  public DataFacade(Context context) {
    mContext = context;

    if (mTaskScheduler == null) {
      mTaskScheduler = Executors.newScheduledThreadPool(1);
    }

    mAuthenticationSupplier = new DexterAuthenticationSupplier(context, true);
    mAuthenticatedTaskExecutor = new AuthenticatedTaskExecutor(context);
    mSimplePreferences = SimplePreferences.instance(context);

    if (api == null) {
      mRatingsDatabase = new RatingsDatabase(context);
      api = buildDexterApi(context, mRatingsDatabase);
    }

    mBitmapPool = buildBitmapPool();

    dataItemCache = buildDataItemCache(context, "dexter_di"); //$NON-NLS-1$

    // Opens the "dexter_thumb" store with a zero-byte budget only to wipe whatever it still holds.
    // Nothing in this class reads from it afterwards.
    Cache<Streamable> obsoleteThumbnailsCache =
        new L2CacheImpl(context, "dexter_thumb", 0 /* bytes */);
    obsoleteThumbnailsCache.clearAll();

    mPreferences = PreferencesFactory.DEFAULT.createPreferences(context);
    mMediaDevices = MediaDevicesCompat.getMediaDevices(context);

    registerAccountPreferencesChangedReceiver();
    mIsStopping = false;
  }

  /**
   * Overridable factory that the constructor calls once with the newly created ratings database.
   * DEXTER_TIMEOUT and the value 7 are passed through unchanged.
   */
  protected DexterApi buildDexterApi(Context context, RatingsDatabase ratingsDatabase) {
    return new DexterApi(context, new PooledHttpClientFactory(DEXTER_TIMEOUT),
        ratingsDatabase, 7);
  }

  /**
   * Pool of 10 passed to BitmapDecodeUtil.decode in getThumbnail.
   */
  protected BitmapPool buildBitmapPool() {
    return new BitmapPool(10);
  }

  /**
   * The L2 store is named after serviceName, so different names give separate stores. It gets a
   * 10000000-byte budget, and the L1 cache in front of it gets a 3000000 limit.
   */
  protected Cache<DataItem> buildDataItemCache(Context context, String serviceName) {
    Cache<Streamable> dataItemL2 =
        new L2CacheImpl(context, serviceName, 10000000);
    return L1CacheImpl.newDataItemCache(
        3000000, dataItemL2, true);
  }

  /**
   * The ratings database cache is initialized on the calling thread. A background AsyncTask then
   * uploads pending ratings with repopulate set and downloads the rating history. The context
   * string is the simple class name of the passed context. Failures are only logged.
   */
  public void sendPendingAndRepopulateRatings(final Context applicationContext) {
    mRatingsDatabase.initializeCacheIfNecessary();
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        try {
          sendPendingRatings(true /*repopulate*/, applicationContext.getClass().getSimpleName());
          repopulateRatings(applicationContext.getClass().getSimpleName());
        } catch (Exception e) {
          Log.e(TAG, "Unable to populate ratings database from backend", e); //$NON-NLS-1$
        }
        return null;
      }
    }.execute();
  }

  /**
   * Returns (item, null) on a hit. On a miss it returns (null, cached value), and that cached
   * value may itself be null. ALWAYS_QUERY skips the lookup entirely and so always yields (null,
   * null). handleCache uses only the first element.
   */
  private Pair<DataItem, CachedValue<DataItem>> checkCache(String key, long currentTime,
      CacheStrategy cacheStrategy) throws DataException {
    Log.d(TAG, "Checking cache for " + key + ", strategy: " + cacheStrategy);
    CachedValue<DataItem> cachedItem = null;
    if (cacheStrategy != CacheStrategy.ALWAYS_QUERY) {
      cachedItem = cacheLookup(key, currentTime);
      if (cachedItem != null) {
        DataItem dataItemResult = cachedItem.getData();
        if (dataItemResult != null) {
          Log.d(TAG, "Cache hit for " + key);
          return Pair.create(dataItemResult, null);
        }
      }
    }
    Pair<DataItem, CachedValue<DataItem>> pair = null;
    // For CACHE_ONLY, a missing entry throws DataNotInCacheException. An entry whose data is null
    // yields a null item here rather than an exception.
    if (cacheStrategy == CacheStrategy.CACHE_ONLY) {
      if (cachedItem == null) {
        throw new DataNotInCacheException("Not found in the cache");
      }

      Log.d(TAG, "Cache hit for " + key);
      pair = Pair.create(cachedItem.getData(), null);
    } else {
      Log.d(TAG, "Cache miss for " + key);
      pair = Pair.create(null, cachedItem);
    }
    return pair;
  }

  /**
   * Example: a URI whose path is /data/series/12 gives the segments [data, series, 12], so type is
   * "data", the size is 3, and the series shelf branch runs with shelfId 12. Branch order matters.
   * The ratings/clear and ratings/cancel_pending branches must precede ratings/<id>, or "clear"
   * would be taken as an item id. The same first segment can also route differently by segment
   * count, as with series.
   */
  private DataItem loadDataItemInternal(final DataItemRequest request, AuthenticationToken token,
      boolean sendRatings)
      throws DataException {
    final Uri uri = request.mUri;
    final List<String> path = uri.getPathSegments();
    // URIs with no path segments fall back to the authority, which never equals "data", so only
    // the two UriHelper checks at the end can match them.
    final String type = path.size() > 0 ? path.get(0) : uri.getAuthority();
    long beginMethodTimeMillis = System.currentTimeMillis();
    EventLogger.getInstance().latencyTimerCheckpoint("data_load:" + request.mUri.getLastPathSegment());
    try {
      // Cancels the delayed upload and sends pending ratings now, so that the query runs against
      // backend state that already includes them. If another upload is in progress,
      // sendPendingRatings returns without sending. Failures here are logged and the load
      // continues.
      if (sendRatings) {
        if (mPendingRatingsFuture != null) {
          mPendingRatingsFuture.cancel(true);
        }
        try {
          sendPendingRatings(false /*repopulate*/, request.mContextString);
        } catch (DataException e) {
          Log.w(TAG, "Error sending pending ratings", e); //$NON-NLS-1$
        }
      }
      // Entity routes run their result through postProcessing so that the notrated query parameter
      // can drop rated items. The codes 1, 2, 3 and 8 are passed unchanged to getSingleEntity.
      if ((path.size() == 3) && type.equals("data") && path.get(1).equals("movie_entity")) { //$NON-NLS-1$ //$NON-NLS-2$
        final String contentId = path.get(2);
        return postProcessing(request, handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getSingleEntity(token, contentId, 1);
          }
        }));
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("series_entity")) { //$NON-NLS-1$ //$NON-NLS-2$
        final String contentId = path.get(2);
        return postProcessing(request, handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getSingleEntity(token, contentId, 2);
          }
        }));
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("episode_entity")) { //$NON-NLS-1$ //$NON-NLS-2$
        final String contentId = path.get(2);
        return postProcessing(request, handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getSingleEntity(token, contentId, 3);
          }
        }));
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("person_entity")) { //$NON-NLS-1$ //$NON-NLS-2$
        final String contentId = path.get(2);
        return postProcessing(request, handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getSingleEntity(token, contentId, 8);
          }
        }));
      } else if ((path.size() == 2) && type.equals("data") && path.get(1).equals("movies_on_demand")) { //$NON-NLS-1$ //$NON-NLS-2$
        // The two-segment movies_on_demand route is checked before the three-segment one further
        // down, which parses the third segment as a shelf id.
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getMoviesShelves(token, request);
          }
        });
      } else if ((path.size() == 2) && type.equals("data") && path.get(1).equals("on_demand_providers")) { //$NON-NLS-1$ //$NON-NLS-2$
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) {
            return api.getOnDemandProviders(request.mUri);
          }
        });
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("related_movie")) { //$NON-NLS-1$ //$NON-NLS-2$
        final String itemId = path.get(2);
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getRelatedMoviesContent(token, request, itemId);
          }
        });
      } else if ((path.size() >= 3) && type.equals("data") && path.get(1).equals("related_movie_shelf")) { //$NON-NLS-1$ //$NON-NLS-2$
        // Takes the last segment, so any path of three or more segments works, with the segments
        // in between ignored.
        final String itemId = path.get(path.size() - 1);
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getRelatedMovieShelfContent(token, request, itemId);
          }
        });
      } else if ((path.size() == 2) && type.equals("data") && path.get(1).equals("live_folder")) { //$NON-NLS-1$ //$NON-NLS-2$
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getLiveShelfFolderContent(token, request);
          }
        });
      } else if ((path.size() == 4) && type.equals("data") && path.get(1).equals("live_folder") //$NON-NLS-1$ //$NON-NLS-2$
          && path.get(2).equals("shelf")) { //$NON-NLS-1$
        // Integer.parseInt throws NumberFormatException for a non-numeric segment. That is not a
        // DataException, so it passes this method's catch unlogged.
        final int shelfId = Integer.parseInt(path.get(3));
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getLiveShelfContent(token, request, shelfId);
          }
        });
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("related_series")) { //$NON-NLS-1$ //$NON-NLS-2$
        final String itemId = path.get(2);
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getRelatedSeriesContent(token, request, itemId);
          }
        });
      } else if ((path.size() == 2) && type.equals("data") && path.get(1).equals("rating_game")) { //$NON-NLS-1$ //$NON-NLS-2$
        // Rating game routes skip handleCache, so they are never cached and never get updateRating
        // applied.
        return api.getItemsForRatingGame(token, request);
      } else if ((path.size() == 2) && type.equals("data") && path.get(1).equals("rating_game_recommended")) { //$NON-NLS-1$ //$NON-NLS-2$
        return api.getRatingGameRecommendedContent(token, request);
      } else if ((path.size() >= 3) && type.equals("data") && path.get(1).equals("related_series_shelf")) { //$NON-NLS-1$ //$NON-NLS-2$
        final String itemId = path.get(path.size() - 1);
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getRelatedSeriesShelfContent(token, request, itemId);
          }
        });
      } else if ((path.size() == 3) && type.equals("data") //$NON-NLS-1$
          && (path.get(1).equals("movies_on_demand") || path.get(1).equals("movies"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        final int shelfId = Integer.parseInt(path.get(2));
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getMoviesFullShelfContent(token, request, shelfId);
          }
        });
      } else if ((path.size() == 2) && type.equals("data") && path.get(1).equals("series")) { //$NON-NLS-1$ //$NON-NLS-2$
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getSeriesShelves(token, request);
          }
        });
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("series")) { //$NON-NLS-1$ //$NON-NLS-2$
        final int shelfId = Integer.parseInt(path.get(2));
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            // Shelf id 99999 is diverted to the saved items shelf with category 2. The same id on
            // the live route further down uses category 4.
            return (shelfId == 99999) ?
                api.getSavedItemsShelf(token, request, 2, true)
                : api.getSeriesFullShelfContent(token, request, shelfId);
          }
        });
      } else if ((path.size() == 2) && type.equals("data") && path.get(1).equals("live")) { //$NON-NLS-1$ //$NON-NLS-2$
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getLiveTvDataItems(token, request, false, false);
          }
        });
      } else if ((path.size() == 2) && type.equals("data") && path.get(1).equals("channels")) { //$NON-NLS-1$ //$NON-NLS-2$
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return api.getChannelsDataItems(token, request);
          }
        });
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("live")) { //$NON-NLS-1$ //$NON-NLS-2$
        final int shelfId = Integer.parseInt(path.get(2));
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws DataException {
            return (shelfId == 99999) ?
                api.getSavedItemsShelf(token, request, 4, true)
                : api.getLiveTvFullShelfContent(token, request, shelfId);
          }
        });
      } else if ((path.size() == 2) && type.equals("data") && path.get(1).equals("saved")) { //$NON-NLS-1$ //$NON-NLS-2$
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) {
            return api.getRecordingsCategories(token, request);
          }
        });
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("fvod")) { //$NON-NLS-1$ //$NON-NLS-2$
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) {
            return api.getSavedContent(token, request, 1, 1);
          }
        });
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("saved") //$NON-NLS-1$ //$NON-NLS-2$
          && !"rated_movies".equals(path.get(2)) && !"rated_series".equals(path.get(2))) { //$NON-NLS-1$ //$NON-NLS-2$
        // Maps "movies" to 1, "series" to 2, and anything else, "other" included, to 0.
        int category = 0;
        if ("movies".equals(path.get(2))) { //$NON-NLS-1$
          category = 1;
        }
        if ("series".equals(path.get(2))) { //$NON-NLS-1$
          category = 2;
        }
        if ("other".equals(path.get(2))) { //$NON-NLS-1$
          category = 0;
        }
        final int finalCategory = category;
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) {
            return api.getSavedContent(token, request, finalCategory, 0);
          }
        });
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("saved") //$NON-NLS-1$ //$NON-NLS-2$
          && ("rated_movies".equals(path.get(2)) || "rated_series".equals(path.get(2)))) { //$NON-NLS-1$ //$NON-NLS-2$
        // The rated_ segments are excluded from the branch above so that they reach
        // getRatedContent here, with "rated_movies" mapped to 1 and "rated_series" to 2.
        int category = 0;
        if ("rated_movies".equals(path.get(2))) { //$NON-NLS-1$
          category = 1;
        }
        if ("rated_series".equals(path.get(2))) { //$NON-NLS-1$
          category = 2;
        }
        final int finalCategory = category;
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) {
            return api.getRatedContent(token, request, finalCategory);
          }
        });
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("ratings") //$NON-NLS-1$ //$NON-NLS-2$
          && path.get(2).equals("clear")) { //$NON-NLS-1$
        // Wipes the local ratings, downloads them again and purges every cache, because cached
        // items carry user_rating metadata. The returned type-1 item exists only to give the
        // caller a non-null result.
        mRatingsDatabase.clean();
        repopulateRatings(request.mContextString);
        purgeCache();
        return new DataItem(1, "Dummy", request.mUri, null, null);
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("ratings") //$NON-NLS-1$ //$NON-NLS-2$
          && path.get(2).equals("cancel_pending")) { //$NON-NLS-1$
        mRatingsDatabase.removePendingRatings();
        return new DataItem(1, "Dummy", request.mUri, null, null);
      } else if ((path.size() == 3) && type.equals("data") && path.get(1).equals("ratings")) { //$NON-NLS-1$ //$NON-NLS-2$
        String itemId = path.get(2);
        return api.getSingleRating(itemId, request);
      } else if (UriHelper.isYouTube(uri)) {
        return handleCache(request, new QueryExecutor() {
          public DataItem query(DataItemRequest request) throws BadRequestException {
            return api.getYouTubeChannel(token, uri);
          }
        });
      } else if (UriHelper.isQsbQuery(uri)) {
        return api.getQsbQuery(token, uri);
      }
    } catch (DataException e) {
      // Logs and rethrows. The finally block logs the elapsed time whether the route succeeded or
      // failed.
      MyLog.e(TAG, "Service Error: " + e.getMessage());
      throw e;
    } finally {
      MyLog.d(TAG, "DataItemQuery:" + uri.toString() + " -> "
          + (System.currentTimeMillis() - beginMethodTimeMillis));
    }
    // Reached when no route matched, including when the first path segment is not "data".
    throw new BadRequestException("Uri not supported: " + uri);
  }

  /**
   * The device call runs with the current account's token. Any exception, DataException or not,
   * goes through DataException.throwAsDataException.
   */
  public void registerDevice(final String deviceId, final String deviceName,
      String contextString) throws DataException {

    AuthenticatedTask<Void> registerTask =
        new AuthenticatedTask<Void>() {
          @Override
          public Void execute(AuthenticationToken token) throws DataException {
            api.registerDevice(token, deviceId, deviceName);
            return null;
          }
        };

    try {
      executeWithToken(registerTask, contextString);
    } catch (Exception e) {
      DataException.throwAsDataException(e);
    }
  }

  /**
   * Same wrapping as registerDevice, with only the device id sent.
   */
  public void unregisterDevice(final String deviceId, String contextString) throws DataException {

    AuthenticatedTask<Void> unregisterTask =
        new AuthenticatedTask<Void>() {
          @Override
          public Void execute(AuthenticationToken token) throws DataException {
            api.unregisterDevice(token, deviceId);
            return null;
          }
        };

    try {
      executeWithToken(unregisterTask, contextString);
    } catch (Exception e) {
      DataException.throwAsDataException(e);
    }
  }

  /**
   * Acts only when the request URI has a notrated query parameter, whatever its value. An item
   * whose id has a local rating is removed (null), and children are filtered recursively. Example:
   * children A (rated) and B (unrated) give a new item with [B]. If A and B are both rated,
   * newChildren is empty and the original item is returned with both children kept. The rebuilt
   * item reuses the original metadata map.
   */
  private DataItem postProcessing(DataItemRequest request, DataItem dataItem) {
    if (dataItem == null) {
      return null;
    }
    int type = dataItem.getType();
    String name = dataItem.getName();
    Uri uri = dataItem.getUri();
    Map<String, String> metadata = dataItem.getMetadata();
    String id = dataItem.getMetadata().get("id");

    boolean needsProcessing = false;

    // When the top-level entity itself is rated, this returns null, and loadDataItemInternal
    // returns null to its caller.
    if (request.mUri.getQueryParameter("notrated") != null) { //$NON-NLS-1$
      needsProcessing = true;
      if (id != null && mRatingsDatabase.findRating(id) != null) {
        return null;
      }
    }
    if (needsProcessing) {
      if (dataItem.getChildren() != null) {
        List<DataItem> newChildren = Lists.newArrayList();
        for (DataItem child : dataItem.getChildren()) {
          DataItem newChild = postProcessing(request, child);
          if (newChild != null) {
            newChildren.add(newChild);
          }
        }
        if (!newChildren.isEmpty()) {
          dataItem =
              new DataItem(type, name, uri,
                  newChildren.toArray(new DataItem[newChildren.size()]), metadata);
        }
      }
    }
    return dataItem;
  }

  /**
   * Writes user_rating into the metadata map in place for types 8 and 7, using the local ratings
   * database. The rating is set only for an authenticated account and removed otherwise. Items
   * with no local rating keep whatever user_rating they already had. Non-null children are handled
   * recursively.
   */
  private void updateRating(DataItem dataItem) {
    if (dataItem == null) {
      return;
    }
    Map<String, String> metadataMap = dataItem.getMetadata();
    if (metadataMap == null) {
      return;
    }
    String contentId = metadataMap.get("id");
    if (contentId != null && (dataItem.getType() == 8
        || dataItem.getType() == 7)) {
      RatingItem rating = mRatingsDatabase.findRating(contentId);
      if (rating != null) {
        if (mPreferences.getAccountStatus() == AccountStatus.AUTHENTICATED) {
          metadataMap.put("user_rating", Integer.toString(rating.getValue()));
        } else {
          metadataMap.remove("user_rating");
        }
      }
    }
    if (dataItem.getChildren() == null) {
      return;
    }
    for (DataItem child : dataItem.getChildren()) {
      if (child != null) {
        updateRating(child);
      }
    }
  }

  /**
   * Callback that handleCache invokes only on a miss. Each route passes an anonymous instance that
   * captures the token and the ids it has already parsed.
   */
  interface QueryExecutor {
    DataItem query(DataItemRequest request) throws DataException;
  }

  /**
   * Has two paths. Live shelf roots with the snapshot feature on use the static snapshot cache and
   * the API cache database. All other requests use the data item cache. Ratings are applied to the
   * result on both paths.
   */
  private DataItem handleCache(DataItemRequest request, QueryExecutor executor)
      throws DataException {
    String uriString = request.mUri.toString();
    long currentTime = System.currentTimeMillis();
    DataItem dataItem = null;

    if (Feature.MINI_ALF_CACHE_DB.isEnabled(mContext)
        && UriHelper.isLiveShelfRoot(request.mUri)) {
      List<DataItem> dataItems = Lists.newArrayList();

      Log.d(TAG, "Fast cache lookup, uri = " + request.mUri + " , strategy = "
          + request.mCacheStrategy);
      // getUnchecked loads an empty list for an unknown key, so an empty list means no snapshot
      // has been taken yet.
      if (!MINI_ALF_DATA_ITEM_CACHE_L1.getUnchecked(request.mUri.toString()).isEmpty()) {

        // Get latest l1 cache entry
        dataItems = Iterables.getLast(
            MINI_ALF_DATA_ITEM_CACHE_L1.getUnchecked(request.mUri.toString()));

        // Merge with latest live tv recent load
        List<DataItem> pendingMergeDataItems =
            api.getCachedContent(request, true /*l1Only*/);

        if (pendingMergeDataItems != null && !pendingMergeDataItems.isEmpty()
            && !dataItems.isEmpty()) {
          // Only the first items are compared, by name. Example: snapshot [X, Y] with pending
          // [X2], where X2 has X's name, becomes [X2, Y]. A pending P with any other name gives
          // [P, X, Y].
          if (dataItems.get(0).getName().equals(pendingMergeDataItems.get(0).getName())) {
            // last item is pending so replace the last recent with same pending
            dataItems.set(0, pendingMergeDataItems.get(0));
          } else {
            // insert new pending recent
            dataItems.add(0, pendingMergeDataItems.get(0));
          }
        }
      } else {
        // Without a snapshot, rows already in the API cache database become the first snapshot for
        // this URI.
        if (api.getCacheDB().isCached(request.mUri.toString())) {
          dataItems = api.getCachedContent(request, false /*l1Only*/);
        }
        if (dataItems != null && !dataItems.isEmpty()) {
          MINI_ALF_DATA_ITEM_CACHE_L1.getUnchecked(request.mUri.toString()).add(dataItems);
        }
      }

      // Every strategy except ALWAYS_QUERY may be served from the fast cache
      if (dataItems != null && dataItems.size() > 0
          && request.mCacheStrategy != CacheStrategy.ALWAYS_QUERY) {
        Log.d(TAG, "Fast cache hit, uri = " + request.mUri);
        EventLogger.getInstance().latencyTimerCheckpoint(
            "fcache_hit:" + request.mUri.getLastPathSegment());

        dataItem =
            new DataItem(9, "Live TV", request.mUri,
                dataItems.toArray(new DataItem[dataItems.size()]),
                request.mParams);

      } else {
        Log.d(TAG, "Fast cache miss, uri = " + request.mUri);
        // An empty result throws EmptyFolderException before anything is cached.
        dataItem = executor.query(request);
        if (dataItem.getChildren() == null || dataItem.getChildren().length == 0) {
          throw new EmptyFolderException("DataItem with no children");
        }
        // Bulk insert into the cache database.
        try {
          // Rows expire at request time plus LIVE_SHELF_EXPIRATION_MILLIS, 2 h later. A locked
          // database only costs the cache write.
          api.getCacheDB().cacheBulkItem(request.mUri.toString(), dataItem,
              currentTime + LIVE_SHELF_EXPIRATION_MILLIS);
        } catch (SQLiteDatabaseLockedException e) {
          // if we can't cache it, it's no big deal, just drop it
          Log.w(TAG, "Exception while inserting: ", e);
        }

        // With recent tracking on, the returned item is rebuilt from the cache database rows just
        // written, and those rows are appended as a new snapshot. With it off, the queried item is
        // returned as is.
        if (mSimplePreferences.getMiniAlfTrackRecents()) {
          // Update l1 cache
          dataItems = api.getCachedContent(request, false /*l1Only*/);
          if (dataItems != null && !dataItems.isEmpty()) {
            MINI_ALF_DATA_ITEM_CACHE_L1.getUnchecked(request.mUri.toString()).add(dataItems);
          }

          Log.d(TAG, "Fast cache load, uri = " + request.mUri);
          EventLogger.getInstance().latencyTimerCheckpoint(
              "fcache_miss:" + request.mUri.getLastPathSegment());

          dataItem =
              new DataItem(9, "Live TV", request.mUri,
                  dataItems.toArray(new DataItem[dataItems.size()]),
                  request.mParams);
        }
      }
      updateRating(dataItem);
    } else {
      // PRE_CACHE_ONLY only checks for presence. If the key is present, nothing is loaded.
      // Otherwise dataItem stays null, the query below runs and caches the result, and null is
      // still returned at the end.
      if (request.mCacheStrategy == CacheStrategy.PRE_CACHE_ONLY) {
        if (cacheContains(uriString, currentTime) != null) {
          EventLogger.getInstance().latencyTimerCheckpoint("data_cache_hit:"
              + request.mUri.getLastPathSegment());
          return null; // don't create the item, it's just pre caching
        }
      } else {
        // First check for the item in the cache.
        Pair<DataItem, CachedValue<DataItem>> pair =
            checkCache(uriString, currentTime, request.mCacheStrategy);
        dataItem = pair.first;
      }

      if (dataItem == null) {
        // If not in cache, query for the item and cache it before returning.
        dataItem = executor.query(request);

        if (dataItem == null) {
          throw new DataNotFoundException("Unable to find data item");
        }

        int dataItemType = dataItem.getType();

        // Types 9 and 1 must have children. These are also the types that cacheInsert splits into
        // placeholders.
        if ((dataItemType == 9 || dataItemType == 1)
            && (dataItem.getChildren() == null || dataItem.getChildren().length == 0)) {
          throw new EmptyFolderException("DataItem with no children");
        }

        if (!mIsStopping) {
          long now = System.currentTimeMillis();
          // Expiry choice: type 11 or 12 gives 30 min, type 20 gives 30 days, otherwise a live URI
          // gives 2 h and anything else gives 1 day. All are counted from currentTime, taken at
          // entry. Example: a live type-9 shelf requested at T expires at T + 7200000 ms.
          cacheInsert(uriString, dataItem, currentTime, (dataItemType != 11)
              && (dataItemType != 12) ? (dataItemType == 20 ? PERSON_EXPIRATION_MILLIS
              : (UriHelper.isLiveTv(request.mUri) ? LIVE_SHELF_EXPIRATION_MILLIS
              : VOD_SHELF_EXPIRATION_MILLIS))
              + currentTime
              : ENTITY_EXPIRATION_MILLIS + currentTime);
        }
        EventLogger.getInstance().latencyTimerCheckpoint(
            "data_cache_miss:" + request.mUri.getLastPathSegment());
      } else {
        EventLogger.getInstance().latencyTimerCheckpoint("data_cache_hit:"
            + request.mUri.getLastPathSegment());
      }
      updateRating(dataItem);
      // PRE_CACHE_ONLY callers get null even after a fresh load. The call only fills the cache.
      if (request.mCacheStrategy == CacheStrategy.PRE_CACHE_ONLY) {
        dataItem = null;
      }
    }
    return dataItem;
  }


  /**
   * For types 9 and 1, each child is stored under its own URI, recursively, and the parent is
   * stored with type -1 placeholders that hold only the name and URI. Example: parent P with
   * children C1 (u1) and C2 (u2) gives entries u1→C1, u2→C2 and key→P with [placeholder u1,
   * placeholder u2]. Children share the parent's update and expiration times.
   */
  private void cacheInsert(String uuid, DataItem dataItem, long updateTime, long expirationTime) {
    DataItem[] children;
    if (cacheChildrenSeparately(dataItem)
        && (children = dataItem.getChildren()) != null && children.length > 0) {
      DataItem[] placeholders = new DataItem[children.length];
      for (int i = 0; i < children.length; i++) {
        // A null child or a child without a URI makes the whole parent be stored unsplit. Children
        // already stored in earlier iterations stay in the cache.
        if ((children[i] == null) || (children[i].getUri() == null)) {
          Log.w(TAG, "Cannot cache children separately because a child had no id or was null.");
          dataItemCache.insert(uuid, dataItem, "DataItem", updateTime, expirationTime, ""); //$NON-NLS-1$
          return;
        }
        cacheInsert(children[i].getUri().toString(), children[i], updateTime, expirationTime);
        placeholders[i] =
            new DataItem(-1, children[i].getName(), children[i].getUri(), null, null);
      }
      dataItem =
          new DataItem(dataItem.getType(), dataItem.getName(), dataItem.getUri(), placeholders,
              dataItem.getMetadata());
    }
    dataItemCache.insert(uuid, dataItem, "DataItem", updateTime, expirationTime, ""); //$NON-NLS-1$
  }

  /**
   * Reverses cacheInsert by replacing each placeholder with a recursive lookup of its URI. The
   * returned value keeps the parent's update time, expiry and etag, with the size recomputed from
   * the rebuilt item.
   */
  private CachedValue<DataItem> cacheLookup(String uuid, long currentTime) {
    CachedValue<DataItem> cachedItem = dataItemCache.lookup(uuid, currentTime);
    if (cachedItem == null || cachedItem.getData() == null) {
      return cachedItem;
    }

    DataItem dataItem = cachedItem.getData();
    DataItem[] placeholders = dataItem.getChildren();
    // Unpack any placeholders.
    if (placeholders == null || placeholders.length == 0) {
      return cachedItem;
    }

    DataItem[] children = new DataItem[placeholders.length];
    // Items with no type -1 child are returned exactly as stored, without being copied.
    boolean hasPlaceholders = false;
    for (DataItem placeholder : placeholders) {
      if (placeholder != null && placeholder.getType() == -1) {
        hasPlaceholders = true;
        break;
      }
    }

    if (!hasPlaceholders) {
      return cachedItem;
    }

    for (int i = 0; i < placeholders.length; i++) {
      if (placeholders[i] != null && placeholders[i].getType() == -1) {
        CachedValue<DataItem> value =
            cacheLookup(placeholders[i].getUri().toString(), currentTime);
        // If any child is missing or expired, the parent entry is removed and null is returned, so
        // the caller treats it as a miss and queries again.
        if (value == null || value.getData() == null) {
          // The item's children have probably become stale.
          // We should get rid of the stale item.
          dataItemCache.remove(uuid);
          return null;
        }
        children[i] = value.getData();
      } else {
        children[i] = placeholders[i];
      }
    }

    DataItem newDataItem =
        new DataItem(dataItem.getType(), dataItem.getName(), cachedItem.getData().getUri(),
            children, dataItem.getMetadata());
    cachedItem =
        new BasicCachedValue<DataItem>(uuid, newDataItem, cachedItem.getUpdateTime(),
            cachedItem.getExpirationTime(), cachedItem.getEtag(), newDataItem.approximateSizeBytes());

    return cachedItem;
  }


  /**
   * Presence check only, used by PRE_CACHE_ONLY so that the stored item is not unpacked.
   */
  private CachedValue<Void> cacheContains(String uuid, long currentTime) {
    return dataItemCache.contains(uuid, currentTime);
  }

  private boolean cacheChildrenSeparately(DataItem item) {
    final int type = item.getType();
    return (type == 9 || type == 1);
  }

  /**
   * Runs the task with a token for the account stored in SimplePreferences. A DataException is
   * reported to EventLogger with the context string and rethrown. Other exceptions pass through
   * without being logged.
   */
  private <T> T executeWithToken(AuthenticatedTask<T> task, String contextString)
      throws Exception {
    try {
      return mAuthenticatedTaskExecutor.executeWithToken(mSimplePreferences.getAccount(), task);
    } catch (DataException e) {
      EventLogger.getInstance().logBackendException(mContext, contextString, e);
      throw e;
    }
  }

  /**
   * Public entry for item loads. It always sends pending ratings first and logs the total time in
   * the finally block, failures included.
   */
  public DataItem loadDataItem(final DataItemRequest request) throws DataException {
    AuthenticatedTask<DataItem> task = new AuthenticatedTask<DataItem>() {
      public DataItem execute(AuthenticationToken token) throws DataException {
        return loadDataItemInternal(request, token, true /*sendRatings*/);
      }
    };
    long beginMethodTimeMillis = System.currentTimeMillis();
    try {
      return executeWithToken(task, request.mContextString);
    } catch (Exception e) {
      DataException.throwAsDataException(e);
      return null;
    } finally {

      long endMethodTimeMillis = System.currentTimeMillis();
      MyLog.d(TAG, "***[TIME]*** GetItem time: "
          + (endMethodTimeMillis - beginMethodTimeMillis)
          + " request: " + request.mUri
          + " cache: " + request.mCacheStrategy);
    }
  }

  /**
   * A data item takes precedence over a raw URL when the request has both.
   */
  public Bitmap getThumbnail(BitmapRequest request) throws DataException {

    if (request.mDataItem != null) {
      return getThumbnail(request.mDataItem, request.mDesiredWidth, request.mDesiredHeight);
    } else {
      return getThumbnail(request.mUrl, request.mDesiredWidth, request.mDesiredHeight);
    }
  }

  /**
   * Asks the API for a sized URL. Items whose second URI path segment is "saved" or "rated" fall
   * back to an image URL built from the id and entity_type metadata. When neither gives a URL,
   * DataNotFoundException is thrown.
   */
  public Bitmap getThumbnail(DataItem dataItem, int desiredWidth, int desiredHeight)
      throws DataException {
    String imageUrl = api.getThumbnailUrl(dataItem, desiredWidth, desiredHeight);
    if (imageUrl == null) {
      if ("saved".equals(dataItem.getUri().getPathSegments().get(1)) || "rated".equals(dataItem.getUri().getPathSegments().get(1))) {
        String typeString = dataItem.getMetadata().get("entity_type");
        if (typeString != null) {
          imageUrl =
              api.getImageUrl(dataItem.getMetadata().get("id"), Integer
                  .parseInt(typeString));
        }
      }
    }
    if (imageUrl == null) {
      throw new DataNotFoundException("No thumbnail " + dataItem.getName());
    }
    return getThumbnail(imageUrl, desiredWidth, desiredHeight);
  }

  /**
   * URIs with the local scheme are always rejected with BadRequestException, with specific
   * messages for saved movies and saved series. Other URLs are fetched through the API, decoded
   * using the bitmap pool, and the stream is closed in the finally block.
   */
  public Bitmap getThumbnail(String url, int desiredWidth, int desiredHeight)
      throws DataException {
    if (url == null) {
      throw new DataNotFoundException("No thumbnail URL");
    }

    InputStream rawImageData = null;
    Uri uri = Uri.parse(url);

    EventLogger.getInstance().latencyTimerCheckpoint("image_load:" + uri.getLastPathSegment());

    // The saved/movies and saved/series checks only choose the message. Every local URI ends in an
    // exception.
    if ("local".equals(uri.getScheme())) {
      List<String> pathSegments = uri.getPathSegments();
      if (pathSegments.size() == 0) {
        throw new BadRequestException("No path segments");
      }

      if ("saved".equals(uri.getAuthority())) {
        if (pathSegments.size() < 1) {
          throw new BadRequestException("Saved shelf has no image: " + url);
        }
        // Saved
        if ("movies".equals(pathSegments.get(0))) {
          // Movie
          throw new BadRequestException("Movies shelf has no image: " + url);
        } else if ("series".equals(pathSegments.get(0))) {
          throw new BadRequestException("Series shelf has no image: " + url);
        }
      }
      throw new BadRequestException("Local URIs not supported");
    }
    try {
      rawImageData = api.executeQuery(url, null, null).getData();
      Bitmap.Config config = Bitmap.Config.RGB_565;

      int maxSizeOfTransparent =
          mContext.getResources().getInteger(R.integer.transparency_support_max_pixels);
      // The decode format depends on the requested area. Example: 400×300 requests 120000 pixels.
      // If that exceeds the resource limit, RGB_565 is used. Otherwise ARGB_8888 is used, which
      // keeps transparency.
      if ((desiredWidth * desiredHeight) > maxSizeOfTransparent) {
        // Something too big uses RGB_565 always
        config = Bitmap.Config.RGB_565;
      } else {
        config = Bitmap.Config.ARGB_8888;
      }
      Bitmap bitmap = BitmapDecodeUtil.decode(mBitmapPool, rawImageData, config);
      EventLogger.getInstance().latencyTimerCheckpoint(
          "image_cache_miss:" + uri.getLastPathSegment());

      if (bitmap == null) {
        throw new BitmapDecodeException("Unable to decode " + url);
      }
      return bitmap;
    } finally {
      try {
        if (rawImageData != null) {
          rawImageData.close();
        }
      } catch (IOException e) {
        Log.w(TAG, "Unable to close input stream", e); //$NON-NLS-1$
      }
    }
  }

  /**
   * Type-19 items are rewritten only in the API cache database. Every other type goes through the
   * full update path, which can call the backend.
   */
  public DataItem updateDataItem(DataItemUpdateRequest request) throws DataException {
    if (request.mDataItem.getType() == 19) {
      return updateRecentShelf(request.mDataItem, request.mData);
    }
    return updateDataItem(request.mDataItem, request.mData, request.mContextString);
  }

  /**
   * Merges updateData into the caller's metadata map and rewrites the row stored under the
   * live_folder/shelf/99998 URI. The new expiry is 6 h from now, and nothing is sent to the
   * backend.
   */
  public DataItem updateRecentShelf(DataItem dataItem,
      Map<String, String> updateData) {
    dataItem.getMetadata().putAll(updateData);
    Uri uri = UriHelper.buildDataUri("dexter", "live_folder",
        "shelf", Integer.toString(99998));
    api.getCacheDB().updateCache(uri.toString(),
        Integer.toString(99998), dataItem,
        System.currentTimeMillis() + RECENT_DATA_ITEM_EXPIRATION_MILLIS);
    return dataItem;
  }

  /**
   * The local metadata and cached copy are updated before any backend call, so a later backend
   * failure leaves them changed. The keys user_rating, remove_channel and saved are handled
   * independently, in that order. Example: updateData {user_rating: 4} sends the rating and
   * schedules a delayed upload, and nothing else happens.
   */
  public DataItem updateDataItem(DataItem dataItem, Map<String, String> updateData,
      String contextString) throws DataException {

    // Update metadata locally.
    dataItem.getMetadata().putAll(updateData);

    // Refresh the cached copy, keeping its update and expiration times
    long currentTime = System.currentTimeMillis();
    // Re-inserts only when a live cached copy exists, keeping its times so that the update does
    // not extend its life.
    CachedValue<DataItem> value = cacheLookup(dataItem.getUri().toString(), currentTime);
    if (value != null) {
      cacheInsert(dataItem.getUri().toString(), dataItem,
          value.getUpdateTime(),
          value.getExpirationTime());
    }

    // If we need to send updates to dexter, handle that here.
    String newRating = updateData.get("user_rating");
    String savedValue = updateData.get("saved");
    String removeChannelId = updateData.get("remove_channel");

    if (newRating != null) {
      // Sends the rating at once, then schedules the delayed pending-ratings upload, which can
      // refresh cached pages that show it.
      api.updateRating(dataItem, Integer.parseInt(newRating));
      updateRatings(contextString);
    }

    // A removed channel changes every live listing, so both live caches are dropped and the live
    // snapshot is preloaded again in the background.
    if (removeChannelId != null) {
      mMediaDevices.disableChannel(removeChannelId);
      // Live tv cache is affected.
      removeMiniAlfLiveCache();
      removeLiveTabCache();
      preloadMiniAlf();
    }

    if (savedValue != null) {
      boolean saved = Boolean.parseBoolean(savedValue);
      String account = mPreferences.getAccount();

      // Saved state is handled only when an account is set. An IOException while getting
      // authentication becomes a CommunicationException.
      if (account != null) {
        Authentication authentication = null;

        try {
          authentication = mAuthenticationSupplier.getAuthentication(account);
        } catch (IOException e) {
          throw new CommunicationException("Unable to retrieve authentication", e);
        }

        AuthenticationToken authToken = authentication.getAuthToken();
        int categoryToSave = 0;

        // Maps item type 7 to 1, 8 to 2 and 14 to 4. Any other type is logged and returned before
        // the saved state is touched.
        switch (dataItem.getType()) {
          case 7:
            categoryToSave = 1;
            break;
          case 8:
            categoryToSave = 2;
            break;
          case 14:
            categoryToSave = 4;
            break;
          default:
            Log.e(TAG, "Unhandled data item type: " + dataItem.getType());
            return dataItem;
        }

        // Boolean.parseBoolean is true only for "true", ignoring case, so any other value skips
        // setSavedState and the invalidation.
        if (saved) {
          boolean newSavedState = Boolean.parseBoolean(updateData.get("saved_state"));

          api.setSavedState(authToken, dataItem, categoryToSave, newSavedState);
          if (!Feature.PRE_CACHING.isEnabled(mContext)) {
            purgeCache();
          } else {
            // categoryToSave is 1, 2 or 4 after the switch above. Only the tab matching the
            // category is dropped.
            switch (categoryToSave) {
              case 4:
              case 2:
              case 1:
                if (categoryToSave == 4) {
                  removeMiniAlfLiveCache();
                  removeLiveTabCache();
                } else if (categoryToSave == 2) {
                  removeShowsTab();
                } else if (categoryToSave == 1) {
                  removeMoviesTab();
                }
                break;
              default:
                throw new IllegalArgumentException(
                    "Unrecognized entity type: " + categoryToSave);
            }
          }
        }

        // Runs whether or not the saved state was just changed.
        api.getSavedState(authToken, dataItem, categoryToSave);
      }
    }

    return dataItem;
  }

  /**
   * Rebuilds every live-tab cache key the Preloader can produce and removes the ones present.
   * These are all limits × qualities × layouts × time filters × two start times, the current half
   * hour and the next. Example: 2 limits, 2 qualities, 2 layouts and 3 filters give 2×2×2×3×2 = 48
   * keys. Keys built with other values are not touched.
   */
  private void removeLiveTabCache() {
    Uri uri = UriHelper.buildDataUri("dexter", "live");
    long startTimeRange = TimeUtil.getCurrentHalfHourMillis();
    long[] startTimes = new long[2];
    startTimes[0] = startTimeRange;
    startTimes[1] = startTimeRange + DexterConstants.HALF_HOUR_MILLIS;
    for (int limit : Preloader.ALL_LIMIT_VALUES) {
      for (String quality : Preloader.ALL_QUALITY_VALUES) {
        for (String layout : Preloader.ALL_LAYOUT_VALUES) {
          for (DexterConstants.TimeFilterValue timeFilterValue
              : DexterConstants.TimeFilterValue.values()) {
            for (long startTime : startTimes) {
              String cacheKey =
                  Preloader.buildUri(uri,
                      FilterHelper.getLiveTvFilters(limit, quality, layout, startTime,
                          timeFilterValue)).toString();
              if (dataItemCache.contains(cacheKey, System.currentTimeMillis()) != null) {
                dataItemCache.remove(cacheKey);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Runs the live preload on an AsyncTask so that the caller is not blocked.
   */
  private void preloadMiniAlf() {
    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        Preloader preloader = new Preloader(mContext);
        preloader.preloadMiniAlfLive();
        return null;
      }
    };
    task.execute((Void) null);
  }

  /**
   * Clears the whole static snapshot cache, then deletes the cache database rows for live_folder
   * keys built with limit 13, quality "all", each layout and the two start times. It may run on
   * the calling thread and block while retrying.
   */
  public void removeMiniAlfLiveCache() {
    MINI_ALF_DATA_ITEM_CACHE_L1.invalidateAll();
    Uri uri = UriHelper.buildDataUri("dexter", "live_folder");

    // NOW only, unless the what's-on-next feature is enabled
    long startTimeRange = TimeUtil.getCurrentHalfHourMillis();
    long[] startTimes = new long[2];
    startTimes[0] = startTimeRange;
    startTimes[1] = startTimeRange + DexterConstants.HALF_HOUR_MILLIS;
    for (String layout : Preloader.ALL_LAYOUT_VALUES) {
      DexterConstants.TimeFilterValue[] filters =
          new DexterConstants.TimeFilterValue[] {DexterConstants.TimeFilterValue.NOW};
      // Only the NOW filter is covered unless the what's-on-next feature is on, in which case
      // every filter value is.
      if (Feature.MINI_ALF_WITH_WHATS_ON_NEXT.isEnabled(mContext)) {
        filters = DexterConstants.TimeFilterValue.values();
      }
      for (DexterConstants.TimeFilterValue timeFilterValue : filters) {
        for (long startTime : startTimes) {
          Uri cacheUri =
              Preloader.buildUri(uri, FilterHelper
                  .getLiveTvFilters(13,
                      "all", layout, startTime, timeFilterValue)); //$NON-NLS-1$
          int numInserts = 0;
          int max_db_retries = 5;
          // Tries up to 5 times. After failures at attempts 0 to 3 it logs and sleeps 3 s, up to
          // 12 s in total, and the failure at attempt 4 is rethrown. An interrupted sleep is
          // logged and the loop keeps retrying.
          do {
            try {
              api.getCacheDB().deleteOldEntries(cacheUri.toString(), null);
              break;
            } catch (SQLiteDatabaseLockedException e) {
              if (numInserts < max_db_retries - 1) {
                Log.w(TAG, "DataItemCacheDB exception", e); //$NON-NLS-1$
                try {
                  Thread.sleep(3000);
                } catch (InterruptedException e1) {
                  Log.w(TAG, "Thread interrupted", e1); //$NON-NLS-1$
                }
              } else {
                // Give up
                throw e;
              }
            }
            numInserts++;
          } while (numInserts < max_db_retries);
        }
      }
    }
  }

  /**
   * Drops the series-tab keys for every limit × quality × price that the Preloader can build.
   */
  private void removeShowsTab() {
    Uri uri = UriHelper.buildDataUri("dexter", "series");
    for (int limit : Preloader.ALL_LIMIT_VALUES) {
      for (String quality : Preloader.ALL_QUALITY_VALUES) {
        for (String price : Preloader.ALL_PRICE_VALUES) {
          String cacheKey = Preloader.buildUri(uri, FilterHelper.getVodFilters(limit, quality, price))
              .toString();
          if (dataItemCache.contains(cacheKey, System.currentTimeMillis()) != null) {
            dataItemCache.remove(cacheKey);
          }
        }
      }
    }
  }

  /**
   * Same as removeShowsTab, but for the movies_on_demand keys.
   */
  private void removeMoviesTab() {
    Uri uri = UriHelper.buildDataUri("dexter", "movies_on_demand");
    for (int limit : Preloader.ALL_LIMIT_VALUES) {
      for (String quality : Preloader.ALL_QUALITY_VALUES) {
        for (String price : Preloader.ALL_PRICE_VALUES) {
          String cacheKey = Preloader.buildUri(uri, FilterHelper.getVodFilters(limit, quality, price))
              .toString();
          if (dataItemCache.contains(cacheKey, System.currentTimeMillis()) != null) {
            dataItemCache.remove(cacheKey);
          }
        }
      }
    }
  }

  /**
   * Clears both caches. The ratings database is left alone, and a locked cache database can still
   * make this throw.
   */
  public void purgeCache() {
    dataItemCache.clearAll();
    removeMiniAlfLiveCache();
  }

  /**
   * Removes the item only from the API cache database. The data item cache and snapshot cache keep
   * any copies they hold.
   */
  public void deleteRecent(DataItem dataItem) {
    api.getCacheDB().delete(dataItem);
  }

  /**
   * A null token means no account is set, so the download is skipped without an error.
   */
  private void repopulateRatings(final String contextString) throws DataException {

    AuthenticatedTask<DataItem> dataItemTask = new AuthenticatedTask<DataItem>() {
      public DataItem execute(AuthenticationToken token) throws DataException {
        if (token != null) {
          api.repopulateRatings(token);
        } else {
          Log.i(TAG, "Skipping rating history download - no account set");
        }
        return null;
      }
    };

    try {
      executeWithToken(dataItemTask, contextString);
    } catch (Exception e) {
      DataException.throwAsDataException(e);
    }
  }

  /**
   * Delays and coalesces uploads. Each call cancels the previous scheduled run and schedules a new
   * one 5 s out. Example: calls at 0 s and 3 s cancel the first, so one upload runs at 8 s. The
   * scheduler thread only starts an AsyncTask, which does the upload.
   */
  public void updateRatings(final String contextString) {
    if (mPendingRatingsFuture != null) {
      mPendingRatingsFuture.cancel(true);
    }

    mPendingRatingsFuture = mTaskScheduler.schedule(new Runnable() {

      @Override
      public void run() {
        new AsyncTask<Void, Void, Void>() {

          @Override
          protected Void doInBackground(Void... params) {
            try {
              sendPendingRatings(true/* repopulate */, contextString);
            } catch (Exception e) {
              Log.e(TAG, "Unable to send pending ratings", e); //$NON-NLS-1$
            }
            return null;
          }
        }.execute();
      }
    }, RATINGS_UPLOAD_WAIT_TIME, TimeUnit.MILLISECONDS);
  }

  /**
   * If another upload is running, this returns at once without sending. For each URI prefix the
   * API reports, every cache key with that prefix is removed. With repopulate set, each removed
   * key is reloaded with ALWAYS_QUERY, and handleCache caches the fresh result. sendRatings is
   * false there because this call holds mIsRating. Keys that no route accepts raise
   * BadRequestException and are skipped, while any other DataException ends the loop and
   * propagates.
   */
  private void sendPendingRatings(final boolean repopulate, final String contextString)
      throws DataException {
    synchronized (this) {
      if (mIsRating) {
        return;
      }
      mIsRating = true;
    }

    try {

      AuthenticatedTask<DataItem> dataItemTask = new AuthenticatedTask<DataItem>() {
        public DataItem execute(AuthenticationToken token) throws DataException {

          if (token == null) {
            Log.i(TAG, "Skipping send pending ratings - no account set");
          } else {
            Set<String> urisToInvalidate = api.sendPendingRatings(token);
            long currentTime = System.currentTimeMillis();
            for (String uriToInvalidate : urisToInvalidate) {
              Set<String> invalidatedKeys = dataItemCache.removeWithPrefix(uriToInvalidate);
              if (repopulate) {
                for (String invalidatedKey : invalidatedKeys) {
                  try {
                    DataItemRequest request =
                        new DataItemRequest(Uri.parse(invalidatedKey), null, CacheStrategy.ALWAYS_QUERY, null,
                        contextString);
                    // Update to cache.
                    loadDataItemInternal(request, token, false /*sendRatings*/);
                  } catch (BadRequestException e) {
                    // Can't repopulate these for now.
                  }
                }
              }
            }
          }
          return null;
        }
      };

      executeWithToken(dataItemTask, contextString);

    } catch (Exception e) {
      DataException.throwAsDataException(e);
    } finally {
      // Reset in finally so that a failed upload does not block later ones.
      synchronized (this) {
        mIsRating = false;
      }
    }
  }

  /**
   * Registers at most once per instance. Any account preference change broadcast purges both
   * caches, because cached items hold per-account data such as user_rating. onReceive runs on the
   * main thread, so the retries in removeMiniAlfLiveCache can block it.
   */
  private void registerAccountPreferencesChangedReceiver() {
    if (mAccountPreferencesChangedReceiver == null) {
      mAccountPreferencesChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          purgeCache();
        }
      };
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.google.tv.alf.config.NOTIFY_ACCOUNT_PREFERENCES_CHANGED");
      mContext.registerReceiver(mAccountPreferencesChangedReceiver, filter);
    }
  }
}
