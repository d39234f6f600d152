package com.google.tv.alf.ui;

import android.content.Context;
import android.net.Uri;

import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.data.service.MediaElementDecoder;
import com.google.tv.raffaello.list.PaginatedListAdapter;

import java.util.List;

/**
 * An list adapter for paginated, async MediaElement data.
 *
 * @param <T> The underlying MediaElement type query for
 * @param <E> The type of the objects that the collection shall contain.
 */
public abstract class MediaElementPaginatedListAdapter<T extends MediaElement, E>
    extends PaginatedListAdapter<E> {
  final Context mContext;
  final Uri mUri;
  final int mStartIndex;

  /**
   * Initialize the adapter with the URI and set the page size to 30.
   *
   * @param context The active context for the adapter.
   * @param uri The server URI from which initial data will be retrieved.
   * @param startIndex The index of the first element to retrieve.
   */
  public MediaElementPaginatedListAdapter(Context context, Uri uri, int startIndex) {
    // Fixed page size of 30; the first page is requested right away, so subclasses' addParameters
    // and processResult run before their own constructors finish.
    super(30);
    mContext = context;
    mUri = uri;
    mStartIndex = startIndex;
    loadNextPageAsync(mPageSize);
  }

  /**
   * Initialize the adapter with the URI and set the page size to 30 and start index of 0.
   *
   * @param context The active context for the adapter.
   * @param uri The server URI from which initial data will be retrieved.
   */
  public MediaElementPaginatedListAdapter(Context context, Uri uri) {
    this(context, uri, 0);
  }

  @Override
  protected List<E> loadNextPage(int pageSize) throws DataException {
    // Each page starts after the items already loaded; e.g. start 10 with 30 loaded asks from
    // index 40.
    Uri pageUri = addParameters(mUri, mStartIndex + size(), pageSize);
    DataItemRequest request = new DataItemRequest(pageUri, CacheStrategy.QUERY_IF_NOT_FRESH,
        mContext);
    DataItem data = AlfApplication.loadDataItem(mContext, request);
    // Unchecked cast: a decoded type that isn't T fails at runtime in processResult.
    T result = (T) MediaElementDecoder.decode(data);
    return processResult(result);
  }

  /**
   * Add the requested start and length range parameters to the given URI
   *
   * @param uri The URI from which to build a query
   * @param startIndex The starting index
   * @param length The number of elements to retrieve in this query
   * @return A {@link Uri} with the range parameters applied
   */
  protected abstract Uri addParameters(Uri uri, int startIndex, int length);

  /**
   * Process the deserialized query result
   *
   * @param result The deserialized collection of results
   * @return A list of objects of type <E>
   */
  protected abstract List<E> processResult(T result);
}
