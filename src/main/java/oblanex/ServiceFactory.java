/*
 * Resolves its six providers in one pass and builds a SessionManager whose context is the one held
 * by the first value, the store.
 */
package oblanex;

import core.Provider;

public final class ServiceFactory implements Provider {
    public final Provider[] deps;

    public ServiceFactory(Provider store, ServiceRegistry callbacks, Provider coordinator, Provider extras,
                          Provider updates, Provider config) {
        this.deps = new Provider[] {store, callbacks, coordinator, extras, updates, config};
    }

    @Override
    public final Object get() {
        Object[] values = Dependencies.get(this.deps);
        // values[0] must be a PackStateStore or the cast throws. All six values, the store
        // included, become the manager's parts.
        return new SessionManager(((PackStateStore) values[0]).context, values);
    }
}
