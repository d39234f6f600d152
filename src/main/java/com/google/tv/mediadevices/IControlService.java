/*
 * Defines a Binder interface with two calls: connect, which trades a listener binder for a client
 * binder, and hasPairedDevices. Stub is the service-side base that decodes incoming transactions
 * and invokes the implementation; Proxy is the caller-side view that packs arguments, transacts
 * and unpacks the reply. asInterface chooses between them, and both sides must agree on the
 * descriptor and transaction codes.
 */
package com.google.tv.mediadevices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IControlService extends IInterface {
    public static abstract class Stub extends Binder implements IControlService {
        private static class Proxy implements IControlService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public IControlClient connect(IControlListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IControlClient _result;
                try {
                    // The token must equal DESCRIPTOR, since onTransact checks it with
                    // enforceInterface.
                    _data.writeInterfaceToken("com.google.tv.mediadevices.IControlService");
                    // A null listener is sent as a null binder.
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    // Rethrows any exception the service wrote with its reply before the result is
                    // read.
                    _reply.readException();
                    _result = IControlClient.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    // Parcels come from a pool; recycling both in finally returns them even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean hasPairedDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.google.tv.mediadevices.IControlService");
                    mRemote.transact(Stub.TRANSACTION_hasPairedDevices, _data, _reply, 0);
                    _reply.readException();
                    // The boolean travels as an int, nonzero meaning true, matching the 1 or 0
                    // that onTransact writes.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        private static final String DESCRIPTOR = "com.google.tv.mediadevices.IControlService";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; Proxy and Stub must use the same values
         * or calls reach the wrong case.
         */
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_hasPairedDevices = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IControlService asInterface(IBinder binder) {
            if (binder == null)
                return null;

            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface yields the attached implementation when the binder lives in this
            // process, so calls skip parceling; otherwise a Proxy marshals each call.
            return ((iin == null) || (!(iin instanceof IControlService))) ? new Proxy(binder) : (IControlService) iin;
        }   

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch(code) {
            case Stub.TRANSACTION_hasPairedDevices: {
                // enforceInterface throws SecurityException when the caller's token is not this
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                _result = hasPairedDevices();
                reply.writeNoException();
                reply.writeInt((_result) ? 1 : 0);
                return true;
            } case Stub.TRANSACTION_connect: {
                data.enforceInterface(DESCRIPTOR);
                IControlListener listener = IControlListener.Stub.asInterface(data.readStrongBinder());
                IControlClient client = connect(listener);
                reply.writeNoException();
                // A null client is returned as a null binder.
                reply.writeStrongBinder((client != null) ? client.asBinder() : null);
                return true;
            } case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            } default: {
                // Unknown codes fall through to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
            }
        } 
    }

    public IControlClient connect(IControlListener listener) throws RemoteException;
    public boolean hasPairedDevices() throws RemoteException;
}
