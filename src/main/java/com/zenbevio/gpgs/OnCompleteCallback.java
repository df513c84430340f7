/*
 * Callback for a task that succeeds with one typed result or fails.
 */
package com.zenbevio.gpgs;

public interface OnCompleteCallback<T> extends OnExceptionCallback
{
	public void onComplete(T _result);
}
