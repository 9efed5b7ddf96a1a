/*
 * Defines the Binder callback a device socket service uses to report connection changes and
 * results to a client. DeviceSocketCallbackStub is the receiving side: onTransact checks the
 * interface token, unpacks arguments for the incoming code and calls the matching abstract method.
 * DeviceSocketCallbackProxy is the sending side: each method writes the token and arguments into a
 * Parcel and transacts on the remote binder with the same TRANSACTION_ code. Code numbers and
 * write/read order must match on both sides. ParcelHelper frames a CalverelResultInfo with a
 * presence flag, so a null result can cross the wire.
 */
package app.device.aidl;

import com.lornenex.calverel.app.device.bean.CalverelResultInfo;

public interface DeviceSocketCallback extends android.os.IInterface {
    /**
     * Token the proxy writes first and the stub checks with enforceInterface; both ends must use
     * the same string or the call is rejected.
     */
    String DESCRIPTOR = "com.lornenex.calverel.app.device.IDeviceSocketCallback";

    /**
     * Default implementation for DeviceSocketCallback.
     */
    public static class DefaultDeviceSocketCallback implements DeviceSocketCallback {
        @Override
        public void onConnected() throws android.os.RemoteException {
        }

        @Override
        public void onDisconnected() throws android.os.RemoteException {
        }

        @Override
        public void onResult(CalverelResultInfo info) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // No binder backs this default, so it only works as a local do-nothing callback.
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class DeviceSocketCallbackStub extends android.os.Binder implements DeviceSocketCallback {

        /**
         * Construct the stub at attach it to the interface.
         */
        public DeviceSocketCallbackStub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface returns the object
            // itself and asInterface can skip the proxy for in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.lornenex.calverel.app.device.IDeviceSocketCallback interface,
         * generating a proxy if needed.
         */
        public static DeviceSocketCallback asInterface(android.os.IBinder obj) {
            // A null binder maps to a null callback rather than to a proxy.
            if ((obj == null)) {
                return null;
            }
            // For a binder in the same process this returns the stub, and calls go direct without
            // parceling; otherwise a new proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DeviceSocketCallback))) {
                return ((DeviceSocketCallback) iin);
            }
            return new DeviceSocketCallbackProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                  int flags) throws android.os.RemoteException {
            // Only user call codes carry a token; system codes such as INTERFACE_TRANSACTION lie
            // outside this range and are answered without the check.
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
                case TRANSACTION_onResult: {
                    CalverelResultInfo _arg0;
                    // Reads the presence flag and then the object, mirroring writeParcelable in
                    // the proxy; a 0 flag yields null info.
                    _arg0 = (CalverelResultInfo) ParcelHelper.readParcelable(data, CalverelResultInfo.CREATOR);
                    this.onResult(_arg0);
                    // The no-exception header tells the proxy's readException that the call
                    // succeeded.
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onConnected: {
                    this.onConnected();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_onDisconnected: {
                    this.onDisconnected();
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

        public static class DeviceSocketCallbackProxy implements DeviceSocketCallback {
            /**
             * Remote binder that every proxy call transacts on; asBinder also returns it.
             */
            public android.os.IBinder mRemote;

            public DeviceSocketCallbackProxy(android.os.IBinder remote) {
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
            public void onResult(CalverelResultInfo info) throws android.os.RemoteException {
                // Both parcels come from the platform pool and are recycled in finally, even when
                // transact or readException throws.
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    ParcelHelper.writeParcelable($$$_data, info, 0);
                    // Flags 0 makes this a blocking two-way call; readException then rethrows any
                    // exception that the remote onResult reported.
                    mRemote.transact(TRANSACTION_onResult, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void onConnected() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onConnected, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void onDisconnected() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onDisconnected, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and both ends must agree on each offset.
         */
        public static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_onConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_onDisconnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public static class ParcelHelper {
        public static <T> T readNullableParcelable(android.os.Parcel in, android.os.Parcelable.Creator<T> c) {
            // A nonzero leading int means an object follows, and the creator reads its fields from
            // that point.
            if (in.readInt() != 0) {
                return c.createFromParcel(in);
            } else {
                return null;
            }
        }

        public static <T extends android.os.Parcelable> void writeNullableParcelable(android.os.Parcel out, T parcelable, int parcelableFlags) {
            // Writes 1 followed by the object's fields, or a lone 0 for null;
            // readNullableParcelable reverses this. Example: a null info adds one int, 0.
            if (parcelable != null) {
                out.writeInt(1);
                parcelable.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }

        /**
         * Raw-typed wrapper that delegates to readNullableParcelable; callers cast the Object
         * result to the expected type.
         */
        public static Object readParcelable(android.os.Parcel in, android.os.Parcelable.Creator c) {
            return readNullableParcelable(in, c);
        }

        public static void writeParcelable(android.os.Parcel out, android.os.Parcelable parcelable, int flags) {
            writeNullableParcelable(out, parcelable, flags);
        }
    }

    public void onResult(CalverelResultInfo info) throws android.os.RemoteException;

    public void onConnected() throws android.os.RemoteException;

    public void onDisconnected() throws android.os.RemoteException;
}
