package com.google.tv.raffaello.list;

import android.os.AsyncTask;
import android.util.Log;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A list adapter that internally loads content of a feed page by page.
 */

public abstract class PaginatedListAdapter<E> extends BaseListAdapter<E> implements LoadingListAdapter<E> {
    /**
     * Tag used when a page fails to load.
     */
    private static final String TAG = PaginatedListAdapter.class.getSimpleName();
    protected final int mPageSize;
    protected boolean mIsLoading;
    protected boolean mHasMore;
    /**
     * Items added while pages are still loading are held here and appended after the last page, so
     * they always end up after the feed content.
     */
    protected final List<E> mNonPaginatedContent = Lists.newLinkedList();

    /**
     * Implement this method to load the next page of elements. It is called
     * from a background thread.
     * Return an empty or null list when there are no result left to load. An
     * Exception thrown here will be logged and loading will be stopped.
     */
    protected abstract List<E> loadNextPage(int pageSize) throws Exception;

    public PaginatedListAdapter(int pageSize) {
        super();
        mPageSize = pageSize;
        mIsLoading = false;
        mHasMore = true;
    }

    /**
     * Use AsyncTask to call loadNextPage and then add the result to this adapter
     *
     */
    protected void loadNextPageAsync(final int pageSize) {
        // Set before the task starts so that get() calls made while it runs do not start a second
        // load.
        mIsLoading = true;
        new AsyncTask<Void,Void,List<E>>() {
            @Override
            protected List<E> doInBackground(Void... params) {
                try {
                    return loadNextPage(pageSize);
                } catch (Exception e) {
                    Log.e(TAG, "Unable to load " + pageSize + " items", e);
                    // An empty result is smaller than any positive page size, so a failure ends
                    // pagination.
                    return Collections.emptyList();
                }
            }
            @Override
            protected void onPostExecute(List<E> result) {
                if (result != null && !result.isEmpty()) {
                    PaginatedListAdapter.super.addAll(result);
                }
                mIsLoading = false;
                // Observers are notified here only when nothing was loaded; a non-empty result is
                // added through the base addAll.
                if (isEmpty()) {
                    notifyObservers();
                }
                // A short page is taken as the last one: with a page size of 20, a page of 12
                // items ends pagination.
                if (result == null || result.size() < pageSize) {
                  onPaginationEnd();
                }
            }
        }.execute();
    }

    /**
     * Called when loadNextPage stops returning elements. By default, it appends
     * all non paginated items to the end of the list. Subclasses can override
     * this behavior.
     */
    protected void onPaginationEnd() {
      mHasMore = false;
      // mHasMore is cleared first so that this addAll reaches the base list instead of the holding
      // list.
      addAll(mNonPaginatedContent);
      mNonPaginatedContent.clear();
    }

    @Override
    public E get(int position) {
        // Prefetch starts once the position comes within half a page of the end: with 40 items and
        // a page size of 20, reading position 30 or beyond loads the next page.
        if (position >= size() - mPageSize / 2 && !mIsLoading && mHasMore) {
            loadNextPageAsync(mPageSize);
        }
        return super.get(position);
    }

    @Override
    public List<E> get(int position, int itemsNeeded) {
        if (position + itemsNeeded >= size() - mPageSize / 2 && !mIsLoading && mHasMore) {
          // The request grows when more items are asked for than one page holds.
          loadNextPageAsync(Math.max(mPageSize, itemsNeeded));
        }
        return super.get(position, itemsNeeded);
    }

    @Override
    public void add(E item) {
      // Only after pagination has ended do items go straight into the list.
      if (mHasMore) {
        mNonPaginatedContent.add(item);
      } else {
      super.add(item);
      }
    }

    @Override
    public void addAll(Collection<E> items) {
      if (mHasMore) {
        mNonPaginatedContent.addAll(items);
      } else {
      super.addAll(items);
      }
    }

    @Override
    public boolean isLoaded() {
      return !mIsLoading;
    }
}
