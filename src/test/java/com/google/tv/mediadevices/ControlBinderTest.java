/*
 * Tests the control binder interfaces by sending every call through a real transact path. A Binder
 * with no local interface makes asInterface return the Proxy, which marshals arguments into a
 * Parcel that the Stub's onTransact reads back. Both stubs append what they receive to mHeard, so
 * each test checks one ordered list after a series of calls. In the first test, the service's
 * client calls back into the listener given to connect, so some values cross two binder hops
 * before they are recorded.
 */
package com.google.tv.mediadevices;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The acquisition service's binder interfaces, each call crossing a Proxy, a Parcel and a Stub as
 * it would between processes.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlBinderTest {
  /**
   * Shared by the listener and the client stub; entries follow call order because transact on an
   * in-process Binder runs onTransact on the caller's thread.
   */
  private final List<Object> mHeard = new ArrayList<Object>();

  /** A binder of another process: no local interface, so asInterface gives a Proxy. */
  private static IBinder remote(final Binder stub) {
    // This Binder never calls attachInterface, so queryLocalInterface finds nothing and
    // asInterface wraps it in a Proxy instead of returning the stub itself; onTransact then passes
    // the already-marshalled Parcel on to the stub.
    return new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
          throws RemoteException {
        return stub.transact(code, data, reply, flags);
      }
    };
  }

  /**
   * Writes the values in the order the creator reads them, then parses them back; any value that
   * is neither a String nor a byte[] is cast to Integer and fails with ClassCastException
   * otherwise.
   */
  private static <T> T fromParcel(android.os.Parcelable.Creator<T> creator, Object... values) {
    Parcel parcel = Parcel.obtain();
    for (Object value : values) {
      if (value instanceof String) {
        parcel.writeString((String) value);
      } else if (value instanceof byte[]) {
        parcel.writeByteArray((byte[]) value);
      } else {
        parcel.writeInt((Integer) value);
      }
    }
    // A null Parcelable follows the listed values, so a creator that reads one more Parcelable
    // after them gets null.
    parcel.writeParcelable(null, 0);
    // Rewinds so createFromParcel starts at the first value written.
    parcel.setDataPosition(0);
    T result = creator.createFromParcel(parcel);
    parcel.recycle();
    return result;
  }

  /** The app's side: records every callback with its values. */
  private final IControlListener.Stub mListener = new IControlListener.Stub() {
    @Override
    public void onDeviceConnected(Device device) {
      // A null Device reaches the stub as null and is recorded as null, which the second test
      // expects.
      mHeard.add(device == null ? null : device.getId());
    }

    @Override
    public void onDeviceDisconnected(DeviceDisconnectReason reason) {
      // Uses name(), so a null reason would throw here; the test only sends non-null reasons.
      mHeard.add(reason.name());
    }

    @Override
    public void onVideoSwitched(String uri) {
      mHeard.add(uri);
    }

    @Override
    public void onLocationUnavailable(String uri, LocationUnavailableReason reason) {
      mHeard.add(uri + " " + reason);
    }

    @Override
    public void onMultipleLocationsAvailable(String request, List<String> uris) {
      mHeard.add(request + " " + uris);
    }

    @Override
    public void onNewLocation(String uri, EventSource source) {
      mHeard.add(uri + " " + source);
    }

    @Override
    public void onCaptionStreamConnected(boolean connected) {
      // Recorded boxed, so the expected lists compare against true and false, not strings.
      mHeard.add(connected);
    }

    @Override
    public void onCaptionData(Caption caption) {
      // Writes the received Caption out again and reads its leading byte array back, so the bytes
      // given to fromParcel show up: {1, 2, 3} is recorded as "[1, 2, 3]".
      Parcel parcel = Parcel.obtain();
      caption.writeToParcel(parcel, 0);
      parcel.setDataPosition(0);
      mHeard.add(Arrays.toString(parcel.createByteArray()));
      parcel.recycle();
    }
  };

  /** The host's side: a service whose client answers through the connected listener. */
  private final IControlService.Stub mService = new IControlService.Stub() {
    @Override
    public IControlClient connect(final IControlListener listener) {
      // The client is wrapped like the service, so the test's calls on it cross a Proxy too; the
      // captured listener is already a Proxy, so setLocation and enableCaptionStream reach
      // mListener through a second hop.
      return IControlClient.Stub.asInterface(remote(new IControlClient.Stub() {
        @Override
        public void destroy() {
          mHeard.add("destroyed");
        }

        @Override
        public void report(ClientState state) {
          // String.valueOf records a null state as "null" and otherwise uses ClientState's
          // toString, e.g. "[ VISIBLE FOCUSED ]".
          mHeard.add(String.valueOf(state));
        }

        @Override
        public void enableCaptionStream(boolean enable) throws RemoteException {
          listener.onCaptionStreamConnected(enable);
        }

        @Override
        public void setLocation(String uri) throws RemoteException {
          listener.onNewLocation(uri, EventSource.USER);
        }
      }));
    }

    @Override
    public boolean hasPairedDevices() {
      return true;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  };

  @Test
  public void connectedClientAcquiresALocationAndReportsBack() throws RemoteException {
    IControlService service = IControlService.Stub.asInterface(remote(mService));
    IControlClient client = service.connect(
        IControlListener.Stub.asInterface(remote(mListener)));

    client.setLocation("tv://channel/7");
    client.enableCaptionStream(true);
    // The state is written as a count of 2 followed by the ordinals of two features.
    client.report(fromParcel(ClientState.CREATOR, 2, ClientState.Feature.VISIBLE.ordinal(),
        ClientState.Feature.FOCUSED.ordinal()));
    client.report(null);
    client.destroy();

    assertEquals(List.of("tv://channel/7 USER", true, "[ VISIBLE FOCUSED ]", "null", "destroyed"),
        mHeard);
  }

  @Test
  public void everyCallbackCarriesItsValues() throws RemoteException {
    IControlListener listener = IControlListener.Stub.asInterface(remote(mListener));
    // Six strings then an int, in Device's read order; only the id, "box1", is recorded.
    listener.onDeviceConnected(
        fromParcel(Device.CREATOR, "com.example", "box1", "Box", "", "", "", 1));
    listener.onDeviceConnected(null);
    listener.onDeviceDisconnected(DeviceDisconnectReason.PREEMPTED);
    listener.onVideoSwitched("tv://device/video");
    listener.onLocationUnavailable("tv://channel/9", LocationUnavailableReason.STREAM_UNAVAILABLE);
    listener.onMultipleLocationsAvailable("tv://channel/5", List.of("tv://a", "tv://b"));
    listener.onCaptionStreamConnected(false);
    listener.onCaptionData(fromParcel(Caption.CREATOR, new byte[] {1, 2, 3}));

    assertEquals(Arrays.asList("box1", null, "PREEMPTED", "tv://device/video",
        "tv://channel/9 STREAM_UNAVAILABLE", "tv://channel/5 [tv://a, tv://b]", false,
        "[1, 2, 3]"), mHeard);
  }
}
