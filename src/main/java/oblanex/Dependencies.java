/*
 * Resolves an array of providers into values, keeping index-for-index order.
 */
package oblanex;

import core.Provider;
import core.Providers;

final class Dependencies {
    /**
     * Resolves a node's dependencies. A registry is handed as a lazy provider, since its delegate
     * may lead back to the node being built.
     */
    static Object[] get(Provider... deps) {
        Object[] values = new Object[deps.length];
        for (int i = 0; i < deps.length; i++) {
            // Any other provider is resolved at once, in array order.
            values[i] = deps[i] instanceof ServiceRegistry ? Providers.lazy(deps[i]) : deps[i].get();
        }
        return values;
    }
}
