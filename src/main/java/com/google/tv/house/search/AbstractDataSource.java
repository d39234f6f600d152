/*
 * Runs a search query on background threads and reports the results through callbacks on a
 * handler. For a QSB query, BackgroundTask starts the shortcut, DVR and provider searches in
 * parallel on the thread pool. It then queries the backend itself and turns each SearchResult into
 * a DataItem with createDataItem. After that it waits up to 1.5 s on each parallel task before
 * reporting that task's group. For a suggestion query it maps the backend's suggestions to
 * QuerySuggestion objects. All tasks share the one handler and check its isCanceled flag between
 * steps.
 */
package com.google.tv.house.search;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.api.client.json.GenericJson;
import com.google.api.services.house.model.AvailabilitySummary;
import com.google.api.services.house.model.Channel;
import com.google.api.services.house.model.ClipDetails;
import com.google.api.services.house.model.ContentRating;
import com.google.api.services.house.model.ImageInfo;
import com.google.api.services.house.model.LiveTvDetails;
import com.google.api.services.house.model.MovieDetails;
import com.google.api.services.house.model.Offer;
import com.google.api.services.house.model.QsbSearchResponse;
import com.google.api.services.house.model.Ranking;
import com.google.api.services.house.model.SearchResult;
import com.google.api.services.house.model.SearchResultGroup;
import com.google.api.services.house.model.SearchSuggestResource;
import com.google.api.services.house.model.SeriesDetails;
import com.google.api.services.house.model.SuggestResponse;
import com.google.api.services.house.model.TruncatedString;
import com.google.api.services.house.model.YoutubeChannelDetails;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.tv.dataitem.DataItem;
import com.google.tv.logging.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Subclasses supply the backend, suggestion and shortcut queries, and may override doDvrQuery.
 * query() is the public entry point and only ever starts a QSB search.
 */
public abstract class AbstractDataSource implements DataSourceInterface {

  /**
   * An extra search source. Its results are merged with those of every other provider into one
   * "special_group_other" group. search runs on a pool thread with the lower-cased query and
   * mOtherSearchLimit, which may be null.
   */
  public interface SearchProvider {
    public List<DataItem> search(String query, Integer limit);
  }

  /**
   * Expects positional arguments in this order: query String, handler, QueryType. It ends with
   * onSuccess unless a cancel or error path returns first. Those paths call onCanceled or onError
   * instead.
   */
  private class BackgroundTask extends AsyncTask<Object, Void, Void> {

    @Override
    protected Void doInBackground(Object... params) {
      // checkState throws IllegalStateException, so a wrong argument order fails here before any
      // handler callback is made.
      Preconditions.checkState(params.length >= 3, "Require three arguments");
      Preconditions.checkState(params[0] instanceof String, "Argument should be string");
      Preconditions.checkState(params[1] instanceof DataResponseHandlerInterface,
          "Argument should be DataResponseHandlerInterface");
      Preconditions.checkState(params[2] instanceof QueryType, "Argument should be QueryType");

      final String query = (String) params[0];
      // The parallel tasks receive the lower-cased query, but the backend and suggestion queries
      // receive the original casing.
      final String queryNormalized = query.toLowerCase();
      final QueryType queryType = (QueryType) params[2];
      final DataResponseHandlerInterface handler =
          (DataResponseHandlerInterface) params[1];

      // A request canceled before it starts gets onCanceled and never gets onStartRequest.
      if (handler.isCanceled()) {
        handler.onCanceled();
        return null;
      }

      handler.onStartRequest();

      if (queryType == QueryType.QSB) {
        // Get the shortcuts
        ShortcutsBackgroundTask shortcutsTask = null;
        // The shortcuts task delivers its group to the handler from its own pool thread. Handler
        // callbacks can therefore arrive from several threads.
        if (mIncludeShortcuts) {
          shortcutsTask = new ShortcutsBackgroundTask();
          // THREAD_POOL_EXECUTOR lets these tasks run concurrently with this one. On the serial
          // executor that execute() uses on newer platform levels, they would queue behind this
          // running task, and each timed get below would expire.
          shortcutsTask.executeOnExecutor(
              AsyncTask.THREAD_POOL_EXECUTOR, queryNormalized, mOtherSearchLimit, handler);
        }

        // Also do a DVR search at the same time.
        DvrBackgroundTask dvrTask = null;
        if (mIncludeDvrContent) {
          dvrTask = new DvrBackgroundTask();
          dvrTask.executeOnExecutor(
              AsyncTask.THREAD_POOL_EXECUTOR, queryNormalized, mOtherSearchLimit, handler);
        }

        // shortcutsTaskCompleted makes the shortcut wait happen at most once. doneProcessing
        // becomes true after a direct link is reported, and it suppresses the remaining groups,
        // the DVR results and the other-provider results.
        boolean shortcutsTaskCompleted = false;
        boolean doneProcessing = false;
        List<OtherSearchBackgroundTask> otherTasks = Lists.newArrayList();
        // The providers are launched while holding the list's monitor. The waits further down
        // iterate the private otherTasks list, so they do not hold that lock.
        synchronized(mOtherSearchProviders) {
          for (SearchProvider provider : mOtherSearchProviders) {
            OtherSearchBackgroundTask otherTask = new OtherSearchBackgroundTask(provider);
            otherTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, queryNormalized, mOtherSearchLimit, handler);
            otherTasks.add(otherTask);
          }
        }

        QsbSearchResponse houseResponse = null;
        // The backend query blocks this thread while the parallel tasks run.
        if (mIncludeBackendContent) {
          houseResponse = doHouseQuery(query, handler);
          if (mVerboseHouse) {
            Log.v(TAG, "VERBOSE: House QSB response: " + houseResponse);
          }
        }

        if (handler.isCanceled()) {
          handler.onCanceled();
          return null;
        }

        // A null response counts as an error only when backend content is enabled. When it is
        // disabled, houseResponse stays null and every later backend step is skipped by its
        // mIncludeBackendContent guard.
        if (mIncludeBackendContent && houseResponse == null) {
          handler.onError();
          return null;
        }

        boolean directLink = false;

        // getDirectLaunch returns a Boolean, so the null check prevents an unboxing exception.
        // When direct launch is set, items are reported through onDirectLink instead of onOneBox
        // or onGroupList.
        if (mIncludeBackendContent &&
            (houseResponse.getDirectLaunch() != null && houseResponse.getDirectLaunch())) {
          directLink = true;
        }

        if (mIncludeBackendContent && houseResponse.getOnebox() != null) {
          SearchResultGroup resultGroup = houseResponse.getOnebox();
          // Only the first result of the onebox group is used, and any others are ignored. A null
          // search result list is skipped.
          if (resultGroup.getSearchResult() != null && resultGroup.getSearchResult().size() >= 1) {
            SearchResult result = resultGroup.getSearchResult().get(0);
            // createDataItem returns null when a result has no action URL or has an unknown type.
            // In that case the onebox produces no callback.
            DataItem item = createDataItem(result, handler);
            if (item != null) {
              if (directLink) {
                handler.onDirectLink(resultGroup.getId(), resultGroup.getDisplayName(), item);
              } else {
                handler.onOneBox(resultGroup.getId(), resultGroup.getDisplayName(), item);
              }
            }
          }
        }

        // Process "normal" responses
        List<SearchResultGroup> groups = null;
        if (mIncludeBackendContent) {
          groups = houseResponse.getResultGroup();
        }
        if (groups != null && !groups.isEmpty()) {
          for (SearchResultGroup resultGroup : groups) {
            if (handler.isCanceled()) {
              handler.onCanceled();
              return null;
            }
            // Items are collected per group and reported only after the first group has waited for
            // shortcuts. This keeps the shortcuts group ahead of the first backend group.
            List<DataItem> group = Lists.newLinkedList();
            List<SearchResult> searchResults = resultGroup.getSearchResult();
            if (searchResults != null) {
              for (SearchResult result : searchResults) {
                if (handler.isCanceled()) {
                  handler.onCanceled();
                  return null;
                }

                DataItem item = createDataItem(result, handler);
                if (item != null) {
                  // In direct-link mode, only the first convertible item is reported. For example,
                  // if group A's results all fail conversion, the first valid item of group B is
                  // reported and every later group is skipped.
                  if (directLink) {
                    handler.onDirectLink(resultGroup.getId(), resultGroup.getDisplayName(), item);
                    doneProcessing = true;
                    break;
                  } else {
                    group.add(item);
                  }
                }
              }
            }

            // As we are about to process the NORMAL content group, first wait for the shortcuts
            // task to return, so shortcuts show up at the top of the NORMAL content group, which
            // is generally what we expect. However, we don't wait any longer than 1.5s to get
            // the shortcuts response. Also, we want to wait on it only once, so we perform 2
            // booleans checks before calling into get.
            if (shortcutsTask != null && !shortcutsTaskCompleted) {
              // A timeout cancels the task with interruption. Interrupted and execution failures
              // are ignored. In every case the flag below is set, so later groups never wait
              // again.
              try {
                shortcutsTask.get(1500, TimeUnit.MILLISECONDS);
              } catch (TimeoutException e) {
                Log.w(TAG, "shortcutsTask timed out", e);
                shortcutsTask.cancel(true);
              } catch (InterruptedException e) {
                // ignore
              } catch (ExecutionException e) {
                // ignore
              }
              shortcutsTaskCompleted = true;
            }

            // This check comes after the shortcut wait, so even in direct-link mode the shortcuts
            // task still gets up to 1.5 s to post its group.
            if (doneProcessing) {
              break;
            }
            // Groups whose results all failed conversion are not reported.
            if (group.size() > 0) {
              handler.onGroupList(resultGroup.getId(), resultGroup.getDisplayName(), group);
            }
          }
        }

        // Each task gets its own 1.5 s budget, applied one task after another. With two providers,
        // the waits after the backend call could total up to 1.5 s for shortcuts, 1.5 s for DVR
        // and 3 s for the providers. Tasks that finished in the meantime return at once.
        if (dvrTask != null) {
          try {
            Log.e(TAG, "Get DVR results");
            List<DataItem> dvrResults = dvrTask.get(1500, TimeUnit.MILLISECONDS);
            // dvrResults is null if the handler was canceled or no DVR query is available
            Log.e(TAG, "Got back dvr results: " + (dvrResults == null ? 0 : dvrResults.size()));
            // DVR results go under the fixed id "special_group_dvr" with a null display name, and
            // are dropped after a direct link.
            if (!doneProcessing && dvrResults != null && dvrResults.size() > 0) {
              handler.onGroupList("special_group_dvr", null, dvrResults);
            }
          } catch (TimeoutException e) {
            Log.w(TAG, "dvrTask timed out", e);
            dvrTask.cancel(true);
          } catch (InterruptedException e) {
            Log.d(TAG, "Interrupted: ", e);
          } catch (ExecutionException e) {
            Log.d(TAG, "Problem executing: ", e);
          }
        }

        // Results are appended in provider order. A provider whose task timed out contributes
        // nothing, because its get throws before anything is added.
        List<DataItem> otherResults = Lists.newArrayList();
        for (OtherSearchBackgroundTask otherTask : otherTasks) {
          try {
            // get returns null when the provider task saw the handler already canceled.
            List<DataItem> otherResult = otherTask.get(1500, TimeUnit.MILLISECONDS);
            // otherResult can be null, e.g. if the handler was canceled
            if (!doneProcessing && otherResult != null && otherResult.size() > 0) {
              otherResults.addAll(otherResult);
            }
          } catch (TimeoutException e) {
            Log.w(TAG, "otherTask timed out", e);
            otherTask.cancel(true);
          } catch (InterruptedException e) {
            // ignore
          } catch (ExecutionException e) {
            // ignore
          }
        }
        if (otherResults.size() > 0) {
          handler.onGroupList("special_group_other", null, otherResults);
        }

      } else {
        // The suggestion path queries only the backend and starts no parallel tasks.
        SuggestResponse houseResponse = doHouseSuggestionQuery(query, handler);
        if (mVerboseHouse) {
          Log.v(TAG, "VERBOSE: House QSB response: " + houseResponse);
        }

        if (handler.isCanceled()) {
          handler.onCanceled();
          return null;
        }

        if (houseResponse == null) {
          handler.onError();
          return null;
        }

        List<SearchSuggestResource> groups = houseResponse.getSuggest();
        // When the response has no suggestions, onSuggestion still receives an empty list,
        // followed by onSuccess.
        List<QuerySuggestion> results = Lists.newArrayList();
        if (groups != null && !groups.isEmpty()) {
          for (SearchSuggestResource searchSuggestResource : groups) {
            if (handler.isCanceled()) {
              handler.onCanceled();
              return null;
            }

            results.add(new QuerySuggestion(
                searchSuggestResource.getSuggest(),
                searchSuggestResource.getLoggingHint())
            );
          }
        }
        handler.onSuggestion(results);
      }
      // Reached only when no cancel or error return happened. For QSB, tasks that timed out may
      // still be running at this point.
      handler.onSuccess();
      return null;
    }
  }

  /**
   * Posts its group to the handler itself and returns nothing. BackgroundTask calls get only to
   * wait until the task finishes. Arguments are query, limit and handler.
   */
  private class ShortcutsBackgroundTask extends AsyncTask<Object, Void, Void> {

    @Override
    protected Void doInBackground(Object... params) {
      Preconditions.checkState(params.length >= 2, "Require two arguments");
      Preconditions.checkState(params[0] instanceof String, "Argument should be string");
      Preconditions.checkState(params[1] instanceof Integer || params[1] == null,
          "Argument should be Integer");
      Preconditions.checkState(params[2] instanceof DataResponseHandlerInterface,
          "Argument should be DataResponseHandlerInterface");
      final String query = (String) params[0];
      // Callers already pass a lower-cased string, so lower-casing again leaves it unchanged.
      final String queryNormalized = query.toLowerCase();
      final Integer limit = (Integer) params[1];
      final DataResponseHandlerInterface handler =
          (DataResponseHandlerInterface) params[2];

      // If we got cancelled while waiting, go no further.
      if (handler.isCanceled()) {
        return null;
      }

      List<DataItem> shortcutResponse = doShortcutQuery(queryNormalized, limit, handler);
      // A null or empty shortcut result produces no group.
      if (shortcutResponse != null && shortcutResponse.size() > 0) {
        handler.onGroupList("special_group_applications", null, shortcutResponse);
      }

      return null;
    }
  }

  /**
   * Returns its results to the waiting BackgroundTask instead of calling the handler. This lets
   * BackgroundTask merge all providers into a single group.
   */
  private class OtherSearchBackgroundTask extends AsyncTask<Object, Void, List<DataItem>> {

    private SearchProvider mSearchProvider;

    public OtherSearchBackgroundTask(SearchProvider provider) {
      mSearchProvider = provider;
    }

    @Override
    protected List<DataItem> doInBackground(Object... params) {
      Preconditions.checkState(params.length >= 2, "Require two arguments");
      Preconditions.checkState(params[0] instanceof String, "Argument should be String");
      Preconditions.checkState(
          params[1] instanceof Integer || params[1] == null, "Argument should be Integer");
      Preconditions.checkState(params[2] instanceof DataResponseHandlerInterface,
          "Argument should be DataResponseHandlerInterface");
      final String query = ((String) params[0]).toLowerCase();
      final Integer limit = (Integer) params[1];
      final DataResponseHandlerInterface handler =
          (DataResponseHandlerInterface) params[2];

      // If we got cancelled while waiting, go no further.
      if (handler.isCanceled()) {
        return null;
      }

      // The provider's list is returned as is. A null return is skipped by the caller.
      return mSearchProvider.search(query, limit);
    }
  }

  /**
   * Delegates to doDvrQuery, which returns null unless a subclass overrides it. In that case no
   * DVR group is reported.
   */
  private class DvrBackgroundTask extends AsyncTask<Object, Void, List<DataItem>> {

    @Override
    protected List<DataItem> doInBackground(Object... params) {
      Preconditions.checkState(params.length >= 2, "Require two arguments");
      Preconditions.checkState(params[0] instanceof String, "Argument should be string");
      Preconditions.checkState(
          params[1] instanceof Integer || params[1] == null, "Argument should be Integer");
      Preconditions.checkState(params[2] instanceof DataResponseHandlerInterface,
          "Argument should be DataResponseHandlerInterface");
      final String query = (String) params[0];
      final String queryNormalized = query.toLowerCase();
      final Integer limit = (Integer) params[1];
      final DataResponseHandlerInterface handler =
          (DataResponseHandlerInterface) params[2];

      // If we got cancelled while waiting, go no further.
      if (handler.isCanceled()) {
        return null;
      }

      // A null result is skipped by BackgroundTask, the same as a canceled one.
      return doDvrQuery(queryNormalized, limit, handler);
    }
  }

  /**
   * Selects the branch in BackgroundTask: QSB runs the full multi-source search, SUGGESTION runs
   * only the backend suggestion query.
   */
  enum QueryType {
    QSB,
    SUGGESTION
  }

  private static final String TAG = LogUtil.logTagFor(AbstractDataSource.class);

  // Debugging dummy constants for debugging QSB data returned by backend
  private static final Double DEBUG_DOUBLE_VALUE = null;
  /**
   * All five constants are null. Passing them to setters clears each field after its value is
   * copied into metadata, so getNullIfEmpty can then detect any fields that were left unhandled.
   */
  private static final String DEBUG_STRING_VALUE = null;
  private static final Integer DEBUG_INTEGER_VALUE = null;
  private static final Long DEBUG_LONG_VALUE = null;
  private static final Boolean DEBUG_BOOLEAN_VALUE = null;

  /**
   * Ten seconds, that is 10,000 ms, exposed to subclasses.
   */
  protected static final long DEFAULT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

  /**
   * Verbose logging of what the house server is sending us back.
   */
  protected boolean mVerboseHouse = false;

  protected final Context mContext;

  protected String mLineupId = "";
  protected List<String> mChannelNumbers = null;
  protected Integer mBackendSearchLimitPerShelf;

  // Toggles for the individual content sources
  private boolean mIncludeBackendContent = true;
  /**
   * By default backend content and shortcuts are on and DVR is off. BackgroundTask reads these
   * flags on its worker thread when it runs.
   */
  private boolean mIncludeShortcuts = true;
  private boolean mIncludeDvrContent = false;

  // The number to limit search results that are not backed by a house server.
  private Integer mOtherSearchLimit;

  /**
   * Created empty in the constructor. Only its contents change afterwards, and those are read
   * under its monitor.
   */
  private final List<SearchProvider> mOtherSearchProviders;

  /**
   * Only the context is given here. The query limits and flags keep their field defaults.
   */
  public AbstractDataSource(Context context) {
    mContext = context;
    mOtherSearchProviders = Lists.newArrayList();
  }

  /**
   * An empty query returns false and no handler callback is ever made. A non-empty query returns
   * true at once, and its results arrive later through the handler.
   */
  @Override
  public boolean query(String query, DataResponseHandlerInterface handler) {
    // Don't do empty queries
    if (query.isEmpty()) {
      return false;
    } else {
      // The argument order must match the positional checks in BackgroundTask.doInBackground.
      new BackgroundTask().execute(query, handler, QueryType.QSB);
      return true;
    }
  }

  /**
   * Returns null by default, which yields no DVR group. Overrides may return an empty list with
   * the same effect.
   */
  protected List<DataItem> doDvrQuery(
          String queryNormalized, Integer limit, DataResponseHandlerInterface handler) {
    return null;
  }

  /**
   * Do a manual query to the backend.
   */
  protected abstract QsbSearchResponse doHouseQuery(String searchTerms,
      DataResponseHandlerInterface handler);
  /**
   * A null return is reported as onError. Otherwise each suggest entry becomes one
   * QuerySuggestion.
   */
  protected abstract SuggestResponse doHouseSuggestionQuery(String searchTerms,
      DataResponseHandlerInterface handler);

  /**
   * A non-empty result is reported as the "special_group_applications" group. A null or empty
   * result reports nothing.
   */
  protected abstract List<DataItem> doShortcutQuery(String queryNormalized, Integer limit,
          DataResponseHandlerInterface handler);

  /**
   * Converts one backend result into a DataItem whose metadata is a string map. The result object
   * is modified: each copied field is set to null. Anything still set afterwards is logged as
   * unhandled. Returns null only when there is no action URL or the type is unknown.
   */
  private DataItem createDataItem(SearchResult searchResult, DataResponseHandlerInterface handler) {
    HashMap<String, String> metadata = Maps.newHashMap();

    // The title is read before the field is cleared further down, because the DataItem built at
    // the end still needs it.
    String title = searchResult.getTitle();

    // Get the url.
    String uri = searchResult.getActionUrl();

    // Both a null URL and an empty one drop the item, since Uri.parse is applied to it later.
    if (isEmpty(uri)) {
      Log.e(TAG, "Action URL not specified. Item removed: " + searchResult.toString());
      return null;
    }

    // valueOf throws IllegalArgumentException for an unknown type string, and NullPointerException
    // for a null one. Such items are logged and removed.
    SearchResultType type;
    try {
      type = SearchResultType.valueOf(searchResult.getType());
    } catch (IllegalArgumentException | NullPointerException e) {
      Log.e(TAG, "Unknown result type. Item removed: " + searchResult.toString());
      return null;
    }

    // The application, web-link and nav-suggest extractors add nothing, so those items carry only
    // the common metadata. Each case clears the details it copied.
    switch (type) {
      case APPLICATION:
        extractApplicationDataItem(metadata, searchResult, type, handler);
        break;
      case CLIP:
        extractClipDataItem(metadata, type, searchResult, searchResult.getClipDetails(), handler);
        break;
      case LIVE_TV:
        extractLiveTvDataItem(
            metadata, type, searchResult, searchResult.getLiveTvDetails(), handler);
        break;
      case MOVIE:
        extractMovieDataItem(
            metadata, type, searchResult, searchResult.getMovieDetails(), handler);
        break;
      case NAV_SUGGEST:
        extractNavSuggestDataItem(metadata, searchResult, type, handler);
        break;
      case SERIES:
        extractSeriesDataItem(
            metadata, type, searchResult, searchResult.getSeriesDetails(), handler);
        break;
      case WEB_SEARCH_LINK:
        extractWebDataItem(metadata, searchResult, type, handler);
        break;
      case YOUTUBE_CHANNEL:
        extractYouTubeChannelDataItem(
            metadata, type, searchResult, searchResult.getYoutubeChannelDetails(), handler);
        break;
      default:
        // A type with no case is only logged. The item is still built from the common fields.
        Log.d(TAG, "Unhandled: " + searchResult);
    }

    //// Extract all data that has been handled, first the common metadata items
    metadata.put("id", searchResult.getEtag());

    // Prefer truncated description for the displayed description
    TruncatedString truncatedDescription = searchResult.getTruncatedDescription();
    // The truncated text is used only if its value is non-null. Otherwise the full description is
    // stored, which may be null.
    if (truncatedDescription != null && truncatedDescription.getValue() != null) {
      metadata.put("description", truncatedDescription.getValue());
    } else {
      metadata.put("description", searchResult.getDescription());
    }

    metadata.put("uri", uri);
    // Null or empty values are skipped, so these keys may be absent from the metadata.
    extractValue(metadata, "availability_count", searchResult.getAvailabilityCount());
    extractValue(metadata, "quality", searchResult.getVideoQuality());
    extractImage(metadata, searchResult);

    // Handle QSB specific things
    if (searchResult.getRanking() != null) {
      // Only the ranking's secondary level is kept, as "qsb_score".
      extractValue(
          metadata,
          "qsb_score",
          searchResult.getRanking().getSecondaryLevel());
    }

    // Builds "value:body" pairs joined by "|". For example, ratings (body B1, value V1) and (no
    // body, value V2) give "V1:B1|V2". A rating with an empty value is skipped even when it has a
    // body.
    if (searchResult.getContentRating() != null) {
      boolean stillSomething = false;

      StringBuffer qsbParentalRating = new StringBuffer();
      for (ContentRating rating : searchResult.getContentRating()) {
        final String board = rating.getRatingBody();
        final String value = rating.getRatingValue();

        if (!isEmpty(value)) {
          if (qsbParentalRating.length() > 0) {
            qsbParentalRating.append("|");
          }
          qsbParentalRating.append(value);
          if (!isEmpty(board)) {
            qsbParentalRating.append(":").append(board);
          }
        }
        // Remove content that has been handled
        rating.setRatingBody(DEBUG_STRING_VALUE);
        rating.setRatingValue(DEBUG_STRING_VALUE);

        // If any rating still holds uncleared fields, the list is kept so the leftover check logs
        // it.
        if (!rating.isEmpty()) {
          stillSomething = true;
        }
      }
      // Stored even when the string is empty, which happens when every rating lacked a value.
      metadata.put("parental_rating", qsbParentalRating.toString());
      // Remove content rating item if handled
      if (!stillSomething) {
        searchResult.setContentRating(null);
      }
    }

    // Remove the common items that have been copied to metadata item
    searchResult.setEtag(DEBUG_STRING_VALUE);
    searchResult.setTitle(DEBUG_STRING_VALUE);

    // The nested value is cleared before the null-if-empty check, because a structure with any
    // non-null field is kept.
    if (searchResult.getTruncatedDescription() != null) {
      searchResult.getTruncatedDescription().setValue(DEBUG_STRING_VALUE);
      searchResult.getTruncatedDescription().setIsTruncated(DEBUG_BOOLEAN_VALUE);
    }
    searchResult.setTruncatedDescription(getNullIfEmpty(searchResult.getTruncatedDescription()));
    searchResult.setDescription(DEBUG_STRING_VALUE);

    searchResult.setType(DEBUG_STRING_VALUE);
    searchResult.setKind(DEBUG_STRING_VALUE);

    searchResult.setActionUrl(DEBUG_STRING_VALUE);
    searchResult.setVideoQuality(DEBUG_STRING_VALUE);
    searchResult.setAvailabilityCount(DEBUG_INTEGER_VALUE);

    // Any existing Ranking is replaced by one holding only a null secondary level. The next line
    // therefore always reduces it to null, and its other fields never reach the leftover log.
    if (searchResult.getRanking() != null) {
      searchResult.setRanking(
          new Ranking().setSecondaryLevel(DEBUG_DOUBLE_VALUE));
    }
    searchResult.setRanking(getNullIfEmpty(searchResult.getRanking()));

    // Clear out structure if it is empty.
    searchResult.setYoutubeChannelDetails(getNullIfEmpty(searchResult.getYoutubeChannelDetails()));
    searchResult.setClipDetails(getNullIfEmpty(searchResult.getClipDetails()));
    searchResult.setLiveTvDetails(getNullIfEmpty(searchResult.getLiveTvDetails()));
    searchResult.setSeriesDetails(getNullIfEmpty(searchResult.getSeriesDetails()));
    searchResult.setMovieDetails(getNullIfEmpty(searchResult.getMovieDetails()));
    // This check runs last, after every nested structure has been nulled or kept. A nested object
    // that is not null makes the whole result count as non-empty.
    searchResult = getNullIfEmpty(searchResult);
    if (searchResult != null) {
      Log.e(TAG, "Not all values handled: " + type + " ITEM: " + searchResult.toString());
    }
    // The handler maps the result type to its own DataItem type. The URI is parsed from the string
    // that was checked as non-empty above.
    return new DataItem(
        handler.mapDataItemType(type),
        title,
        Uri.parse(uri),
        null,
        metadata);
  }

  // A string is empty if it is null or is "". All numbers and booleans are considered to be
  // (non-empty) if they are non-null.
  private <T> boolean isEmpty(T value) {
    // Non-strings are tested through String.valueOf. Integer 0 gives "0" and Boolean false gives
    // "false", so both count as non-empty.
    return value == null || String.valueOf(value).isEmpty();
  }

  /**
   * Returns the object as soon as any field is non-null. It returns null when every field is null,
   * and also when the object has no fields. A nested object counts as a non-null field, so callers
   * reduce inner structures first.
   */
  private <T extends GenericJson> T getNullIfEmpty(T value) {
    if (value == null) {
      return null;
    } else {
      boolean empty = true;
      for (Object item : value.values()) {
        if (item != null) {
          return value;
        }
      }
      return empty ? null : value;
    }
  }

  /**
   * Stores values as String.valueOf text. Null and empty values leave the key absent instead of
   * storing "null".
   */
  private <T> void extractValue(HashMap<String, String> metadata, String key, T value) {
    if (!isEmpty(value)) {
      metadata.put(key, String.valueOf(value));
    }
  }

  /**
   * Application results have no detail structure here, so only the common fields are used.
   */
  private void extractApplicationDataItem(
      HashMap<String, String> metadata,
      SearchResult searchResult,
      SearchResultType type,
      DataResponseHandlerInterface handler) {
  }

  private void extractWebDataItem(HashMap<String, String> metadata,
      SearchResult searchResult, SearchResultType type, DataResponseHandlerInterface handler) {
  }

  /**
   * Handles result data related to a YouTube channel: subscriber count, video count and
   * YouTube id.
   */
  private void extractYouTubeChannelDataItem(
      HashMap<String, String> metadata,
      SearchResultType type,
      SearchResult searchResult,
      YoutubeChannelDetails ytDetails,
      DataResponseHandlerInterface handler) {
    // The channel's id is stored under "author", the same key that clip owners use.
    if (ytDetails != null) {
      extractValue(metadata, "subscriber_count", ytDetails.getNumSubscribers());
      extractValue(metadata, "videos_count", ytDetails.getNumVideos());
      extractValue(metadata, "author", ytDetails.getYoutubeId());

      // Remove handled metadata fields
      ytDetails.setNumSubscribers(DEBUG_INTEGER_VALUE);
      ytDetails.setNumVideos(DEBUG_INTEGER_VALUE);
      ytDetails.setYoutubeId(DEBUG_STRING_VALUE);
    }
  }

  /**
   * Handles result data related to TV series: premiere/finale year, program id, program
   * variant id and availability summary.
   */
  private void extractSeriesDataItem(
      HashMap<String, String> metadata,
      SearchResultType type,
      SearchResult searchResult,
      SeriesDetails seriesDetails,
      DataResponseHandlerInterface handler) {
    // A missing details object adds nothing. The summary is nulled only if
    // extractAvailabilitySummary cleared all of its fields.
    if (seriesDetails != null) {
      extractValue(metadata, "series_premiere", seriesDetails.getPremiereYear());
      extractValue(metadata, "series_finale", seriesDetails.getFinaleYear());
      extractValue(metadata, "program_id", seriesDetails.getProgramId());
      extractValue(metadata, "program_variant_id", seriesDetails.getProgramVariantId());
      extractAvailabilitySummary(metadata, seriesDetails.getAvailabilitySummary());

      // Remove handled metadata fields
      seriesDetails.setPremiereYear(DEBUG_INTEGER_VALUE);
      seriesDetails.setFinaleYear(DEBUG_INTEGER_VALUE);
      seriesDetails.setProgramId(DEBUG_STRING_VALUE);
      seriesDetails.setProgramVariantId(DEBUG_STRING_VALUE);
      seriesDetails.setAvailabilitySummary(getNullIfEmpty(seriesDetails.getAvailabilitySummary()));
    }
  }

  /**
   * Only the cheapest offer is read. The source and total counts are stored even when there is no
   * offer.
   */
  private void extractAvailabilitySummary(HashMap<String, String> metadata,
      AvailabilitySummary availability) {
    if (availability != null) {
      Offer offer = availability.getCheapestOffer();
      if (offer != null) {
        extractValue(metadata, "offer_currency_code", offer.getCurrencyCode());
        extractValue(metadata, "offer_type", offer.getOfferType());
        extractValue(metadata, "offer_price_millis", offer.getPriceMillis());
        extractValue(metadata, "offer_rental_duration_secs", offer.getRentalDurationSecs());
      }
      extractValue(metadata, "availability_source_count", availability.getSourceCount());
      extractValue(metadata, "availability_total_count", availability.getTotalCount());

      if (offer != null) {
        offer.setCurrencyCode(DEBUG_STRING_VALUE);
        offer.setOfferType(DEBUG_STRING_VALUE);
        offer.setPriceMillis(DEBUG_LONG_VALUE);
      }

      // The no-additional-cost count is cleared without being copied, so it never counts as left
      // over.
      availability.setNoAdditionalCostCount(DEBUG_INTEGER_VALUE);
      availability.setSourceCount(DEBUG_INTEGER_VALUE);
      availability.setTotalCount(DEBUG_INTEGER_VALUE);
    }
  }

  /**
   * Handles result data related to Live TV, including the channel details.
   */
  private void extractLiveTvDataItem(
      HashMap<String, String> metadata,
      SearchResultType type,
      SearchResult searchResult,
      LiveTvDetails details,
      DataResponseHandlerInterface handler) {
    // Times and durations are whole seconds, copied as decimal strings.
    if (details != null) {
      extractValue(metadata, "air_date_secs", details.getOriginalAirDateUtcSec());
      extractValue(metadata, "duration_secs", details.getDurationSec());
      extractValue(metadata, "episode_number", details.getEpisodeNum());
      extractValue(metadata, "episode_title", details.getEpisodeTitle());
      extractValue(metadata, "series_number", details.getSeasonNum());
      extractValue(metadata, "start_time_secs", details.getStartTimeUtcSec());
      extractValue(metadata, "program_id", details.getProgramId());
      extractValue(metadata, "program_variant_id", details.getProgramVariantId());
      // Unrecognized actuality strings become null and are therefore omitted.
      extractValue(metadata, "actuality", getActuality(details.getActuality()));

      // The end time is computed only when both parts are present. For example, a start of 1000
      // and a duration of 1800 give "2800".
      if (details.getDurationSec() != null && details.getStartTimeUtcSec() != null) {
        metadata.put("end_time_secs",
            Integer.toString(details.getStartTimeUtcSec() + details.getDurationSec()));
      }

      if (details.getChannel() != null) {
        Channel channel = details.getChannel();
        extractValue(metadata, "channel_callsign", channel.getCallSign());
        extractValue(metadata, "channel_number", channel.getNumber());
        extractValue(
            metadata, "channel_short_name", channel.getShortName());
        extractValue(
            metadata, "channel_source_name", channel.getSourceName());
        extractValue(
            metadata, "channel_station_id", channel.getStationId());
      }

      // Remove handled metadata fields
      details.setEpisodeTitle(DEBUG_STRING_VALUE);
      details.setOriginalAirDateUtcSec(DEBUG_INTEGER_VALUE);
      details.setDurationSec(DEBUG_INTEGER_VALUE);
      details.setStartTimeUtcSec(DEBUG_INTEGER_VALUE);
      details.setSeasonNum(DEBUG_INTEGER_VALUE);
      details.setEpisodeNum(DEBUG_INTEGER_VALUE);
      details.setProgramId(DEBUG_STRING_VALUE);
      details.setProgramVariantId(DEBUG_STRING_VALUE);
      details.setActuality(DEBUG_STRING_VALUE);
      if (details.getChannel() != null) {
        details.getChannel().setCallSign(DEBUG_STRING_VALUE);
        details.getChannel().setNumber(DEBUG_STRING_VALUE);
        details.getChannel().setShortName(DEBUG_STRING_VALUE);
        details.getChannel().setSourceName(DEBUG_STRING_VALUE);
        details.getChannel().setStationId(DEBUG_STRING_VALUE);
      }
      // The channel is dropped only when all five of its copied fields were its only content.
      details.setChannel(getNullIfEmpty(details.getChannel()));
    }
  }

  /**
   * Matching against the Actuality constant names is exact and case-sensitive. A match returns
   * that constant's toString, and anything else returns null.
   */
  private String getActuality(String actuality) {
    if (actuality == null) {
      return null;
    }
    try {
      Actuality result = Actuality.valueOf(actuality);
      return result == null ? null : result.toString();
    } catch (IllegalArgumentException | NullPointerException ex) {
      // Values that don't map to the enum are ignored.
      return null;
    }
  }

  /**
   * The duration key "duration_secs" is shared with live TV and clip results. Release year is
   * stored as "year".
   */
  private void extractMovieDataItem(
      HashMap<String, String> metadata,
      SearchResultType type,
      SearchResult searchResult,
      MovieDetails movieDetails,
      DataResponseHandlerInterface handler) {
    if (movieDetails != null) {
      extractValue(metadata, "duration_secs", movieDetails.getDurationSec());
      extractValue(metadata, "year", movieDetails.getReleaseYear());
      extractValue(metadata, "program_id", movieDetails.getProgramId());
      extractValue(metadata, "program_variant_id", movieDetails.getProgramVariantId());
      extractAvailabilitySummary(metadata, movieDetails.getAvailabilitySummary());

      // Remove handled metadata fields
      movieDetails.setDurationSec(DEBUG_INTEGER_VALUE);
      movieDetails.setReleaseYear(DEBUG_INTEGER_VALUE);
      movieDetails.setProgramId(DEBUG_STRING_VALUE);
      movieDetails.setProgramVariantId(DEBUG_STRING_VALUE);
      movieDetails.setAvailabilitySummary(getNullIfEmpty(movieDetails.getAvailabilitySummary()));
    }
  }

  /**
   * The view count and upload date are Long values, stored as their decimal text.
   */
  private void extractClipDataItem(
      HashMap<String, String> metadata,
      SearchResultType type,
      SearchResult searchResult,
      ClipDetails clipDetails,
      DataResponseHandlerInterface handler) {
    if (clipDetails != null) {
      extractValue(metadata, "duration_secs", clipDetails.getDurationSec());
      extractValue(metadata, "author", clipDetails.getOwner());
      extractValue(metadata, "view_count", clipDetails.getViewCount());
      extractValue(metadata, "upload_date_secs", clipDetails.getUploadDate());

      // Remove handled metadata fields
      clipDetails.setDurationSec(DEBUG_INTEGER_VALUE);
      clipDetails.setOwner(DEBUG_STRING_VALUE);
      clipDetails.setViewCount(DEBUG_LONG_VALUE);
      clipDetails.setUploadDate(DEBUG_LONG_VALUE);
    }
  }

  private void extractNavSuggestDataItem(HashMap<String, String> metadata,
      SearchResult searchResult, SearchResultType type, DataResponseHandlerInterface handler) {
  }

  /**
   * Only the first image is used, as "thumbnail_url". The whole list is then cleared, so any
   * further images are dropped without being logged as leftovers.
   */
  private void extractImage(Map<String, String> metadata, SearchResult searchResult) {
    if (searchResult != null && searchResult.getImageInfos() != null
        && !searchResult.getImageInfos().isEmpty()) {
      if (searchResult.getImageInfos().size() == 0) {
        Preconditions.checkState(searchResult.getImageInfos().size() >= 1,
            "Got images: " + searchResult.toString());
      }
      ImageInfo info = searchResult.getImageInfos().get(0);
      metadata.put("thumbnail_url", info.getUri());

      // Remove allocated ImageInfos if handled.
      searchResult.setImageInfos(null);
    }
  }
}
