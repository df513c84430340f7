/*
 * Reports a failed session to the client's asset module service, with a Bundle holding only the
 * session id. It also sends the package name and options bundle, and routes the reply to a
 * BundleCallback built with code 3 around completionSource.
 */
package oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.AssetModuleService;
import core.TaskOperation;

public final class SessionFailedTask extends TaskOperation {
    public final AssetPackServiceClient manager;
    public final int sessionId;
    public final TaskCompletionSource completionSource;

    public SessionFailedTask(AssetPackServiceClient manager, TaskCompletionSource taskSource,
                              int sessionId, TaskCompletionSource completionSource) {
        super(taskSource);
        this.manager = manager;
        this.sessionId = sessionId;
        this.completionSource = completionSource;
    }

    @Override
    public final void execute() {
        try {
            AssetModuleService service = manager.serviceWrapper.service;
            Bundle extras = new Bundle();
            extras.putInt("session_id", sessionId);
            service.notifySessionFailed(manager.packageName, extras, AssetPackServiceClient.createOptionsBundle(),
                    new BundleCallback(manager, this.completionSource, 3));
        } catch (RemoteException e) {
            // A RemoteException is only logged, and completionSource is not completed on this
            // path.
            AssetPackServiceClient.logger.logException(e, "notifySessionFailed");
        }
    }
}
