/*
 * Starts DeviceInfoService on boot, package install or package replacement and passes the received
 * action on to it. This happens only on devices older than GTV V3 that have the
 * DEVICE_SETTINGS_SERVICE feature enabled. Otherwise the receiver logs which condition blocked it.
 */
package com.google.tv.alf.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.tv.alf.config.Feature;
import com.google.tv.alf.util.CompatUtil;
import com.google.tv.alf.util.LogUtil;

/**
 * This class is a broadcast receiver that will get invoked each time the device boots or a package
 * gets updated.
 */
public class DeviceInfoServiceStartup extends BroadcastReceiver {
    private static final String LOG_TAG = LogUtil.logTagFor(DeviceInfoServiceStartup.class);
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!CompatUtil.isDeviceGtvV3OrAbove() &&
                Feature.DEVICE_SETTINGS_SERVICE.isEnabled(context)) {
            String action = intent.getAction();
            Intent serviceIntent = new Intent(context, DeviceInfoService.class);
            Log.d(LOG_TAG, "Received action: " + action);
            // On boot, install or upgrade, forward the intent and start the DeviceInfoService.
            serviceIntent.setAction(action);
            // Other actions are logged and ignored. DeviceInfoService.onCreate repeats the same
            // version and feature checks, so the service stays idle if either condition changes
            // before it starts.
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                    || Intent.ACTION_PACKAGE_REPLACED.equals(action)
                    || Intent.ACTION_PACKAGE_INSTALL.equals(action)) {
                serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(serviceIntent);
            }
        } else {
            Log.d(LOG_TAG, "DeviceSettings service is blocked. " +
                    (CompatUtil.isDeviceGtvV3OrAbove() ? "V3 device" : "Gservices"));
        }
    }
}
