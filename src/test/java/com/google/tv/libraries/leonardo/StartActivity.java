/*
 * Runs one app activity interactively under Robolectric. run() sets the device up with BackendStub
 * and builds the start intent from system properties. It then starts the activity and, for each
 * line of standard input, sends it through a Screen and prints the result. The activities deque
 * acts as the back stack: follow() pushes an app activity that the front one started and pops one
 * that finishes, returning its result to the one beneath. follow() replaces screen at each change
 * so input always reaches the front activity. main runs the class through JUnit so the Robolectric
 * runner prepares the environment, and exits with 1 on any failure.
 */
package com.google.tv.libraries.leonardo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.google.tv.HostProviders;
import com.google.tv.ShadowHostActionBarPolicy;
import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.config.SimplePreferences;

import backendstub.BackendStub;
import hoststub.AcquisitionService;
import hoststub.DeviceListService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the activity named by {@code -Dactivity=<class>} under Robolectric as the launcher would,
 * then reads one input per line from standard input (see {@link Screen#send}), sends it and prints
 * what the screen shows. Run: see the README's "Start an activity".
 */
@RunWith(RobolectricTestRunner.class)
// The manifest's application, not the tests' (one activity a process here); a TV with a MENU key.
@Config(qualifiers = "w1280dp-h720dp-large-land-mdpi", application = AlfApplication.class,
    shadows = ShadowHostActionBarPolicy.class)
public class StartActivity {
  public static void main(String[] args) {
    // Robolectric's environment exists only under its runner, so main runs the test class rather
    // than calling run directly.
    Result result = new JUnitCore().run(StartActivity.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /**
   * Makes the device a TV on the backend stand-in: sets the framework clock to the wall time
   * (Robolectric's starts at the epoch), starts the stand-in and points the app at it, registers
   * the host's device list and acquisition services and content providers, and takes away the
   * touchscreen, so keys move the focus into every part of a window (the action bar too).
   */
  public static BackendStub startTv() throws IOException {
    // Code that compares framework time with wall-clock times would otherwise see dates at the
    // epoch.
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    BackendStub backend = BackendStub.start();
    backend.pointAppAt(RuntimeEnvironment.getApplication().getContentResolver());
    // Binding with either service's action now gets that in-process service instance.
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(DeviceListService.ACTION),
        new ComponentName("com.google.tv.mediadevices", "DeviceListService"),
        new DeviceListService());
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(AcquisitionService.ACTION),
        new ComponentName("com.google.tv.mediadevices", "AcquisitionService"),
        new AcquisitionService(RuntimeEnvironment.getApplication()));
    HostProviders.register();
    // The example activity of the test source, startable by name as the manifest's are.
    ActivityInfo example = new ActivityInfo();
    example.name = MediaDeviceExampleActivity.class.getName();
    example.packageName = RuntimeEnvironment.getApplication().getPackageName();
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(example);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
    return backend;
  }

  /** The intent the launcher starts an activity with. */
  public static Intent launcherIntent(String activityClass) {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), activityClass))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  /**
   * Starts the activity an intent names, as the system would, through the manifest; its window
   * has the focus, and its views see it shown (Robolectric keeps it hidden to them, and a text
   * field then offers no completions; it still draws nothing).
   */
  public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
    // PackageManager.getActivityInfo throws NameNotFoundException for a component the manifest and
    // the added activities do not declare.
    ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
        .getActivityInfo(intent.getComponent(), 0);
    ActivityController<? extends Activity> activity = Robolectric.buildActivity(
        Class.forName(info.name).asSubclass(Activity.class), intent).setup();
    // Reflection sets the decor view's attach info to a visible window.
    Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
    attachInfoField.setAccessible(true);
    Object attachInfo = attachInfoField.get(activity.get().getWindow().getDecorView());
    Field windowVisibility = attachInfo.getClass().getDeclaredField("mWindowVisibility");
    windowVisibility.setAccessible(true);
    windowVisibility.setInt(attachInfo, View.VISIBLE);
    // Its views are told so, as Android tells them once the window shows (a MediaDeviceView plays
    // its video only then).
    activity.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    // The same controller, now with a focused window, is what callers keep on the back stack.
    return activity.windowFocusChanged(true);
  }

  /**
   * The head is the front activity; push, peek and pop all work at the head.
   */
  private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
  /**
   * For each started activity, the intent that started it, handed back with its result once it
   * finishes.
   */
  private final Map<Activity, Intent> requests = new HashMap<>();
  private Screen screen;

  /**
   * An activity of the app that the one in front starts comes to the front and takes the input;
   * once that one finishes, its result goes back to the activity under it, which comes back.
   */
  private void follow() throws Exception {
    // Loops because a newly shown activity may at once start another or finish; it returns once
    // neither happens.
    while (true) {
      // Toasts shown while the activity starts or comes back are printed after it.
      int toasts = ShadowToast.shownToastCount();
      // The intent taken by the last describe, so each start is handled only once.
      Intent started = screen.started();
      Activity top = activities.peek().get();
      // An implicit intent goes to the activity the manifest resolves it to.
      ComponentName component =
          started == null ? null : started.resolveActivity(top.getPackageManager());
      // Only the app's own activities are pushed. An intent resolving elsewhere, or nowhere, ends
      // the loop and shows only as a started line.
      if (component != null && component.getPackageName().equals(top.getPackageName())) {
        // The front activity loses focus, pauses and stops, as when another covers it.
        activities.peek().windowFocusChanged(false).pause().stop();
        activities.push(start(new Intent(started).setComponent(component)));
        // The intent the app started, which its result answers (an implicit one names no class).
        requests.put(activities.peek().get(), started);
        System.out.print("== start " + component.getClassName() + "\n");
      } else if (top.isFinishing() && activities.size() > 1) {
        // The first activity finishing is only reported; here there is always one beneath to come
        // back. top still names the popped activity, captured before the pop.
        activities.pop().pause().stop().destroy();
        // The request intent is removed so the map does not keep finished activities.
        shadowOf(activities.peek().get()).receiveResult(requests.remove(top),
            shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        activities.peek().restart().resume().windowFocusChanged(true);
        System.out.print("== back to " + activities.peek().get().getClass().getName() + "\n");
      } else {
        return;
      }
      // Toasts counted before the change print with the new screen's first description.
      screen = new Screen(activities.peek().get(), toasts);
      // Two seconds let the new activity settle before it is described.
      screen.send("WAIT 2");
      System.out.print(screen.describe(false));
    }
  }

  @Test
  public void run() throws Exception {
    BackendStub backend = startTv();
    // The host's settings (-Dgservices=key=value,key=value), as Gservices holds them on a TV.
    for (String setting : System.getProperty("gservices", "").split(",")) {
      // Empty entries are skipped, so an unset property adds nothing. Each setting splits at its
      // first '=': a=1,b=2 stores a as 1 and b as 2.
      if (!setting.isEmpty()) {
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(),
            setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
      }
    }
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
    // Boolean.getBoolean is true only when the property is set to "true", ignoring case.
    String name = System.getProperty("activity");
    // With -Ddata=<uri>, the host's VIEW of that URI (a search suggestion's, say) instead of the
    // launcher's MAIN, in the activity the manifest resolves it to.
    Intent intent;
    // The VIEW intent is pinned to the resolved component, and name is taken from it so the first
    // line names the real class.
    if (System.getProperty("data") != null) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("data")));
      intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication()
          .getPackageManager())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      name = intent.getComponent().getClassName();
    } else {
      intent = launcherIntent(name);
    }
    // The extras its caller would give it (-Dextras=key=value,key=value): true and false as
    // booleans, anything else as a string.
    for (String extra : System.getProperty("extras", "").split(",")) {
      // Limit 2 keeps any further '=' in the value: x=a=b gives key x and value a=b; an entry
      // without '=' is skipped.
      String[] pair = extra.split("=", 2);
      // Only exactly true or false become booleans, so True stays a string.
      if (pair.length == 2 && pair[1].matches("true|false")) {
        intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
      } else if (pair.length == 2) {
        intent.putExtra(pair[0], pair[1]);
      }
    }
    // Counted before the start so toasts shown while launching print with the first screen.
    int toasts = ShadowToast.shownToastCount();
    activities.push(start(intent));
    screen = new Screen(activities.peek().get(), toasts);
    screen.send("WAIT 2");
    // The first description includes the options menu if the window made one.
    System.out.print("== start " + name + "\n" + screen.describe(true));
    follow();
    Map<String, Integer> logged = new HashMap<>();
    boolean running = true;
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    // Runs until standard input ends; blank lines are ignored.
    for (String line; (line = in.readLine()) != null; ) {
      String input = line.trim();
      if (input.isEmpty()) {
        continue;
      }
      // STOP_BACKEND stops the stand-in, as if the servers could no longer be reached.
      if (input.equals("STOP_BACKEND") && running) {
        // Only the first STOP_BACKEND stops the backend; later ones just wait.
        backend.stop();
        running = false;
      }
      // WAIT 0 advances no looper time but still lets running tasks finish, so effects of the stop
      // reach the screen.
      screen.send(input.equals("STOP_BACKEND") ? "WAIT 0" : input);
      // The menu is listed only after a MENU line.
      System.out.print("== " + input + "\n" + screen.describe(input.equals("MENU")));
      // The app's log lines of the tags named by -Dlog=tag,tag, as logcat would show them.
      for (String tag : System.getProperty("log", "").split(",")) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // logged remembers how many lines of each tag were already printed, so each log line
        // prints once.
        for (int i = logged.getOrDefault(tag, 0); i < logs.size(); i++) {
          System.out.print("log: " + tag + ": " + logs.get(i).msg + "\n");
        }
        logged.put(tag, logs.size());
      }
      follow();
    }
    // Stops the backend at the end of input unless STOP_BACKEND already did.
    if (running) {
      backend.stop();
    }
  }
}
