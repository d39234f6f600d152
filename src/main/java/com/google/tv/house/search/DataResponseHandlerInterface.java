package com.google.tv.house.search;

import com.google.tv.dataitem.DataItem;
import com.google.tv.logging.LogUtil;

import java.util.List;

/**
 * Callback base for one search request; only the group, one box, success, error and suggestion
 * hooks must be overridden.
 */
public abstract class DataResponseHandlerInterface {
  private static final String TAG = LogUtil.logTagFor(DataResponseHandlerInterface.class);

  /**
   * Set to true by {@link #onCanceled()}.
   */
  private volatile boolean mCanceled;

  public DataResponseHandlerInterface() {
    mCanceled = false;
  }

  /**
   * Called when the search request is canceled.
   */
  public void onCanceled() {
    mCanceled = true;
  }

  /**
   * @return whether the search request was canceled.
   */
  public boolean isCanceled() {
    return mCanceled;
  }

  /**
   * Called when the search request begins.
   */
  public void onStartRequest() {
  }

  /**
   * Called when a 'direct link' is found by the backend.
   *
   * @param shelfId id of the shelf
   * @param shelfName name of the shelf
   * @param dataItem the linked item
   */
  public void onDirectLink(String shelfId, String shelfName, DataItem dataItem) {
  }

  /**
   * Called when a 'one box' is found by the backend.
   *
   * @param shelfId id of the shelf
   * @param shelfName name of the shelf
   * @param dataItem the one box item
   */
  public abstract void onOneBox(String shelfId, String shelfName, DataItem dataItem);

  /**
   * Called when a new group of {@code DataItem}s is found by the backend.
   *
   * @param shelfId id of the shelf
   * @param shelfName name of the shelf
   * @param dataItems the items of the group
   */
  public abstract void onGroupList(String shelfId, String shelfName, List<DataItem> dataItems);

  /**
   * Called when asynchronous data download has ended.
   */
  public void onDownloaded() {
  }

  /**
   * Called when backend encounters an error.
   *
   * @param status reported failure reason
   */
  public void onBackendError(String status) {
  }

  /**
   * Called when search has ended successfully.
   */
  public abstract void onSuccess();

  /**
   * Called when any error occurs in the search process.
   */
  public abstract void onError();

  /**
   * Convert the backend type to UI type
   * @param type Backend type
   * @return the UI type of the result.
   */
  public int mapDataItemType(DataSourceInterface.SearchResultType type) {
      // The UI type is the ordinal, so reordering SearchResultType changes every mapped value.
      return type.ordinal();
  }

  public abstract void onSuggestion(List<QuerySuggestion> suggestions);

}
