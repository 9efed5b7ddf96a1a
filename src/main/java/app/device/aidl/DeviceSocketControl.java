/*
 * Defines the Binder control interface a client uses to register DeviceSocketCallback listeners
 * and to start, stop, pause, resume, query and disconnect device streaming.
 * DeviceSocketControlProxy turns each call into a transaction on the remote binder; for the two
 * callback methods it also writes the callback's binder. DeviceSocketControlStub.onTransact reads
 * the code, checks the token, rebuilds any callback through DeviceSocketCallbackStub.asInterface
 * and calls the abstract method. Only addCallback and removeCallback return data, a boolean sent
 * as an int. The TRANSACTION_ constants bind both sides, so their values and argument order must
 * match.
 */
package app.device.aidl;

public interface DeviceSocketControl extends android.os.IInterface {
    /**
     * Token the proxy writes at the head of every call and the stub enforces before dispatch; a
     * mismatch rejects the transaction.
     */
    String DESCRIPTOR = "com.lornenex.calverel.app.device.IDeviceSocketControl";

    /**
     * Over IPC the boolean result travels as int 1 or 0.
     */
    public boolean addCallback(DeviceSocketCallback callBack) throws android.os.RemoteException;

    public boolean removeCallback(DeviceSocketCallback callBack) throws android.os.RemoteException;

    /**
     * The streaming commands take no arguments and return nothing, so the reply can only carry a
     * thrown exception back.
     */
    public void startStreaming() throws android.os.RemoteException;

    public void stopStreaming() throws android.os.RemoteException;

    public void pauseStreaming() throws android.os.RemoteException;

    public void resumeStreaming() throws android.os.RemoteException;

    public void queryStatus() throws android.os.RemoteException;

    public void disconnect() throws android.os.RemoteException;

    /**
     * Default implementation for DeviceSocketControl.
     */
    public static class DefaultDeviceSocketControl implements DeviceSocketControl {
        @Override
        public boolean addCallback(DeviceSocketCallback callBack) throws android.os.RemoteException {
            // The default reports failure for registration and removal and does nothing for the
            // commands.
            return false;
        }

        @Override
        public boolean removeCallback(DeviceSocketCallback callBack) throws android.os.RemoteException {
            return false;
        }

        @Override
        public void startStreaming() throws android.os.RemoteException {
        }

        @Override
        public void stopStreaming() throws android.os.RemoteException {
        }

        @Override
        public void pauseStreaming() throws android.os.RemoteException {
        }

        @Override
        public void resumeStreaming() throws android.os.RemoteException {
        }

        @Override
        public void queryStatus() throws android.os.RemoteException {
        }

        @Override
        public void disconnect() throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            // No binder backs this default, so it is only usable locally.
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class DeviceSocketControlStub extends android.os.Binder implements DeviceSocketControl {

        /**
         * Construct the stub at attach it to the interface.
         */
        public DeviceSocketControlStub() {
            // Registering under DESCRIPTOR lets asInterface hand in-process callers this object
            // directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.lornenex.calverel.app.device.IDeviceSocketControl interface,
         * generating a proxy if needed.
         */
        public static DeviceSocketControl asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Gives the stub itself for a same-process binder, so no parceling happens; a remote
            // binder gets a new proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DeviceSocketControl))) {
                return ((DeviceSocketControl) iin);
            }
            return new DeviceSocketControlProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        public static class DeviceSocketControlProxy implements DeviceSocketControl {
            /**
             * Remote binder that every proxy method transacts on and that asBinder returns.
             */
            public android.os.IBinder mRemote;

            public DeviceSocketControlProxy(android.os.IBinder remote) {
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
            public boolean addCallback(DeviceSocketCallback callBack) throws android.os.RemoteException {
                // Pooled parcels are recycled in finally, whether the call succeeds or throws.
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                boolean $$$_result;
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the callback's binder from asBinder, so the service can call back
                    // into this process; a null callback writes a null binder, which the stub
                    // turns back into null.
                    $$$_data.writeStrongInterface(callBack);
                    mRemote.transact(TRANSACTION_addCallback, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                    // Any nonzero int counts as true; the stub writes 1 or 0.
                    $$$_result = (0 != $$$_reply.readInt());
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
                return $$$_result;
            }

            @Override
            public boolean removeCallback(DeviceSocketCallback callBack) throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                boolean $$$_result;
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    // The stub builds a new proxy for each incoming remote callback, so an
                    // implementation that matches this against an earlier addCallback has to
                    // compare asBinder() results rather than proxy objects.
                    $$$_data.writeStrongInterface(callBack);
                    mRemote.transact(TRANSACTION_removeCallback, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                    $$$_result = (0 != $$$_reply.readInt());
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
                return $$$_result;
            }

            @Override
            public void startStreaming() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    // Blocking call with flags 0: it returns once the remote startStreaming has
                    // finished, and readException rethrows any failure it reported.
                    mRemote.transact(TRANSACTION_startStreaming, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void stopStreaming() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_stopStreaming, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void pauseStreaming() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_pauseStreaming, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void resumeStreaming() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_resumeStreaming, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void queryStatus() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_queryStatus, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }

            @Override
            public void disconnect() throws android.os.RemoteException {
                final android.os.Parcel $$$_data = android.os.Parcel.obtain();
                final android.os.Parcel $$$_reply = android.os.Parcel.obtain();
                try {
                    $$$_data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_disconnect, $$$_data, $$$_reply, 0);
                    $$$_reply.readException();
                } finally {
                    $$$_reply.recycle();
                    $$$_data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                  int flags) throws android.os.RemoteException {
            // Only user call codes carry a token; system codes outside this range skip the check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers descriptor queries before method dispatch.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_addCallback: {
                    DeviceSocketCallback _arg0;
                    // readStrongBinder returns the binder the proxy wrote. asInterface turns it
                    // into the local stub for a same-process caller, a new proxy for a remote one,
                    // or null when no binder was sent.
                    _arg0 = DeviceSocketCallback.DeviceSocketCallbackStub.asInterface(data.readStrongBinder());
                    boolean _result = this.addCallback(_arg0);
                    // The status header must come before the result, because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    // The boolean is sent as 1 or 0 and read back by the proxy's nonzero test.
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                case TRANSACTION_removeCallback: {
                    DeviceSocketCallback _arg0;
                    _arg0 = DeviceSocketCallback.DeviceSocketCallbackStub.asInterface(data.readStrongBinder());
                    boolean _result = this.removeCallback(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    break;
                }
                case TRANSACTION_startStreaming: {
                    this.startStreaming();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_stopStreaming: {
                    this.stopStreaming();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_pauseStreaming: {
                    this.pauseStreaming();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_resumeStreaming: {
                    this.resumeStreaming();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_queryStatus: {
                    this.queryStatus();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_disconnect: {
                    this.disconnect();
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Unknown codes go to Binder's base handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            return true;
        }

        /**
         * Offsets from FIRST_CALL_TRANSACTION in the order shown; proxy and stub share these
         * constants, so both ends must agree on each value.
         */
        public static final int TRANSACTION_addCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_removeCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_startStreaming = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_stopStreaming = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_pauseStreaming = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        public static final int TRANSACTION_resumeStreaming = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        public static final int TRANSACTION_queryStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        public static final int TRANSACTION_disconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    }
}
