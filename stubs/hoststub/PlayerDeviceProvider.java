/*
 * The lineup id changes only when a caller updates the row here; nothing in this code changes it
 * on its own.
 */
package hoststub;

import android.content.ContentValues;

import backendstub.Catalogue;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the TV platform's live TV player provider, content://com.google.tv.player/device:
 * one row for the paired set-top box ({@link DeviceListService}'s "stb-1") with the lineup it is
 * set up for, the catalogue's. The platform updates the row when the user changes the box's
 * lineup, which notifies observers of the URI.
 */
public class PlayerDeviceProvider extends HostTable {
  public static final String AUTHORITY = "com.google.tv.player";

  public PlayerDeviceProvider() {
    super("_id INTEGER PRIMARY KEY, deviceId TEXT, lineupId TEXT");
  }

  @Override
  List<ContentValues> rows(Catalogue catalogue) {
    ContentValues row = new ContentValues();
    row.put("deviceId", "stb-1");
    row.put("lineupId", catalogue.lineupId);
    return Collections.singletonList(row);
  }
}
