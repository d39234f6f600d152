/*
 * Abstract base for content provider synchronization services; it adds nothing to
 * SynchronizerService.
 */
package com.google.tv.contentprovider;

/**
 * An abstract {@code Service} class for content provider synchronization services.
 */
public abstract class ContentProviderSynchronizer extends SynchronizerService {

  private static final String LOG_TAG = ContentProviderSynchronizer.class.getSimpleName();
}
