/*
 * Plain holder pairing an executor with the resolved dependencies that ManagerFactory passes in;
 * parts keeps their order.
 */
package oblanex;

import java.util.concurrent.Executor;

/**
 * The executor that background pack work runs on, with the parts that work reaches.
 */
public final class BackgroundExecutor {
    public final Executor executor;
    public final Object[] parts;

    public BackgroundExecutor(Executor executor, Object... parts) {
        this.executor = executor;
        this.parts = parts;
    }
}
