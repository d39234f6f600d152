/*
 * A started service that runs one preload job on a background thread: it logs a periodic stat,
 * waits until the user is inactive, preloads root content through Preloader, and then stops
 * itself. mIsExecuting, written by the worker thread, makes the start command ignore new requests
 * while a job is running.
 */
package com.google.tv.mediabrowser.dexter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.Preloader;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.LogUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A service that preloads root content on a background thread.
 */
public class PreloaderService extends Service {
  private static final String TAG = LogUtil.logTagFor(PreloaderService.class);

  private Preloader mPreloader;
  private boolean mIsExecuting;
  private Executor mExecutor;

  @Override
  public void onCreate() {
    super.onCreate();
    mPreloader = new Preloader(PreloaderService.this);
    // A single worker thread runs queued jobs one at a time, in order.
    mExecutor = Executors.newSingleThreadExecutor();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(final Intent intent, int flags, int startId) {

    // The flag is set only once the job starts on the worker, so a start that arrives before then
    // queues a second job.
    if(mIsExecuting) {
      Log.w(TAG, "Cannot start preloader: already running");
    } else {
      mExecutor.execute(new Runnable() {
        @Override
        public void run() {
          mIsExecuting = true;
          try {
            logPeriodicStats();
            mPreloader.waitTillUserInactive();
            mPreloader.preloadRoots();
          } finally {
            mIsExecuting = false;
            // Runs in finally, so the service stops even if preloading throws.
            stopService(new Intent(PreloaderService.this, PreloaderService.class));
          }
        }
      });
    }

    // Do not restart if killed
    return START_NOT_STICKY;
  }

  /**
   * Reports periodic stats.
   */
  private void logPeriodicStats() {
    // Reports the guide button override read from the multi-process preferences as mini ALF
    // availability.
    boolean miniAlfAvailable = SimplePreferences.instanceForMultiProcess(this)
        .getShowGuideButtonOverride();
    EventLogger.getInstance().logMiniAlfAvailable(this, miniAlfAvailable);
  }
}
