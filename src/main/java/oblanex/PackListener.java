/*
 * Holds the store it listens on and the sources array exactly as passed, not copied, with no
 * behavior of its own.
 */
package oblanex;

/**
 * A pack state listener on a store, holding what its factory resolved for it.
 */
public final class PackListener implements PackStateListener {
    public final PackStateStore store;
    public final Object[] sources;

    public PackListener(PackStateStore store, Object... sources) {
        this.store = store;
        this.sources = sources;
    }
}
