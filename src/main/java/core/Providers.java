/*
 * Memoizing wrapper for providers; get() is synchronized, so concurrent first calls build the
 * value once.
 */
package core;

/**
 * A provider that builds its value on the first get() and then hands the same object.
 */
public final class Providers implements Provider {
    private Provider source;
    private Object value;

    private Providers(Provider source) {
        this.source = source;
    }

    public static Provider singleton(Provider source) {
        // Wrapping is skipped when the source already memoizes, while lazy() always adds a new
        // layer.
        return source instanceof Providers ? source : new Providers(source);
    }

    public static Provider lazy(Provider source) {
        return new Providers(source);
    }

    @Override
    public synchronized Object get() {
        if (this.source != null) {
            this.value = this.source.get();
            // Clearing source marks the value as built, so a null result is also kept and never
            // rebuilt, and the source can be collected.
            this.source = null;
        }
        return this.value;
    }
}
