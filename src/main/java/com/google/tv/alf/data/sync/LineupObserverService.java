/*
 * Keeps a ContentObserver registered on the player's device provider URI for as long as the
 * service lives, and re-exports the device configuration through DeviceConfigExporter on every
 * change notification. Registration in onCreate and unregistration in onDestroy both go through
 * the application context and the same observer instance, so the two must stay paired.
 */
package com.google.tv.alf.data.sync;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.google.tv.alf.util.LogUtil;

/**
 * Service to observe changes in the logged in lineup.
 */
public class LineupObserverService extends Service {
    
    private static final String TAG = LogUtil.logTagFor(LineupObserverService.class);
    private static final String LINEUP_PROVIDER_URI = "content://com.google.tv.player/device";

    private LineupChangeObserver mContentObserver;
    
    @Override
    public void onCreate() {
        super.onCreate();
        mContentObserver = new LineupChangeObserver();
        // notifyForDescendants is true, so a change to any URI under the device path also triggers
        // onChange.
        getApplicationContext().getContentResolver().registerContentObserver(
                Uri.parse(LINEUP_PROVIDER_URI),
                true,
                mContentObserver
                );
        Log.d(TAG, "LineupObserverService created");
    }
    
    @Override
    public void onDestroy() {
        getApplicationContext().getContentResolver().unregisterContentObserver(
                mContentObserver);
        Log.d(TAG, "LineupObserverService destroyed");
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and recreation
        // registers the observer again in onCreate.
        return Service.START_STICKY;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class LineupChangeObserver extends ContentObserver {
        
        public LineupChangeObserver() {
            // With a null Handler, onChange runs on whichever thread delivers the notification
            // instead of being posted to a looper.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.d(TAG, "Lineup change notification received");
            DeviceConfigExporter.exportConfiguration(LineupObserverService.this);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true asks for self-change notifications as well, so those also lead to an
            // export.
            return true;
        }
    }

}
