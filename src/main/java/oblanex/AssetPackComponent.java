/*
 * Builds a graph of providers from an application context holder, and its get() combines two of
 * them into a PackManagerProvider. The context-holder constructor wires each provider to the
 * providers it depends on. Two ServiceRegistry placeholders are handed out first, and their
 * delegates are assigned only after the providers that depend on them exist. The two-provider
 * constructor lets the same class also act as a node inside that graph. In either form, get()
 * reads the primary as a PackStateStore and the secondary as a PackStateListener.
 */
package oblanex;

import com.google.android.gms.common.api.internal.SourceProvider;
import com.google.android.gms.internal.games_v2.PackListenerProvider;

import app.ContextHolder;
import common.CallbackFactory;
import core.Provider;
import core.Providers;

public final class AssetPackComponent implements Provider {
    public final Provider primaryProvider;
    public final Provider secondaryProvider;

    /**
     * This constructor is also used inside the graph: packManagerProvider wraps storeProvider and
     * sessionNotifierProvider.
     */
    public AssetPackComponent(Provider primaryProvider, Provider secondaryProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    /**
     * Both final fields are assigned only in the innermost branch, so they are set only when
     * neither delegate check throws.
     */
    public AssetPackComponent(ContextHolder contextHolder) {
        // Every context-dependent provider below reads from this one source around the context
        // holder.
        SourceProvider contextProvider = new SourceProvider(9, contextHolder);
        Provider sessionNotifierProvider = Providers.singleton(new ProviderFactory(contextProvider, 1));
        Provider storeProvider = Providers.singleton(new DelegatingProvider(contextProvider, sessionNotifierProvider));
        Provider updateManagerProvider = Providers.singleton(DefaultFactories.updateManagerFactory);
        // packManagerProvider reuses this class as a two-provider node, so its get() pairs the
        // store's value with the session notifier's value.
        Provider packManagerProvider = Providers.singleton(new AssetPackComponent(storeProvider, sessionNotifierProvider));
        // defaultsProvider feeds only configProvider further down.
        Provider defaultsProvider = Providers.singleton(new ProviderWrapper(contextProvider, updateManagerProvider, packManagerProvider, 0));
        Provider serviceClientProvider = Providers.singleton(new ProviderFactory(contextProvider, 2));
        // readyCallbacks and stateListeners start without delegates so providers built below can
        // take them as dependencies. This breaks a cycle: the delegates later assigned to them
        // depend, through coordinatorProvider, on readyCallbacks itself.
        ServiceRegistry readyCallbacks = new ServiceRegistry();
        // emptySetProvider is shared by the coordinator, listener and manager providers built
        // after it.
        Provider emptySetProvider = Providers.singleton(SimpleFactories.emptySetFactory);
        // coordinatorProvider receives readyCallbacks while it has no delegate yet.
        // ComponentProvider wraps that registry with Providers.lazy rather than calling get() on
        // it, so building this node does not read it.
        Provider coordinatorProvider = Providers.singleton(new ComponentProvider(storeProvider, readyCallbacks, updateManagerProvider, emptySetProvider));
        ServiceRegistry stateListeners = new ServiceRegistry();
        // stateListeners is likewise handed out here before its delegate is assigned.
        Provider callbackListenerProvider = Providers.singleton(new ListenerFactory(storeProvider, readyCallbacks, stateListeners, updateManagerProvider, packManagerProvider));
        Provider appContextProvider = Providers.singleton(new ServiceRegistry(storeProvider, 1));
        Provider contextHandlerProvider = Providers.singleton(new ServiceRegistry(storeProvider, 0));
        Provider storeSessionManagerProvider = Providers.singleton(new ServiceFactory(storeProvider, readyCallbacks, coordinatorProvider, emptySetProvider, updateManagerProvider, packManagerProvider));
        Provider storeListenerProvider = Providers.singleton(new CallbackFactory(storeProvider, readyCallbacks, 8));
        Provider coordinatorListenerProvider = Providers.singleton(new ListenerFactory(storeProvider, readyCallbacks, coordinatorProvider, emptySetProvider, updateManagerProvider));
        Provider lazyCallbacksProvider = Providers.singleton(new SourceProvider(6, readyCallbacks));
        Provider packStateListenerProvider = Providers.singleton(new PackListenerProvider(coordinatorProvider, storeProvider, lazyCallbacksProvider));
        // sessionManagerProvider combines nine of the providers above and is used only by
        // contextSessionManagerProvider, which becomes the delegate of stateListeners.
        Provider sessionManagerProvider = Providers.singleton(new ManagerFactory(coordinatorProvider, readyCallbacks, callbackListenerProvider, appContextProvider, contextHandlerProvider, storeSessionManagerProvider, storeListenerProvider, coordinatorListenerProvider, packStateListenerProvider));
        Provider executorProvider = Providers.singleton(SimpleFactories.executorFactory);
        Provider mainHandlerProvider = Providers.singleton(DefaultFactories.mainHandlerFactory);
        Provider contextSessionManagerProvider = Providers.singleton(new ManagerFactory(contextProvider, coordinatorProvider, sessionManagerProvider, readyCallbacks, updateManagerProvider, executorProvider, emptySetProvider, mainHandlerProvider, packManagerProvider));
        // each delegate may be set only once
        if (stateListeners.delegate != null) {
            throw new IllegalStateException();
        } else {
            // stateListeners must be filled before configProvider exists, because that
            // provider reaches stateListeners through clientSessionManagerProvider.
            stateListeners.delegate = contextSessionManagerProvider;
            Provider clientSessionManagerProvider = Providers.singleton(new SessionManagerFactory(serviceClientProvider, stateListeners, updateManagerProvider, contextProvider, sessionNotifierProvider, emptySetProvider, packManagerProvider));
            Provider configProvider = Providers.singleton(new ProviderWrapper(contextProvider, defaultsProvider, clientSessionManagerProvider, 1));
            // configProvider reaches back to readyCallbacks through clientSessionManagerProvider,
            // stateListeners, contextSessionManagerProvider and coordinatorProvider. So
            // readyCallbacks can only be pointed at it after that whole chain is built.
            if (readyCallbacks.delegate != null) {
                throw new IllegalStateException();
            } else {
                readyCallbacks.delegate = configProvider;
                Provider filesDirProvider = Providers.singleton(new ProviderFactory(contextProvider, 3));
                // backgroundExecutorProvider is built after both delegates are set, and it takes
                // both registries directly.
                Provider backgroundExecutorProvider = Providers.singleton(new ManagerFactory(storeProvider, readyCallbacks, stateListeners, filesDirProvider, coordinatorProvider, updateManagerProvider, executorProvider, emptySetProvider, packManagerProvider));
                // primaryProvider and secondaryProvider are both built from the same
                // backgroundExecutorProvider.
                this.primaryProvider = Providers.singleton(new DelegatingProvider(backgroundExecutorProvider, contextProvider));
                // listenerRegistryProvider is used only by secondaryProvider.
                Provider listenerRegistryProvider = Providers.singleton(new ProviderFactory(contextProvider, 0));
                this.secondaryProvider = Providers.singleton(new ComponentProvider(contextProvider, storeProvider, backgroundExecutorProvider, listenerRegistryProvider));
            }
        }
    }

    /**
     * Reads primaryProvider before secondaryProvider, then casts both results; a value of any
     * other type makes the cast throw ClassCastException.
     */
    @Override
    public Object get() {
        Object primary = this.primaryProvider.get();
        Object secondary = this.secondaryProvider.get();
        return new PackManagerProvider((PackStateStore) primary, (PackStateListener) secondary);
    }
}
