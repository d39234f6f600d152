/*
 * Defines a Binder callback interface: the Proxy turns each call into a parcel that starts with
 * the interface token, followed by the arguments in a fixed order, and sends it under that
 * method's transaction code. On the receiving side, Stub.onTransact checks the token, reads the
 * arguments back in the same order, calls the local implementation and writes a no-exception
 * marker into the reply. asInterface picks between the local object and a Proxy. Transactions use
 * flags 0, so each call blocks the caller until the receiver's method returns.
 */
package com.google.tv.mediadevices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface through which the acquisition service calls back a client that connected with
 * {@link IControlService#connect(IControlListener)}. Transaction codes and the order of values in
 * each parcel must match on both sides of the process boundary.
 */
public interface IControlListener extends IInterface {
    /**
     * Implementations extend this class; attaching the descriptor in the constructor lets
     * queryLocalInterface find the object, so in-process callers use it directly instead of
     * marshalling.
     */
    public static abstract class Stub extends Binder implements IControlListener {
        private static class Proxy implements IControlListener {
            /**
             * The remote binder that every transaction of this proxy goes to.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onDeviceConnected(Device device) throws RemoteException {
                Parcel _data = obtainData();
                writeParcelable(_data, device);
                transact(Stub.TRANSACTION_onDeviceConnected, _data);
            }

            @Override
            public void onDeviceDisconnected(DeviceDisconnectReason reason) throws RemoteException {
                Parcel _data = obtainData();
                writeParcelable(_data, reason);
                transact(Stub.TRANSACTION_onDeviceDisconnected, _data);
            }

            @Override
            public void onVideoSwitched(String uri) throws RemoteException {
                Parcel _data = obtainData();
                // writeString accepts null, and readString on the stub side gives the null back.
                _data.writeString(uri);
                transact(Stub.TRANSACTION_onVideoSwitched, _data);
            }

            @Override
            public void onLocationUnavailable(String uri, LocationUnavailableReason reason)
                    throws RemoteException {
                Parcel _data = obtainData();
                _data.writeString(uri);
                writeParcelable(_data, reason);
                transact(Stub.TRANSACTION_onLocationUnavailable, _data);
            }

            @Override
            public void onMultipleLocationsAvailable(String request, List<String> uris)
                    throws RemoteException {
                Parcel _data = obtainData();
                _data.writeString(request);
                // writeStringList writes the count and then each string; createStringArrayList on
                // the stub side rebuilds the list, and a null list comes back as null.
                _data.writeStringList(uris);
                transact(Stub.TRANSACTION_onMultipleLocationsAvailable, _data);
            }

            @Override
            public void onNewLocation(String uri, EventSource source) throws RemoteException {
                Parcel _data = obtainData();
                _data.writeString(uri);
                writeParcelable(_data, source);
                transact(Stub.TRANSACTION_onNewLocation, _data);
            }

            @Override
            public void onCaptionStreamConnected(boolean connected) throws RemoteException {
                Parcel _data = obtainData();
                // The stub reads any non-zero int as true.
                _data.writeInt(connected ? 1 : 0);
                transact(Stub.TRANSACTION_onCaptionStreamConnected, _data);
            }

            @Override
            public void onCaptionData(Caption caption) throws RemoteException {
                Parcel _data = obtainData();
                writeParcelable(_data, caption);
                transact(Stub.TRANSACTION_onCaptionData, _data);
            }

            /** A parcel starting with the interface token, for the stub's enforceInterface. */
            private static Parcel obtainData() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(Stub.DESCRIPTOR);
                return _data;
            }

            /**
             * A flag goes before each value: 1 and the value's own parcel, or 0 for null.
             */
            private static void writeParcelable(Parcel _data, Parcelable value) {
                if (value != null) {
                    _data.writeInt(1);
                    // Flags 0: the value is written as an argument, not as a return value.
                    value.writeToParcel(_data, 0);
                } else {
                    _data.writeInt(0);
                }
            }

            /**
             * readException rethrows a remote failure. Both parcels are recycled even if transact
             * throws.
             */
            private void transact(int code, Parcel _data) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Written first into every request parcel and checked by enforceInterface, and also
         * returned for INTERFACE_TRANSACTION; it must be identical on both sides.
         */
        private static final String DESCRIPTOR = "com.google.tv.mediadevices.IControlListener";
        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION; renumbering one breaks callers
         * built against the old value.
         */
        static final int TRANSACTION_onDeviceConnected = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onDeviceDisconnected = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onVideoSwitched = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onLocationUnavailable = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onMultipleLocationsAvailable = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onNewLocation = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onCaptionStreamConnected = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onCaptionData = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process; otherwise wraps it in a
         * Proxy. A null binder gives null.
         */
        public static IControlListener asInterface(IBinder binder) {
            if (binder == null)
                return null;

            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // A local interface of another type still goes through a Proxy, so the caller always
            // gets an IControlListener.
            return ((iin == null) || (!(iin instanceof IControlListener))) ? new Proxy(binder) : (IControlListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Reads a value written by the proxy's writeParcelable: null after a 0 flag. */
        private static <T> T readParcelable(Parcel data, Parcelable.Creator<T> creator) {
            // The creator must consume exactly the bytes writeToParcel produced, or every later
            // read in the parcel is misaligned.
            return (data.readInt() != 0) ? creator.createFromParcel(data) : null;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
            // Answers an interface query without a token check and without the no-exception
            // marker, hence the early return.
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            } case TRANSACTION_onDeviceConnected: {
                // Rejects a parcel whose leading token is not this descriptor before any argument
                // is read.
                data.enforceInterface(DESCRIPTOR);
                onDeviceConnected(readParcelable(data, Device.CREATOR));
                break;
            } case TRANSACTION_onDeviceDisconnected: {
                data.enforceInterface(DESCRIPTOR);
                onDeviceDisconnected(readParcelable(data, DeviceDisconnectReason.CREATOR));
                break;
            } case TRANSACTION_onVideoSwitched: {
                data.enforceInterface(DESCRIPTOR);
                onVideoSwitched(data.readString());
                break;
            } case TRANSACTION_onLocationUnavailable: {
                data.enforceInterface(DESCRIPTOR);
                // The URI was written before the reason, so it is read first here.
                String uri = data.readString();
                onLocationUnavailable(uri, readParcelable(data, LocationUnavailableReason.CREATOR));
                break;
            } case TRANSACTION_onMultipleLocationsAvailable: {
                data.enforceInterface(DESCRIPTOR);
                // The request string precedes the list in the parcel, matching the proxy's write
                // order.
                String request = data.readString();
                onMultipleLocationsAvailable(request, data.createStringArrayList());
                break;
            } case TRANSACTION_onNewLocation: {
                data.enforceInterface(DESCRIPTOR);
                String uri = data.readString();
                onNewLocation(uri, readParcelable(data, EventSource.CREATOR));
                break;
            } case TRANSACTION_onCaptionStreamConnected: {
                data.enforceInterface(DESCRIPTOR);
                onCaptionStreamConnected(data.readInt() != 0);
                break;
            } case TRANSACTION_onCaptionData: {
                data.enforceInterface(DESCRIPTOR);
                onCaptionData(readParcelable(data, Caption.CREATOR));
                break;
            } default: {
                // Unknown codes go to Binder's default handling, which can return false.
                return super.onTransact(code, data, reply, flags);
            }
            }
            // Reached only after the local method returned normally; the proxy's readException
            // then finds no error and returns.
            reply.writeNoException();
            return true;
        }
    }

    /**
     * The device can be null, as a 0 flag survives the transaction.
     */
    public void onDeviceConnected(Device device) throws RemoteException;
    public void onDeviceDisconnected(DeviceDisconnectReason reason) throws RemoteException;
    /** The video of the current location now plays from this URI. */
    public void onVideoSwitched(String uri) throws RemoteException;
    public void onLocationUnavailable(String uri, LocationUnavailableReason reason)
            throws RemoteException;
    /** Several locations match the requested one; the client may choose among these URIs. */
    public void onMultipleLocationsAvailable(String request, List<String> uris)
            throws RemoteException;
    /**
     * source can be null for the same reason as device.
     */
    public void onNewLocation(String uri, EventSource source) throws RemoteException;
    public void onCaptionStreamConnected(boolean connected) throws RemoteException;
    public void onCaptionData(Caption caption) throws RemoteException;
}
