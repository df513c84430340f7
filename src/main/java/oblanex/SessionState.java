/*
 * Listener holding the context, its store, the background executor and the registry; the component
 * test reaches the rest of the graph through the executor's parts.
 */
package oblanex;

import android.content.Context;

public final class SessionState implements PackStateListener {
    public final Context context;
    public final PackStateStore store;
    public final BackgroundExecutor executor;
    public final ListenerRegistry registry;

    public SessionState(Context context, PackStateStore store, BackgroundExecutor executor, ListenerRegistry registry) {
        this.context = context;
        this.store = store;
        this.executor = executor;
        this.registry = registry;
    }
}
