package com.google.tv.alf.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.data.BitmapRequest;
import com.google.tv.alf.data.exception.DataException;

/**
 * Async task loads a bitmap off the main thread.
 */
public class BitmapLoadingAsyncTask extends DataAsyncTask<BitmapRequest, Bitmap> {

  /**
   * @param context to load bitmaps in.
   */
  public BitmapLoadingAsyncTask(Context context) {
    super(context);
  }

  @Override
  protected Bitmap doTask(BitmapRequest request) throws DataException {
    // Runs on the worker thread; a DataException is passed on to DataAsyncTask for reporting.
    return AlfApplication.getThumbnail(getActivity(), request);
  }
}
