package com.google.tv.alf.data.qsb;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.common.base.Preconditions;
import com.google.android.gsf.Gservices;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.tv.alf.util.LogUtil;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A ContentProvider that merges search suggestions from the TV search provider and the
 * recordings provider into a single result set.
 */
public final class SuggestionProvider extends ContentProvider {

  private static final String TAG = LogUtil.logTagFor(SuggestionProvider.class);

  public static final String AUTHORITY = "com.google.tv.alf.data.qsb.suggestionprovider";

  public static final String RECORDING_PROVIDER = "com.google.tv.alf.recordings";
  public static final String TV_SEARCH_PROVIDER =
      "com.google.tv.alf.data.qsb.TvSearchProvider";

  private static final int DEFAULT_STREAM_RESULT_POS_FROM_THE_BOTTOM = 1;

  /** Default Icon for Google Search entries */
  public static final String ICON_SEARCH_GOOGLE = ContentResolver.SCHEME_ANDROID_RESOURCE
      + "://com.google.tv.alf/drawable/google_search_icon";
  /** Default Icon for TV Search entries */
  public  static final String ICON_SEARCH_TV = ContentResolver.SCHEME_ANDROID_RESOURCE
      + "://com.android.quicksearchbox/mipmap/search_app_icon";

  /** Icon to use when we want to simply identify this app */
  public static final String ICON_ALF = ContentResolver.SCHEME_ANDROID_RESOURCE
      + "://com.google.tv.alf/drawable/app_icon";
  /** Dish logo icon */
  public static final String ICON_DISH = ContentResolver.SCHEME_ANDROID_RESOURCE
      + "://com.google.tv.alf/drawable/dish_logo";
  /** Icon for the DVR App */
  public static final String ICON_DVR = ContentResolver.SCHEME_ANDROID_RESOURCE
      + "://com.google.tv.alf/drawable/ic_dvr";
  /** Icon of the Live TV player app */
  public static final String ICON_LIVE_TV = ContentResolver.SCHEME_ANDROID_RESOURCE
      + "://com.google.tv.player/drawable/app_icon";
  /** Default Icon for Web entries ("www.foo.com") */
  public  static final String ICON_WEB = ContentResolver.SCHEME_ANDROID_RESOURCE
      + "://com.google.tv.chrome/drawable/app_icon";
  /** Default Icon for Youtube entries */
  public  static final String ICON_YOUTUBE = ContentResolver.SCHEME_ANDROID_RESOURCE
      + "://com.google.tv.alf/drawable/ic_youtube";

  /** The maximum number of combined Suggestions to return to the global search interface. */
  private static final String MAX_COMBINED_RESULTS = "search_max_results_to_display";

  private static final ExecutorService FEDERATED_QUERY_EXECUTOR =
      Executors.newCachedThreadPool();

  /** Placeholder for a column that has no value. */
  public static final String EXTRA_NULL = "null";
  /** Separator between multiple Extras. */
  public static final String EXTRA_DELIMITER = ";";

  protected static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  protected static final int URI_MATCH_SUGGEST_QUERY = 0;


  static {
    URI_MATCHER.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, URI_MATCH_SUGGEST_QUERY);
    URI_MATCHER.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
        URI_MATCH_SUGGEST_QUERY);
  }

  /**
   * Our columns match the Platform and the Global Search columns.
   */
  public static final String[] COLUMNS = {
      "_id",
      // Platform columns
      SearchManager.SUGGEST_COLUMN_TEXT_1,
      SearchManager.SUGGEST_COLUMN_TEXT_2,
      SearchManager.SUGGEST_COLUMN_FORMAT,
      SearchManager.SUGGEST_COLUMN_ICON_1,
      SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
      SearchManager.SUGGEST_COLUMN_INTENT_DATA,
      SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
      SearchManager.SUGGEST_COLUMN_QUERY,
      SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
  };

  private final Set<Future<Cursor>> mCancelableFutures = Sets.newHashSet();

  private ContentResolver mContentResolver;

  protected SuggestionProvider(ContentResolver contentResolver) {
    mContentResolver = contentResolver;
  }

  public SuggestionProvider() {
    this(null);
  }

  @Override
  public synchronized boolean onCreate() {
    mContentResolver = getContext().getContentResolver();
    return true;
  }

  /**
   * Returns the MIME type of this provider's data, based on {@link UriMatcher}.
   *
   * @return {@link SearchManager#SUGGEST_MIME_TYPE} for suggestion queries.
   */
  @Override
  public String getType(Uri uri) {
    int match = URI_MATCHER.match(uri);
    switch (match) {
      case URI_MATCH_SUGGEST_QUERY:
        return SearchManager.SUGGEST_MIME_TYPE;
      default:
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    Cursor cursor = null;
    int match = URI_MATCHER.match(uri);
    switch (match) {
      case URI_MATCH_SUGGEST_QUERY:
        // userQuery is built but not used further in this method.
        UserQuery userQuery = new UserQuery(uri);

        int limit = getResultLimit(uri);

        long deadlineMs = Config.getQueryDeadline(
            mContentResolver, TimeUnit.MILLISECONDS);

        boolean allowShortcuts = Config.getAllowShortcuts(mContentResolver);

        Future<Cursor> tvSearchFuture;
        Future<Cursor> streamSearchFuture;

        // Starting a new query cancels every in-flight federated query from the previous one, so
        // only the latest keystroke's results are waited on; the lock keeps concurrent queries
        // from interleaving cancel and add.
        synchronized (mCancelableFutures) {
          for (Future<Cursor> cancelableFuture : mCancelableFutures) {
            cancelableFuture.cancel(true);
          }
          mCancelableFutures.clear();
          tvSearchFuture = FEDERATED_QUERY_EXECUTOR.submit(
              new FederatedCursorCallable(TV_SEARCH_PROVIDER, uri, projection,
                  selection, selectionArgs, sortOrder));

          // Pull suggestions from the recordings provider.
          streamSearchFuture = FEDERATED_QUERY_EXECUTOR.submit(
              new FederatedCursorCallable(RECORDING_PROVIDER, uri, projection,
                  selection, selectionArgs, sortOrder));

          mCancelableFutures.add(tvSearchFuture);
          mCancelableFutures.add(streamSearchFuture);
        }

        // Both futures are waited on without a timeout here; deadlineMs is computed but not used.
        cursor = mergeCursors(getResultsFromFuture(tvSearchFuture),
            getResultsFromFuture(streamSearchFuture), limit);

        break;
      default:
        Log.i(TAG, "Failed to match query Uri " + uri);
    }
    // Returns null for an unmatched Uri instead of throwing.
    return cursor;
  }


  @VisibleForTesting
  static List<Object[]> getResultsFromFuture(Future<Cursor> future) {
    Preconditions.checkNotNull(future, "future");

    List<Object[]> resultList = Lists.newArrayList();
    Cursor cursor = null;

    try {
      cursor = future.get();
      if (cursor != null && cursor.moveToFirst()) {
          do {
            resultList.add(getRow(cursor));
          } while(cursor.moveToNext());
      }

    } catch (CancellationException e) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "QsbSuggestions future cancelled.");
      }
    } catch (InterruptedException e) {
      Log.w(TAG, "InterruptedException while waiting for QsbSuggestions future: "
          + e.getMessage());
    } catch (ExecutionException e) {
      Log.w(TAG, "ExecutionException while waiting for QsbSuggestions future.", e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return resultList;
  }

  /**
   * Combines TV Suggestions and Streaming Suggestions into a single set.
   */
  @VisibleForTesting
  static Cursor mergeCursors(
      List<Object[]> tvSearchResults, List<Object[]> streamSearchResults, int limit) {
    Preconditions.checkNotNull(tvSearchResults, "tvSearchResults");
    Preconditions.checkNotNull(streamSearchResults, "streamSearchResults");
    // A limit of zero is rejected here, so a zero or negative Gservices value makes query throw.
    Preconditions.checkArgument(limit > 0, "limit must be positive");

    List<Object[]> combinedResults = Lists.newArrayList();
    // TV results come first, capped at limit; for example 7 TV rows with limit 5 keep rows 0
    // through 4.
    combinedResults.addAll(tvSearchResults.subList(0, Math.min(tvSearchResults.size(), limit)));
    if (streamSearchResults.size() > 0) {
      // There's space left in the query result for recording search items.
      if (combinedResults.size() < limit) {
        // With DEFAULT_STREAM_RESULT_POS_FROM_THE_BOTTOM of 1 the insert index equals the current
        // size, so recordings are appended after the TV rows; for example 3 TV rows, limit 5 and 4
        // recordings gives 3 TV rows followed by 2 recordings.
        combinedResults.addAll(
            Math.max(0, (combinedResults.size() - DEFAULT_STREAM_RESULT_POS_FROM_THE_BOTTOM) + 1),
            streamSearchResults.subList(0, Math.min(streamSearchResults.size(),
                limit - combinedResults.size()))
        );
      } else {
        // The TV search results have reached the capacity. Replace the last search item with
        // one of the stream search items.
        combinedResults.set(limit - 1, streamSearchResults.get(0));
      }
    }

    MatrixCursor combinedCursor = new MatrixCursor(COLUMNS);
    for (Object[] row : combinedResults) {
      combinedCursor.addRow(row);
    }

    return combinedCursor;
  }

  /**
   * Copies the current row of the supplied {@link Cursor} as strings.
   * Expects the cursor to be NON-NULL and to be positioned over a row of data.
   */
  private static Object[] getRow(Cursor sourceCursor) {
    // Every federated provider must return exactly the COLUMNS layout; all values are copied as
    // strings regardless of their stored type.
    Preconditions.checkArgument(
        sourceCursor.getColumnCount() == COLUMNS.length,
            "cursor had an unexpected number of columns; expected " + COLUMNS.length +
        " columns, but in row %d got %s",
        sourceCursor.getPosition(), sourceCursor.getColumnNames());

    return new Object[]{
        sourceCursor.getString(0),                                 // 0:_id
        sourceCursor.getString(1),         // 1:text1
        sourceCursor.getString(2),      // 2:text2
        sourceCursor.getString(3),   // 3:format
        sourceCursor.getString(4),             // 4:icon1
        sourceCursor.getString(5),         // 5:intentAction
        sourceCursor.getString(6),           // 6:intentData
        sourceCursor.getString(7),          // 7:shortcutId
        sourceCursor.getString(8), // 8:query-for shortcuts
        sourceCursor.getString(9),   // 9:extraData
    };
  }

  private int getResultLimit(Uri uri) {
    int localLimit = -1;
    String limitQueryParam = uri.getQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT);
    if (limitQueryParam != null) {
      try {
        localLimit = Integer.parseInt(limitQueryParam);
      } catch (NumberFormatException e) {
        Log.w(TAG, "Could not parse search result size limit from query parameter '" +
            limitQueryParam + "'.");
      }
    }

    // An unset flag means no global cap; a negative flag is clamped to 0.
    int globalLimit = Math.max(
        Gservices.getInt(
            mContentResolver, MAX_COMBINED_RESULTS, Integer.MAX_VALUE),0);
    // A missing or unparsable Uri limit falls back to the global limit.
    int limit = localLimit < 0 ? globalLimit : Math.min(localLimit, globalLimit);
    return limit;
  }

  /**
   * Updates don't make any sense in this content provider, so we throw an
   * UnsupportedOperationException.
   */
  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  /**
   * Inserts don't make any sense in this content provider, so we throw an
   * UnsupportedOperationException.
   */
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException();
  }

  /**
   * Deletes don't make any sense in this content provider, so we throw an
   * UnsupportedOperationException.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  /**
   * Runs one query against another provider on the executor and returns its cursor, or null if the
   * provider is unavailable or the call fails remotely.
   */
  private class FederatedCursorCallable implements Callable<Cursor> {

    private final String authority;
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;

    public FederatedCursorCallable(String authority, Uri uri, String[] projection,
        String selection, String[] selectionArgs, String sortOrder) {
      super();
      this.authority = authority;
      this.uri = uri;
      this.projection = projection;
      this.selection = selection;
      this.selectionArgs = selectionArgs;
      this.sortOrder = sortOrder;
    }

    @Override
    public Cursor call() throws Exception {
      ContentProviderClient client;
      // Acquisition is serialized on the shared resolver because both federated callables run on
      // separate pool threads at once.
      synchronized (mContentResolver) {
        client = mContentResolver.acquireContentProviderClient(
            authority);
      }

      Cursor resultsCursor = null;

      if (client == null) {
        Log.w(TAG,
            "Could not retrieve ContentProviderClient for authority '" + authority + "'.");
      } else {
        try {
          // Send the same suggestion query to the federated provider's authority.
          Uri providerUri = uri.buildUpon().authority(authority).build();
          if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Querying federated cursor at Uri " + providerUri);
          }
          resultsCursor = client.query(providerUri, projection, selection, selectionArgs, sortOrder);
        } catch (RemoteException e) {
          Log.w(TAG, "RemoteException while querying ContentProviderClient for authority '"
              + authority + "': " + e.getMessage());
        }
        // The client is released whether or not the query threw a RemoteException; other
        // exceptions propagate to the future as an ExecutionException.
        client.release();
      }
      return resultsCursor;
    }
  };
}
