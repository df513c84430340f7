/*
 * Holds one lazy binding to a service and runs tasks against it. post() runs a task at once when
 * bound, otherwise queues it and starts bindService on the first queued task;
 * ServiceWrapperConnection fills service when the system connects. All state changes happen under
 * the wrapper's lock.
 */
package core;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * One binding to the service. A task posted before the binder arrives waits in pendingTasks; the
 * first such task starts the binding.
 */
public final class ServiceWrapper {
    public final Context context;
    public final Intent intent;
    public final Logger logger;
    public final ArrayList<Object> pendingTasks = new ArrayList<>();
    public final IBinder.DeathRecipient deathRecipient;
    /**
     * Null until connected, and again after a disconnect or unbind.
     */
    public AssetModuleService service;
    public boolean binding;
    private ServiceWrapperConnection connection;

    public ServiceWrapper(Context context, Intent intent, Logger logger) {
        this.context = context;
        this.intent = intent;
        this.logger = logger;
        // Logs the death and does nothing else.
        this.deathRecipient = () -> logger.logDebug("binderDied");
    }

    public synchronized void post(Runnable task) {
        if (this.service != null) {
            // Runs on the caller's thread while the lock is held, so a slow task blocks other
            // posts.
            task.run();
            return;
        }
        this.pendingTasks.add(task);
        // connection, not service, decides whether to bind, so tasks posted while binding or after
        // a disconnect only queue.
        if (this.connection == null) {
            this.binding = true;
            this.connection = new ServiceWrapperConnection(this);
            this.context.bindService(this.intent, this.connection, Context.BIND_AUTO_CREATE);
        }
    }

    public synchronized void unbind() {
        if (this.connection != null) {
            // Tasks still in pendingTasks stay queued; the next post starts a new binding.
            this.context.unbindService(this.connection);
            this.connection = null;
            this.service = null;
            this.binding = false;
        }
    }
}
