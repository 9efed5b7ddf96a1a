/*
 * Defines the binder contract of a download service with six calls and carries both ends of it:
 * DownloadServiceStub, which the service extends and which unpacks each incoming transaction into
 * a call on itself, and DownloadServiceProxy, which asInterface hands out when the binder is not a
 * local implementation and which packs each call into a Parcel for the remote binder. Every proxy
 * call writes DESCRIPTOR as an interface token before its arguments, and the stub checks that
 * token before dispatching. Both ends must therefore agree on DESCRIPTOR and on every TRANSACTION_
 * code.
 */
package app.device.aidl;

/**
 * The download service's binder interface (FileDownloadService.DownloadBinder on the service side,
 * FileDownloadDialogFrag on the client side), written in the form of DownloadCallback.
 * startDownload starts the marked files; cancelDownload holds the transfer (while the abort prompt
 * shows) and resumeDownload lets it go on; stopDownload aborts every task and ends the service
 * process.
 */
public interface DownloadServiceApi extends android.os.IInterface {
    /**
     * Must equal the peer's descriptor. The token check and the same-process lookup both use it.
     */
    String DESCRIPTOR = "com.lornenex.calverel.app.device.IDownloadServiceApi";

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class DownloadServiceStub extends android.os.Binder implements DownloadServiceApi {

        /**
         * Registering this object under DESCRIPTOR makes queryLocalInterface on the same binder
         * return it, which is what lets asInterface skip the proxy inside one process.
         */
        public DownloadServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a DownloadServiceApi interface, generating a proxy if needed.
         */
        public static DownloadServiceApi asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface rather than a proxy, so callers must handle a
            // null result.
            if ((obj == null)) {
                return null;
            }
            // A same-process binder attached under this descriptor returns the stub itself, and
            // calls then run directly with no parceling. Any other binder, or a local object that
            // is not a DownloadServiceApi, gets wrapped in a proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DownloadServiceApi))) {
                return ((DownloadServiceApi) iin);
            }
            return new DownloadServiceProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Reads each call's arguments and writes its result in exactly the order the proxy writes
         * and reads them; a mismatch would misread the parcel.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                  int flags) throws android.os.RemoteException {
            // Only user call codes carry the interface token, while framework codes such as
            // INTERFACE_TRANSACTION arrive without one. enforceInterface throws a
            // SecurityException when the token does not equal DESCRIPTOR.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_registerCallback: {
                    DownloadCallback _arg0;
                    // The callback arrives as a raw binder and is turned back into a
                    // DownloadCallback by that interface's own asInterface.
                    _arg0 = DownloadCallback.DownloadCallbackStub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerCallback(_arg0);
                    // writeNoException must come before the result, because the proxy calls
                    // readException first and only then readInt. The boolean travels as 1 or 0.
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                case TRANSACTION_unregisterCallback: {
                    DownloadCallback _arg0;
                    _arg0 = DownloadCallback.DownloadCallbackStub.asInterface(data.readStrongBinder());
                    boolean _result = this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                case TRANSACTION_startDownload: {
                    this.startDownload();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_stopDownload: {
                    this.stopDownload();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_cancelDownload: {
                    this.cancelDownload();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_resumeDownload: {
                    this.resumeDownload();
                    reply.writeNoException();
                    break;
                }
                // Codes not listed here fall through to Binder's own handling, and its return
                // value is passed back.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Returning true tells the binder driver that the call was handled and the reply is
            // filled.
            return true;
        }

        /**
         * Makes each call a transact on mRemote and turns the reply back into a return value or a
         * thrown exception.
         */
        public static class DownloadServiceProxy implements DownloadServiceApi {
            public android.os.IBinder mRemote;

            public DownloadServiceProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean registerCallback(DownloadCallback callback) throws android.os.RemoteException {
                // Both Parcels come from the shared pool. They are returned in the finally block
                // even when transact or readException throws, so a failed call does not leak them.
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                boolean $$$_result;
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of raising a
                    // NullPointerException here.
                    $$$_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 makes this a two-way call: the caller blocks until the service's
                    // onTransact returns and the reply is filled.
                    mRemote.transact(TRANSACTION_registerCallback, $$$_data, $$$_reply, 0);
                    // Rethrows any exception the service wrote into the reply, before the result
                    // is read.
                    $$$_reply.readException();
                    // Any non-zero int reads as true, which matches the 1 or 0 the stub writes.
                    $$$_result = (0 != $$$_reply.readInt());
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
                return $$$_result;
            }

            @Override
            public boolean unregisterCallback(DownloadCallback callback) throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                boolean $$$_result;
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    $$$_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Same parcel layout as registerCallback; only the transaction code differs.
                    mRemote.transact(TRANSACTION_unregisterCallback, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                    $$$_result = (0 != $$$_reply.readInt());
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
                return $$$_result;
            }

            @Override
            public void startDownload() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    // The call has no arguments and no result, but the reply still carries the
                    // exception status that readException checks.
                    mRemote.transact(TRANSACTION_startDownload, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void stopDownload() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the service's stopDownload returns.
                    mRemote.transact(TRANSACTION_stopDownload, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void cancelDownload() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_cancelDownload, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void resumeDownload() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_resumeDownload, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }
        }

        /**
         * The codes are consecutive offsets from FIRST_CALL_TRANSACTION in declaration order. Both
         * ends compile against these values, so inserting or reordering one shifts every later
         * code for any peer built with the old numbering.
         */
        public static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_startDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_stopDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_cancelDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        public static final int TRANSACTION_resumeDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    public boolean registerCallback(DownloadCallback callback) throws android.os.RemoteException;

    public boolean unregisterCallback(DownloadCallback callback) throws android.os.RemoteException;

    public void startDownload() throws android.os.RemoteException;

    public void stopDownload() throws android.os.RemoteException;

    public void cancelDownload() throws android.os.RemoteException;

    public void resumeDownload() throws android.os.RemoteException;

}
