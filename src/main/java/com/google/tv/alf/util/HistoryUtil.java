package com.google.tv.alf.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.tv.alf.config.AlfEnvironment;
import com.google.tv.alf.config.Preferences;
import com.google.tv.alf.ui.RatingHelper;
import com.google.tv.alf.user.Authentication;
import com.google.tv.requestutil.HttpProxyImpl;
import com.google.tv.requestutil.IHttpProxy;
import com.google.tv.alf.data.qsb.Config;
import com.google.tv.tvsearch.api.BackendRequester;
import com.google.tv.tvsearch.api.IBackendRequester;
import com.google.tv.tvsearch.proto.ApiResponse;
import com.google.tv.tvsearch.proto.Chuck;

import java.util.concurrent.TimeUnit;

/**
 * Utility class for working with history.
 */
public class HistoryUtil {
  private static final String TAG = LogUtil.logTagFor(HistoryUtil.class);

  private final IBackendRequester<Chuck.RemoveHistoryRequest, ApiResponse.ResponseStatus>
      mRemoveHistoryRequester;
  private final BackendUtil mBackendUtil;
  private final Context mContext;

  /**
   * Creates new instance.
   *
   * @param context the Context used to initialize.
   */
  public HistoryUtil(Context context) {
    long deadlineMilliseconds = Config.getQueryDeadline(context.getContentResolver(),
        TimeUnit.MILLISECONDS);
    // The query deadline doubles as the proxy timeout; the cast assumes it fits in an int.
    IHttpProxy httpProxy = HttpProxyImpl.getHttpProxyWithNoRedirects((int) deadlineMilliseconds);
    mContext = context;
    mBackendUtil = new BackendUtil(context);
    mRemoveHistoryRequester = BackendRequester.newChuckRemoveHistoryRequester(context,
        new AlfEnvironment(context), httpProxy);
  }

  /**
   * Clears the history (optionally clears ratings as well).
   *
   * @param removeRatings whether to remove ratings.
   * @param removeWatched whether to remove watch history.
   */
  public void clearHistory(final boolean removeRatings, final boolean removeWatched) {
    final Chuck.RemoveHistoryRequest request = Chuck.RemoveHistoryRequest.newBuilder()
        .setRemoveRatings(removeRatings).setRemoveWatched(removeWatched).build();
    // executeWithRetry() may block, so run the request on a new thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Runs on the new thread; the retry may call this callable more than once, repeating each
        // step.
        mBackendUtil.executeWithRetry(
            new BackendUtil.RequestCallable() {
              @Override
              public ApiResponse.ResponseStatus call(Authentication auth) {
                Log.i(TAG, "Clearing history");

                // If we are resetting ratings, make sure to first cancel any ratings that might
                // be pending.
                if (request.getRemoveRatings()) {
                  // Pending ratings are cancelled before the removal request, so one cannot be
                  // sent after the server history is cleared.
                  RatingHelper.cancelPendingRatingsBlocking(mContext);
                }

                ApiResponse.ResponseStatus responseStatus =
                    mRemoveHistoryRequester.executeSignedRequest(request, auth.getAuthToken());

                // Remove our cached backend content, and clear ratings.
                FileBasedCache.removeCache(FileBasedCache.CacheType.BACKEND_CONTENT, mContext);
                RatingHelper.clearRatings(mContext);

                return responseStatus;
              }
            });
        // Notify listeners that the account preferences changed.
        mContext.sendBroadcast(
            new Intent(Preferences.NOTIFY_ACCOUNT_PREFERENCES_CHANGED));
      }
    }).start();
  }
}
