/*
 * Each client from connect resolves a channel URI by querying the enabled live streams that match
 * its call sign and number. No match reports the location unavailable, and several matches report
 * multiple locations. A single match, on the client's first success, picks the paired device with
 * the stream's deviceId and reports it connected. It then reports the new location and a
 * passthrough video URI. destroy reports a disconnect only while a device is held, so a second
 * call stays silent.
 */
package hoststub;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.tv.mediadevices.ClientState;
import com.google.tv.mediadevices.Device;
import com.google.tv.mediadevices.DeviceDisconnectReason;
import com.google.tv.mediadevices.EventSource;
import com.google.tv.mediadevices.IControlClient;
import com.google.tv.mediadevices.IControlListener;
import com.google.tv.mediadevices.IControlService;
import com.google.tv.mediadevices.LocationUnavailableReason;
import com.google.tv.mediadevices.Streams;
import com.google.tv.mediadevices.TvUriUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TV platform's acquisition service (bound by the action
 * com.google.tv.mediadevices.BIND_ACQUISITION_SERVICE): it tunes the paired set-top box
 * ({@link DeviceListService}'s "stb-1") to the channel a client asks for and switches the client
 * to the box's video, looking the channel up in the box's streams ({@link StreamsProvider}). The
 * start command and tests register it for that action.
 */
public class AcquisitionService extends IControlService.Stub {
  public static final String ACTION = "com.google.tv.mediadevices.BIND_ACQUISITION_SERVICE";

  private final Context mContext;

  public AcquisitionService(Context context) {
    mContext = context;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean hasPairedDevices() {
    return !new DeviceListService().getPairedDevices().isEmpty();
  }

  @Override
  public IControlClient connect(final IControlListener listener) {
    return new IControlClient.Stub() {
      // The box this client is connected to; null until a location is acquired.
      private Device mDevice;

      /** The channel streams a tv://channel/<callsign>?channelNumber=<n> URI names. */
      @Override
      public void setLocation(String uri) throws RemoteException {
        Uri location = Uri.parse(uri);
        String name = TvUriUtils.getChannelName(location);
        String number = TvUriUtils.getChannelNumber(location);
        List<String> urls = new ArrayList<>();
        String deviceId = null;
        String channelNumber = null;
        if (TvUriUtils.isChannel(location)) {
          // The call sign and the number each narrow the lineup's channels, when given.
          List<String> args = new ArrayList<>();
          String selection = "streamType = 0 AND disabled = 0";
          if (name != null) {
            selection += " AND name = ?";
            args.add(name);
          }
          if (number != null) {
            selection += " AND channelNumber = ?";
            args.add(number);
          }
          Cursor streams = Streams.getMatchingStreams(mContext.getContentResolver(),
              new String[] {"url", "deviceId", "channelNumber"}, selection,
              args.toArray(new String[0]), "_id");
          try {
            while (streams.moveToNext()) {
              urls.add(streams.getString(0));
              deviceId = streams.getString(1);
              channelNumber = streams.getString(2);
            }
          } finally {
            streams.close();
          }
        }
        if (urls.isEmpty()) {
          listener.onLocationUnavailable(uri, LocationUnavailableReason.STREAM_UNAVAILABLE);
        } else if (urls.size() > 1) {
          listener.onMultipleLocationsAvailable(uri, urls);
        } else {
          if (mDevice == null) {
            for (Device device : new DeviceListService().getPairedDevices()) {
              if (device.getId().equals(deviceId)) {
                mDevice = device;
              }
            }
            listener.onDeviceConnected(mDevice);
          }
          listener.onNewLocation(urls.get(0), EventSource.USER);
          listener.onVideoSwitched(TvUriUtils.PASSTHROUGH_URI.buildUpon()
              .appendQueryParameter("deviceId", deviceId)
              .appendQueryParameter("channelNumber", channelNumber).build().toString());
        }
      }

      @Override
      public void enableCaptionStream(boolean enable) throws RemoteException {
        listener.onCaptionStreamConnected(enable);
      }

      /** The box is released: the client hears that it is disconnected. */
      @Override
      public void destroy() throws RemoteException {
        if (mDevice != null) {
          mDevice = null;
          listener.onDeviceDisconnected(DeviceDisconnectReason.DISCONNECTED);
        }
      }

      /** No caller reports its state (MediaDeviceView never sets one). */
      @Override
      public void report(ClientState state) {}
    };
  }
}
