// Stand-in for the games API's PlayGames (outside code): hands out clients of the in-memory service.
package com.google.android.gms.games;

import android.app.Activity;

import java.util.Objects;

public final class PlayGames {
    /**
     * The activity is only null-checked here; the games API also shows its screens over it.
     */
    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        Objects.requireNonNull(activity, "activity");
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        Objects.requireNonNull(activity, "activity");
        return new PlayersClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        Objects.requireNonNull(activity, "activity");
        return new AchievementsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        Objects.requireNonNull(activity, "activity");
        return new SnapshotsClient();
    }
}
