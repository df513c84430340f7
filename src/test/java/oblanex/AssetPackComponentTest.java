/*
 * Builds the whole asset pack graph from a context holder and checks its wiring. Repeated get
 * calls give new PackManagerProvider objects over a shared store and listener, and the two
 * delegating registries each resolve to a single product. The tests also follow the links that
 * loop between the session manager and the config. A further test checks which file names the APK
 * filter accepts, and another that the graph's executors run on named threads.
 */
package oblanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ContextHolder;
import core.Provider;

@RunWith(RobolectricTestRunner.class)
public class AssetPackComponentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buildsGraphWithSharedSingletonsAndBothDelegates() {
        AssetPackComponent component = new AssetPackComponent(new ContextHolder(context));
        PackManagerProvider first = (PackManagerProvider) component.get();
        PackManagerProvider second = (PackManagerProvider) component.get();
        // Each get builds a new provider, but the store and listener are shared across calls.
        assertNotSame(first, second);
        assertSame(first.store, second.store);
        assertSame(first.listener, second.listener);

        SessionState state = (SessionState) first.listener;
        assertSame(context, state.context);
        assertTrue(state.store.source instanceof SessionNotifier);
        // The background executor is the source that feeds the listener's store, and its first
        // part is that store again.
        assertSame(state.executor, first.store.source);
        Object[] parts = state.executor.parts;
        assertSame(state.store, parts[0]);
        // the two registries, reached through their delegates, hand the same product each time
        Provider readyCallbacks = (Provider) parts[1];
        Provider stateListeners = (Provider) parts[2];
        PackConfig config = (PackConfig) readyCallbacks.get();
        SessionManager manager = (SessionManager) stateListeners.get();
        assertSame(config, readyCallbacks.get());
        assertSame(manager, stateListeners.get());
        // The config's second part is a SessionManager whose first part is the service client and
        // whose fifth is the notifier feeding the store. Its second part resolves back to the
        // manager, and the manager's fourth part resolves to the config.
        SessionManager sessions = (SessionManager) config.parts[1];
        assertTrue(sessions.parts[0] instanceof AssetPackServiceClient);
        assertSame(state.store.source, sessions.parts[4]);
        assertSame(manager, ((Provider) sessions.parts[1]).get());
        assertSame(config, ((Provider) manager.parts[3]).get());
    }

    @Test
    public void filterPicksThePacksApkFiles() throws Exception {
        File dir = context.getFilesDir();
        // Only base-1.apk and base-2.apk may pass: base.apk lacks the dash and number, base-1.txt
        // has the wrong ending, and other-1.apk and baseline-1.apk have other prefixes.
        for (String name : new String[] {"base-1.apk", "base-2.apk", "base.apk", "base-1.txt", "other-1.apk", "baseline-1.apk"}) {
            new File(dir, name).createNewFile();
        }
        String[] names = dir.list(new ApkFilenameFilter("base"));
        Arrays.sort(names);
        assertArrayEquals(new String[] {"base-1.apk", "base-2.apk"}, names);
    }

    @Test
    public void graphExecutorsNameTheirThreads() throws Exception {
        PackManagerProvider provider = (PackManagerProvider) new AssetPackComponent(new ContextHolder(context)).get();
        SessionState state = (SessionState) provider.listener;
        // The executor's fifth part is the extraction coordinator, which owns the update manager.
        ExtractionCoordinator coordinator = (ExtractionCoordinator) state.executor.parts[4];
        assertEquals("AssetPackBackgroundExecutor", threadName(state.executor.executor));
        assertEquals("UpdateListenerExecutor", threadName(coordinator.updateManager.executor));
    }

    private static String threadName(Executor executor) throws Exception {
        // The name is set on the executor's thread and read here after the latch, which makes the
        // value visible across threads.
        AtomicReference<String> name = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(() -> {
            name.set(Thread.currentThread().getName());
            done.countDown();
        });
        // Waits at most 5 seconds, so a stuck executor fails the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return name.get();
    }
}
