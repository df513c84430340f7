/*
 * Two final fields set once in the constructor; the source is typed Object so either kind of feed
 * fits.
 */
package oblanex;

import android.content.Context;

/**
 * Pack states of the app, kept with what feeds them (a listener or the background executor).
 */
public final class PackStateStore {
    public final Context context;
    public final Object source;

    public PackStateStore(Context context, Object source) {
        this.context = context;
        this.source = source;
    }
}
