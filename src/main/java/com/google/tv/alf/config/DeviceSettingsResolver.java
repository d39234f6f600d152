package com.google.tv.alf.config;

import static com.google.tv.alf.data.EnabledSourcesHelper.protoToHouse;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import com.google.android.gsf.Gservices;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.SimpleTimeLimiter;
import com.google.common.util.concurrent.UncheckedTimeoutException;
import com.google.tv.alf.R;
import com.google.tv.alf.data.EnabledSourcesHelper;
import com.google.tv.alf.util.MediaDevicesCompat;
import com.google.tv.alf.util.MediaDevicesCompat.MediaDevices;
import com.google.tv.mediadevices.Streams;
import com.google.tv.preference.Preferences;
import com.google.tv.preference.Preferences.SafeSearchLevel;
import com.google.tv.tvsearch.proto.ApiRequests.DeviceSettings;
import com.google.tv.tvsearch.proto.ApiRequests.DeviceSettings.AvailableContentApplications;
import com.google.tv.tvsearch.proto.Common.SubscribedProviders;
import com.google.v11.common.base.Pair;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Responsible for resolving device settings.
 */
public final class DeviceSettingsResolver {
  
   /*
   * Methods that are run through a time limiter. If a call takes longer
   * than the limit, an {@link UncheckedTimeoutException} is thrown.
   */
  public interface TimeLimitedMethods {
    /**
     * Goes through a SimpleTimeLimiter proxy, so a slow content provider query throws
     * UncheckedTimeoutException instead of blocking the caller.
     */
    boolean hasLguProvider();
  };

  /**
   * An exception thrown to signal when a source is not ready to determine
   * whether it is available.
   */
  public static class SourceNotReadyException extends Exception {
    public SourceNotReadyException() {
      super("The current source is not ready to determine if it is available");
    }
  }

  /**
   * An interface to be implemented by objects responsible for determining whether
   * a source should be enabled.
   */
  public interface TimeLimitedMethodResolver {
    boolean resolveDefaultSetting() throws SourceNotReadyException;
  }

  /**
   * A simple implementation of {@link TimeLimitedMethods}.
   */
  static class TimeLimitedMethodsImpl implements TimeLimitedMethods {
   
    private final Context mContext;

    public TimeLimitedMethodsImpl(Context context) {
      this.mContext = context;
    }

    @Override
    public boolean hasLguProvider() {
      // Returns false when the resolver returns no cursor or the deviceId column is missing. The
      // cursor is always closed in the finally block.
      Cursor streams = null;
      try {
        streams = mContext.getContentResolver().query(
            Streams.STREAMS_URI,
            new String[] { "deviceId" },
            "deviceId = ?",
            new String[] {
              mContext.getString(R.string.lguplus_device_id) },
              null        );
        if (streams == null) {
          return false;
        }
        int numResults = streams.getCount();
        // Log the first device id (should be the only device id).
        int i = streams.getColumnIndex("deviceId");
        if (i == -1) return false;
        if (streams.moveToNext()) {
          String deviceId = streams.getString(i);
          Log.d(TAG, "Value in column: " + deviceId);
        }
        // Any matching stream row counts; the logged id is used only for diagnostics.
        return numResults > 0;
      } finally {
        if (streams != null) {
          streams.close();
        }
      }
    }
  };

  private static final String TAG = DeviceSettingsResolver.class.getSimpleName();

  static final String NETFLIX_AUTHORITY = "com.google.tv.netflix";
  static final String NETFLIX_ACTIVATED_ROW_KEY = "activated";
  private static final String NETFLIX_KEY_COLUMN_NAME = "key";
  private static final String NETFLIX_VALUE_COLUMN_NAME = "value";
  static final String[] NETFLIX_PROJECTION = { NETFLIX_KEY_COLUMN_NAME, NETFLIX_VALUE_COLUMN_NAME };

  // The time limit for the completion of the callable methods
  // used by the time limiter. If the calls do not complete
  // in this amount of time, they will be cancelled and an 
  // {@link UncheckedTimeoutException} will be thrown.
  private static final long TIME_LIMITED_METHOD_TIMEOUT_MS = 500;

  private final Context mContext;
  private final TimeLimitedMethods mTimeLimitedMethods;
  private final MediaDevices mMediaDevices;

  /**
   * Cache of the media device settings built by
   * {@link MediaDevices#addDeviceSettings(DeviceSettings.Builder)}. Entries expire after ten
   * minutes so stale settings are not kept.
   */
  private final Map<MediaDevices, DeviceSettings> mCachedMediaDeviceSettings =
      CacheBuilder.newBuilder().expireAfterWrite(10, TimeUnit.MINUTES).softValues()
          .<MediaDevices, DeviceSettings>build().asMap();

  // Installed content applications, collected once at construction.
  private List<AvailableContentApplications> mCachedInstalledContentApplications;

  /**
   * Builds the time-limit proxy and scans installed apps right away, so the constructor does the
   * package scan once on its calling thread.
   */
  public DeviceSettingsResolver(Context c) {
    mContext = c;
    mTimeLimitedMethods = SimpleTimeLimiter.create(Executors.newCachedThreadPool()).newProxy(
        new TimeLimitedMethodsImpl(mContext), TimeLimitedMethods.class,
        TIME_LIMITED_METHOD_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    mMediaDevices = MediaDevicesCompat.getMediaDevices(c);
    populateInstalledAppCache();
  }

  /*
   * Get the media device-related settings for the device.
   */
  public static DeviceSettings getMediaDeviceSettings(Context c) {
    MediaDevices mediaDevices = MediaDevicesCompat.getMediaDevices(c);
    DeviceSettings.Builder dsBuilder = DeviceSettings.newBuilder();
    mediaDevices.addDeviceSettings(dsBuilder);
    // buildPartial skips required-field checks because the media device part alone may not fill
    // every required field.
    return dsBuilder.buildPartial();
  }
  
  private void populateInstalledAppCache() {
    mCachedInstalledContentApplications = Lists.newArrayList();
    for (Pair<String, Integer> appWithVersion : SystemInfoUtils.getInstalledApps(mContext)) {
      mCachedInstalledContentApplications.add(AvailableContentApplications.newBuilder()
          .setPackageName(appWithVersion.first)
          .setVersionCode(appWithVersion.second)
          .build());
    }
  }

  /**
   * Get all the device settings for the device.
   */
  public DeviceSettings getDeviceSettings() {
    DeviceSettings.Builder dsBuilder = DeviceSettings.newBuilder();
    addMediaDeviceSettings(dsBuilder);
    addSubscriptionSettings(dsBuilder);
    addSafeSearchSetting(dsBuilder);
    addTimeZoneSetting(dsBuilder);
    addLocaleSetting(dsBuilder);
    addBuildSettings(dsBuilder);
    addLocalAppSettings(dsBuilder);
    // Uses build(), so a required field left unset by all the add steps throws here.
    return dsBuilder.build();
  }

  private void addMediaDeviceSettings(DeviceSettings.Builder dsBuilder) {
    DeviceSettings mediaDeviceSettings =
      mCachedMediaDeviceSettings.get(mMediaDevices);
    // On a cache miss or after expiry, settings are rebuilt and stored again; the result is
    // merged, not replaced, into the caller's builder.
    if (mediaDeviceSettings == null) {
      DeviceSettings.Builder mdsBuilder = DeviceSettings.newBuilder();
      mMediaDevices.addDeviceSettings(mdsBuilder);
      mediaDeviceSettings = mdsBuilder.buildPartial();
      mCachedMediaDeviceSettings.put(mMediaDevices, mediaDeviceSettings);
    }
    dsBuilder.mergeFrom(mediaDeviceSettings);
  }
  
  /**
   * Add the subscription settings for this device.
   *
   * @param dsBuilder the device settings builder to which these settings will be added
   */
  void addSubscriptionSettings(DeviceSettings.Builder dsBuilder) {
    EnabledSourcesHelper enabledSourcesHelper = new EnabledSourcesHelper(mContext);
    try {
      if (enabledSourcesHelper.isSourceEnabled(protoToHouse(SubscribedProviders.NETFLIX), 
          "SUBSCRIPTION")) {
        dsBuilder.addSubscribedProviders(SubscribedProviders.NETFLIX.getNumber());
      }
      if (enabledSourcesHelper.isSourceEnabled(protoToHouse(SubscribedProviders.HBO_GO),
          "SUBSCRIPTION")) {
        dsBuilder.addSubscribedProviders(SubscribedProviders.HBO_GO.getNumber());
      }
      if (enabledSourcesHelper.isSourceEnabled(protoToHouse(SubscribedProviders.AMAZON_PRIME),
          "SUBSCRIPTION")) {
        dsBuilder.addSubscribedProviders(SubscribedProviders.AMAZON_PRIME.getNumber());
      }
      if (enabledSourcesHelper.isSourceEnabled(protoToHouse(SubscribedProviders.REDBOX),
          "SUBSCRIPTION")) {
        dsBuilder.addSubscribedProviders(SubscribedProviders.REDBOX.getNumber());
      }
      // If this times out, UncheckedTimeoutException skips the overwrite list as well, and only
      // providers added before that point stay in the builder.
      if (mTimeLimitedMethods.hasLguProvider()) {
        dsBuilder.addSubscribedProviders(SubscribedProviders.VOD_LGUPLUS.getNumber());
      }

      // A comma-separated list of provider ids to add on top of the detected ones. For example
      // "3,x,-1,7" adds 3 and 7 and ignores the rest. Ids may repeat those already added.
      String overwriteList = Gservices.getString(
          mContext.getContentResolver(), "gtv_alf_subscribed_providers_orverwrite");      
      if (overwriteList != null) {
        for (String providerId : overwriteList.split(",")) {
          try {
            int providerIdInt = Integer.parseInt(providerId);
            if (providerIdInt > 0) {
              dsBuilder.addSubscribedProviders(providerIdInt);
            }
          } catch (NumberFormatException e) {
            // do nothing.
          }
        }
      }

    } catch (UncheckedTimeoutException e) {
      Log.w(TAG, "Unable to determine subscription availability within 500ms.");
    }
  }
  
  /**
   * Add the safe search setting for this device.
   *
   * @param dsBuilder the device settings builder to which these settings will be added
   */
  void addSafeSearchSetting(DeviceSettings.Builder dsBuilder) {
    SafeSearchLevel safeSearchLevel = Preferences.getSafeSearchLevel(mContext);
    // LEVEL_MAP covers three levels; any other level would give null to the setter.
    dsBuilder.setSafeSearchLevel(LEVEL_MAP.get(safeSearchLevel));
  }
  
  static final ImmutableBiMap<SafeSearchLevel, DeviceSettings.SafeSearchLevel> LEVEL_MAP = ImmutableBiMap.of(
      SafeSearchLevel.NO_FILTERING, DeviceSettings.SafeSearchLevel.NONE,
      SafeSearchLevel.MODERATE, DeviceSettings.SafeSearchLevel.MODERATE,
      SafeSearchLevel.STRICT, DeviceSettings.SafeSearchLevel.STRICT);
  
  /**
   * Add the time zone setting for this device.
   * 
   * @param dsBuilder the device settings builder to which these settings will be added.
   */
  void addTimeZoneSetting(DeviceSettings.Builder dsBuilder) {
    dsBuilder.setTimeZone(TimeZone.getDefault().getID());
  }
  
  /**
   * Add the locale setting for this device
   * 
   * @param dsBuilder the device settings builder to which these settings will be added.
   */
  void addLocaleSetting(DeviceSettings.Builder dsBuilder) {
    Locale currentLocale = Locale.getDefault();
    dsBuilder.setLocale(currentLocale.toString());
  }
  
  /**
   * Adds build-related settings.
   */
  private void addBuildSettings(DeviceSettings.Builder dsBuilder) {
    dsBuilder.setDeviceManufacturer(Build.MANUFACTURER)
        .setDeviceModel(Build.MODEL)
        .setDeviceBrand(Build.BRAND)
        .setDeviceProduct(Build.PRODUCT)
        .setDeviceDesign(Build.DEVICE);
    
    // Add the GTV platform version, if known
    String gtvPlatformVersion = SystemInfoUtils.getPlatformVersion();
    // The platform version is left unset when it cannot be determined.
    if (gtvPlatformVersion != null) {
      dsBuilder.setGtvPlatformVersion(gtvPlatformVersion);
    }
  }
  
  private void addLocalAppSettings(DeviceSettings.Builder dsBuilder) {
    // Reuses the list collected at construction, so apps installed later are not reported.
    dsBuilder.addAllAvailableContentApplications(mCachedInstalledContentApplications);
  }
}
