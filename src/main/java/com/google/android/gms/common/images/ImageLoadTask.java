/*
 * Loads one image for a listener. The task hops to the loader's single background thread, decodes
 * the Uri through the content resolver, then posts the result back through the loader's
 * main-thread handler. The loader supplies the context, executor and handler; the request supplies
 * the Uri and listener.
 */
package com.google.android.gms.common.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

import imageloading.ImageLoader;
import imageloading.ListenerImageRequest;

/**
 * Runs one request: reads the image at its Uri off the main thread, then gives the listener a
 * BitmapDrawable, or null when the image can't be read, on the main thread.
 */
public class ImageLoadTask implements Runnable
{
	private final ImageLoader m_Loader;
	private final ListenerImageRequest m_Request;

	public ImageLoadTask(ImageLoader _loader, ListenerImageRequest _request)
	{
		m_Loader = _loader;
		m_Request = _request;
	}

	@Override
	public void run()
	{
		// run() itself does no I/O, so it may be called on the main thread; the decode waits its
		// turn behind earlier requests on the single thread.
		m_Loader.m_Executor.execute(() ->
		{
			BitmapDrawable drawable = read();
			// The third argument is true exactly when a drawable was decoded.
			m_Loader.m_MainHandler.post(() -> m_Request.m_Listener.onImageLoaded(m_Request.m_Uri, drawable, drawable != null));
		});
	}

	private BitmapDrawable read()
	{
		// Try-with-resources closes the stream whether decoding succeeds or throws.
		try (InputStream in = m_Loader.m_Context.getContentResolver().openInputStream(m_Request.m_Uri))
		{
			// decodeStream gives null for data it cannot decode, which becomes a null result
			// rather than an exception.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new BitmapDrawable(m_Loader.m_Context.getResources(), bitmap);
		}
		catch (Exception e)
		{
			// Any failure, such as a missing file or a denied permission, is reported as a null
			// drawable.
			return null;
		}
	}
}
