/*
 * Runs one of two service steps, chosen by the constructor used. Kind 0 sends a keepAlive call
 * through the client's keep-alive wrapper, with the package name and options bundle, replying to a
 * KeepAliveCallback. Kind 1 handles a binder delivered to a ServiceWrapperConnection. It stores
 * the matching AssetModuleService in the wrapper and links the wrapper's death recipient. It then
 * clears the binding flag, runs the wrapper's pending tasks and empties that list.
 */
package oblanex;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

import core.AssetModuleService;
import core.AssetModuleServiceStub;
import core.ServiceProxy;
import core.ServiceWrapper;
import core.ServiceWrapperConnection;
import core.TaskOperation;

public final class ServiceTask extends TaskOperation {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ServiceTask(AssetPackServiceClient target, TaskCompletionSource taskSource, TaskCompletionSource completionSource) {
        super(taskSource);
        this.kind = 0;
        this.target = target;
        this.argument = completionSource;
    }

    public ServiceTask(ServiceWrapperConnection target, IBinder argument) {
        // This kind passes no task source to the superclass.
        super();
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void execute() {
        // Loop counter, used only by kind 1.
        int i = 0;
        switch (this.kind) {
            case 0: {
                AssetPackServiceClient manager = (AssetPackServiceClient) target;
                try {
                    manager.keepAliveWrapper.service.keepAlive(manager.packageName, AssetPackServiceClient.createOptionsBundle(), new KeepAliveCallback(manager, (TaskCompletionSource) argument, 1));
                } catch (RemoteException e) {
                    AssetPackServiceClient.logger.logException(e, "keepAlive");
                }
                return;
            }
            default: {
                ServiceWrapper wrapper = ((ServiceWrapperConnection) target).wrapper;
                IBinder binder = (IBinder) argument;
                AssetModuleService service = null;
                // A null binder stores null as the wrapper's service.
                if (binder != null) {
                    final String interfaceName = AssetModuleServiceStub.DESCRIPTOR;
                    IInterface candidate = binder.queryLocalInterface(interfaceName);
                    // queryLocalInterface returns the local object when the binder lives in this
                    // process; otherwise a ServiceProxy wraps the binder under the same
                    // descriptor.
                    service = (candidate instanceof AssetModuleService)
                            ? (AssetModuleService) candidate
                            : new ServiceProxy(binder, interfaceName, 1);
                }
                wrapper.service = service;
                wrapper.logger.logDebug("linkToDeath");
                try {
                    // Registers the death recipient so the wrapper hears if the remote process
                    // dies; a failure is only logged and setup continues.
                    wrapper.service.asBinder().linkToDeath(wrapper.deathRecipient, 0);
                } catch (RemoteException e2) {
                    wrapper.logger.logException(e2, "linkToDeath failed");
                }
                // The service is stored before the pending tasks run, so each task sees it.
                wrapper.binding = false;
                ArrayList<Object> runnables = wrapper.pendingTasks;
                // size is read once, so runnables added to the list during the loop are not run,
                // and clear() below then drops them.
                int size = runnables.size();
                while (i < size) {
                    Object runnable = runnables.get(i);
                    i++;
                    ((Runnable) runnable).run();
                }
                wrapper.pendingTasks.clear();
                return;
            }
        }
    }
}
