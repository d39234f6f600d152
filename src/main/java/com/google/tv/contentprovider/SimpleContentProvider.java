/*
 * Routes each ContentProvider call to a ProviderHelper, chosen by matching the URI against
 * templates that subclasses register. A helper registered with hasId also gets a "path/#" template
 * whose match code carries URI_MATCH_ID_MASK, so one helper serves both the group URI and
 * single-row URIs. query, update and delete strip that bit and turn the trailing id into an "_id =
 * n" clause. query also merges a "where" query parameter and passes along "limit". Helpers must be
 * registered before requests arrive; any unmatched URI throws IllegalArgumentException, and
 * mutations notify the content resolver for the URI.
 */
package com.google.tv.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * An abstract {@link ContentProvider} implementation that delegates the work for each
 * registered URI to a {@link ProviderHelper}.
 */
public abstract class SimpleContentProvider extends ContentProvider {

  /**
   * A helper to more easily inspect and alter the results returned from a query. A provider
   * should implement the {@link ProviderHelper} interface and tell the
   * {@code SimpleContentProvider} about it using one of the
   * {@link SimpleContentProvider#addProviderHelper} methods.
   */
  public interface ProviderHelper {

    /**
     * Returning null makes getType throw UnsupportedOperationException.
     */
    String getMimeSubType();

    /**
     * The selection arrives with any id and "where" clauses already merged in, and limit is the
     * raw "limit" query parameter or null.
     */
    Cursor query(Uri uri, String[] projectionIn, String selection, String[] selectionArgs,
        String sortOrder, String limit);

    /**
     * The returned id is appended to the request URI to build the new row's URI.
     */
    long insert(ContentValues values);

    int update(ContentValues values, String selection, String[] selectionArgs);

    int delete(String selection, String[] selectionArgs);
  }

  /**
   * An immutable implementation of the {@link ProviderHelper} interface. This implementation
   * is preferable when a provider is serving read-only data loaded from disk or generated
   * at runtime.
   */
  public static abstract class ImmutableProviderHelper implements ProviderHelper {

    private final String mMimeSubType;

    public ImmutableProviderHelper(String mimeSubType) {
      mMimeSubType = mimeSubType;
    }

    public String getMimeSubType() {
      return mMimeSubType;
    }

    /**
     * Every mutation throws, so insert, update, delete and bulkInsert through the provider fail
     * with UnsupportedOperationException.
     */
    public long insert(ContentValues values) {
      throw new UnsupportedOperationException("Provider does not support mutation.");
    }

    public int update(ContentValues values, String selection, String[] selectionArgs) {
      throw new UnsupportedOperationException("Provider does not support mutation.");
    }

    public int delete(String selection, String[] selectionArgs) {
      throw new UnsupportedOperationException("Provider does not support mutation.");
    }
  }

  // The query param used to retrieve any additional where clause text included in requests.
  public static final String WHERE_QUERY_PARAM = "where";
  // The query param used to retrieve the limit used in requests.
  public static final String LIMIT_QUERY_PARAM = "limit";

  /*
   * A flag added to the match code of a helper when its single-item URI ("path/#") is
   * registered with the {@code UriMatcher}, so that item URIs can be told apart from
   * group URIs that map to the same helper.
   */
  private static final int URI_MATCH_ID_MASK = 0x40000000;

  /**
   * Hands out match codes 0, 1, 2 in registration order; the third helper gets 2, and its item
   * template gets 2 | 0x40000000 = 0x40000002.
   */
  private int mMatchCodeCounter = 0;
  private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  /**
   * Keyed by the base match code, with the item bit cleared.
   */
  private final Map<Integer, ProviderHelper> mProviderHelpers = Maps.newHashMap();

  protected void addProviderHelper(Uri uri, boolean hasId, ProviderHelper helper) {
    String authority = uri.getAuthority();
    // UriMatcher templates take the path without its leading slash, so "/shows" is registered as
    // "shows".
    String pathTemplate = uri.getPath().substring(1); // skip leading slash
    addProviderHelper(authority, pathTemplate, hasId, helper);
  }

  protected void addProviderHelper(
      String authority, String pathTemplate, boolean hasId, ProviderHelper helper) {
    int matchCode = mMatchCodeCounter++;
    mUriMatcher.addURI(authority, pathTemplate, matchCode);
    if (hasId) {
      // "#" matches only a numeric segment, so "shows/7" hits the item code and "shows" hits the
      // group code.
      mUriMatcher.addURI(authority, pathTemplate + "/#", matchCode | URI_MATCH_ID_MASK);
    }
    mProviderHelpers.put(matchCode, helper);
  }

  /**
   * {@inheritDoc}
   *
   * This implementation depends on registered {@link ProviderHelper} instances to return
   * the expected values. See the class documentation for more information.
   */
  @Override
  public String getType(Uri uri) {
    int matchCode = mUriMatcher.match(uri);

    String type;
    if (matchCode == UriMatcher.NO_MATCH) {
      type = null;
    } else {
      // For example, 0x40000002 gives isItem true and base code 2, which selects the third
      // registered helper.
      boolean isItem = (matchCode & URI_MATCH_ID_MASK) != 0;
      matchCode &= ~URI_MATCH_ID_MASK;
      ProviderHelper helper = mProviderHelpers.get(matchCode);

      String mimeSubType = helper.getMimeSubType();
      if (mimeSubType == null) {
        throw new UnsupportedOperationException();
      }

        // An item URI for subtype "show" yields "vnd.android.cursor.item/show", and the group URI
        // yields "vnd.android.cursor.dir/show".
        type = (isItem ? ContentResolver.CURSOR_ITEM_BASE_TYPE
            : ContentResolver.CURSOR_DIR_BASE_TYPE) + "/" + mimeSubType;
    }

    return type;
  }

  /**
   * {@inheritDoc}
   *
   * This implementation depends on registered {@link ProviderHelper} instances to perform
   * the actual query. See the class documentation for more information.
   */
  @Override
  public Cursor query(
      Uri uri,
      String[] projectionIn,
      String selection,
      String[] selectionArgs,
      String sortOrder) {
    int matchCode = mUriMatcher.match(uri);
    if (matchCode == UriMatcher.NO_MATCH) {
      throw new IllegalArgumentException("Invalid URI: " + uri);
    }

    boolean isItem = (matchCode & URI_MATCH_ID_MASK) != 0;
    matchCode &= ~URI_MATCH_ID_MASK;
    if (isItem) {
      // The id is the last path segment, which the "#" template guarantees is numeric.
      long id = ContentUris.parseId(uri);
      selection = appendIdClause(selection, id);
    }

    // The "where" parameter is appended after the id clause; selection "a=1", id 5 and where "b=2"
    // give "((a=1) AND (_id = 5)) AND (b=2)".
    selection = injectWhereFromQueryString(uri, selection);
    String limit = uri.getQueryParameter(LIMIT_QUERY_PARAM);

    ProviderHelper helper = mProviderHelpers.get(matchCode);
    Cursor c = helper.query(uri, projectionIn, selection, selectionArgs, sortOrder, limit);

    // Ties the cursor to this URI so that the notifyChange calls made by the mutation methods
    // prompt observers to re-query.
    c.setNotificationUri(getContext().getContentResolver(), uri);
    return c;
  }

  /**
   * {@inheritDoc}
   *
   * This implementation depends on registered {@link ProviderHelper} instances to perform
   * the actual insertion. See the class documentation for more information.
   */
  @Override
  public Uri insert(Uri uri, ContentValues initialValues) {
    // insertValues does the work without notifying, so subclasses can insert silently; this
    // wrapper notifies on the new row's URI.
    Uri newUri = insertValues(uri, initialValues);
    getContext().getContentResolver().notifyChange(newUri, null);
    return newUri;
  }

  protected Uri insertValues(Uri uri, ContentValues initialValues) {
    int matchCode = mUriMatcher.match(uri);
    if (matchCode == UriMatcher.NO_MATCH) {
      throw new IllegalArgumentException("Invalid URI: " + uri);
    }

    boolean isItem = (matchCode & URI_MATCH_ID_MASK) != 0;
    matchCode &= ~URI_MATCH_ID_MASK;
    // Only group URIs accept inserts, because the helper assigns the id.
    if (isItem) {
      throw new IllegalArgumentException("Invalid URI: " + uri);
    }

    ProviderHelper helper = mProviderHelpers.get(matchCode);
    long id = helper.insert(initialValues);
    // A URI with path "shows" and a returned id of 7 gives "shows/7".
    Uri newUri = ContentUris.withAppendedId(uri, id);
    return newUri;
  }

  /**
   * {@inheritDoc}
   *
   * This implementation depends on registered {@link ProviderHelper} instances to perform
   * the actual insertion. This method makes multiple calls to the {@link #insert} method rather
   * than performing any special bulk action. See the class documentation for more information.
   */
  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    // Returns the array length rather than anything the helper reports. Each insert notifies its
    // own row URI, and one more notification follows for the group URI; a null array throws
    // NullPointerException.
    int numInserted = values.length;
    for (int i = 0; i < numInserted; i++) {
       insert(uri, values[i]);
    }
    getContext().getContentResolver().notifyChange(uri, null);
    return numInserted;
  }

  /**
   * {@inheritDoc}
   *
   * This implementation depends on registered {@link ProviderHelper} instances to perform
   * the actual deletion. See the class documentation for more information.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int matchCode = mUriMatcher.match(uri);
    if (matchCode == UriMatcher.NO_MATCH) {
      throw new IllegalArgumentException("Invalid URI: " + uri);
    }

    boolean isItem = (matchCode & URI_MATCH_ID_MASK) != 0;
    matchCode &= ~URI_MATCH_ID_MASK;
    // Deleting through an item URI limits the helper's delete to that row by adding the id clause
    // to the caller's selection.
    if (isItem) {
      long id = ContentUris.parseId(uri);
      selection = appendIdClause(selection, id);
    }

    ProviderHelper helper = mProviderHelpers.get(matchCode);
    int rowsDeleted = helper.delete(selection, selectionArgs);
    getContext().getContentResolver().notifyChange(uri, null);
    return rowsDeleted;
  }

  /**
   * {@inheritDoc}
   *
   * This implementation depends on registered {@link ProviderHelper} instances to perform
   * the actual update. See the class documentation for more information.
   */
  @Override
  public int update(
      Uri uri,
      ContentValues values,
      String selection,
      String[] selectionArgs) {
    int matchCode = mUriMatcher.match(uri);
    if (matchCode == UriMatcher.NO_MATCH) {
      throw new IllegalArgumentException("Invalid URI: " + uri);
    }

    boolean isItem = (matchCode & URI_MATCH_ID_MASK) != 0;
    matchCode &= ~URI_MATCH_ID_MASK;
    // As in delete, an item URI narrows the update to the row whose _id matches the trailing
    // segment.
    if (isItem) {
      long id = ContentUris.parseId(uri);
      selection = appendIdClause(selection, id);
    }

    ProviderHelper helper = mProviderHelpers.get(matchCode);
    int rowsUpdated = helper.update(values, selection, selectionArgs);
    getContext().getContentResolver().notifyChange(uri, null);
    return rowsUpdated;
  }

  private static String injectWhereFromQueryString(Uri uri, String where) {
    // The parameter's text is used verbatim as SQL and is combined without any selection args of
    // its own.
    String injectedWhere = uri.getQueryParameter(WHERE_QUERY_PARAM);
    String combinedWhere = combineWhereClauses(where, injectedWhere);
    return combinedWhere;
  }

  private static String appendIdClause(String where, long id) {
    // The id is a long, so the added clause holds only digits and an optional minus sign.
    return combineWhereClauses(where, "_id = " + id);
  }

  /**
   * A null argument means no clause. Wrapping both sides in parentheses stops an OR in either one
   * from binding across the AND: "a=1 OR b=2" plus "_id = 5" gives "(a=1 OR b=2) AND (_id = 5)".
   */
  private static String combineWhereClauses(String selection, String additionalClause) {
    String combinedWhere;
    if (selection == null && additionalClause == null) {
      combinedWhere = null;
    } else if (selection == null) {
      combinedWhere = additionalClause;
    } else if (additionalClause == null) {
      combinedWhere = selection;
    } else {
      combinedWhere = String.format("(%s) AND (%s)", selection, additionalClause);
    }
    return combinedWhere;
  }
}
