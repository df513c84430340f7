/*
 * Failure half shared by every callback the task handler reports to.
 */
package com.zenbevio.gpgs;

/**
 * Parent of the engine's callbacks: told of a failed task.
 */
public interface OnExceptionCallback
{
	public void onException(Exception _exception);
}
