// Stand-in for the store's asset module service (a host program): a Binder reached through
// ServiceProxy that answers from what it was told: the pack states it keeps, its sessions and the
// chunk files it holds. A call for a session it does not know gets error code -3, a chunk it
// does not hold -2.
package store;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.AssetModuleService;
import core.AssetModuleServiceStub;

public final class AssetModuleServiceHost extends AssetModuleServiceStub {
    public final Map<String, Integer> packStates = new HashMap<>();
    /** Chunk files by session id, then "module/slice/chunk". */
    public final Map<Integer, Map<String, File>> sessions = new HashMap<>();
    /** The calls received, as "code:package". */
    public final List<String> calls = new ArrayList<>();

    @Override
    public synchronized void call(int code, String packageName, Bundle extras, Bundle options, IBinder callback)
            throws RemoteException {
        this.calls.add(code + ":" + packageName);
        Bundle reply = new Bundle();
        if (code == AssetModuleService.KEEP_ALIVE) {
            reply.putBoolean("keep_alive", !this.sessions.isEmpty());
        } else if (code == AssetModuleService.START_SESSION) {
            int sessionId = this.sessions.size() + 1;
            this.sessions.put(sessionId, new HashMap<>());
            reply.putInt("session_id", sessionId);
        } else if (code == AssetModuleService.REMOVE_PACK) {
            this.packStates.remove(extras.getString("module_name"));
        } else if (code >= AssetModuleService.GET_PACK_STATES) {
            for (String pack : extras.getStringArrayList("pack_names")) {
                Integer state = this.packStates.get(pack);
                reply.putInt(pack, state == null ? 0 : state);
            }
        } else {
            Map<String, File> chunks = this.sessions.get(extras.getInt("session_id"));
            if (chunks == null) {
                send(callback, 2, -3);
                return;
            }
            if (code == AssetModuleService.GET_CHUNK_FILE_DESCRIPTOR) {
                File file = chunks.get(extras.getString("module_name") + "/" + extras.getString("slice_id") + "/"
                        + extras.getInt("chunk_number"));
                if (file == null || !file.isFile()) {
                    send(callback, 2, -2);
                    return;
                }
                // the client gets its own copy of the descriptor; the host closes its one once sent
                try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
                    reply.putParcelable("chunk_file_descriptor", descriptor);
                    send(callback, 1, reply);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
        send(callback, 1, reply);
    }

    private static void send(IBinder callback, int code, int errorCode) throws RemoteException {
        Bundle error = new Bundle();
        error.putInt("error_code", errorCode);
        send(callback, code, error);
    }

    private static void send(IBinder callback, int code, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeBundle(bundle);
        callback.transact(code, data, null, IBinder.FLAG_ONEWAY);
        data.recycle();
    }
}
