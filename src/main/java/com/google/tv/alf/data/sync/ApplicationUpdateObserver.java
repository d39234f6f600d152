/*
 * Restarts LineupObserverService after this application's own package has been replaced, so that
 * its content observer is registered again without waiting for another trigger.
 */
package com.google.tv.alf.data.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.tv.alf.util.LogUtil;

/**
 * BroadcastReceiver which bootstraps the Context based registration of the
 * content observer.
 */
public class ApplicationUpdateObserver extends BroadcastReceiver {
    static final String TAG = LogUtil.logTagFor(ApplicationUpdateObserver.class);
    static final String UPDATE_ACTION = "android.intent.action.PACKAGE_REPLACED";
    static final String PACKAGE_INFO = "package:com.google.tv.alf";

    @Override
    public void onReceive(Context c, Intent i) {
        // Both checks are needed, because PACKAGE_REPLACED is broadcast for every updated package.
        // The data string must equal this package's URI exactly, so updates to other apps are
        // ignored.
        if (UPDATE_ACTION.equals(i.getAction()) && PACKAGE_INFO.equals(i.getDataString())) {
            Log.d(TAG, "Application update noticed. Starting LineupObserverService.");
            c.startService(new Intent(c, LineupObserverService.class));
        }
    }
}
