// In-memory stand-in for the Play Games service: the sign-in service and the game's server behind
// the clients. Whoever plays the host (a test, an example) sets the device's account, the game's
// achievements and whether the server is out of reach (then loads give stale data).
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class InMemoryGamesService {
    static Player account;
    static boolean signedIn;
    static boolean stale;
    // Each achievement is {type, state, currentSteps, totalSteps}.
    static final Map<String, int[]> achievements = new LinkedHashMap<>();
    static final Map<String, SnapshotsClient.Saved> snapshots = new LinkedHashMap<>();

    public static synchronized void reset(Player deviceAccount) {
        account = deviceAccount;
        signedIn = false;
        stale = false;
        achievements.clear();
        snapshots.clear();
    }

    public static synchronized void setStale(boolean staleData) {
        stale = staleData;
    }

    public static synchronized void addAchievement(String id, int type, int totalSteps) {
        achievements.put(id, new int[] {type, Achievement.STATE_REVEALED, 0, totalSteps});
    }

    /**
     * Runs the call at once on the caller's thread, so the task comes back already complete; the
     * games API completes later and fails signed-out calls with an ApiException rather than
     * IllegalStateException.
     */
    static <T> Task<T> answer(Callable<T> call) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        T result;
        try {
            synchronized (InMemoryGamesService.class) {
                if (!signedIn) {
                    throw new IllegalStateException("Not signed in");
                }
                result = call.call();
            }
        } catch (Exception e) {
            source.setException(e);
            return source.getTask();
        }
        source.setResult(result);
        return source.getTask();
    }
}
