/*
 * Client side of the asset module service. Every named method funnels into call(), which writes
 * one parcel and sends it to the remote binder without waiting for a reply. Results come back only
 * through the callback binder.
 */
package core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Makes the service's calls over a binder of another process: one-way transactions, the callback
 * sent as a binder.
 */
public final class ServiceProxy implements AssetModuleService {
    public final IBinder remote;
    /**
     * The interface token the receiving side checks before reading anything else.
     */
    public final String descriptor;
    public final int kind;

    public ServiceProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.kind = kind;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void getChunkFileDescriptor(String packageName, Bundle extras, Bundle options, IBinder callback) throws RemoteException {
        call(GET_CHUNK_FILE_DESCRIPTOR, packageName, extras, options, callback);
    }

    @Override
    public void notifyChunkTransferred(String packageName, Bundle extras, Bundle options, IBinder callback) throws RemoteException {
        call(NOTIFY_CHUNK_TRANSFERRED, packageName, extras, options, callback);
    }

    @Override
    public void notifyModuleCompleted(String packageName, Bundle extras, Bundle options, IBinder callback) throws RemoteException {
        call(NOTIFY_MODULE_COMPLETED, packageName, extras, options, callback);
    }

    @Override
    public void notifySessionFailed(String packageName, Bundle extras, Bundle options, IBinder callback) throws RemoteException {
        call(NOTIFY_SESSION_FAILED, packageName, extras, options, callback);
    }

    @Override
    public void keepAlive(String packageName, Bundle options, IBinder callback) throws RemoteException {
        // Keep-alive sends null extras; writeBundle marks the null so the stub reads back null.
        call(KEEP_ALIVE, packageName, null, options, callback);
    }

    @Override
    public void call(int code, String packageName, Bundle extras, Bundle options, IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // Write order is token, package name, extras, options, callback, which the stub reads
            // in the same order.
            data.writeInterfaceToken(this.descriptor);
            data.writeString(packageName);
            data.writeBundle(extras);
            data.writeBundle(options);
            data.writeStrongBinder(callback);
            // FLAG_ONEWAY makes transact return without waiting for the service, so the reply
            // parcel is null and failures on the service side are not seen here; only a failure to
            // deliver throws RemoteException.
            this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // The parcel goes back to the pool even if writing or sending throws.
            data.recycle();
        }
    }
}
