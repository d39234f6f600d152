package com.google.tv.alf.data;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.google.android.gsf.Gservices;
import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.config.PairedDeviceCapabilities;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.util.BackoffTimer;
import com.google.tv.alf.util.CompatUtil;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.FilterHelper;
import com.google.tv.alf.util.GservicesFlag;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.alf.util.TimeUtil;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.dexter.service.DexterConstants;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * The Preloader preloads a selection of categories and entities into the Cache.
 *
 * When building the preloader care has to be taken that what we pre-load, loads into the cache correctly.
 * Different side effects of how the cache works need to be taken into account. E.g. Data loaded
 * with the request that has a {@link CacheStrategy#PRE_CACHE_ONLY} filter will have to requests with
 * identical urls for that data to be re-used.
 *
 * The Preloader also reports successes and failures to a backoff timer.
 */
public class Preloader {
    /**
     * Log tag shared by every message this class writes.
     */
    private static final String TAG = LogUtil.logTagFor(Preloader.class);

    private final Context mContext;
    private final SimplePreferences mSimplePreferences;

    public static final int MOVIES_TAB = 0x01;

    public static final int SHOWS_TAB = 0x02;

    public static final int LIVE_TAB = 0x04;

    public static final int ENTITIES = 0x08;

    public static final int THUMBNAILS = 0x10;

    public static final int MINI_ALF_LIVE = 0x20;

    /**
     * Bitwise OR of all six type bits, 0x3F, so every preload type starts enabled.
     */
    public static final int ALL = MOVIES_TAB | SHOWS_TAB | LIVE_TAB | ENTITIES | THUMBNAILS | MINI_ALF_LIVE;

    public static final String PRICE_ALL = "all";

    public static final String PRICE_FREE = "free";

    public static final String QUALITY_ALL = "all";

    public static final String QUALITY_HD = "hd";

    public static final String LAYOUT_GENRE = "genre";

    /**
     * Shelf size passed as the limit filter. It must match what the UI requests so that the
     * preloaded URIs are the same ones the screens later ask for.
     */
    public static final int MAX_ITEMS_PER_SHELF = 13;

    public static final String[] ALL_PRICE_VALUES = { PRICE_ALL, PRICE_FREE };

    public static final String[] ALL_QUALITY_VALUES = { QUALITY_ALL, QUALITY_HD };

    public static final int[] ALL_LIMIT_VALUES = { MAX_ITEMS_PER_SHELF };

    public static final String[] ALL_LAYOUT_VALUES = { LAYOUT_GENRE };


    /**
     * Bit mask of preload types allowed to run. It is public and mutable, so clearing a bit, for
     * example with mPreloadingEnablementMask &= ~THUMBNAILS, turns that type off for every later
     * check in preloadTypeEnabled.
     */
    public int mPreloadingEnablementMask = ALL;

    private final BackoffTimer mBackoffTimer;

    private final PairedDeviceCapabilities mPairedDeviceCapabilities;

    private static final long BACKOFF_SLOT_TIME_MS = 500;

    private static final long MAX_BACKOFF_TIME_MS = TimeUnit.DAYS.toMillis(1);

    public Preloader(Context context) {
        this.mContext = context;
        mSimplePreferences = SimplePreferences.instance(context);
        // One timer is shared by every data and thumbnail request. Each success or failure below
        // feeds it, starting from a 500 ms slot and capped at one day.
        mBackoffTimer = new BackoffTimer(BACKOFF_SLOT_TIME_MS, MAX_BACKOFF_TIME_MS);
        mPairedDeviceCapabilities = new PairedDeviceCapabilities(context);
    }

    /**
     * With a default of 0, non-entity child rows are not walked for entity pages. Only entity
     * children, which have their own fixed limit of 6, are followed.
     */
    private static final int DEFAULT_MAX_ROWS_TO_LOAD_ENTITIES_FOR = 0;

    private static final int DEFAULT_MAX_ROWS_TO_LOAD_IMAGES_FOR = 3;

    @GservicesFlag(description = "The percent of devices to enable for pre-caching, amongst "
            + "devices eligible for the pre-caching feature. "
            + "0==no devices will pre-cache,"
            + "100==all eligible devices will pre-cache.", type = "int")
    private static final String GSERVICES_PRELOAD_PERCENT_DEVICES_ENABLED =
            "gtv_alf_pre_cache_percent_devices_enabled";

    @GservicesFlag(description = "Only preload entity pages for this number of rows per screen.",
            type = "int")
    private static final String GSERVICES_MAX_ROWS_TO_LOAD_ENTITIES_FOR =
            "gtv_alf_max_rows_to_load_entities_for";

    @GservicesFlag(description = "Only preload thumbnail images for this number of rows per screen.",
            type = "int")
    private static final String GSERVICES_MAX_ROWS_TO_LOAD_IMAGES_FOR =
            "gtv_alf_max_rows_to_load_images_for";

    @GservicesFlag(description = "If Alf has been inactive for this long, then disable preloading.",
            type = "long")
    private static final String GSERVICES_DISABLE_AFTER_MILLIS =
            "gtv_alf_disable_preloading_after_millis";


    /**
     * How long to wait after a user has performed a UI action (like navigation) before preloading
     * starts.
     */
    private static final long USER_ACTIVITY_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30);

    private static final long DEFAULT_DISABLE_AFTER_MILLIS = TimeUnit.DAYS.toMillis(7L);

    /**
     * This has a side effect. On the first call after install it stores the current time as the
     * last-used time, so the inactivity clock starts here and not at epoch. Preloading is refused
     * once the last use is older than the Gservices window, which defaults to 7 days. Otherwise
     * the PRE_CACHING feature decides.
     */
    private boolean preloadingEnabled() {
        long disableAfterMillis = Gservices.getLong(mContext.getContentResolver(),
            GSERVICES_DISABLE_AFTER_MILLIS, DEFAULT_DISABLE_AFTER_MILLIS);

        // A value of zero or below means no use has been recorded yet.
        if (mSimplePreferences.getLastUsedTimeMillis() <= 0) {
            // If ALF has never been used, record the current time to start the clock ticking.
            mSimplePreferences.setLastUsedTimeMillis(System.currentTimeMillis());
        } else if (mSimplePreferences.getLastUsedTimeMillis() <
            System.currentTimeMillis() - disableAfterMillis) {
            // If ALF hasn't been use recently, disable preloading.
            return false;
        }
        return Feature.PRE_CACHING.isEnabled(mContext);
    }

    private boolean isLiveTvSupported() {
        return mPairedDeviceCapabilities.isLiveTvSupported();
    }

    /**
     * Every type check first re-runs preloadingEnabled, so each call reads Gservices and
     * preferences again.
     */
    private boolean preloadTypeEnabled(int preloadTypeMask) {
        if (!preloadingEnabled()) {
            return false;
        }

        // Every type except mini-alf live also needs the PRE_CACHE_NON_MINI_ALF feature.
        if ((preloadTypeMask != MINI_ALF_LIVE) && !Feature.PRE_CACHE_NON_MINI_ALF.isEnabled(mContext)) {
            return false;
        }

        // Mini-alf live goes ahead if either the MINI_ALF feature is on or the device is GTV v3 or
        // above. It is refused only when both are false.
        if (preloadTypeMask == MINI_ALF_LIVE && !Feature.MINI_ALF.isEnabled(mContext) && !CompatUtil.isDeviceGtvV3OrAbove()) {
            return false;

        }

        // Passes when any bit of the argument is set in the enablement mask. A combined argument
        // such as MOVIES_TAB | SHOWS_TAB passes if either bit is set.
        return (mPreloadingEnablementMask & preloadTypeMask) > 0;
    }

    // TODO: Find a way to incorporate the distribution of items on the home screen of dexter so that
    //  preloading doesnt take the same item on each shelf
    /**
     * Interface to be used for all preloader operations to, validate and cache the state before preloading.
     */
    public void preloadRoots() {
        // TODO: Need to only preload when screen is off so that we dont starve the UI.
        if (preloadingEnabled()) {
            // The order here sets the priority. Mini-alf live is loaded first, then the shows,
            // movies and live tabs. Each step blocks until the user has been idle.
            preloadMiniAlfLive();
            // TODO: This may also need to be wrapped in a ScreenReceiver - there is no point attempting to
            // do this if the screen is on (and doing so will starve the UI thread and hence the user).
            preloadShowsTab();
            preloadMoviesTab();
            preloadLiveTab();
        }
    }

    public void preloadShowsTab() {
        if (preloadTypeEnabled(SHOWS_TAB)) {
            // Four URIs are preloaded here: 1 limit × 2 qualities × 2 prices. Each URI gets up to
            // 3 attempts.
            Uri vodUri = UriHelper.buildDataUri("dexter", "series");
            for (int limit : ALL_LIMIT_VALUES) {
                for (String quality : ALL_QUALITY_VALUES) {
                    for (String price : ALL_PRICE_VALUES) {
                        Map<String, String> filters =
                                FilterHelper.getVodFilters(limit, quality, price);
                        Uri dataUri = buildUri(vodUri, filters);
                        // Any exception, including one thrown from the entity or thumbnail passes,
                        // counts as a failed attempt. In that case the whole URI is retried, up to
                        // 3 times. The break is reached only when all three steps succeed.
                        for (int retry = 0; retry < 3; retry++) {
                            try {
                                // QUERY_IF_NOT_FRESH lets an entry that is still fresh be served
                                // from the cache rather than fetched again.
                                DataItem dataItem = preload(dataUri, CacheStrategy.QUERY_IF_NOT_FRESH);
                                Log.d(TAG, "Preloaded " + dataUri);
                                preloadEntities(dataItem);
                                preloadThumbnails(dataItem);
                                break;
                            } catch (Exception e) {
                                Log.w(TAG, "Unable to preload " + dataUri, e);
                            }
                        }
                    }
                }
            }
        }
    }

    public void preloadMoviesTab() {
        if (preloadTypeEnabled(MOVIES_TAB)) {
            // Uses the same 4-URI, 3-attempt pattern as the shows tab, with the movies_on_demand
            // source.
            Uri vodUri = UriHelper.buildDataUri("dexter", "movies_on_demand");
            for (int limit : ALL_LIMIT_VALUES) {
                for (String quality : ALL_QUALITY_VALUES) {
                    for (String price : ALL_PRICE_VALUES) {
                        Map<String, String> filters =
                                FilterHelper.getVodFilters(limit, quality, price);
                        Uri dataUri = buildUri(vodUri, filters);
                        for (int retry = 0; retry < 3; retry++) {
                            try {
                                DataItem dataItem = preload(dataUri, CacheStrategy.QUERY_IF_NOT_FRESH);
                                Log.d(TAG, "Preloaded " + dataUri);
                                preloadEntities(dataItem);
                                preloadThumbnails(dataItem);
                                break;
                            } catch (Exception e) {
                                Log.w(TAG, "Unable to preload " + dataUri, e);
                            }
                        }
                    }
                }
            }
        }
    }

    public void preloadLiveTab() {
        if (preloadTypeEnabled(LIVE_TAB)) {
            if (!isLiveTvSupported()) {
                // This makes no sense on platforms that do not support LiveTV.
                Log.i(TAG, "LiveTV not supported so not preloading its tab.");
            } else {
                Uri liveUri = UriHelper.buildDataUri("dexter", "live");
                // The start of the current half hour. The next slot is added so that both the
                // "now" and the following listings are cached. The URIs come from 1 limit × 2
                // qualities × 1 layout × every TimeFilterValue × 2 times.
                long currentHalfHourMillis = TimeUtil.getCurrentHalfHourMillis();
                long nextHalfHourMillis = currentHalfHourMillis + DexterConstants.HALF_HOUR_MILLIS;
                long[] liveTimes = {currentHalfHourMillis, nextHalfHourMillis};
                for (int limit : ALL_LIMIT_VALUES) {
                    for (String quality : ALL_QUALITY_VALUES) {
                        for (String layout : ALL_LAYOUT_VALUES) {
                            // Every TimeFilterValue is included here. Mini-alf, by contrast,
                            // limits itself to NOW unless whats-on-next is enabled.
                            for (DexterConstants.TimeFilterValue timeFilter : DexterConstants.TimeFilterValue.values()) {
                                for (long time : liveTimes) {
                                    Map<String, String> filters =
                                            FilterHelper.getLiveTvFilters(limit, quality, layout, time, timeFilter);
                                    Uri dataUri = buildUri(liveUri, filters);
                                    for (int retry = 0; retry < 3; retry++) {
                                        try {
                                            DataItem dataItem =
                                                    preload(dataUri, CacheStrategy.QUERY_IF_NOT_FRESH);
                                            Log.d(TAG, "Preloaded " + dataUri);
                                            preloadEntities(dataItem);
                                            preloadThumbnails(dataItem);
                                            break;
                                        } catch (Exception e) {
                                            Log.w(TAG, "Unable to preload " + dataUri, e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void preloadMiniAlfLive() {
        if (preloadTypeEnabled(MINI_ALF_LIVE)) {
            if (!isLiveTvSupported()) {
                // This makes no sense on platforms that do not support LiveTV.
                Log.i(TAG, "LiveTV not supported so not preloading mini-alf.");
            } else {
                // The live_folder source is used, with the quality fixed at QUALITY_ALL. By
                // default this makes 1 layout × 1 time filter × 2 half-hour times = 2 URIs.
                Uri liveUri = UriHelper.buildDataUri("dexter", "live_folder");
                long currentHalfHourMillis = TimeUtil.getCurrentHalfHourMillis();
                long nextHalfHourMillis = currentHalfHourMillis + DexterConstants.HALF_HOUR_MILLIS;
                long[] liveTimes = {currentHalfHourMillis, nextHalfHourMillis};
                // Assumption: We only will need to support one layout type for Dexter folders.
                for (String layout : ALL_LAYOUT_VALUES) {
                    // mini-alf only requests now, unless what's on next is enabled.
                    DexterConstants.TimeFilterValue[] timesToPreload =
                            new DexterConstants.TimeFilterValue[] { DexterConstants.TimeFilterValue.NOW };
                    if (Feature.MINI_ALF_WITH_WHATS_ON_NEXT.isEnabled(mContext)) {
                        timesToPreload = DexterConstants.TimeFilterValue.values();
                    }
                    for (DexterConstants.TimeFilterValue timeFilter : timesToPreload) {
                        for (long time : liveTimes) {
                            Map<String, String> filters = FilterHelper.getLiveTvFilters(
                                    MAX_ITEMS_PER_SHELF, QUALITY_ALL, layout, time, timeFilter);
                            Uri dataUri = buildUri(liveUri, filters);
                            for (int retry = 0; retry < 3; retry++) {
                                try {
                                    // Uses PRE_CACHE_ONLY through the single-argument overload,
                                    // unlike the tab preloads. Each attempt, successful or failed,
                                    // is logged as an event.
                                    DataItem dataItem = preload(dataUri);
                                    Log.d(TAG, "Preloaded " + dataUri);
                                    EventLogger.getInstance().logMiniAlfPreloaderEvents(mContext, dataUri
                                            .toString(), "success");
                                    preloadEntities(dataItem);
                                    preloadThumbnails(dataItem);
                                    break;
                                } catch (Exception e) {
                                    Log.w(TAG, "Unable to preload " + dataUri, e);
                                    EventLogger.getInstance().logMiniAlfPreloaderEvents(mContext, dataUri
                                            .toString(), "failed");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // TODO: should the code that traverses the data tree choose which pertinent target after seeking its ancestors ?
    // TODO: should this be asynchronous to avoid the risk of blocking the caller ?
    public void preloadEntities(DataItem rootDataItem) throws DataException {
        // Walks the tree depth first. Each node that is a movie, series or episode gets its entity
        // page fetched. Nodes without an entity_type are still descended into.
        if (preloadTypeEnabled(ENTITIES)) {
            if (rootDataItem != null) {
                // Movies map to movie_entity. Series and episodes both map to series_entity, keyed
                // by the item's own id.
                if (isMovie(rootDataItem) || isSeries(rootDataItem) || isEpisode(rootDataItem)) {
                    Uri dataUri;
                    if (isMovie(rootDataItem)) {
                        String contentId = rootDataItem.getMetadataString("id");
                        dataUri = UriHelper.buildDataUri("dexter", "movie_entity", contentId);
                    } else {
                        String contentId = rootDataItem.getMetadataString("id");
                        dataUri = UriHelper.buildDataUri("dexter", "series_entity", contentId);
                    }
                    // A failed entity fetch is only logged, so the walk still reaches the
                    // children.
                    try {
                        preload(dataUri);
                        Log.d(TAG, "Preloaded " + dataUri);
                    } catch (Exception e) {
                        Log.w(TAG, "Unable to preload " + dataUri, e);
                    }
                }
                // This is read again on every recursive call, so a changed flag affects nodes that
                // have not yet been visited.
                int maxRowsToLoadFor =
                        Gservices.getInt(mContext.getContentResolver(),
                                GSERVICES_MAX_ROWS_TO_LOAD_ENTITIES_FOR,
                                DEFAULT_MAX_ROWS_TO_LOAD_ENTITIES_FOR);
                int count = 0;
                DataItem[] children = rootDataItem.getChildren();
                if (children != null) {
                    for (DataItem dataItem : children) {
                        // Entity children use a fixed limit; other rows use the configured one.
                        int limit = isEntity(dataItem) ? 6 : maxRowsToLoadFor;
                        // The count increases for every child, including skipped ones, and each
                        // child is compared with its own limit. For example, with the configured
                        // limit at 3, a non-entity child in position 4 is skipped, while an entity
                        // child in position 5 is still loaded because its limit is 6.
                        count++;
                        if (count <= limit) {
                            // A DataException from a child goes up to the caller. In the tab
                            // loops, this sends that URI back into its retry loop.
                            preloadEntities(dataItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Type of request: Entity.
     *
     * @param dataItem A data Item, from which the entity will be examined.
     * @return Whether entity is one of (episode, movie, series)
     */
    private boolean isEntity(DataItem dataItem) {
        return isMovie(dataItem) || isSeries(dataItem) || isEpisode(dataItem);
    }

    private boolean isMovie(DataItem dataItem) {
        Integer type = getType(dataItem);
        // Null-safe. Items with no entity_type are neither movies, series nor episodes.
        return (type != null) && (type == 1);
    }

    private boolean isSeries(DataItem dataItem) {
        Integer type = getType(dataItem);
        return (type != null) && (type == 2);
    }

    private boolean isEpisode(DataItem dataItem) {
        Integer type = getType(dataItem);
        return (type != null) && (type == 3);
    }

    private Integer getType(DataItem dataItem) {
        return dataItem.getMetadataInt("entity_type");
    }


    public void preloadThumbnails(DataItem rootDataItem) {
        if (preloadTypeEnabled(THUMBNAILS)) {
            if (rootDataItem != null) {
                // request thumbnail here
                if (isEntity(rootDataItem)) {
                    // Only entities that have a non-empty turl get a thumbnail request. That same
                    // string is used as the log id.
                    String thumbnailUrl = rootDataItem.getMetadata().get("turl");
                    if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
                        try {
                            // A thumbnail failure is logged and the walk goes on into the
                            // children.
                            preloadThumbnail(rootDataItem);
                            Log.d(TAG, "Preloaded " + thumbnailUrl);
                        } catch (Exception e) {
                            Log.w(TAG, "Unable to preload " + thumbnailUrl, e);
                        }
                    }
                }
                // Entities on the Dexter home page.
                DataItem[] children = rootDataItem.getChildren();
                // Defaults to 3 rows per level. Entity children use a fixed limit of 6 instead,
                // counted the same way as in preloadEntities.
                int maxRowsToLoadFor =
                        Gservices.getInt(mContext.getContentResolver(),
                                GSERVICES_MAX_ROWS_TO_LOAD_IMAGES_FOR,
                                DEFAULT_MAX_ROWS_TO_LOAD_IMAGES_FOR);
                int count = 0;
                if (children != null) {
                    for (DataItem dataItem : children) {
                        // Entity children use a fixed limit; other rows use the configured one.
                        int limit = isEntity(dataItem) ? 6 : maxRowsToLoadFor;
                        count++;
                        if (count <= limit) {
                            preloadThumbnails(dataItem);
                        }
                    }
                }
            }
        }
    }

    private DataItem preload(Uri dataUri) throws DataException {
        // The default strategy for entity and mini-alf requests. As the class comment explains, a
        // PRE_CACHE_ONLY entry is reused only by a later request with an identical URI.
        return preload(dataUri, CacheStrategy.PRE_CACHE_ONLY);
    }

    private DataItem preload(Uri dataUri, CacheStrategy cacheStrategy) throws DataException {
        // Blocks the calling thread until the user has been idle, so every single network request
        // waits for idleness, not just each batch.
        waitTillUserInactive();
        Log.d(TAG, "Preloading: " + dataUri);
        try {
            DataItemRequest dataItemRequest = new DataItemRequest(dataUri, cacheStrategy, mContext);
            DataItem dataItem = AlfApplication.loadDataItem(mContext, dataItemRequest);
            // Only DataException is counted as a backoff failure. Other exceptions reach the
            // caller without touching the timer.
            mBackoffTimer.success();
            return dataItem;
        } catch (DataException e) {
            mBackoffTimer.failure();
            throw e;
        }
    }

    private void preloadThumbnail(DataItem thumbnailDataItem) throws DataException {
        String dataItemId = buildThumbnailIdString(thumbnailDataItem);
        Log.d(TAG, "Preloading: " + dataItemId);
        int type = thumbnailDataItem.getType();
        int height;
        int width;
        Resources resources = mContext.getResources();
        // Items of type 7 or 11 use movie thumbnail dimensions and all others use series
        // dimensions. The size must match what the UI requests for the cached bitmap to be reused.
        if (type == 7 || type == 11) {
            width = resources.getDimensionPixelSize(R.dimen.movie_thumbnail_width);
            height = resources.getDimensionPixelSize(R.dimen.movie_thumbnail_height);
        } else {
            width = resources.getDimensionPixelSize(R.dimen.series_thumbnail_width);
            height = resources.getDimensionPixelSize(R.dimen.series_thumbnail_height);
        }
        try {
            AlfApplication.getThumbnail(mContext, new BitmapRequest(thumbnailDataItem, width, height));
            mBackoffTimer.success();
        } catch (DataException e) {
            mBackoffTimer.failure();
            throw e;
        }
    }

    /**
     * Gets the URI of a dataUri for a particular filter.
     *
     * @param dataitemUri The URI if to build the filters for
     * @param filters     A Map<String, String> of filter names to filter values. If the map is
     *                    null the dataitemUri is returned unchanged.
     * @return The URI of the filter dataitemUri for this request
     */
    public static Uri buildUri(Uri dataitemUri, Map<String, String> filters) {
        // Query parameters are appended in key order, so the same filters always produce the same
        // URI. For example, {quality=hd, limit=13} becomes ?limit=13&quality=hd whatever the order
        // of the map.
        if (filters != null) {
            // TreeMap to build the sorted order of filters. Not doing this leads to cache misses, because
            // of permutations of these filters.
            TreeMap<String, String> sortedFilters = new TreeMap<String, String>(filters);
            Uri.Builder builder = dataitemUri.buildUpon();
            for (java.util.Map.Entry<String, String> filter : sortedFilters.entrySet()) {
                builder.appendQueryParameter(filter.getKey(), filter.getValue());
            }
            dataitemUri = builder.build();
        }
        return dataitemUri;
    }

    private String buildThumbnailIdString(DataItem dataItem) {
        return dataItem.getMetadata().get("turl");
    }

    /**
     * Wait until user has been inactive for {@code USER_ACTIVITY_TIMEOUT_MILLIS} millis.
     */
    public void waitTillUserInactive() {
        // Polls in 30-second sleeps until the last interaction is at least 30 seconds old. The
        // worst-case wait is unbounded while the user stays active.
        while (true) {
            long now = System.currentTimeMillis();
            SimplePreferences preferences;
            // The multi-process instance is fetched on each pass so that the loop sees interaction
            // times written by other processes.
            preferences = SimplePreferences.instanceForMultiProcess(mContext);
            if (now - preferences.getLastUserTimeInteractionMillis() <
                    USER_ACTIVITY_TIMEOUT_MILLIS) {
                try {
                    Thread.sleep(USER_ACTIVITY_TIMEOUT_MILLIS);
                } catch (InterruptedException e) {
                    // An interrupt is logged and the loop keeps waiting. It does not end the wait,
                    // and the interrupt flag is not restored.
                    Log.d(TAG, "Thread interrupted ", e);
                }
            } else {
                break;
            }
        }
    }
}
