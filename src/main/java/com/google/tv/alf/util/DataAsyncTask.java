package com.google.tv.alf.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.tv.alf.data.exception.DataException;

/**
 * Data AsyncTasks are performed on a worker thread. Data load errors raised
 * there are cancelled out of the task and reported on the main thread through
 * {@link #onException(DataException)}, which subclasses may override.
 */
public abstract class DataAsyncTask<Input, Output> extends AsyncTask<Input, Void, Output> {
  private static final String TAG = LogUtil.logTagFor(DataAsyncTask.class);
  private final Activity mActivity;

  public DataAsyncTask(Context context) {
    // An Activity is required so failures can be posted back to its UI thread.
    if (!(context instanceof Activity)) {
      throw new IllegalArgumentException("Context must be an Activity ("
          + context.getClass().getSimpleName() + ")");
    }

    mActivity = (Activity) context;
  }

  protected Activity getActivity() {
    return mActivity;
  }

  @Override
  protected Output doInBackground(Input... request) {
    Output result = null;

    try {
      // Only the first input is used; any further inputs are ignored.
      result = doTask(request[0]);
    } catch (final DataException e) {
      // Report any data exceptions on the main thread.
      cancel(false);

      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          onException(e);
        }
      });
    }

    return result;
  }

  protected void onException(DataException e) {
    Log.e(TAG, "Unable to perform data task", e);
  }

  protected abstract Output doTask(Input input) throws DataException;
}
