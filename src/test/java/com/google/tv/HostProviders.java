package com.google.tv;

import hoststub.DeviceSettingsProvider;
import hoststub.PlayerDeviceProvider;
import hoststub.StreamsProvider;

import org.robolectric.Robolectric;

/** Puts the TV platform's content providers (their stand-ins in stubs/hoststub) on the device. */
public final class HostProviders {
  private HostProviders() {}

  /**
   * Call before the code under test resolves any of these authorities, since an unregistered
   * authority has no provider to answer it.
   */
  public static void register() {
    Robolectric.setupContentProvider(StreamsProvider.class, StreamsProvider.AUTHORITY);
    Robolectric.setupContentProvider(PlayerDeviceProvider.class, PlayerDeviceProvider.AUTHORITY);
    Robolectric.setupContentProvider(DeviceSettingsProvider.class,
        DeviceSettingsProvider.AUTHORITY);
  }
}
