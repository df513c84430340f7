/*
 * Resolves seven providers together and builds a SessionManager, taking its context from the
 * fourth resolved value.
 */
package oblanex;

import android.content.Context;

import com.google.android.gms.common.api.internal.SourceProvider;

import core.Provider;

public final class SessionManagerFactory implements Provider {
    public final Provider[] deps;

    public SessionManagerFactory(Provider client, ServiceRegistry listeners, Provider updates, SourceProvider contextSource,
                                 Provider notifier, Provider extras, Provider config) {
        // Order matters: index 3 must be the context source, since get casts values[3] to Context.
        this.deps = new Provider[] {client, listeners, updates, contextSource, notifier, extras, config};
    }

    @Override
    public final Object get() {
        Object[] values = Dependencies.get(this.deps);
        // The whole values array, context included, becomes the manager's parts.
        return new SessionManager((Context) values[3], values);
    }
}
