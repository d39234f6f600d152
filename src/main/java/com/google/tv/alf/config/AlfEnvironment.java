/*
 * Supplies media device settings to the default environment by passing each request to one
 * DeviceSettingsResolver built from the given Context.
 */
package com.google.tv.alf.config;

import android.content.Context;

import com.google.tv.tvsearch.Environment;
import com.google.tv.tvsearch.proto.ApiRequests;

/**
 * ALF Environment
 */
public class AlfEnvironment extends Environment.DefaultEnvironment {
  private final DeviceSettingsResolver mDeviceSettingsResolver;

  public AlfEnvironment(Context c) {
    mDeviceSettingsResolver = new DeviceSettingsResolver(c);
  }

  /**
   * Each call asks the resolver for a newly built settings proto.
   */
  @Override
  public ApiRequests.DeviceSettings getMediaDeviceSettings() {
    return mDeviceSettingsResolver.getDeviceSettings();
  }
}
