/*
 * Provider that builds one of two objects, depending on which constructor was used. The
 * SourceProvider constructor sets mode 0, and get() then builds a SessionState from the context
 * inside that source plus three provided values. The ServiceRegistry constructor sets mode 1, and
 * get() then builds an ExtractionCoordinator.
 */
package oblanex;

import android.content.Context;

import com.google.android.gms.common.api.internal.SourceProvider;

import app.ContextHolder;
import core.Provider;
import core.Providers;

public final class ComponentProvider implements Provider {
    public final Provider contextSource;
    public final Provider providerOne;
    public final Provider providerTwo;
    public final Provider providerThree;
    /**
     * Set once by the constructor that was called and never changed.
     */
    public final int mode;

    public ComponentProvider(Provider providerOne, ServiceRegistry contextSource, Provider providerTwo, Provider providerThree) {
        this.mode = 1;
        this.providerOne = providerOne;
        this.contextSource = contextSource;
        this.providerTwo = providerTwo;
        this.providerThree = providerThree;
    }

    public ComponentProvider(SourceProvider contextSource, Provider providerOne, Provider providerTwo, Provider providerThree) {
        this.mode = 0;
        this.contextSource = contextSource;
        this.providerOne = providerOne;
        this.providerTwo = providerTwo;
        this.providerThree = providerThree;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0: {
                // This cast chain holds only for the SourceProvider given to the mode 0
                // constructor. Any other source type fails the cast.
                Context context = ((ContextHolder) ((SourceProvider) this.contextSource).source).context;
                return new SessionState(context, (PackStateStore) this.providerOne.get(), (BackgroundExecutor) this.providerTwo.get(), (ListenerRegistry) this.providerThree.get());
            }
            default: {
                // providerOne and providerTwo are read immediately, while contextSource and
                // providerThree are wrapped with Providers.lazy rather than read. This lets the
                // source be a ServiceRegistry whose delegate is assigned later.
                return new ExtractionCoordinator(
                        (PackStateStore) this.providerOne.get(),
                        Providers.lazy(this.contextSource),
                        (UpdateManager) this.providerTwo.get(),
                        Providers.lazy(this.providerThree)
                );
            }
        }
    }
}
