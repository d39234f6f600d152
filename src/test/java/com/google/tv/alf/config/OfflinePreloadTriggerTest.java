/*
 * Covers how the offline preloader gets started and what it leaves behind. The first test checks
 * that boot starts PreloaderService and schedules a repeating alarm aimed at
 * OfflinePreloadTrigger. It then runs the service to completion, stops the backend, and reads the
 * movie shelves and one entity back from the caches. The second test checks which broadcasts start
 * the preloader: the preload action and a connected network do, while a network change with no
 * info or a disconnected state does not. Each broadcast goes through startedBy, which drains the
 * started-service queue.
 */
package com.google.tv.alf.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.Preloader;
import com.google.tv.alf.util.FilterHelper;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.dexter.service.PreloaderService;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Offline preloading: the manifest's trigger starts the preloader, which fills the caches. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePreloadTriggerTest {
  private final Application mApp = RuntimeEnvironment.getApplication();
  private final ContentResolver mResolver = mApp.getContentResolver();
  private BackendStub mStub;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    mStub.pointAppAt(mResolver);
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  /** The services the broadcast started, by class name. */
  private List<String> startedBy(Intent broadcast) {
    mApp.sendBroadcast(broadcast);
    ShadowLooper.idleMainLooper();
    List<String> started = new ArrayList<String>();
    for (Intent service; (service = shadowOf(mApp).getNextStartedService()) != null; ) {
      started.add(service.getComponent().getClassName());
    }
    return started;
  }

  @Test
  public void bootSchedulesThePreloadAlarmAndThePreloaderFillsTheCaches() throws Exception {
    // The host's settings turn pre-caching on, for the tabs too, and for the first row's entities.
    Settings.Global.putString(mResolver, "gtv_alf_feature_pre_caching", "0");
    Settings.Global.putString(mResolver, "gtv_alf_feature_pre_cache_non_mini_alf", "0");
    Settings.Global.putString(mResolver, "gtv_alf_max_rows_to_load_entities_for", "1");

    assertTrue(startedBy(new Intent(Intent.ACTION_BOOT_COMPLETED))
        .contains(PreloaderService.class.getName()));
    // Boot also schedules a repeating RTC_WAKEUP alarm with a 30-minute interval, whose first
    // trigger is no more than 30 minutes away.
    ScheduledAlarm alarm =
        shadowOf(mApp.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
    assertEquals(TimeUnit.MINUTES.toMillis(30), alarm.getIntervalMs());
    assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis()
        <= TimeUnit.MINUTES.toMillis(30));
    // The alarm's pending intent carries the preload action addressed to OfflinePreloadTrigger.
    // That is the same broadcast the second test shows starting the preloader.
    Intent preload = shadowOf(alarm.operation).getSavedIntent();
    assertEquals("com.google.tv.alf.OFFLINE_PRELOAD", preload.getAction());
    assertEquals(OfflinePreloadTrigger.class.getName(), preload.getComponent().getClassName());

    // The broadcast only records a start request, so the service is created and started here
    // directly, with flags 0 and start id 1.
    Robolectric.buildService(PreloaderService.class).create().startCommand(0, 1);
    // Waits up to 600 rounds of 100 ms (60 s) until the service stops itself, which signals that
    // preloading has finished.
    for (int i = 0; i < 600 && shadowOf(mApp).getNextStoppedService() == null; i++) {
      Thread.sleep(100);
    }
    mStub.stop();

    // Offline now: the opening shelves and their first row's entities come from the caches.
    Uri movies = Preloader.buildUri(UriHelper.buildDataUri("dexter", "movies_on_demand"),
        FilterHelper.getVodFilters(Preloader.MAX_ITEMS_PER_SHELF, "all", "all"));
    DataItem shelves = AlfApplication.loadDataItem(mApp,
        new DataItemRequest(movies, CacheStrategy.QUERY_IF_NOT_FRESH, mApp));
    // Takes the first movie of the first row, since the max-rows setting of 1 limits entity
    // preloading to that row.
    DataItem movie = shelves.getChildren()[0].getChildren()[0];
    assertNotNull(AlfApplication.loadDataItem(mApp, new DataItemRequest(UriHelper.buildDataUri(
        "dexter", "movie_entity", movie.getMetadataString("id")),
        CacheStrategy.QUERY_IF_NOT_FRESH, mApp)));
  }

  @Test
  public void thePreloadAlarmAndAConnectedNetworkStartThePreloaderButNotADisconnectedOne() {
    String preloader = PreloaderService.class.getName();
    // setPackage makes the action reach the app's own receiver.
    assertEquals(List.of(preloader), startedBy(
        new Intent("com.google.tv.alf.OFFLINE_PRELOAD").setPackage(mApp.getPackageName())));

    Intent network = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
    // A connectivity broadcast with no network info starts nothing.
    assertEquals(List.of(), startedBy(network));
    // putExtra replaces the info on the same intent each time. A disconnected Ethernet network
    // still starts nothing, and only the connected state below starts the preloader.
    network.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true,
        NetworkInfo.State.DISCONNECTED));
    assertEquals(List.of(), startedBy(network));
    network.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true,
        NetworkInfo.State.CONNECTED));
    assertEquals(List.of(preloader), startedBy(network));
  }
}
