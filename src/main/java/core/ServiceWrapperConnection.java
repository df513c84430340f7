/*
 * Connection callbacks for one ServiceWrapper, changing its state under the wrapper's lock so they
 * never interleave with post() or unbind().
 */
package core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import oblanex.ServiceTask;

public final class ServiceWrapperConnection implements ServiceConnection {
    public final ServiceWrapper wrapper;

    public ServiceWrapperConnection(ServiceWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (this.wrapper) {
            // The binder is handed to a ServiceTask that runs at once while the lock is held.
            new ServiceTask(this, binder).run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // calls wait for the system to connect again
        synchronized (this.wrapper) {
            // connection stays set, so post() queues without starting a second binding.
            this.wrapper.service = null;
            this.wrapper.binding = true;
        }
    }
}
