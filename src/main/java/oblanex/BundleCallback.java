/*
 * Service callback that turns a reply Bundle into the Task's result according to the request code.
 */
package oblanex;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Code 1 replies with the chunk's ParcelFileDescriptor; the other codes with the reply Bundle.
 */
public final class BundleCallback extends ServiceCallback {
    public final int code;

    public BundleCallback(AssetPackServiceClient manager, TaskCompletionSource completionSource, int code) {
        super(completionSource);
        this.code = code;
    }

    @Override
    Object result(Bundle reply) {
        // For code 1 the result is null if the reply has no chunk_file_descriptor entry.
        return this.code == 1 ? reply.getParcelable("chunk_file_descriptor") : reply;
    }
}
