/*
 * Drives the service client against an in-process host that Robolectric binds to for the service
 * component. The host is seeded with session 7 and one three-byte chunk. Calls made before the
 * main looper runs are queued and reach the host only after binding completes. Replies complete
 * the returned Tasks, and refused calls fail them with ServiceException. A last test checks that
 * SessionNotifier applies completed-module updates on the main thread and only logs unknown ones.
 */
package oblanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import errors.ServiceException;
import store.AssetModuleServiceHost;

@RunWith(RobolectricTestRunner.class)
public class AssetPackServiceClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AssetModuleServiceHost host = new AssetModuleServiceHost();
    private AssetPackServiceClient client;

    @Before
    public void setUp() throws Exception {
        // Any bind to this component name is answered with the host's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "AssetModuleService"), host);
        File chunk = new File(app.getFilesDir(), "chunk");
        try (FileOutputStream out = new FileOutputStream(chunk)) {
            out.write(new byte[] {1, 2, 3});
        }
        Map<String, File> chunks = new HashMap<>();
        // The key joins module, slice and chunk index with slashes, matching
        // getChunkFileDescriptor(7, "pack", "slice", 0) below.
        chunks.put("pack/slice/0", chunk);
        host.sessions.put(7, chunks);
        // Kind 2 of the factory builds the service client.
        client = (AssetPackServiceClient) new ProviderFactory(() -> app, 2).get();
    }

    @Test
    public void callsMadeBeforeTheBindReachTheServiceAfterIt() throws Exception {
        Task descriptor = client.getChunkFileDescriptor(7, "pack", "slice", 0);
        client.notifyChunkTransferred(7, "pack", "slice", 0);
        client.notifyModuleCompleted(7, "pack");
        client.notifySessionFailed(7);
        client.requestDownload(Arrays.asList("pack"), null, new HashMap());
        assertFalse(descriptor.isComplete());
        // Before idling, the bind has not finished, so nothing has reached the host and the task
        // is pending.
        assertTrue(host.calls.isEmpty());

        // Idling completes the bind and flushes the queued calls.
        shadowOf(Looper.getMainLooper()).idle();
        String pkg = app.getPackageName();
        // The host records each arrival as a code and the caller's package; the list fixes both
        // the calls and their order.
        assertEquals(Arrays.asList("1:" + pkg, "2:" + pkg, "3:" + pkg, "4:" + pkg, "7:" + pkg, "5:" + pkg), host.calls);
        byte[] bytes = new byte[3];
        // not closed: closing a descriptor read from a Parcel needs java.io opened to Robolectric
        ParcelFileDescriptor fd = (ParcelFileDescriptor) descriptor.getResult();
        // Reads the three seeded bytes back through the returned descriptor.
        assertEquals(3, new FileInputStream(fd.getFileDescriptor()).read(bytes));
        assertArrayEquals(new byte[] {1, 2, 3}, bytes);
    }

    @Test
    public void refusedCallsFailTheirTask() {
        // Idling first finishes the bind, so the calls below go straight to the host.
        shadowOf(Looper.getMainLooper()).idle();
        Task unknownSession = client.getChunkFileDescriptor(8, "pack", "slice", 0);
        Task unknownChunk = client.getChunkFileDescriptor(7, "pack", "slice", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unknownSession.getException() instanceof ServiceException);
        // An unknown session and an unknown chunk index are both refused.
        assertTrue(unknownChunk.getException() instanceof ServiceException);
    }

    @Test
    public void completedModuleBecomesState4AndUnknownOnesAreOnlyLogged() {
        SessionNotifier notifier = (SessionNotifier) new ProviderFactory(() -> app, 1).get();
        // Both modules start at state 0.
        notifier.startSession(7, "base", "extra");
        notifier.notifyModuleCompleted(7, "base");
        notifier.notifyModuleCompleted(9, "base");
        notifier.notifyModuleCompleted(7, "other");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the registered pair (7, base) changes, and it becomes 4.
        assertEquals(4, (int) notifier.sessions.get(7).get("base"));
        assertEquals(0, (int) notifier.sessions.get(7).get("extra"));
        long warnings = ShadowLog.getLogsForTag("SessionNotifier").stream()
                .filter(item -> item.type == Log.WARN && item.throwable instanceof ServiceException).count();
        // Session 9 and module "other" are both unknown, so each yields one warning carrying a
        // ServiceException, 2 in all.
        assertEquals(2, warnings);
    }
}
