// Stand-in for the games API's PlayersClient (outside code): the signed-in account.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        return InMemoryGamesService.answer(() -> InMemoryGamesService.account);
    }

    public Task<String> getCurrentPlayerId() {
        return InMemoryGamesService.answer(() -> InMemoryGamesService.account.getPlayerId());
    }
}
