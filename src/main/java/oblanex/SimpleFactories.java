/*
 * Two shared providers chosen by kind: one returns the immutable empty set, and the other returns
 * a new single-thread executor on every call.
 */
package oblanex;

import java.util.Collections;
import java.util.concurrent.Executors;

import core.Provider;

/**
 * Kind 0 gives an empty set; kind 1 the executor that background work runs on.
 */
public final class SimpleFactories implements Provider {
    public static final SimpleFactories emptySetFactory = new SimpleFactories(0);
    public static final SimpleFactories executorFactory = new SimpleFactories(1);
    public final int kind;

    public SimpleFactories(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        if (this.kind == 0) {
            // Only kind 0 yields the set; every other kind falls through to the executor.
            return Collections.emptySet();
        }
        // Each call makes a separate executor with one thread, so callers that need a shared one
        // must keep the instance.
        return Executors.newSingleThreadExecutor(NamedThreadFactory.backgroundFactory);
    }
}
