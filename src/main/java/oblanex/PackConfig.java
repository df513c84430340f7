/*
 * Plain holder pairing an app context with the resolved parts it was built from, in the order
 * given.
 */
package oblanex;

import android.content.Context;

public final class PackConfig {
    public final Context context;
    public final Object[] parts;

    public PackConfig(Context context, Object... parts) {
        this.context = context;
        this.parts = parts;
    }
}
