// Stand-in for the games API's GamesSignInClient (outside code): signs the device's account in.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class GamesSignInClient {
    public Task<AuthenticationResult> signIn() {
        synchronized (InMemoryGamesService.class) {
            InMemoryGamesService.signedIn = InMemoryGamesService.account != null;
        }
        return isAuthenticated();
    }

    public Task<AuthenticationResult> isAuthenticated() {
        TaskCompletionSource<AuthenticationResult> source = new TaskCompletionSource<>();
        synchronized (InMemoryGamesService.class) {
            source.setResult(new AuthenticationResult(InMemoryGamesService.signedIn));
        }
        return source.getTask();
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        // Both arguments are ignored and a random UUID comes back, where the games API returns a
        // server auth code.
        return InMemoryGamesService.answer(() -> UUID.randomUUID().toString());
    }
}
