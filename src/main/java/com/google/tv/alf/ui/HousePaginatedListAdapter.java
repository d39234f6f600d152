package com.google.tv.alf.ui;

import android.accounts.OperationCanceledException;
import android.util.Log;

import com.google.api.client.json.GenericJson;
import com.google.api.services.house.HouseRequest;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.common.Authenticator;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;
import com.google.tv.raffaello.list.PaginatedListAdapter;

import java.io.IOException;
import java.util.List;

/**
 * Abstract ListAdapter extension that executes HouseRequests with HouseApiHelper to load the next
 * page to return to the user via the PaginatedListAdapter mechanism.
 *
 * @param <Q> The request class that specifies the type of data loaded
 * @param <R> The response class from Q
 */
public abstract class HousePaginatedListAdapter<Q extends HouseRequest<R>, R extends GenericJson,
    E> extends PaginatedListAdapter<E> {
  private static final String TAG = LogUtil.logTagFor(HousePaginatedListAdapter.class);

  private final HouseApiHelper mHouse;
  /**
   * One request object is reused for all pages; loadNextPage mutates its page size and page token
   * in place.
   */
  private final Q mItemsRequest;

  protected abstract void setMaxResults(Q itemsRequest, int maxResults);

  protected abstract void setPageToken(Q itemsRequest, String pageToken);

  protected abstract List<E> getItems(R itemsResponse);

  protected abstract String getNextPageToken(R itemsResponse);

  public HousePaginatedListAdapter(HouseApiHelper house, Q itemsRequest) {
    // Fairly large page size; the first page starts loading right away.
    super(30);
    mHouse = house;
    mItemsRequest = itemsRequest;
    // Loading starts in the constructor, so subclass fields set after the super call are not yet
    // assigned when it runs.
    loadNextPageAsync(mPageSize);
  }

  /**
   * Returns null when the request is cancelled or needs user interaction, leaving the page token
   * unchanged.
   */
  @Override protected List<E> loadNextPage(int pageSize) throws IOException {
    setMaxResults(mItemsRequest, pageSize);

    R itemsResponse;
    try {
      itemsResponse = mHouse.executeAuthenticated(mItemsRequest);
    } catch (OperationCanceledException e) {
      Log.w(TAG, "Request cancelled", e);
      return null;
    } catch (Authenticator.ManualInterventionRequiredException e) {
      Log.e(TAG, "Shouldn't happen: couldn't handle manual intervention steps", e);
      return null;
    }

    // Advance to next page
    setPageToken(mItemsRequest, getNextPageToken(itemsResponse));
    return getItems(itemsResponse);
  }
}
