/*
 * Checks that Feature.isEnabled starts from the resource default and then applies a Gservices
 * throttle percent read from Settings.Global.
 */
package com.google.tv.alf.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feature flags as the app reads them: its resources, then Gservices (Settings.Global). */
@RunWith(RobolectricTestRunner.class)
public class FeatureTest {
  private final Context mContext = RuntimeEnvironment.getApplication();
  private final ContentResolver mResolver = mContext.getContentResolver();

  @Test
  public void aThrottleInGservicesLimitsAFeatureOnInResources() {
    // With no throttle stored, the resource value alone turns the feature on.
    assertTrue(Feature.DEVICE_SETTINGS_SERVICE.isEnabled(mContext));
    // A throttle of 0 turns the feature off, and 100 turns it back on; values in between are not
    // exercised.
    Settings.Global.putString(mResolver,
        "gtv_alf_feature_device_settings_service_throttle_percent", "0");
    assertFalse(Feature.DEVICE_SETTINGS_SERVICE.isEnabled(mContext));
    Settings.Global.putString(mResolver,
        "gtv_alf_feature_device_settings_service_throttle_percent", "100");
    assertTrue(Feature.DEVICE_SETTINGS_SERVICE.isEnabled(mContext));
  }
}
