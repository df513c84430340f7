/*
 * Sends a module-completed notice for one session to the client's asset module service, with a
 * Bundle holding the session id and module name. The reply goes to a ModuleCompletedCallback,
 * which also receives completionSource, the session id, the module name and the module index.
 */
package oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.AssetModuleService;
import core.TaskOperation;

public final class ModuleCompletedTask extends TaskOperation {
    public final AssetPackServiceClient manager;
    public final int sessionId;
    public final String moduleName;
    public final TaskCompletionSource completionSource;
    /**
     * Not placed in the Bundle; it reaches only the callback.
     */
    public final int moduleIndex;

    public ModuleCompletedTask(AssetPackServiceClient manager, TaskCompletionSource taskSource,
                                int sessionId, String moduleName,
                                TaskCompletionSource completionSource, int moduleIndex) {
        super(taskSource);
        this.manager = manager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.completionSource = completionSource;
        this.moduleIndex = moduleIndex;
    }

    @Override
    public final void execute() {
        try {
            AssetModuleService service = manager.serviceWrapper.service;
            Bundle extras = new Bundle();
            extras.putInt("session_id", sessionId);
            extras.putString("module_name", moduleName);
            service.notifyModuleCompleted(manager.packageName, extras, AssetPackServiceClient.createOptionsBundle(),
                    new ModuleCompletedCallback(manager, this.completionSource, this.sessionId, this.moduleName, this.moduleIndex));
        } catch (RemoteException e) {
            // A RemoteException is only logged, and completionSource is not completed on this
            // path.
            AssetPackServiceClient.logger.logException(e, "notifyModuleCompleted");
        }
    }
}
