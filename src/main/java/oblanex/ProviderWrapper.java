/*
 * Builds a PackConfig from the context provider's value plus whatever Dependencies resolves from
 * the base and source providers.
 */
package oblanex;

import android.content.Context;

import com.google.android.gms.common.api.internal.SourceProvider;

import core.Provider;

/**
 * Builds a PackConfig: kind 0 the defaults, kind 1 the config built on them.
 */
public final class ProviderWrapper implements Provider {
    public final Provider contextSource;
    public final Provider base;
    public final Provider source;
    public final int kind;

    public ProviderWrapper(SourceProvider contextSource, Provider base, Provider source, int kind) {
        this.contextSource = contextSource;
        this.base = base;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // A new PackConfig is made on each call, and the context cast fails if contextSource
        // yields anything other than a Context.
        return new PackConfig((Context) this.contextSource.get(), Dependencies.get(this.base, this.source));
    }
}
