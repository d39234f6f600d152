/*
 * Turns a broadcast carrying a Device into an online or offline callback on the locator's
 * listener.
 */
package com.google.tv.mediadevices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceLocatorReceiver extends BroadcastReceiver {

    DeviceLocator locator;

    @Override
    public void onReceive(Context context, Intent intent) {
        Device device = intent.getParcelableExtra("device_info");
        // A missing flag defaults to false, so the device is reported offline.
        boolean online = intent.getBooleanExtra("device_online", false);
        if (online) {
            locator.mListener.onDeviceOnline(device);
        } else {
            locator.mListener.onDeviceOffline(device);
        }
    }
}
