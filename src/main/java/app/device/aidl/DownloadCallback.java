/*
 * Defines the Binder callback through which a download source reports progress, received files,
 * errors, a max-reached event and completion. DownloadCallbackProxy writes each call's token and
 * arguments into a Parcel and transacts it on the remote binder. DownloadCallbackStub.onTransact
 * checks the token, reads the arguments back in the same order and calls the abstract method.
 * FileInfo values pass through ParcelHelper with a leading presence flag, so null is allowed. Both
 * sides depend on the shared TRANSACTION_ codes and on each method's argument order.
 */
package app.device.aidl;

import com.lornenex.calverel.app.device.bean.FileInfo;

public interface DownloadCallback extends android.os.IInterface {
    /**
     * Token written first by the proxy and enforced by the stub; both ends must use the same
     * string.
     */
    String DESCRIPTOR = "com.lornenex.calverel.app.device.IDownloadCallback";

    /**
     * Default implementation for DownloadCallback.
     */
    public static class DefaultDownloadCallback implements DownloadCallback {
        @Override
        public void onError(String errMsg, FileInfo info) throws android.os.RemoteException {
        }

        @Override
        public void onComplete() throws android.os.RemoteException {
        }

        @Override
        public void onMaxReached(int currentMax) throws android.os.RemoteException {
        }

        @Override
        public void onProgress(int count, int max) throws android.os.RemoteException {
        }

        @Override
        public void onFileReceived(FileInfo info) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // No binder backs this default, so it only serves as a local do-nothing callback.
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class DownloadCallbackStub extends android.os.Binder implements DownloadCallback {

        /**
         * Construct the stub at attach it to the interface.
         */
        public DownloadCallbackStub() {
            // Registering under DESCRIPTOR makes queryLocalInterface return this object, so
            // in-process callers skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.lornenex.calverel.app.device.IDownloadCallback interface,
         * generating a proxy if needed.
         */
        public static DownloadCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process binder yields the stub directly; any other gets a new proxy. A null
            // binder returned null above.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DownloadCallback))) {
                return ((DownloadCallback) iin);
            }
            return new DownloadCallbackProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                  int flags) throws android.os.RemoteException {
            // User call codes must carry the token; system codes such as INTERFACE_TRANSACTION are
            // outside this range.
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
                case TRANSACTION_onProgress: {
                    int _arg0;
                    // The values are read as count then max, the order the proxy writes them.
                    // Example: onProgress(3, 10) writes 3 then 10, so here _arg0 is 3 and _arg1 is
                    // 10; swapping the reads would swap the values.
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onProgress(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onFileReceived: {
                    FileInfo _arg0;
                    // Presence flag first: 0 gives a null FileInfo, nonzero lets FileInfo.CREATOR
                    // read the fields.
                    _arg0 = (FileInfo) ParcelHelper.readParcelable(data, FileInfo.CREATOR);
                    this.onFileReceived(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onError: {
                    String _arg0;
                    // The message is read before the FileInfo because the proxy writes it first; a
                    // null message written by the sender reads back as null.
                    _arg0 = data.readString();
                    FileInfo _arg1;
                    _arg1 = (FileInfo) ParcelHelper.readParcelable(data, FileInfo.CREATOR);
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onComplete: {
                    this.onComplete();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onMaxReached: {
                    int _arg0;
                    // A single int, matching the one writeInt in the proxy's onMaxReached.
                    _arg0 = data.readInt();
                    this.onMaxReached(_arg0);
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Codes not listed here go to Binder's base handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        public static class DownloadCallbackProxy implements DownloadCallback {
            /**
             * Remote binder that every proxy call transacts on; asBinder returns it.
             */
            public android.os.IBinder mRemote;

            public DownloadCallbackProxy(android.os.IBinder remote) {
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
            public void onProgress(int count, int max) throws android.os.RemoteException {
                // Pooled parcels, recycled in finally even if transact or readException throws.
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    $$$_data.writeInt(count);
                    $$$_data.writeInt(max);
                    // Flags 0 makes each progress update a blocking round trip that waits for the
                    // remote onProgress to return.
                    mRemote.transact(TRANSACTION_onProgress, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void onFileReceived(FileInfo info) throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    // A null info writes only a 0 flag, which the stub reads back as null.
                    ParcelHelper.writeParcelable($$$_data, info, 0);
                    mRemote.transact(TRANSACTION_onFileReceived, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void onError(String errMsg, FileInfo info) throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    // The string goes first and the FileInfo second; the stub reads them in this
                    // same order.
                    $$$_data.writeString(errMsg);
                    ParcelHelper.writeParcelable($$$_data, info, 0);
                    mRemote.transact(TRANSACTION_onError, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void onComplete() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onComplete, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void onMaxReached(int currentMax) throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    $$$_data.writeInt(currentMax);
                    mRemote.transact(TRANSACTION_onMaxReached, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }
        }

        /**
         * The numbering follows this list, not the interface's declaration order: onProgress is
         * FIRST_CALL_TRANSACTION and onMaxReached is +4.
         */
        public static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_onFileReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_onMaxReached = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    }

    public static class ParcelHelper {
        public static <T> T readNullableParcelable(android.os.Parcel in, android.os.Parcelable.Creator<T> c) {
            // A nonzero flag means an object follows, and the creator reads it from the current
            // position.
            if (in.readInt() != 0) {
                return c.createFromParcel(in);
            } else {
                return null;
            }
        }

        public static <T extends android.os.Parcelable> void writeNullableParcelable(android.os.Parcel out, T parcelable, int parcelableFlags) {
            // Writes 1 and the object's fields, or a lone 0 for null, so the reader can tell the
            // two apart.
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }

        /**
         * Raw-typed wrapper over readNullableParcelable; callers cast the Object to FileInfo.
         */
        public static Object readParcelable(android.os.Parcel in, android.os.Parcelable.Creator c) {
            return readNullableParcelable(in, c);
        }

        public static void writeParcelable(android.os.Parcel out, android.os.Parcelable parcelable, int flags) {
            writeNullableParcelable(out, parcelable, flags);
        }
    }

    public void onError(String errMsg, FileInfo info) throws android.os.RemoteException;

    public void onComplete() throws android.os.RemoteException;

    public void onMaxReached(int currentMax) throws android.os.RemoteException;

    public void onProgress(int count, int max) throws android.os.RemoteException;

    public void onFileReceived(FileInfo info) throws android.os.RemoteException;
}
