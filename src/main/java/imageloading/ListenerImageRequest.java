/*
 * Immutable pairing of a Uri with the listener that receives its decoded image.
 */
package imageloading;

import android.net.Uri;

/**
 * One image to load and the listener told of the result.
 */
public class ListenerImageRequest
{
	public final ImageLoadListener m_Listener;
	public final Uri m_Uri;

	public ListenerImageRequest(ImageLoadListener _listener, Uri _uri)
	{
		m_Listener = _listener;
		m_Uri = _uri;
	}
}
