package oblanex;

import com.google.android.gms.common.api.internal.SourceProvider;
import com.google.android.gms.internal.games_v2.PackListenerProvider;

import app.ContextHolder;
import common.CallbackFactory;
import core.Provider;
import core.Providers;

/**
 * Top-level provider pairing a PackStateStore with a PackStateListener. Every get() builds a new
 * PackManagerProvider from the two providers.
 */
public final class AssetPackComponent implements Provider {
    public final Provider primaryProvider;
    public final Provider secondaryProvider;

    /**
     * This constructor is also used inside the graph: configWrapper wraps configProvider and
     * openProvider.
     */
    public AssetPackComponent(Provider primaryProvider, Provider secondaryProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    /**
     * Wires the whole dependency graph. Nearly every node is wrapped in Providers.singleton before
     * anything consumes it.
     */
    public AssetPackComponent(ContextHolder contextHolder) {
        SourceProvider contextHolderFactory = new SourceProvider(9, contextHolder);
        Provider openProvider = Providers.singleton(new ProviderFactory(contextHolderFactory, 1));
        Provider configProvider = Providers.singleton(new DelegatingProvider(contextHolderFactory, openProvider));
        Provider emptyMapProvider = Providers.singleton(DefaultFactories.updateManagerFactory);
        Provider configWrapper = Providers.singleton(new AssetPackComponent(configProvider, openProvider));
        Provider defaultsProvider = Providers.singleton(new ProviderWrapper(contextHolderFactory, emptyMapProvider, configWrapper, 0));
        Provider darkThemeProvider = Providers.singleton(new ProviderFactory(contextHolderFactory, 2));
        // readyCallbacks and stateListeners start without delegates so providers built below can
        // take them as dependencies. This breaks a cycle: the delegates later assigned to them
        // depend, through decoratorProvider, on readyCallbacks itself.
        ServiceRegistry readyCallbacks = new ServiceRegistry();
        Provider emptySetProvider = Providers.singleton(SimpleFactories.emptySetFactory);
        Provider decoratorProvider = Providers.singleton(new ComponentProvider(configProvider, readyCallbacks, emptyMapProvider, emptySetProvider));
        ServiceRegistry stateListeners = new ServiceRegistry();
        Provider callbackListenerProvider = Providers.singleton(new ListenerFactory(configProvider, readyCallbacks, stateListeners, emptyMapProvider, configWrapper));
        Provider appContextProvider = Providers.singleton(new ServiceRegistry(configProvider, 1));
        Provider listenerPumpProvider = Providers.singleton(new ServiceRegistry(configProvider, 0));
        Provider appContextProvider2 = Providers.singleton(new ServiceFactory(configProvider, readyCallbacks, decoratorProvider, emptySetProvider, emptyMapProvider, configWrapper));
        Provider singleInitProvider = Providers.singleton(new CallbackFactory(configProvider, readyCallbacks, 8));
        Provider voidProvider = Providers.singleton(new ListenerFactory(configProvider, readyCallbacks, decoratorProvider, emptySetProvider, emptyMapProvider));
        Provider callbackExecutorProvider = Providers.singleton(new SourceProvider(6, readyCallbacks));
        Provider packStateListenerProvider = Providers.singleton(new PackListenerProvider(decoratorProvider, configProvider, callbackExecutorProvider));
        Provider sessionManagerProvider = Providers.singleton(new ManagerFactory(decoratorProvider, readyCallbacks, callbackListenerProvider, appContextProvider, listenerPumpProvider, appContextProvider2, singleInitProvider, voidProvider, packStateListenerProvider));
        Provider configureProvider = Providers.singleton(SimpleFactories.configureFactory);
        Provider thunderReporterProvider = Providers.singleton(DefaultFactories.thunderReporterFactory);
        Provider nativeLibProvider = Providers.singleton(new ManagerFactory(contextHolderFactory, decoratorProvider, sessionManagerProvider, readyCallbacks, emptyMapProvider, configureProvider, emptySetProvider, thunderReporterProvider, configWrapper));
        // each delegate may be set only once
        if (stateListeners.delegate != null) {
            throw new IllegalStateException();
        } else {
            // stateListeners must be filled before extractedConfigProvider exists, because that
            // provider reaches stateListeners through nativeInitProvider.
            stateListeners.delegate = nativeLibProvider;
            Provider nativeInitProvider = Providers.singleton(new SessionManagerFactory(darkThemeProvider, stateListeners, emptyMapProvider, contextHolderFactory, openProvider, emptySetProvider, configWrapper));
            Provider extractedConfigProvider = Providers.singleton(new ProviderWrapper(contextHolderFactory, defaultsProvider, nativeInitProvider, 1));
            // extractedConfigProvider reaches back to readyCallbacks through nativeInitProvider,
            // stateListeners, nativeLibProvider and decoratorProvider. So readyCallbacks can only
            // be pointed at it after that whole chain is built.
            if (readyCallbacks.delegate != null) {
                throw new IllegalStateException();
            } else {
                // Both delegates are set before the constructor returns, so no outside get() sees
                // a registry without one.
                readyCallbacks.delegate = extractedConfigProvider;
                Provider themeDelegateProvider = Providers.singleton(new ProviderFactory(contextHolderFactory, 3));
                Provider assetPackManagerProvider = Providers.singleton(new ManagerFactory(configProvider, readyCallbacks, stateListeners, themeDelegateProvider, decoratorProvider, emptyMapProvider, configureProvider, emptySetProvider, configWrapper));
                // primaryProvider and secondaryProvider are both built from the same
                // assetPackManagerProvider.
                this.primaryProvider = Providers.singleton(new DelegatingProvider(assetPackManagerProvider, contextHolderFactory));
                Provider componentRegistryProvider = Providers.singleton(new ProviderFactory(contextHolderFactory, 0));
                this.secondaryProvider = Providers.singleton(new ComponentProvider(contextHolderFactory, configProvider, assetPackManagerProvider, componentRegistryProvider));
            }
        }
    }

    @Override
    public Object get() {
        // Primary is resolved before secondary. The casts fail if either provider yields another
        // type.
        Object primary = this.primaryProvider.get();
        Object secondary = this.secondaryProvider.get();
        return new PackManagerProvider((PackStateStore) primary, (PackStateListener) secondary);
    }
}
