package com.google.tv.alf.data.manager;

import android.database.Cursor;
import android.net.Uri;

import com.google.tv.alf.data.DataProviderContract;

import java.util.concurrent.Future;

/**
 * API for querying the {@link com.google.tv.alf.content.DataProvider} via the
 * {@link com.google.tv.alf.data.manager.CacheManagerService}. The user should think of this
 * interface as having pass-through behavior. The cache manager service is just a convenience
 * employed for performance improvement.
 */
// TODO: Make this API more useful by adding support for partial/progressive responses, timeouts for
//       partial or complete responses, an interface for query results, and deadlines specified from
//       when the request goes out.
public interface AlfCacheManager {
  /**
   * Thin wrapper around {@link #getUri(Uri)} that constructs a {@link android.net.Uri query Uri}
   * for an entity from the specified {@link DataProviderContract.EntityUri}.
   *
   * @param entityId EntityUri describing the specified entity.
   */
  Future<Cursor> getEntity(final DataProviderContract.EntityUri entityId);

  /**
   * Thin wrapper around {@link #getUri(Uri)} that extracts a query Uri
   * from the specified {@link DataProviderContract.CollectionQuery}.
   *
   * @param shelfQuery Collection query specifying the collection for which all items are sought.
   */
  Future<Cursor> getShelf(final DataProviderContract.CollectionQuery shelfQuery);

  /**
   * Schedules a query for the given {@link android.net.Uri query Uri} on the
   * {@link com.google.tv.alf.data.manager.CacheManagerService}.
   *
   * @param q Query to run through
   * {@link com.google.tv.alf.content.DataProvider#query(android.net.Uri, String[], String, String[],
   *    String)}
   * @return Future Cursor of the query results.
   */
  Future<Cursor> getUri(final Uri q);
}
