/*
 * Plain holder of a context and an ordered parts array; both factories pass all their resolved
 * values, the context among them.
 */
package oblanex;

import android.content.Context;

/**
 * Holds the parts pack sessions are run with, as its factory resolved them.
 */
public final class SessionManager {
    public final Context context;
    public final Object[] parts;

    public SessionManager(Context context, Object... parts) {
        this.context = context;
        this.parts = parts;
    }
}
