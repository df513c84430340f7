/*
 * Creates one of four objects from a context taken from another Provider, with the kind fixed at
 * construction choosing which. Nothing is cached, so every get builds a fresh registry, notifier
 * or client.
 */
package oblanex;

import android.content.Context;

import core.Provider;

/**
 * Builds from the app context: kind 0 a ListenerRegistry, 1 the SessionNotifier, 2 the service
 * client, 3 the app's files folder.
 */
public final class ProviderFactory implements Provider {
    public final Provider contextSource;
    public final int kind;

    public ProviderFactory(Provider contextSource, int kind) {
        this.contextSource = contextSource;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // The context is fetched on every call, even for kind 0, which never uses it, so the
        // context source must already be able to answer.
        Context context = (Context) this.contextSource.get();
        switch (this.kind) {
            case 0:
                return new ListenerRegistry();
            case 1:
                return new SessionNotifier(context);
            case 2:
                return new AssetPackServiceClient(context);
            // Every kind other than 0, 1 and 2 lands here, so 3 and any out-of-range value alike
            // return the files directory.
            default:
                return context.getFilesDir();
        }
    }
}
