/*
 * In the form the aidl tool generates from:
 *   package com.lornenex.app.lib.device.aidl;
 *   import com.lornenex.app.lib.device.aidl.IDownloadCallback;
 *   interface IDownloadService {
 *       void startDownload();
 *       void stopDownload();
 *       boolean registerCallback(IDownloadCallback callBack);
 *       boolean unregisterCallback(IDownloadCallback callBack);
 *   }
 */
package com.lornenex.app.lib.device.aidl;

/**
 * Binder of DownloadFileService: starts and stops the queued downloads and (un)registers listeners.
 */
public interface IDownloadService extends android.os.IInterface {

    /** Local-side implementation of IDownloadService. */
    public static abstract class Stub extends android.os.Binder implements IDownloadService {
        /**
         * Must match the token that the receiving side checks with enforceInterface; on a mismatch
         * the call fails there.
         */
        private static final java.lang.String DESCRIPTOR = "com.lornenex.app.lib.device.aidl.IDownloadService";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Lets queryLocalInterface return this object, so asInterface hands this object back
            // directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDownloadService interface, generating a proxy if needed.
         */
        public static IDownloadService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // When the binder holds a local Stub, that object comes back itself; any other binder
            // gets wrapped in a Proxy below.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDownloadService))) {
                return ((IDownloadService) iin);
            }
            return new IDownloadService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Every call case checks the token first, then runs the method, then writes
            // writeNoException before any result, the order in which the Proxy reads them back.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_startDownload: {
                    data.enforceInterface(descriptor);
                    this.startDownload();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopDownload: {
                    data.enforceInterface(descriptor);
                    this.stopDownload();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    IDownloadCallback _arg0;
                    // The callback arrives as a binder; asInterface turns it into a Proxy for
                    // calling back or into the caller's own Stub when local, and null stays null.
                    _arg0 = IDownloadCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerCallback(_arg0);
                    reply.writeNoException();
                    // A boolean travels as an int: 1 for true, 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    IDownloadCallback _arg0;
                    _arg0 = IDownloadCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    // Codes not listed here fall back to Binder's handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Calling side of the service: each call writes the token and any arguments, sends them
         * with flags 0, and blocks until the service replies.
         */
        private static class Proxy implements IDownloadService {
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
            public void startDownload() throws android.os.RemoteException {
                // Parcels are taken from the pool here and always returned in the finally block.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call, so startDownload returns only
                    // after the service's method has returned.
                    mRemote.transact(Stub.TRANSACTION_startDownload, _data, _reply, 0);
                    // Rethrows an exception that the service wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopDownload() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopDownload, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean registerCallback(IDownloadCallback callBack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Set only inside try; if transact or readException throws, the method throws and
                // this is never returned.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder is sent, never its state; the service talks back
                    // through that binder.
                    _data.writeStrongBinder((((callBack != null)) ? (callBack.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int reads as true; the Stub writes 1 or 0.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean unregisterCallback(IDownloadCallback callBack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback sends a null binder, which the Stub turns back into a null
                    // argument.
                    _data.writeStrongBinder((((callBack != null)) ? (callBack.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes count from FIRST_CALL_TRANSACTION in method order: startDownload is +0 and
         * unregisterCallback +3. The Stub's switch and the Proxy's transact calls both use these,
         * so both processes must have the same list.
         */
        static final int TRANSACTION_startDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stopDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public void startDownload() throws android.os.RemoteException;

    public void stopDownload() throws android.os.RemoteException;

    /**
     * Returns the boolean that the service wrote back.
     */
    public boolean registerCallback(IDownloadCallback callBack) throws android.os.RemoteException;

    public boolean unregisterCallback(IDownloadCallback callBack) throws android.os.RemoteException;
}
