/*
 * Callback contract with a single resume notification.
 */
package com.zenbevio.gpgs;

public interface ActivityLifecycleCallbacks
{
	public void onResume();
}
