/*
 * Answers the paired-device query with one device built from fixed values rather than from any
 * connected hardware, and always reports no video ports.
 */
package hoststub;

import android.os.IBinder;
import android.os.Parcel;

import com.google.tv.mediadevices.Capabilities;
import com.google.tv.mediadevices.Device;
import com.google.tv.mediadevices.IDeviceListService;
import com.google.tv.mediadevices.VideoPort;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the TV platform's device list service (bound by the action
 * com.google.tv.mediadevices.BIND_DEVICE_LIST_SERVICE): it reports one paired set-top box that
 * carries the channel lineup, as the platform would with a cable box connected. The start command
 * and tests register it for that action.
 */
public class DeviceListService extends IDeviceListService.Stub {
  public static final String ACTION = "com.google.tv.mediadevices.BIND_DEVICE_LIST_SERVICE";

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public List<Device> getPairedDevices() {
    // Devices travel as parcels between the platform and the app; build the box the same way.
    Parcel parcel = Parcel.obtain();
    try {
      parcel.writeString("com.google.tv.mediadevices");
      parcel.writeString("stb-1");
      parcel.writeString("Set-top box");
      parcel.writeString("Cable box on HDMI 1");
      parcel.writeString("Stand-in");
      parcel.writeString("STB");
      parcel.writeInt(1);
      parcel.writeString(Capabilities.class.getName());
      parcel.writeInt(1);
      parcel.writeInt(Capabilities.Capability.HAS_CHANNEL_LINEUP.ordinal());
      parcel.setDataPosition(0);
      return Collections.singletonList(Device.CREATOR.createFromParcel(parcel));
    } finally {
      parcel.recycle();
    }
  }

  /** No caller reads the video ports. */
  @Override
  public List<VideoPort> getVideoPorts() {
    return Collections.emptyList();
  }
}
