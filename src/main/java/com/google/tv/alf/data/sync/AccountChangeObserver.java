/*
 * Reacts to an account-change broadcast by passing the received context to DeviceConfigExporter,
 * which registers the device with the backend again.
 */
package com.google.tv.alf.data.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.tv.alf.util.LogUtil;

/**
 * BroadcastReceiver which keeps us synced with the currently logged in Google user account. When
 * the accounts change, the device configuration is exported again.
 */
public class AccountChangeObserver extends BroadcastReceiver {
    static final String TAG = LogUtil.logTagFor(AccountChangeObserver.class);
    
    @Override
    public void onReceive(Context c, Intent i) {
        Log.d(TAG, "Received accounts changed broadcast");
        // Returns at once, because the backend registration runs on a background task and does not
        // block onReceive.
        DeviceConfigExporter.exportConfiguration(c);
    }
}
