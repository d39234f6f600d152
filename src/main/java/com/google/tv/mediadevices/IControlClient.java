/*
 * Carries the four client calls over Binder. A caller gets an IControlClient from
 * Stub.asInterface, whose Proxy writes the interface token and arguments into a parcel and
 * transacts with a fixed code. The service's Stub subclass reads them back in onTransact and calls
 * its own implementation. Every call waits for the reply and rethrows any exception recorded in
 * it, so both sides must use the same descriptor, codes and argument order.
 */
package com.google.tv.mediadevices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of one client's connection to the acquisition service, returned by
 * {@link IControlService#connect(IControlListener)}. Transaction codes and the order of values in
 * each parcel must match on both sides of the process boundary.
 */
public interface IControlClient extends IInterface {
    public static abstract class Stub extends Binder implements IControlClient {
        private static class Proxy implements IControlClient {
            /**
             * The remote binder that every call transacts with; asBinder returns it so the proxy
             * can be passed on or compared.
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
            public void destroy() throws RemoteException {
                // Parcels come from the shared pool and go back to it in finally, even when
                // transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token lets the receiving Stub's enforceInterface confirm that the call
                    // is meant for this interface.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags of 0 make the call synchronous: transact returns only after the remote
                    // side has written its reply.
                    mRemote.transact(Stub.TRANSACTION_destroy, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * A flag goes before the state: 1 and the state's own parcel, or 0 for null.
             */
            @Override
            public void report(ClientState state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (state != null) {
                        _data.writeInt(1);
                        state.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_report, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enableCaptionStream(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Booleans travel as an int, 1 or 0, and the Stub treats any nonzero value as
                    // true.
                    _data.writeInt(enable ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_enableCaptionStream, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLocation(String uri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeString accepts null, and readString on the other side returns it as
                    // null.
                    _data.writeString(uri);
                    mRemote.transact(Stub.TRANSACTION_setLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Interface token for every call, also returned for INTERFACE_TRANSACTION; it must be
         * identical on both sides.
         */
        private static final String DESCRIPTOR = "com.google.tv.mediadevices.IControlClient";
        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION; renumbering one breaks callers
         * built against the old value.
         */
        static final int TRANSACTION_destroy = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_report = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_enableCaptionStream = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setLocation = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself within its own process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process; otherwise wraps it in a
         * Proxy. A null binder gives null.
         */
        public static IControlClient asInterface(IBinder binder) {
            if (binder == null)
                return null;

            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // A Stub in this process is returned as itself and called directly, with no parcels; a
            // binder from another process is wrapped in a new Proxy on each call.
            return ((iin == null) || (!(iin instanceof IControlClient))) ? new Proxy(binder) : (IControlClient) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
            case TRANSACTION_destroy: {
                // Throws SecurityException when the parcel's token is not DESCRIPTOR, so a call
                // meant for another interface is rejected before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                destroy();
                // Writes the no-exception marker that the Proxy's readException consumes.
                reply.writeNoException();
                return true;
            } case TRANSACTION_report: {
                data.enforceInterface(DESCRIPTOR);
                // Mirrors Proxy.report: a flag of 0 gives null, and any other value reads a
                // ClientState through its CREATOR.
                ClientState state = (data.readInt() != 0) ? ClientState.CREATOR.createFromParcel(data) : null;
                report(state);
                reply.writeNoException();
                return true;
            } case TRANSACTION_enableCaptionStream: {
                data.enforceInterface(DESCRIPTOR);
                enableCaptionStream(data.readInt() != 0);
                reply.writeNoException();
                return true;
            } case TRANSACTION_setLocation: {
                data.enforceInterface(DESCRIPTOR);
                setLocation(data.readString());
                reply.writeNoException();
                return true;
            } case IBinder.INTERFACE_TRANSACTION: {
                // Answers the framework's descriptor query; no interface token is read for this
                // code.
                reply.writeString(DESCRIPTOR);
                return true;
            } default: {
                // Unknown codes go to Binder, which handles its own codes and returns false for
                // the rest.
                return super.onTransact(code, data, reply, flags);
            }
            }
        }
    }

    /** Ends this client's connection; the service stops monitoring its location. */
    public void destroy() throws RemoteException;
    /** Tells the service how the client's video is shown (visible, focused, ...). */
    public void report(ClientState state) throws RemoteException;
    public void enableCaptionStream(boolean enable) throws RemoteException;
    /** Asks the service to acquire the media location named by this URI. */
    public void setLocation(String uri) throws RemoteException;
}
