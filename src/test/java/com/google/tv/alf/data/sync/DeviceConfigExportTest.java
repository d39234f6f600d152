/*
 * Checks that the device's registration with the backend stub follows changes to accounts, app
 * updates and lineups. setUp signs an account in, records a fresh token time so that no renewal is
 * attempted, and fixes ANDROID_ID so the device key is predictable. A broadcast or a service then
 * queues export tasks. annsDevices drains the main looper and the AsyncTask serial executor before
 * returning the account's device map, which each test compares with what it expects.
 */
package com.google.tv.alf.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.google.tv.HostProviders;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.mediabrowser.dexter.service.DexterPreferences;

import backendstub.Accounts;
import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The device's registration with the backend follows account, app and lineup changes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigExportTest {
  private final Application mApp = RuntimeEnvironment.getApplication();
  private BackendStub mStub;
  /**
   * The stub's record for the signed-in account; its devices map is filled in by the exports.
   */
  private Accounts.Account mAnn;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    mStub.pointAppAt(mApp.getContentResolver());
    mAnn = mStub.accounts().forToken(mStub.signIn(mApp, "ann@example.com"));
    // Fresh from the sign-in: no hourly token renewal, which only a real authenticator can answer.
    new DexterPreferences(mApp).onTokenInvalidation("ann@example.com", System.currentTimeMillis());
    // Fixing ANDROID_ID makes "tv-1" the key that the export is expected to register the device
    // under.
    Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "tv-1");
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  /** The devices the stand-in holds for ann once the exports sent so far are done. */
  private Map<String, String> annsDevices() throws InterruptedException {
    // Idling the main looper first delivers pending broadcasts, whose receivers queue the export
    // tasks that the latch then waits behind.
    ShadowLooper.idleMainLooper();
    // The exports run as AsyncTasks, one after another: this one ends after them.
    CountDownLatch done = new CountDownLatch(1);
    AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
    // A 20-second limit stops a stuck export from hanging the test; a timeout fails this
    // assertion.
    assertTrue(done.await(20, TimeUnit.SECONDS));
    return mAnn.devices;
  }

  @Test
  public void anAccountsChangeRegistersTheDeviceForTheAccountInUse() throws Exception {
    mApp.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
    // While no account is chosen in the app, the broadcast registers nothing.
    assertEquals(Map.of(), annsDevices());

    SimplePreferences.instance(mApp).setAccount("ann@example.com");
    mApp.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
    // Once the account is chosen, the device is registered under "tv-1", with the manufacturer and
    // hardware joined by ";" as its value.
    assertEquals(Map.of("tv-1", Build.MANUFACTURER + ";" + Build.HARDWARE), annsDevices());
  }

  @Test
  public void anUpdateOfTheAppStartsTheLineupObserverWhichExportsOnALineupChange()
      throws Exception {
    // Robolectric registers the manifest's receivers without their data schemes, so no package:
    // broadcast reaches them: deliver it as the host does, to the receivers the manifest names.
    for (String data : new String[] {"package:com.other.app", "package:com.google.tv.alf"}) {
      Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse(data));
      // Each receiver class named by the package manager is created by reflection and called
      // directly. The other package's broadcast is delivered first, then this app's.
      for (ResolveInfo receiver : mApp.getPackageManager().queryBroadcastReceivers(replaced, 0)) {
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance())
            .onReceive(mApp, replaced);
      }
    }
    List<String> started = new ArrayList<String>();
    // Drains every started service. Counting exactly one LineupObserverService shows that the
    // other package's broadcast started none and this app's started one.
    for (Intent service; (service = shadowOf(mApp).getNextStartedService()) != null; ) {
      started.add(service.getComponent().getClassName());
    }
    assertEquals(1, started.stream().filter(LineupObserverService.class.getName()::equals).count());

    // Providers are registered and the account is set before the service starts, so that the
    // device update below reaches a running observer that has an account to export for.
    HostProviders.register();
    SimplePreferences.instance(mApp).setAccount("ann@example.com");
    Robolectric.buildService(LineupObserverService.class).create().startCommand(0, 1);
    // The user sets the box up for another lineup.
    ContentValues lineup = new ContentValues();
    lineup.put("lineupId", "DISH808");
    // Writing a new lineupId to the device URI triggers the observer, so one device entry is
    // expected afterwards.
    mApp.getContentResolver().update(Uri.parse("content://com.google.tv.player/device"), lineup,
        null, null);
    assertEquals(1, annsDevices().size());
  }
}
