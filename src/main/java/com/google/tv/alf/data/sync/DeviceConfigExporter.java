/*
 * Registers or unregisters this device with the backend through AlfApplication, using the secure
 * Android ID as the device key. Identifiers are read on the calling thread and the backend call
 * runs in an AsyncTask, so callers such as broadcast receivers and content observers return at
 * once. Failures are only logged and never reach the caller.
 */
package com.google.tv.alf.data.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.util.LogUtil;

/**
 * This class exports a set of important configuration information off the
 * device for the backend.
 */
public class DeviceConfigExporter {
    
    private static final String TAG = LogUtil.logTagFor(DeviceConfigExporter.class);

    public static void exportConfiguration(final Context context) {
        Log.d(TAG, "Exporting configuration");

        final String deviceId = Settings.Secure.getString(context.getContentResolver(), 
                        Settings.Secure.ANDROID_ID);
        // Joins the manufacturer and the hardware board with a semicolon.
        final String deviceName = Build.MANUFACTURER + ";" + Build.HARDWARE;
 
        // No result or callback reaches the caller, and a DataException is logged as a warning
        // rather than rethrown.
        new AsyncTask <Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                try {
                    AlfApplication.registerDevice(context, deviceId, deviceName);
                } catch (DataException de) {
                    Log.w(TAG, "Unable to register device", de);
                }
                return null;
            }
        }.execute();
    }

    public static void deleteConfiguration(final Context context) {
        Log.d(TAG, "Deleting configuration");

        // Read the same way as in exportConfiguration, so both calls identify the device by the
        // same key.
        final String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        new AsyncTask <Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                try {
                    // Unregister device from backend.
                    AlfApplication.unregisterDevice(context, deviceId);
                } catch (DataException de) {
                    Log.w(TAG, "Unable to unregister device", de);
                }
                return null;
            }
        }.execute();
    }
}
