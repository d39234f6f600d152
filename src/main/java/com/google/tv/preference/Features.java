package com.google.tv.preference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gsf.Gservices;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p> Class that determines whether a given code path should be enabled.
 *
 * <p>Method {@link #isEnabled(Context, String)} takes as argument the code path
 * (e.g., {@code enable_family_safe_setting}), and returns true if the code path
 * should be enabled.  Each code path has a set of user groups in which it can be
 * enabled, based on group specific Gservices settings.
 *    A resource string called gservices_feature_key_prefix gives the prefix of
 * the Gservices keys used for feature enablement.  A resource string array
 * called feature_user_groups contains the user group ids for which feature
 * enablement can be configured.  A corresponding resource string array called
 * 'feature_user_group_gservices_keys' contains the Gservices keys that
 * will be looked up to determine whether the device belongs to
 * the corresponding user group (true if it does).
 * If configured incorrectly throws an exception.
 *    To determine if a code path is enabled the first place consulted is
 * its value stored in Gservices.  If there is no value in Gservices, the app's
 * resources are consulted instead.  If the value is "disabled" or non-existent
 * it isn't enabled.  Otherwise, the value is either a user group id, in which
 * case the code path is enabled if the device belongs to that group, or an
 * integer, indicating that it should be enabled if this app's version code is
 * greater than or equal to the specified integer.  Any other value is logged
 * and the code path is disabled.
 *    An enabled code path can additionally be limited to a percentage of
 * devices by a Gservices value under the enablement key plus
 * {@code _throttle_percent}.
 */
public class Features {

  /**
   * Enablement value that disables a code path.
   */
  public static final String DISABLED = "disabled";

  /**
   * If not overridden explicitly by Gservices the default percent of devices
   * for which a feature should be enabled, assuming the feature should be
   * enabled in any case.
   */
  static final int DEFAULT_THROTTLE_PERCENT = 100;

  /**
   * Suffix appended to Gservices keys for throttle values.
   */
  static final String THROTTLE_GSERVICES_KEY_SUFFIX = "_throttle_percent";

  /**
   * Returns the most recent configuration error message.
   */
  static String getMostRecentError() {
    return mMostRecentError;
  }

  interface GservicesProxy {
    public String getString(String name);
    public boolean getBoolean(String name, boolean defValue);
    public int getInt(String name, int defValue);
  }

  static interface HashFactory {
    public int getHash(Context context, String featureGserviceKey);
  }

  /**
   * Return whether or not a code path should be run.
   * @param context the context to use to look up resources.
   * @param codePathId the name of the code path to look up.
   * @return true if the code should be run, false otherwise.
   */
  public static boolean isEnabled(Context context, String codePathId) {
    return isEnabled(context, context.getPackageName(), context.getResources(), codePathId);
  }

  private static boolean isEnabled(Context context, String packageName, Resources resources,
      String codePathId) {
    String gservicesKeyPrefix = getResourcesValue(context, packageName, resources,
        "gservices_feature_key_prefix");
    Preconditions.checkNotNull(gservicesKeyPrefix, "Must have a resource named "
        + "'gservices_feature_key_prefix', containing the prefix of gservices flag keys "
        + "used for setting feature enablement state.");
    String[] userGroups = getResourcesArrayValue(context, packageName, resources,
        "feature_user_groups");
    Preconditions.checkNotNull(userGroups, "Must have a resource named "
        + "'feature_user_groups', containing the list of user group ids for which features "
        + "can be specifically enabled.");
    String[] userGroupGservicesKeys = getResourcesArrayValue(context, packageName, resources,
        "feature_user_group_gservices_keys");
    Preconditions.checkNotNull(userGroupGservicesKeys, "Must have a resource named "
        + "'feature_user_group_gservices_keys', containing the list of gservices keys "
        + "corresponding to the group ids specified"
        + "by 'feature_user_groups'.  If configured correctly, and a user is a"
        + "member of a particular user group, the gservices value corresponding to the"
        + "corresponding member of this array will be true.");
    // Groups and their keys are paired by index, so both arrays must line up exactly.
    Preconditions.checkState(userGroups.length ==  userGroupGservicesKeys.length, "Arrays "
        + "specified by 'feature_user_groups' and 'feature_user_group_gservices_keys "
        + "must correspond and be the same length.");
    Map<String, String> gservicesKeys = Maps.newHashMap();
    // A duplicate group id keeps only the key paired with its last occurrence.
    for (int i = 0; i < userGroups.length; i++) {
      gservicesKeys.put(userGroups[i], userGroupGservicesKeys[i]);
    }
    return isEnabled(context, packageName, resources, codePathId, gservicesKeyPrefix,
        gservicesKeys);
  }

  private static boolean isEnabled(final Context context, String packageName, Resources resources,
      String codePathId, String gservicesKeyPrefix, Map<String, String> gservicesKeys) {
    return isEnabled(context, packageName, resources, codePathId, new GservicesProxy() {
      @Override public boolean getBoolean(String name, boolean defValue) {
        return Gservices.getBoolean(context.getContentResolver(),
                name, defValue);
      }

      @Override public int getInt(String name, int defValue) {
        return Gservices.getInt(context.getContentResolver(), name, defValue);
      }

      @Override public String getString(String name) {
        return Gservices.getString(context.getContentResolver(), name);
      }
    }, gservicesKeyPrefix, gservicesKeys, new HashFactoryImpl());
  }

  /**
   * Takes the Gservices lookup and hash source as parameters so they can be replaced without a
   * device.
   */
  static boolean isEnabled(Context context, String packageName, Resources resources,
      String codePathId, GservicesProxy gservices,  String gservicesKeyPrefix,
      Map<String, String> gservicesKeys, HashFactory hashFactory) {

    String gservicesKey = getGservicesKey(codePathId, gservicesKeyPrefix);

    boolean isEnabled;
    String gservicesValue = gservices.getString(gservicesKey);
    // Any Gservices value, even an invalid one, takes priority, and the resource value is then not
    // read.
    if (gservicesValue != null) {
      // Use the gservices value of the feature enablement flag if it
      // is there.
      isEnabled = isEnabled(context, packageName, "\"" + gservicesKey + "\" in Gservices",
          gservicesValue, gservices, gservicesKeys);
    } else {
      // ... otherwise look up the the resource value, which is the
      // default value if no value for the flag is set in Gservices.
      isEnabled = isEnabledInResources(context, packageName, resources,
          codePathId, gservices, gservicesKeyPrefix, gservicesKeys);
    }

    // The throttle applies to both sources, and only limits a path that is already enabled; it can
    // never enable one.
    return isEnabled && isIncludedInThrottle(context, gservices, gservicesKey, hashFactory);
  }

  private static boolean isIncludedInThrottle(Context context, GservicesProxy gservices,
      String enablementGservicesKey, HashFactory hashFactory) {
    String throttleGservicesKey = enablementGservicesKey + THROTTLE_GSERVICES_KEY_SUFFIX;
    int throttlePercent = gservices.getInt(throttleGservicesKey, DEFAULT_THROTTLE_PERCENT);
    boolean included;
    // At the default of 100 the device hash is never computed.
    if (throttlePercent == DEFAULT_THROTTLE_PERCENT) {
      // Shortcut if 100% is the expected value.
      included = true;
    } else {
      int deviceBasedHash = hashFactory.getHash(context, enablementGservicesKey);
      // A throttle of 30 admits devices whose hash is 0 to 29, about 30 percent; 0 or less admits
      // none, and 100 or more admits all.
      included = deviceBasedHash < throttlePercent;
    }
    return included;
  }

  private static String getGservicesKey(String codePathId, String gservicesKeyPrefix) {
    // Only the code path id is lowercased; the prefix is used as written.
    return gservicesKeyPrefix + codePathId.toLowerCase();
  }

  private static boolean isEnabledInResources(Context context, String packageName, Resources res,
      String codePathId, GservicesProxy gservices, String gservicesKeyPrefix,
      Map<String, String> gservicesKeys) {
    String resourceKey = getResourceKey(codePathId);
    String resourceValue = getResourcesValue(context, packageName, res, resourceKey);
    return isEnabled(context, packageName, "\"" + resourceKey + "\" in resources",
        resourceValue, gservices, gservicesKeys);
  }

  private static String getResourcesValue(Context context, String packageName, Resources res,
      String key) {
    int resourceId = res.getIdentifier(
        key, "string", packageName);
    // getIdentifier returns 0 when no resource exists, which is reported as null rather than
    // thrown.
    return (resourceId <= 0) ? null : res.getString(resourceId);
  }


  private static String[] getResourcesArrayValue(Context context, String packageName, Resources res,
      String key) {
    int resourceId = res.getIdentifier(
        key, "array", packageName);
    return (resourceId <= 0) ? null : res.getStringArray(resourceId);
  }

  private static boolean isEnabled(Context context, String packageName, String sourceDescription,
      String value, GservicesProxy gservices, Map<String, String> gservicesKeys) {
    // A missing value counts as disabled, so a code path with no Gservices or resource entry is
    // off.
    if (value == null || DISABLED.equalsIgnoreCase(value)) {
      return false;
    }
    // Group ids are matched case-insensitively and take precedence over parsing the value as a
    // version code.
    for (String userGroup : gservicesKeys.keySet()) {
      if (userGroup.equalsIgnoreCase(value)) {
        // A missing group flag counts as not a member, so the path stays off.
        return gservices.getBoolean(gservicesKeys.get(userGroup), false);
      }
    }
    try {
      // A negative number is accepted and enables the path on every version.
      int enabledInVersion = Integer.valueOf(value);
      int codeVersionCode = getVersionCode(context, packageName);
      return (codeVersionCode >= enabledInVersion);
    } catch (NumberFormatException exc) {
      // Fall through
    }
    // Any value that is neither "disabled", a group id nor an integer ends here and is recorded as
    // the latest error.
    String error = getErrorString(sourceDescription, value, gservicesKeys.keySet());
    mMostRecentError = error;
    Log.w(TAG, error);
    return false;
  }

  private static String getErrorString(String sourceDescription, String value,
      Set<String> userGroups) {
    StringBuffer allowedKeys = new StringBuffer();
    allowedKeys.append(String.format("\"%s\"", DISABLED));
    // For groups a and b this builds "disabled", "a", "b", with a trailing comma after the last
    // group.
    if (!userGroups.isEmpty()) {
      allowedKeys.append(",");
    }
    for (String key : userGroups) {
      allowedKeys.append(String.format(" \"%s\",", key));
    }
    String errorTemplate = "Value of %s must be either %s or an integer version code.  "
        + "Found \"%s\".  Disabling feature.";
    return String.format(errorTemplate, sourceDescription, allowedKeys.toString(), value);
  }

  private static String getResourceKey(String codePathId) {
    return codePathId.toLowerCase();
  }

  static int getVersionCode(Context context, String packageName) {
    PackageInfo pi;
    try {
      PackageManager pm = context.getPackageManager();
      pi = pm.getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      // The package name comes from the caller's own context, so a missing package is treated as
      // unrecoverable.
      throw new RuntimeException(
          "Shouldn't happen: couldn't find package info for this package.", e);
    }
    return pi.versionCode;
  }

  /**
   * Static and unsynchronized, so callers on several threads may see another thread's latest
   * error.
   */
  static String mMostRecentError;
  private static final String TAG = Features.class.getSimpleName();

  private static class HashFactoryImpl implements HashFactory {
    @Override
    public int getHash(Context context, String featureGserviceKey) {
      String deviceId = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
      // Math.abs of Integer.MIN_VALUE stays negative, so the result can be below 0 and lands in
      // every throttle; otherwise it is 0 to 99 and fixed per key and device.
      return Math.abs(Objects.hashCode(featureGserviceKey, deviceId)) % 100;
    }
  }
}
