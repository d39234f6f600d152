/*
 * Acts as a launch step that either hands off to the traditional guide or starts SurfUiActivity,
 * and it finishes itself in both cases so it does not remain open.
 */
package com.google.tv.mediabrowser.dexter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.tv.alf.config.SimplePreferences;

/**
 * A simple activity that auto-launches {@link SurfUiActivity}, unless it redirects to the
 * traditional guide.
 */
public class SurfActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SimplePreferences prefs = SimplePreferences.instance(this);
    boolean redirected = SurfUiActivity.redirectToTraditionalGuideIfNecessary(this, prefs);

    if (redirected) {
      finish();
    } else {
      // CLEAR_TOP clears activities above an existing SurfUiActivity in the target task instead of
      // stacking a second one.
      startActivity(new Intent(Intent.ACTION_MAIN)
          .setClass(this, SurfUiActivity.class)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
      finish();
    }
  }
}
