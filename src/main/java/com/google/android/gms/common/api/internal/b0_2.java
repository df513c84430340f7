package com.google.android.gms.common.api.internal;

import app.ContextHolder;
import core.Provider;
import core.Providers;

/**
 * Kind 9 gives the context of the ContextHolder in b; kind 6 a lazy provider of the provider in b.
 */
public final class b0_2 implements Provider {
    public final int a;
    public final Object b;

    public b0_2(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final Object get() {
        if (this.a == 9) {
            return ((ContextHolder) this.b).context;
        }
        return Providers.lazy((Provider) this.b);
    }
}
