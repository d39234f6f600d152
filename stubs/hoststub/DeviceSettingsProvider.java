/*
 * The device id is fixed and the lineup and channel numbers come from the catalogue, whatever box
 * is actually paired.
 */
package hoststub;

import android.content.ContentValues;

import backendstub.Catalogue;

import com.google.tv.tvsearch.proto.ApiRequests.DeviceSettings;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the TV platform's TV-search settings provider,
 * content://com.google.tv.tvsearch/device_settings: one row whose first column holds the
 * DeviceSettings proto of the paired set-top box ({@link DeviceListService}'s "stb-1"): its
 * lineup, the catalogue's, and that lineup's channel numbers.
 */
public class DeviceSettingsProvider extends HostTable {
  public static final String AUTHORITY = "com.google.tv.tvsearch";

  public DeviceSettingsProvider() {
    super("settings BLOB");
  }

  @Override
  List<ContentValues> rows(Catalogue catalogue) {
    DeviceSettings.Builder settings = DeviceSettings.newBuilder().setDeviceId("stb-1")
        .setLineupId(catalogue.lineupId);
    for (Catalogue.Channel channel : catalogue.channels()) {
      settings.addChannel(channel.number);
    }
    ContentValues row = new ContentValues();
    row.put("settings", settings.build().toByteArray());
    return Collections.singletonList(row);
  }
}
