/*
 * Client for the store's asset module service. Every request becomes a TaskOperation posted on
 * serviceWrapper, which binds on demand; once bound, the operation sends the request code, this
 * app's package name, an extras Bundle and an empty options Bundle, and a BundleCallback completes
 * the returned Task from the reply. Methods that return nothing still post a task but drop it, so
 * their callers never see a failure. requestDownload also posts on keepAliveWrapper, a second
 * binding to the same intent.
 */
package oblanex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.SourceProvider;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import core.Logger;
import core.ServiceWrapper;
import core.TaskOperation;

/**
 * Talks to the store's asset module service. Each call is a task posted on a binding; the
 * service's reply completes the returned Task. Keep-alive calls go on a binding of their own.
 */
public final class AssetPackServiceClient implements AssetPackService {
    public static final Logger logger = new Logger("AssetPackServiceClient");
    public final Context context;
    public final String packageName;
    public final ServiceWrapper serviceWrapper;
    public final ServiceWrapper keepAliveWrapper;

    public AssetPackServiceClient(Context context) {
        this.context = context;
        // Read once; every call sends it as the caller's package name.
        this.packageName = context.getPackageName();
        Intent intent = new Intent("com.google.android.play.core.oblanex.BIND_ASSET_MODULE_SERVICE")
                .setPackage("com.android.vending");
        this.serviceWrapper = new ServiceWrapper(context, intent, logger);
        // Same intent but a separate wrapper with its own queue, so keep-alive work does not wait
        // behind the main requests.
        this.keepAliveWrapper = new ServiceWrapper(context, intent, logger);
    }

    public static Bundle createOptionsBundle() {
        // A fresh empty Bundle per call, so no call shares an options object with another.
        return new Bundle();
    }

    @Override
    public Task fetchPackStates(ArrayList packNames, HashMap params) {
        // Code 6; both the names and params go into extras through call().
        return call(6, packNames, params);
    }

    @Override
    public void removePack(String packName) {
        Bundle extras = new Bundle();
        // Only the pack name is sent, under module_name, through code 9 with no pack_names or
        // params keys.
        extras.putString("module_name", packName);
        post(9, extras);
    }

    @Override
    public Task getChunkFileDescriptor(int sessionId, String packName, String moduleName, int chunkIndex) {
        TaskCompletionSource source = new TaskCompletionSource();
        this.serviceWrapper.post(new ChunkTransferTask(this, source, sessionId, packName, moduleName, chunkIndex, source, 1));
        return source.getTask();
    }

    /** Also keeps the service alive for the download. */
    @Override
    public Task requestDownload(List packNames, SourceProvider callback, HashMap params) {
        // The returned Task is the download request's; the keep-alive task's outcome is dropped.
        Task task = call(7, packNames, params);
        TaskCompletionSource source = new TaskCompletionSource();
        this.keepAliveWrapper.post(new ServiceTask(this, source, source));
        return task;
    }

    @Override
    public void notifySessionFailed(int sessionId) {
        TaskCompletionSource source = new TaskCompletionSource();
        this.serviceWrapper.post(new SessionFailedTask(this, source, sessionId, source));
    }

    @Override
    public void notifyChunkTransferred(int sessionId, String packName, String moduleName, int chunkIndex) {
        TaskCompletionSource source = new TaskCompletionSource();
        this.serviceWrapper.post(new ChunkTransferTask(this, source, sessionId, packName, moduleName, chunkIndex, source, 0));
    }

    @Override
    public void notifyModuleCompleted(int sessionId, String moduleName) {
        TaskCompletionSource source = new TaskCompletionSource();
        this.serviceWrapper.post(new ModuleCompletedTask(this, source, sessionId, moduleName, source, 0));
    }

    @Override
    public void cancelPacks(List packNames) {
        // Null params still puts a null params entry, since call() adds it either way.
        call(8, packNames, null);
    }

    @Override
    public Task requestSessionStart(HashMap params) {
        // No pack_names key is sent, because packNames is null.
        return call(10, null, params);
    }

    /** Ends both bindings; the next call binds again. */
    @Override
    public void reset() {
        this.serviceWrapper.unbind();
        this.keepAliveWrapper.unbind();
    }

    private Task call(int code, List packNames, HashMap params) {
        Bundle extras = new Bundle();
        if (packNames != null) {
            // Copied into a new list, so later changes to the caller's list do not reach the
            // Bundle.
            extras.putStringArrayList("pack_names", new ArrayList<String>(packNames));
        }
        // Put even when null, so the key is always present.
        extras.putSerializable("params", params);
        return post(code, extras);
    }

    private Task post(int code, Bundle extras) {
        TaskCompletionSource source = new TaskCompletionSource();
        this.serviceWrapper.post(new TaskOperation(source) {
            @Override
            public void execute() {
                try {
                    // service is read when the task runs, not when it is posted.
                    serviceWrapper.service.call(code, packageName, extras, createOptionsBundle(),
                            new BundleCallback(AssetPackServiceClient.this, source, code));
                } catch (RemoteException e) {
                    // A binder failure fails the Task; a RuntimeException here is caught by
                    // TaskOperation and fails it the same way.
                    source.trySetException(e);
                }
            }
        });
        return source.getTask();
    }
}
