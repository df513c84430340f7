/*
 * Holds one executor; the component test finds its thread named UpdateListenerExecutor.
 */
package oblanex;

import java.util.concurrent.Executor;

/**
 * Holds the executor that update listeners are called on.
 */
public final class UpdateManager {
    public final Executor executor;

    public UpdateManager(Executor executor) {
        this.executor = executor;
    }
}
