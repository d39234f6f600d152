package com.google.tv.alf.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.tv.alf.util.LogUtil;
import com.google.tv.mediabrowser.dexter.service.PreloaderService;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * A BroadcastReceiver that triggers a preloading of data for use when
 * not connected to the network.
 * It is triggered at the following:
 * <ul>
 *   <li>Device boot, when trigger is always scheduled
 *   <li>At 30 minute intervals
 *   <li>When a change from disconnected to connected state of the network is
 *       detected.
 * </ul>
 */
public class OfflinePreloadTrigger extends BroadcastReceiver {
  private static final String TAG = LogUtil.logTagFor(OfflinePreloadTrigger.class);

  private static final String PRELOAD_ACTION = "com.google.tv.alf.OFFLINE_PRELOAD";

  // Preload data every 30 minutes.
  private static final int TRIGGER_FREQUENCY_MILLIS =
      (int) TimeUnit.MINUTES.toMillis(30);

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Boot preloads at once and also re-arms the repeating alarm, since alarms do not survive a
    // reboot.
    if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
      doPreload(context);
      schedulePreloading(context);
    } else if (PRELOAD_ACTION.equals(action)) { 
      doPreload(context); 
    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
      // Network broadcasts without network info, or that report a disconnected network, trigger
      // nothing.
      NetworkInfo networkInfo =
          (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

      if (networkInfo != null && networkInfo.isConnected()) {
        // Since the network just came up, don't wait for the next scheduled preload.
        Log.i(TAG, "Network is up, requesting preload");
        doPreload(context);
      }
    }
  }

  private void doPreload(Context context) {
    Log.d(TAG, "Triggering a preload");
    Intent intent = new Intent(context, PreloaderService.class);
    context.startService(intent);
  }

  public static void schedulePreloading(Context context) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent preloadIntent = new Intent(context, OfflinePreloadTrigger.class);
    preloadIntent.setAction(PRELOAD_ACTION);  
    preloadIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES); 

    // Request code 0 with the same intent gives a matching PendingIntent, so cancel() below
    // removes any earlier alarm before re-scheduling.
    PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
        preloadIntent, 0);
    // Use a random time, then store it so subsequent time will match
    SimplePreferences prefs = SimplePreferences.instance(context);

    // A stored value of -1 means no offset yet; the random offset is kept so every boot uses the
    // same phase within the 30-minute cycle.
    int initialTrigger  = prefs.getPreloadOffsetTimeMillis();
    if (initialTrigger == -1) {
      initialTrigger = new Random().nextInt(TRIGGER_FREQUENCY_MILLIS);
      prefs.setPreloadOffsetTimeMillis(initialTrigger);
    }


    // Start from the top of the current hour plus the offset, then move to the first future slot
    Calendar scheduledPreload = Calendar.getInstance();
    Calendar now = (Calendar) scheduledPreload.clone();
    scheduledPreload.set(Calendar.MINUTE, 0);
    scheduledPreload.set(Calendar.SECOND, 0);
    scheduledPreload.set(Calendar.MILLISECOND, 0);
    scheduledPreload.add(Calendar.MILLISECOND, initialTrigger);

    // Example: offset 12 min at 10:50 gives 10:12, which then steps to 10:42 and 11:12; the first
    // slot not before now is used.
    while (now.after(scheduledPreload)) {
        scheduledPreload.add(Calendar.MILLISECOND, TRIGGER_FREQUENCY_MILLIS);
    }
    alarmManager.cancel(alarmIntent);

    Log.d(TAG, "Scheduling preloader for " + DateFormat.getDateTimeInstance().format(
            scheduledPreload.getTime()));
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
        scheduledPreload.getTimeInMillis(),
        TRIGGER_FREQUENCY_MILLIS,
        alarmIntent);
  }
}
