/*
 * Binder that receives one reply from the service and settles a task with it. Subclasses may
 * override result to reshape a success Bundle.
 */
package oblanex;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.tasks.TaskCompletionSource;

import errors.ServiceException;

/**
 * Gets the service's reply over the binder: code 1 carries the result Bundle, code 2 an error
 * Bundle whose "error_code" fails the task.
 */
abstract class ServiceCallback extends Binder {
    final TaskCompletionSource completionSource;

    ServiceCallback(TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    /**
     * Subclass hook turning the reply Bundle into the task's result; by default the Bundle itself
     * is the result.
     */
    Object result(Bundle reply) {
        return reply;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Reading with this class's loader lets Parcelables inside the Bundle be unmarshalled.
        Bundle bundle = data.readBundle(getClass().getClassLoader());
        if (code == 2) {
            // A missing "error_code" reads as 0, so the message then ends in " 0".
            this.completionSource.trySetException(new ServiceException("asset module service error " + bundle.getInt("error_code")));
        } else {
            // Every code other than 2, not only 1, counts as success. Because trySet is used, a
            // second reply to an already settled task is ignored instead of throwing.
            this.completionSource.trySetResult(result(bundle));
        }
        // Every transaction, including unknown codes, is reported as handled.
        return true;
    }
}
