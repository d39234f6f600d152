package com.google.tv.cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.google.common.base.Preconditions;

/**
 * An {@link IMultiColumnProvider} which supports the subquery model.
 *
 * <p>In the query pattern, an activity can have top-level items which can
 * individually be clicked. Upon clicking those entries, a subquery will be
 * executed from which an activity with more columns can be built.
 *
 * @param <T>
 *            the type to use to identify a row in the original cursor in order
 *            to perform the subquery.
 */
public abstract class QueryBasedMultiColumnProvider<T> implements IMultiColumnProvider {

  private final CursorNotificationAggregator mNotificationAggregator;
  private final Fetcher<T, Cursor> mFetcher;

  final Cache<T, Cursor> mSubCursorCache;
  private final Handler mHandler;
  private final Set<Cursor> mObservedSubCursors =
      Collections.newSetFromMap(new WeakHashMap<Cursor, Boolean>());

  /**
   * Construct a new multicolumn provider with an asynchronous fetcher.
   *
   * @param cache
   *            the subcursor cache
   * @param maxAsyncNotificationDelay
   *            the maximum time asynchronous operations should be delayed.
   */
  public QueryBasedMultiColumnProvider(Cache<T, Cursor> cache, long maxAsyncNotificationDelay) {
    this(cache, maxAsyncNotificationDelay, true);
  }

  /**
   * Construct a new multicolumn provider.
   *
   * @param cache
   *            the subcursor cache
   * @param maxAsyncNotificationDelay
   *            the maximum time asynchronous operations should be delayed.
   * @param fetchAsynchronously
   *            whether to fetch asynchronously
   */
  public QueryBasedMultiColumnProvider(Cache<T, Cursor> cache, long maxAsyncNotificationDelay, boolean fetchAsynchronously) {
    // The cache is shared by both fetchers, so a row's subcursor is fetched once and then found
    // again through it.
    mSubCursorCache = Preconditions.checkNotNull(cache);

    Fetcher<T, Cursor> syncFetcher = new SynchronousFetcher<T, Cursor>() {
      @Override
      public Cursor fetchSynchronously(T input) {
        return doSubQuery(input);
      }
    };

    if (fetchAsynchronously) {
      mFetcher = new CachedAsynchronousFetcher<T, Cursor>(syncFetcher, mSubCursorCache);
    } else {
      mFetcher = new SynchronousFetcher<T, Cursor>() {
        @Override
        public Cursor fetchSynchronously(T input) {
          if (mSubCursorCache.contains(input)) {
            return mSubCursorCache.get(input);
          }
          Cursor subcursor = doSubQuery(input);
          if (subcursor != null) {
            mSubCursorCache.put(input, subcursor);
          }
          return subcursor;
        }
      };
    }

    // Notifications are posted to the main looper, so observers of the owning cursor are told on
    // the main thread.
    mNotificationAggregator = new CursorNotificationAggregator(new Handler(Looper.getMainLooper()), maxAsyncNotificationDelay);
    mHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Builds a subquery cursor or returns the cached cursor if one already
   * exists. If the results are being obtained asynchronously, this will return
   * null and set up a callback to use the result once it is known.
   *
   * @param cursor
   *            the cursor against which a subquery is to be performed.
   *
   * @return the subcursor if available; null if the cursor is waiting on an
   *         asynchronous operation
   */
  private synchronized Cursor getSubCursor(final Cursor cursor) {
    // The owning cursor must accept notifications, because asynchronous results reach the caller
    // only by notifying it.
    if (!(cursor instanceof ICursorWithNotification)) {
      throw new IllegalArgumentException("Cannot support asynchronous loading unless the underlying cursor implements ICursorWithNotification.");
    }

    T rowIdentifier = getRowIdentifier(cursor);

    Cursor subcursor = null;
    if (rowIdentifier == null) {
      // A null row identifier means that this column's display is appropriately null
    } else if (mFetcher.canFetchSynchronously(rowIdentifier)) {
      // Every column read fetches again and gets the cached cursor, so a content observer is
      // registered only the first time each cursor is seen.
      subcursor = mFetcher.fetchSynchronously(rowIdentifier);
      if (subcursor != null) {
        // Reads go to the subcursor's first row; an empty result leaves it positioned after the
        // last row.
        subcursor.moveToFirst();

        if (mObservedSubCursors.add(subcursor)) {
          subcursor.registerContentObserver(new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
              mNotificationAggregator.notifyNow((ICursorWithNotification) cursor);
            }
          });
        }
      }
    } else {
      // Nothing is returned until the fetch completes; the caller then sees null or zeros and is
      // expected to requery after notification.
      mFetcher.fetchAsynchronously(rowIdentifier, new Fetcher.AsynchronousFetchCallback<T, Cursor>() {
        @Override
        public void notify(T input, Cursor output, int remaining) {
          // Delay the notification while other fetches are still outstanding.
          if (remaining > 0) {
            mNotificationAggregator.notifyAfterDelay((ICursorWithNotification) cursor);
          } else {
            mNotificationAggregator.notifyNow((ICursorWithNotification) cursor);
          }
        }
      });
    }

    return subcursor;
  }

  /**
   * Performs a subquery for this row identifier. If there is a failure,
   * it is recommended that a null Cursor be returned.
   *
   * @param rowIdentifier
   *            the identifier used to identify the subcursor.
   */
  protected abstract Cursor doSubQuery(T rowIdentifier);

  /**
   * Obtains the row locator in the current cursor. This cursor will be used to
   * determine which row is to be subqueried.
   *
   * @return the row identifier
   */
  protected abstract T getRowIdentifier(Cursor cursor);

  @Override
  public byte[] getBlob(Cursor cursor, String column) {
    Cursor subCursor = getSubCursor(cursor);
    byte[] result;
    if (null == subCursor) {
      result = null;
    } else {
      int columnIndex = subCursor.getColumnIndexOrThrow(column);
      result = subCursor.getBlob(columnIndex);
    }
    return result;
  }

  @Override
  public double getDouble(Cursor cursor, String column) {
    Cursor subCursor = getSubCursor(cursor);
    double result;
    if (null == subCursor) {
      // A missing subcursor reads as zero, so zero cannot be told apart from "not yet loaded".
      result = 0;
    } else {
      int columnIndex = subCursor.getColumnIndexOrThrow(column);
      result = subCursor.getDouble(columnIndex);
    }
    return result;
  }

  @Override
  public float getFloat(Cursor cursor, String column) {
    float result;
    Cursor subCursor = getSubCursor(cursor);
    if (null == subCursor) {
      result = 0;
    } else {
      int columnIndex = subCursor.getColumnIndexOrThrow(column);
      result = subCursor.getFloat(columnIndex);
    }

    return result;
  }

  @Override
  public int getInt(Cursor cursor, String column) {
    int result;
    Cursor subCursor = getSubCursor(cursor);
    if (null == subCursor) {
      result = 0;
    } else {
      int columnIndex = subCursor.getColumnIndexOrThrow(column);
      result = subCursor.getInt(columnIndex);
    }

    return result;
  }

  @Override
  public long getLong(Cursor cursor, String column) {
    long result;
    Cursor subCursor = getSubCursor(cursor);
    if (null == subCursor) {
      result = 0;
    } else {
      int columnIndex = subCursor.getColumnIndexOrThrow(column);
      result = subCursor.getLong(columnIndex);
    }

    return result;
  }

  @Override
  public short getShort(Cursor cursor, String column) {
    short result;
    Cursor subCursor = getSubCursor(cursor);
    if (null == subCursor) {
      result = 0;
    } else {
      int columnIndex = subCursor.getColumnIndexOrThrow(column);
      result = subCursor.getShort(columnIndex);
    }

    return result;
  }

  @Override
  public String getString(Cursor cursor, String column) {
    String result;
    Cursor subCursor = getSubCursor(cursor);
    if (null == subCursor) {
      result = null;
    } else {
      int columnIndex = subCursor.getColumnIndexOrThrow(column);
      result = subCursor.getString(columnIndex);
    }

    return result;
  }

  @Override
  public int getType(Cursor cursor, String column) {
    Cursor subCursor = getSubCursor(cursor);
    int result;
    if (null == subCursor) {
      // A pending or failed subquery reads as a null column.
      result = Cursor.FIELD_TYPE_NULL;
    } else {
      int columnIndex = subCursor.getColumnIndexOrThrow(column);
      result = subCursor.getType(columnIndex);
    }
    return result;
  }

  @Override
  public boolean isNull(Cursor cursor, String column) {
    return getType(cursor, column) == Cursor.FIELD_TYPE_NULL;
  }
}
