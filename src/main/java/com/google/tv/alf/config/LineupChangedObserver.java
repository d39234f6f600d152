/*
 * Listens for lineup configuration change broadcasts and, on each one, purges the cache of the
 * application's data facade; any other action is only logged as a warning.
 */
package com.google.tv.alf.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.util.LogUtil;

public class LineupChangedObserver extends BroadcastReceiver {
    private static final String TAG = LogUtil.logTagFor(LineupChangedObserver.class);
    private static final String LINEUP_CHANGED_INTENT_ACTION =
        "com.google.android.tv.mediadevices.LINEUP_CONFIGURATION_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant keeps a null action from throwing and sends it to the
        // warning branch.
        if (LINEUP_CHANGED_INTENT_ACTION.equals(action)) {
            Log.i(TAG, "Detected lineup change, clearing caches");
            AlfApplication.getAlfApplication(context).getDataFacade().purgeCache();
        } else {
            Log.w(TAG, "Unknown intent action " + action);
        }
    }

}
