package com.google.tv.libraries.leonardo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.tv.HostProviders;

import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.config.SimplePreferences;

import backendstub.BackendStub;
import hoststub.DeviceListService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the activity named by {@code -Dactivity=<class>} under Robolectric as the launcher would,
 * then reads one input per line from standard input (see {@link Screen#send}), sends it and prints
 * what the screen shows. Run: see the README's "Start an activity".
 */
@RunWith(RobolectricTestRunner.class)
// The manifest's application, not the tests' (one activity a process here).
@Config(qualifiers = "w1280dp-h720dp-large-land-mdpi", application = AlfApplication.class)
public class StartActivity {
  /** Creates, starts and resumes the activity the intent names, resolved through the manifest. */
  private static Activity start(Intent intent) throws Exception {
    ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
        .getActivityInfo(intent.getComponent(), 0);
    return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
        .setup().get();
  }

  public static void main(String[] args) {
    Result result = new JUnitCore().run(StartActivity.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    // Robolectric's framework clock starts at the epoch; a TV's reads the wall time.
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    BackendStub backend = BackendStub.start();
    backend.pointAppAt(RuntimeEnvironment.getApplication().getContentResolver());
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(DeviceListService.ACTION),
        new ComponentName("com.google.tv.mediadevices", "DeviceListService"),
        new DeviceListService());
    HostProviders.register();
    // The Google accounts on the device (-Daccounts=a@example.com,b@example.com), as the host's
    // AccountManager holds them on a TV.
    for (String account : System.getProperty("accounts", "").split(",")) {
      if (!account.isEmpty()) {
        backend.signIn(RuntimeEnvironment.getApplication(), account);
      }
    }
    // The account the app was told to use (-DactiveAccount=a@example.com), as
    // AccountUtil.setActiveAccount records it.
    if (System.getProperty("activeAccount") != null) {
      SimplePreferences.instance(RuntimeEnvironment.getApplication())
          .setAccount(System.getProperty("activeAccount"));
    }
    // -DcheckActivities=true: no other app is installed, so an intent no activity of the manifest
    // takes fails with ActivityNotFoundException, as Android throws it.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(
        Boolean.getBoolean("checkActivities"));
    // The host's settings (-Dgservices=key=value,key=value), e.g. a feature flag.
    for (String setting : System.getProperty("gservices", "").split(",")) {
      String[] pair = setting.split("=", 2);
      if (pair.length == 2) {
        Settings.Global.putString(
            RuntimeEnvironment.getApplication().getContentResolver(), pair[0], pair[1]);
      }
    }
    String name = System.getProperty("activity");
    // With -Ddata=<uri>, the host's VIEW of that URI (a search suggestion's, say) instead of the
    // launcher's MAIN; the manifest resolves it.
    Intent intent = System.getProperty("data") != null
        ? new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("data")))
        : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
    intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication()
        .getPackageManager())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    name = intent.getComponent().getClassName();
    // The extras its caller would give it (-Dextras=key=value,key=value): true and false as
    // booleans, anything else as a string.
    for (String extra : System.getProperty("extras", "").split(",")) {
      String[] pair = extra.split("=", 2);
      if (pair.length == 2 && pair[1].matches("true|false")) {
        intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
      } else if (pair.length == 2) {
        intent.putExtra(pair[0], pair[1]);
      }
    }
    Activity activity = start(intent);
    Screen screen = new Screen(activity);
    screen.send("WAIT 0");
    System.out.print("== start " + name + "\n" + screen.describe(true));
    // An activity of the app it starts takes the input until it finishes; then its result goes
    // back to its caller, which takes the input again.
    Deque<Activity> callers = new ArrayDeque<>();
    Deque<Integer> requestCodes = new ArrayDeque<>();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = ""; line != null; line = in.readLine()) {
      if (!line.trim().isEmpty()) {
        screen.send(line.trim());
        System.out.print("== " + line.trim() + "\n" + screen.describe(line.trim().equals("MENU")));
      }
      for (String moved = ""; moved != null; ) {
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // An implicit intent goes to the activity the manifest resolves it to.
        ComponentName child =
            next == null ? null : next.intent.resolveActivity(activity.getPackageManager());
        moved = null;
        if (child != null && child.getPackageName().equals(intent.getComponent().getPackageName())) {
          callers.push(activity);
          requestCodes.push(next.requestCode);
          activity = start(new Intent(next.intent).setComponent(child));
          moved = "== in " + child.getClassName();
        } else if (activity.isFinishing() && !callers.isEmpty()) {
          Activity caller = callers.pop();
          int requestCode = requestCodes.pop();
          if (requestCode >= 0) {
            shadowOf(caller).callOnActivityResult(requestCode,
                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
          }
          activity = caller;
          moved = "== back in " + caller.getClass().getName();
        }
        if (moved != null) {
          screen = new Screen(activity);
          screen.send("WAIT 0");
          System.out.print(moved + "\n" + screen.describe(false));
        }
      }
    }
    backend.stop();
  }
}
