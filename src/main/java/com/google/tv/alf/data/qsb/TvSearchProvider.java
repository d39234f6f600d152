/*
 * Answers suggestion-query Uris by sending the trimmed query text to the TvSearch back end and
 * turning each result into a row laid out as SuggestionProvider.COLUMNS. onCreate must run before
 * query: it builds the requester on an HTTP proxy with a five-second timeout and no redirects, and
 * fetches the notification manager. A null response is logged as a timeout or a failure, depending
 * on elapsed time, and yields a null cursor. An invalid-time error posts a notification when
 * automatic time is off. Insert, update and delete are rejected.
 */
package com.google.tv.alf.data.qsb;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.tv.alf.R;
import com.google.tv.alf.config.AlfEnvironment;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.requestutil.HttpProxyImpl;
import com.google.tv.requestutil.IHttpProxy;
import com.google.tv.tvsearch.api.BackendRequester;
import com.google.tv.tvsearch.api.IBackendRequester;
import com.google.tv.tvsearch.proto.ApiRequests;
import com.google.tv.tvsearch.proto.ApiRequests.QsbRequest;
import com.google.tv.tvsearch.proto.ApiResponse;
import com.google.tv.tvsearch.proto.ApiResponse.ErrorCode;
import com.google.tv.tvsearch.proto.ApiResponse.QsbResponse;
import com.google.tv.tvsearch.proto.ApiResponse.QsbResult;

import java.util.concurrent.TimeUnit;

/**
 * A ContentProvider that provides search results from the TvSearch back-end.
 */
public final class TvSearchProvider extends ContentProvider {
  public static final String AUTHORITY = "com.google.tv.alf.data.qsb.TvSearchProvider";

  public static final Uri SEARCH_URI =
      Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY
          + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);

  /**
   * Used together with the title as the notification tag, so a repeated invalid-time notice
   * replaces the earlier one instead of stacking.
   */
  private static final int INCORRECT_TIME_NOTIFICATION_ID = 100001;
  /**
   * Placed in the shortcut-id column of every result row.
   */
  private static final int NEVER_MAKE_SHORTCUT = -1;
  private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
  private static final int URI_MATCH_SUGGEST_QUERY = 0;

  static {
    // SEARCH_URI's last segment is SearchManager.SUGGEST_URI_PATH_QUERY, so these two patterns
    // match the bare query path and that path followed by one segment of query text.
    URI_MATCHER.addURI(AUTHORITY, SEARCH_URI.getLastPathSegment(),
        URI_MATCH_SUGGEST_QUERY);
    URI_MATCHER.addURI(AUTHORITY, SEARCH_URI.getLastPathSegment() + "/*",
        URI_MATCH_SUGGEST_QUERY);
  }
   // The default timeout for the QSB http request using the HttpProxy.
  private static final int QSB_HTTP_PROXY_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(5);
  private Context mContext;
  private IBackendRequester
      <ApiRequests.QsbRequest, ApiResponse.QsbResponse> mQsbRequester;

  private NotificationManager mNotificationManager;

  @Override
  public boolean onCreate() {
    mContext = getContext();
    IHttpProxy qsbHttpProxy = HttpProxyImpl.getHttpProxyWithNoRedirects(
        QSB_HTTP_PROXY_TIMEOUT_MS);
    mQsbRequester = BackendRequester.newQsbRequester(mContext,
        new AlfEnvironment(mContext), qsbHttpProxy);
    mNotificationManager =  (NotificationManager) mContext
        .getSystemService(Context.NOTIFICATION_SERVICE);
    return true;
  }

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

  private void notifyIncorrectTime() {
    String title = mContext.getResources().getString(R.string.incorrect_time_setting_title);
    String details = mContext.getResources().getString(R.string.incorrect_time_setting_summary);

    Intent intent = new Intent("com.google.tv.settings.INCORRECT_TIME")
      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

    Notification notification = new Notification.Builder(mContext)
      .setContentTitle(title)
      .setContentText(details)
      .setContentIntent(contentIntent)
      .setSmallIcon(R.drawable.app_icon)
      .getNotification();

    mNotificationManager.notify(title, INCORRECT_TIME_NOTIFICATION_ID, notification);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    MatrixCursor cursor = null;
    int match = URI_MATCHER.match(uri);
    switch (match) {
      case URI_MATCH_SUGGEST_QUERY:
        // getQuery returns "" for the bare path, so trim never sees null; a query of only spaces
        // trims to "" and gives an empty cursor.
        String query = getQuery(uri).trim();
        cursor = new MatrixCursor(SuggestionProvider.COLUMNS);
        // Proceed if a valid query was supplied, otherwise return an empty cursor.
        if (!TextUtils.isEmpty(query)) {
            // Taken before the blocking request so the elapsed time can be compared against the
            // proxy timeout.
            long callingTimeMs = System.currentTimeMillis();
            QsbRequest request = QsbRequest.newBuilder()
              .setQuery(query)
              .buildPartialTyped();
            QsbResponse sr = mQsbRequester.executeRequest(request);

            if (sr == null) {
              // For example, a null response after 5200 ms exceeds the 5000 ms timeout and is
              // logged as a timeout, while one after 300 ms is logged as a failure.
              if (System.currentTimeMillis() - callingTimeMs > QSB_HTTP_PROXY_TIMEOUT_MS) {
                EventLogger.getInstance().logTvSearchTimeout(mContext);
              } else {
                EventLogger.getInstance().logTvSearchFailed(mContext);
              }
              // A null cursor, not an empty one, is returned; SuggestionProvider's
              // getResultsFromFuture treats a null cursor as no rows.
              cursor = null;
            } else {
              if (sr.getResponseStatus().getErrorCode() ==
                  ErrorCode.INVALID_HMAC_TIME.getNumber()) {
                // A missing AUTO_TIME setting defaults to 0, so the notice is also posted when the
                // setting is absent. The result rows below are still added after this error.
                if (Settings.System.getInt(
                      mContext.getContentResolver(), Settings.System.AUTO_TIME, 0) == 0) {
                  notifyIncorrectTime();
                }
              }

              for(QsbResult qsbResult: sr.getQsbResultList()) {
                // Values follow COLUMNS order: the result's hashCode as _id, header as text1 and
                // again as the query column, VIEW as intent action with the action Url as data,
                // and null extra data.
                cursor.addRow(new Object[] {
                    qsbResult.hashCode(),
                    qsbResult.getHeader(),
                    qsbResult.getSubHeader(),
                    qsbResult.getFormat(),
                    getIcon(qsbResult.getType()),
                    Intent.ACTION_VIEW,
                    qsbResult.getActionUrl(),
                    NEVER_MAKE_SHORTCUT,
                    qsbResult.getHeader(),
                    null
                });
              }
          }
      }
      break;
    }

    return cursor;
  }

  /**
   * For a Uri ending in search_suggest_query/cats, the segments are [search_suggest_query, cats]
   * and this returns "cats"; the bare path has one segment and returns "".
   */
  public static String getQuery(Uri uri) {
    return uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : "";
  }

  /**
   * Any type not listed, including values added later to the enum, gets a null icon.
   */
  static String getIcon(QsbResult.Type type) {
    switch (type) {
      case MOVIE:
      case SERIES:
      case PERSON:
        return SuggestionProvider.ICON_ALF;

      case CHANNEL:
      case EVENT:
      case EPISODE:
        return SuggestionProvider.ICON_LIVE_TV;

      case CLIP:
        return SuggestionProvider.ICON_YOUTUBE;

      case NAV_SUGGEST:
        return SuggestionProvider.ICON_WEB;

      case TV_SEARCH_LINK:
        return SuggestionProvider.ICON_SEARCH_TV;

      case WEB_SEARCH_LINK:
        return SuggestionProvider.ICON_SEARCH_GOOGLE;

      default:
        return null;
    }
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }
}
