/*
 * Shared state for image loading: the context, one background thread for reads and a handler for
 * answers on the main thread.
 */
package imageloading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared by all ImageManagerPt instances: reads images off the main thread and answers on it.
 */
public class ImageLoader
{
	public static ImageLoader instance;

	public final Context m_Context;
	/**
	 * One thread, so reads run one at a time in the order they were submitted.
	 */
	public final ExecutorService m_Executor = Executors.newSingleThreadExecutor();
	public final Handler m_MainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context _context)
	{
		// The application context keeps the loader from holding on to an Activity.
		m_Context = _context.getApplicationContext();
	}
}
