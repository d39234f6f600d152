/*
 * Checks Features.isEnabled against a Gservices proxy backed by mValues. The flag key is "flag_"
 * plus the lowercased code path, e.g. "flag_mini_alf" for MINI_ALF. Its value may be a group name
 * mapped to a boolean key, a version code, or "disabled". An optional "_throttle_percent" key
 * limits an enabled path by a device hash that HashFactory supplies. Every call reads the map
 * again, so tests change it between assertions.
 */
package com.google.tv.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.common.collect.ImmutableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {
  private final Context mContext = RuntimeEnvironment.getApplication();
  private final Map<String, String> mValues = new HashMap<String, String>();
  private final Features.GservicesProxy mGservices = new Features.GservicesProxy() {
    @Override
    public String getString(String name) {
      return mValues.get(name);
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
      // A missing key gives the default; a present one is parsed, and parseInt throws on a value
      // that isn't a number.
      return mValues.containsKey(name) ? Boolean.parseBoolean(mValues.get(name)) : defValue;
    }

    @Override
    public int getInt(String name, int defValue) {
      return mValues.containsKey(name) ? Integer.parseInt(mValues.get(name)) : defValue;
    }
  };

  /**
   * The hash factory returns the given hash for every key, so each throttle check picks its own
   * bucket.
   */
  private boolean isEnabled(String codePath, final int hash) {
    return Features.isEnabled(mContext, mContext.getPackageName(), mContext.getResources(),
        codePath, mGservices, "flag_", ImmutableMap.of("dogfood", "is_dogfood"),
        new Features.HashFactory() {
          @Override
          public int getHash(Context context, String key) {
            return hash;
          }
        });
  }

  @Test
  public void valueIsAGroupIdAVersionCodeOrDisabled() {
    // With no flag the path is off; the group value "Dogfood" enables it only once the mapped key
    // "is_dogfood" is "true".
    assertFalse(isEnabled("MINI_ALF", 0));
    mValues.put("flag_mini_alf", "Dogfood");
    assertFalse(isEnabled("MINI_ALF", 0));
    mValues.put("is_dogfood", "true");
    assertTrue(isEnabled("MINI_ALF", 0));
    mValues.put("flag_mini_alf", "disabled");
    assertFalse(isEnabled("MINI_ALF", 0));
    // A version code of 0 is met by the app; 99999999 is not, so the path turns off again.
    mValues.put("flag_mini_alf", "0");
    assertTrue(isEnabled("MINI_ALF", 0));
    mValues.put("flag_mini_alf", "99999999");
    assertFalse(isEnabled("MINI_ALF", 0));
  }

  @Test
  public void unknownValueDisablesAndIsReported() {
    mValues.put("flag_x", "sometimes");
    assertFalse(isEnabled("X", 0));
    // A value that is neither a group, a number nor "disabled" turns the path off and is kept as
    // the most recent error.
    assertNotNull(Features.getMostRecentError());
  }

  @Test
  public void throttleOnlyLimitsAnEnabledPathByDeviceHash() {
    mValues.put("flag_x", "0");
    mValues.put("flag_x_throttle_percent", "30");
    // At 30 percent, hash 29 is enabled and hash 30 is not: the hash must be below the percent.
    assertTrue(isEnabled("X", 29));
    assertFalse(isEnabled("X", 30));
    mValues.put("flag_x", "disabled");
    // The throttle only narrows an enabled path; it never turns on a disabled one.
    assertFalse(isEnabled("X", 0));
  }
}
