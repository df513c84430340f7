/*
 * Thread factory that names each new thread by its kind: kind 0 yields AssetPackBackgroundExecutor
 * threads, and any other kind yields UpdateListenerExecutor threads. One shared instance per kind
 * is created when the class loads.
 */
package oblanex;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public static final NamedThreadFactory backgroundFactory;
    public static final NamedThreadFactory updateFactory;
    public final int kind;

    static {
        backgroundFactory = new NamedThreadFactory(0);
        updateFactory = new NamedThreadFactory(1);
    }

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (this.kind) {
            case 0:
                return new Thread(r, "AssetPackBackgroundExecutor");
            default:
                return new Thread(r, "UpdateListenerExecutor");
        }
    }
}
