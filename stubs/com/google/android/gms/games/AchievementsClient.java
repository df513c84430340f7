// Stand-in for the games API's AchievementsClient (outside code). Updates are fire-and-forget: one
// for an unknown achievement, or made while signed out, is dropped.
package com.google.android.gms.games;

import static com.google.android.gms.games.InMemoryGamesService.*;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AchievementsClient {
    /**
     * forceReload is ignored here, while the games API uses it to skip its local cache.
     */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return answer(() -> {
            List<Achievement> list = new ArrayList<>();
            for (Map.Entry<String, int[]> e : achievements.entrySet()) {
                int[] a = e.getValue();
                list.add(new Achievement(e.getKey(), a[0], a[1], a[2], a[3]));
            }
            return new AnnotatedData<>(new AchievementBuffer(list), stale);
        });
    }

    public void unlock(String id) {
        update(id, Integer.MAX_VALUE, true);
    }

    public void setSteps(String id, int numSteps) {
        update(id, numSteps, false);
    }

    public void increment(String id, int numSteps) {
        synchronized (InMemoryGamesService.class) {
            int[] a = achievements.get(id);
            if (a != null) {
                update(id, (int) Math.min(Integer.MAX_VALUE, (long) a[2] + numSteps), false);
            }
        }
    }

    // Steps never go down nor past the total; an incremental achievement unlocks at its total.
    private static void update(String id, int steps, boolean unlock) {
        synchronized (InMemoryGamesService.class) {
            int[] a = achievements.get(id);
            if (!signedIn || a == null) {
                return;
            }
            if (a[0] == Achievement.TYPE_INCREMENTAL) {
                a[2] = Math.max(a[2], Math.min(steps, a[3]));
                unlock |= a[2] == a[3];
            }
            if (unlock) {
                a[1] = Achievement.STATE_UNLOCKED;
            }
        }
    }
}
