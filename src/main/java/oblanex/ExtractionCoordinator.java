/*
 * Holds a store, an update manager and two providers, callbacks and extras, which stay unresolved
 * until someone calls get() on them.
 */
package oblanex;

import core.Provider;

public final class ExtractionCoordinator {
    public final PackStateStore store;
    public final Provider callbacks;
    public final UpdateManager updateManager;
    public final Provider extras;

    public ExtractionCoordinator(PackStateStore store, Provider callbacks, UpdateManager updateManager, Provider extras) {
        this.store = store;
        this.callbacks = callbacks;
        this.updateManager = updateManager;
        this.extras = extras;
    }
}
