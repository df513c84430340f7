/*
 * Provider for the session and background managers. Each constructor fixes a mode and stores its
 * nine dependencies in a set order. get() resolves them all through Dependencies, so any
 * ServiceRegistry among them arrives as a lazy provider, then picks the context or executor out by
 * index.
 */
package oblanex;

import android.content.Context;

import com.google.android.gms.common.api.internal.SourceProvider;

import java.util.concurrent.Executor;

import core.Provider;

/**
 * The constructor used picks the product: mode 0 and 1 a SessionManager, mode 2 the
 * BackgroundExecutor.
 */
public final class ManagerFactory implements Provider {
    public final Provider[] deps;
    public final int mode;

    public ManagerFactory(Provider coordinator, ServiceRegistry callbacks, Provider listener, Provider context,
                          Provider handler, Provider sessionManager, Provider storeListener,
                          Provider coordinatorListener, Provider packStateListener) {
        this.mode = 0;
        this.deps = new Provider[] {coordinator, callbacks, listener, context, handler, sessionManager,
                storeListener, coordinatorListener, packStateListener};
    }

    public ManagerFactory(SourceProvider context, Provider coordinator, Provider sessionManager,
                          ServiceRegistry callbacks, Provider updates, Provider executor, Provider extras,
                          Provider handler, Provider packManager) {
        this.mode = 1;
        this.deps = new Provider[] {context, coordinator, sessionManager, callbacks, updates, executor, extras,
                handler, packManager};
    }

    public ManagerFactory(Provider store, ServiceRegistry callbacks, ServiceRegistry listeners, Provider filesDir,
                          Provider coordinator, Provider updates, Provider executor, Provider extras,
                          Provider packManager) {
        this.mode = 2;
        this.deps = new Provider[] {store, callbacks, listeners, filesDir, coordinator, updates, executor, extras,
                packManager};
    }

    @Override
    public final Object get() {
        Object[] values = Dependencies.get(this.deps);
        // Mode 2 takes the executor from index 6, the position of its executor parameter.
        if (this.mode == 2) {
            return new BackgroundExecutor((Executor) values[6], values);
        }
        // The context index follows each constructor's order: mode 0 stores it at 3, mode 1 at 0.
        // For mode 1 the SourceProvider must be kind 9 for the cast to hold.
        return new SessionManager((Context) values[this.mode == 0 ? 3 : 0], values);
    }
}
