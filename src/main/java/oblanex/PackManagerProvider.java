/*
 * Pairs one store with one listener; the component test shows separate providers sharing both
 * objects.
 */
package oblanex;

public final class PackManagerProvider {
    public final PackStateStore store;
    public final PackStateListener listener;

    public PackManagerProvider(PackStateStore store, PackStateListener listener) {
        this.store = store;
        this.listener = listener;
    }
}
