/*
 * Loads images by Uri through a process-wide ImageLoader and converts between Bitmaps and raw
 * pixel bytes. Each load registers its listener under a new id in a concurrent map, starts the
 * load on the UI thread, and removes the listener once the result is delivered.
 */
package com.zenbevio.gpgs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.common.images.ImageLoadTask;
import com.google.android.gms.common.internal.Preconditions;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import imageloading.ImageLoadListener;
import imageloading.ImageLoader;
import imageloading.ListenerImageRequest;

public class ImageManagerPt
{
	private Activity m_Activity;
	private ImageLoader m_ImageManager;
	private Map<Integer, ImageLoadListener> m_ActiveListeners;
	private int m_NextListenerId;

	public ImageManagerPt(Activity _activity)
	{
		if (_activity == null)
		{
			throw new NullPointerException("The given activity is null");
		}

		// The first instance creates the shared loader; later instances reuse it, even for another
		// activity.
		if (ImageLoader.instance == null)
		{
			ImageLoader.instance = new ImageLoader(_activity);
		}

		m_ImageManager = ImageLoader.instance;
		m_NextListenerId = 0;
		m_ActiveListeners = new ConcurrentHashMap<Integer, ImageLoadListener>();
		m_Activity = _activity;
	}

	public void loadBitmapFromJavaUri(Uri _uri, OnCompleteCallback<Bitmap> _callback)
	{
		final int listenerId = m_NextListenerId++;
		final ImageLoadListener listener = new ImageLoadListener()
		{
			@Override
			public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable)
			{
				// A null drawable is reported as a null bitmap, not as an exception.
				if (drawable == null)
				{
					_callback.onComplete(null);
					m_ActiveListeners.remove(listenerId);
					return;
				}

				try
				{
					// A drawable that is not a BitmapDrawable fails this cast and goes to
					// onException.
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					_callback.onComplete(bitmap);
				}
				catch (Exception e)
				{
					_callback.onException(e);
				}
				m_ActiveListeners.remove(listenerId);
			}
		};

		m_ActiveListeners.put(listenerId, listener);
		m_Activity.runOnUiThread(() ->
		{
			ListenerImageRequest request = new ListenerImageRequest(listener, _uri);
			// The load task must run on the main thread, and runOnUiThread provides that.
			Preconditions.checkMainThread("ImageManager.loadImage() must be called in the main thread");
			new ImageLoadTask(m_ImageManager, request).run();
		});
	}

	public Bitmap bytesToBitmap(byte[] _bitmapBytes, int _width, int _height)
	{
		// ARGB_8888 uses 4 bytes per pixel, so a 2x3 image reads 24 bytes from the array.
		Bitmap image = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
		image.copyPixelsFromBuffer(ByteBuffer.wrap(_bitmapBytes));

		return image;
	}

	public ByteBuffer bitmapToByteBuffer(Bitmap _bitmap)
	{
		// Sized to the bitmap's byte count. After the copy the position sits at the end, so
		// callers rewind before reading.
		ByteBuffer buffer = ByteBuffer.allocate(_bitmap.getByteCount());
		_bitmap.copyPixelsToBuffer(buffer);
		return buffer;
	}


}
