/*
 * Builds DeviceSettings through AlfEnvironment.getMediaDeviceSettings after registering the host
 * providers. It checks how those settings combine the host's lineup and channel list, the
 * subscription sources enabled for the current account, a Gservices overwrite list, the secure
 * safe-search setting, and the default time zone.
 */
package com.google.tv.alf.config;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.google.tv.HostProviders;
import com.google.tv.alf.data.EnabledSourcesHelper;
import com.google.tv.tvsearch.proto.ApiRequests.DeviceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TimeZone;

/** The device settings the app sends with its backend requests. */
@RunWith(RobolectricTestRunner.class)
public class AlfEnvironmentTest {
  private final Context mContext = RuntimeEnvironment.getApplication();
  private final ContentResolver mResolver = mContext.getContentResolver();

  @Before
  public void setUp() {
    HostProviders.register();
  }

  @Test
  public void settingsJoinTheHostsLineupWithSubscriptionsAndLocalSettings() {
    // Safe search is read from Settings.Secure by its string name and mapped to the proto enum.
    Settings.Secure.putString(mResolver, "safe_search_level", "STRICT");

    DeviceSettings settings = new AlfEnvironment(mContext).getMediaDeviceSettings();

    // Both the lineup id and the eight channel numbers come from the host providers registered in
    // setUp.
    assertEquals("DISH807", settings.getLineupId());
    assertEquals(Arrays.asList("101", "102", "103", "104", "105", "106", "107", "108"),
        settings.getChannelList());
    // Without a known user every source counts as enabled: Netflix, HBO GO, Amazon, Redbox.
    assertEquals(Arrays.asList(1, 2, 3, 4), settings.getSubscribedProvidersList());
    assertEquals(DeviceSettings.SafeSearchLevel.STRICT, settings.getSafeSearchLevel());
    assertEquals(TimeZone.getDefault().getID(), settings.getTimeZone());
  }

  @Test
  public void disabledSourcesDropOutAndTheOverwriteListAddsPositiveIds() {
    // Setting an account gives EnabledSourcesHelper a user whose source choices apply, so the list
    // is no longer every source.
    SimplePreferences.instance(mContext).setAccount("ann@example.com");
    EnabledSourcesHelper sources = new EnabledSourcesHelper(mContext);
    sources.setSourceEnabled("1", "SUBSCRIPTION", false);
    sources.setSourceEnabled("6", "SUBSCRIPTION", true);
    // The overwrite key is used exactly as spelled. Of "5,x,-1,9", the entries x and -1 drop out,
    // so only 5 and 9 are added.
    Settings.Global.putString(mResolver, "gtv_alf_subscribed_providers_orverwrite", "5,x,-1,9");

    DeviceSettings settings = new AlfEnvironment(mContext).getMediaDeviceSettings();

    // Netflix disabled and Amazon/Redbox never chosen; HBO GO enabled.
    assertEquals(Arrays.asList(2, 5, 9), settings.getSubscribedProvidersList());
  }
}
