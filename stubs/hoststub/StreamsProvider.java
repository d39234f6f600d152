/*
 * Recordings are derived from the previous UTC day's airings when the provider is created, so they
 * stay the same as time passes until the provider is created again.
 */
package hoststub;

import android.content.ContentValues;
import android.net.Uri;

import backendstub.Catalogue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the TV platform's media devices provider, content://com.google.tv.mediadevices/
 * streams: the streams of the paired set-top box ({@link DeviceListService}'s "stb-1"). They are
 * the channels of the catalogue's lineup (streamType 0) and the box's DVR recordings
 * (streamType 1): every program the lineup showed yesterday (UTC), recorded at its first showing.
 */
public class StreamsProvider extends HostTable {
  public static final String AUTHORITY = "com.google.tv.mediadevices";

  public StreamsProvider() {
    super("_id INTEGER PRIMARY KEY, deviceId TEXT, streamType INTEGER, name TEXT, subName TEXT,"
        + " url TEXT, aliases TEXT, icon TEXT, channelNumber TEXT, createdDate INTEGER,"
        + " description TEXT, group_key TEXT, disabled INTEGER, duration INTEGER");
  }

  @Override
  List<ContentValues> rows(Catalogue catalogue) {
    List<ContentValues> rows = new ArrayList<>();
    for (Catalogue.Channel channel : catalogue.channels()) {
      ContentValues row = stream(0, channel.callSign, channel.name, channel.number,
          "tv://channel/" + channel.callSign + "?channelNumber=" + channel.number);
      rows.add(row);
    }
    long today = System.currentTimeMillis() / 1000 / 86400 * 86400;
    Set<String> recorded = new HashSet<>();
    for (Catalogue.Airing airing : catalogue.airings(today - 86400, today)) {
      Catalogue.Item item = airing.item;
      if (recorded.add(item.id)) {
        ContentValues row = stream(1, item.series != null ? item.series.title : item.title,
            item.series != null ? item.title : null, airing.channel.number,
            Uri.parse("tv://dvr").buildUpon().appendQueryParameter("epgVendorId", "tms|" + item.id)
                .build().toString());
        row.put("description", item.description);
        row.put("createdDate", airing.endSec * 1000);
        row.put("duration", airing.endSec - airing.startSec);
        rows.add(row);
      }
    }
    return rows;
  }

  private static ContentValues stream(int type, String name, String subName, String channelNumber,
      String url) {
    ContentValues row = new ContentValues();
    row.put("deviceId", "stb-1");
    row.put("streamType", type);
    row.put("name", name);
    row.put("subName", subName);
    row.put("channelNumber", channelNumber);
    row.put("url", url);
    row.put("disabled", 0);
    return row;
  }
}
