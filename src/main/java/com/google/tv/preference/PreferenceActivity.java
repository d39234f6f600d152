package com.google.tv.preference;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Activity for displaying preferences.
 *
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {

  private static final int MSG_HIDE_ACTIVITY = 1;

  private boolean mStartedActivityForResult;

  /**
   * Hiding is posted rather than done inline, so it happens after the new activity has been
   * started.
   */
  private Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_HIDE_ACTIVITY:
          adjustWindowVisibility(false);
          break;
        default:
          super.handleMessage(msg);
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Subclass can override to return false, which will disable automatic hiding.
   */
  protected boolean shouldAutoHide() {
    return true;
  };

  @Override
  protected void onResume() {
    super.onResume();
    adjustWindowVisibility(true);
    mStartedActivityForResult = false;
  }

  /**
   * Automatically show and hide the window.  It is only shown when the activity is onResumed.  It
   * is hidden after startActivityForResult is called.
   */
  private void adjustWindowVisibility(boolean visible) {
    if (shouldAutoHide()) {
      if (visible) {
        setWindowVisibility(true);
      } else if (mStartedActivityForResult) {
        setWindowVisibility(false);
      }
    }
  }

  /**
   * Sets the visibility by making the window fully transparent and restoring its old attributes.
   */
  protected void setWindowVisibility(boolean visibility) {
    // mOldParams is non-null exactly while the window is hidden, so repeated calls with the same
    // value do nothing.
    if (visibility != (mOldParams == null)) {
      if (!visibility) {
        // Saves a copy of the current attributes so showing the window restores them, not the
        // transparent ones.
        mOldParams = new WindowManager.LayoutParams();
        mOldParams.copyFrom(getWindow().getAttributes());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(mOldParams);
        params.alpha = 0.0f;
        getWindow().setAttributes(params);
      } else {
        getWindow().setAttributes(mOldParams);
        mOldParams = null;
      }
    }
  }

  private WindowManager.LayoutParams mOldParams;

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // Negative request codes return no result, so those launches leave the window visible.
    if (requestCode >= 0) {
      mStartedActivityForResult = true;
      mHandler.sendEmptyMessage(MSG_HIDE_ACTIVITY);
    }
    super.startActivityForResult(intent, requestCode);
  }
}
