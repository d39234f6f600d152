/*
 * Reports which content apps from a configurable package list are installed, with their version
 * codes, and reads the platform release string. getInstalledApps takes the list from Gservices or
 * the built-in default, queries every launcher activity, and keeps those whose package is listed.
 * getPlatformVersion reads the release by reflection. Neither method keeps state between calls.
 */
package com.google.tv.alf.config;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.google.android.gsf.Gservices;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.tv.alf.util.GservicesFlag;
import com.google.tv.logging.LogUtil;
import com.google.v11.common.base.Pair;

import java.util.List;
import java.util.Set;

/**
 * Simple utility class for returning static system information.
 *
 */
public final class SystemInfoUtils {
  @GservicesFlag(
      description = "Comma-separated list of package names for content providers Alf should "
          + "check existence for, and send to the backend within device settings",
      type = "String")
  private static final String GSERVICES_KEY_PROVIDER_PACKAGES_TO_CHECK =
      "alf_provider_packages_to_check";
  private static final String TAG = LogUtil.logTagFor(SystemInfoUtils.class);
  /**
   * Used when the Gservices key is unset; it is joined with commas so it goes through the same
   * split as a served value.
   */
  private static final String DEFAULT_PROVIDER_PACKAGES_TO_CHECK = Joiner.on(",").join(
      "com.google.android.videos",     // Play.
      "com.amazon.avod",               // Amazon.
      "com.vudu.google.tv.vuduapp",    // Vudu.
      "com.redboxinstant");            // Redbox Instant.

  private SystemInfoUtils() {}

  /** Returns a list of installed content apps and their versions on the device. */
  public static List<Pair<String, Integer>> getInstalledApps(Context context) {
    ContentResolver cr = context.getContentResolver();
    String packagesToCheck = Gservices.getString(
        cr, GSERVICES_KEY_PROVIDER_PACKAGES_TO_CHECK, DEFAULT_PROVIDER_PACKAGES_TO_CHECK);
    // Splitting does not trim, so a served value like "a, b" yields " b", which matches no
    // package; an empty value gives one empty name that matches nothing.
    Set<String> packageNames = Sets.newHashSet(Splitter.on(",").split(packagesToCheck));
    Intent intent = new Intent(Intent.ACTION_MAIN, null);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);

    PackageManager pm = context.getPackageManager();
    // Only packages exposing a launcher activity are seen, so a listed package without one is
    // never reported.
    List<ResolveInfo> matchingLaunchers = pm.queryIntentActivities(intent, 0);
    List<Pair<String, Integer>> appsWithVersion = Lists.newArrayList();
    // A listed package with several launcher activities is added once per activity.
    for (ResolveInfo launcher : matchingLaunchers) {
      String packageName = launcher.activityInfo.packageName;
      if (packageNames.contains(packageName)) {
        try {
          PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
          appsWithVersion.add(new Pair<String, Integer>(packageName, packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException neverHappens) {}
      }
    }
    Log.d(TAG, "Found " + appsWithVersion.size() + " installed content applications");
    return appsWithVersion;
  }

  /**
   * Returns the platform version. Returns null in case of error.
   */
  public static String getPlatformVersion() {
    try {
      // Reads the static field with a null receiver; any failure, such as a missing class or field
      // or a non-String value, is caught below and becomes null.
      return (String) Class.forName("com.google.android.tv.Version").getDeclaredField(
          "GTV_RELEASE").get(null);
    } catch (Throwable ignored) {}
    return null;
  }
}
