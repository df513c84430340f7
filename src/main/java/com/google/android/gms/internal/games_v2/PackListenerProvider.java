/*
 * Provider that resolves its three source providers on each get() and assembles a PackListener
 * from them.
 */
package com.google.android.gms.internal.games_v2;

import core.Provider;
import oblanex.PackListener;
import oblanex.PackStateStore;

/**
 * Builds a PackListener on the store from a coordinator and a callbacks provider.
 */
public final class PackListenerProvider implements Provider {
    public final Provider coordinator;
    public final Provider store;
    public final Provider callbacks;

    public PackListenerProvider(Provider coordinator, Provider store, Provider callbacks) {
        this.coordinator = coordinator;
        this.store = store;
        this.callbacks = callbacks;
    }

    @Override
    public final Object get() {
        // The store is fetched once and passed twice, as first and third argument, so both slots
        // get the same object even if the store provider would build a new one each time.
        PackStateStore store = (PackStateStore) this.store.get();
        return new PackListener(store, this.coordinator.get(), store, this.callbacks.get());
    }
}
