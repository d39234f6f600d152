/*
 * Checks that SystemInfoUtils.getInstalledApps reports only those launcher apps whose packages are
 * on a checked list, as package and versionCode pairs. Before each test, two launcher apps are
 * installed through Robolectric's package manager shadow. The first test relies on the default
 * list. The second test replaces that list through the Settings.Global key
 * alf_provider_packages_to_check. Under Robolectric the platform version is expected to be null.
 */
package com.google.tv.alf.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.google.v11.common.base.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoUtilsTest {
  private final Context mContext = RuntimeEnvironment.getApplication();

  /**
   * Registers the package with the given versionCode and adds a launcher activity for it, so an
   * ACTION_MAIN and CATEGORY_LAUNCHER query resolves to it. The activity name is just the package
   * name plus .Main.
   */
  private void installLauncherApp(String packageName, int versionCode) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.versionCode = versionCode;
    shadowOf(mContext.getPackageManager()).installPackage(info);
    ResolveInfo launcher = new ResolveInfo();
    launcher.activityInfo = new ActivityInfo();
    launcher.activityInfo.packageName = packageName;
    launcher.activityInfo.name = packageName + ".Main";
    Intent intent = new Intent(Intent.ACTION_MAIN, null);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(mContext.getPackageManager()).addResolveInfoForIntent(intent, launcher);
  }

  /**
   * Flattens each pair into package@version, so a package installed with versionCode 7 becomes
   * "...@7" and whole lists compare with one assertEquals.
   */
  private List<String> installedApps() {
    List<String> apps = new ArrayList<String>();
    for (Pair<String, Integer> app : SystemInfoUtils.getInstalledApps(mContext)) {
      apps.add(app.first + "@" + app.second);
    }
    return apps;
  }

  @Before
  public void setUp() {
    installLauncherApp("com.amazon.avod", 7);
    installLauncherApp("com.example.game", 3);
  }

  @Test
  public void reportsInstalledLauncherAppsFromTheProviderList() {
    // Both apps are launchable, yet only the first is reported, because the default checked list
    // leaves the other package out.
    assertEquals(List.of("com.amazon.avod@7"), installedApps());
    assertNull(SystemInfoUtils.getPlatformVersion());
  }

  @Test
  public void gservicesListReplacesTheDefaultOne() {
    // The setting replaces the default list rather than adding to it, so the first app drops out
    // and only the second is reported.
    Settings.Global.putString(mContext.getContentResolver(), "alf_provider_packages_to_check",
        "com.example.game");
    assertEquals(List.of("com.example.game@3"), installedApps());
  }
}
