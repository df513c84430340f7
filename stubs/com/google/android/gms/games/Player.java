// Stand-in for the games API's Player (outside code).
package com.google.android.gms.games;

/**
 * Holds only an id and display name, unlike the games API, where Player is an interface.
 */
public final class Player {
    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
