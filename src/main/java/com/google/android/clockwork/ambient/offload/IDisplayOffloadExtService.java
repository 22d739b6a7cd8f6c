/*
 * Binder interface with one call, setDisplayEnabled, that carries a boolean across processes.
 * Proxy encodes the boolean as an int, makes a blocking two-way transact and reads the reply's
 * exception header. Stub decodes the transaction, calls the method and writes a no-exception
 * header. When transact returns false and a default implementation is set, Proxy calls that
 * instead. Default does nothing.
 */
package com.google.android.clockwork.ambient.offload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDisplayOffloadExtService extends IInterface {
    public static final String NAME = "DisplayOffloadExtService";

    void setDisplayEnabled(boolean enabled) throws RemoteException;

    public static abstract class Stub extends Binder implements IDisplayOffloadExtService {
        public static final String DESCRIPTOR = "com.google.android.clockwork.ambient.offload.IDisplayOffloadExtService";
        public static final int TRANSACTION_setDisplayEnabled = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one is registered under
         * DESCRIPTOR, or else a Proxy around the remote binder.
         */
        public static IDisplayOffloadExtService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IDisplayOffloadExtService)) {
                return (IDisplayOffloadExtService) iin;
            }
            return new Proxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * The interface token is checked before decoding. writeNoException comes after the call,
         * so it is reached only if setDisplayEnabled returns normally. INTERFACE_TRANSACTION
         * replies with the descriptor, and unknown codes fall through to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_setDisplayEnabled) {
                data.enforceInterface(DESCRIPTOR);
                // Any non-zero int counts as true, so Proxy's 1 and 0 encoding round-trips.
                setDisplayEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static class Proxy implements IDisplayOffloadExtService {
            public static IDisplayOffloadExtService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override // com.google.android.clockwork.ambient.offload.IDisplayOffloadExtService
            public void setDisplayEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    // Flags 0 make this a two-way call that waits for the reply, unlike the
                    // one-way callbacks interface.
                    if (!this.mRemote.transact(TRANSACTION_setDisplayEnabled, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setDisplayEnabled(enabled);
                        return;
                    }
                    // readException rethrows any exception the remote side recorded in the reply
                    // header.
                    _reply.readException();
                } finally {
                    // Both Parcels are recycled in finally, including on the
                    // default-implementation return and when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Same once-only rule: a second call with a default already set throws
         * IllegalStateException, and null while unset returns false.
         */
        public static boolean setDefaultImpl(IDisplayOffloadExtService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IDisplayOffloadExtService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    public static class Default implements IDisplayOffloadExtService {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.google.android.clockwork.ambient.offload.IDisplayOffloadExtService
        public void setDisplayEnabled(boolean enabled) {
        }
    }
}
