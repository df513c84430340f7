/*
 * Provider that builds a PackListener from five dependencies resolved through Dependencies.
 */
package oblanex;

import core.Provider;

public final class ListenerFactory implements Provider {
    public final Provider[] deps;

    public ListenerFactory(Provider store, ServiceRegistry callbacks, Provider one, Provider two, Provider three) {
        this.deps = new Provider[] {store, callbacks, one, two, three};
    }

    @Override
    public final Object get() {
        Object[] values = Dependencies.get(this.deps);
        // The store appears twice, as the first argument and as values[0] of the array; the
        // registry at index 1 arrives lazy.
        return new PackListener((PackStateStore) values[0], values);
    }
}
