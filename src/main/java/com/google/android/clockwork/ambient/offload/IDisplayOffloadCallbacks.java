/*
 * Binder interface that reports display offload events: a layout send succeeding or failing, and
 * offload starting and ending. Stub receives transactions and dispatches each code to the matching
 * method. Proxy writes the interface token and arguments into a Parcel and sends each of the four
 * calls one-way, so no reply is read. If transact returns false and a default implementation has
 * been set, Proxy calls that instead. Default implements all four callbacks as no-ops.
 */
package com.google.android.clockwork.ambient.offload;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDisplayOffloadCallbacks extends IInterface {
    public static final int ERROR_HAL_REMOTE_EXCEPTION = 4;
    public static final int ERROR_HAL_STATUS_NOT_OK = 3;
    public static final int ERROR_LAYOUT_CONTAINS_CYCLE = 0;
    public static final int ERROR_LAYOUT_CONVERSION_FAILURE = 2;
    public static final int ERROR_LAYOUT_INVALID_RESOURCE = 1;
    public static final String FIELD_ERROR_MSG = "error_msg";
    public static final String FIELD_ERROR_TYPE = "error_type";
    public static final String FIELD_HAL_STATUS = "hal_status";
    public static final String FIELD_TRACE = "trace";

    void onOffloadEnd() throws RemoteException;

    void onOffloadStart() throws RemoteException;

    void onSendLayoutFailure(Bundle bundle) throws RemoteException;

    void onSendLayoutSuccess() throws RemoteException;

    public static abstract class Stub extends Binder implements IDisplayOffloadCallbacks {
        public static final String DESCRIPTOR = "com.google.android.clockwork.ambient.offload.IDisplayOffloadCallbacks";
        /**
         * These codes must match between Proxy and Stub.onTransact; changing one side alone sends
         * calls to the wrong method across processes.
         */
        public static final int TRANSACTION_onOffloadEnd = 4;
        public static final int TRANSACTION_onOffloadStart = 3;
        public static final int TRANSACTION_onSendLayoutFailure = 2;
        public static final int TRANSACTION_onSendLayoutSuccess = 1;

        /**
         * attachInterface lets queryLocalInterface return this object, so in-process callers of
         * asInterface get it directly instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder already implements this
         * interface in-process, and otherwise a new Proxy wrapping the remote binder.
         */
        public static IDisplayOffloadCallbacks asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IDisplayOffloadCallbacks)) {
                return (IDisplayOffloadCallbacks) iin;
            }
            return new Proxy(obj);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each callback code checks the caller's interface token with enforceInterface before
         * dispatching, and writes nothing to the reply, matching the one-way calls from Proxy.
         * INTERFACE_TRANSACTION answers with the descriptor, and any other code goes to
         * Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle;
            if (code != TRANSACTION_onSendLayoutSuccess) {
                if (code != TRANSACTION_onSendLayoutFailure) {
                    if (code != TRANSACTION_onOffloadStart) {
                        if (code != TRANSACTION_onOffloadEnd) {
                            if (code != INTERFACE_TRANSACTION) {
                                return super.onTransact(code, data, reply, flags);
                            }
                            reply.writeString(DESCRIPTOR);
                            return true;
                        }
                        data.enforceInterface(DESCRIPTOR);
                        onOffloadEnd();
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    onOffloadStart();
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                // A leading int tells whether a Bundle follows: non-zero reads one, zero passes
                // null, which mirrors how Proxy.onSendLayoutFailure writes it.
                if (data.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(data);
                } else {
                    bundle = null;
                }
                onSendLayoutFailure(bundle);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            onSendLayoutSuccess();
            return true;
        }

        public static class Proxy implements IDisplayOffloadCallbacks {
            /**
             * Static, so one fallback implementation is shared by every Proxy of this interface.
             */
            public static IDisplayOffloadCallbacks sDefaultImpl;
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

            @Override // com.google.android.clockwork.ambient.offload.IDisplayOffloadCallbacks
            public void onSendLayoutSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One-way call with a null reply; only when transact returns false and a
                    // default is set does the call go to the default implementation.
                    if (!this.mRemote.transact(TRANSACTION_onSendLayoutSuccess, _data, null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSendLayoutSuccess();
                        return;
                    }
                } finally {
                    // Recycling in finally returns the Parcel to its pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override // com.google.android.clockwork.ambient.offload.IDisplayOffloadCallbacks
            public void onSendLayoutFailure(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the bundle, or 0 for null, in the order Stub.onTransact
                    // reads it back.
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.mRemote.transact(TRANSACTION_onSendLayoutFailure, _data, null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSendLayoutFailure(bundle);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.google.android.clockwork.ambient.offload.IDisplayOffloadCallbacks
            public void onOffloadStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_onOffloadStart, _data, null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onOffloadStart();
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.google.android.clockwork.ambient.offload.IDisplayOffloadCallbacks
            public void onOffloadEnd() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_onOffloadEnd, _data, null, IBinder.FLAG_ONEWAY) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onOffloadEnd();
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Can be set only once. A second call after a default is set throws IllegalStateException,
         * even with a null argument. A null argument while unset returns false and leaves the
         * default unset.
         */
        public static boolean setDefaultImpl(IDisplayOffloadCallbacks impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IDisplayOffloadCallbacks getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * asBinder returns null, so this no-op implementation is not backed by any binder.
     */
    public static class Default implements IDisplayOffloadCallbacks {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        @Override // com.google.android.clockwork.ambient.offload.IDisplayOffloadCallbacks
        public void onSendLayoutSuccess() {
        }

        @Override // com.google.android.clockwork.ambient.offload.IDisplayOffloadCallbacks
        public void onSendLayoutFailure(Bundle error) {
        }

        @Override // com.google.android.clockwork.ambient.offload.IDisplayOffloadCallbacks
        public void onOffloadStart() {
        }

        @Override // com.google.android.clockwork.ambient.offload.IDisplayOffloadCallbacks
        public void onOffloadEnd() {
        }
    }
}
