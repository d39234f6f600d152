/*
 * Turns backend search responses, local stream records, saved entities, ratings and cached rows
 * into trees of DataItem objects for shelves, entity pages, availabilities, channels, ratings,
 * YouTube and search. Public shelf methods fan out several queries on separate threads through
 * queryAsynchronously, wait on the futures, then group the returned items by their "shelf_genre"
 * metadata into per-genre shelves. Every item is built by filling a fresh metadata HashMap through
 * the extract* helpers, with extractDataItemMetadata as the common path. State shared across calls
 * includes mOldLiveTvFilters, which live TV requests reuse when a request carries no parameters,
 * and mCachedGenre, which memoizes live genre names.
 */
package com.google.tv.mediabrowser.dexter.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.Log;

import com.google.api.services.house.model.OnDemandProvider;
import com.google.api.services.house.model.Person;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ValueFuture;
import com.google.tv.alf.R;
import com.google.tv.alf.config.DeviceSettingsResolver;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.data.DataItemCacheDB;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.SavedEntities;
import com.google.tv.alf.data.exception.BadRequestException;
import com.google.tv.alf.data.exception.CommunicationException;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.data.exception.DataNotFoundException;
import com.google.tv.alf.data.exception.HttpProtocolException;
import com.google.tv.alf.data.exception.NoPrivilegesException;
import com.google.tv.alf.data.impl.IntentCreator;
import com.google.tv.alf.util.CsvUtil;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.Formatters;
import com.google.tv.alf.util.TimeUtil;
import com.google.tv.cursor.CursorUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.frontend.api.SearchProto;
import com.google.tv.house.search.DataResponseHandlerInterface;
import com.google.tv.house.search.DataSource;
import com.google.tv.house.search.DataSourceInterface;
import com.google.tv.house.search.QuerySuggestion;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.Availability;
import com.google.tv.mediabrowser.dexter.ratings.RatingItem;
import com.google.tv.mediabrowser.dexter.ratings.RatingsDatabase;
import com.google.tv.mediabrowser.service.AuthenticationToken;
import com.google.tv.mediabrowser.service.helper.EtagedData;
import com.google.tv.mediabrowser.service.helper.HttpClientFactory;
import com.google.tv.mediadevices.Streams;
import com.google.tv.mediadevices.TvUriUtils;
import com.google.tv.tvsearch.api.ImageSelector;
import com.google.tv.tvsearch.proto.ApiRequests;
import com.google.tv.tvsearch.proto.ApiResponse;
import com.google.tv.tvsearch.proto.ApiResponse.ChannelInfo;
import com.google.tv.tvsearch.proto.ApiResponse.Content;
import com.google.tv.tvsearch.proto.ApiResponse.EpisodeDetails;
import com.google.tv.tvsearch.proto.ApiResponse.ImageInfo;
import com.google.tv.tvsearch.proto.ApiResponse.ImageInfo.Background;
import com.google.tv.tvsearch.proto.ApiResponse.ImageInfo.Category;
import com.google.tv.tvsearch.proto.ApiResponse.MovieDetails;
import com.google.tv.tvsearch.proto.ApiResponse.OnlineAvailability;
import com.google.tv.tvsearch.proto.ApiResponse.PersonRole;
import com.google.tv.tvsearch.proto.ApiResponse.Program;
import com.google.tv.tvsearch.proto.ApiResponse.RatingInfo;
import com.google.tv.tvsearch.proto.ApiResponse.SeriesDetails;
import com.google.tv.tvsearch.proto.ApiResponse.TvApiResponse;
import com.google.tv.tvsearch.proto.ApiResponse.TvApiResult;
import com.google.tv.tvsearch.proto.ApiResponse.TvAvailability;
import com.google.tv.tvsearch.proto.ApiResponse.VodAvailability;
import com.google.tv.tvsearch.proto.ApiResponse.YouTubeChannelDetails;
import com.google.tv.tvsearch.proto.Common;
import com.google.tv.tvsearch.proto.Common.ComputedRating;
import com.google.tv.tvsearch.proto.Common.ContentType;
import com.google.tv.tvsearch.proto.Common.LiveTvGenreGroup;
import com.google.tv.tvsearch.proto.Common.OnDemandGenreGroup;
import com.google.tv.tvsearch.proto.Common.SubscribedProviders;
import com.google.tv.tvsearch.proto.Common.TimeRange;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.SAXException;

/**
 * Facade class to access all back end requests.
 */
public class DexterApi {
    /**
     * Log tag; it is the simple class name.
     */
    private static final String TAG = DexterApi.class.getSimpleName();

    /**
     * On-demand genre groups requested together as one series query. Their numbers, in this order,
     * become YOUTUBE_GENRES_SHELF_IDS.
     */
    private static final OnDemandGenreGroup[] YOUTUBE_GENRES = new OnDemandGenreGroup[] {
        OnDemandGenreGroup.YOUTUBE_CHANNELS_COMEDY,
        OnDemandGenreGroup.YOUTUBE_CHANNELS_TRENDING,
        OnDemandGenreGroup.YOUTUBE_CHANNELS_SPORTS,
        OnDemandGenreGroup.YOUTUBE_CHANNELS_NEWS,
        OnDemandGenreGroup.YOUTUBE_CHANNELS_MUSIC,
        OnDemandGenreGroup.YOUTUBE_CHANNELS_KIDS,
        OnDemandGenreGroup.YOUTUBE_CHANNELS_COMEDY
    };
    /**
     * Online sources that extractOnlineDescriptionAndCost handles with their own cost and
     * description rules rather than the generic subscription branch.
     */
    private static final ImmutableSet<String> SOURCES_WITH_FREE_PREVIEW =
            ImmutableSet.of("youtube.com", "amazon.com");
    /**
     * Filled once by the static block from YOUTUBE_GENRES. getSeriesShelves and getLiveTvByGenre
     * pass it as the shelf id list to getSeriesFullShelfContent. The list is mutable and shared by
     * every instance.
     */
    private static final List<Integer> YOUTUBE_GENRES_SHELF_IDS = Lists.newArrayList();
    static {
        // getNumber() gives the proto enum wire value, which is the shelf id the backend expects.
        for (OnDemandGenreGroup genre : YOUTUBE_GENRES) {
            YOUTUBE_GENRES_SHELF_IDS.add(genre.getNumber());
        }
    }

    /** Holds an entry in the list of saved items (recordings or rentals). */
    private class DvrItem {
        /**
         * One row of the streams cursor in getSavedContent, collected before the backend lookup.
         * mEntityId and mName may later be replaced by the id and title the backend returns.
         */
        public String mEntityId;
        public int mEntityType;
        public String mSubName;
        public String mChannel;
        public String mName;
        /**
         * Copied from the createdDate column. createSavedDataItem stores it as "timestamp".
         */
        public long mCreatedDate;
        public long mRecordedDurationSecs;
    }

    /** Live TV filters carried over from the last request that had parameters. */
    private Map<String, String> mOldLiveTvFilters;

    // Active DVR recordings that carry an EPG vendor id.
    private static final String RECORDINGS_SELECTOR =
        "(disabled IS NULL OR disabled != 1) AND streamType = 1 AND url LIKE '"
        + TvUriUtils.DVR_URI + "%epgVendorId=%'";

    // Cache of live TV genre names by genre number.
    private final Map<Integer, String> mCachedGenre = Maps.newHashMap();

    /**
     * Used for resources, the content resolver and the package manager throughout.
     */
    private final Context mContext;
    /**
     * Stored only; none of the methods shown read it.
     */
    private final HttpClientFactory mHttpClientFactory;
    /**
     * Receives repopulated ratings from extractRatings and repopulateRatings. It also receives
     * user ratings from updateRating and sendPendingRatings.
     */
    private final RatingsDatabase mRatingsDatabase;
    /**
     * All TvApiResponse requests go through this helper; maxChildThreads from the constructor
     * sizes it.
     */
    private final BackendHelper mBackend;
    /**
     * Source of on-demand providers, person entities and the search data source.
     */
    private final HouseApiHelper mHouseApi;
    /**
     * Per-user saved channels and saved items. It also holds the stored channel lineup that
     * getChannelsDataItems returns.
     */
    private final SavedEntities mSavedEntities;
    /**
     * Quick-launch cache read by getCachedContent and exposed by getCacheDB.
     */
    private final DataItemCacheDB mCachedDB;
    /**
     * When true, series thumbnails in extractImage use the movie thumbnail dimensions.
     */
    private final boolean mIsOnlyPortrait;
    /**
     * Runs QSB queries for getQsbQuery; it is built on the same mHouseApi instance.
     */
    private final DataSource mSearchDataSource;
    /**
     * Fetches channel, feed, playlist and clip data for getYouTubeChannel.
     */
    private final YouTubeApi mYouTubeApi;

    /**
     * Builds every helper eagerly, so one instance owns its own backend, cache, saved-entity and
     * search objects.
     */
    public DexterApi(final Context context, HttpClientFactory clientFactory,
            RatingsDatabase repopulatedRatingsDatabase, int maxChildThreads) {
        mContext = context;
        mHttpClientFactory = clientFactory;
        mBackend = new BackendHelper(mContext, maxChildThreads);
        mRatingsDatabase = repopulatedRatingsDatabase;
        mSavedEntities = new SavedEntities(context);
        mCachedDB = new DataItemCacheDB(mContext);
        // Read once here. Toggling the feature later has no effect on an existing instance.
        mIsOnlyPortrait = Feature.POSTER_COVERART.isEnabled(context);
        mHouseApi = new HouseApiHelper(mContext);
        // The root URL is set on the helper before it is handed to DataSource below, so both use
        // the same endpoint.
        mHouseApi.setRootUrl("http://api-sandbox.example");
        mSearchDataSource = new DataSource(mHouseApi, mContext);
        mYouTubeApi = new YouTubeApi();
    }

    // Sorts channels by their call sign in a "natural" (dictionary) order, nulls last.
    private Comparator<? super DataItem> mChannelComparator = new Comparator<DataItem>() {

        // Looks up each call sign through getChannelDataItem, a depth-first search for the first
        // type-14 child. An item without such a child gets a null call sign and sorts after all
        // items that have one.
        @Override
        public int compare(DataItem first, DataItem second) {
            String firstCallsign = getChannelCallsign(first);
            String secondCallsign = getChannelCallsign(second);

            // Ordering.natural() compares the strings lexicographically. For example, "CBS" sorts
            // before "NBC", and "NBC" sorts before null.
            return Ordering.natural().nullsLast().compare(firstCallsign, secondCallsign);
        }
    };

    /**
     * Set in the instance initializer below and used only by getOrderGenreGroup.
     */
    private Comparator<? super OnDemandGenreGroup> mOnDemandGenreGroupComparator;
    {
        mOnDemandGenreGroupComparator = new OnDemandGenreGroupComparator();
    }

    /**
     * Two groups have weight 1 and all others 0. Comparing object2 minus object1 puts weight-1
     * groups first. For example, compare(X, MOVIES_NEW_RELEASES) = 1 - 0 = 1, so X sorts after it.
     */
    class OnDemandGenreGroupComparator implements Comparator<OnDemandGenreGroup> {

        /**
         * Weights are 0 or 1, so the subtraction in compare cannot overflow.
         */
        int getWeight(OnDemandGenreGroup element) {
            if (element == OnDemandGenreGroup.MOVIES_NEW_RELEASES) {
                return 1;
            } else if (element == OnDemandGenreGroup.SERIES_TRENDING) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int compare(OnDemandGenreGroup object1, OnDemandGenreGroup object2) {
            // Arrays.sort on objects is stable, so groups of equal weight keep their enum
            // declaration order.
            return getWeight(object2) - getWeight(object1);
        }
    }

    /**
     * Opens a GET on the URL, asks for gzip, and adds the Authorization header when there is a
     * token. It sends the ETag as If-None-Match when one is given. A 200 returns the body with the
     * server ETag, and a 304 returns EtagedData.notModified(). 404, 403 and other codes map to
     * DataException subclasses.
     */
    protected EtagedData<InputStream> executeQuery(String urlString, AuthenticationToken auth,
            String etag) throws DataException {
        HttpURLConnection connection;

        InputStream inputStream;
        try {
            // A null URL throws NullPointerException. That is not an IOException, so the outer
            // catch does not wrap it and it reaches the caller unchanged.
            Preconditions.checkNotNull(urlString);
            long beginMethodTime = System.currentTimeMillis();
            URL urlObj = new URL(urlString);
            connection = (HttpURLConnection) urlObj.openConnection();

            Log.d(TAG, "GETURL " + urlString);
            // Only asks for compression. The stream is unwrapped below only when the server
            // reports a gzip content encoding.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // Requests without a token are sent anonymously, with no Authorization header.
            if (auth != null)
                connection.setRequestProperty("Authorization",
                        "GoogleLogin auth=" + auth.getToken());

            // With an ETag the server may answer 304, which becomes EtagedData.notModified()
            // instead of a body.
            if (etag != null)
                connection.setRequestProperty("If-None-Match", etag);

            try {
                // ClientProtocolException is a subclass of IOException, so it must be caught first
                // to map it to HttpProtocolException rather than CommunicationException.
                connection.connect();
            } catch (ClientProtocolException e) {
                throw new HttpProtocolException(
                        "Unable to execute get for " + urlString, e);
            } catch (IOException e) {
                throw new CommunicationException("IO exception loading " + urlString, e);
            }
            // The logged time covers URL creation and connection only, not reading the response.
            Log.d(TAG, "***[TIME]*** Geturl: " + urlString +
                    " time: " + (System.currentTimeMillis() - beginMethodTime));
            // getResponseCode can itself throw IOException, which the outer catch turns into
            // CommunicationException.
            switch (connection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    inputStream = connection.getInputStream();
                    String contentEncoding = connection.getContentEncoding();
                    // contains() rather than equals(), so any encoding value that includes "gzip"
                    // is unwrapped.
                    if (contentEncoding != null && contentEncoding.contains("gzip"))
                        inputStream = new GZIPInputStream(inputStream);
                    // A null ETag is passed through, so the caller gets data with no validator for
                    // later requests.
                    String returnedEtag = connection.getHeaderField("ETag");

                    if (returnedEtag != null) {
                        // Strip the weak ETag marker (W/).
                        if (returnedEtag.startsWith("W/")) {
                            // Only the "W/" prefix is removed and the quotes stay. For example,
                            // W/"abc" becomes "abc" with its quotes.
                            returnedEtag = returnedEtag.substring("W/".length());

                        }
                    }

                    Log.d(TAG, "Received " + urlString + " etag: " + returnedEtag);
                    // The stream is returned open; reading and closing it is left to the caller.
                    return new EtagedData<InputStream>(returnedEtag, inputStream);
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                    Log.d(TAG, "Not modified: " + urlString);
                    return EtagedData.<InputStream> notModified();
                case HttpURLConnection.HTTP_NOT_FOUND:
                    // The response message and URL go into the exception text so the missing
                    // resource can be identified.
                    throw new DataNotFoundException(connection.getResponseMessage() +
                            " url: " + urlString);
                case HttpURLConnection.HTTP_FORBIDDEN:
                    Log.d(TAG, "Forbidden: " + urlString);
                    // A 403 is logged at debug level and becomes NoPrivilegesException, which
                    // callers can tell apart from other HTTP failures.
                    throw new NoPrivilegesException(connection.getResponseMessage());
                default:
                    // Any other status, such as 500 or 401, becomes a generic
                    // HttpProtocolException carrying the server message.
                    throw new HttpProtocolException(connection.getResponseMessage());
            }

        } catch (IOException e) {
            // Covers a malformed URL, openConnection failures and errors while getting the
            // response or stream.
            throw new CommunicationException("Unable to read from input stream", e);
        }
    }

    /**
     * Returns the thumbnail url stored in the item's metadata; the requested size is ignored.
     */
    String getThumbnailUrl(DataItem dataItem, int width, int height) {
        // Null when the item has no "turl" entry.
        return dataItem.getMetadata().get("turl");
    }

    /** @return the tvandmovies "view" URI for the given program */
    public static Uri getViewUri(String programId, int entityType) {
        // Entity type 2 maps to the "series" segment and 1 to "movie". For example, ("X1", 2)
        // builds scheme tvandmovies with path entity/series/tms/X1.
        String entityPathSegment = "";
        if (entityType == 2) {
            entityPathSegment = "series";
        } else if (entityType == 1) {
            entityPathSegment = "movie";
        }
        return Uri.EMPTY.buildUpon()
                .scheme("tvandmovies")
                .authority("com.google.tv.tvandmovies")
                .path("entity")
                .appendPath(entityPathSegment)
                .appendPath("tms")
                .appendPath(programId)
                .build();
    }

    /**
     * Starts five queries at once, one each for widgets, saved items, DVR movies, rated movies and
     * free VOD movies. It then blocks on each future and adds shelves in a fixed order: saved
     * items, DVR movies, the genre shelves, rated movies, then free VOD.
     */
    public DataItem getMoviesShelves(final AuthenticationToken authToken,
            final DataItemRequest request)
            throws DataException {
        try {
            List<DataItem> shelfItems = Lists.newArrayList();
            // Shelf id -1 asks the backend through moviesRequest without choosing a single shelf.
            // The result's children are split by genre below.
            ValueFuture<DataItem> widgetsPromise = queryAsynchronously(new Callable<DataItem>() {
                @Override
                public DataItem call() throws DataException {
                    return getMoviesFullShelfContent(authToken, request, -1);
                }
            });
            // Movie saved-items shelf (type 1) without the live-folder URI override.
            ValueFuture<DataItem> savedItemsPromise =
                queryAsynchronously(new Callable<DataItem>() {
                    @Override
                    public DataItem call() {
                        return getSavedItemsShelf(authToken, request,
                                1, false);
                    }
                });
            // Local recordings (source 0) whose ids parse as movies (entity type 1).
            ValueFuture<DataItem> savedDvrPromise =
                queryAsynchronously(new Callable<DataItem>() {
                    @Override
                    public DataItem call() {
                        return getSavedContent(authToken, request,
                                1, 0);
                    }
                });
            // Backend rating history restricted to movies. It returns null if the backend call
            // fails.
            ValueFuture<DataItem> ratedContentPromise =
                queryAsynchronously(new Callable<DataItem>() {
                    @Override
                    public DataItem call() {
                        return getRatedContent(authToken, request,
                                1);
                    }
                });
            // Local VOD streams (source 1) of movies; the price filter from the request applies.
            ValueFuture<DataItem> fvodMoviesPromise =
                    queryAsynchronously(new Callable<DataItem>() {
                        @Override
                        public DataItem call() {
                            return getSavedContent(authToken, request,
                                    1, 1);
                        }
                });

            // get() blocks until the thread finishes. A DataException thrown in the thread arrives
            // as ExecutionException and is unwrapped in the catch below. An empty widgets shelf
            // ends the whole call with null, and the other futures' results are dropped.
            if (widgetsPromise.get().getChildren().length == 0) {
                return null; // failed requests result in zero children, abort
            }

            // Saved items
            if (savedItemsPromise.get() != null) {
                // getSavedItemsShelf returns null only without a token. Otherwise the shelf is
                // added even when it holds nothing but the "add more" command item.
                shelfItems.add(savedItemsPromise.get());
            }

            // DVR recorded movies
            if (savedDvrPromise.get() != null
                    && savedDvrPromise.get().getChildren().length > 0) {
                // The DVR shelf takes the children of the getSavedContent result and wraps them
                // with its own title and a dexter/saved/movies URI.
                Resources resources = mContext.getResources();
                HashMap<String, String> metadata = Maps.newHashMap();

                shelfItems.add(
                        new DataItem(9,
                                resources.getString(R.string.shelf_title_dvr_movies),
                                UriHelper.buildDataUri(
                                        "dexter", "saved", "movies"),
                                        savedDvrPromise.get().getChildren(), metadata));
            }

            // LinkedHashMultimap keeps items in response order within each genre and ignores an
            // exact duplicate key-value pair.
            Multimap<Integer, DataItem> producedShelves = LinkedHashMultimap.create();
            for (DataItem item : widgetsPromise.get().getChildren()) {
                String genre = item.getMetadata().get("shelf_genre");
                if (genre != null) {
                    // Items without "shelf_genre" are dropped; extractShelfGenreField sets it only
                    // when the content has a genre group.
                    producedShelves.put(Integer.parseInt(genre), item);
                }
            }

            // The two weight-1 groups come first; see OnDemandGenreGroupComparator.
            for (OnDemandGenreGroup c : getOrderGenreGroup()) {
                // Skip series genres, they are added under the series shelves
                if (c.name().startsWith("SERIES_")) {
                    // handled by the series method
                } else {
                    HashMap<String, String> metadata = Maps.newHashMap();
                    // One URI per genre shelf, dexter/movies_on_demand/<genre number>, which also
                    // carries the request's parameters.
                    Uri categoryUri = UriHelper.buildDataUri(
                            "dexter", "movies_on_demand",
                            Integer.toString(c.getNumber()));
                    // The category URI inherits the request URI's query parameters, so opening a
                    // shelf keeps the same price, quality and limit filters.
                    categoryUri = UriHelper.copyParameters(
                            categoryUri, request.mUri);
                    Collection<DataItem> genericAdded =
                        producedShelves.get(c.getNumber());
                    // Genres with no items from the response produce no shelf.
                    if (!genericAdded.isEmpty()) {
                        shelfItems.add(new DataItem(9,
                                getGenreName(c),
                                categoryUri,
                                genericAdded.toArray(
                                        new DataItem[genericAdded.size()]), metadata));
                    }
                }
            }

            // Ratings items
            if (ratedContentPromise.get() != null &&
                    ratedContentPromise.get().getChildren().length > 0) {
                Resources resources = mContext.getResources();
                HashMap<String, String> metadata = Maps.newHashMap();

                shelfItems.add(new DataItem(9,
                        resources.getString(R.string.shelf_title_saved_rated_movies),
                        UriHelper.buildDataUri("dexter", "saved", "rated_movies"),
                        ratedContentPromise.get().getChildren(), metadata));

            }

            // FVOD items
            if (fvodMoviesPromise.get() != null &&
                    fvodMoviesPromise.get().getChildren().length > 0) {
                Resources resources = mContext.getResources();
                HashMap<String, String> metadata = Maps.newHashMap();

                shelfItems.add(new DataItem(9,
                        resources.getString(R.string.shelf_title_fvod),
                        UriHelper.buildDataUri("dexter", "fvod", "movies"),
                        fvodMoviesPromise.get().getChildren(), metadata));

            }

            // Set current request parameters to all the shelves
            return new DataItem(9, "All movies",
            UriHelper.buildDataUri("dexter", "movies_on_demand"),
            shelfItems.toArray(new DataItem[shelfItems.size()]), request.mParams);

        } catch (Throwable t) {
            // future.get() wraps failures from the worker thread; unwrapping lets a DataException
            // keep its specific type for the caller.
            if (t instanceof ExecutionException) {
                t = ((ExecutionException)t).getCause();
            }
            if (t instanceof DataException) {
                throw (DataException)t;
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            Log.e(TAG, "Unexpected exception type thrown", t);
            return null;
        }
    }

    /**
     * Constructs a unique key from combined metadata of content, channel, and airing
     */
    private String computeHashKey(DataItem item) {
        String id = item.getMetadataString("id");
        String channelNumber = item.getMetadataString("channelnumber");
        String airingTimestamp = item.getMetadataString("end_time");
        // Fields are appended only when present. For example, id "EP1", channel "7" and end time
        // "1700" give "EP1,7,1700". An item with none of the three yields "", so all such items
        // collapse into one key.
        String hashKey = "";

        if (id != null) hashKey += id + ",";
        if (channelNumber != null) hashKey += channelNumber + ",";
        if (airingTimestamp != null) hashKey += airingTimestamp;

        return hashKey;
    }

    /**
     * Returns account-specific items as dataitems for display to the user
     * @param authToken to be used
     * @return a shelf dataitem holding the saved items
     */
    public DataItem getSavedItemsShelf(AuthenticationToken authToken, DataItemRequest request,
            int type, boolean withOverrideUri) {
        // Without an account there are no saved items, and no shelf is built.
        if (authToken == null) return null;
        // Collects the shelf's children; the "add more" command item is appended last.
        List<DataItem> dataitems = Lists.newArrayList();
        int retrievedItems = 0;
        // -1 when the request has no "limit" parameter, so the loop below never stops early.
        int requestLimit = extractLimit(request);

        // Type 4 reads saved channel ids locally and asks the backend for what they air. Other
        // types ask the backend for saved movies or series directly.
        if (type == 4) {
            String entityId;
            ArrayList<String> selectedChannels = new ArrayList<String>();
            // The cursor's "_id" column holds the saved channel ids.
            Cursor channels = mSavedEntities.querySavedItems(authToken.getUsername(), type, 0);

            if (channels != null && channels.getCount() > 0) {
                int entityIdColumn = channels.getColumnIndex("_id");

                try {
                    // Walks from last to first, so the channel list is in reverse cursor order.
                    channels.moveToLast();
                    while (!channels.isBeforeFirst()) {
                        entityId = channels.getString(entityIdColumn);
                        selectedChannels.add(entityId);
                        channels.moveToPrevious();
                    }
                } finally {
                    channels.close();
                }
                // The filters are remembered only when this request has parameters. A request
                // without them reuses the filters of the last request that had some.
                if (request != null && request.mParams != null) {
                    mOldLiveTvFilters = request.mParams;
                }
                ApiRequests.TimeFilter filter = createTimeFilter(mOldLiveTvFilters);
                // When no channel survives, no backend request is made and only the command item
                // can be added.
                if (selectedChannels.size() > 0) {
                    try {
                        TvApiResponse response = mBackend.liveTvSelectedChannelsRequest(
                                                          authToken, selectedChannels, filter);
                        // The thrown exception is caught below and only printed, so a failed
                        // request still yields a shelf with no channel items.
                        if (response == null) {
                            Log.e(TAG, "Null response for live selected channels");
                            throw new DataNotFoundException("Unable to find selected channels");
                        }
                        DataItem allChannels = extractLiveTvDataItems(request, response);
                        // Remove duplicates before returning saved Live TV channels
                        Set<String> existingKeys = Sets.newHashSet();
                        // The first item with a given id, channel and end-time key is kept; later
                        // items with the same key are skipped.
                        for (DataItem item : allChannels.getChildren()) {
                            String hashKey = computeHashKey(item);
                            if (!existingKeys.contains(hashKey)) {
                                dataitems.add(item);
                                existingKeys.add(hashKey);
                            }
                        }
                    } catch (DataException e) {
                        e.printStackTrace();
                    }
                }
            } else if (channels != null) {
                // An empty cursor is still closed; a null cursor needs no close.
                channels.close();
            }
        } else {
            // Movie and series saved items come from the backend, not from local storage.
            TvApiResponse response = null;
            // Map the entity type to the backend content type
            ContentType contentType = ContentType.SERIES;
            // Any type other than 1 requests series from the backend.
            if (type == 1) {
                contentType = ContentType.MOVIE;
            }
            try {
                // No limit is sent to the backend; the limit is applied below by counting added
                // items.
                response = mBackend.getSavedItems(authToken, contentType, -1);
            } catch (DataException e) {
                // The failure is only logged; response stays null and the "bad response" branch
                // runs. request.mContextString is read here, so the request must be non-null on
                // this path.
                EventLogger.getInstance().logBackendException(
                        mContext, request.mContextString, e);
            }
            if (response != null && response.getTvResultCount() != 0) {
                for (TvApiResult tvResult : response.getTvResultList()) {
                    Content content = null;

                    // Series results count only for type 2 and program results only for type 1.
                    // Results of the other kind or with no content are skipped without counting
                    // toward the limit.
                    if (tvResult.hasSeries() && tvResult.getSeries().hasContent()) {
                            if (type == 2) {
                                content = tvResult.getSeries().getContent();
                            } else {
                                continue;
                            }
                    } else if (tvResult.hasProgram() && tvResult.getProgram().hasContent()) {
                        if (type == 1) {
                            content = tvResult.getProgram().getContent();
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                    // Saved-item cards carry no episode content, so the series or movie itself
                    // becomes the card.
                    dataitems.add(extractDataItem(request, tvResult, content,
                            null, getResponseId(response), getExperiments(response)));
                    retrievedItems++;
                    // With limit 3 the loop stops after the third added item. A limit of -1 never
                    // equals a positive count, so all results are taken.
                    if (retrievedItems == requestLimit) break;
                }
            } else {
                // The same warning covers both a null response and one with zero results.
                Log.w(TAG, "Got bad response.");
            }
        }

        // Handle title and uri creation
        int entityType = R.string.shelf_title_saved_series;
        // Defaults describe the series shelf; types 1 and 4 override them below.
        String uriType = "series";
        // The same id marks the saved shelf in getMoviesFullShelfContent,
        // getSeriesFullShelfContent, getLiveShelfContent and getCachedContent.
        int categoryShelf = 99999; // Id of the saved items shelf
        // Decides the cover type of the command item: 7 for MOVIE and 8 otherwise, including type
        // 4.
        ContentType contentTypeToReturn = ContentType.SERIES;
        if (type == 1) {
            entityType = R.string.shelf_title_saved_movies;
            uriType = "movies";
            contentTypeToReturn = ContentType.MOVIE;
        } else if (type == 4) {
            // Type 4 uses the saved-channels title and the "live" URI segment.
            entityType = R.string.shelf_title_saved_channels;
            uriType = "live";
            contentTypeToReturn = ContentType.SERIES;
        }

        // Append an "add more" command item
        Uri addMoreIntentData = Uri.parse(
                "local://saved/" + uriType + "/" + "more");
        String addMoreImageData = "local://saved/" + uriType;
        String addMoreTitle = getResourceString(R.string.saved_items_add_more_title);
        // The command item is added whenever a request exists. On a live mini-shelf URI it is
        // added only if the shelf already has items, so an empty live mini-shelf stays empty.
        if (request != null && (!UriHelper.isLiveMiniAlfShelf(request.mUri) ||
                (dataitems.size() > 0))) {
            dataitems.add(createCommandDataItem("special command id", addMoreTitle,
                    addMoreImageData, addMoreIntentData, contentTypeToReturn, request));
        }

        // The only metadata entry is the shelf id added below.
        HashMap<String, String> metadata = Maps.newHashMap();
        Uri categoryScreenUri;

        // With the override the shelf points to dexter/live_folder/shelf/99999; otherwise it
        // points to dexter/<uriType>/99999, for example dexter/movies/99999.
        if (request != null && withOverrideUri) {
            categoryScreenUri = UriHelper.buildDataUri(
                "dexter", "live_folder", "shelf", Integer.toString(categoryShelf));
        } else {
            categoryScreenUri = UriHelper.buildDataUri(
                    "dexter", uriType,
                    Integer.toString(categoryShelf));
        }
        // A zero-length array lets toArray allocate one of the right size.
        DataItem[] dataitemArray = dataitems.toArray(new DataItem[0]);
        // mUri is read here without a null check, so a request is required to reach this point.
        categoryScreenUri = UriHelper.copyParameters(categoryScreenUri,
                request.mUri);
        // Stored as a string so the shelf id can be read back from metadata.
        metadata.put("id", Integer.toString(categoryShelf));
        return new DataItem(
                9,
                getResourceString(entityType), categoryScreenUri, dataitemArray, metadata);
    }

    /**
     * Looks up a string from the context's resources; it throws if the id is unknown.
     */
    private String getResourceString(int id) {
        Resources resources = mContext.getResources();
        return resources.getString(id);
    }

    /**
     * Builds a childless item for an action rather than content. Its "alfuri" is the intent URI
     * with the request's query parameters copied onto it.
     */
    private DataItem createCommandDataItem(String id, String title,
            String thumbnailUrl, Uri intentUri, ContentType type, DataItemRequest request) {
        HashMap<String, String> metadata = Maps.newHashMap();
        metadata.put("id", id);
        metadata.put("it", title);
        metadata.put("turl", thumbnailUrl);

        // The same parameterized URI is both the item's URI and its "alfuri" metadata.
        Uri intentUriWithParams = UriHelper.copyParameters(intentUri, request.mUri);
        metadata.put("alfuri", intentUriWithParams.toString());

        // MOVIE gives 7 and every other content type gives 8.
        int COVER_TYPE = getCoverTypeFromContentType(type, request.mUri);

        return new DataItem(COVER_TYPE, title, intentUriWithParams, null, metadata);
    }

    /**
     * Fetches rating history for one content type and converts it with extractOnlineDataItems.
     * Passing type as the request type drops results of the other kind.
     */
    public DataItem getRatedContent(final AuthenticationToken authToken,
            final DataItemRequest request, int type) {
        // The same limit is sent to the backend; extractOnlineDataItems does not apply it again.
        int requestLimit = extractLimit(request);
        DataItem response = null;

        try {
            TvApiResponse backendResponse = null;
            ContentType contentType = ContentType.SERIES;
            if (type == 1) {
                contentType = ContentType.MOVIE;
            }
            // Type 1 asks for MOVIE history; anything else asks for SERIES.
            backendResponse = mBackend.getRatingsHistory(authToken, contentType, requestLimit);
            response = extractOnlineDataItems(request, backendResponse, type, null);
        } catch (DataException e) {
            Log.e(TAG, "Problem getting the rated content");
            // Returns null on failure after logging. getMoviesShelves and getSeriesShelves then
            // skip the rated shelf.
            EventLogger.getInstance().logBackendException(mContext, request.mContextString, e);
        }
        return response;
    }


    /*
     ************************************* METHODS TO EXTRACT DATA_ITEM PARAMETERS **************/

    /** @return "free" if only free content is requested, otherwise "all" */
    private static String extractPrice(DataItemRequest request) {
        // Any value other than "free", including a missing one, becomes "all". The request must be
        // non-null.
        return "free".equals(request.getParam("price")) ? "free" : "all";
    }

    /**
     * Unlike extractPrice, a null request is tolerated and gives "all".
     */
    private static String extractQuality(DataItemRequest request) {
        return request != null && "hd".equals(request.getParam("quality")) ? "hd" : "all";
    }

    /** @return the entity limit in the request, -1 if unspecified */
    private static int extractLimit(DataItemRequest request) {
        // -1 means no limit is known, and the methods here treat it as unlimited.
        int requestLimit = -1;

        if (request != null) {
            String limitString = request.getParam("limit");

            if (limitString != null) {
                // A non-numeric "limit" throws NumberFormatException out of every method that
                // calls this.
                requestLimit = Integer.parseInt(limitString);
            } else {
                Log.d(TAG, "No limit specified: " + request.mUri);
            }
        }

        return requestLimit;
    }

    private static String extractLayout(DataItemRequest request) {
        // Anything but "channel" selects the genre layout in getLiveTvDataItems.
        return "channel".equals(request.getParam("layout")) ? "channel" : "genre";
    }

    /**
     * Maps a backend content type to an entity type: 1 for movies, 2 for everything else.
     */
    private static int getEntityTypeFromContentType(ContentType mediaType) {
        // Episodes and any unknown content type also map to 2 here.
        int entityType = 2;

        if (mediaType == ContentType.MOVIE) {
            entityType = 1;
        }

        return entityType;
    }

    private static int getCoverTypeFromContentType(ContentType mediaType, Uri uri) {
        // 7 for MOVIE and 8 for anything else; the result depends only on the content type.
        int coverType = 8;

        if (mediaType == ContentType.MOVIE) {
            coverType = 7;
        }
        return coverType;
    }

    private String getUriTypeFromContentType(ContentType mediaType) {
        // Picks the URI segment for the card: "movies_on_demand" for movies, "series" for
        // everything else. extractDataItem replaces it with "live" for channel results.
        String uriTag = "series";

        if (mediaType == ContentType.MOVIE) {
            uriTag = "movies_on_demand";
        }

        return uriTag;
    }

    /**
     * Shelf 99999 returns the saved movies shelf. Any other id, including -1, goes to the backend
     * with the request's limit, price and quality.
     */
    public DataItem getMoviesFullShelfContent(final AuthenticationToken authToken,
            final DataItemRequest request, final int shelfId)
            throws DataException {
        DataItem shelfItems = null;
        TvApiResponse response;

        String price = extractPrice(request);
        String quality = extractQuality(request);
        int requestLimit = extractLimit(request);

        // The saved shelf is built from saved items, not from a genre query.
        if (shelfId == 99999) {
            shelfItems = getSavedItemsShelf(
                    authToken, request, 1, false);
        } else {
            response = mBackend.moviesRequest(authToken, shelfId, requestLimit, price, quality);

            // Request type 1 keeps only movie results. A shelf id of 0 or more becomes the
            // category URI dexter/movies/<id>.
            shelfItems = extractOnlineDataItems(
                    request, response, 1, shelfId, null);

        }

        return shelfItems;
    }

    /**
     * The returned shelf is titled by the single genre of the results, or "All movies" when they
     * span several genres.
     */
    public DataItem getRelatedMoviesContent(
                AuthenticationToken authToken, final DataItemRequest request,
                final String relatedTitleId) throws DataException {
        String price = extractPrice(request);
        String quality = extractQuality(request);
        int requestLimit = extractLimit(request);

        // Related titles are restricted to MOVIE by the last argument.
        TvApiResponse response = mBackend.relatedRequest(authToken,
                relatedTitleId, requestLimit, price, quality, ContentType.MOVIE);

        return extractOnlineDataItems(request, response, 1, null);

    }

    /**
     * Wraps one related-movies shelf, titled by the related_movies resource, inside a parent whose
     * metadata is the request parameters.
     */
    public DataItem getRelatedMovieShelfContent(
            final AuthenticationToken authToken, final DataItemRequest request,
            final String relatedTitleId) throws DataException {
        List<DataItem> dataItems = Lists.newArrayList();
        String price = extractPrice(request);
        String quality = extractQuality(request);
        int limit = extractLimit(request);

        TvApiResponse response = mBackend.relatedRequest(
                authToken, relatedTitleId, limit, price, quality, ContentType.MOVIE);
        Resources resources = mContext.getResources();
        String title = resources.getString(R.string.related_movies);
        // The title is passed as defaultGenreGroup, so it replaces any genre-derived title.
        dataItems.add(extractOnlineDataItems(request, response, 1, title));

        return new DataItem(9, title,
                UriHelper.buildDataUri("dexter", "movies_on_demand"),
                dataItems.toArray(new DataItem[dataItems.size()]), request.mParams);
    }

    /**
     * Re-issues the request under dexter/live_folder/shelf, keeping the parameters, cache strategy
     * and context. The genre layout then builds live-folder URIs and the overridden saved-channel
     * URI.
     */
    public DataItem getLiveShelfFolderContent(
            final AuthenticationToken authToken, final DataItemRequest request) throws DataException {
        Uri subUri = UriHelper.buildDataUri(
                "dexter", "live_folder", "shelf");
        DataItemRequest shelfFolderRequest = new DataItemRequest(subUri, request.mParams,
                request.mCacheStrategy, request.mContext);
        // filterChannels false keeps the genre shelves; withoutURI true selects the live_folder
        // URI forms.
        return getLiveTvDataItems(authToken, shelfFolderRequest, false, true);
    }

    public DataItem getLiveShelfContent(final AuthenticationToken authToken,
            final DataItemRequest request, final int shelfId) throws DataException {
        // Shelf 99999 is the saved channels shelf with the live-folder URI override. Other ids,
        // including -1, query live TV directly.
        if (shelfId == 99999) {
            return getSavedItemsShelf(authToken, request, 4, true);
        } else {
            return getLiveTvFullShelfContent(authToken, request, shelfId);
        }
    }

    /**
     * Builds one card for a parent content and, for live results, attaches its channel as the only
     * child. The order matters: extractDataItemMetadata runs before the channel block, because the
     * live item id reads the "start_time" that extractLiveTvAvailability writes.
     */
    private DataItem extractDataItem(DataItemRequest request, TvApiResult tvResult,
            Content parentContent, Content episodeContent, String responseId, String experiments) {
        Uri dataUri;
        HashMap<String, String> metadata = Maps.newHashMap();

        // The default item id; live results replace it with a station and start-time pair.
        String itemId = parentContent.getId();
        ContentType typeTag = parentContent.getType();
        // request.mUri is read here, so this method needs a non-null request even though the call
        // below checks for null.
        int cardType = getCoverTypeFromContentType(typeTag, request.mUri);
        String uriTag = getUriTypeFromContentType(typeTag);

        // Set base series and movie level metadata
        if (parentContent.hasMovieDetails()) {
            // extractDataItemMetadata writes the same keys again from the same proto fields. The
            // values set here are therefore replaced by equal ones.
            if (parentContent.getMovieDetails().hasReleaseYear()) {
                metadata.put("year",
                        Integer.toString(parentContent.getMovieDetails().getReleaseYear()));
            }
        }


        // Handle generic rating info
        if (parentContent.getComputedRating().hasPredictedScore()) {
            // Proto getters return a default message when unset, so the has-checks decide whether
            // a key is written at all.
            double pred = parentContent.getComputedRating().getPredictedScore();
            metadata.put("predrat", Double.toString(pred));
        }
        if (parentContent.getComputedRating().hasConfidence()) {
            double conf = parentContent.getComputedRating().getConfidence();
            metadata.put("predratconf", Double.toString(conf));
        }
        if (parentContent.getRatingInfo().hasMpaaRating()) {
            metadata.put("mpaa_rating", parentContent.getRatingInfo().getMpaaRating().name());
        }
        // Only the presence of a save record is stored, always as "true"; an unsaved item has no
        // "saved_state" key.
        if (parentContent.hasContentSave()) {
            metadata.put("saved_state", Boolean.toString(true));
        }

        // Stays null for on-demand results, giving a childless card.
        DataItem subDitem[] = null;

        extractDataItemMetadata(request != null ? request.mUri : null, tvResult,
                parentContent, episodeContent, metadata, responseId, experiments);

        // If inspected content is part of a live tv shelf, create a dataitem for its channel too
        if (tvResult.hasChannel()) {
            // A channel result switches the card's URI segment to "live" whatever the content
            // type.
            DataItem channelDitem;
            uriTag = "live";
            channelDitem = extractChannelDataItem(tvResult);
            // Each extracted live result stores its channel into saved entities as a side effect.
            mSavedEntities.storeChannel(channelDitem);
            subDitem = new DataItem[1];
            subDitem[0] = channelDitem;
            String stationId = tvResult.getChannel().getChannelInfo().getStationId();

            // Set channel metadata
            metadata.put("callsign",
                    tvResult.getChannel().getChannelInfo().getCallSign());
            // The channel id is stored under "channelnumber", which computeHashKey and the
            // call-sign sort read later.
            metadata.put("channelnumber",
                    tvResult.getChannel().getChannelInfo().getChannelId());
            metadata.put("stationid", stationId);

            // Set quality metadata
            if (tvResult.getChannel().hasProgram()) {
                // Quality comes from the first TV availability of the channel's program. No
                // "quality" key is written when there is none or it has no channel info.
                if (tvResult.getChannel().getProgram().hasAvailability()) {
                    if (tvResult.getChannel().getProgram().getAvailability().
                            getTvAvailablityCount() > 0 &&
                            tvResult.getChannel().getProgram().getAvailability().
                            getTvAvailablity(0).hasChannelInfo()) {
                        if (tvResult.getChannel().getProgram().getAvailability().
                                getTvAvailablity(0).getChannelInfo().getIsHd()) {
                            metadata.put("quality", Availability.Quality.HD.name());
                        } else {
                            metadata.put("quality", Availability.Quality.SD.name());
                        }
                    }
                }
            }
            // Uses the "start_time" written by extractLiveTvAvailability, in seconds. For example,
            // station "123" with start "3600" gives id "123/3600". Without an availability it
            // becomes "123/null".
            itemId = String.format("%s/%s", stationId, metadata.get("start_time"));
        }

        // The URI has the form dexter/<movies_on_demand|series|live>/cover/<item id>.
        dataUri = UriHelper.buildDataUri(
                "dexter", uriTag, "cover", itemId);

        return new DataItem(cardType, parentContent.getTitle(), dataUri, subDitem, metadata);
    }

    /**
     * Fills the metadata shared by all content cards: view URI, ids, ratings, images, details,
     * cast and directors. Episodes add their own fields; otherwise the content supplies genre and
     * descriptions. Live availability is written last and may overwrite "alflivetvuri".
     */
    private void extractDataItemMetadata(Uri requestUri, TvApiResult tvResult, Content content,
            Content episodeContent, HashMap<String, String> metadata, String responseId,
            String experiments) {
        ContentType type = content.getType();
        // 1 for movies and 2 otherwise; it selects both the view URI segment and the image kind.
        int entityType = getEntityTypeFromContentType(type);

        // Set base metadata that's present on all dataitems
        metadata.put("alfuri", getViewUri(content.getId(), entityType).toString());
        // Also writes YouTube channel fields and the backend response id and experiment ids.
        extractIdTitleType(content, metadata, responseId, experiments);
        // With a non-null request URI it also writes the user rating into the ratings database.
        extractRatings(content, metadata, requestUri);

        // Get Image metadata
        if (getCoverTypeFromContentType(type, requestUri) == 7
                && !(entityType == 1)) {
            // The image kind decides the thumbnail size and the image categories; see
            // extractImage(List, int).
            extractImage(tvResult, content, metadata, 1);
        } else {
            extractImage(tvResult, content, metadata, entityType);
        }

        // Get Metadata for different levels (cast, series, etc)
        extractSeriesDetails(content, metadata);
        // Runs after extractSeriesDetails. Both are guarded by has-checks, so a content only fills
        // the keys it carries.
        extractMovieDetails(content, metadata);

        extractRatingInfo(content, metadata);
        extractCast(content, metadata);
        extractDirectors(content, metadata);

        // For episodes the genre comes from the episode, and the parent supplies title, images and
        // ratings.
        if (episodeContent != null) {
            extractShelfGenreField(episodeContent, metadata, tvResult.hasChannel());

            // The episode's own title becomes "subname", while the card title stays the parent's
            // title.
            metadata.put("episoderootid", episodeContent.getRootId());
            metadata.put("episodevariantid", episodeContent.getId());
            metadata.put("subname", episodeContent.getTitle());
            metadata.put("episode_descriptions", CsvUtil.encodedList(
                    episodeContent.getDescriptionList()));

            // Adds duration, episode and season numbers, and the air date in milliseconds.
            extractEpisodeDetails(episodeContent, metadata);

            // A series in the result is preferred for the series ids. Otherwise the parent is
            // used, but only when it is a different object from the episode.
            if (tvResult.hasSeries() && tvResult.getSeries().hasContent()) {
                extractSeriesIds(tvResult.getSeries().getContent(), metadata);
            } else if (content != episodeContent) {
                extractSeriesIds(content, metadata);
            }
        } else {
            // Non-episode cards take the genre and descriptions from the content itself.
            extractShelfGenreField(content, metadata, tvResult.hasChannel());
            extractDescription(content, metadata);
        }

        // Must stay last in this method because extractDataItem reads the "start_time" it writes.
        extractLiveTvAvailability(content, episodeContent, tvResult, metadata);
    }

    /**
     * Copies the variant id and root id under the series keys.
     */
    private static void extractSeriesIds(Content content, HashMap<String, String> metadata) {
        String seriesVariantId = content.getId();
        String seriesRootId = content.getRootId();

        // Proto string getters return an empty string rather than null when unset, so these keys
        // are written for any content.
        if (seriesVariantId != null) {
            metadata.put("seriesvariantid", seriesVariantId);
        }

        if (seriesRootId != null) {
            metadata.put("seriesrootid", seriesRootId);
        }
    }

    /**
     * Returns null for results without a channel. extractDataItem calls it only after checking
     * hasChannel.
     */
    private DataItem extractChannelDataItem(TvApiResult tvResult) {
        if (!tvResult.hasChannel()) {
            return null;
        }
        // Delegates to the ChannelInfo overload, which also handles quality, station id and logo.
        ChannelInfo info = tvResult.getChannel().getChannelInfo();
        return extractChannelDataItem(info);
    }

    /**
     * Build a backend-free channel dataitem for saving and showing
     * channels using generic dexter methods
     * @return dataitem with saved entity channel information
     */
    private DataItem extractChannelDataItem(ChannelInfo info) {

        // Builds a type-14 channel card whose title is the call sign and whose URI is
        // dexter/channel/<channel id>. getChannelDataItem and the call-sign comparator look for
        // this type.
        HashMap<String, String> metadata = Maps.newHashMap();

        metadata.put("callsign", info.getCallSign());
        metadata.put("channelnumber", info.getChannelId());
        String itemTitle = info.getCallSign();
        // "comment" holds the station name when present, otherwise the call sign.
        if (info.hasStationName()) {
            itemTitle = info.getStationName();
        }
        metadata.put("comment", itemTitle);
        if (info.hasShortName()) {
            metadata.put("subname", info.getShortName());
        }
        // "quality" is written only when the HD flag is set in the proto, as HD or SD.
        if (info.hasIsHd()) {
            String qualityLabel;
            if (info.getIsHd()) {
                qualityLabel = Availability.Quality.HD.name();
            } else {
                qualityLabel = Availability.Quality.SD.name();
            }
            metadata.put("quality", qualityLabel);
        }
        if (info.hasStationId()) {
            metadata.put("stationid", info.getStationId());
        }
        // Image kind 6 picks a channel logo with the preferred backgrounds. A missing logo stores
        // a null "turl".
        metadata.put("turl",
                extractImage(info.getImageInfoList(), 6));

        Uri dataUri = UriHelper.buildDataUri("dexter",
                "channel",
                metadata.get("channelnumber"));
        return new DataItem(14,
                metadata.get("callsign"),
                dataUri,
                null,
                metadata);
    }

    /**
     * Lineup variant used by updateChannelsList. It has the same keys and URI as the ChannelInfo
     * version but no quality, station id or logo.
     */
    private DataItem extractChannelDataItem(SearchProto.ChannelInfo info) {

        HashMap<String, String> metadata = Maps.newHashMap();

        metadata.put("callsign", info.getCallSign());
        metadata.put("channelnumber", info.getChannelId());
        String itemTitle = info.getCallSign();
        if (info.hasStationName()) {
            itemTitle = info.getStationName();
        }
        metadata.put("comment", itemTitle);
        if (info.hasShortName()) {
            metadata.put("subname", info.getShortName());
        }

        // Channels from both sources share the dexter/channel/<id> URI, so saved entities can
        // match them by channel number.
        Uri dataUri = UriHelper.buildDataUri("dexter",
                "channel",
                metadata.get("channelnumber"));
        return new DataItem(14,
                metadata.get("callsign"),
                dataUri,
                null,
                metadata);
    }

    private DataItem extractOnlineDataItems(DataItemRequest request, TvApiResponse response,
            int requestType, String defaultGenreGroup) {
        // Shelf type -1 keeps the request URI as the category URI unless the request is a related
        // query.
        return extractOnlineDataItems(request, response, requestType, -1, defaultGenreGroup);
    }

    /**
     * Converts backend results into one type-9 shelf. Request type 0 keeps series and programs, 2
     * keeps only series and 1 keeps only programs. The shelf title is the genre name when every
     * kept item shares one on-demand group, otherwise "All movies" or "All shows".
     */
    private DataItem extractOnlineDataItems(DataItemRequest request, TvApiResponse response,
            int requestType, int shelfType, String defaultGenreGroup) {
        List<DataItem> dataitems = Lists.newArrayList();
        List<TvApiResult> results;
        boolean mixedGenreGroups = false;
        OnDemandGenreGroup genreType = null;

        // A null response yields an empty shelf rather than an error.
        if (response == null) {
            results = Lists.newArrayList();
        } else {
            results = response.getTvResultList();
        }

        // Results without series or program content are skipped.
        for (TvApiResult r : results) {
            Content parent = null;

            // A dataitem needs to only represent a single queryable piece of content
            // which are shows and movies. Episodes are secondary to a show.
            if (r.hasSeries() && r.getSeries().hasContent()) {
                // A series result is accepted for request types 2 and 0 only.
                if (requestType == 2 ||
                        requestType == 0) {
                    parent = r.getSeries().getContent();
                } else {
                    continue;
                }
            } else if (r.hasProgram() && r.getProgram().hasContent()) {
                // Program content is read before the type check, and the result is skipped
                // afterwards for type 2.
                parent = r.getProgram().getContent();
                if (requestType != 1 &&
                        requestType != 0) {
                    continue;
                }
            } else {
                continue;
            }

            // Parent content only; episode fields are not filled for these cards.
            dataitems.add(extractDataItem(request, r, parent, null,
                                getResponseId(response), getExperiments(response)));

            // Track whether the results span several genre groups.
            if (genreType == null) {
                // The first kept item fixes the group. For example, groups X, X, Y set
                // mixedGenreGroups, while X, X does not.
                genreType = parent.getGenreInfo().getOndemandGroup();
            } else if (!genreType.equals(parent.getGenreInfo().getOndemandGroup())) {
                mixedGenreGroups = true;
            }
        }

        // Shelf title: the genre name for a single genre, otherwise 'All movies'/'All shows'.
        String shelfOrGroupName = null;
        // An empty result leaves genreType null and falls back to the "All ..." title.
        if (!mixedGenreGroups && genreType != null) {
            shelfOrGroupName = getGenreName(genreType);
        } else {
            if (requestType == 1) {
                shelfOrGroupName = "All movies";
            } else {
                shelfOrGroupName = "All shows";
            }
        }

        // The URI segment used when a shelf id is given; it differs from
        // getUriTypeFromContentType's "movies_on_demand".
        String entityString = "series";
        if (requestType == 1) {
            entityString = "movies";
        }

        String itemTitle = shelfOrGroupName;

        // The caller's title, such as a related-shows title, always wins over the genre-derived
        // one.
        if (defaultGenreGroup != null) {
            itemTitle = defaultGenreGroup;
        }
        // request.mUri is read unconditionally, so a non-null request is required.
        Uri categoryUri = request.mUri;
        // Related requests point at dexter/related_movie_shelf/shelf/<last path segment of the
        // request URI>.
        if (UriHelper.isRelated(request.mUri)) {
            categoryUri = UriHelper.buildDataUri("dexter",
                    "related_movie_shelf", "shelf",
                    request.mUri.getLastPathSegment());
        } else if (shelfType >= 0) {
            categoryUri = UriHelper.buildDataUri(
                    "dexter", entityString, Integer.toString(shelfType));
        }
        // The shelf's metadata is the request parameter map itself.
        return new DataItem(9,
                itemTitle,
                categoryUri,
                dataitems.toArray(new DataItem[dataitems.size()]), request.mParams);
    }

    /**
     * Starts up to six queries: widgets, saved series, DVR series, other recordings, rated series
     * and, with the feature on, YouTube groups. Shelves are added in this order: saved, DVR
     * series, other DVR, genre shelves with YouTube items merged, then rated series.
     */
    public DataItem getSeriesShelves(final AuthenticationToken authToken,
            final DataItemRequest request)
            throws DataException {
        try {
            List<DataItem> shelfItems = Lists.newArrayList();
            // Shelf id -1, as in getMoviesShelves; an empty result aborts with null.
            ValueFuture<DataItem> widgetsPromise = queryAsynchronously(new Callable<DataItem>() {
                @Override
                public DataItem call() throws DataException {
                    return getSeriesFullShelfContent(authToken, request, -1);
                }
            });
            // Saved series shelf, type 2.
            ValueFuture<DataItem> savedItemsPromise =
                queryAsynchronously(new Callable<DataItem>() {
                    @Override
                    public DataItem call() {
                        return getSavedItemsShelf(authToken, request,
                                2, false);
                    }
                });
            // Local recordings with series ids; episode recordings count as their series.
            ValueFuture<DataItem> savedDvrPromise =
                queryAsynchronously(new Callable<DataItem>() {
                    @Override
                    public DataItem call() {
                        return getSavedContent(authToken, request,
                                2, 0);
                    }
                });
            // Entity type 0 picks recordings whose ids parse as neither movies nor series. They
            // get no backend lookup.
            ValueFuture<DataItem> retrieveSavedContentPromise =
                    queryAsynchronously(new Callable<DataItem>() {
                        @Override
                        public DataItem call() {
                            return getSavedContent(authToken, request,
                                    0, 0);
                        }
                    });
            // Backend rating history for series.
            ValueFuture<DataItem> ratedContentPromise =
                queryAsynchronously(new Callable<DataItem>() {
                    @Override
                    public DataItem call() {
                        return getRatedContent(authToken, request,
                                2);
                    }
                });
            // Stays null when the feature is off, and the merge below is skipped.
            ValueFuture<DataItem> youtubeSeriesPromise = null;
            // The feature is checked on each call, unlike mIsOnlyPortrait.
            if (Feature.YOUTUBE_CONTENT.isEnabled(mContext)) {
                Log.d(TAG, "Include youtube content");
                youtubeSeriesPromise =
                    queryAsynchronously(new Callable<DataItem>() {
                        @Override
                        public DataItem call() throws DataException {
                            return getSeriesFullShelfContent(authToken, request,
                                    YOUTUBE_GENRES_SHELF_IDS);
                        }
                    });
            } else {
                Log.d(TAG, "Do not include youtube content");
            }

            // If the backend request failed, don't add the shelf
            if (widgetsPromise.get().getChildren().length == 0) {
                // Nothing is returned even if saved or DVR shelves have content.
                return null;
            }

            // Saved items
            if (savedItemsPromise.get() != null) {
                // Added even if the shelf holds only the "add more" command item.
                shelfItems.add(savedItemsPromise.get());
            }

            // Saved DVR items
            if (savedDvrPromise.get() != null &&
                    savedDvrPromise.get().getChildren().length > 0) {
                Resources resources = mContext.getResources();
                HashMap<String, String> metadata = Maps.newHashMap();

                // Wraps the DVR series children in a shelf with the dexter/saved/series URI.
                shelfItems.add(new DataItem(9,
                        resources.getString(R.string.shelf_title_dvr_series),
                        UriHelper.buildDataUri("dexter", "saved", "series"),
                        savedDvrPromise.get().getChildren(), metadata));

            }

            // Other DVR recordings
            if (retrieveSavedContentPromise.get() != null &&
                    retrieveSavedContentPromise.get().getChildren().length > 0) {
                Resources resources = mContext.getResources();
                HashMap<String, String> metadata = Maps.newHashMap();

                // Recordings of neither kind get their own shelf, dexter/saved/other.
                shelfItems.add(new DataItem(9,
                        resources.getString(R.string.shelf_title_dvr_other),
                        UriHelper.buildDataUri("dexter", "saved", "other"),
                        retrieveSavedContentPromise.get().getChildren(), metadata));

            }

            // Groups the widget items by the on-demand genre number stored in "shelf_genre".
            Multimap<Integer, DataItem> producedShelves = LinkedHashMultimap.create();
            for (DataItem item : widgetsPromise.get().getChildren()) {
                String genre = item.getMetadata().get("shelf_genre");
                if (genre != null) {
                    producedShelves.put(Integer.parseInt(genre), item);
                }
            }

            // YouTube items go into the same multimap after the widget items. A genre present in
            // both lists widget items first.
            if (youtubeSeriesPromise != null) {
                // get() blocks here; failures in the YouTube thread reach the catch below like any
                // other.
                DataItem shelf = youtubeSeriesPromise.get();
                if (shelf != null && shelf.getChildren().length > 0) {
                    for (DataItem item : shelf.getChildren()) {
                        String genre = item.getMetadata().get("shelf_genre");
                        if (genre != null) {
                            int genreInt = Integer.parseInt(genre);
                            producedShelves.put(genreInt, item);
                        }
                    }
                }
            }

            // Any group whose name does not start with "MOVIES_" can become a series shelf,
            // including the YouTube groups.
            for (OnDemandGenreGroup c : getOrderGenreGroup()) {
                // Skip movie genres, they are added under the movie shelves
                if (c.name().startsWith("MOVIES_")) {
                    // handled by the movies method
                } else {
                    HashMap<String, String> metadata = Maps.newHashMap();
                    Uri categoryUri = UriHelper.buildDataUri(
                            "dexter", "series",
                            Integer.toString(c.getNumber()));
                    // Keeps the request's query parameters on each genre shelf URI.
                    categoryUri = UriHelper.copyParameters(
                            categoryUri, request.mUri);
                    Collection<DataItem> genericAdded =
                        producedShelves.get(c.getNumber());
                    // Genres with no items are left out.
                    if (!genericAdded.isEmpty()) {
                        shelfItems.add(new DataItem(9,
                                getGenreName(c),
                                categoryUri,
                                genericAdded.toArray(
                                        new DataItem[genericAdded.size()]), metadata));
                    }
                }
            }

            // Ratings items
            if (ratedContentPromise.get() != null &&
                    ratedContentPromise.get().getChildren().length > 0) {
                // Rated series come last among the shelves.
                Resources resources = mContext.getResources();
                HashMap<String, String> metadata = Maps.newHashMap();

                shelfItems.add(new DataItem(9,
                        resources.getString(R.string.shelf_title_saved_rated_series),
                        UriHelper.buildDataUri("dexter", "saved", "rated_series"),
                        ratedContentPromise.get().getChildren(), metadata));

            }

            // Set current request parameters to all the shelves
            return new DataItem(9, "All series",
                    UriHelper.buildDataUri("dexter", "series"),
                    shelfItems.toArray(new DataItem[shelfItems.size()]), request.mParams);

        } catch (Throwable t) {
            // Unwraps worker failures so a DataException from a query thread reaches the caller
            // with its own type.
            if (t instanceof ExecutionException) {
                t = ((ExecutionException)t).getCause();
            }
            if (t instanceof DataException) {
                throw (DataException)t;
            }
            if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            Log.e(TAG, "Unexpected exception type thrown", t);
            return null;
        }
    }

    /**
     * Single-shelf variant. 99999 returns the saved series shelf; any other id is sent as a
     * one-element list.
     */
    public DataItem getSeriesFullShelfContent(final AuthenticationToken authToken,
            final DataItemRequest request,
            final int shelfId)
            throws DataException {
        DataItem shelfItems = null;
        TvApiResponse response;

        String price = extractPrice(request);
        String quality = extractQuality(request);
        int requestLimit = extractLimit(request);

        // The saved shelf id bypasses the backend genre query.
        if (shelfId == 99999) {
            shelfItems = getSavedItemsShelf(
                    authToken, request, 2, false);
        } else {
            // The id is boxed into a list because seriesRequest accepts several shelf ids.
            response = mBackend.seriesRequest(authToken,
                    Lists.newArrayList(Integer.valueOf(shelfId)),
                    requestLimit, price, quality);
            shelfItems = extractOnlineDataItems(
                    request, response, 2, shelfId, null);
        }

        return shelfItems;
    }

    /**
     * Requests several series shelves in one backend call. Returns null when the list contains the
     * saved shelf id 99999.
     */
    public DataItem getSeriesFullShelfContent(final AuthenticationToken authToken,
            final DataItemRequest request,
            final List<Integer> shelfIds) throws DataException {
        DataItem shelfItems = null;
        TvApiResponse response;

        String price = extractPrice(request);
        String quality = extractQuality(request);
        int requestLimit = extractLimit(request);

        // Checks the whole list before any request is made.
        for (Integer shelfId : shelfIds) {
            if (shelfId == 99999) {
                // The saved items shelf can't be requested together with other genres.
                return shelfItems;
            }
        }

        // Every listed shelf is fetched in one response. The items are later split by their own
        // "shelf_genre".
        response = mBackend.seriesRequest(authToken,
                shelfIds, requestLimit, price, quality);

        // No shelf type, so the category URI is the request URI.
        shelfItems = extractOnlineDataItems(
                request, response, 2, null);

        return shelfItems;
    }

    /**
     * Get a list of recommended movies and series for the rating game.
     * @return a shelf DataItem holding the recommended items
     */
    public DataItem getRatingGameRecommendedContent(
            final AuthenticationToken authToken, final DataItemRequest request)
            throws DataException {
        // Request type 0 keeps both movies and series from the recommendation response.
        DataItem result;
        int requestLimit = extractLimit(request);
        // The request's limit is passed through; -1 when absent.
        TvApiResponse response = mBackend.ratingGameRecommendedRequest(
                authToken, requestLimit);

        result = extractOnlineDataItems(
                request, response, 0, null);

        return result;
    }

    public DataItem getRelatedSeriesContent(
            AuthenticationToken authToken, final DataItemRequest request,
            final String relatedTitleId) throws DataException {
        // Price and quality are forwarded so related series follow the same filters.
        String price = extractPrice(request);
        String quality = extractQuality(request);
        int requestLimit = extractLimit(request);
        // Restricted to SERIES by the last argument.
        TvApiResponse response = mBackend.relatedRequest(authToken,
                relatedTitleId, requestLimit, price, quality, ContentType.SERIES);

        return extractOnlineDataItems(
                request, response, 2, null);
    }

    public DataItem getRelatedSeriesShelfContent(
            final AuthenticationToken authToken, final DataItemRequest request,
            final String relatedTitleId) throws DataException {
        // One child: the related-series shelf titled by the related_shows resource.
        List<DataItem> dataitems = Lists.newArrayList();
        String price = extractPrice(request);
        String quality = extractQuality(request);
        int requestLimit = extractLimit(request);
        TvApiResponse response = mBackend.relatedRequest(authToken, relatedTitleId,
                requestLimit, price, quality, ContentType.SERIES);
        // Passed as defaultGenreGroup, so it overrides the genre-derived title.
        String title = mContext.getResources().getString(R.string.related_shows);
        dataitems.add(extractOnlineDataItems(
                request, response, 2, title));

        // The parent is titled "saved" and points at dexter/series, whatever the related id.
        return new DataItem(9,
                "saved",
                UriHelper.buildDataUri("dexter", "series"),
                dataitems.toArray(new DataItem[dataitems.size()]), request.mParams);
    }

    /**
     * Convenience overload that reads the content's image list.
     */
    private String extractImage(Content content, int entityType) {
        return extractImage(content.getImageInfoList(), entityType);
    }

    /** Selects the image of the preferred size and kind from the image list */
    private String extractImage(List<ImageInfo> imageInfoList, int entityType) {
        // Configures an ImageSelector for the requested kind and picks one image from the list.
        // Kinds 1, 2 and 3 ask for banner, logo or photo at card sizes; 6 and 7 ask for logos with
        // the allowed backgrounds. An unknown kind logs an error and returns null.
        ImageInfo imageInfo = null;
        Resources resources = mContext.getResources();
        // A fresh builder is configured on every call, so size, categories and backgrounds
        // never carry over from another call.
        ImageSelector.Builder builder = new ImageSelector.Builder();

        // The case comments name the kinds; callers pass 1 or 2 from content types, 3 for series
        // detail, 6 for channels and 7 for sources.
        switch (entityType) {
            case 2: // series
                // With the portrait flag, series cards use the movie size, so both shelf types
                // show the same cover shape.
                int seriesThumbWidth = mIsOnlyPortrait
                        ? resources.getDimensionPixelSize(R.dimen.movie_thumbnail_width)
                        : resources.getDimensionPixelSize(R.dimen.series_thumbnail_width);
                int seriesThumbHeight = mIsOnlyPortrait
                        ? resources.getDimensionPixelSize(R.dimen.movie_thumbnail_height)
                        : resources.getDimensionPixelSize(R.dimen.series_thumbnail_height);
                builder.withSize(seriesThumbWidth, seriesThumbHeight)
                        .withCategories(Category.BANNER,
                                Category.LOGO,
                                Category.PHOTO);
                break;
            case 1: // movie
                builder.withSize(resources.getDimensionPixelSize(R.dimen.movie_thumbnail_width),
                                resources.getDimensionPixelSize(R.dimen.movie_thumbnail_height))
                       .withCategories(Category.BANNER,
                                        Category.LOGO,
                                        Category.PHOTO);
                break;
            // Kind 3 always uses the series dimensions, unlike kind 2 under the portrait flag.
            case 3: // boxed series
                builder.withSize(resources.getDimensionPixelSize(R.dimen.series_thumbnail_width),
                                resources.getDimensionPixelSize(R.dimen.series_thumbnail_height))
                       .withCategories(Category.BANNER,
                                        Category.LOGO,
                                        Category.PHOTO);
                break;
            // Only logos are accepted. The backgrounds list the allowed logo backgrounds, passed
            // in this order.
            case 6: // channel logo
                builder.withSize(resources.getDimensionPixelSize(R.dimen.folder_list_channel_logo_width),
                                resources.getDimensionPixelSize(R.dimen.folder_list_channel_logo_height))
                       .withCategories(Category.LOGO)
                       .withBackgrounds(Background.TRANSPARENT_DARK,
                                         Background.OPAQUE,
                                         Background.TRANSPARENT_LIGHT);
                break;
            // Same categories and backgrounds as the channel logo, at the series-details thumbnail
            // size.
            case 7: // source logo
                builder.withSize(resources.getDimensionPixelSize(R.dimen.series_details_thumbnail_width),
                                 resources.getDimensionPixelSize(R.dimen.series_details_thumbnail_height))
                       .withCategories(Category.LOGO)
                       .withBackgrounds(Background.TRANSPARENT_DARK,
                                        Background.OPAQUE,
                                        Background.TRANSPARENT_LIGHT);
                break;
            // Returns before select(), so unknown kinds never reach the selector.
            default:
                Log.e(TAG, "Unrecognized image containing type: " + entityType);
                return null;
        }
        // select() returns null when nothing in the list matches, which gives a null URL.
        imageInfo = builder.build().select(imageInfoList);
        return imageInfo != null ? imageInfo.getUri() : null;
    }

    private void extractImage(TvApiResult tvResult,
                              Content content,
                              HashMap<String, String> metadata, int entityType) {
        // Writes "turl" at the requested kind and "lturl" at movie size. If the content has
        // neither, it retries with the channel program's content.
        Content parentContent = null;
        // The thumbnail at the caller's kind.
        String url = extractImage(content, entityType);
        if (url != null) {
            metadata.put("turl", url);
        }
        // "lturl" always uses kind 1, the movie size, whatever entityType is.
        String largeUrl = extractImage(content, 1);
        if (largeUrl != null) {
            metadata.put("lturl", largeUrl);
        }

        // If the content has no image, fall back to the content of the channel's program.
        if (url == null && largeUrl == null && tvResult.hasChannel() && tvResult.getChannel().hasProgram() &&
                tvResult.getChannel().getProgram().hasContent()) {
            // Live results often carry images on the channel program rather than on the derived
            // parent content.
            parentContent = tvResult.getChannel().getProgram().getContent();
            // Stops when the channel program's content is the object already examined. The
            // recursive call therefore sees the same object and does not go further.
            if (parentContent != content) {
                extractImage(tvResult, parentContent, metadata, entityType);
            }
        }
    }

    private void extractRatings(Content content, HashMap<String, String> metadata,
            Uri requestUri) {
        // The user rating goes to the database only when a request URI is known; it is keyed by
        // content id and that URI.
        if (requestUri != null && content.hasUserRating()) {
            // The cast truncates toward zero; for example, a score of 3.7 is stored as 3.
            int local_rating = (int)content.getUserRating().getScore();
            mRatingsDatabase.addRepopulatedRating(content.getId(), requestUri.toString(),
                    local_rating);
        }
        // Predicted score, confidence and global score are each written only when set.
        if (content.hasComputedRating()) {
            ComputedRating rating = content.getComputedRating();
            if (rating.hasPredictedScore()) {
                metadata.put("predrat", String.valueOf(
                                rating.getPredictedScore()));
            }
            if (rating.hasConfidence()) {
                metadata.put("predratconf",
                        String.valueOf(rating.getConfidence()));
            }
            // Double.toString and String.valueOf give the same text for a double, so both styles
            // here produce equal strings.
            if (rating.hasGlobalScore()) {
                metadata.put("globalrating",
                        Double.toString(rating.getGlobalScore()));
            }
        }
    }

    /**
     * Writes the identity keys and saved state of a content. It also writes YouTube channel fields
     * and a launch URI when the content has a YouTube channel with an external id, plus the
     * backend response and experiment ids when present.
     */
    private static void extractIdTitleType(Content content, HashMap<String, String> metadata,
            String responseId, String experiments) {
        // Proto string getters never return null, so "id" and "root_id" are always written,
        // possibly as "".
        metadata.put("id", content.getId());
        metadata.put("root_id", content.getRootId());
        metadata.put("it", content.getTitle());
        // Stored as the string "1" or "2".
        metadata.put("entity_type", Integer.toString(
                getEntityTypeFromContentType(content.getType())));
        // Same rule as in extractDataItem: only presence is recorded.
        if (content.hasContentSave()) {
            metadata.put("saved_state", Boolean.toString(true));
        }

        if (content.hasSeriesDetails() &&
                content.getSeriesDetails().hasYoutubeChannelDetails() &&
                content.getSeriesDetails().getYoutubeChannelDetails().hasExternalId()) {
            YouTubeChannelDetails youtubeChannelDetails =
                    content.getSeriesDetails().getYoutubeChannelDetails();
            // The external id is also logged when no launch URL can be built from the details.
            String channelId = youtubeChannelDetails.getExternalId();
            metadata.put("youtube_external_id", channelId);
            // The subscriber count is stored as a decimal string of the long.
            if (youtubeChannelDetails.hasSubscriberCount()) {
                metadata.put("youtube_channel_subscribers_count",
                        Long.toString(youtubeChannelDetails.getSubscriberCount()));
            }
            // When a user name is provided a URL to view the channel is constructed.
            String userName = null;
            if (youtubeChannelDetails.hasUserName()) {
                userName = youtubeChannelDetails.getUserName();
                metadata.put("youtube_channel_user", userName);
            }
            // Construct the URL to launch this channel on YouTube:
            // 1) the featured video, with the featured playlist if there is one;
            // 2) otherwise the user's channel page, or the YouTube home page.
            String youtubeUri;
            // An empty featured video id counts as missing, so the user page or the home page is
            // used.
            if (youtubeChannelDetails.hasFeaturedVideoId() &&
                    !youtubeChannelDetails.getFeaturedVideoId().isEmpty()) {
                // With a playlist the watch URL has v=<video>, list=<playlist> and feature=plcp.
                // For example, video "v1" and playlist "p1" give
                // ...watch?v=v1&list=p1&feature=plcp.
                if (youtubeChannelDetails.hasFeaturedPlaylistId()) {
                    youtubeUri = "http://www.youtube.com/watch?v="
                            + youtubeChannelDetails.getFeaturedVideoId()
                            + "&list="
                            + youtubeChannelDetails.getFeaturedPlaylistId()
                            + "&feature=plcp";
                } else {
                    youtubeUri = "http://www.youtube.com/watch?v="
                            + youtubeChannelDetails.getFeaturedVideoId();
                }
            } else if (userName != null) {
                // The user name is the one stored in "youtube_channel_user" above.
                youtubeUri = "http://www.youtube.com/user/" + userName;
            } else {
                // Logged at error level, but the item still gets the home-page URL.
                Log.e(TAG, "Backend did not provide YouTube information for Channel: " + channelId);
                youtubeUri = "http://www.youtube.com";
            }
            // extractLiveTvAvailability may overwrite this key later for live results.
            metadata.put("alflivetvuri", youtubeUri);
        }

        // Stores the external id whenever channel details exist, including when the block above
        // was skipped because the id was unset.
        if (content.hasSeriesDetails() &&
                content.getSeriesDetails().hasYoutubeChannelDetails()) {
            metadata.put("youtube_external_id",
                    content.getSeriesDetails().getYoutubeChannelDetails().getExternalId());
        }

        // Empty ids and empty experiment lists are not stored, so the keys are either absent or
        // non-empty.
        if (responseId != null && !responseId.isEmpty()) {
            metadata.put("backend_request_id", responseId);
        }
        if (experiments != null && !experiments.isEmpty()) {
            metadata.put("backend_experiments", experiments);
        }
    }

    /** Stores the content descriptions as a CSV list. */
    private static void extractDescription(Content content, HashMap<String, String> metadata) {
        // CsvUtil encodes the list so that several descriptions fit in one metadata string.
        if (content.getDescriptionCount() > 0) {
            metadata.put("descriptions",
                    CsvUtil.encodedList(content.getDescriptionList()));
        }
    }

    /** Extracts the dataitem genre field. It can either go to an ondemand genre or a live tv one */
    private static void extractShelfGenreField(Content content,
            HashMap<String, String> metadata, boolean isLiveTv) {
        // The live group is used only for live results. On-demand results, or live ones without a
        // live group, fall back to the on-demand group.
        if (content.getGenreInfo().hasLiveGroup() && isLiveTv) {
            metadata.put("shelf_genre",
                    Integer.toString(content.getGenreInfo().getLiveGroup().getNumber()));
        } else if (content.getGenreInfo().hasOndemandGroup()) {
            // Content with neither group gets no "shelf_genre", so the grouping loops in the shelf
            // methods drop it.
            metadata.put("shelf_genre",
                    Integer.toString(content.getGenreInfo().getOndemandGroup().getNumber()));
        }
    }

    /**
     * Finds R.string.genre_name_<lowercased enum name> by reflection. For example,
     * MOVIES_NEW_RELEASES looks up genre_name_movies_new_releases. A missing field is logged and
     * the raw enum name is returned.
     */
    private String getGenreName(OnDemandGenreGroup genre) {
        String resourceName = "genre_name_" + genre.name().toLowerCase();

        try {
            // getField throws NoSuchFieldException for groups without a string resource; the catch
            // below handles it.
            Field fieldID = R.string.class.getField(resourceName);
            return mContext.getResources().getString(fieldID.getInt(R.string.class));
        } catch (Exception ex) {
            // Every failed lookup is logged again, since on-demand names are not cached.
            EventLogger.getInstance().logOtherException(mContext,
                    ex, "getGenreName:ondemand");
            Log.d(TAG, "Cannot find on demand genre name: " + resourceName);
        }

        // Also reached after a failed lookup, so the caller always gets a non-null title.
        return genre.name();
    }

    /**
     * Same reflective lookup as the on-demand version, for live genre groups.
     */
    private String getGenreNameFromResource(LiveTvGenreGroup genre) {
        String resourceName = "genre_name_" + genre.name().toLowerCase();

        try {
            Field fieldID = R.string.class.getField(resourceName);
            return mContext.getResources().getString(fieldID.getInt(R.string.class));
        } catch (Exception ex) {
            EventLogger.getInstance().logOtherException(mContext, ex, "getGenreName:tv");
            Log.d(TAG, "Cannot find live tv genre name: " + resourceName);
        }

        return genre.name();
    }

    /**
     * Memoizes names by genre number. A failed lookup caches the enum name, so the resource is not
     * retried for that instance.
     */
    private String getGenreName(LiveTvGenreGroup genre) {
        String genreName = mCachedGenre.get(genre.getNumber());
        if (genreName == null) {
            genreName = getGenreNameFromResource(genre);
            mCachedGenre.put(genre.getNumber(), genreName);
        }
        return genreName;
    }

    /**
     * Builds up to three shelves from local recordings: movies, series and others. Each is added
     * only when it has children.
     */
    public DataItem getRecordingsCategories(
            final AuthenticationToken authToken, final DataItemRequest request) {
        // The parent keeps only the shelves that have children.
        List<DataItem> dataitems = Lists.newArrayList();

        Resources resources = mContext.getResources();
        // Metadata shared by the shelves and the parent container
        HashMap<String, String> metadata = Maps.newHashMap();
        // getSavedContent reads request parameters, so request must be non-null here.
        DataItem savedByMovies = getSavedContent(
                authToken, request, 1, 0);
        // getSavedContent returns null when no cursor is available, so each result is checked
        // before use.
        if (savedByMovies != null && savedByMovies.getChildren().length > 0) {
            // One metadata map instance is shared by all three shelves and the parent; a change to
            // one is seen by all.
            dataitems.add(new DataItem(9,
                    resources.getString(R.string.shelf_title_dvr_movies),
                    UriHelper.buildDataUri("dexter", "saved", "movies"),
                    savedByMovies.getChildren(), metadata));

        }
        // Entity type 2 counts episode recordings toward their series.
        DataItem savedBySeries = getSavedContent(
                authToken, request, 2, 0);
        if (savedBySeries != null && savedBySeries.getChildren().length > 0) {
            dataitems.add(new DataItem(9,
                    resources.getString(R.string.shelf_title_dvr_series),
                    UriHelper.buildDataUri("dexter", "saved", "series"),
                    savedBySeries.getChildren(), metadata));
        }

        // Type 0 recordings get no backend enrichment in getSavedContent.
        DataItem savedOther = getSavedContent(
                authToken, request, 0, 0);
        if (savedOther != null && savedOther.getChildren().length > 0) {
            dataitems.add(new DataItem(9,
                    resources.getString(R.string.shelf_title_dvr_other),
                    UriHelper.buildDataUri("dexter", "saved", "other"),
                    savedOther.getChildren(), metadata));
        }

        // Set current request parameters to all the dataitem collections
        DataItem[] dataitemArray = dataitems.toArray(new DataItem[dataitems.size()]);
        // The parent uses the request URI and the saved button label as its title.
        return new DataItem(9,
                resources.getString(R.string.button_saved),
                request.mUri, dataitemArray, metadata);
    }

    /**
     * Returns the channel number stored in the streams database for the stream with the
     * given url, or null if there is none.
     */
    public static String getChannelNumber(Context context, String url) {
        // String.valueOf turns a null url into the text "null", and sqlEscapeString quotes and
        // escapes the value for the SQL selection.
        String selection = "(url = " + DatabaseUtils.sqlEscapeString(String.valueOf(url)) + ")";
        // A direct URL equality match in the streams provider.
        Cursor cursor = Streams.getMatchingStreams(context.getContentResolver(),
                null, selection, null, null);
        // A null cursor means no query result, reported as no channel number.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                int channelNumberIndex = cursor.getColumnIndex(
                        "channelNumber");
                // Returns the channelNumber column of that row.
                return cursor.getString(channelNumberIndex);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Lists locally stored streams as saved items. Source 0 reads DVR recordings, newest first;
     * source 1 reads VOD streams with a tms id. Rows are filtered to one entity type, optionally
     * enriched from the backend, and wrapped in a type-9 parent. Any other source returns null.
     */
    public DataItem getSavedContent(
            final AuthenticationToken authToken, final DataItemRequest request,
            int entityType, int source) {
        List<DataItem> savedItems = Lists.newArrayList();
        // Filled by multipleEntitiesRequest with one response per entity id, and read per item
        // below.
        ConcurrentMap<String, TvApiResponse> responses = new ConcurrentHashMap<String, TvApiResponse>();

        HashMap<String, String> metadata = null;
        Resources resources = mContext.getResources();
        String price = extractPrice(request);
        int requestLimit = extractLimit(request);
        Cursor cursor;
        String selection;

        // Source 0 matches RECORDINGS_SELECTOR: enabled type-1 streams whose DVR URL carries an
        // epgVendorId.
        if (source == 0) {
            // The newest-first order decides which rows survive the dedupe and the limit.
            selection = RECORDINGS_SELECTOR;
            String orderBy = "createdDate DESC";

            cursor = Streams.getMatchingStreams(mContext.getContentResolver(), null,
                    selection, null, orderBy);
        } else if (source == 1) {
            selection = "(disabled IS NULL OR disabled != 1) AND streamType = 1"
                    + " AND url LIKE 'tv://vod%tmsId=%'";
            cursor = Streams.getMatchingStreams(mContext.getContentResolver(), null,
                    selection, null, null);
        } else {
            // Any source other than 0 or 1 produces no shelf.
            return null;
        }
        // A null cursor also returns null, which callers check before reading children.
        if (cursor == null) return null;
        try {
            // Stays null for movie requests, so movie items get no "episode_count".
            Map<String, Integer> episodeCountHm = null;

            // Series (2) and other (0) requests need per-series episode counts.
            if (entityType == 2 ||
                    entityType == 0) {
                // Episode counts per series
                episodeCountHm = getEpisodeCount(cursor);
                // getEpisodeCount reads the cursor to the end, so it is moved back before the
                // first row for the main loop.
                cursor.moveToPosition(-1);
            }

            String entityId;
            // Counts accepted items for the limit check.
            int saveCount = 0;
            // Ids already seen, including ids later rejected by the type check.
            Set<String> episodeKeySet = new HashSet<String>();
            // Unique accepted ids; its key set is what the backend is asked about.
            Map<String, DvrItem> seriesKeySet = new HashMap<String, DvrItem>();
            ArrayList<DvrItem> itemList = new ArrayList<DvrItem>();
            // Rows are read in cursor order, newest first for recordings.
            while (cursor.moveToNext()) {
                Uri streamsUri = Uri.parse(cursor.getString(
                        cursor.getColumnIndex("url")));
                // Recordings are identified by epgVendorId and VOD streams by tmsId.
                if (source == 0) {
                    entityId = streamsUri.getQueryParameter("epgVendorId");
                } else {
                    // The price check applies only to VOD streams, not to recordings.
                    entityId = streamsUri.getQueryParameter("tmsId");
                    // check the price if needed
                    String priceStr = streamsUri.getQueryParameter("price");
                    // With price "free" requested, rows whose price parameter is not 0 are
                    // skipped.
                    if (price == "free" && Integer.parseInt(priceStr) != 0) {
                        continue;
                    }
                }
                // Ids are normalized before typing and dedupe, so differently written forms of one
                // id meet as one key.
                entityId = ContentIdUtils.normalizeId(entityId);
                // The parsed type drives the conversion below and the entity-type filter.
                int dataEntityType = ContentIdUtils.parseType(entityId);
                // For series requests an episode id is replaced by its series id. Several episodes
                // of one series therefore collapse into a single series item.
                if (dataEntityType == 3 &&
                        entityType == 2) {
                    // Episodes are shown together with their series, so convert them to
                    // series objects.
                    entityId = ContentIdUtils.deriveTmsSeriesIdFromEpisodeId(entityId);
                    dataEntityType = 2;
                }
                // The first row with an id wins; with newest-first order that is the latest
                // recording.
                if (episodeKeySet.contains(entityId)) {
                    continue;
                }
                episodeKeySet.add(entityId);
                // Rows of other types are dropped after being marked as seen.
                if (entityType != dataEntityType) {
                    continue;
                }

                // Rows whose subName is "DNFYI" are skipped.
                String subName = cursor.getString(cursor.getColumnIndex("subName"));
                // filter out not found items
                if ("DNFYI".equals(subName))
                    continue;

                // Cursor values are kept so items can still be built if the backend call fails.
                DvrItem item = new DvrItem();
                item.mEntityId = entityId;
                item.mEntityType = dataEntityType;
                item.mSubName = subName;
                item.mChannel = cursor.getString(cursor.getColumnIndex("channelNumber"));
                item.mName = cursor.getString(cursor.getColumnIndex("name"));
                item.mCreatedDate = cursor.getLong(cursor.getColumnIndex("createdDate"));
                item.mRecordedDurationSecs = cursor.getLong(cursor.getColumnIndex("duration"));
                // Keyed by id, so the backend is asked about each id once.
                seriesKeySet.put(item.mEntityId, item);
                itemList.add(item);
                saveCount++;
                // With limit 2 the loop stops after the second accepted row; -1 means no limit.
                if (saveCount >= requestLimit && requestLimit > -1)
                    break;
            }

            try {
                // Type 0 items skip the backend and keep only cursor data.
                if (entityType != 0) {
                    mBackend.multipleEntitiesRequest(
                            authToken, responses, seriesKeySet.keySet(),
                            entityType, false);
                }
            } catch (DataException e) {
                // A backend failure is logged, and every item is still built from its cursor
                // values.
                Log.e(TAG, "Problem accessing DVR entities");
            }
            // Items are emitted in cursor order, not backend response order.
            for (DvrItem dvrItem : itemList) {
                TvApiResponse response = null;
                // Ids without a backend response keep empty metadata apart from what
                // createSavedDataItem adds.
                if (responses.containsKey(dvrItem.mEntityId)) {
                    response = responses.get(dvrItem.mEntityId);
                }

                metadata = Maps.newHashMap();
                // Only the first result of each response is used.
                if (response != null && response.getTvResultCount() > 0) {
                    TvApiResult result = response.getTvResultList().get(0);
                    Content episodeContent = null;
                    // Series items read the series content and movies the program content.
                    if (dvrItem.mEntityType == 2) {
                        episodeContent = result.getSeries().getContent();
                    } else if (dvrItem.mEntityType == 1) {
                        episodeContent = result.getProgram().getContent();
                    }
                    // The backend title and id replace the stored name and id when present, which
                    // changes the URI and "alfuri" of the item.
                    if (episodeContent != null) {
                        if (episodeContent.hasTitle()) {
                            dvrItem.mName = episodeContent.getTitle();
                        }
                        if (episodeContent.hasId()) {
                            dvrItem.mEntityId = episodeContent.getId();
                        }
                        // Read metadata for series and movie
                        extractDataItemMetadata(null, result, episodeContent, null, metadata,
                                getResponseId(response), getExperiments(response));
                    }
                }

                // Only the URI segment depends on the source.
                String uriType;
                // VOD items get dexter/fvod/<id> and recordings get dexter/saved/<id>.
                uriType = (source == 1 ? "fvod" : "saved");
                // Adds to savedItems; "it", "id" and "entity_type" from the cursor overwrite the
                // backend-derived values of the same keys.
                createSavedDataItem(request, entityType, savedItems,
                        episodeCountHm, dvrItem.mEntityId, dvrItem.mEntityType, uriType,
                        dvrItem.mChannel, dvrItem.mName, dvrItem.mSubName,
                        dvrItem.mCreatedDate, dvrItem.mRecordedDurationSecs, metadata);
            }
        } finally {
            // Closed in finally so the cursor is released even if parsing or the backend call
            // throws.
            cursor.close();
        }

        // Set current request parameters to all the dataitem collections
        DataItem[] savedItemsArray = savedItems.toArray(new DataItem[savedItems.size()]);
        // request.mUri is read without a check; extractPrice has already required a non-null
        // request.
        return new DataItem(9,
                resources.getString(R.string.button_saved),
                request.mUri, savedItemsArray, new HashMap<String, String>());
    }

    /**
     * Adds one saved card to savedItems and returns its cover type. Entity type 0 is treated as
     * series. Movies carry channel and subname, others carry an episode count, and request types
     * 3, 2 and 0 get cover 8 while all others get 7.
     */
    private int createSavedDataItem(DataItemRequest request, int requestType,
            List<DataItem> savedItems, Map<String, Integer> episodeCountHm,
            String entityId, int dataEntityType, String uriType, String channelNumber,
            String name, String subName, long createdDate, long recordedDurationSecs,
            HashMap<String, String> metadata) {
        Uri streamsUri;
        int coverType;
        // Other recordings show and link as series.
        if (dataEntityType == 0) {
            dataEntityType = 2;
        }

        // For movies the "callsign" key holds the channel number from the streams row.
        if (dataEntityType == 1) {
            metadata.put("callsign", channelNumber);
            metadata.put("subname", subName);
        } else {
            // Counts are keyed by series id, so a series item with no recorded episodes stores a
            // null "episode_count".
            if (episodeCountHm != null) {
                Integer episodeCount = episodeCountHm.get(entityId);
                metadata.put("episode_count", getEpisodeCountString(episodeCount));
            }
        }
        // These keys overwrite any backend-derived values written into the same map.
        metadata.put("it", name);
        metadata.put("timestamp", Long.toString(createdDate));
        metadata.put("recorded_duration_secs", Long.toString(recordedDurationSecs));
        metadata.put("id", entityId);
        metadata.put("entity_type", Integer.toString(dataEntityType));
        // The view URI uses the item's id and possibly rewritten entity type; see getViewUri.
        metadata.put("alfuri", getViewUri(entityId, dataEntityType).toString());
        // For example, request type 1 gives 7 and request type 2 gives 8.
        if (requestType != 3 && requestType != 2 && requestType != 0) {
            coverType = 7;
        } else {
            coverType = 8;
        }

        // dexter/<fvod|saved>/<id>, carrying the request's query parameters.
        streamsUri = UriHelper.buildDataUri("dexter", uriType, entityId);
        streamsUri = UriHelper.copyParameters(streamsUri, request.mUri);
        DataItem streamsDataItem = new DataItem(coverType, name, streamsUri, null, metadata);
        savedItems.add(streamsDataItem);
        // The return value is the cover type chosen above.
        return coverType;
    }

    /** Builds a map of series ids to episode count */
    private static HashMap<String, Integer> getEpisodeCount(Cursor cursor) {
        // Counts DVR rows per series id from the epgVendorId parameter. Episode ids are mapped to
        // their series and type-0 ids are counted as they are. For example, three recordings of
        // episodes of one series give that series id the count 3.
        HashMap<String, Integer> episodeCountHm = Maps.newHashMap();

        // Reads from the current position to the end; the caller must rewind afterwards.
        while (cursor.moveToNext()) {
            Uri epgVendorIdUri = Uri.parse(cursor.getString(cursor.getColumnIndex(
                    "url")));
            // Always reads epgVendorId, even for VOD cursors.
            String epgVendorId = epgVendorIdUri.getQueryParameter("epgVendorId");
            String parentEntityId = ContentIdUtils.normalizeId(epgVendorId);
            int parentEntityType = ContentIdUtils.parseType(parentEntityId);

            // Movies and series rows are not counted.
            if (parentEntityType == 3 ||
                    parentEntityType == 0) {
                if (parentEntityType == 3) {
                    parentEntityId = ContentIdUtils.deriveTmsSeriesIdFromEpisodeId(parentEntityId);
                }

                // Starts at 1 and increments by 1 per additional row.
                if (episodeCountHm.containsKey(parentEntityId)) {
                    int count = episodeCountHm.get(parentEntityId).intValue();
                    episodeCountHm.put(parentEntityId, Integer.valueOf(count + 1));
                } else {
                    episodeCountHm.put(parentEntityId, Integer.valueOf(1));
                }
            }
        }
        // Series with no counted rows are absent from the map.
        return episodeCountHm;
    }

    /**
     * Maps an entity id and type to its detail item. Type 3 is resolved to its series, 2 to the
     * series page, 1 to the movie page and 8 to a person page; any other type logs and returns
     * null.
     */
    public DataItem getSingleEntity(
                final AuthenticationToken authToken, final String focusContentId, int entityType)
            throws DataException {
        Log.d(TAG, "Called getSingleEntity with " + focusContentId + " and " + entityType);

        String rawEntityId = focusContentId;
        int rawEntityType = entityType;
        // Episode detail requests are served as the page of the derived series.
        if (rawEntityType == 3) {
            String seriesEntityId =
                ContentIdUtils.deriveTmsSeriesIdFromEpisodeId(focusContentId);
            rawEntityId = seriesEntityId;
            rawEntityType = 2;
        }

        // No default branch, so unknown types fall through to the log below.
        switch (rawEntityType) {
        case 2:
            return getSeriesEntity(authToken, rawEntityId);
        case 1:
            return getMovieEntity(authToken, rawEntityId);
        case 8:
            return getPersonEntity(rawEntityId);
        }

        // The type logged is the possibly rewritten one.
        Log.e(TAG, "Unrecognized entity type:" + rawEntityType);
        return null;
    }

    /**
     * Builds a type-11 movie page whose children are availabilities, in this order: local
     * recordings of this tms id, VOD streams, other recordings matched by backend tms ids, then
     * online availabilities. Without a backend result, only local recordings are used and the page
     * is titled from the first one.
     */
    public DataItem getMovieEntity(AuthenticationToken authToken, String focusContentId)
            throws DataException {
        HashMap<String, String> metadata;

        // The boolean argument asks for full details; getImageUrl and getSavedState pass false.
        TvApiResponse response = mBackend.singleEntityRequest(authToken, focusContentId,
                                                              1, true);

        // Prefer the tms id returned from the backend to match the local entities.
        String tmsId = focusContentId;
        // The first result with a tms id decides it; otherwise the requested id is used for local
        // matching.
        if (response != null && response.getTvResultCount() != 0) {
          List<TvApiResult> results = response.getTvResultList();
          for (TvApiResult result : results) {
            Content content = result.getProgram().getContent();
            if (content.hasTmsId()) {
              tmsId = content.getTmsId();
              break;
            }
          }
        }

        // Local recordings whose id matches the chosen tms id.
        HashMap<String, ArrayList<DataItem>> dvrEntities =
            getLocalEntities(1, tmsId, 0);
        HashMap<String, ArrayList<DataItem>> fvodEntities =
            getLocalEntities(1, tmsId, 1);
        // All local recordings, used to match tms ids listed in the backend's TV availabilities.
        HashMap<String, ArrayList<DataItem>> allDvrEntities=
            getLocalEntities(1, null, 0);

        // The page URI always uses the requested id, not the resolved tms id.
        Uri dataUri = UriHelper.buildDataUri("dexter", "movie_entity", focusContentId);
        metadata = Maps.newHashMap();
        DataItem entityDataItem = null;

        // Several results are merged into one so details and availabilities from each are
        // combined.
        if (response != null && response.getTvResultCount() != 0) {
            // Merge information about all tv results into a single tv result.
            TvApiResult.Builder tvResultBuilder = TvApiResult.newBuilder();
            List<TvApiResult> results = response.getTvResultList();
            for (TvApiResult result : results) {
              // Protobuf mergeFrom concatenates repeated fields and lets later singular fields
              // overwrite earlier ones.
              tvResultBuilder.mergeFrom(result);
            }
            // The merged result is the input for metadata and availability extraction.
            TvApiResult tvResult = tvResultBuilder.build();

            Program movieProgram = tvResult.getProgram();
            Content content = movieProgram.getContent();
            // A null request URI means no user ratings are written to the ratings database.
            extractDataItemMetadata(null, tvResult, content, null, metadata,
                    getResponseId(response), getExperiments(response));

            // TV, online and VOD availabilities of the merged program.
            DataItem[] onlineAvailDataItemArray = getAvailabilities(movieProgram);
            // Called before the tms-id recordings are taken out of dvrEntities, so matching ids
            // still present there are skipped here.
            DataItem[] tmsDataItemArray = getTmsAvailabilities(movieProgram, dvrEntities, allDvrEntities);
            // Gives [tms matches..., online...].
            tmsDataItemArray = mergeAvailabilities(tmsDataItemArray, onlineAvailDataItemArray);
            // VOD streams are placed before the tms matches.
            tmsDataItemArray = mergeAvailabilities(extractLocalAvailabilities(fvodEntities, tmsId),
                    tmsDataItemArray);
            // Removes this tms id from dvrEntities as it extracts it.
            DataItem[] streamAvailDataItemArray =
                    extractLocalAvailabilities(dvrEntities, tmsId);
            // Final order: [local recordings..., VOD..., tms matches..., online...].
            DataItem[] availDataItemArray =
                    mergeAvailabilities(streamAvailDataItemArray, tmsDataItemArray);
            // Type 11 with the merged program's title and the collected availabilities.
            entityDataItem = new DataItem(11, content.getTitle(),
                    dataUri, availDataItemArray, metadata);
        } else {
            // We didn't receive any online response, let's update the view just with the local info
            DataItem[] streamAvailDataItemArray = extractLocalAvailabilities(
                    dvrEntities, tmsId);
            // A null array means no local recording matched, so the page is not built.
            if (streamAvailDataItemArray == null || streamAvailDataItemArray.length <= 0) {
                Log.w(TAG, "No movie entity found for id " + focusContentId);
                return null;
            }
            // The first recording, the newest under the createdDate order, supplies title and
            // date.
            String entityTitle = streamAvailDataItemArray[0].getMetadataString(
                    "it");
            long recordingTimestamp = streamAvailDataItemArray[0].getMetadataLong(
                    "timestamp");
            // The recording's createdDate fills the air-date key, since no backend date is
            // available.
            metadata.put("original_air_date_ms",
                    String.valueOf(recordingTimestamp));
            metadata.put("id", focusContentId);
            metadata.put("it", entityTitle);
            entityDataItem = new DataItem(11, entityTitle, dataUri,
                    streamAvailDataItemArray, metadata);
        }

        // Null only when there is neither a backend result nor a local recording.
        return entityDataItem;
    }

    /**
     * Builds a type-12 series page whose children are type-13 episodes. Each backend result with
     * episode details becomes one episode with merged local and online availabilities. Local
     * recordings not claimed by any backend episode become extra episodes with one availability
     * each. Returns null when no title can be found.
     */
    public DataItem getSeriesEntity(AuthenticationToken authToken, String focusContentId)
            throws DataException {
        HashMap<String, String> metadata;
        List<DataItem> episodeDataItems = Lists.newArrayList();

        // The series is requested with full details.
        TvApiResponse response = mBackend.singleEntityRequest(authToken, focusContentId,
                                                              2, true);
        Uri dataUri = UriHelper.buildDataUri(
                "dexter", "series_entity", focusContentId);
        metadata = Maps.newHashMap();

        // Prefer the tms id returned from the backend to match the local entities.
        String tmsId = focusContentId;
        // The first result with a tms id supplies the id used to select local recordings.
        if (response != null && response.getTvResultCount() != 0) {
          List<TvApiResult> results = response.getTvResultList();
          for (TvApiResult result : results) {
            Content content = result.getProgram().getContent();
            if (content.hasTmsId()) {
              tmsId = content.getTmsId();
              break;
            }
          }
        }

        // Keys are the recordings' own normalized ids, such as episode ids, filtered to those
        // whose series id equals the tms id.
        HashMap<String, ArrayList<DataItem>> dvrEntities =
            getLocalEntities(2, tmsId, 0);
        // All recordings, for matching the tms ids of backend TV availabilities.
        HashMap<String, ArrayList<DataItem>> allEntities =
            getLocalEntities(2, null, 0);

        String title = null;
        String seriesVariantId = focusContentId;
        String seriesRootId = null;
        String localThumbnailUrl = null;
        String onlineThumbnailUrl = null;
        DataItem entityDataItem = null;

        // Results are handled in response order, so episodes seen before a series result use the
        // title and ids known so far.
        if (response != null && response.getTvResultCount() > 0) {
            for (TvApiResult result : response.getTvResultList()) {
                Program program = result.getProgram();
                Content content = program.getContent();

                // A later series result overwrites the title, ids and page metadata of an earlier
                // one.
                if (result.hasSeries()) {
                    Content series = result.getSeries().getContent();
                    title = series.getTitle();
                    seriesVariantId = series.getId();
                    seriesRootId = series.getRootId();
                    // Passing the page URI makes extractRatings store the user rating under it.
                    extractDataItemMetadata(dataUri, result, series, null, metadata,
                            getResponseId(response), getExperiments(response));

                    // The series thumbnail at card size is the fallback for episode thumbnails.
                    localThumbnailUrl = metadata.get("turl");
                    // The boxed-series size (kind 3) is preferred for episode thumbnails.
                    onlineThumbnailUrl = extractImage(series, 3);
                }
                // Results without episode details add nothing to the episode list.
                if (content.hasEpisodeDetails()) {
                    HashMap<String, String> episodeMetadata = Maps.newHashMap();

                    // Episode metadata is built in its own map so it does not mix with the page
                    // metadata.
                    extractEpisodeDetails(content, episodeMetadata);
                    extractIdTitleType(content, episodeMetadata, getResponseId(response),
                            getExperiments(response));
                    extractDescription(content, episodeMetadata);

                    // The series variant id falls back to the requested id when no series was seen
                    // yet.
                    episodeMetadata.put("seriesvariantid", seriesVariantId);

                    if (seriesRootId != null) {
                        episodeMetadata.put("seriesrootid", seriesRootId);
                    }

                    if (content.getRootId() != null) {
                        episodeMetadata.put("episoderootid", content.getRootId());
                    }
                    episodeMetadata.put("episodevariantid", content.getId());

                    // The online series image is preferred over the local card image.
                    if (onlineThumbnailUrl != null) {
                        episodeMetadata.put("turl", onlineThumbnailUrl);
                    } else if (localThumbnailUrl != null) {
                        episodeMetadata.put("turl", localThumbnailUrl);
                    }
                    if (title != null) {
                        episodeMetadata.put("series_title", title);
                    }
                    // Availability order per episode: local recordings of the episode, then tms
                    // matches, then online.
                    DataItem[] onlineAvailDataItemArray = getAvailabilities(program);
                    DataItem[] tmsDataItemArray = getTmsAvailabilities(
                            program, dvrEntities, allEntities);
                    tmsDataItemArray = mergeAvailabilities(tmsDataItemArray,
                            onlineAvailDataItemArray);

                    // Local recordings are keyed by tms-style ids, so the tms id is used when the
                    // backend gives one.
                    String origEntityId = content.getId();
                    if (content.hasTmsId()) {
                      origEntityId = content.getTmsId();
                    }

                    // Extraction removes the key, so only unclaimed recordings remain for the loop
                    // below.
                    DataItem[] streamAvailDataItemArray = extractLocalAvailabilities(dvrEntities, origEntityId);
                    DataItem[] availDataItemArray = mergeAvailabilities(streamAvailDataItemArray, tmsDataItemArray);

                    // Episode URIs use the backend content id, not the tms id.
                    episodeDataItems.add(new DataItem(13,
                            content.getTitle(), UriHelper.buildDataUri("dexter",
                            "episode_entity", content.getId()), availDataItemArray, episodeMetadata));
                }
            }
        }

        // Create any leftover local tv entities that weren't in our episode data items
        if (dvrEntities != null && !dvrEntities.isEmpty()) {
            // Iterates a copy of the keys because extractLocalAvailabilities removes entries from
            // dvrEntities during the loop.
            Set<String> localEntityTmsIds = Sets.newHashSet(dvrEntities.keySet());
            // Every id left here had no matching backend episode.
            for (String localTmsId : localEntityTmsIds) {
                // Each recording of a leftover id becomes its own episode.
                DataItem[] streamAvailabilities = extractLocalAvailabilities(dvrEntities, localTmsId);
                for (DataItem streamAvailability : streamAvailabilities) {
                    HashMap<String, String> episodeMetadata = Maps.newHashMap();
                    long recordingTimestamp = streamAvailability.getMetadataLong(
                            "timestamp");
                    episodeMetadata.put("original_air_date_ms",
                            String.valueOf(recordingTimestamp));
                    // title is reassigned here, so when leftovers exist the page title is the name
                    // of the last leftover processed.
                    title = streamAvailability.getMetadataString("it");
                    episodeMetadata.put("id", localTmsId);
                    episodeMetadata.put("it", title);
                    episodeMetadata.put("seriesvariantid", localTmsId);
                    // The first leftover id becomes the root id when the backend gave none.
                    if (seriesRootId == null) {
                        seriesRootId = localTmsId;
                    }
                    episodeMetadata.put("seriesrootid", seriesRootId);
                    DataItem[] availDataItemArray = {streamAvailability};
                    episodeDataItems.add(new DataItem(13,
                            title, UriHelper.buildDataUri("dexter", "episode_entity", localTmsId),
                            availDataItemArray, episodeMetadata));
                }
            }
        }

        // If we're still missing a title, take the one of the first episode
        if (title == null && episodeDataItems.size() > 0) {
          // Reached only when no backend series and no leftover set a title; the first episode's
          // name is used.
          title = episodeDataItems.get(0).getName();
        }

        // Null when there was no backend series, no episodes and no recordings.
        if (title == null) {
            Log.w(TAG, "No series content found for " + seriesVariantId);
            return null;
        }

        DataItem[] episodes = episodeDataItems.toArray(new DataItem[episodeDataItems.size()]);
        // The page metadata comes only from the backend series content, if there was one.
        entityDataItem = new DataItem(12, title, dataUri, episodes, metadata);
        return entityDataItem;
    }

    /**
     * Reads DVR (tvUriType 0) or VOD (tvUriType 1) stream rows into a map from normalized entity
     * id to type-10 availability items. A non-null tmsId keeps only rows whose id, or derived
     * series id for series requests, equals it. Returns null when the query gives no cursor, and
     * an empty map for other tvUriType values.
     */
    private HashMap<String, ArrayList<DataItem>> getLocalEntities(int requestType, String tmsId, int tvUriType) {

      // Lists keep cursor order, newest first for recordings.
      HashMap<String, ArrayList<DataItem>> streamEntitiesHM = Maps.newHashMap();
      Cursor streamsCursor = null;
      String orderBy = null;
      String selection;

      // The same selections as getSavedContent, so both see the same set of streams.
      if (tvUriType == 0) {
        selection = RECORDINGS_SELECTOR;
        orderBy = "createdDate DESC";

      } else if (tvUriType == 1){
        selection = "(disabled IS NULL OR disabled != 1) AND streamType = 1"
          + " AND url LIKE 'tv://vod%tmsId=%'";

      } else {
        // Unknown kinds return an empty map, not null.
        return streamEntitiesHM;
      }

      // No order is requested for VOD streams.
      streamsCursor = Streams.getMatchingStreams(
          mContext.getContentResolver(), null, selection, null, orderBy);

      // Callers pass this map to extractLocalAvailabilities and getTmsAvailabilities, which treat
      // null as having no entries.
      if (streamsCursor == null) {
          return null;
      }
      try {
        // Every row is turned into one availability item unless it is filtered out.
        while (streamsCursor.moveToNext()) {
          Uri streamUri = Uri.parse(
              streamsCursor.getString(streamsCursor.getColumnIndex("url")));

          String entityId;
          if (tvUriType == 0) {
            entityId = streamUri.getQueryParameter("epgVendorId");
          } else {
            entityId = streamUri.getQueryParameter("tmsId");
          }
          // Normalizing makes keys comparable with backend tms ids.
          entityId = ContentIdUtils.normalizeId(entityId);
          // Stored as "entity_type" and used for the series derivation.
          int entityType = ContentIdUtils.parseType(entityId);
          String entityTmsId = entityId;

          // Only series requests compare episodes by their series id; the map key stays the
          // episode's own id.
          if (requestType == 2) {
            if (entityType == 3) {
              entityTmsId = ContentIdUtils.deriveTmsSeriesIdFromEpisodeId(entityId);
            }
          }
          // A null tmsId keeps every row.
          if (tmsId != null && !entityTmsId.equals(tmsId)) {
            continue;
          }

          HashMap<String, String> metadata = Maps.newHashMap();
          String channelNumber = streamsCursor.getString(
                  streamsCursor.getColumnIndex("channelNumber"));
          String entityTitle = streamsCursor.getString(
              streamsCursor.getColumnIndex("name"));
          String entitySubName = streamsCursor.getString(
              streamsCursor.getColumnIndex("subName"));
          long recordingTimestamp = streamsCursor.getLong(
              streamsCursor.getColumnIndex("createdDate"));
          String url = streamsCursor.getString(
              streamsCursor.getColumnIndex("url"));
          // The stream URL is wrapped in an ACTION_VIEW intent and serialized with the intent:
          // scheme so it can be stored as text.
          Intent viewIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
          // The same string is used for "view_intent" and the availability URI parameter.
          String viewIntentUri = viewIntent.toUri(Intent.URI_INTENT_SCHEME);
          metadata.put("it", entityTitle);
          metadata.put("id", entityId);
          metadata.put("entity_type", Integer.toString(entityType));
          metadata.put("callsign", channelNumber);
          metadata.put("subname", entitySubName);
          metadata.put("timestamp", Long.toString(recordingTimestamp));
          metadata.put("view_intent", viewIntentUri);

          // For the fvod case we have to add additional meta-data.
          if (tvUriType == 1) {
            // VOD rows carry their pricing in URL query parameters.
            String price = streamUri.getQueryParameter("price");
            String currency = streamUri.getQueryParameter("currency");
            String vodType = streamUri.getQueryParameter("dishVodType");
            // VOD rows whose vod-type parameter is not "fvod" are skipped after their metadata was
            // started.
            if (vodType == null || !vodType.equals("fvod")) {
              continue;
            }

            // An empty source label.
            metadata.put("source_label", "");
            // HashMap accepts null values, so the key is present with a null value.
            metadata.put("rental_duration_secs", null);
            metadata.put("quality", Availability.Quality.HD.name());
            if (price != null) {
              // The price parameter is multiplied by 10. For example, "299" becomes cost_millis
              // "2990". A non-numeric price throws NumberFormatException.
              Integer cost = Integer.valueOf(price) * 10;
              metadata.put("cost_millis", cost.toString());
            }
            // currency is uppercased when present. An fvod URL without a currency parameter
            // stores no currency.
            if (currency != null) {
              metadata.put("currency", currency.toUpperCase());
            }
            // VOD rows use the unknown-rental-duration label.
            metadata.put("source_description", mContext.getResources().getString(
                R.string.rental_unknown_duration));
            metadata.put("turl",
                    "http://www.gstatic.com/tv/ch/icon/dish_logo.png");

          } else {
            // Recordings are free and flagged as DVR recordings.
            metadata.put("cost_millis", Integer.toString(0));
            metadata.put("is_dvr_recording", Boolean.toString(true));
            metadata.put("source_description", mContext.getResources().getString(
                R.string.label_watch_instantly));
          }

          // Availability URIs carry the serialized intent as the "intent" query parameter.
          Uri availUri = UriHelper.buildDataUri("dexter", "availability");
          availUri = availUri.buildUpon().appendQueryParameter(
              "intent", viewIntentUri).build();

          // Several rows with the same id share one list, in cursor order.
          ArrayList<DataItem> dataItems = streamEntitiesHM.get(entityId);
          if (dataItems == null) {
            dataItems = Lists.newArrayList();
            streamEntitiesHM.put(entityId, dataItems);
          }
          // Type 10 marks an availability item; it has no children.
          DataItem streamsDataItem = new DataItem(10,
              entityTitle, availUri, null, metadata);
          dataItems.add(streamsDataItem);
        }
      } finally {
        streamsCursor.close();
      }
      // An empty map means the cursor had no matching rows.
      return streamEntitiesHM;
    }


  /** Concatenates two availability arrays, the first array's items come first. **/
  private static DataItem[] mergeAvailabilities(DataItem[] entityArray1,
      DataItem[] entityArray2) {

    // Returns the first array's items followed by the second's. For example, ([a],[b]) gives
    // [a,b], (null,[b]) gives [b], ([],[b]) gives [b], ([a],null) gives [a], and (null,null) gives
    // null.
    DataItem[] mergedDataItemArray;

    // The first array is returned unchanged, even if it is empty or null.
    if (entityArray2 == null) {
      mergedDataItemArray = entityArray1;
    } else if (entityArray1 == null ||
        entityArray1.length <= 0) {
      // An empty or null first array returns the second array itself, not a copy.
      mergedDataItemArray = entityArray2;
    } else { // merge both
      // A fresh array is made only when both arrays have items.
      DataItem[] availDataItemArray = new DataItem[entityArray2.length
          + entityArray1.length];
      // The first array's items come first, so the caller's argument order decides display order.
      System.arraycopy(entityArray1, 0, availDataItemArray, 0, entityArray1.length);
      System.arraycopy(entityArray2, 0, availDataItemArray, entityArray1.length,
          entityArray2.length);
      mergedDataItemArray = availDataItemArray;
    }
    return mergedDataItemArray;
  }


  /**
   * Returns the stored items for one id as an array and removes that id from the map, so each
   * local list is handed out once. Returns null for a null map, an unknown id or an empty list.
   */
  private static DataItem[] extractLocalAvailabilities(HashMap<String,
      ArrayList<DataItem>> streamEntitiesHM, String entityId) {

    DataItem[] streamAvailDataItemArray = null;
    // A null map from getLocalEntities is treated as empty.
    if (streamEntitiesHM != null) {
      ArrayList<DataItem> streamEntitiesList = streamEntitiesHM.get(entityId);
      if  (streamEntitiesList != null && streamEntitiesList.size() > 0) {
          streamAvailDataItemArray = new DataItem[streamEntitiesList.size()];
          // toArray fills the presized array.
          streamAvailDataItemArray = streamEntitiesList.toArray(
                  streamAvailDataItemArray);
          // Signal that this entity has been processed
          streamEntitiesHM.remove(entityId);
      }
    }

    // Null rather than an empty array when nothing matched.
    return streamAvailDataItemArray;
  }

  /**
   * Selection Parameter generator
   *
   * Generates the selection parameter for streams for a given content:
   * (url LIKE %epgVendorId=tms|content id%).
   *
   * @param contentId the epg vendor id which is in the url of the stream
   *
   * @return a string selection parameter according to the epg vendor id
   * or null for an unrecognized id
   */
  static String getSelection(String contentId) {
    // Type 0 ids produce no selection.
    int type = ContentIdUtils.parseType(contentId);
    if (type == 0)
      return null;
    // %% in the format is a literal percent sign. For example, "X1" gives url LIKE
    // '%epgVendorId=tms%7CX1%'.
    return String.format(
            "%s LIKE '%%%s=tms%%7C%s%%'",
            "url",
            "epgVendorId",
            contentId);
  }

    /**
     * Writes the real names of all cast entries as one CSV string.
     */
    private static void extractCast(Content content, HashMap<String, String> metadata) {
        // Proto list getters return an empty list, never null, when unset.
        List<PersonRole> castList = content.getCastList();
        if (castList == null) return;
        List<String> stringCastList = Lists.newArrayList();
        // Each role contributes its real name; an unset name is the empty string.
        for (PersonRole role : castList)
            stringCastList.add(role.getRealName());
        // An empty cast list writes no "cast" key.
        if (stringCastList.size() > 0) {
            String castCsv = CsvUtil.encodedList(stringCastList);
            metadata.put("cast", castCsv);
        }
    }

    /**
     * Only crew entries with the DIRECTOR role are kept.
     */
    private static void extractDirectors(Content content, HashMap<String, String> metadata) {
        if (content.getCrewList() == null) return;
        List<String> dirList = Lists.newArrayList();
        // The crew list may contain other roles, which are skipped.
        for (PersonRole role : content.getCrewList()) {
            if (role.getRole() == PersonRole.Role.DIRECTOR)
                dirList.add(role.getRealName());
        }
        if (dirList.size() > 0) {
            String dirCsv = CsvUtil.encodedList(dirList);
            metadata.put("directors", dirCsv);
        }
    }

    /**
     * Writes the premiere and finale years only when each is present.
     */
    private static void extractSeriesDetails(Content content, HashMap<String, String> metadata) {
        SeriesDetails details;
        if (!content.hasSeriesDetails()) return;
        details = content.getSeriesDetails();
        // Years are written as plain decimal strings.
        if (details.hasPremiereYear()) {
            metadata.put("series_premiere",
                    String.valueOf(details.getPremiereYear()));
        }
        if (details.hasFinaleYear()) {
            metadata.put("series_finale",
                    String.valueOf(details.getFinaleYear()));
        }
    }

    /**
     * Writes release year and duration when present.
     */
    private static void extractMovieDetails(Content content, HashMap<String, String> metadata) {
        MovieDetails details;

        if (!content.hasMovieDetails()) return;
        details = content.getMovieDetails();
        // Same "year" key that extractDataItem sets.
        if (details.hasReleaseYear()) {
            metadata.put("year", String.valueOf(details.getReleaseYear()));
        }
        // Movie duration in seconds; episodes use the same key via extractEpisodeDetails.
        if (details.hasDurationSec()) {
            metadata.put("duration_secs",
                    String.valueOf(details.getDurationSec()));
        }
    }

    /** Extract information about the tms availabilities when they exist **/

    private DataItem[] getTmsAvailabilities(Program program,
            HashMap<String, ArrayList<DataItem>> alreadyAddedTmsAvailabilities,
            HashMap<String, ArrayList<DataItem>> allTmsAvailabilities) {
        // For each TV availability tms id not already in the first map, takes the matching items
        // from the second map and appends them. Returns null when either map is null or nothing
        // matched.
        DataItem[] tmsAvailabilitiesArray = null;

        // getLocalEntities returns null without a cursor, which skips this step entirely.
        if(alreadyAddedTmsAvailabilities != null && allTmsAvailabilities != null) {
          // Programs without availability or content yield null.
          if (program.hasAvailability() && program.hasContent()) {
            ApiResponse.Availability availability = program.getAvailability();
            // Availabilities are processed in backend order.
            for (TvAvailability avail: availability.getTvAvailablityList()) {
              // Ids already handled through the focused entity's own recordings are not added
              // twice.
              if(alreadyAddedTmsAvailabilities.containsKey(avail.getTmsId())) {
                continue; //already processed
              }
              // Add the local recordings matching the tms id provided by the backend
              DataItem[] tempEntityArray =
                                extractLocalAvailabilities(allTmsAvailabilities, avail.getTmsId());
              // Extraction removes the id from the second map, so an id listed twice is added only
              // once.
              tmsAvailabilitiesArray =  mergeAvailabilities(
                tmsAvailabilitiesArray, tempEntityArray);
            }
          }
        }

        // Null when nothing was added.
        return tmsAvailabilitiesArray;
      }

    /**
     * Converts the program's TV, online and VOD availabilities into type-10 items, in that order.
     * TV availabilities that have ended, blocked online ones and VOD entries without a URI are
     * left out. Returns null when the program lacks availability or content.
     */
    private DataItem[] getAvailabilities(Program program) {
      DataItem[] availabilities = null;
        // Without availability the caller gets null, not an empty array.
        if (program.hasAvailability() && program.hasContent()) {
            ApiResponse.Availability availability = program.getAvailability();
            Content content = program.getContent();
            // Presized for all three lists before filtering.
            List<DataItem> dataitems = Lists.newArrayListWithCapacity(
                    availability.getTvAvailablityCount()
                    + availability.getOnlineAvailabilityCount()
                    + availability.getVodAvailablityCount());

            // Each item builds its own availability URI.
            Uri availUri = UriHelper.buildDataUri("dexter", "availability");
            // TV availabilities come first.
            for (TvAvailability avail : availability.getTvAvailablityList()) {
                // Filter out availabilities in the past
                long endTime = TimeUnit.SECONDS.toMillis(
                        avail.getTimeRange().getRangeEndTimeUtcSecs());
                // Compares milliseconds with the current time. For example, an end of 100 s
                // becomes 100000 ms, which is in the past.
                if (endTime > System.currentTimeMillis()) {
                    dataitems.add(getTvAvailabilityItem(content, avail));
                }
            }
            // Online availabilities follow the TV ones.
            for (OnlineAvailability avail : availability.getOnlineAvailabilityList()) {
                // Skip blocked availabilities
                if (!avail.getIsBlocked()) {
                    // Only unblocked online availabilities are shown.
                    dataitems.add(getOnlineAvailabilityItem(content, avail));
                }
            }
            // VOD availabilities come last.
            for (VodAvailability avail : availability.getVodAvailablityList()) {
                if (avail.hasUri()) {
                    dataitems.add(getVodAvailabilityItem(content, avail));
                }
            }

            // Empty when all entries were filtered out.
            availabilities = dataitems.toArray(new DataItem[dataitems.size()]);
        }
        return availabilities;
    }

    /**
     * Builds a free TV airing availability with a view intent, a source label chosen from the
     * channel info, quality, and times converted to milliseconds.
     */
    private DataItem getTvAvailabilityItem(Content content, TvAvailability avail) {
        HashMap<String, String> metadata = Maps.newHashMap();

        // The tms id is used when present.
        if (avail.hasTmsId()) {
            metadata.put("id", avail.getTmsId());
        } else {
            // Without one, the id is built from the proto's hash code in hex.
            metadata.put("id", "FAKE_EPG_ID_" + Integer.toHexString(avail.hashCode()));
        }
        // Set thumbnail if one was provided
        String thumbnailUrl = extractImage(
                avail.getChannelInfo().getImageInfoList(),
                7);
        // The thumbnail is the channel's source logo (kind 7) when one matches.
        if (thumbnailUrl != null) {
            metadata.put("turl", thumbnailUrl);
        }

        // TV airings are listed as free with no rental period.
        metadata.put("cost_millis", "0");
        metadata.put("rental_duration_secs", "0");

        // Stays null when there is no channel info or no name field, so the item has no title.
        String sourceLabel = null;
        // Use the channel that contains this content
        long currentUtcSeconds =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // The current time in UTC seconds is passed as an int to build the tune intent.
        Intent viewIntent = new Intent(Intent.ACTION_VIEW).setData(
                IntentCreator.createTvIntentForTvAvailability(avail, content,
                                                              (int)currentUtcSeconds));
        // Serialized with the intent: scheme for storage in metadata and the URI.
        String viewIntentUri = viewIntent.toUri(Intent.URI_INTENT_SCHEME);
        metadata.put("view_intent", viewIntentUri);

        // Generate source string.
        if (avail.hasChannelInfo()) {
            // Label preference: display name, then call sign, then short name, then station name.
            ChannelInfo channelInfo = avail.getChannelInfo();
            // The first name field present wins.
            if (channelInfo.hasDisplayName()) {
                sourceLabel = channelInfo.getDisplayName();
            } else if (channelInfo.hasCallSign()) {
                sourceLabel = channelInfo.getCallSign();
            } else if (channelInfo.hasShortName()) {
                sourceLabel = channelInfo.getShortName();
            } else if (channelInfo.hasStationName()) {
                sourceLabel = channelInfo.getStationName();
            }

            // Quality is written only when the HD flag is set.
            if (channelInfo.hasIsHd()) {
                metadata.put("quality", channelInfo.getIsHd() ?
                        Availability.Quality.HD.name() : Availability.Quality.SD.name());
            }
        }

        // No "source_label" key when no name was found.
        if (sourceLabel != null) {
            metadata.put("source_label", sourceLabel);
        }

        // Copy all time fields if they exist
        TimeRange time = avail.getTimeRange();
        // Times are converted from seconds to milliseconds. For example, start 3600 becomes
        // "3600000".
        if (time.hasRangeStartTimeUtcSecs()) {
            metadata.put("start_time", String.valueOf(
                    TimeUnit.SECONDS.toMillis(time.getRangeStartTimeUtcSecs())));
        }
        // The end time is written as both "expiration" and "end_time".
        if (time.hasRangeEndTimeUtcSecs()) {
            metadata.put("expiration", String.valueOf(
                    TimeUnit.SECONDS.toMillis(time.getRangeEndTimeUtcSecs())));
            metadata.put("end_time", String.valueOf(
                    TimeUnit.SECONDS.toMillis(time.getRangeEndTimeUtcSecs())));
        }
        // For example, start 3600 and end 5400 give duration_secs "1800".
        if (time.hasRangeStartTimeUtcSecs() && time.hasRangeEndTimeUtcSecs()) {
            // The duration stays in seconds, unlike the time keys.
            metadata.put("duration_secs", String.valueOf(
                    time.getRangeEndTimeUtcSecs() - time.getRangeStartTimeUtcSecs()));
        }

        // The serialized intent goes into the URI's "intent" parameter.
        Uri availUri = UriHelper.buildDataUri("dexter", "availability");
        availUri = availUri.buildUpon().appendQueryParameter(
                "intent", viewIntentUri).build();
        // The source label is the item title and may be null.
        return new DataItem(10, sourceLabel, availUri,
                null, metadata);
    }

    /** Make the intent explicit if a preferred source package is specified and an app is installed
     *  that can handle the intent. The first matching package name is used.
     */
    public void addExplicitIntentComponentIfPresent(Intent intent, List<String> preferredPackages) {
        // Match up package names and activities. A single package can have multiple activities to
        // handle different intents; the last one found is kept for each package.
        Map<String, ComponentName> availablePackages = Maps.newHashMap();
        // Lists activities that can handle the intent by default.
        List<ResolveInfo> infos = mContext.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // Maps each package to a component. When a package has several matching activities, the
        // last one listed wins.
        for (ResolveInfo resolveInfo : infos) {
            String packageName = resolveInfo.activityInfo.packageName;
            // The component is built from the package name and the activity class name.
            availablePackages.put(
                    packageName, new ComponentName(packageName, resolveInfo.activityInfo.name));
        }
        // Use the first installed package if found, otherwise use implicit resolution.
        for (String packageName : preferredPackages) {
            // The preferred list is checked in order, and the first installed package sets an
            // explicit component. For example, with preferences [p1, p2] and only p2 installed,
            // p2's activity is used. With none installed the intent stays implicit.
            if (availablePackages.containsKey(packageName)) {
                intent.setComponent(availablePackages.get(packageName));
                break;
            }
        }
    }

    /**
     * Builds an online availability with a view intent, which becomes explicit for a preferred
     * installed package. It also sets a shortened source label, the source logo, quality, cost and
     * description rules, and the expiration.
     */
    private DataItem getOnlineAvailabilityItem(Content content, OnlineAvailability avail) {
        HashMap<String, String> metadata = Maps.newHashMap();

        // Required field
        Preconditions.checkState(content.hasId(), "hasId");
        // checkState throws IllegalStateException when the content has no id, so every item has an
        // id.
        metadata.put("id", content.getId());
        // An unset duration counts as 0.
        int rentalDuration = avail.hasRentalDurationSecs() ?
                avail.getRentalDurationSecs() : 0;
        // The stored value is read again from the proto, which also gives 0 when unset.
        if (rentalDuration >= 0) {
            metadata.put("rental_duration_secs", String.valueOf(
                    avail.getRentalDurationSecs()));
        }

        // If a preferred package name was provided, make sure we use an explicit intent for that
        // package.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(avail.getUrl()));
        // Only lists with at least one package reach the package manager.
        if (!avail.getPreferredSourcePackageList().isEmpty()) {
            addExplicitIntentComponentIfPresent(intent, avail.getPreferredSourcePackageList());
        }
        // Serialized after any component was set, so the explicit target is kept in the string.
        String viewIntentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
        metadata.put("view_intent", viewIntentUri);

        // Generate source string.
        String sourceLabel = avail.hasSource()
                ? avail.getSource() : Uri.parse(avail.getUrl()).getAuthority();
        // The source label falls back to the URL's authority when the proto has no source; both
        // may be null.
        if (sourceLabel != null) {
            // Reduce domain-like sources to their last two labels, e.g. 'www.youtube.com'
            // becomes 'youtube.com'.
            if (sourceLabel.matches("^[^\\s]+\\.[^\\s]+$")) {
                // Requires at least one dot and no whitespace. Single-label names such as
                // "localhost" are kept as they are.
                String[] labels = sourceLabel.split("\\.");
                // Two-label names such as "a.b" stay unchanged.
                if (labels.length > 2) {
                    // Keeps the last two labels; for example, "m.video.example.org" becomes
                    // "example.org".
                    sourceLabel = labels[labels.length - 2] + "." + labels[labels.length - 1];
                }
            }
            // The shortened label is both metadata and item title.
            metadata.put("source_label", sourceLabel);
        }
        // Source logo, kind 7, from the availability's own images.
        String thumbnailUrl = extractImage(avail.getSourceImageList(),
                7);
        if (thumbnailUrl != null) {
            metadata.put("turl", thumbnailUrl);
        }

        // Quality is written only when the HD flag is present.
        if (avail.hasIsHd()) {
            String qualityLabel;
            if (avail.getIsHd()) {
                qualityLabel = Availability.Quality.HD.name();
            } else {
                qualityLabel = Availability.Quality.SD.name();
            }
            metadata.put("quality", qualityLabel);
        }

        // Handle subscription and preview text + cost information
        extractOnlineDescriptionAndCost(content, avail, metadata);

        // Expiration is the range end converted to milliseconds.
        if (avail.hasTimeRange()) {
            metadata.put("expiration", String.valueOf(
                    TimeUnit.SECONDS.toMillis(avail.getTimeRange().getRangeEndTimeUtcSecs())));
        }

        // Carries the serialized intent as the "intent" parameter.
        Uri availUri = UriHelper.buildDataUri("dexter", "availability");
        availUri = availUri.buildUpon().appendQueryParameter(
                "intent", viewIntentUri).build();
        // The title is the source label, which may be null.
        return new DataItem(10, sourceLabel, availUri, null,
                metadata);
    }

    /**
     * Builds a VOD availability: id, rental duration, view intent from the URI, source label from
     * the VOD source or operator id, logo, cost and expiration.
     */
    private DataItem getVodAvailabilityItem(Content content, VodAvailability avail) {
        HashMap<String, String> metadata = Maps.newHashMap();

        // As with online availabilities, content without an id throws IllegalStateException.
        Preconditions.checkState(content.hasId(), "hasId");
        metadata.put("id", content.getId());

        // Unset durations read as 0 and are written as "0".
        if (avail.getRentalDurationSecs() >= 0) {
            metadata.put("rental_duration_secs",
                         String.valueOf(avail.getRentalDurationSecs()));
        }

        // The VOD URI is used as the intent data directly, with no explicit component.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(avail.getUri()));
        String viewIntentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
        metadata.put("view_intent", viewIntentUri);

        // Stays null when neither source field is set.
        String sourceLabel = null;
        // The VOD source is preferred over the operator id.
        if (avail.hasVodSource()) {
            sourceLabel = avail.getVodSource();
        } else if (avail.hasVodOperatorId()) {
            sourceLabel = avail.getVodOperatorId();
        }
        if (sourceLabel != null) {
            metadata.put("source_label", sourceLabel);
        }

        // Set thumbnail if one was provided
        String thumbnailUrl = extractImage(avail.getSourceImageList(),
                                           7);
        if (thumbnailUrl != null) {
            metadata.put("turl", thumbnailUrl);
        }

        // extractCost writes nothing when the amount is the -1 sentinel.
        extractCost(avail.getCost(), metadata);

        // Same millisecond conversion as for online items.
        if (avail.hasTimeRange()) {
            metadata.put("expiration", String.valueOf(
                    TimeUnit.SECONDS.toMillis(avail.getTimeRange().getRangeEndTimeUtcSecs())));
        }

        // Same availability URI form as the other kinds.
        Uri availUri = UriHelper.buildDataUri("dexter", "availability");
        availUri = availUri.buildUpon().appendQueryParameter(
                "intent", viewIntentUri).build();
        return new DataItem(10, sourceLabel, availUri, null,
                metadata);
    }

    /**
     * Sets the source description and cost of an online availability depending on its
     * subscription provider and source.
     */
    private void extractOnlineDescriptionAndCost(
            Content content, OnlineAvailability avail, HashMap<String, String> metadata) {
        // Chooses the description and cost by subscription provider, then source. The first
        // provider branch always applies for its provider. The next two apply only when the cost
        // amount is 0 micros, so priced offers fall through to the generic branch.
        String description = null;
        // The provider field is an int compared with the enum's wire number.
        if (avail.getSubscribedProvider() == SubscribedProviders.NETFLIX.getNumber()) {
            // Subscribers see a free "watch instantly" offer; others get a subscription label and
            // no cost key.
            if (avail.getIsSubscribed()) {
                description = mContext.getResources().getString(R.string.label_watch_instantly);
                metadata.put("cost_millis", "0");
            } else {
                description = mContext.getResources().getString(
                        R.string.label_netflix_subscription);
            }
            metadata.put("source_description", description);
        } else if (avail.getSubscribedProvider() == SubscribedProviders.AMAZON_PRIME.getNumber()
                && avail.getCost().getAmountMicros() == 0L) {
            // Reached only for this provider with a zero cost amount.
            if (avail.getIsSubscribed()) {
                description = mContext.getResources().getString(
                        R.string.label_watch_now_amazon_prime);
                metadata.put("cost_millis", "0");
            } else {
                description = mContext.getResources().getString(
                        R.string.label_amazon_subscription);
            }
            metadata.put("source_description", description);
        } else if (avail.getSubscribedProvider() == SubscribedProviders.REDBOX.getNumber()
                && avail.getCost().getAmountMicros() == 0L) {
            // Same pattern for the third provider, also only with a zero cost amount.
            if (avail.getIsSubscribed()) {
                description = mContext.getResources().getString(R.string.label_watch_now);
                metadata.put("cost_millis", "0");
            } else {
                description = mContext.getResources().getString(
                        R.string.label_redbox_subscription);
            }
            metadata.put("source_description", description);
        } else {
            // The fourth provider applies regardless of cost; subscribers get cost 0.
            if (avail.getSubscribedProvider() == SubscribedProviders.HBO_GO.getNumber()) {
                if (avail.getIsSubscribed()) {
                    description = mContext.getResources().getString(
                            R.string.label_watch_now);
                    metadata.put("cost_millis", "0");
                } else {
                    description = mContext.getResources().getString(
                            R.string.label_hbo_subscription);
                }
                metadata.put("source_description", description);
            } else if (SOURCES_WITH_FREE_PREVIEW.contains(avail.getSource())) {
                // Sources with a free preview - YouTube and Amazon
                extractCost(avail.getCost(), metadata);
                // Free-preview sources store the availability's own cost first; the branches below
                // may overwrite it.
                if ("amazon.com".equals(avail.getSource())) {
                    description = mContext.getResources().getString(
                            R.string.label_view_details);
                    metadata.put("source_description", description);
                } else if ("youtube.com".equals(avail.getSource()) && !avail.hasCost()) {
                    // YouTube content without a cost is free
                    metadata.put("cost_millis", "0");
                    description = mContext.getResources().getString(
                            R.string.label_watch_now);
                    metadata.put("source_description", description);
                } else {
                    // A positive rental duration is formatted into the view-details label;
                    // otherwise the plain label is used.
                    if (avail.getRentalDurationSecs() > 0) {
                        String duration = Formatters.formatRentalDuration(mContext.getResources(),
                                avail.getRentalDurationSecs());
                        description = mContext.getResources().getString(
                                R.string.label_view_details_with_rental_duration, duration);
                        metadata.put("source_description", description);
                    } else {
                        description = mContext.getResources().getString(
                                R.string.label_view_details);
                        metadata.put("source_description", description);
                    }
                }
                // Free-preview sources never reach the generic subscription rule below.
                return;
            }
            // When the subscription flag is set, it alone decides the cost.
            if (avail.hasIsSubscribed()) {
                // Default policy with subscription
                if (avail.getIsSubscribed()) {
                    // Subscribed means free.
                    metadata.put("cost_millis", "0");
                } else {
                    // The key is present with a null value, so the cost is recorded as unknown
                    // rather than absent.
                    metadata.put("cost_millis", null);
                }
            } else {
                // Default policy without subscription
                extractCost(avail.getCost(), metadata);
            }
        }
    }

    /**
     * Converts micros to millis and records the currency code when the amount is not the -1
     * sentinel.
     */
    private static void extractCost(ApiResponse.Cost cost, HashMap<String, String> metadata) {
        // -1 micros means no cost, and neither key is written.
        if (cost.getAmountMicros() != -1L) {
            // Integer division truncates. For example, 1,990,000 micros becomes "1990" and 1,500
            // micros becomes "1".
            metadata.put("cost_millis", String.valueOf(
                             cost.getAmountMicros() / 1000L));
            // The currency is stored only when the cost has one.
            if (cost.hasCurrencyCode()) {
                metadata.put("currency", cost.getCurrencyCode());
            }
        }
    }


    /***************************************** EXTERNAL UTILITY CALLS ***************************/

    /** Returns the image URL for a given entity, if no url was found, null */
    public String getImageUrl(String focusContentId, int entityType) {
        // Fetches one entity without authentication and returns its image URL at the card size for
        // its type. Episodes use their series image. Failures and unsupported types give null.
        TvApiResponse response;
        String turl = null;

        String rawEntityId = focusContentId;
        int rawEntityType = entityType;
        // Episodes are resolved to their series id and type 2.
        if (rawEntityType == 3) {
            String seriesEntityId =
                ContentIdUtils.deriveTmsSeriesIdFromEpisodeId(focusContentId);
            rawEntityId = seriesEntityId;
            rawEntityType = 2;
        }


        // A null token sends the request without an Authorization header.
        try {
            // false asks for less than full details, which is enough for images.
            response = mBackend.singleEntityRequest(null, rawEntityId, rawEntityType, false);
        } catch (DataException e) {
            // A backend error returns null rather than throwing.
            return turl;
        }

        // Only the first result is read.
        if (response != null && response.getTvResultCount() > 0) {
            Content parentContent = null;
            // For type 1 the program content is used, for type 2 the series content.
            TvApiResult result = response.getTvResultList().get(0);
            if (rawEntityType == 1) {
                parentContent = result.getProgram().getContent();
            }
            if (rawEntityType == 2) {
                parentContent = result.getSeries().getContent();
            }
            // Other types leave parentContent null and return null.
            if (parentContent != null) {
                turl = extractImage(parentContent, rawEntityType);
            }
        }

        // Null also when the selector found no image.
        return turl;
    }


    /********************************************* SEARCH/GUIDE TVINPUT HANDLERS *******************/

    public DataItem getLiveTvDataItems(final AuthenticationToken authToken,
            final DataItemRequest request, boolean filterChannels, boolean withoutURI)
            throws DataException {
        // request must be non-null because extractLayout reads its parameters.
        String layout = extractLayout(request);

        // The filter and URI flags apply only to the genre layout.
        return "channel".equals(layout)
                ? getLiveTvByCallsign(authToken, request)
                        : getLiveTvByGenre(authToken, request, filterChannels, withoutURI);
    }

    /**
     * Depth-first, pre-order search for the first type-14 item, starting with the item itself.
     * Returns null when none is found.
     */
    private DataItem getChannelDataItem(final DataItem dataitem) {
        // A channel item is returned as is.
        if (dataitem.getType() == 14) {
            return dataitem;
        }

        // Children are searched in order, and the first match ends the search.
        if (dataitem.getChildren() != null) {
            for (DataItem child : dataitem.getChildren()) {
                DataItem result = getChannelDataItem(child);

                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Null when the tree has no channel item.
     */
    private String getChannelCallsign(final DataItem dataitem) {
        // Recursion depth follows the item tree depth.
        DataItem channelDataItem = getChannelDataItem(dataitem);

        if (channelDataItem == null) {
            return null;
        }

        return channelDataItem.getMetadataString("callsign");
    }

    /**
     * Builds a liveTV dataitem tree grouped by call sign and its child programs
     * @param authToken to use
     * @param request is the main dataitem request object
     * @return a dataitem with all the channels and programs under a giant item
     */
    private DataItem getLiveTvByCallsign(final AuthenticationToken authToken,
            final DataItemRequest request) throws DataException {
        // Fetches live TV for shelf -1 with no separate limit override.
        DataItem callsignFolder = getLiveTvFullShelfContent(authToken, request, -1);

        // The children are the live cards, each with its channel as a child.
        DataItem[] dataItemChannelList = callsignFolder.getChildren();
        // Sorted by call sign, with items lacking a channel last.
        Arrays.sort(dataItemChannelList, mChannelComparator);
        return callsignFolder;
    }

    /***** QUICK LAUNCH RELATED CACHING CALLS **********************/

        private int createDataItemFromCache(DataItemRequest request, List<DataItem> dataitems,
                Cursor cursor, HashMap<String, String> metadata) {

            // Turns one cached row into a type-7 card. Non-null column values are copied under
            // their metadata keys. The URI is the cached "alf_uri" when it uses the "local"
            // scheme, otherwise dexter/live/shelf/<entity id>.
            String title;
            String descriptions;
            String alfUri;
            String url;
            String channel;
            String callsign;
            String contentEntityId;
            Integer start;
            Integer end;
            String quality;
            String liveuri;
            String year;

            Long timestampMs;
            String rootId;
            String id;
            String episodeRootId;
            String episodeVariantId;
            String seriesRootId;
            String seriesVariantId;
            String networkName;
            String stationId;
            String originalAirDate;


            // Each column is read by name; missing or null values stay null and are skipped below.
            descriptions = CursorUtil.getStringOrNull(cursor, "description");
            title = CursorUtil.getStringOrNull(cursor, "name");
            alfUri = CursorUtil.getStringOrNull(cursor, "alf_uri");
            // The timestamp is the time of reading the cache, not a stored value.
            timestampMs = System.currentTimeMillis();
            url = CursorUtil.getStringOrNull(cursor, "thumbnail_url");
            start = CursorUtil.getIntOrNull(cursor, "start");
            end = CursorUtil.getIntOrNull(cursor, "end");
            channel = CursorUtil.getStringOrNull(cursor, "channel_number");
            callsign = CursorUtil.getStringOrNull(cursor, "callsign_field");
            contentEntityId = CursorUtil.getStringOrNull(cursor, "entity_id");
            quality = CursorUtil.getStringOrNull(cursor, "quality");
            liveuri = CursorUtil.getStringOrNull(cursor, "liveuri");
            year = CursorUtil.getStringOrNull(cursor, "release_year");
            originalAirDate = CursorUtil.getStringOrNull(cursor, "original_air_date");
            rootId = CursorUtil.getStringOrNull(cursor, "root_id");
            id = CursorUtil.getStringOrNull(cursor, "variant_id");
            episodeRootId = CursorUtil.getStringOrNull(cursor, "episode_root_id");
            episodeVariantId = CursorUtil.getStringOrNull(cursor, "episode_variant_id");
            seriesRootId = CursorUtil.getStringOrNull(cursor, "series_root_id");
            seriesVariantId = CursorUtil.getStringOrNull(cursor, "series_variant_id");
            networkName = CursorUtil.getStringOrNull(cursor, "network_name");
            stationId = CursorUtil.getStringOrNull(cursor, "station_id");

            // Every cached item uses cover type 7.
            int COVER_TYPE = 7;

            // putIfNotNull leaves out null columns entirely.
            putIfNotNull(metadata, "turl", url);
            putIfNotNull(metadata, "it", title);
            putIfNotNull(metadata, "timestamp", timestampMs);
            putIfNotNull(metadata, "descriptions", descriptions);
            putIfNotNull(metadata, "alfuri", alfUri);
            putIfNotNull(metadata, "start_time", start);
            putIfNotNull(metadata, "channelnumber", channel);
            putIfNotNull(metadata, "callsign", callsign);
            // "id" is written twice: entity_id first, then variant_id, which wins when present.
            putIfNotNull(metadata, "id", contentEntityId);
            putIfNotNull(metadata, "end_time", end);
            putIfNotNull(metadata, "quality", quality);
            putIfNotNull(metadata, "year", year);
            putIfNotNull(metadata, "alflivetvuri", liveuri);
            putIfNotNull(metadata, "original_air_date_ms", originalAirDate);
            putIfNotNull(metadata, "root_id", rootId);
            // Overwrites the entity id value written above when the variant id column is set.
            putIfNotNull(metadata, "id", id);
            putIfNotNull(metadata, "episoderootid", episodeRootId);
            putIfNotNull(metadata, "episodevariantid", episodeVariantId);
            putIfNotNull(metadata, "seriesrootid", seriesRootId);
            putIfNotNull(metadata, "seriesvariantid", seriesVariantId);
            putIfNotNull(metadata, "networkname", networkName);
            putIfNotNull(metadata, "stationid", stationId);

            // The alf_uri column is parsed without a null check.
            Uri cursorUri = Uri.parse(alfUri);
            Uri uri;
            // Cached local command items keep their own URI.
            if ("local".equals(cursorUri.getScheme())) {
                uri = cursorUri;
            } else {
                // All other cached items link to the live shelf by entity id.
                uri = UriHelper.buildDataUri("dexter",
                        "live", "shelf", contentEntityId);
            }

            // Appended to the caller's list, so items keep cursor order.
            dataitems.add(new DataItem(COVER_TYPE, title, uri, null, metadata));
            return COVER_TYPE;
        }

        /**
         * Writes String.valueOf(value) only for non-null values. For example, Integer 42 becomes
         * "42" and null writes nothing.
         */
        private static void putIfNotNull(HashMap<String, String> metadata, String key, Object value) {
            if (value != null)
                metadata.put(key, String.valueOf(value));
        }
        /**
         * @return a list of cached dataitems from the SQLite Database.
         */
        public List<DataItem> getCachedContent(DataItemRequest request, boolean recentItemsOnly) {
            // Builds cached live shelves: first recent channels (category 99998), then saved
            // channels (99999), then one shelf per live genre group in enum order. Returns null
            // when the main cache query gives no cursor or no rows.
            List<DataItem> results = Lists.newArrayList();
            // Rows are grouped by their category string.
            Map<String, List<DataItem>> cacheCollection = Maps.newHashMap();

            // Start by getting recent items
            Cursor cursor = mCachedDB.queryCachedRecentChannelItems(
                    Integer.toString(99998));
            // The recent shelf is registered under "99998" before any row is read.
            List<DataItem> recentListItems = Lists.newArrayList();
            // Rows with that category in the second query would join the same list.
            cacheCollection.put(Integer.toString(99998), recentListItems);
            // Without a recent cursor, the recent shelf is skipped and recentItemsOnly is not
            // applied.
            if (cursor != null) {
                try {
                    String currentCategory = Integer.toString(99998);
                    // Rows with any other category are ignored here.
                    while (cursor.moveToNext()) {
                        HashMap<String, String> metadata = Maps.newHashMap();
                        String category = cursor.getString(
                                cursor.getColumnIndex("category"));
                        // Only rows of the recent category are converted.
                        if (!category.equals(currentCategory)) {
                            continue;
                        }
                        // Each row gets a fresh metadata map.
                        createDataItemFromCache(
                                request, recentListItems, cursor, metadata);
                    }
                    // The same list that was registered above.
                    List<DataItem> dataitemsList = cacheCollection.get(Integer.toString(
                            99998));
                    // An empty recent list adds no shelf.
                    if (dataitemsList != null && dataitemsList.size() > 0) {
                        final String categoryName =
                            getResourceString(R.string.shelf_title_recent_channels);
                        Uri categoryScreenUri = UriHelper.buildDataUri(
                                "dexter", "live_folder", "shelf",
                                Integer.toString(99998));
                        results.add(new DataItem(9, categoryName,
                                categoryScreenUri, dataitemsList.toArray(
                                        new DataItem[dataitemsList.size()]),
                                        new HashMap<String, String>()));
                    }
                } finally {
                    cursor.close();
                }

                // recentItemsOnly returns only the recent shelf, and only when its cursor was
                // non-null.
                if (recentItemsOnly) {
                    return results;
                }
            }

            // The main cache is keyed by the request URI string.
            cursor = mCachedDB.queryCachedItems(request.mUri.toString());
            // No cursor means nothing is cached for this URI; any recent shelf is discarded.
            if (cursor == null) {
                return null;
            }

            try {
                // No rows also returns null, not the recent shelf.
                if (cursor.getCount() == 0) {
                    return null;
                }
                // Holds the category of the current row.
                String currentCategory = null;

                // Prepare all items by category
                while (cursor.moveToNext()) {
                    // Each row gets its own metadata map.
                    HashMap<String, String> metadata = Maps.newHashMap();
                    currentCategory = cursor.getString(cursor.getColumnIndex(
                            "category"));

                    // The list for a category is created on first sight.
                    List<DataItem> collectionItems = cacheCollection.get(currentCategory);
                    // A second get on the same key; it is null exactly when collectionItems is.
                    if (cacheCollection.get(currentCategory) == null) {
                        collectionItems = Lists.newArrayList();
                        cacheCollection.put(currentCategory, collectionItems);
                    }

                    // Create the item
                    createDataItemFromCache(
                            request, collectionItems, cursor, metadata);
                }

                // Saved channels shelf
                List<DataItem> dataitemsList = cacheCollection.get(Integer.toString(
                        99999));
                // A saved shelf is added only when it has items.
                if (dataitemsList != null && dataitemsList.size() > 0) {
                    final String categoryName =
                        getResourceString(R.string.shelf_title_saved_channels);
                    // The saved shelf points to the live folder, carrying the request's
                    // parameters.
                    Uri categoryScreenUri = UriHelper.copyParameters(UriHelper.buildDataUri(
                            "dexter", "live_folder", "shelf",
                            Integer.toString(99999)), request.mUri);
                    results.add(new DataItem(9, categoryName,
                            categoryScreenUri, dataitemsList.toArray(
                                    new DataItem[dataitemsList.size()]),
                                    new HashMap<String, String>()));
                }

                // Include everything else based on the genre number
                LiveTvGenreGroup[] genres = Common.LiveTvGenreGroup.values();
                // Only categories equal to a live genre number produce shelves; other categories
                // are dropped.
                for (LiveTvGenreGroup c : genres) {
                    // Categories are stored as decimal strings, so the genre number is formatted
                    // the same way.
                    if (cacheCollection.containsKey(String.valueOf(c.getNumber()))) {
                        List<DataItem> dataitemsPerGenre = cacheCollection.get(String.valueOf(
                                c.getNumber()));
                        Uri categoryUri = UriHelper.buildDataUri(
                                "dexter", "live_folder", "shelf",
                                String.valueOf(c.getNumber()));
                        categoryUri = UriHelper.copyParameters(
                                categoryUri, request.mUri);
                        // Empty genre lists add no shelf.
                        if (dataitemsPerGenre.size() > 0) {
                            results.add(new DataItem(9,
                                    getGenreName(c), categoryUri,
                                    dataitemsPerGenre.toArray(
                                            new DataItem[dataitemsPerGenre.size()]),
                                            new HashMap<String, String>()));
                        }
                    }
                }
            } finally {
                cursor.close();
            }
            return results;
        }

        /**
         * Gives callers direct access to the cache database.
         */
        public DataItemCacheDB getCacheDB() {
            return mCachedDB;
        }

        /******************* GENRE BASED LIVE TV ***********************/

        /**
         * It will build a wrapping dataitem that supports live tv grouped by genre
         */
        private DataItem getLiveTvByGenre(final AuthenticationToken authToken,
                final DataItemRequest request, boolean filterChannels, final boolean withoutURI)
                        throws DataException {
            // Starts the widget query, the saved-channels query and, with the feature on for live
            // mini-shelf URIs, a YouTube query. The saved shelf is added first. Unless
            // filterChannels is set, genre shelves follow in LiveTvGenreGroup enum order.
            try {
                List<DataItem> dataitems = Lists.newArrayList();
                // Shelf -1 with the request's own limit.
                ValueFuture<DataItem> widgetsPromise = queryAsynchronously(new Callable<DataItem>() {
                    @Override
                    public DataItem call() throws DataException {
                        return getLiveTvFullShelfContent(authToken, request, -1);
                    }
                });
                // Stays null unless both the feature and the mini-shelf URI allow it.
                ValueFuture<DataItem> youtubeSeriesPromise = null;
                // YouTube content is merged only into live mini-shelf requests.
                if (Feature.YOUTUBE_CONTENT.isEnabled(mContext)
                        && UriHelper.isLiveMiniAlfShelf(request.mUri)) {
                    Log.d(TAG, "Include youtube content");
                    youtubeSeriesPromise =
                        queryAsynchronously(new Callable<DataItem>() {
                            @Override
                            public DataItem call() throws DataException {
                                return getSeriesFullShelfContent(authToken, request,
                                        YOUTUBE_GENRES_SHELF_IDS);
                            }
                        });
                } else {
                    Log.d(TAG, "Do not include youtube content");
                }
                // The saved channels shelf is type 4.
                ValueFuture<DataItem> savedContentPromise =
                    queryAsynchronously(new Callable<DataItem>() {
                        @Override
                        public DataItem call() {
                            // The override equals withoutURI, so the saved shelf uses the
                            // live-folder URI exactly when genre shelves do.
                            boolean withOverrideUri = false;
                            if (withoutURI) {
                                withOverrideUri = true;
                            } else {
                                withOverrideUri = false;
                            }
                            return getSavedItemsShelf(authToken, request,
                                    4, withOverrideUri);
                        }
                    });

                // Only build the shelves when the live TV request succeeded
                if (widgetsPromise.get() != null) {
                    // Saved Items
                    if (savedContentPromise.get() != null &&
                            savedContentPromise.get().getChildren().length > 0) {
                      // Added only when it has children, unlike the movie and series saved
                      // shelves.
                      dataitems.add(savedContentPromise.get());
                    }

                    // With filterChannels only the saved shelf is returned.
                    if (!filterChannels) {
                        // Groups the live cards by their live genre number.
                        Multimap<Integer, DataItem> producedShelves = LinkedHashMultimap.create();
                        for (DataItem item : widgetsPromise.get().getChildren()) {
                            String genre = item.getMetadata().get("shelf_genre");
                            if (genre != null) {
                                producedShelves.put(Integer.parseInt(genre), item);
                            }
                        }
                        // YouTube items carry on-demand genre numbers. They show up only where
                        // such a number equals a live genre group number.
                        if (youtubeSeriesPromise != null) {
                            DataItem shelf = youtubeSeriesPromise.get();
                            if (shelf != null && shelf.getChildren().length > 0) {
                                for (DataItem item : shelf.getChildren()) {
                                    String genre = item.getMetadata().get("shelf_genre");
                                    if (genre != null) {
                                        int genreInt = Integer.parseInt(genre);
                                        producedShelves.put(genreInt, item);
                                    }
                                }
                            }
                        }

                        // Generic Items
                        for (LiveTvGenreGroup c : Common.LiveTvGenreGroup.values()) {
                            // Each genre shelf stores its group number as "id".
                            HashMap<String, String> metadata = Maps.newHashMap();

                            // The same decimal form is used in the URI and in the metadata.
                            String categoryId = Integer.toString(c.getNumber());
                            metadata.put("id", categoryId);

                            Uri categoryUri;
                            // withoutURI selects dexter/live_folder/shelf/<id>; otherwise
                            // dexter/live/<id>.
                            if (withoutURI) {
                                categoryUri = UriHelper.buildDataUri(
                                        "dexter", "live_folder",
                                        "shelf", categoryId);
                            } else {
                                categoryUri = UriHelper.buildDataUri(
                                        "dexter", "live", categoryId);
                            }
                            // The request's parameters are kept on each genre URI.
                            categoryUri = UriHelper.copyParameters(categoryUri, request.mUri);
                            // Genres with no cards are skipped.
                            Collection<DataItem> genericAdded = producedShelves.get(c.getNumber());
                            // Cards within a shelf keep response order.
                            if (!genericAdded.isEmpty()) {
                                dataitems.add(new DataItem(9,
                                        getGenreName(c),
                                        categoryUri,
                                        genericAdded.toArray(
                                                new DataItem[genericAdded.size()]), metadata));
                            }
                        }
                    }
                }

                // Set current request parameters to all the shelves
                return new DataItem(9, "Live TV",
                        request.mUri,
                        dataitems.toArray(new DataItem[dataitems.size()]), request.mParams);

            } catch (Throwable t) {
                // Same unwrapping as the other shelf builders; other throwables are logged and
                // give null.
                if (t instanceof ExecutionException) {
                    t = ((ExecutionException)t).getCause();
                }
                if (t instanceof DataException) {
                    throw (DataException)t;
                }
                if (t instanceof RuntimeException) {
                    throw (RuntimeException)t;
                }
                Log.e(TAG, "Unexpected exception type thrown", t);
                return null;
            }
        }

        /******************* POINT OUT DEXTER API CALLS ****************************************/

        /**
         * @return full list of associated liveTv items used in both
         * {@link #getLiveTvByCallsign} and {@link #getLiveTvByGenre}
         */
        public DataItem getLiveTvFullShelfContent(
                final AuthenticationToken authToken,
                final DataItemRequest request,
                final int shelfId) throws DataException {
            // -1 keeps the limit from the request.
            return getLiveTvFullShelfContent(authToken, request, shelfId, -1);
        }

        public DataItem getLiveTvFullShelfContent(
                final AuthenticationToken authToken,
                final DataItemRequest request,
                final int shelfId,
                final int requestLimit) throws DataException {
            TvApiResponse response = null;
            // Quality is "hd" or "all".
            String quality = extractQuality(request);
            int intermediateLimit = extractLimit(request);
            // An explicit limit replaces the request's "limit" parameter.
            if (requestLimit != -1) {
                intermediateLimit = requestLimit;
            }

            // Remembers these filters for later live requests that carry no parameters.
            if (request != null && request.mParams != null) {
                mOldLiveTvFilters = request.mParams;
            }
            // Builds the time window from the remembered filters and the current time.
            ApiRequests.TimeFilter filter = createTimeFilter(mOldLiveTvFilters);
            // Request twice as many programs as the limit
            response = mBackend.liveTvRequest(authToken, shelfId, intermediateLimit * 2, quality,
                    filter);

            // The backend was asked for twice the limit; for example, limit 10 requests 20 and no
            // limit (-1) sends -2. A null response gives null.
            return response == null ? null : extractLiveTvDataItems(request, response);
        }

        /**
         * Writes the airing's start and end times in seconds and an "alflivetvuri" for tuning to
         * the program. The airing is the first TV availability of the channel's program, or of the
         * result's program when there is no channel program.
         */
        private static void extractLiveTvAvailability(
                Content movieContent, Content episodeContent, TvApiResult tvResult,
                HashMap<String, String> metadata) {
            // Null means no airing, and nothing is written.
            TvAvailability avail = null;
            // The result's own program is checked first.
            if (tvResult.hasProgram() && tvResult.getProgram().hasAvailability() &&
                    tvResult.getProgram().getAvailability().getTvAvailablityList().size() > 0) {
                avail = tvResult.getProgram().getAvailability().getTvAvailablityList().get(0);
            }
            // The channel's program overrides the result's program when both have airings.
            if (tvResult.hasChannel() && tvResult.getChannel().hasProgram() &&
                    tvResult.getChannel().getProgram().hasAvailability() &&
                    tvResult.getChannel().getProgram().getAvailability().
                    getTvAvailablityList().size() > 0) {
                avail = tvResult.getChannel().getProgram().getAvailability().
                        getTvAvailablityList().get(0);
            }

            // Without an airing, neither times nor a live URI are written.
            if (avail != null) {
                // Set start and end time, etc.
                TimeRange timeRange = avail.getTimeRange();
                // Times stay in seconds here, unlike getTvAvailabilityItem, which writes
                // milliseconds.
                String startTimeString = Integer.toString(timeRange.getRangeStartTimeUtcSecs());
                String endTimeString = Integer.toString(timeRange.getRangeEndTimeUtcSecs());
                // These seconds values feed computeHashKey and the live item id in
                // extractDataItem.
                metadata.put("start_time", startTimeString);
                metadata.put("end_time", endTimeString);

                // Set the live TV program URI
                String programTmsId = movieContent.getId();
                // 0 means no air date for non-episodes.
                int originalAirDateUtcSec = 0;

                // Episodes use their own id and original air date in the tune URI.
                if (episodeContent != null) {
                    originalAirDateUtcSec = episodeContent.getEpisodeDetails().getOriginalAirDateUtcSec();
                    programTmsId = episodeContent.getId();
                }
                // Overwrites any YouTube launch URI written earlier under the same key.
                metadata.put("alflivetvuri",
                    IntentCreator.createProgramTvUri(movieContent.getTitle(),
                            programTmsId,
                            tvResult.getChannel().getChannelInfo().getCallSign(),
                            tvResult.getChannel().getChannelInfo().getChannelId(),
                            timeRange.getRangeStartTimeUtcSecs(),
                            timeRange.getRangeEndTimeUtcSecs(),
                            originalAirDateUtcSec).toString());
            }
        }

        /**
         * Extracts a |dataitem| with the live TV programs of the response.
         * @return a consolidated dataitem that includes all content and metadata on stacks
         */
        private DataItem extractLiveTvDataItems(final DataItemRequest request,
                final TvApiResponse response) {
            // Null response, null shelf.
            if (response == null) {
                return null;
            }
            // Filled per variant id alongside the results list.
            Multimap<String, DataItem> uniqueResults = LinkedHashMultimap.create();
            List<TvApiResult> tvResults = response.getTvResultList();
            List<DataItem> results = Lists.newArrayList();
            boolean mixedGenreGroups = false;
            LiveTvGenreGroup groupType = null;
            // Results are handled in response order.
            for (TvApiResult result : tvResults) {
                // Only channel results produce live cards.
                if (!result.hasChannel()) continue;
                // The channel program's content is the airing shown.
                Content movieContent = result.getChannel().getProgram().getContent();
                String movieRootId = movieContent.getId();

                Content parent = null;
                Content episodeContent = null;
                // Programs grouped as live TV movies are always their own parent.
                if (movieContent.getGenreInfo().getLiveGroup() !=
                          Common.LiveTvGenreGroup.TV_MOVIES) {
                    // Episodes with series content are shown under their series, with the episode
                    // kept for episode fields.
                    if (movieContent.getType() == ContentType.EPISODE &&
                            movieContent.hasEpisodeDetails()) {
                        if (movieContent.getEpisodeDetails().hasSeriesContent()) {
                            parent = movieContent.getEpisodeDetails().getSeriesContent();
                            episodeContent = movieContent;
                        }
                    }
                }

                // Everything else is its own parent.
                if (parent == null) {
                    parent = movieContent;
                }

                // Use the live-tv genre rather than the general genre group for live tv items
                if (parent.getGenreInfo().hasLiveGroup()) {
                    // Parents without a live genre group are left out.
                    DataItem tempDataItem = extractDataItem(request, result, parent,
                            episodeContent, getResponseId(response), getExperiments(response));
                    if (tempDataItem != null) {
                        // Keyed by episode variant id, or by content id when there is none.
                        String variantId = tempDataItem.getMetadataString(
                                "episodevariantid");
                        // Non-episode cards fall back to their content id.
                        if (variantId == null) {
                          variantId = tempDataItem.getMetadataString("id");
                        }
                        // Every accepted card is added, including repeats of the same variant.
                        results.add(tempDataItem);
                        uniqueResults.put(variantId,tempDataItem);
                    }

                    // Are genre groups mixed?
                    if (groupType == null) {
                        // The first accepted card fixes the group; a different later group marks
                        // the shelf as mixed.
                        groupType = parent.getGenreInfo().getLiveGroup();
                    } else if (!groupType.equals(parent.getGenreInfo().getLiveGroup())) {
                        mixedGenreGroups = true;
                    }
                }
            }

            // Generate a shelf title
            Uri fallbackUri;
            // Metadata for the shelf; null when there is no request.
            Map<String, String> fallbackParams;
            // With a request, the shelf takes its URI and parameters.
            if (request != null) {
                fallbackUri = request.mUri;
                fallbackParams = request.mParams;
            } else {
                // Without a request, a fixed URI and no metadata are used.
                fallbackUri = Uri.parse("bogus://bogus");
                fallbackParams = null;
            }
            // The same rule as for on-demand shelves, with "All Live TV" as the mixed title.
            String shelfOrGroupName;
            // A single group uses the cached live genre name.
            if (!mixedGenreGroups && groupType != null) {
                shelfOrGroupName = getGenreName(groupType);
            } else {
                shelfOrGroupName = "All Live TV";
            }

            // A type-9 shelf of all accepted live cards.
            return new DataItem(
                    9,
                    shelfOrGroupName,
                    fallbackUri,
                    results.toArray(new DataItem[results.size()]),
                    fallbackParams);
        }

        /**
         * Writes the MPAA and US parental rating enum names when present.
         */
        private static void extractRatingInfo(Content content, HashMap<String, String> metadata) {
            if (content.hasRatingInfo()) {
                RatingInfo ratingInfo = content.getRatingInfo();
                if (ratingInfo.hasMpaaRating()) {
                    metadata.put("mpaa_rating",
                            ratingInfo.getMpaaRating().name());
                }
                // Parental ratings are stored as enum constant names.
                if (ratingInfo.hasUsaParentalRating()) {
                    metadata.put("usa_parental_rating",
                            ratingInfo.getUsaParentalRating().name());
                }
            }
        }


    /**
     * Writes episode fields. Episode and season numbers of 0 are treated as absent, and the air
     * date is converted from seconds to milliseconds.
     */
    private static void extractEpisodeDetails(Content content, HashMap<String, String> metadata) {
        EpisodeDetails episodeDetails;
        if (content.hasEpisodeDetails()) {
            episodeDetails = content.getEpisodeDetails();
            // Duration stays in seconds.
            if (episodeDetails.hasDurationSec()) {
                metadata.put("duration_secs", Integer.toString(
                        episodeDetails.getDurationSec()));
            }
            // Episode number 0 is not stored.
            if (episodeDetails.hasEpisodeNumber() && episodeDetails.getEpisodeNumber() != 0) {
                metadata.put("episode_number", Integer.toString(
                        episodeDetails.getEpisodeNumber()));
            }
            // For example, 86400 s becomes "86400000".
            if (episodeDetails.hasOriginalAirDateUtcSec()) {
                metadata.put("original_air_date_ms",
                        Long.toString(
                                TimeUnit.SECONDS.toMillis(
                                        episodeDetails.getOriginalAirDateUtcSec())));
            }
            // Season number 0 is not stored.
            if (episodeDetails.hasSeasonNumber() && episodeDetails.getSeasonNumber() != 0) {
                metadata.put("season_number", Integer.toString(
                        episodeDetails.getSeasonNumber()));
            }
        }
    }

    /**
     * Create a set of time filter parameters based on values from the given map.
     *
     * The startTimeMin/startTimeMax/endTimeMin parameters can be provided in two forms
     * each - inclusive and exclusive - but only one is taken into account.
     *
     * @param filters
     * @return the TimeFilter object
     */
    private ApiRequests.TimeFilter createTimeFilter(Map<String, String> filters) {

        // Inclusive times
        Long startTimeMin = parseMillisFilter(
                filters, "live_tv_min_start_time",
                "live_tv_min_start_time_exclusive", true);
        // The maximum uses isStart false, so an exclusive value is moved earlier.
        Long startTimeMax = parseMillisFilter(
                filters, "live_tv_max_start_time",
                "live_tv_max_start_time_exclusive", false);
        // The end-time minimum uses isStart true, so an exclusive value is moved later.
        Long endTimeMin = parseMillisFilter(
                filters, "live_tv_min_end_time",
                "live_tv_min_end_time_exclusive", true);

        // No duration filter is ever sent.
        Long durationMin = null;

        // Unset bounds are passed as null together with the current time.
        return BackendHelper.createTimeFilter(System.currentTimeMillis(),
                startTimeMin, startTimeMax, endTimeMin, durationMin);
    }

    /**
     * Convert a string time value from the given input map to a Long object, if it exists. If
     * neither inclusive nor exclusive versions of the value are found, this method returns null;
     * if the exclusive is found instead, the value is adjusted in the direction that causes
     * the logic to become inclusive before returning.
     *
     * @param filters The map to look for params in
     * @param inclusiveParam The name of the inclusive param
     * @param exclusiveParam The name of the exclusive param
     * @param isStart If true this is a minimum, so if the exclusive param is
     *                found its time value should be adjusted forward. If false it is
     *                a maximum, and so if the exclusive is found it should be adjusted
     *                backwards
     * @return the inclusive time, or null if neither param is found.
     */
    private Long parseMillisFilter(Map<String, String> filters,
            String inclusiveParam, String exclusiveParam, boolean isStart) {
        // filters must be non-null, because get() is called on it directly.
        String inclusiveParamValue = filters.get(inclusiveParam);
        // The inclusive value wins when both forms are present.
        if (inclusiveParamValue != null) {
           return Long.valueOf(inclusiveParamValue);
        } else {
            // The exclusive form is read only when the inclusive one is missing.
            String exclusiveValue = filters.get(exclusiveParam);
            if (exclusiveValue != null) {
                // Minimums move a little later and maximums a little earlier. A non-numeric value
                // throws NumberFormatException.
                return isStart ?
                        Long.valueOf(TimeUtil.shortlyAfter(Long.valueOf(exclusiveValue)))
                                : Long.valueOf(TimeUtil.shortlyBefore(Long.valueOf(exclusiveValue)));
            }
        }
        // Null means no bound.
        return null;
    }

    /*********************************** RATING RELATED **************************************/

    /** Updates the local rating database and the local dataitem */
    public void updateRating(DataItem item, int value) {
        // Items without an id are not rated.
        String focusContentId = item.getMetadata().get("id");
        // Returns silently, and neither the database nor the item changes.
        if (focusContentId == null) {
            return;
        }
        // The item URI must have at least two path segments.
        Uri localRatingUri = item.getUri();
        // Builds <scheme>://<authority>/<segment 0>/<segment 1>/<shelf_genre>. For example,
        // segments [a, b, cover] and genre "5" give /a/b/5.
        Uri.Builder uriBuilder = new Uri.Builder()
                .scheme(localRatingUri.getScheme())
                .authority(localRatingUri.getAuthority())
                .appendPath(localRatingUri.getPathSegments().get(0))
                .appendPath(localRatingUri.getPathSegments().get(1))
                .appendPath(item.getMetadata().get("shelf_genre"));
        // Stored with the built URI as the request URI.
        mRatingsDatabase.addRating(focusContentId, uriBuilder.toString(), value);

        // The item's own metadata is updated as well.
        item.getMetadata().put("user_rating", Integer.toString(value));
    }

    /** Repopulates the rating database with the data in the Backend history */
    public void repopulateRatings(final AuthenticationToken authToken) throws DataException {
        // Fetches the full history: no content type filter and no limit.
        TvApiResponse response = mBackend.getRatingsHistory(
                authToken, null, -1);
        // An empty or failed response leaves the existing database intact.
        if (response != null && response.getTvResultCount() > 0) {
            // Cleared only once a non-empty history has arrived.
            mRatingsDatabase.clean(); //clean all previous sets
            // Each result contributes one rating.
            for (TvApiResult result : response.getTvResultList()) {
                // Content preference: channel program, then series, then program.
                Content content = result.getProgram().getContent();
                // A series overrides the program.
                if (result.hasSeries()) {
                    content = result.getSeries().getContent();
                }
                // A channel program overrides both.
                if (result.hasChannel() && result.getChannel().hasProgram()) {
                    content = result.getChannel().getProgram().getContent();
                }

                String focusContentId = content.getId();
                // Blank ids are skipped.
                if (focusContentId == null || focusContentId.trim().length() <= 0) continue;
                // Truncated to int, as in extractRatings.
                int local_rating = (int)content.getUserRating().getScore();

                // The URI is dexter/<movies_on_demand|series>/<on-demand genre number>.
                Uri localRatingUri = UriHelper.buildDataUri("dexter",
                        content.getType() == ContentType.MOVIE ?
                                "movies_on_demand" : "series",
                        Integer.toString(content.getGenreInfo().getOndemandGroup().getNumber()));

                // Stored as a repopulated rating, not a pending one.
                mRatingsDatabase.addRepopulatedRating(
                        focusContentId, localRatingUri.toString(), local_rating);
            }
        } else {
            // Logged at info level, with no other effect.
            Log.i(TAG, "Backend returned empty or null rating history");
        }
    }

    /** Sends all pending rating events over to the Backend */
    public Set<String> sendPendingRatings(final AuthenticationToken token) {
        // Sends each pending rating and collects the request URIs that need refreshing.
        RatingItem[] newRatings = mRatingsDatabase.getPendingRatings();

        // A set, so repeated URIs appear once.
        Set<String> ratingRequestUris = Sets.newHashSet();
        // Ratings are sent one by one; a failure skips only that rating.
        for (RatingItem newRating : newRatings) {
            try {
                // A DataException here leaves the rating pending.
                mBackend.updateRating(token, newRating.getEntityId(), newRating.getValue());
                newRating.setStatus(RatingItem.RatingStatus.STATUS_UPDATED);
                // Value 0 removes the rating locally; other values are stored as updated.
                if (newRating.getValue() != 0) {
                    mRatingsDatabase.addRating(newRating);
                } else {
                    mRatingsDatabase.removeRating(newRating);
                }
                // Ratings without a request URI add nothing to the refresh set.
                if (newRating.getRequestUri() != null) {
                    ratingRequestUris.add(newRating.getRequestUri());

                    // Also add the default datasource Uri of the same resource
                    Uri requestUri = Uri.parse(newRating.getRequestUri());
                    // The second path segment names the resource; for example, segments [x,
                    // series, 7] give dexter/series.
                    String resource = requestUri.getPathSegments().get(1);
                    Uri defaultDatasourceUri =
                            UriHelper.buildDataUri("dexter", resource);
                    ratingRequestUris.add(defaultDatasourceUri.toString());
                }
            } catch (DataException err) {
                // The rating keeps its pending status for a later attempt.
                Log.e(TAG, "Unable to update rating for " + newRating.getEntityId(), err);
            }
        }
        // The URIs of the successful ratings, plus their default datasource URIs.
        return ratingRequestUris;
    }

    /** Returns a dataitem holding the single rating as a child, or no children if not rated */
    public DataItem getSingleRating(String focusContentId, DataItemRequest request) {
        // Looked up by entity id only.
        RatingItem rating = mRatingsDatabase.findRating(focusContentId);
        DataItem dataItem[] = null;

        // If there exists an entry, wrap it as an array with a DataItem
        if (rating != null) {
            // The single type-7 child carries the id and value.
            HashMap<String, String> metadata = Maps.newHashMap();
            metadata.put("id", rating.getEntityId());
            metadata.put("user_rating", Integer.toString(rating.getValue()));

            dataItem = new DataItem[] {
                new DataItem(7,
                "ratings", request.mUri, null, metadata)
            };
        }

        // The parent is type 1, with null children when unrated.
        return new DataItem(1, "ratings",
                request.mUri, dataItem, request.mParams);
    }


    /**
     * Formats a plural "episode count" string; a null count gives null.
     */
    private String getEpisodeCountString(Integer episodeCount) {
        if (episodeCount != null) {
            Resources resources = mContext.getResources();

            // Plural rules pick the resource variant for the count.
            String episodeCountString = resources.getQuantityString(R.plurals.episode_count,
                    episodeCount.intValue());

            // The count is formatted into the chosen variant.
            return String.format(episodeCountString, episodeCount);
        }
        return null;
    }

    /**
     * Saves or unsaves an item: type 4 locally per user, other types on the backend.
     */
    public void setSavedState(final AuthenticationToken authToken,
            DataItem item, int type, boolean saved) {
        String id = item.getMetadataString("id");
        // Channels are saved locally, not on the backend.
        if (type == 4) {
            // Reads the current local state first.
            boolean saveState = mSavedEntities.isSaved(authToken.getUsername(), id);
            // Writes only when the state actually changes.
            if (saveState != saved) {
                mSavedEntities.markSaved(authToken.getUsername(), id, type, saved);
            }
        } else {
            try {
                // A backend failure is logged, not thrown.
                mBackend.updateSavedState(authToken, id, saved);
            } catch (DataException e) {
                Log.e(TAG, "Problem marking entity as saved");
            }
        }
    }

    /**
     * Writes the saved state into the item's "saved_state"; failures and ambiguous responses give
     * false.
     */
    public void getSavedState(
            final AuthenticationToken authToken, DataItem item, int type) {
        String id = item.getMetadataString("id");
        boolean saveState = false;
        // Channels read their local state.
        if (type == 4) {
            saveState = mSavedEntities.isSaved(authToken.getUsername(), id);
        } else {
            try {
                // false asks for less than full details.
                TvApiResponse response =
                        mBackend.singleEntityRequest(authToken, id, type, false);
                // Only a response with exactly one result is trusted.
                if (response != null && response.getTvResultCount() == 1) {
                    TvApiResult tvResult = response.getTvResult(0);
                    Content content = null;
                    // Program content is preferred over series content.
                    if (tvResult.hasProgram()) {
                        content = tvResult.getProgram().getContent();
                    } else if (tvResult.hasSeries()) {
                        content = tvResult.getSeries().getContent();
                    }
                    if (content != null) {
                        saveState = content.hasContentSave();
                    }
                }
            } catch (DataException e) {
                Log.e(TAG, "Problem receiving saved state from the backend.");
            }
        }
        // The key is always written, as "true" or "false".
        item.getMetadata().put("saved_state", Boolean.toString(saveState));
    }

    /*********************** CHANNELS ********************/

    /**
     * Dexter implementation to generate the list of available channels, place them on the local db
     */
    public synchronized DataItem getChannelsDataItems(final AuthenticationToken authToken,
            final DataItemRequest request) throws DataException {
        // Refreshes the stored lineup first. Both methods are synchronized on this object, so
        // concurrent channel loads run one at a time.
        updateChannelsList(authToken);
        // Copies the stored channels into a new list.
        List<DataItem> channelsList = Lists.newArrayList(mSavedEntities.getChannels());
        DataItem[] channelsArray = channelsList.toArray(new DataItem[0]);
        HashMap<String, String> metadata = Maps.newHashMap();
        // Type 1 parent with the request URI and empty metadata.
        return new DataItem(
                1, "channels",
                request.mUri, channelsArray, metadata);
    }

    /**
     * Returns the movies and series to rate in the rating game
     */
    public DataItem getItemsForRatingGame(
            final AuthenticationToken authToken, final DataItemRequest request)
            throws DataException {
        // Create a new params object that won't contain movie_limit or series_limit; values
        // are parsed as integers.
        Map<String, Integer> mutatedParams = Maps.newHashMap();
        // Every other parameter must be numeric, because Integer.valueOf throws
        // NumberFormatException otherwise.
        for (Map.Entry<String, String> param : request.mParams.entrySet()) {
            final String key = param.getKey();
            // The two per-kind limit keys are excluded from the shared parameters.
            if (!"movie_limit".equals(key)
                    && !"series_limit".equals(key)) {
                // Parsed as Integer for the backend call.
                mutatedParams.put(key, Integer.valueOf(param.getValue()));
            }
        }

        // Extract individual limits for movies and series
        String movieLimiteString = request.mParams.get("movie_limit");
        // A missing limit means -1, no limit.
        String seriesLimitString = request.mParams.get("series_limit");
        // Parsed with parseInt, which throws for non-numeric values.
        int movieLimit = movieLimiteString != null ?
                Integer.parseInt(movieLimiteString) : -1;
        int seriesLimit = seriesLimitString != null ?
                Integer.parseInt(seriesLimitString) : -1;

        List<DataItem> items = new ArrayList<DataItem>();
        // Movies are fetched first and listed first.
        TvApiResponse tvApiResponseMovies = mBackend.getItemsForRatingGame(
                        authToken, 1, mutatedParams, movieLimit);
        // Request type 1 keeps only program results.
        DataItem moviesDataItem = extractOnlineDataItems(
                request, tvApiResponseMovies, 1, null);
        // The per-kind shelf is flattened; only its children are kept.
        items.addAll(Arrays.asList(moviesDataItem.getChildren()));

        // Series follow the movies.
        TvApiResponse tvApiResponseSeries = mBackend.getItemsForRatingGame(
                        authToken, 2, mutatedParams, seriesLimit);
        DataItem seriesDataItem = extractOnlineDataItems(
                request, tvApiResponseSeries, 2, null);
        items.addAll(Arrays.asList(seriesDataItem.getChildren()));

        // The parent is titled "titles" and uses the request parameters as metadata.
        return new DataItem(
                1, "titles", request.mUri,
                items.toArray(new DataItem[items.size()]), request.mParams);
    }

    /** Registers the device with the backend */
    public void registerDevice(
            final AuthenticationToken authToken, String deviceName, String deviceType
            ) throws DataException {
        // Without a token, registration is skipped with an info log.
        if (authToken != null) {
            mBackend.registerDevice(authToken, deviceName, deviceType);
        } else {
            Log.i(TAG, "Skipping device registration - no account set");
        }
    }

    /** Unregisters the device from the backend */
    public void unregisterDevice(
            final AuthenticationToken authToken, String deviceName) throws DataException {
        // Same token rule as registration.
        if (authToken != null) {
            mBackend.unregisterDevice(authToken, deviceName);
        } else {
            Log.i(TAG, "Skipping device unregistration - no account set");
        }
    }

    /*****************************PRIVATE METHODS******************************/

    /**
     * Returns the on demand genre groups ordered by weight, heaviest first.
     */
    private Common.OnDemandGenreGroup[] getOrderGenreGroup() {
        // values() returns a new array on each call, so sorting it here affects no other caller.
        Common.OnDemandGenreGroup[] categories = Common.OnDemandGenreGroup.values();
        // The comparator puts weight-1 groups first and keeps enum order otherwise.
        Arrays.sort(categories, mOnDemandGenreGroupComparator);
        return categories;
    }

    /**
     * Stores the device's channels from the backend lineup and removes saved channels
     * that are no longer assigned to the device.
     */
    private synchronized void updateChannelsList(final AuthenticationToken authToken)
            throws DataException {
        // Fetches the lineup for the device, stores the channels assigned to it, and removes
        // stored channels that are no longer assigned.
        SearchProto.LineupResponse response;
        try {
            // A DataException is logged and rethrown to the caller.
            response = mBackend.lineupRequest(authToken);
        } catch (DataException e){
            Log.e(TAG, "Got exception when requesting channel list");
            // Rethrown unchanged after logging.
            throw e;
        }
        // A null response leaves the stored channels untouched.
        if (response == null) {
            Log.w(TAG, "Lineup request to the backend failed");
            return;
        }
        // Created per call from the context.
        DeviceSettingsResolver deviceSettingsResolver = new DeviceSettingsResolver(mContext);

        // Store channel list from back end via request
        Set<String> assignedChannels = Sets.newHashSet();
        // Assigned channel ids from the device settings; only these are kept.
        assignedChannels.addAll(deviceSettingsResolver.getDeviceSettings().getChannelList());

        // Every lineup is scanned, so a channel in several lineups is stored several times.
        for (SearchProto.LineupInfo lineupInfo : response.getLineupList()) {
            for (SearchProto.ChannelInfo info : lineupInfo.getChannelList()) {
                // Unassigned channels are skipped.
                if (!assignedChannels.contains(info.getChannelId())) {
                    continue;
                }
                // Built with the lineup variant, without logo or quality.
                DataItem dataitem = extractChannelDataItem(info);
                // Stores the channel item.
                mSavedEntities.storeChannel(dataitem);
            }
        }
        // Removal goes through the iterator so the collection is not changed during iteration.
        Iterator<DataItem> iterator = mSavedEntities.getChannels().iterator();
        List<String> removedChannels = Lists.newArrayList();
        while (iterator.hasNext()) {
            String channelNumber = getChannelDataItem(iterator.next())
                    .getMetadataString("channelnumber");
            // Stored channels whose number is not assigned are removed.
            if (!assignedChannels.contains(channelNumber)) {
                removedChannels.add(channelNumber);
                // Only the listed channel numbers are logged afterwards.
                iterator.remove();
            }
        }
        if (!removedChannels.isEmpty()) {
            Log.d(TAG, "Removed saved channels after updating channel list: " +
                    Joiner.on(",").join(removedChannels));
        }
        // An empty store after the update is logged as a warning.
        if (mSavedEntities.getChannels().size() == 0) {
            Log.w(TAG, "No channels retrieved from the backend");
        }
    }

    /**
     * Runs the callable on a new thread and returns a future holding its result or exception.
     * Every call starts its own thread, with no pooling.
     */
    private ValueFuture<DataItem> queryAsynchronously(final Callable<DataItem> query) {
        // Completed exactly once, by set or setException.
        final ValueFuture<DataItem> future = ValueFuture.create();

        // An unnamed one-off thread.
        Thread thread = new Thread() {
            @Override public void run() {
                try {
                    // A checked DataException thrown by the query is stored and later surfaces
                    // from get() as ExecutionException.
                    future.set(query.call());
                } catch (Exception e) {
                    // Any Exception, including runtime ones, completes the future.
                    future.setException(e);
                }

            }};
        // Returns at once; callers block on get().
        thread.start();
        return future;
    }

    /** Returns a list of all the On Demand Providers in a given country. */
    public DataItem getOnDemandProviders(Uri queryUri) {
        // Stays null when the request fails, so the parent then has no children.
        DataItem[] providerDataItems = null;
        // Providers are requested for the default locale's country only.
        ImmutableList<String> countryCodes = ImmutableList.of(Locale.getDefault().getCountry());
        List<OnDemandProvider> providers = null;
        try {
            // An IOException is logged and produces the empty parent.
            providers = mHouseApi.getOnDemandProviders(countryCodes);
        } catch (IOException e) {
            // Only the exception message is logged.
            Log.e(TAG, "Problem making a backend request to get the list of providers: "
                    + e.getMessage());
        }

        // Each provider becomes one type-15 item.
        if (providers != null) {
            providerDataItems = new DataItem[providers.size()];
            int i = 0;
            for (OnDemandProvider provider : providers) {
                Map<String, String> metadata = Maps.newHashMap();
                metadata.put("id", provider.getId());

                // Offer types are joined with "|". For example, [A, B] gives "A|B".
                StringBuilder offerTypes = new StringBuilder();
                for (OnDemandProvider.OfferTypeDetails type : provider.getOfferTypeDetails()) {
                    // The separator goes only between entries.
                    if (offerTypes.length() > 0) {
                        offerTypes.append("|");
                    }
                    offerTypes.append(type.getOfferType());
                }
                // An empty string when the provider has no offer types.
                metadata.put("on_demand_provider_offer_type",
                        offerTypes.toString());
                // The image is chosen by HouseApiHelper from the display images.
                metadata.put("turl",
                        HouseApiHelper.extractImage(provider.getDisplayDetails().getImageInfos()));
                OnDemandProvider.AvailabilityRestriction restriction =
                        provider.getAvailabilityRestriction();
                // The set-top flag is written only when the hardware restriction says it is
                // required.
                if (restriction != null && restriction.getHardwareRestriction() != null
                        && restriction.getHardwareRestriction().getRequiresSetTopBox()) {
                    metadata.put("on_demand_provider_requires_settop",
                            Boolean.toString(true));
                }
                // The item URI uses the tvandmovies scheme with the provider id in the
                // ondemandprovider path.
                String itemUriStr = "tvandmovies://com.google.tv.tvandmovies/entity/ondemandprovider/"
                        + provider.getId();
                // Titled with the provider's display name.
                DataItem providerItem = new DataItem(
                        15,
                        provider.getDisplayDetails().getDisplayName(),
                        Uri.parse(itemUriStr),
                        null,
                        metadata);
                providerDataItems[i] = providerItem;
                i++;
            }
        }

        Map<String, String> rootMetadata = Maps.newHashMap();
        return new DataItem(
                1,
                "On Demand Providers",
                queryUri,
                providerDataItems,
                rootMetadata);
    }

    /**
     * Serves YouTube URIs. A channel URI returns a paged list of its feeds and playlists plus a
     * default feed URI. A channel-feed or query URI returns its clips. Other YouTube URIs throw
     * BadRequestException, and non-YouTube URIs return null.
     */
    public DataItem getYouTubeChannel(AuthenticationToken authToken, Uri uri)
            throws BadRequestException {
        // Non-YouTube URIs are not handled.
        if (!UriHelper.isYouTube(uri)) {
            return null;
        }

        // Channel URIs page over feeds with start-index and max-results.
        if (UriHelper.isYouTubeChannel(uri)) {
            String startIndexStr = uri.getQueryParameter("start-index");
            String maxResultsStr = uri.getQueryParameter("max-results");
            // start-index defaults to 1 and is compared with 1-based feed positions.
            int startIndex = startIndexStr != null ? Integer.parseInt(startIndexStr) : 1;
            // max-results defaults to 5.
            int maxResults = maxResultsStr != null ? Integer.parseInt(maxResultsStr) : 5;

            // This URI represents a channel in a row data item
            String channelId = UriHelper.getYouTubeChannel(uri);
            // Built from the channel id taken from the URI.
            YouTubeApi.Channel channel = new YouTubeApi.Channel(channelId);

            // XML parse failures while updating the channel return null.
            try {
                channel.update(mYouTubeApi);
            } catch (ParserConfigurationException e) {
                Log.e(TAG, "Problem parsing XML for channel: " + channelId);
                e.printStackTrace();
                return null;
            } catch (SAXException e) {
                Log.e(TAG, "Problem parsing XML for channel: " + channelId);
                e.printStackTrace();
                return null;
            }

            // Extract information from channel feeds
            List<DataItem> feeds = Lists.newLinkedList();
            YouTubeApi.Feed uploadsFeed = null;

            // A channel without feeds returns null.
            if (channel.getFeeds() == null) {
                return null;
            }

            // feedCount counts added feeds; feedPosition counts all feeds seen.
            int feedCount = 0;
            int feedPosition = 0;
            // Every feed is visited, including those outside the page, so the uploads feed can
            // still be found.
            for (YouTubeApi.Feed feed : channel.getFeeds()) {
                // startIndex is compared with the feed's 1-based position, and maxResults with
                // the count of feeds added so far.
                feedPosition++;
                // For example, start 2 and max 2 over feeds 1 to 4 try feeds 2 and 3. A feed that
                // fails to update does not count, so feed 4 is then tried.
                if (feedPosition >= startIndex && feedCount < maxResults) {
                    boolean isUpdated = false;
                    try {
                        // Only feeds that update successfully are added.
                        isUpdated = feed.update(mYouTubeApi);
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    }
                    // A failed update leaves the feed out of the page.
                    if (isUpdated) {
                        feeds.add(feed.convertToDataItem());
                        feedCount++;
                    }
                }
                // Matches any feed whose URL contains "uploads"; the last such feed wins.
                if (feed.getUrl().contains("uploads")) {
                    uploadsFeed = feed;
                }
            }

            // Find the channel's playlists
            YouTubeApi.Playlists playlists = channel.getPlaylists();
            // Playlists fill whatever space the feeds left.
            if (maxResults > feeds.size()) {
                // Re-calculate start and max-results to obtain the playlist items
                int playlistStartIndex = Math.max(1, startIndex - feedCount);
                // For example, max 5 with 3 feeds asks for 2 playlists, starting at max(1, 1 - 3)
                // = 1.
                int playlistMaxResults = maxResults - feeds.size();
                // Other query parameters of the URI are passed through.
                Map<String, String> params = UriHelper.getParameters(uri);
                params.put("start-index", String.valueOf(playlistStartIndex));
                params.put("max-results", String.valueOf(playlistMaxResults));
                try {
                    // Playlist feeds are appended after the channel feeds.
                    List<YouTubeApi.Feed> playlistFeeds = playlists.getFeeds(mYouTubeApi, params);
                    for (YouTubeApi.Feed playlistFeed : playlistFeeds) {
                        feeds.add(playlistFeed.convertToDataItem());
                        // The first playlist feed becomes the default when no uploads feed was
                        // found.
                        if (uploadsFeed == null) {
                            uploadsFeed = playlistFeed;
                        }
                    }
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                }
            } else {
                // We're not interested in parsing playlists, but let's still try to get a
                // default feed if we don't have anything else
                try {
                    // Asks for one playlist feed only, as a default candidate.
                    Map<String, String> params = Maps.newHashMap();
                    params.put("max-results", String.valueOf(1));
                    // The result is used only for the default feed.
                    List<YouTubeApi.Feed> playlistFeed = playlists.getFeeds(mYouTubeApi, params);
                    // An uploads feed found earlier is kept.
                    if (uploadsFeed == null) {
                        for (YouTubeApi.Feed feed : playlistFeed) {
                            uploadsFeed = feed;
                        }
                    }
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                }
            }

            // The channel item wraps the collected feeds and playlists.
            DataItem dataItem = channel.convertToDataItem(feeds, playlists);

            // Add default feed uri as metadata
            if (uploadsFeed != null) {
                // Updates a default feed that has no id yet, because its id builds the URI below.
                if (uploadsFeed.getId() == null) {
                    try {
                        uploadsFeed.update(mYouTubeApi);
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    }
                }
                // Without an id, no default feed URI is written.
                if (uploadsFeed.getId() != null) {
                    Uri defaultFeedUri = UriHelper.buildDataUri("dexter",
                            "youtube", channel.getId(), uploadsFeed.getId());
                    // The URI is dexter/youtube/<channel id>/<feed id>.
                    dataItem.getMetadata().put("youtube_default_feed",
                            defaultFeedUri.toString());
                }
            }

            // Returns the channel item, with the default feed metadata when it was found.
            return dataItem;

        } else {
            // Feed URIs and query URIs are the only other forms accepted.
            boolean derivedUri = UriHelper.isYouTubeChannelFeed(uri);
            boolean queryUri = UriHelper.isYouTubeQuery(uri);

            // Any other YouTube URI is rejected.
            if (!(derivedUri || queryUri)) {
                throw new BadRequestException("Request not handled");
            }
            YouTubeApi.Feed feed = null;

            // Defaults for the clip request.
            Map<String, String> params = Maps.newHashMap();
            // max-results defaults to 5 clips.
            params.put("max-results", String.valueOf(5));

            // The query check comes first when a URI matches both forms.
            if (queryUri) {
                // This URI represents an item in a queried data item
                String query = uri.getQueryParameter("q");
                // An empty "q" is rejected.
                if (query == null || query.isEmpty()) {
                    throw new BadRequestException("Empty query string");
                }
                // Built without the query text.
                feed = YouTubeApi.Feed.fromQuery();
            } else if (derivedUri) {
                // This URI represents a feed of a channel
                String feedId = UriHelper.getYouTubeChannelFeed(uri);
                // An empty feed id is rejected.
                if (feedId == null || feedId.isEmpty()) {
                    throw new BadRequestException("Empty feed id string");
                }
                // The feed is identified by its id.
                feed = YouTubeApi.Feed.fromId(feedId);
            } else {
                throw new BadRequestException("Should either request an existing feed or query");
            }

            // An empty list is kept when parsing fails part way.
            List<DataItem> clips = null;
            try {
                clips = Lists.newArrayList();
                // The defaults are combined with the URI's own parameters.
                for (YouTubeApi.Clip clip : feed.getClips(
                        mYouTubeApi, UriHelper.getParameters(uri, params))) {
                    // Only clips with a null state are listed.
                    if (clip.getState() == null) {
                        clips.add(clip.convertToDataItem());
                    }
                }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }

            // A feed that never received an id returns null, even when clips were read.
            if (feed.getId() == null) {
                return null;
            }

            // Wraps the clips in the feed's item.
            return feed.convertToDataItem(clips);
        }
    }

    /**
     * Map key for one search result group. The name is not stored. There is no equals or hashCode,
     * so keys compare by identity and two groups with the same id stay separate.
     */
    private static class CategoryId {
        String mCategoryId;

        /**
         * The category name argument is accepted but not kept.
         */
        public CategoryId(String categoryId, String categoryName) {
            mCategoryId = categoryId;
        }
    }

    /**
     * Runs a search through the data source and waits for success or error. Each returned group
     * becomes a type-9 shelf titled by its id, and all shelves go under one "Search Results"
     * parent.
     */
    public DataItem getQsbQuery(AuthenticationToken authToken, Uri queryUri) {
        // Filled from onGroupList; HashMap iteration order decides the shelf order.
        final Map<CategoryId, List<DataItem>> responses = Maps.newHashMap();
        // get() below blocks until onSuccess or onError completes it.
        final ValueFuture<Boolean> success = ValueFuture.create();

        // Run the query using the data source and add the responses to the map above
        DataResponseHandlerInterface handler = new DataResponseHandlerInterface() {
            // Success completes the future with true, letting the collected groups be read.
            @Override
            public void onSuccess() {
                success.set(true);
            }

            @Override
            public void onSuggestion(List<QuerySuggestion> suggestionList) {
            }

            @Override
            public void onGroupList(String id, String title, List<DataItem> resultItems) {
                // Each group is stored under a new key, so repeated ids do not overwrite each
                // other.
                responses.put(new CategoryId(id, title), resultItems);
            }

            @Override
            public void onOneBox(String id, String title, DataItem resultItem) {
                // One-box results are logged and dropped.
                Log.e(TAG, "One box not handled");
            }

            @Override
            public int mapDataItemType(DataSourceInterface.SearchResultType resultType) {
                // Movies map to movie covers; series and episodes both map to series covers.
                int itemType;
                // Clips 18, live TV 14, movies 7, series and episodes 8, YouTube channels 16;
                // anything else 0.
                switch (resultType) {
                    case CLIP:
                        itemType = 18;
                        break;
                    case LIVE_TV:
                        itemType = 14;
                        break;
                    case MOVIE:
                        itemType = 7;
                        break;
                    case SERIES:
                        itemType = 8;
                        break;
                    case EPISODE:
                        itemType = 8;
                        break;
                    case YOUTUBE_CHANNEL:
                        itemType = 16;
                        break;
                    default:
                        itemType = 0;
                        break;
                }
                return itemType;
            }

            // An error completes the future with false, which leaves the results empty.
            @Override
            public void onError() {
                success.set(false);
            }
        };
        // The query text is taken from the query URI.
        String query = UriHelper.getQsbQueryString(queryUri);
        Log.d(TAG, "Perform a query using: " + query);
        // Results arrive through the handler, so no return value is read here.
        mSearchDataSource.query(query, handler);

        // Stays empty when the search reported an error.
        List<DataItem> results = Lists.newArrayList();
        try {
            // Blocks the calling thread until the handler completes the future.
            Boolean result = success.get();
            // false gives a parent with no shelves.
            if (result) {
                // Each group becomes one shelf.
                for (CategoryId categoryId : responses.keySet()) {
                    HashMap<String, String> metadata = Maps.newHashMap();
                    List<DataItem> items = responses.get(categoryId);
                    // DATAITEM_ARRAY serves as the typed array argument to toArray.
                    DataItem[] itemArray =  items.toArray(DataItem.DATAITEM_ARRAY);
                    DataItem item = new DataItem(9, categoryId.mCategoryId,
                            queryUri, itemArray, metadata);
                    results.add(item);
                }
            }
        } catch (InterruptedException e) {
            // An interrupted wait returns null.
            Log.w(TAG, "Problem retrieving QSB responses.");
            return null;
        } catch (ExecutionException e) {
            // An execution failure also returns null.
            Log.w(TAG, "Problem retrieving QSB responses.");
            return null;
        }

        HashMap<String, String> metadata = Maps.newHashMap();
        // The parent holds one shelf per group, possibly none.
        DataItem[] itemArray =  results.toArray(DataItem.DATAITEM_ARRAY);
        return new DataItem(9, "Search Results", queryUri, itemArray, metadata);
    }

    /**
     * Null when the response has no id; extractIdTitleType then skips the key.
     */
    private static String getResponseId(TvApiResponse response) {
        return !response.hasResponseId() ? null : response.getResponseId();
    }

    /**
     * Joins the experiment ids with commas. For example, [3, 7] gives "3,7". An empty list gives
     * null.
     */
    private String getExperiments(TvApiResponse response) {
        return response.getExperimentIdsCount() <= 0 ?
                null : Joiner.on(",").join(response.getExperimentIdsList());
    }

    /**
     * Builds a type-20 person item with name, gender, birth date and image. A failed or empty
     * lookup gives null.
     */
    public DataItem getPersonEntity(String personId) {
        Person person = null;
        try {
            // An IOException returns null without logging.
            person = mHouseApi.getPerson(personId);
        } catch (IOException e) {
            // The person could not be retrieved.
            return null;
        }
        // A null person also gives null.
        if (person == null) {
            // The api call returned a null object.
            return null;
        }

        // Extract the metadata we're interested in from the person object.
        String name = person.getNames().get(0);
        // The URI is dexter/person_entity/<person id>.
        Uri uri = UriHelper.buildDataUri("dexter", "person_entity", personId);
        HashMap<String, String> metadata = Maps.newHashMap();
        metadata.put("id", personId);
        metadata.put("it", name);
        // The gender is stored as given by the API.
        metadata.put("person_gender", person.getGender());
        // The birth date stays in UTC seconds.
        if (person.getBirthDateUtcSec() != null) {
            metadata.put("person_birthdate",
                    Integer.toString(person.getBirthDateUtcSec()));
        }
        // The image is chosen by HouseApiHelper from the person's images.
        metadata.put("turl", HouseApiHelper.extractImage(person.getImageInfos()));

        // The first name in the list is both the title and the "it" value.
        return new DataItem(20, name, uri, null, metadata);
    }
}
