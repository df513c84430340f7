package oblanex;

import android.content.Context;

import com.google.android.gms.common.api.internal.SourceProvider;

import java.util.concurrent.Executor;

import core.Provider;

/**
 * The constructor used picks the product: mode 0 and 1 a SessionManager, mode 2 the
 * BackgroundExecutor.
 */
public final class ManagerFactory implements Provider {
    public final Provider[] deps;
    public final int mode;

    public ManagerFactory(Provider coordinator, ServiceRegistry callbacks, Provider p2, Provider context,
                          Provider p4, Provider p5, Provider p6, Provider p7, Provider p8) {
        this.mode = 0;
        this.deps = new Provider[] {coordinator, callbacks, p2, context, p4, p5, p6, p7, p8};
    }

    public ManagerFactory(SourceProvider context, Provider coordinator, Provider p2, ServiceRegistry callbacks,
                          Provider p4, Provider p5, Provider p6, Provider p7, Provider p8) {
        this.mode = 1;
        this.deps = new Provider[] {context, coordinator, p2, callbacks, p4, p5, p6, p7, p8};
    }

    public ManagerFactory(Provider store, ServiceRegistry callbacks, ServiceRegistry listeners, Provider p3,
                          Provider p4, Provider p5, Provider executor, Provider p7, Provider p8) {
        this.mode = 2;
        this.deps = new Provider[] {store, callbacks, listeners, p3, p4, p5, executor, p7, p8};
    }

    @Override
    public final Object get() {
        Object[] values = Dependencies.get(this.deps);
        if (this.mode == 2) {
            return new BackgroundExecutor((Executor) values[6], values);
        }
        return new SessionManager((Context) values[this.mode == 0 ? 3 : 0], values);
    }
}
