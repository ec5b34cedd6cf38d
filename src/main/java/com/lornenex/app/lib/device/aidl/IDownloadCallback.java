/*
 * In the form the aidl tool generates from:
 *   package com.lornenex.app.lib.device.aidl;
 *   parcelable com.lornenex.app.lib.device.module.DeviceFileInfo;
 *   interface IDownloadCallback {
 *       void onDownloadComplete(in DeviceFileInfo fileInfo);
 *       void onDownloadError(String errorMessage, in DeviceFileInfo fileInfo);
 *       void onDownloadProgress(in DeviceFileInfo fileInfo);
 *       void onDownloadedCount(int downloadedCount, int totalCount);
 *   }
 */
package com.lornenex.app.lib.device.aidl;

import com.lornenex.app.lib.device.module.DeviceFileInfo;

/**
 * Callback of DownloadFileService: progress, completion, errors and the downloaded/total count.
 */
public interface IDownloadCallback extends android.os.IInterface {

    /** Local-side implementation of IDownloadCallback. */
    public static abstract class Stub extends android.os.Binder implements IDownloadCallback {
        /**
         * Token written at the start of every call and checked on receipt; both sides must hold
         * the same string or enforceInterface refuses the call.
         */
        private static final java.lang.String DESCRIPTOR = "com.lornenex.app.lib.device.aidl.IDownloadCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
            // returns it, which lets asInterface skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDownloadCallback interface, generating a proxy if needed.
         */
        public static IDownloadCallback asInterface(android.os.IBinder obj) {
            // A null binder maps to a null callback.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // When the binder is a local Stub, the call goes straight to it without parceling.
            if (((iin != null) && (iin instanceof IDownloadCallback))) {
                return ((IDownloadCallback) iin);
            }
            // Otherwise calls go through a Proxy that parcels each one over the binder.
            return new IDownloadCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Each case reads the arguments in exactly the order in which the matching Proxy
            // method wrote them, after the interface token.
            switch (code) {
                // Answers the descriptor query without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onDownloadComplete: {
                    data.enforceInterface(descriptor);
                    DeviceFileInfo _arg0;
                    // A leading int marks presence: 0 means the Proxy sent null, and anything else
                    // means a DeviceFileInfo follows.
                    if ((0 != data.readInt())) {
                        _arg0 = DeviceFileInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onDownloadComplete(_arg0);
                    // Lets the sender's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadError: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // The message comes first and the presence flag second, matching
                    // onDownloadError in the Proxy.
                    _arg0 = data.readString();
                    DeviceFileInfo _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = DeviceFileInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onDownloadError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadProgress: {
                    data.enforceInterface(descriptor);
                    DeviceFileInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = DeviceFileInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onDownloadProgress(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadedCount: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // Example: onDownloadedCount(3, 10) arrives as the ints 3 then 10 and is read
                    // here in that order.
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onDownloadedCount(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Sending side of a remote callback: each method writes the token and its arguments into
         * one Parcel, sends it, and checks the reply for an exception.
         */
        private static class Proxy implements IDownloadCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of IDownloadCallback; reports the same DESCRIPTOR that the Stub checks.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDownloadComplete(DeviceFileInfo fileInfo) throws android.os.RemoteException {
                // Both parcels come from the pool and go back in the finally block, even when
                // transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((fileInfo != null)) {
                        _data.writeInt(1);
                        // Flags 0, as for an argument rather than a return value.
                        fileInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call: the sender waits until the receiver's
                    // onTransact has run and replied.
                    mRemote.transact(Stub.TRANSACTION_onDownloadComplete, _data, _reply, 0);
                    // Rethrows an exception that the other side wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadError(java.lang.String errorMessage, DeviceFileInfo fileInfo)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null errorMessage survives the trip: writeString carries it and readString
                    // returns null.
                    _data.writeString(errorMessage);
                    if ((fileInfo != null)) {
                        _data.writeInt(1);
                        fileInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onDownloadError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadProgress(DeviceFileInfo fileInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((fileInfo != null)) {
                        _data.writeInt(1);
                        fileInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onDownloadProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDownloadedCount(int downloadedCount, int totalCount) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(downloadedCount);
                    _data.writeInt(totalCount);
                    mRemote.transact(Stub.TRANSACTION_onDownloadedCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow the method order; Stub and Proxy on
         * both sides must agree, so reordering the methods changes the codes sent.
         */
        static final int TRANSACTION_onDownloadComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onDownloadError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onDownloadProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onDownloadedCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /**
     * fileInfo may arrive null, since the presence flag allows it.
     */
    public void onDownloadComplete(DeviceFileInfo fileInfo) throws android.os.RemoteException;

    public void onDownloadError(java.lang.String errorMessage, DeviceFileInfo fileInfo)
            throws android.os.RemoteException;

    public void onDownloadProgress(DeviceFileInfo fileInfo) throws android.os.RemoteException;

    /**
     * Both counts travel as plain ints, so no null case exists here.
     */
    public void onDownloadedCount(int downloadedCount, int totalCount) throws android.os.RemoteException;
}
