package com.google.tv.cursor;

import android.os.Handler;
import android.os.Message;

import com.google.common.base.Preconditions;

/**
 * Allows other classes to declare that a new update to an {@link ICursorWithNotification} should
 * be sent out, with an internal delay after which this actually happens. Further calls to this
 * class within the delay period for the same {@link ICursorWithNotification} do nothing. This
 * allows the user to 'schedule' any number of notifications to happen within this limit, but still
 * have the guarantee that after such notification this {@link ICursorWithNotification} has been
 * notified of anything which occured within the scheduling window.
 */
public class CursorNotificationAggregator {
  private static final int MESSAGE_TOKEN = 1;

  private final Handler mHandler;
  private final long mAggregationDelayMs;

  public CursorNotificationAggregator(Handler handler, long aggregationDelayMs) {
    mHandler = Preconditions.checkNotNull(handler, "handler");
    mAggregationDelayMs = aggregationDelayMs;
  }

  public void notifyNow(ICursorWithNotification cursor) {
    // Any pending delayed notice for this cursor is dropped, so the immediate send replaces it
    // rather than adding to it.
    mHandler.removeMessages(MESSAGE_TOKEN, cursor);
    Message message = obtainMessage(cursor);
    mHandler.sendMessage(message);
  }

  public void notifyAfterDelay(ICursorWithNotification cursor) {
    // While a notice for this cursor is pending, further calls are absorbed into it. The window is
    // not extended by them.
    if (!mHandler.hasMessages(MESSAGE_TOKEN, cursor)) {
      Message message = obtainMessage(cursor);
      mHandler.sendMessageDelayed(message, mAggregationDelayMs);
    }
  }

  boolean hasMessages() {
    return mHandler.hasMessages(MESSAGE_TOKEN);
  }

  private Message obtainMessage(ICursorWithNotification cursor) {
    Message message = Message.obtain(mHandler, new NotificationRunnable(cursor));
    message.what = MESSAGE_TOKEN;
    // The cursor is set as obj so that hasMessages and removeMessages can match messages per
    // cursor.
    message.obj = cursor;
    return message;
  }

  private static class NotificationRunnable implements Runnable {
    private final ICursorWithNotification mCursor;

    public NotificationRunnable(ICursorWithNotification cursor) {
      mCursor = cursor;
    }

    @Override
    public void run() {
      mCursor.notifyChange();
    }
  }
}
