/*
 * Either forwards to a delegate assigned later, which lets nodes that form a cycle be wired, or
 * derives a value from a PackStateStore's context.
 */
package oblanex;

import android.content.Context;
import android.os.Handler;

import core.Provider;

/**
 * The no-argument form hands what its delegate provides; the delegate is set once, after the
 * nodes that depend on it. The kind form reads the store's app context: kind 1 the context, kind 0
 * a Handler on its main looper.
 */
public final class ServiceRegistry implements Provider {
    public Provider delegate;
    public final Provider source;
    public final int kind;

    public ServiceRegistry() {
        // Kind 2 marks the delegating form; source stays null and only delegate is ever read.
        this(null, 2);
    }

    public ServiceRegistry(Provider source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        if (this.kind == 2) {
            // A get before delegate is assigned throws NullPointerException. Nothing is cached
            // here, so each call asks the delegate again.
            return this.delegate.get();
        }
        Context context = ((PackStateStore) this.source.get()).context;
        // Any kind other than 1 or 2 gets a new Handler on each call.
        return this.kind == 1 ? context : new Handler(context.getMainLooper());
    }
}
