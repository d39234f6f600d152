/*
 * Sends BOOT_COMPLETED and looks among the started services for DeviceInfoService. By default it
 * is started with the boot action; it is not started when the feature's global setting reads
 * "disabled".
 */
package com.google.tv.alf.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The device info service starts on boot unless its feature is turned off. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoServiceStartupTest {
  private final Application mApp = RuntimeEnvironment.getApplication();

  /**
   * Returns the first started DeviceInfoService intent, or null once the queue is empty. Each
   * getNextStartedService call removes the intent it returns, so other services are skipped and
   * consumed.
   */
  private Intent startedOnBoot() {
    mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    ShadowLooper.idleMainLooper();
    // Boot also starts the preloader (OfflinePreloadTrigger): pick this receiver's service.
    for (Intent started; (started = shadowOf(mApp).getNextStartedService()) != null; ) {
      if (started.getComponent().getClassName().equals(DeviceInfoService.class.getName())) {
        return started;
      }
    }
    return null;
  }

  @Test
  public void bootStartsTheServiceWhenTheFeatureIsOn() {
    Intent service = startedOnBoot();

    assertEquals(DeviceInfoService.class.getName(), service.getComponent().getClassName());
    // The receiver passes the boot action on in the intent that starts the service.
    assertEquals(Intent.ACTION_BOOT_COMPLETED, service.getAction());
  }

  @Test
  public void theGservicesFlagTurnsItOff() {
    Settings.Global.putString(mApp.getContentResolver(),
        "gtv_alf_feature_device_settings_service", "disabled");

    assertNull(startedOnBoot());
  }
}
