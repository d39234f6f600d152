/*
 * Content provider that routes three URI patterns to helper objects registered in onCreate: the
 * saved-recordings list, availability by namespace and ID, and search suggestions by name. All
 * three helpers share one StreamsProxy. query builds the name-matching selection itself for
 * suggestion URIs and passes null projection, selection, arguments and sort order for everything
 * else. A bidirectional map translates content-ID namespaces between the ALF form and the Streams
 * form.
 */
package com.google.tv.alf.recordings;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.google.tv.alf.api.ApiProviderContract;
import com.google.tv.contentprovider.SimpleContentProvider;
import com.google.tv.mediadevices.Streams;

import java.util.List;

/**
 * A content provider that lets search manager fetch information about recorded shows.
 */
public class RecordingsProvider extends SimpleContentProvider {

  public static final String AUTHORITY = "com.google.tv.alf.recordings";
  public static final String ALF_BASE_PATH = "alf";
  public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY + "/" + ALF_BASE_PATH);
  public static final Uri SUGGEST_URI =
      Uri.parse("content://" + AUTHORITY + "/" + "search_suggest_query" + "/");

  /**
   * This table lists the saved recordings.
   */
  public static final Uri SAVED_URI = BASE_URI.buildUpon().appendPath("saved").build();

  /**
   * This URI represents a set of availability information about recordings, keyed by the content
   * ID namespace and the content ID in the last two path segments respectively. The full
   * source URI format is:
   * <BASE_AVAILABILITY_URI>/<content_id_namespace>/<content_id>
   */
  public static final Uri AVAILABILITY_URI = BASE_URI.buildUpon().appendPath("availability").build();
  /**
   * The two wildcard segments stand for the namespace and the ID that
   * RecordingsAvailabilityProviderHelper reads from path segments 2 and 3.
   */
  public static final Uri AVAILABILITY_WILDCARD_URI =
      AVAILABILITY_URI.buildUpon().appendPath("*").appendPath("*").build();

  /**
   * Maps the ALF content ID namespaces to the Streams list of contentIdSpace types.
   */

  private static final BiMap<String, String> ALF_TVURI_CONTENT_ID_NAMESPACE_MAP =
      ImmutableBiMap.of(ApiProviderContract.ContentIdNamespace.TMS.toString(), "tms");

  /**
   * The public constructor forwards to Streams.getMatchingStreams; the package-private constructor
   * accepts any other proxy.
   */
  final RecordingsProvider.StreamsProxy mStreamsProxy;

  public RecordingsProvider() {
    this(new StreamsProxy() {
      @Override
      public Cursor getMatchingStreams(ContentResolver resolver, String[] projection,
          String selection, String[] selectionArgs, String sortOrder) {
        return Streams.getMatchingStreams(
            resolver, projection, selection, selectionArgs, sortOrder);
      }
    });
  }

  RecordingsProvider(RecordingsProvider.StreamsProxy streamsProxy) {
    mStreamsProxy = streamsProxy;
  }

  @Override
  public boolean onCreate() {
    addProviderHelper(SAVED_URI, false, new SavedRecordingsProviderHelper(getContext(),
        mStreamsProxy));
    addProviderHelper(AVAILABILITY_WILDCARD_URI, false,
        new RecordingsAvailabilityProviderHelper(getContext(), mStreamsProxy));
    addProviderHelper(SUGGEST_URI.buildUpon().appendPath("*").build(), false,
        new RecordingsSuggestProviderHelper(getContext(), mStreamsProxy));
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projectionInIgnored, String selection,
      String[] selectionArgsIgnored, String sortOrderIgnored) {
    List<String> pathSegments = uri.getPathSegments();
    // For example, search_suggest_query/news has two segments, and "news" is bound to both ?
    // placeholders in the selection.
    if (pathSegments.size() == 2
        && "search_suggest_query".equals(pathSegments.get(0))) {
      // If it's a suggestion wildcard URI, add the correct selection.
      String name = pathSegments.get(1);
      return super.query(uri, null, getSelection(uri), new String[] {name, name}, null);
    } else {
      // For every other URI, the caller's selection and arguments are dropped, so filtering is
      // left entirely to the helper.
      return super.query(uri, null, null, null, null);
    }
  }

  /**
   * For suggestion URIs, this returns a clause that excludes rows with disabled = 1, keeps
   * streamType 1, and keeps names that start with the query or contain a space followed by it. For
   * example, "news" matches both "News Hour" and "Late News". Any other URI gives null.
   */
  static String getSelection(Uri uri) {
    List<String> pathSegments = uri.getPathSegments();
    if (pathSegments.size() == 2
        && "search_suggest_query".equals(pathSegments.get(0))) {
      String disabledClause =
          String.format("(%s IS NULL OR %s != 1)",
              "disabled",
              "disabled");
      String streamTypeClause =
          String.format(
              "%s = %d",
              "streamType",
              1);
      String nameClause = String.format("(%s LIKE ? || '%%' OR %s LIKE '%% ' || ? ||'%%')",
          "name", "name");
      return String.format("%s AND %s AND %s", disabledClause, streamTypeClause, nameClause);
    }
    return null;
  }

  /**
   * Returns null for a namespace that has no mapping; getAlfContentIdSpace performs the reverse
   * lookup through the map's inverse.
   */
  public static String getStreamsContentIdSpace(String alfContentIdSpace) {
    return ALF_TVURI_CONTENT_ID_NAMESPACE_MAP.get(alfContentIdSpace);
  }

  public static String getAlfContentIdSpace(String streamsContentIdSpace) {
    return ALF_TVURI_CONTENT_ID_NAMESPACE_MAP.inverse().get(streamsContentIdSpace);
  }

  /**
   * Wraps the API calls to {@link Streams}.
   */
  static interface StreamsProxy {

    /**
     * The single call the helpers make to fetch stream rows, with the same parameters as a content
     * query.
     */
    Cursor getMatchingStreams(ContentResolver resolver, String[] projection, String selection,
        String[] selectionArgs, String sortOrder);
  }
}
