/*
 * Binder callback for a completed-module call; it keeps ServiceCallback's reply handling, so its
 * task completes with the raw reply Bundle.
 */
package oblanex;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ModuleCompletedCallback extends ServiceCallback {
    public ModuleCompletedCallback(AssetPackServiceClient manager, TaskCompletionSource completionSource,
                                   int sessionId, String moduleName, int moduleIndex) {
        super(completionSource);
    }
}
