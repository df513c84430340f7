/*
 * Provider that hands out one of two things picked by kind, for wiring into the provider graph.
 */
package com.google.android.gms.common.api.internal;

import app.ContextHolder;
import core.Provider;
import core.Providers;

/**
 * Kind 9 gives the context of the ContextHolder in source; kind 6 a lazy provider of the provider
 * in source.
 */
public final class SourceProvider implements Provider {
    public final int kind;
    public final Object source;

    public SourceProvider(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        // Any kind but 9 falls through to the lazy branch.
        if (this.kind == 9) {
            return ((ContextHolder) this.source).context;
        }
        // Each get() wraps the source anew, so two calls give two wrappers that each resolve the
        // source on their own; the source must be a Provider or the cast throws.
        return Providers.lazy((Provider) this.source);
    }
}
