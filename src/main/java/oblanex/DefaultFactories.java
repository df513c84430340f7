/*
 * Provider with two shared instances that build default objects by kind.
 */
package oblanex;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;

import core.Provider;

/**
 * Kind 0 builds the UpdateManager on the update listener thread; kind 1 a main thread Handler.
 */
public final class DefaultFactories implements Provider {
    public static final DefaultFactories updateManagerFactory = new DefaultFactories(0);
    public static final DefaultFactories mainHandlerFactory = new DefaultFactories(1);
    public final int kind;

    public DefaultFactories(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Every kind other than 0 gives a Handler.
        if (this.kind == 0) {
            // Each get() makes a new UpdateManager with its own single-thread executor, whose
            // threads come from NamedThreadFactory.updateFactory.
            return new UpdateManager(Executors.newSingleThreadExecutor(NamedThreadFactory.updateFactory));
        }
        // Each call makes a new Handler, all posting to the main looper.
        return new Handler(Looper.getMainLooper());
    }
}
