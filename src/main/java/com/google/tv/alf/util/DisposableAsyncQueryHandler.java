/*
 * Once dispose() is called, the flag blocks both outgoing messages in sendMessageAtTime and
 * incoming ones in handleMessage, so query results still in flight are dropped instead of reaching
 * a finished owner. Disposal is one-way; nothing resets the flag.
 */
package com.google.tv.alf.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.os.Message;
import android.util.Log;

import com.google.common.base.Preconditions;

/**
 * Provides behavior for disposal so that queries that are in progress can be
 * discarded after the owning activity is finished.
 */
public class DisposableAsyncQueryHandler extends AsyncQueryHandler {
  private static final String TAG =
      LogUtil.logTagFor(DisposableAsyncQueryHandler.class);

  private boolean mIsDisposed = false;

  public DisposableAsyncQueryHandler(ContentResolver cr) {
    super(Preconditions.checkNotNull(cr, "contentResolver"));
  }

  public void dispose() {
    mIsDisposed = true;
  }

  public boolean isDisposed() {
    return mIsDisposed;
  }

  @Override
  public void handleMessage(Message msg) {
    if (!mIsDisposed) {
      super.handleMessage(msg);
    } else {
      Log.i(TAG, "Received message on disposed query handler");
    }
  }

  @Override
  public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
    // Returning false tells the caller the message was not enqueued.
    if (!mIsDisposed) {
      return super.sendMessageAtTime(msg, uptimeMillis);
    } else {
      Log.w(TAG, "Tried to send a message with a disposed query handler");
      return false;
    }
  }
}
