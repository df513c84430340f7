/*
 * Declares the operations an asset pack client offers. Four of them return a Play services Task
 * for a later result, while removal, cancellation, reset and the session, chunk and module
 * notifications return nothing.
 */
package oblanex;

import com.google.android.gms.common.api.internal.SourceProvider;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface AssetPackService {
    Task fetchPackStates(ArrayList packNames, HashMap params);

    void removePack(String packName);

    Task getChunkFileDescriptor(int sessionId, String packName, String moduleName, int chunkIndex);

    Task requestDownload(List packNames, SourceProvider callback, HashMap params);

    void notifySessionFailed(int sessionId);

    void notifyChunkTransferred(int sessionId, String packName, String moduleName, int chunkIndex);

    void notifyModuleCompleted(int sessionId, String moduleName);

    void cancelPacks(List packNames);

    Task requestSessionStart(HashMap params);

    void reset();
}
