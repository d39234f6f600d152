package com.google.tv.cursor;

/**
 * Use this helper base class if you are only implementing the synchronous version of the
 * {@link Fetcher} interface.
 *
 *
 * @param <K> The hashable key type
 * @param <V> The value type
 */
public abstract class SynchronousFetcher<K, V> implements Fetcher<K, V> {

  @Override
  public final boolean canFetchSynchronously(K identifier) {
    // Always true, so callers should never reach fetchAsynchronously.
    return true;
  }

  @Override
  public final void fetchAsynchronously(K identifier, AsynchronousFetchCallback<K, V> callback) {
    // Declared final so subclasses can't add an asynchronous path that conflicts with
    // canFetchSynchronously.
    throw new UnsupportedOperationException("Attempted to fetch asynchronously when synchronous"
        + " fetching is supported by this Fetcher.");
  }
}
