/*
 * Picks at run time one of two ways to read the default paired device's settings and channel list
 * and to disable or look up channels through a ContentResolver. getMediaDevices returns
 * MediaDevicesV3 when CompatUtil reports a v3-or-later device, otherwise MediaDevicesV2. The V3
 * variant reaches the platform contract and capability classes only through reflection, and its
 * static initializer resolves their URIs, column names and selections once into static fields
 * shared by every instance. The V2 variant uses fixed column names and reads the device settings
 * as a protobuf blob.
 */
package com.google.tv.alf.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.tv.mediadevices.Streams;
import com.google.tv.tvsearch.proto.ApiRequests.DeviceSettings;

import java.util.List;

/**
 * Abstracted access to the MediaDevices API
 * in way compatible both pre and post MediaDevices API change.
 */
public class MediaDevicesCompat {

  /**
   * Gates only the extra-row warning in addDeviceSettingsFromMediaDevicesCursor.
   */
  private static final boolean DEBUG = true;
  private static final String TAG = LogUtil.logTagFor(MediaDevicesCompat.class);

  public static MediaDevices getMediaDevices(Context context) {
    return MediaDevicesCompat.getMediaDevices(context.getContentResolver());
  }

  /**
   * On a v3 device the first construction runs MediaDevicesV3's static initializer, so a missing
   * contract class or field surfaces from this call as an ExceptionInInitializerError wrapping the
   * RuntimeException thrown there.
   */
  public static MediaDevices getMediaDevices(ContentResolver contentResolver) {
    return CompatUtil.isDeviceGtvV3OrAbove()
        ? new MediaDevicesV3(contentResolver) : new MediaDevicesV2(contentResolver);
  }

  /**
   * Each operation is answered by a single provider query or update in the chosen implementation.
   */
  public interface MediaDevices {
    void disableChannel(String channelNumber);
    boolean channelListContains(String channelName);
    void addDeviceSettings(DeviceSettings.Builder dsBuilder);
  }

  /**
   * This assumes that MediaDevicesContract, Devices, DevicesColumns, Capabilities,
   * Capabilities.Capability, Streams, and StreamsColumns still go by their current names.
   */
  private static class MediaDevicesV3 implements MediaDevices {

    private final ContentResolver mContentResolver;
    /**
     * These statics are written only by the static initializer and only read afterwards, so all V3
     * instances share one set of resolved names.
     */
    private static Uri sDevicesUri;
    private static String[] sDevicesProjection;
    private static int sDeviceIdColumnIndex;
    private static int sCapabilitiesColumnIndex;
    private static int sSuppressHdColumnIndex;
    private static int sLineupIdColumnIndex;
    private static String sDevicesSelection;
    private static Class sCapabilitiesClass;
    private static Class sCapabilityClass;
    private static Object sHasVodCapability;
    private static Uri sStreamsUri;
    private static String sStreamTypeColumnName;
    private static String sIsDisabledColumnName;
    private static String sDisabledColumnName;
    private static String sStreamDisablementSelection;
    private static int sStreamTypeChannel;
    private static String[] sStreamsProjection;
    private static String sStreamsSelection;
    private static String sNameColumnName;

    static {
      try {
        final Class devicesContractClass = Class.forName(
            "com.google.android.tv.provider.MediaDevicesContract$Devices");
        final Class devicesColumnsContractClass = Class.forName(
            "com.google.android.tv.provider.MediaDevicesContract$DevicesColumns");
        sDevicesUri = (Uri) devicesContractClass.getField("DEVICES_URI").get(null);
        sCapabilitiesClass = Class.forName("com.google.android.tv.mediadevices.Capabilities");
        sCapabilityClass = Class
            .forName("com.google.android.tv.mediadevices.Capabilities$Capability");
        sHasVodCapability = sCapabilityClass.getField("HAS_VOD").get(null);
        String deviceIdColumnName =
            (String) devicesColumnsContractClass.getField("DEVICE_ID").get(null);
        String capabilitiesColumnName =
            (String) devicesColumnsContractClass.getField("CAPABILITIES").get(null);
        String suppressHdColumnName =
            (String) devicesColumnsContractClass.getField("SUPPRESS_HD_CHANNELS").get(null);
        String lineupIdColumnName =
            (String) devicesColumnsContractClass.getField("LINEUP_ID").get(null);
        String isDefaultColumnName =
            (String) devicesColumnsContractClass.getField("IS_DEFAULT").get(null);
        // The order of this array fixes the four column indices set below; reordering it requires
        // changing those indices together.
        sDevicesProjection = new String[]{deviceIdColumnName, capabilitiesColumnName,
            suppressHdColumnName, lineupIdColumnName};
        sDeviceIdColumnIndex = 0;
        sCapabilitiesColumnIndex = 1;
        sSuppressHdColumnIndex = 2;
        sLineupIdColumnIndex = 3;
        // Keeps only rows whose default flag is 1.
        sDevicesSelection = isDefaultColumnName + " = 1";

        final Class streamsContractClass = Class.forName(
            "com.google.android.tv.provider.MediaDevicesContract$Streams");
        final Class streamsColumnsContractClass = Class.forName(
            "com.google.android.tv.provider.MediaDevicesContract$StreamsColumns");
        sStreamsUri = (Uri) streamsContractClass.getField("STREAMS_URI").get(null);
        String channelNumberColumnName =
            (String) streamsColumnsContractClass.getField("CHANNEL_NUMBER").get(null);
        sStreamTypeColumnName =
            (String) streamsColumnsContractClass.getField("STREAM_TYPE").get(null);
        sIsDisabledColumnName =
            (String) streamsColumnsContractClass.getField("IS_DISABLED").get(null);
        String streamsDeviceIdColumnName =
            (String) streamsColumnsContractClass.getField("DEVICE_ID").get(null);
        sStreamTypeChannel = streamsContractClass.getField("STREAM_TYPE_CHANNEL").getInt(null);
        sStreamsProjection = new String[]{channelNumberColumnName};
        // Matches channel-type rows whose disabled flag is null or 0 and whose channel number is
        // present, for the device id bound to the single placeholder in getChannels.
        sStreamsSelection =
            "(" + sStreamTypeColumnName + " = " + sStreamTypeChannel + ") AND " +
                "(" + sIsDisabledColumnName + " IS NULL OR " + sIsDisabledColumnName + " = 0)" +
                " AND " + "(" + channelNumberColumnName + " IS NOT NULL) AND " +
                "(" + streamsDeviceIdColumnName + " = ?)";
        sDisabledColumnName =
            (String) streamsColumnsContractClass.getField("IS_DISABLED").get(null);
        // The placeholders are bound in disableChannel as the channel number first and the channel
        // stream type second.
        sStreamDisablementSelection = channelNumberColumnName + " = ?" +
            " AND " + sStreamTypeColumnName + " = ?";
        sNameColumnName = (String) streamsColumnsContractClass.getField("NAME").get(null);
      } catch (Exception e) {
        // Any failure to find a class or read a field ends class initialization with this wrapped
        // exception.
        throw new RuntimeException(
            "Unable to get needed data from MediaDevicesContract.", e);
      }
    }

    public MediaDevicesV3(ContentResolver contentResolver) {
      mContentResolver = contentResolver;
    }

    @Override
    public void addDeviceSettings(DeviceSettings.Builder dsBuilder) {
      // A null cursor leaves the builder unchanged; the finally block closes the cursor even when
      // filling the builder throws.
      Cursor cursor = null;
      try {
        cursor = mContentResolver
            .query(sDevicesUri, sDevicesProjection, sDevicesSelection, null, null);
        if (cursor != null) {
          addDeviceSettingsFromMediaDevicesCursor(cursor, dsBuilder);
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }

    private void addDeviceSettingsFromMediaDevicesCursor(Cursor cursor,
        DeviceSettings.Builder dsBuilder) {
      try {
        // moveToFirst returns false only when the query produced no rows.
        if (!cursor.moveToFirst()) {
          /* No paired device: just log and leave the settings builder untouched */
          Log.d(TAG, "No default paired device found");
          return;
        } else if (DEBUG && cursor.getCount() > 1) {
          Log.e(TAG, "Unexpected number of rows in the device settings query cursor ["
              + cursor.getCount() + "], expected [1]");
        }
        String deviceId = cursor.getString(sDeviceIdColumnIndex);
        String capabilitiesJson = cursor.getString(sCapabilitiesColumnIndex);
        // Builds a Capabilities object with its no-argument constructor and fills it from the
        // row's JSON string by invoking loadFromJsonObject reflectively.
        Object capabilities = sCapabilitiesClass.newInstance();
        sCapabilitiesClass.getMethod("loadFromJsonObject", String.class)
            .invoke(capabilities, capabilitiesJson);
        // hasVod holds the capability's string value when HAS_VOD is present and null otherwise;
        // only whether it is null is used below, so a present capability whose string value is
        // null still counts as no VOD.
        String hasVod = ((Boolean) sCapabilitiesClass.getMethod("hasCapability", sCapabilityClass)
            .invoke(capabilities, sHasVodCapability)).booleanValue() ?
            (String) sCapabilitiesClass.getMethod("getCapabilityStringValue", sCapabilityClass)
                .invoke(capabilities, sHasVodCapability) : null;
        // True only when the column holds exactly 1; a value of 0 or 2 gives false.
        boolean suppressHd = cursor.getInt(sSuppressHdColumnIndex) == 1;
        String lineupId = cursor.getString(sLineupIdColumnIndex);

        List<String> channels = null;
        // Without a device id no channel query runs, channels stays null, and the lineup id and
        // channels are left unset as well.
        if (deviceId != null) {
          dsBuilder.setDeviceId(deviceId);
          channels = getChannels(deviceId);
        }

        if (lineupId != null && channels != null) {
          dsBuilder.setLineupId(lineupId)
              .addAllChannel(channels);
        }

        // These two fields are set on every path that reaches here, even when the device id is
        // null.
        dsBuilder.setLineupHasVod(hasVod != null);
        dsBuilder.setExcludeHdChannels(suppressHd);
      } catch (Exception e) {
        // Reflection and provider failures in this method all reach the caller as this one
        // RuntimeException type.
        throw new RuntimeException(
            "Unable to get needed data from MediaDevices.", e);
      }
    }

    /**
     * Returns a new list that is empty when the query returns null or no rows; the order is
     * whatever the provider gives, since no sort order is passed.
     */
    private List<String> getChannels(String deviceId) {
      List<String> channels = Lists.newArrayList();

      Cursor cursor = null;
      try {
        cursor = mContentResolver
            .query(sStreamsUri, sStreamsProjection, sStreamsSelection, new String[] {deviceId},
                null);
        // query may return null, in which case no channels are added.
        while (cursor != null && cursor.moveToNext()) {
          // Column 0 is the channel number, the only column in sStreamsProjection.
          channels.add(cursor.getString(0));
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      Log.d(TAG, "total channels retrieved: " + channels.size());
      return channels;
    }

    @Override
    public void disableChannel(String channelNumber) {
      // Sets the disabled flag to 1 on every channel-type stream row with this channel number; the
      // selection does not include a device id, and the updated row count is ignored.
      ContentValues args = new ContentValues();
      args.put(sDisabledColumnName, 1);
      mContentResolver.update(sStreamsUri, args, sStreamDisablementSelection,
          new String[] {channelNumber, "" + sStreamTypeChannel});
    }

    @Override
    public boolean channelListContains(String channelName) {
      Cursor channelResults = null;
      boolean result = false;
      try {
        // channelName is bound to a LIKE pattern, so any % or _ in it act as wildcards rather than
        // literal characters.
        channelResults = mContentResolver.query(
            sStreamsUri,
            new String[]{sNameColumnName},
            sNameColumnName + " LIKE ? AND " +
                sStreamTypeColumnName + " = ? AND " +
                "(" + sIsDisabledColumnName + " is NULL OR " + sIsDisabledColumnName + " = 0)",
            new String[]{channelName, "" + sStreamTypeChannel}, null);

        if (channelResults == null) {
          return false;
        }
        // True when at least one enabled channel-type row matches the name.
        result = channelResults.getCount() > 0;
        Log.d(TAG, "Auto-detection of " + channelName + ": " + result);
      } finally {
        if (channelResults != null) {
          channelResults.close();
        }
      }

      return result;
    }
  }

  private static class MediaDevicesV2 implements MediaDevices {

    private final ContentResolver mContentResolver;

    public MediaDevicesV2(ContentResolver contentResolver) {
      mContentResolver = contentResolver;
    }

    @Override
    public void addDeviceSettings(DeviceSettings.Builder dsBuilder) {
      Cursor cursor = null;
      try {
        // The query passes no projection, selection or sort order, so the blob is read from column
        // 0 of whatever columns the provider returns.
        cursor = mContentResolver.query(DEVICE_SETTINGS_URI, /* projection */ null,
            /* column selection */ null, /* select args */ null, /* order */ null);
        if (cursor != null) {
          dsBuilder.mergeFrom(getDeviceSettingsFromMediaDevicesCursor(cursor));
        }
      } catch (InvalidProtocolBufferException e) {
        // Only protobuf decode errors are converted here; the row-count checks in
        // getDeviceSettingsFromMediaDevicesCursor throw IllegalArgumentException directly.
        throw new IllegalArgumentException("Error decoding the device settings protobuf", e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }

    @Override
    public void disableChannel(String channelNumber) {
      ContentValues args = new ContentValues();
      // V2 uses the literal column names and the stream type "0" for channels, where V3 reads both
      // from the contract.
      args.put("disabled", 1);
      mContentResolver.update(Streams.STREAMS_URI, args, STREAMS_SELECTION,
          new String[] {channelNumber, "0"});
    }

    /**
     * Contains device-specific settings.
     */
    public static final String TV_SEARCH_AUTHORITY = "com.google.tv.tvsearch";
    public static final String DEVICE_SETTINGS_PATH = "device_settings";
    public static final Uri DEVICE_SETTINGS_URI =
        Uri.parse(String.format("content://%s/%s", TV_SEARCH_AUTHORITY, DEVICE_SETTINGS_PATH));
    /**
     * Bound in disableChannel as the channel number first and "0" second.
     */
    private static final String STREAMS_SELECTION = "channelNumber = ? AND streamType = ?";
    static final int DEVICE_SETTINGS_COLUMN_INDEX = 0;

    /**
     * Retrieves {@link DeviceSettings} from a {@link Cursor} returned by a query of
     * DEVICE_SETTINGS_URI.
     */
    private static DeviceSettings getDeviceSettingsFromMediaDevicesCursor(Cursor cursor)
        throws InvalidProtocolBufferException {
      // Zero rows or several rows both fail this check before moveToFirst is tried, so the second
      // check matters only if the cursor cannot move to its single row.
      Preconditions.checkArgument(cursor.getCount() == 1,
          "Unexpected number of rows in the device settings query cursor [%s], expected [1]",
          cursor.getCount());
      Preconditions.checkArgument(cursor.moveToFirst(), "No results returned by cursor of %s",
          DEVICE_SETTINGS_URI);
      // Parses the first column of the single row as a serialized DeviceSettings message.
      return DeviceSettings.parseFrom(cursor.getBlob(DEVICE_SETTINGS_COLUMN_INDEX));
    }

    @Override
    public boolean channelListContains(String channelName) {
      String[] projection = new String[]{"name"};
      Cursor channelResults = null;
      boolean result = false;
      try {
        // Same LIKE matching as the V3 variant, with the literal stream type "0" and the literal
        // disabled column.
        channelResults = mContentResolver.query(Streams.STREAMS_URI, projection,
            "name LIKE ? AND streamType = ? AND " +
                "(disabled is NULL OR disabled = 0)",
            new String[]{channelName, "0"}, null);

        if (channelResults == null) {
          return false;
        }
        // True when at least one enabled stream row of type 0 matches the name.
        result = channelResults.getCount() > 0;
        Log.d(TAG, "Auto-detection of " + channelName + ": " + result);
      } finally {
        if (channelResults != null) {
          channelResults.close();
        }
      }
      return result;

    }
  }
}
