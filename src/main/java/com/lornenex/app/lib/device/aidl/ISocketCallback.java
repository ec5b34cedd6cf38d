/*
 * In the form the aidl tool generates from:
 *   package com.lornenex.app.lib.device.aidl;
 *   parcelable com.lornenex.app.lib.device.module.CommonInfo;
 *   interface ISocketCallback {
 *       void onSocketResult(in CommonInfo commonInfo);
 *       void onSocketIsExit(in CommonInfo commonInfo);
 *   }
 */
package com.lornenex.app.lib.device.aidl;

import com.lornenex.app.lib.device.module.CommonInfo;

/**
 * Callback of DeviceMessageService: a message pushed by the camera socket, or the socket's end.
 */
public interface ISocketCallback extends android.os.IInterface {

    /** Local-side implementation of ISocketCallback. */
    public static abstract class Stub extends android.os.Binder implements ISocketCallback {
        /**
         * The Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both sides must use the same text. queryLocalInterface also looks
         * it up to tell a binder in this process from a remote one.
         */
        private static final java.lang.String DESCRIPTOR = "com.lornenex.app.lib.device.aidl.ISocketCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR lets asInterface, called on this same
            // binder, return the object itself instead of wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISocketCallback interface, generating a proxy if needed.
         */
        public static ISocketCallback asInterface(android.os.IBinder obj) {
            // A null binder gives a null callback instead of a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // In the same process, queryLocalInterface returns the stub attached in the
            // constructor, so calls reach the Java object directly without parceling. Across
            // processes it returns null and a Proxy is built.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISocketCallback))) {
                return ((ISocketCallback) iin);
            }
            return new ISocketCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // This code is answered with the descriptor so that the framework can ask a binder
                // which interface it serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onSocketResult: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException if it names another interface. Reading it also moves the
                    // parcel position on to the presence flag.
                    data.enforceInterface(descriptor);
                    CommonInfo _arg0;
                    // The Proxy writes 1 when a CommonInfo follows and 0 when the caller passed
                    // null. For example, a call made with null sends the token and then 0, so this
                    // sets _arg0 to null without reading further.
                    if ((0 != data.readInt())) {
                        _arg0 = CommonInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSocketResult(_arg0);
                    // This marker is what the Proxy's readException checks before it returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSocketIsExit: {
                    data.enforceInterface(descriptor);
                    CommonInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CommonInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSocketIsExit(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not handled here go to Binder, which serves the framework's own
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ISocketCallback {
            /**
             * Every call made through this Proxy becomes one transact on this remote binder.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSocketResult(CommonInfo commonInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token must come first because the Stub's enforceInterface reads it
                    // before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((commonInfo != null)) {
                        _data.writeInt(1);
                        commonInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call, so the caller's thread waits until the
                    // remote onSocketResult returns and a slow listener delays the sender.
                    mRemote.transact(Stub.TRANSACTION_onSocketResult, _data, _reply, 0);
                    // Rethrows on this side an exception that the remote side reported, and
                    // otherwise returns normally.
                    _reply.readException();
                } finally {
                    // Both parcels were taken from a shared pool by obtain, so they are returned
                    // in finally even when transact throws RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSocketIsExit(CommonInfo commonInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((commonInfo != null)) {
                        _data.writeInt(1);
                        commonInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The parcel has the same layout as onSocketResult, and only this code tells
                    // the Stub to call onSocketIsExit.
                    mRemote.transact(Stub.TRANSACTION_onSocketIsExit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The codes count up from FIRST_CALL_TRANSACTION in declaration order. Both processes must
         * use the same numbers, so reordering the methods changes them.
         */
        static final int TRANSACTION_onSocketResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSocketIsExit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onSocketResult(CommonInfo commonInfo) throws android.os.RemoteException;

    public void onSocketIsExit(CommonInfo commonInfo) throws android.os.RemoteException;
}
