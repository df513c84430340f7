/*
 * Provider that builds a new PackListener on each get() from a resolved store and the registry.
 */
package common;

import core.Provider;
import core.Providers;
import oblanex.PackListener;
import oblanex.PackStateStore;
import oblanex.ServiceRegistry;

/**
 * Kind 8 builds a PackListener on the store, reaching the registry lazily.
 */
public final class CallbackFactory implements Provider {
    public final Provider store;
    public final ServiceRegistry registry;
    public final int kind;

    public CallbackFactory(Provider store, ServiceRegistry registry, int kind) {
        this.store = store;
        this.registry = registry;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        PackStateStore store = (PackStateStore) this.store.get();
        // The same store fills the first two arguments; the registry is wrapped lazily, so its
        // get() waits until the listener first asks for it, and its result is kept after that.
        return new PackListener(store, store, Providers.lazy(this.registry));
    }
}
