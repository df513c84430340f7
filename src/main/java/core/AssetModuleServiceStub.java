/*
 * Receiving end of the service's binder: each transaction with a known code is unpacked and passed
 * to the abstract call().
 */
package core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service side: reads a call that ServiceProxy sent and hands it to call(). It attaches no
 * local interface, so clients reach it through ServiceProxy.
 */
public abstract class AssetModuleServiceStub extends Binder {
    public static final String DESCRIPTOR = "com.google.android.play.core.oblanex.protocol.IAssetModuleService";

    public abstract void call(int code, String packageName, Bundle extras, Bundle options, IBinder callback) throws RemoteException;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes outside 1 to 10, including system ones, go to Binder's own handling.
        if (code < AssetModuleService.GET_CHUNK_FILE_DESCRIPTOR || code > AssetModuleService.START_SESSION) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws a SecurityException if the caller wrote a different interface token.
        data.enforceInterface(DESCRIPTOR);
        // Fields are read in the exact order ServiceProxy writes them; changing one side alone
        // misreads every later field.
        String packageName = data.readString();
        Bundle extras = data.readBundle(getClass().getClassLoader());
        Bundle options = data.readBundle(getClass().getClassLoader());
        call(code, packageName, extras, options, data.readStrongBinder());
        // Nothing is written to reply, since the proxy sends one-way and passes no reply parcel.
        return true;
    }
}
