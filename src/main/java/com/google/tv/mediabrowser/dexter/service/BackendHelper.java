/*
 * Builds protocol-buffer requests for recommendations, search, related content, entity lookups, TV
 * schedules and lineups, ratings, views, saved items, device registration and client logs. Each
 * request goes through one of a set of backend requesters, all created in the constructor around a
 * single shared HTTP proxy. Public methods fill a builder from their arguments, treating -1 as
 * "leave unset" for limits and genres. They then either pass it to dataRequest, which signs the
 * call only when a token is given and rejects null or error-coded responses, or call a requester
 * directly with a token and check the returned status with throwStatusErrors. Every caught
 * BackendException goes to handleBackendException, which rethrows it as a DataException subtype
 * chosen by its cause. multipleEntitiesRequest alone uses the fixed thread pool to run lookups in
 * parallel into a caller-supplied map.
 */
package com.google.tv.mediabrowser.dexter.service;

import android.content.Context;
import android.util.Log;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.protobuf.MessageLite;
import com.google.tv.alf.config.AlfEnvironment;
import com.google.tv.alf.data.EntityTypes.ContentRating;
import com.google.tv.alf.data.exception.AuthFailedException;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.data.exception.DataNotFoundException;
import com.google.tv.alf.data.exception.ErrorInResponseException;
import com.google.tv.alf.data.exception.HttpAuthException;
import com.google.tv.alf.data.exception.HttpExecutionException;
import com.google.tv.alf.data.exception.HttpInterruptedException;
import com.google.tv.alf.data.exception.HttpRuntimeException;
import com.google.tv.alf.data.exception.HttpSocketException;
import com.google.tv.alf.data.exception.HttpTimeoutException;
import com.google.tv.alf.data.exception.HttpUnknownException;
import com.google.tv.alf.data.exception.MissingAuthTokenException;
import com.google.tv.frontend.api.SearchProto;
import com.google.tv.frontend.api.SearchProto.LineupResponse;
import com.google.tv.mediabrowser.service.AuthenticationToken;
import com.google.tv.requestutil.AuthenticationIOException;
import com.google.tv.requestutil.HttpProxyImpl;
import com.google.tv.requestutil.IHttpProxy;
import com.google.tv.tvsearch.Environment;
import com.google.tv.tvsearch.api.BackendException;
import com.google.tv.tvsearch.api.BackendRequester;
import com.google.tv.tvsearch.api.IBackendRequester;
import com.google.tv.tvsearch.proto.ApiRequests;
import com.google.tv.tvsearch.proto.ApiRequests.DeviceSettings;
import com.google.tv.tvsearch.proto.ApiRequests.RecommendationRequest;
import com.google.tv.tvsearch.proto.ApiRequests.RelatedContentRequest;
import com.google.tv.tvsearch.proto.ApiRequests.TimeFilter;
import com.google.tv.tvsearch.proto.ApiRequests.TvLookupRequest;
import com.google.tv.tvsearch.proto.ApiRequests.TvLookupRequest.AuxiliaryInfoType;
import com.google.tv.tvsearch.proto.ApiRequests.TvLookupRequest.EntityType;
import com.google.tv.tvsearch.proto.ApiRequests.TvScheduleRequest;
import com.google.tv.tvsearch.proto.ApiRequests.TvSearchRequest;
import com.google.tv.tvsearch.proto.ApiRequests.TvSearchRequest.ResultType;
import com.google.tv.tvsearch.proto.ApiRequests.TvSearchRequest.SearchType;
import com.google.tv.tvsearch.proto.ApiResponse.ErrorCode;
import com.google.tv.tvsearch.proto.ApiResponse.ResponseStatus;
import com.google.tv.tvsearch.proto.ApiResponse.TvApiResponse;
import com.google.tv.tvsearch.proto.Chuck;
import com.google.tv.tvsearch.proto.Chuck.AddViewRequest.ClientType;
import com.google.tv.tvsearch.proto.Chuck.GetMoreProgramsToRateRequest.SessionItem;
import com.google.tv.tvsearch.proto.Chuck.HistoryRequest;
import com.google.tv.tvsearch.proto.Chuck.SaveItemRequest.OperationType;
import com.google.tv.tvsearch.proto.Chuck.UpdateRatingRequest;
import com.google.tv.tvsearch.proto.Common.ChuckRatingMode;
import com.google.tv.tvsearch.proto.Common.ContentSave;
import com.google.tv.tvsearch.proto.Common.ContentType;
import com.google.tv.tvsearch.proto.Common.ContentView;
import com.google.tv.tvsearch.proto.Common.CostFilter;
import com.google.tv.tvsearch.proto.Common.FilterOptions;
import com.google.tv.tvsearch.proto.Common.UserRating;
import com.google.tv.tvsearch.proto.Common.VideoQualityFilter;
import com.google.tv.tvsearch.proto.LoggingApi.ClientAppLogBatchRequest;
import com.google.tv.tvsearch.proto.StorageApi;
import com.google.tv.tvsearch.proto.StorageApi.DeleteDeviceInfoRequest;
import com.google.tv.tvsearch.proto.StorageApi.DeviceInfo;
import com.google.tv.tvsearch.proto.StorageApi.RegisterDeviceInfoRequest;

import java.net.SocketException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Class containing helper methods for executing backend requests.
 */
public class BackendHelper {
  private static final String TAG = BackendHelper.class.getSimpleName();

  /**
   * Each requester is typed by its request/response pair; the recommendation requester is shared
   * by moviesRequest, seriesRequest and ratingGameRecommendedRequest.
   */
  private final IBackendRequester<RecommendationRequest, TvApiResponse> mRecommendationRequester;
  private final IBackendRequester<RelatedContentRequest, TvApiResponse> mRelatedRequester;
  private final IBackendRequester<TvSearchRequest, TvApiResponse> mSearchRequester;
  private final IBackendRequester<TvLookupRequest, TvApiResponse> mLookupRequester;
  private final IBackendRequester<TvScheduleRequest, TvApiResponse> mLiveTvRequester;
  /**
   * Unlike the other schedule requester, this one returns a LineupResponse rather than a
   * TvApiResponse, so its results cannot go through dataRequest.
   */
  private final IBackendRequester<ApiRequests.TvScheduleRequest, SearchProto.LineupResponse>
      mLineupInfoRequester;

  /**
   * These Chuck requesters, apart from the rating game one, are only ever called signed, so their
   * methods reject a null token before sending.
   */
  private final IBackendRequester<Chuck.UpdateRatingRequest, ResponseStatus>
      mUpdateRatingRequester;
  private final IBackendRequester<Chuck.HistoryRequest, TvApiResponse> mRatingHistoryRequester;
  private final IBackendRequester<Chuck.AddViewRequest, ResponseStatus> mAddViewRequester;
  private final IBackendRequester<Chuck.SaveItemRequest, ResponseStatus> mSaveItemRequester;
  private final IBackendRequester<Chuck.GetMoreProgramsToRateRequest, TvApiResponse>
      mRatingGameRequester;

  /**
   * Register and delete device requests go out signed, but a null status from either is only
   * logged (throwOnNull is false).
   */
  private final IBackendRequester<StorageApi.RegisterDeviceInfoRequest, ResponseStatus>
      mDeviceSettingsRequester;
  private final IBackendRequester<StorageApi.DeleteDeviceInfoRequest, ResponseStatus>
      mDeviceSettingsDeleteRequester;

  private final IBackendRequester<ClientAppLogBatchRequest, ResponseStatus>
      mClientAppLogBatchRequester;

  /**
   * Fixed-size pool used only by multipleEntitiesRequest; its threads are shared by all calls to
   * that method on this instance.
   */
  private final ExecutorService mThreadPool;

  /**
   * Public constructor. Builds the BackendHelper with a pool of seven child threads.
   */
  public BackendHelper(Context context) {
    this(context, 7);
  }

  /**
   * Builds the environment from the context and delegates, so tests can inject their own
   * Environment through the package-private constructor instead.
   */
  public BackendHelper(Context context, int maxThreadCount) {
    this(context, new AlfEnvironment(context), maxThreadCount);
  }

  /**
   * Executors.newFixedThreadPool throws IllegalArgumentException when maxThreadCount is zero or
   * negative, so callers must pass at least 1.
   */
  @VisibleForTesting
  BackendHelper(Context context, Environment env, int maxThreadCount) {
    // One proxy instance, configured not to follow redirects, is handed to every requester below,
    // so they all share its settings.
    IHttpProxy httpProxy = HttpProxyImpl.getHttpProxyWithNoRedirects(20000);

    mLookupRequester = BackendRequester.newLookupRequester(context, env, httpProxy);
    mRecommendationRequester = BackendRequester.newRecommendationRequester(context, env, httpProxy);
    mRelatedRequester = BackendRequester.newRelatedRequester(context, env, httpProxy);
    mLiveTvRequester = BackendRequester.newScheduleRequester(context, env, httpProxy);
    mUpdateRatingRequester = BackendRequester.newChuckUpdateRatingRequester(
        context, env, httpProxy);
    mRatingHistoryRequester = BackendRequester.newChuckHistoryRequester(
        context, env, httpProxy);
    mAddViewRequester = BackendRequester.newChuckAddViewRequester(context, env, httpProxy);
    mSaveItemRequester = BackendRequester.newChuckSaveItemRequester(context, env, httpProxy);
    mSearchRequester = BackendRequester.newSearchRequester(context, env, httpProxy);
    mRatingGameRequester =
        BackendRequester.newChuckRatingGameRequester(context, env, httpProxy);
    mDeviceSettingsRequester = BackendRequester.newDeviceInfoRegistrator(context, env, httpProxy);
    mDeviceSettingsDeleteRequester =
        BackendRequester.newDeviceInfoDeleter(context, env, httpProxy);
    mLineupInfoRequester = BackendRequester.newLineupInfoRequest(context, env, httpProxy);

    mClientAppLogBatchRequester = BackendRequester.newClientAppLogBatch(
        context, env, httpProxy);

    mThreadPool = Executors.newFixedThreadPool(maxThreadCount);
  }

  /**
   * Synchronous method to execute a backend request. Runs the request on a
   * signed/unsigned basis based on the passed-in token. Throws DataException on errors.
   */
  private <T extends MessageLite> TvApiResponse dataRequest(AuthenticationToken authToken,
      IBackendRequester<T, TvApiResponse> requester, T request, String requestInfo)
          throws DataException {
    // Stays null only if the requester itself returned null; a BackendException never leaves it
    // null, because handleBackendException always throws.
    TvApiResponse response = null;

    try {
      // A non-null token selects the signed path using the token's string; a null token sends the
      // same request unsigned.
      if (authToken != null) {
        response = requester.executeSignedBackendRequest(request, authToken.getToken());
      } else {
        response = requester.executeBackendRequest(request);
      }
    } catch (BackendException backendEx) {
      // Translate from Backend Exception to Http Exception.
      handleBackendException(backendEx);
    }

    // A non-zero error code is always mapped to ErrorInResponseException here, even for auth
    // codes; throwStatusErrors is the method that maps those to auth-specific exceptions.
    if ((response != null) && response.hasResponseStatus()) {
      // If we received an error in the response status, throw an error.
      ResponseStatus status = response.getResponseStatus();
      if (status.getErrorCode() != 0) {
        throw new ErrorInResponseException("Error in TvApiResponse",
            status.getErrorCode(), status.getErrorDescription());
      }
    } else if (response == null) {
      // A response that exists but has no status is accepted as a success and returned unchanged.
      throw new DataNotFoundException("Null response");
    }

    // Reaching here means the response is non-null and either has no status or has error code 0.
    return response;
  }

  /**
   * Maps the cause's type to an Http*Exception subtype, testing in the order shown so the first
   * matching branch wins. A null cause, or one matching none of the branches, becomes
   * HttpUnknownException. Every branch throws, so this method never returns normally and callers
   * can rely on it to end the failed request. The message, URI and original exception are carried
   * into the new exception.
   */
  private void handleBackendException(BackendException backendEx) throws DataException {
    Throwable cause = backendEx.getCause();
    if (cause instanceof InterruptedException) {
      throw new HttpInterruptedException(backendEx.getMessage(), backendEx.getUri(), backendEx);
    } else if (cause instanceof TimeoutException) {
      throw new HttpTimeoutException(backendEx.getMessage(), backendEx.getUri(), backendEx);
    } else if (cause instanceof ExecutionException) {
      throw new HttpExecutionException(backendEx.getMessage(), backendEx.getUri(), backendEx);
    } else if (cause instanceof RuntimeException) {
      throw new HttpRuntimeException(backendEx.getMessage(), backendEx.getUri(), backendEx);
    } else if (cause instanceof SocketException) {
      throw new HttpSocketException(backendEx.getMessage(), backendEx.getUri(), backendEx);
    } else if (cause instanceof AuthenticationIOException) {
      throw new HttpAuthException(backendEx.getMessage(), backendEx.getUri(), backendEx);
    } else {
      throw new HttpUnknownException(backendEx.getMessage(), backendEx.getUri(), backendEx);
    }
  }


  /**
   * Synchronous method to execute a movies recommendations request. Runs on a signed basis
   * if an authentication token is given; otherwise the request is executed
   * on an unsigned basis.
   */
  public TvApiResponse moviesRequest(AuthenticationToken authToken,
      int moviesGenreId,
      int limit,
      String price,
      String quality
      ) throws DataException {
    // Movie recommendations: the result type is fixed to MOVIE, and the filters below narrow by
    // limit, cost, quality and genre.
    FilterOptions.Builder filterOptions = FilterOptions.newBuilder().addResultType(
        ContentType.MOVIE);
    // A limit of -1 leaves the field unset, so the backend's default applies.
    if (limit != -1) {
      filterOptions.setLimit(limit);
    }

    // Objects.equal is null-safe and case-sensitive, so only the exact string "free" selects FREE;
    // null, "Free" or anything else selects ALL.
    if (Objects.equal("free", price)) {
      filterOptions.setCostFilter(CostFilter.FREE);
    } else {
      filterOptions.setCostFilter(CostFilter.ALL);
    }

    // Likewise, only the exact string "hd" selects HD; every other value, including null, allows
    // both SD and HD.
    if (Objects.equal("hd", quality)) {
      filterOptions.setVideoQualityFilter(VideoQualityFilter.HD);
    } else {
      filterOptions.setVideoQualityFilter(VideoQualityFilter.SD_AND_HD);
    }

    // Genre id -1 means no genre filter; any other value adds exactly one genre.
    if (moviesGenreId != -1) {
      filterOptions.addGenre(moviesGenreId);
    }

    // Titles the user has already rated are excluded from recommendations.
    filterOptions.setExcludeRated(true);

    RecommendationRequest recommendRequest =
        RecommendationRequest.newBuilder().setFilters(filterOptions).buildPartialTyped();

    // The token decides signing, and error-coded or null responses are turned into exceptions by
    // dataRequest.
    return dataRequest(authToken, mRecommendationRequester, recommendRequest, "moviesRequest");
  }


  /**
   * Synchronous method to execute a search request. Runs on a signed basis
   * if an authentication token is given; otherwise the request is executed
   * on an unsigned basis.
   */
  public TvApiResponse searchRequest(AuthenticationToken authToken, String searchQuery,
      ResultType resultType, SearchType searchType) throws DataException {
    // Search results are capped at a fixed 10 per request, and the result type is always set from
    // the argument.
    TvSearchRequest.Builder searchBuilder = TvSearchRequest.newBuilder();
    searchBuilder.setQuery(searchQuery);
    int maxSearchResults = 10;
    searchBuilder.setMaxResults(maxSearchResults);
    searchBuilder.setResultType(resultType);

    // A null searchType leaves the field unset, so the backend's default search type applies.
    if (searchType != null) {
      searchBuilder.setSearchType(searchType);
    }

    return dataRequest(authToken, mSearchRequester, searchBuilder.buildPartialTyped(), "searchRequest");
  }

  /**
   * Synchronous method to fetch the related content of a previously returned
   * TvItem.
   */
  public TvApiResponse relatedRequest(AuthenticationToken authToken, String entityId,
      int limit, String price, String quality,
      ContentType contentType
      )
      throws DataException {
    // The result type comes from the caller, and the limit, price and quality arguments follow the
    // same rules as moviesRequest.
    FilterOptions.Builder filterOptions = FilterOptions.newBuilder().addResultType(
        contentType);
    if (limit != -1) {
      filterOptions.setLimit(limit);
    }

    if (Objects.equal("free", price)) {
      filterOptions.setCostFilter(CostFilter.FREE);
    } else {
      filterOptions.setCostFilter(CostFilter.ALL);
    }

    if (Objects.equal("hd", quality)) {
      filterOptions.setVideoQualityFilter(VideoQualityFilter.HD);
    } else {
      filterOptions.setVideoQualityFilter(VideoQualityFilter.SD_AND_HD);
    }

    // The filters are sent together with the entity id, so related results are also narrowed by
    // the user's rated titles.
    filterOptions.setExcludeRated(true);

    RelatedContentRequest relatedRequest =
        RelatedContentRequest.newBuilder().setEntityId(entityId)
        .setFilters(filterOptions).buildPartialTyped();

    return dataRequest(authToken, mRelatedRequester,
        relatedRequest, "relatedRequest");
  }

  /**
   * Works like moviesRequest, but takes several genres and does not set excludeRated, so rated
   * series may still be returned.
   */
  public TvApiResponse seriesRequest(AuthenticationToken authToken, List<Integer> seriesGenreId,
      int limit,
      String price, String quality
      ) throws DataException {
    FilterOptions.Builder filterOptions = FilterOptions.newBuilder().addResultType(
        ContentType.SERIES);
    if (limit != -1) {
      filterOptions.setLimit(limit);
    }

    if (Objects.equal("free", price)) {
      filterOptions.setCostFilter(CostFilter.FREE);
    } else {
      filterOptions.setCostFilter(CostFilter.ALL);
    }

    if (Objects.equal("hd", quality)) {
      filterOptions.setVideoQualityFilter(VideoQualityFilter.HD);
    } else {
      filterOptions.setVideoQualityFilter(VideoQualityFilter.SD_AND_HD);
    }

    // Every id other than -1 is added as a genre. An empty list adds none, and a null list throws
    // NullPointerException in the loop.
    for (int curGenreId : seriesGenreId) {
      if (curGenreId != -1) {
        filterOptions.addGenre(curGenreId);
      }
    }

    RecommendationRequest recommendRequest =
        RecommendationRequest.newBuilder().setFilters(filterOptions).buildPartialTyped();

    return dataRequest(authToken, mRecommendationRequester, recommendRequest, "seriesRequest");
  }

  /**
   * Sends only excludeRated and an optional limit, with no result type, cost or quality filter, so
   * any content type may come back.
   */
  public TvApiResponse ratingGameRecommendedRequest(AuthenticationToken authToken, int limit)
      throws DataException {
    FilterOptions.Builder filterOptions = FilterOptions.newBuilder().setExcludeRated(true);
    if (limit != -1) {
      filterOptions.setLimit(limit);
    }
    RecommendationRequest recommendRequest =
        RecommendationRequest.newBuilder().setFilters(filterOptions).buildPartialTyped();

    return dataRequest(authToken, mRecommendationRequester,
        recommendRequest, "ratingGameRequest");
  }

  /**
   * Looks up a single id; the token is optional because the request goes through dataRequest.
   */
  public TvApiResponse singleEntityRequest(AuthenticationToken token, String entityId,
      int entityType, boolean includeSourceInfo) throws DataException {
    EntityType backendEntityType = null;
    // Maps the integer type 1, 2 or 3 to MOVIE, SERIES or PROGRAM. Any other value throws
    // IllegalArgumentException before a request is built or sent.
    switch (entityType) {
      case 1:
        backendEntityType = EntityType.MOVIE;
        break;
      case 2:
        backendEntityType = EntityType.SERIES;
        break;
      case 3:
        backendEntityType = EntityType.PROGRAM;
        break;
      default:
        throw new IllegalArgumentException("Unrecognized type: " + entityType);
    }

    TvLookupRequest.Builder lookupRequestBuilder = TvLookupRequest.newBuilder();
    lookupRequestBuilder.setEntityId(entityId);
    lookupRequestBuilder.setIdType(backendEntityType);
    // SOURCES auxiliary info is requested only when asked for; otherwise that field stays unset.
    if (includeSourceInfo) {
      lookupRequestBuilder.setAuxiliaryInfoType(AuxiliaryInfoType.SOURCES);
    }

    // The requestInfo string carries the integer type, e.g. "singleEntityRequest: 2" for a series
    // lookup.
    return dataRequest(token, mLookupRequester, lookupRequestBuilder.buildPartialTyped(),
        "singleEntityRequest: " + entityType);
  }

  /**
   * Executes a separate lookup request for each entity id in the collection. A
   * thread pool is used for execution of the requests. The responses are placed
   * in a passed-in concurrent map. As responses come in they are immediately
   * available to other threads that have access to the response map.
   */
  public void multipleEntitiesRequest(final AuthenticationToken token,
      final ConcurrentMap<String, TvApiResponse> responses, Collection<String> entityIds,
      int entityType, boolean includeSourceInfo)
          throws DataException {
    // Uses the same 1/2/3 type mapping as singleEntityRequest; the value is fixed before any task
    // is queued, so every task shares it.
    final EntityType backendEntityType;

    switch (entityType) {
      case 1:
        backendEntityType = EntityType.MOVIE;
        break;
      case 2:
        backendEntityType = EntityType.SERIES;
        break;
      case 3:
        backendEntityType = EntityType.PROGRAM;
        break;
      default:
        throw new IllegalArgumentException("Unrecognized type: " + entityType);
    }

    // The caller's map is emptied first, so after this call it holds only entries from this batch.
    // Other threads reading the map may briefly see it empty.
    responses.clear();

    // One count per id; with an empty collection the count is 0 and the wait below returns at
    // once.
    final CountDownLatch latch = new CountDownLatch(entityIds.size());

    // Queue one lookup request per id
    for (final String entityId : entityIds) {
      // Each task builds its own lookup and stores the result under its id; a duplicate id in the
      // collection simply overwrites the earlier entry.
      Runnable r = new Runnable() {
        @Override
        public void run() {
          try {
            TvLookupRequest.Builder lookupRequestBuilder = TvLookupRequest.newBuilder();
            lookupRequestBuilder.setEntityId(entityId);
            lookupRequestBuilder.setIdType(backendEntityType);

            if (includeSourceInfo) {
              lookupRequestBuilder.setAuxiliaryInfoType(AuxiliaryInfoType.SOURCES);
            }

            TvApiResponse response = null;

            // Failures are logged rather than thrown, so a failed id is just absent from the map
            // and the other lookups carry on.
            try {
              response = dataRequest(token, mLookupRequester,
                  lookupRequestBuilder.buildPartialTyped(), "multipleEntitiesRequest");

              if (response != null) {
                responses.put(entityId, response);
              } else {
                Log.e(TAG, "No response for backend request with id " + entityId);
              }
            } catch (DataException e) {
              // Covers null responses, error codes and translated transport errors from
              // dataRequest.
              Log.e(TAG, "Problem running backend request for id: " + entityId);
            }
          } catch (Exception e) {
            Log.e(TAG, "Unhandled exception: " + e);
            e.printStackTrace();
          } finally {
            // Counting down in finally makes every task release its count even after an unexpected
            // exception, so the waiter is never left waiting for a task that has already ended.
            latch.countDown();
          }
        }
      };

      // Tasks beyond the pool size wait in the executor's queue. With 7 threads and 20 ids, 13
      // tasks start only as earlier ones finish.
      mThreadPool.execute(r);
    }

    // The wait is bounded at 20000 ms. If it times out or is interrupted, the method returns
    // anyway, and tasks still running may add entries to the map later.
    try {
      // Wait for the lookups to finish, but no longer than the request timeout.
      latch.await(20000L, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      Log.e(TAG, "Problem waiting for threads to finish");
    }
  }

  /**
   * Converts each bound to whole seconds and fills any null bound with a default. With nowMillis
   * 90500 and all bounds null, nowSecs is 90, which gives start in [0, 90] and end in [90,
   * Integer.MAX_VALUE]: items that started by now and have not yet ended.
   */
  public static TimeFilter createTimeFilter(long nowMillis, Long minStartTimeMillis,
      Long maxStartTimeMillis, Long minEndTimeMillis, Long maxEndTimeMillis) {
    TimeFilter.Builder builder = TimeFilter.newBuilder();
    // Milliseconds are truncated to seconds, so 90999 ms becomes 90; values above
    // Integer.MAX_VALUE seconds wrap when cast to int.
    int nowSecs = fromMillisToSecs(nowMillis);

    // A missing minimum start defaults to 0, meaning no lower bound on the start time.
    builder.setMinStartTime((minStartTimeMillis != null)
        ? fromMillisToSecs(minStartTimeMillis)
        : 0);
    // A missing maximum start defaults to now, so only items that have already begun match.
    builder.setMaxStartTime((maxStartTimeMillis != null)
        ? fromMillisToSecs(maxStartTimeMillis)
        : nowSecs);
    // A missing minimum end defaults to now, so items that have already ended are excluded.
    builder.setMinEndTime((minEndTimeMillis != null)
        ? fromMillisToSecs(minEndTimeMillis)
        : nowSecs);
    // A missing maximum end defaults to Integer.MAX_VALUE, meaning no upper bound on the end time.
    builder.setMaxEndTime((maxEndTimeMillis != null)
        ? fromMillisToSecs(maxEndTimeMillis)
        : Integer.MAX_VALUE);

    TimeFilter timeFilter = builder.build();
    // Validation runs after defaults are applied. For example, a minimum start of 100 s with a
    // null maximum start and now at 90 s fails the first check.
    validateTimeFilter(timeFilter);
    return timeFilter;
  }

  /**
   * Throws IllegalArgumentException on the first of three broken orderings. It does not compare
   * minimum end against maximum start, so those two bounds may cross.
   */
  private static void validateTimeFilter(TimeFilter timeFilter) {
    Preconditions.checkArgument(timeFilter.getMinStartTime() <= timeFilter.getMaxStartTime(),
        "min start (%s) should be <= max start (%s) but not",
        timeFilter.getMinStartTime(), timeFilter.getMaxStartTime());
    Preconditions.checkArgument(timeFilter.getMinStartTime() <= timeFilter.getMaxEndTime(),
        "min start (%s) should be <= max end (%s) but not",
        timeFilter.getMinStartTime(), timeFilter.getMaxEndTime());
    Preconditions.checkArgument(timeFilter.getMinEndTime() <= timeFilter.getMaxEndTime(),
        "min end (%s) should be <= max end (%s) but not",
        timeFilter.getMinEndTime(), timeFilter.getMaxEndTime());
  }

  /**
   * Uses TimeUnit's truncating conversion, then narrows the long result to int.
   */
  private static int fromMillisToSecs(long millis) {
    return (int) TimeUnit.MILLISECONDS.toSeconds(millis);
  }

  /**
   * Schedule request for live TV. The caller's timeFilter is always set, usually one built by
   * createTimeFilter.
   */
  public TvApiResponse liveTvRequest(AuthenticationToken token, int genreId, int limit,
      String quality, TimeFilter timeFilter)
          throws DataException {

    TvScheduleRequest.Builder liveTvRequestBuilder = TvScheduleRequest.newBuilder();

    // Genre id -1 leaves the genre unset, so every genre is included.
    if (genreId != -1) {
      liveTvRequestBuilder.setGenre(genreId);
    }

    // The limit applies per genre, not to the whole response; -1 leaves it unset.
    liveTvRequestBuilder.setTimeFilter(timeFilter);

    if (limit != -1) {
      liveTvRequestBuilder.setPerGenreLimit(limit);
    }

    if (Objects.equal("hd", quality)) {
      liveTvRequestBuilder.setVideoQualityFilter(VideoQualityFilter.HD);
    } else {
      liveTvRequestBuilder.setVideoQualityFilter(VideoQualityFilter.SD_AND_HD);
    }

    return dataRequest(token, mLiveTvRequester,
        liveTvRequestBuilder.buildPartialTyped(), "liveTvRequest");
  }

  public LineupResponse lineupRequest(AuthenticationToken token) throws DataException {
    // The auth token is not used for this request.
    LineupResponse lineupResponse = null;
    try {
      // The request is sent unsigned with a null request message, and the token argument is
      // ignored. The response is returned without a null or status check, so any null from the
      // requester reaches the caller.
      lineupResponse = mLineupInfoRequester.executeBackendRequest(null);
    } catch (BackendException backendEx) {
      handleBackendException(backendEx);
    }
    return lineupResponse;
  }

  /**
   * Limits the schedule to the given channel ids. It sets no genre or limit, and quality is always
   * SD_AND_HD.
   */
  public TvApiResponse liveTvSelectedChannelsRequest(AuthenticationToken token,
      List<String> channelsIds, TimeFilter timeFilter) throws DataException {
    TvScheduleRequest.Builder liveTvRequestBuilder = TvScheduleRequest.newBuilder();
    liveTvRequestBuilder.setTimeFilter(timeFilter);
    liveTvRequestBuilder.setVideoQualityFilter(VideoQualityFilter.SD_AND_HD);
    liveTvRequestBuilder.addAllChannelRestrict(channelsIds);
    return dataRequest(token, mLiveTvRequester,
        liveTvRequestBuilder.buildPartialTyped(), "liveTvSelectedChannelsRequest");
  }

  /**
   * Updates the contentId rating with userRating stars. Use
   * ContentRating.NOT_INTERESTED to set the thumbs down state.
   *
   * @throws DataException
   * @throws IllegalArgumentException if ContentId is empty
   * @throws NullPointerException if ContentId is null
   * @throws MissingAuthTokenException if authToken is null
   */
  public void updateRating(AuthenticationToken authToken, String contentId, int userRating)
      throws DataException {
    // contentId must be non-null and not blank after trimming; these checks run before the token
    // check, so a bad id fails first.
    Preconditions.checkNotNull(contentId);
    Preconditions.checkArgument(contentId.trim().length() > 0);

    final UpdateRatingRequest updateRequest;

    // The NOT_INTERESTED star value selects the ignored flag with the current time in milliseconds
    // instead of a score.
    if (userRating == ContentRating.NOT_INTERESTED.getStars()) {
      updateRequest = UpdateRatingRequest.newBuilder()
          .setContentId(contentId)
          .setUserRating(UserRating.newBuilder()
              .setIgnored(true)
              .setTimestamp(System.currentTimeMillis()))
              .build();
    } else {
      // Any other value is sent as a five-star score as given; no range check is made here.
      updateRequest = UpdateRatingRequest.newBuilder()
          .setContentId(contentId)
          .setUserRating(UserRating.newBuilder()
              .setMode(ChuckRatingMode.FIVE_STAR_RATING)
              .setScore(userRating))
              .build();
    }

    // Rating updates must be signed, so a missing token fails before anything is sent.
    if (authToken == null) {
      throw new MissingAuthTokenException("No authentication token");
    }

    try {
      ResponseStatus status =
          mUpdateRatingRequester.executeSignedBackendRequest(
              updateRequest, authToken.getToken());
      // throwOnNull is true, so a null status throws DataNotFoundException instead of being
      // logged.
      throwStatusErrors(status, "Rating update error", true);
    } catch (BackendException e) {
      handleBackendException(e);
    }
  }

  /**
   * Asks for ratings only, with saved and watched both false.
   */
  public TvApiResponse getRatingsHistory(AuthenticationToken authToken,
      ContentType contentType, int limit) throws DataException {
    return getHistory(authToken, limit, true, false, false, contentType);
  }

  /**
   * Asks for saved items only, with ratings and watched both false.
   */
  public TvApiResponse getSavedItems(AuthenticationToken authToken,
      ContentType contentType, int limit) throws DataException {
    return getHistory(authToken, limit, false, true, false, contentType);
  }

  /**
   * The three flags select which categories of user history come back, and a null contentType
   * leaves the type unset so all types are returned.
   */
  public TvApiResponse getHistory(AuthenticationToken authToken, int limit,
      boolean ratings, boolean saved, boolean watched, ContentType contentType)
          throws DataException {
    HistoryRequest.Builder historyRequestBuilder = HistoryRequest.newBuilder();
    if (limit != -1) {
      historyRequestBuilder.setLimit(limit);
    }
    // Every flag is set explicitly, so false is sent as a value rather than left out.
    historyRequestBuilder.setFetchRatings(ratings);
    historyRequestBuilder.setFetchSaved(saved);
    historyRequestBuilder.setFetchWatched(watched);
    if (contentType != null) {
      historyRequestBuilder.setContentType(contentType);
    }

    // The token check runs after the builder is filled but before any network call.
    if (authToken == null) {
      throw new MissingAuthTokenException("No authentication token");
    }

    TvApiResponse response = null;

    try {
      // The response status is not inspected here, so an error code in the response reaches the
      // caller inside the returned TvApiResponse.
      response = mRatingHistoryRequester.executeSignedBackendRequest(
          historyRequestBuilder.buildPartialTyped(), authToken.getToken());
    } catch (BackendException e) {
      handleBackendException(e);
    }
    // Non-null unless the requester returned null, since any BackendException has already been
    // rethrown.
    return response;
  }

  /**
   * Records that content was watched; watchRequestId is required and must not be blank.
   */
  public ResponseStatus updateView(AuthenticationToken authToken, String watchRequestId,
      String watchedContentId, Long watchTimestamp, String stationId, ClientType clientType)
          throws DataException {
    Preconditions.checkNotNull(watchRequestId);
    Preconditions.checkArgument(watchRequestId.trim().length() > 0);

    ContentView.Builder viewBuilder = ContentView.newBuilder();
    // The timestamp is passed as given; this method does not fill in the current time.
    viewBuilder.setTimestamp(watchTimestamp);
    // The viewed id falls back to watchRequestId when no separate watched id is given; the
    // request's content id is always watchRequestId.
    viewBuilder.setId((watchedContentId == null) ? watchRequestId : watchedContentId);
    if (stationId != null) {
      viewBuilder.setStationId(stationId);
    }

    Chuck.AddViewRequest.Builder viewRequestBuilder = Chuck.AddViewRequest.newBuilder()
        .setContentId(watchRequestId)
        .setContentView(viewBuilder);
    if (clientType != null) {
      viewRequestBuilder.setClientType(clientType);
    }

    if (authToken == null) {
      throw new MissingAuthTokenException("No authentication token");
    }

    ResponseStatus status = null;
    try {
      status = mAddViewRequester.executeSignedBackendRequest(
          viewRequestBuilder.build(), authToken.getToken());
      // A returned status has error code 0, because any non-zero code throws here first.
      throwStatusErrors(status, "Update view error", true);
    } catch (BackendException e) {
      handleBackendException(e);
    }
    // Stays null only if the status was null and the check above had thrown, so a normal return
    // always carries a status.
    return status;
  }

  /**
   * Adds or removes an item from the user's saved list; contentId must be non-null and not blank.
   */
  public ResponseStatus updateSavedState(AuthenticationToken authToken, String contentId,
      boolean makeSaved) throws DataException {
    Preconditions.checkNotNull(contentId);
    Preconditions.checkArgument(contentId.trim().length() > 0);

    ContentSave contentSave = ContentSave.newBuilder().build();
    // true maps to ADD and false to REMOVE; the ContentSave payload is an empty message in both
    // cases.
    OperationType opType = OperationType.ADD;
    if (!makeSaved) {
      opType = OperationType.REMOVE;
    }

    Chuck.SaveItemRequest saveRequest = Chuck.SaveItemRequest.newBuilder()
        .setContentId(contentId)
        .setContentSave(contentSave)
        .setOperationType(opType)
        .build();

    if (authToken == null) {
      throw new MissingAuthTokenException("No authentication token");
    }

    ResponseStatus status = null;

    try {
      status = mSaveItemRequester.executeSignedBackendRequest(saveRequest,
          authToken.getToken());
      throwStatusErrors(status, "Update saved error", true);
    } catch (BackendException e) {
      handleBackendException(e);
    }
    return status;
  }

  /**
   * Returns a list of titles that should be good for rating game, based on
   * the requested type, previously rated titles, and the max count of desired
   * items.
   * @param type Root type of items you want returned
   * @param ratedTitles keys are ids, values are number of stars you gave the title
   * @param maxCount Maximum number of new items you want in the return set
   * @return Response with the partial item set
   * @throws DataException
   */
  public TvApiResponse getItemsForRatingGame(AuthenticationToken authToken, int type,
      Map<String, Integer> ratedTitles, int maxCount)
          throws DataException {
    // Asks for more titles to rate, telling the backend which titles this session has already
    // rated.
    Chuck.GetMoreProgramsToRateRequest.Builder requestBuilder =
        Chuck.GetMoreProgramsToRateRequest.newBuilder();

    // Type 1 is a movie, type 2 is a series.
    switch (type) {
      case 1:
        requestBuilder.setRequestedType(ContentType.MOVIE);
        break;
      case 2:
        requestBuilder.setRequestedType(ContentType.SERIES);
        break;
      default:
        throw new IllegalArgumentException("Unrecognized type: " + type);
    }

    // Only the map keys are sent, as root ids. The star values are not read, and an empty map
    // sends no items.
    for (Map.Entry<String, Integer> item : ratedTitles.entrySet()) {
      SessionItem.Builder sessionItemBuilder = SessionItem.newBuilder();
      sessionItemBuilder.setRootId(item.getKey());
      requestBuilder.addItems(sessionItemBuilder);
    }

    // -1 leaves the limit unset; any other value, including 0, is sent as the limit.
    if (maxCount != -1) {
      requestBuilder.setLimit(maxCount);
    }

    // Goes through dataRequest, so the token is optional here and error-coded responses throw
    // ErrorInResponseException.
    TvApiResponse response = dataRequest(
        authToken, mRatingGameRequester, requestBuilder.buildPartialTyped(),
        "getItemsForRatingGame");
    return response;
  }

  /**
   * Records the fact that a particular deviceId is active.
   * @throws DataException
   */
  public void registerDevice(AuthenticationToken authToken,
      String deviceId, String deviceName) throws DataException {
    // When deviceId is null the request is sent with no device set. The device name is only
    // attached when an id is present.
    RegisterDeviceInfoRequest.Builder settingsRequestBuilder =
        RegisterDeviceInfoRequest.newBuilder();

    if (deviceId != null) {
      DeviceInfo.Builder deviceInfoBuilder = DeviceInfo.newBuilder();
      deviceInfoBuilder.setDeviceName(deviceName);

      DeviceSettings.Builder settingsBuilder = DeviceSettings.newBuilder().setDeviceId(deviceId);

      deviceInfoBuilder.setDeviceSettings(settingsBuilder);

      settingsRequestBuilder.setDevice(deviceInfoBuilder.buildPartialTyped());
    }

    try {
      ResponseStatus status = mDeviceSettingsRequester.executeSignedBackendRequest(
          settingsRequestBuilder.buildPartialTyped(), authToken.getToken());
      // throwOnNull is false, so a null status is only logged, while a non-zero error code still
      // throws.
      throwStatusErrors(status, "Register device error", false);
    } catch (BackendException e) {
      handleBackendException(e);
    }
  }

  /**
   * Remove information about a particular device in the backend
   * @throws DataException
   */
  public void unregisterDevice(AuthenticationToken authToken, String deviceId) throws DataException {
    // Set up the Delete Request
    DeleteDeviceInfoRequest.Builder deleteRequestBuilder = DeleteDeviceInfoRequest.newBuilder();
    // As in registerDevice, a null id sends the delete request without a device id.
    if (deviceId != null) {
      deleteRequestBuilder.setDeviceId(deviceId);
    }
    try {
      // Request the Delete Operation
      ResponseStatus status = mDeviceSettingsDeleteRequester.executeSignedBackendRequest(
          deleteRequestBuilder.buildPartialTyped(), authToken.getToken());
      // A null status is only logged; error codes still throw.
      throwStatusErrors(status, "Unregister device error", false);
    } catch (BackendException e) {
      handleBackendException(e);
    }
  }

  /**
   * Sends a caller-built log batch as is; the token is required and checked before sending.
   */
  public ResponseStatus sendLogging(AuthenticationToken authToken, ClientAppLogBatchRequest logRequest)
      throws DataException {

    if (authToken == null) {
      throw new MissingAuthTokenException("No authentication token");
    }

    ResponseStatus status = null;
    try {
      status = mClientAppLogBatchRequester.executeSignedBackendRequest(
          logRequest, authToken.getToken());
      // throwOnNull is true, so a null status throws DataNotFoundException.
      throwStatusErrors(status, "Rating update error", true);
    } catch (BackendException e) {
      handleBackendException(e);
    }
    return status;
  }

  /**
   * Logs a null status or throws an exception matching the
   * error code in the status.
   *
   * @throws MissingAuthTokenException if error code is AUTH_MISSING
   * @throws AuthFailedException if error code is AUTH_FAILED
   * @throws ErrorInResponseException if error code is any other non-zero value
   * @throws DataNotFoundException if status is null and throwOnNull is true
   * @param status Status to handle
   * @param genericMsg Contextual information about why we got this status
   * @param throwOnNull Whether to throw if status is null
   */
  private void throwStatusErrors(ResponseStatus status, final String genericMsg,
      boolean throwOnNull) throws DataException {
    // A null status either throws or is only logged, depending on throwOnNull.
    if (status == null) {
      if (throwOnNull) {
        throw new DataNotFoundException(genericMsg + " (null response)");
      } else {
        Log.e(TAG, String.format("%s: Null response received.", genericMsg));
      }
    } else {
      // Error code 0 means success, and the method returns without doing anything.
      int errorCode = status.getErrorCode();
      if (errorCode != 0) {
        final String msg =
            String.format("%s (code: %d description: %s)", genericMsg,
                status.getErrorCode(), status.getErrorDescription());

        // Auth codes are compared by their enum numbers. For example, a status whose code equals
        // AUTH_FAILED's number throws AuthFailedException with a message like "Register device
        // error (code: N description: D)".
        if (errorCode == ErrorCode.AUTH_FAILED.getNumber()) {
          throw new AuthFailedException(msg);
        } else if (errorCode == ErrorCode.AUTH_MISSING.getNumber()) {
          throw new MissingAuthTokenException(msg);
        } else {
          // Here the exception gets the bare genericMsg plus the code and description as separate
          // arguments, not the formatted msg built above.
          throw new ErrorInResponseException(genericMsg, status.getErrorCode(),
              status.getErrorDescription());
        }
      }
    }
  }
}
