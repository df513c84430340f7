/*
 * Tracks a state number for each module name of each session id. startSession registers names at
 * state 0, and updateModuleState changes one registered pair under the object's lock.
 * notifyModuleCompleted posts the change to the main looper, so the caller never blocks or throws.
 * The test shows that an unknown pair posted that way ends up only as a logged warning.
 */
package oblanex;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import core.Logger;
import errors.ServiceException;

/**
 * Module states of the pack sessions the app started. A completed module is set to state 4 on the
 * main thread.
 */
public final class SessionNotifier implements PackStateListener {
    public static final Logger logger = new Logger("SessionNotifier");
    public final Context context;
    /**
     * Keyed by session id, then module name; the synchronized methods guard it with this object's
     * monitor.
     */
    public final Map<Integer, Map<String, Integer>> sessions = new HashMap<>();

    public SessionNotifier(Context context) {
        this.context = context;
    }

    public synchronized void startSession(int sessionId, String... moduleNames) {
        Map<String, Integer> states = new HashMap<>();
        for (String moduleName : moduleNames) {
            states.put(moduleName, 0);
        }
        // Reusing an id replaces its whole map and drops the earlier states. Duplicate names in
        // one call collapse into a single entry.
        this.sessions.put(sessionId, states);
    }

    public synchronized void updateModuleState(String moduleName, int sessionId, int state) throws ServiceException {
        Map<String, Integer> states = this.sessions.get(sessionId);
        // Only registered pairs may change. With only session 7 holding base and extra, both (9,
        // base) and (7, other) throw here.
        if (states == null || !states.containsKey(moduleName)) {
            throw new ServiceException("unknown module " + moduleName + " of session " + sessionId);
        }
        states.put(moduleName, state);
    }

    public void notifyModuleCompleted(int sessionId, String moduleName) {
        // Returns at once and takes no lock; the change happens only when the main looper runs the
        // posted runnable.
        new Handler(this.context.getMainLooper()).post(new ModuleNotifyRunnable(this, sessionId, moduleName));
    }
}
