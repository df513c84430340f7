/*
 * Base for work posted to a ServiceWrapper: subclasses put the service call in execute(), and
 * run() turns its unchecked failures into a task failure.
 */
package core;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A queued call to the service. A RuntimeException from execute() fails the task, if it has one.
 */
public abstract class TaskOperation implements Runnable {
    public final TaskCompletionSource taskSource;

    protected TaskOperation() {
        this(null);
    }

    protected TaskOperation(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (RuntimeException e) {
            if (this.taskSource == null) {
                // Without a task there is nowhere to report, so the exception goes on to whoever
                // called run().
                throw e;
            }
            // trySetException does nothing if the task has already completed, so a late failure
            // cannot overwrite a result.
            this.taskSource.trySetException(e);
        }
    }
}
