/*
 * A static screen that only inflates its layout, with no state or handlers.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.os.Bundle;

import com.google.tv.alf.R;

/**
 * Screen opened from the action bar's alerts.
 */
public class AvailabilitiesNotificationActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.availabilities_notification);
  }
}
