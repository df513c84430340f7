/*
 * Receives the result of one image load; isRequestedDrawable is passed as true exactly when a
 * drawable was decoded.
 */
package imageloading;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface ImageLoadListener
{
	/**
	 * Called on the main thread; drawable is null when the image could not be read.
	 */
	public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
}
