/*
 * Runs one call about a single chunk of a module slice against the asset module service held by an
 * AssetPackServiceClient, with mode choosing the call. Mode 0 reports the chunk as transferred,
 * and any other mode requests the chunk's file descriptor. Both paths build the same Bundle of
 * session id, module name, slice id and chunk number. Both also pass the client's package name and
 * options bundle, and route the reply to a BundleCallback around completionSource.
 */
package oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.AssetModuleService;
import core.TaskOperation;

public final class ChunkTransferTask extends TaskOperation {
    /**
     * 0 selects notifyChunkTransferred; every other value selects getChunkFileDescriptor.
     */
    public final int mode;
    public final AssetPackServiceClient manager;
    public final int sessionId;
    public final String moduleName;
    public final String sliceId;
    public final int chunkNumber;
    /**
     * Kept apart from the task source given to the superclass; this one goes to the BundleCallback
     * and, in the descriptor path, is failed directly on RemoteException.
     */
    public final TaskCompletionSource completionSource;

    public ChunkTransferTask(AssetPackServiceClient manager, TaskCompletionSource taskSource,
                              int sessionId, String moduleName, String sliceId, int chunkNumber,
                              TaskCompletionSource completionSource, int mode) {
        super(taskSource);
        this.mode = mode;
        this.manager = manager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.sliceId = sliceId;
        this.chunkNumber = chunkNumber;
        this.completionSource = completionSource;
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0: {
                try {
                    AssetModuleService service = manager.serviceWrapper.service;
                    Bundle extras = new Bundle();
                    extras.putInt("session_id", sessionId);
                    extras.putString("module_name", moduleName);
                    extras.putString("slice_id", sliceId);
                    extras.putInt("chunk_number", chunkNumber);
                    service.notifyChunkTransferred(manager.packageName, extras, AssetPackServiceClient.createOptionsBundle(),
                            new BundleCallback(manager, completionSource, 2));
                } catch (RemoteException e) {
                    // A failed notification is only logged, and completionSource is not completed
                    // on this path.
                    AssetPackServiceClient.logger.logException(e, "notifyChunkTransferred");
                }
                return;
            }
            default: {
                try {
                    AssetModuleService service = manager.serviceWrapper.service;
                    Bundle extras = new Bundle();
                    extras.putInt("session_id", sessionId);
                    extras.putString("module_name", moduleName);
                    extras.putString("slice_id", sliceId);
                    extras.putInt("chunk_number", chunkNumber);
                    service.getChunkFileDescriptor(manager.packageName, extras, AssetPackServiceClient.createOptionsBundle(),
                            new BundleCallback(manager, completionSource, 1));
                } catch (RemoteException e) {
                    AssetPackServiceClient.logger.logError("getChunkFileDescriptor(%s, %s, %d, session=%d)",
                            moduleName, sliceId, chunkNumber, sessionId);
                    // Unlike mode 0, the waiting caller is failed with the RemoteException wrapped
                    // in a RuntimeException; trySetException leaves an already completed source
                    // unchanged.
                    completionSource.trySetException(new RuntimeException(e));
                }
                return;
            }
        }
    }
}
