/*
 * Bridges Play services Tasks to the engine's callback interfaces by adding one completion
 * listener per task.
 */
package com.zenbevio.gpgs;

import com.google.android.gms.tasks.Task;

import java.util.function.Consumer;

/**
 * Hands a task's outcome to the engine's callback once the task completes.
 */
public class TaskHandler
{
	public static <T> void setOnCompleteListener(Task<T> _task, OnCompleteCallback<T> _callback)
	{
		// The typed overload routes the result through the general one; the cast is unchecked, as
		// the task's type already matches T.
		setOnCompleteListener(_task, _callback, result -> _callback.onComplete((T) result));
	}

	/**
	 * A success goes to _onSuccess, a failure to the callback's onException.
	 */
	public static <T> void setOnCompleteListener(Task<T> _task, OnExceptionCallback _callback, Consumer<Object> _onSuccess)
	{
		_task.addOnCompleteListener(task ->
		{
			if (task.isSuccessful())
			{
				_onSuccess.accept(task.getResult());
			}
			else
			{
				// A cancelled task also lands here; its getException() gives null, so onException
				// may get null.
				_callback.onException(task.getException());
			}
		});
	}
}
