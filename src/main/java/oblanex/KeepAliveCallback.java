/*
 * Service callback built on the given completion source alone.
 */
package oblanex;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class KeepAliveCallback extends ServiceCallback {
    public KeepAliveCallback(AssetPackServiceClient manager, TaskCompletionSource completionSource, int code) {
        super(completionSource);
    }
}
