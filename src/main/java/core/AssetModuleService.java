/*
 * Binder interface of the asset module service, with the transaction codes both sides share.
 * ServiceProxy sends each call as a one-way transaction under its code, and AssetModuleServiceStub
 * reads it back and routes it to call(); replies come back through the callback binder rather than
 * a return value.
 */
package core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The store's asset module service. Each call carries the app's package name, the call's extras,
 * the client's options and a callback binder that gets the reply.
 */
public interface AssetModuleService extends IInterface {
    /**
     * Codes run from 1 to 10 without gaps; the stub accepts exactly this range, so a new code must
     * extend it there too.
     */
    int GET_CHUNK_FILE_DESCRIPTOR = 1;
    int NOTIFY_CHUNK_TRANSFERRED = 2;
    int NOTIFY_MODULE_COMPLETED = 3;
    int NOTIFY_SESSION_FAILED = 4;
    int KEEP_ALIVE = 5;
    int GET_PACK_STATES = 6;
    int START_DOWNLOAD = 7;
    int CANCEL_DOWNLOADS = 8;
    int REMOVE_PACK = 9;
    int START_SESSION = 10;

    void getChunkFileDescriptor(String packageName, Bundle extras, Bundle options, IBinder callback) throws RemoteException;

    void notifyChunkTransferred(String packageName, Bundle extras, Bundle options, IBinder callback) throws RemoteException;

    void notifyModuleCompleted(String packageName, Bundle extras, Bundle options, IBinder callback) throws RemoteException;

    void notifySessionFailed(String packageName, Bundle extras, Bundle options, IBinder callback) throws RemoteException;

    /**
     * Keep-alive carries no extras; the proxy sends null in their place.
     */
    void keepAlive(String packageName, Bundle options, IBinder callback) throws RemoteException;

    /** The calls without a named method of their own: one of the codes above from 6 on. */
    void call(int code, String packageName, Bundle extras, Bundle options, IBinder callback) throws RemoteException;
}
