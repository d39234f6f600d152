/*
 * Defines a Binder interface that returns the paired devices and the video ports as typed lists.
 * Proxy sends each request with the interface token and rebuilds the list from the reply using the
 * element type's CREATOR. Stub, on the service side, checks the token, calls the implementation
 * and writes the list back with writeTypedList. asInterface returns the local object for a
 * same-process binder and a Proxy otherwise.
 */
package com.google.tv.mediadevices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDeviceListService extends IInterface {
    public static abstract class Stub extends Binder implements IDeviceListService {

        private static class Proxy implements IDeviceListService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public List<Device> getPairedDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<Device> _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPairedDevices, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArrayList reads the count and each element that writeTypedList
                    // wrote; a null list sent by the service comes back as null.
                    _result = _reply.createTypedArrayList(Device.CREATOR);
                } finally {
                    // Recycling in finally returns both pooled Parcels even if transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<VideoPort> getVideoPorts() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<VideoPort> _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVideoPorts, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(VideoPort.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        private static final String DESCRIPTOR = "com.google.tv.mediadevices.IDeviceListService";
        static final int TRANSACTION_getPairedDevices = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Offsets from FIRST_CALL_TRANSACTION; Proxy and Stub must agree on them.
         */
        static final int TRANSACTION_getVideoPorts = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceListService asInterface(IBinder binder) {
            if (binder == null) 
                return null;

            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);

            // A same-process binder returns its attached implementation, skipping parceling.
            return (iin == null || !(iin instanceof IDeviceListService)) ? new Proxy(binder) : (IDeviceListService) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
            case TRANSACTION_getPairedDevices: {
                // enforceInterface throws SecurityException when the caller's token is not this
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                List<Device> _result = getPairedDevices();
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
                
            } case TRANSACTION_getVideoPorts: {
                data.enforceInterface(DESCRIPTOR);
                List<VideoPort> _result = getVideoPorts();
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;

            } case IBinder.INTERFACE_TRANSACTION: {
                // Answers the framework's query for the interface descriptor.
                reply.writeString(DESCRIPTOR);
                return true;        
            } default: {
                // Unknown codes fall through to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
            }
        }
    }

    public List<Device> getPairedDevices() throws RemoteException;
    public List<VideoPort> getVideoPorts() throws RemoteException;
}
