package com.google.tv.contentprovider;

import android.app.Service;
import android.os.HandlerThread;

/**
 * An abstract {@code Service} class for content provider synchronization services.
 */
public abstract class SynchronizerService extends Service {
  // Shared by all sync services in the same process.
  private static HandlerThread mHandlerThread =
      new HandlerThread("SynchronizerServiceThread");
}
