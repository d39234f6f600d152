/*
 * Abstracts where backend requests go and which device they describe. Requesters read the scheme,
 * host, path and device settings from an Environment instead of fixed values, and the resolver
 * argument lets an implementation read a settings store. DefaultEnvironment forwards the three
 * location methods to Config.
 */
package com.google.tv.tvsearch;

import android.content.ContentResolver;

import com.google.tv.requestutil.Config;
import com.google.tv.tvsearch.proto.ApiRequests.DeviceSettings;

/**
 * Where the TV-search backend is, and the device its requests are made for.
 */
public interface Environment {

  /**
   * Returns the scheme every requester uses instead of its own default, or null to keep the
   * defaults.
   */
  String getTvSearchBackendSchemeOverride(ContentResolver resolver);

  /** Returns the backend's host, used as the authority of each request URI. */
  String getTvSearchBackendHost(ContentResolver resolver);

  /** Returns the path that every request path starts with. */
  String getTvSearchBackendPath(ContentResolver resolver);

  /** Returns the settings of the device that requests describe. */
  DeviceSettings getMediaDeviceSettings();

  /**
   * Reads the backend's location from the Gservices settings in {@link Config}; knows no device,
   * so its device settings are empty.
   */
  public static class DefaultEnvironment implements Environment {

    @Override
    public String getTvSearchBackendSchemeOverride(ContentResolver resolver) {
      // Whatever Config returns is passed through unchanged, including null, which keeps each
      // requester's own default scheme.
      return Config.getTvSearchBackendOverrideScheme(resolver);
    }

    @Override
    public String getTvSearchBackendHost(ContentResolver resolver) {
      return Config.getTvSearchBackendHost(resolver);
    }

    @Override
    public String getTvSearchBackendPath(ContentResolver resolver) {
      return Config.getTvSearchBackendPath(resolver);
    }

    @Override
    public DeviceSettings getMediaDeviceSettings() {
      // The shared empty instance has every field unset, so requests that embed it carry no device
      // fields.
      return DeviceSettings.getDefaultInstance();
    }
  }
}
