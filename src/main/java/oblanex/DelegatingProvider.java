/*
 * Provider that builds a fresh PackStateStore on each get() from a context provider and one other
 * dependency.
 */
package oblanex;

import android.content.Context;

import com.google.android.gms.common.api.internal.SourceProvider;

import core.Provider;

/**
 * Builds a PackStateStore of the app context and the other provider's product.
 */
public final class DelegatingProvider implements Provider {
    public final Provider contextSource;
    public final Provider source;

    public DelegatingProvider(SourceProvider contextSource, Provider source) {
        this.contextSource = contextSource;
        this.source = source;
    }

    /**
     * Same fields as the other constructor with the arguments in the opposite order; which one is
     * used changes nothing.
     */
    public DelegatingProvider(Provider source, SourceProvider contextSource) {
        this.contextSource = contextSource;
        this.source = source;
    }

    @Override
    public final Object get() {
        // contextSource must give a Context, such as a SourceProvider of kind 9; any other product
        // fails the cast.
        return new PackStateStore((Context) this.contextSource.get(), this.source.get());
    }
}
