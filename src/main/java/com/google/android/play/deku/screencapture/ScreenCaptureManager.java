/*
 * Runs screen capture sessions, each keyed by a long id read from a Bundle. startCapture mirrors a
 * parent SurfaceControl taken from the root view, creates a virtual display on the caller's
 * Surface, and shows a presentation that reparents and scales the mirror onto that display.
 * stopCapture releases these again. The parent control is shared by every session: it is fetched
 * lazily and released when the last session stops or, with the feature flag on, when the root view
 * is cleared. setRootView moves live sessions onto a new root, and the three public methods hold
 * one lock, so their steps never interleave.
 */
package com.google.android.play.deku.screencapture;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceControl;
import android.view.View;

import com.google.android.play.deku.config.DekuFeatureFlags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Core class of the screen capture utilities. */
public final class ScreenCaptureManager {

  private static final String TAG = "ScreenCaptureManager";
  private final SurfaceControlHelper surfaceControlHelper;
  private final SurfaceProjector projector;
  /**
   * Holds only sessions whose presentation was shown; entries leave through stopCapture or a
   * failed reparent.
   */
  private final Map<Long, CaptureResources> sessions = new ConcurrentHashMap<>();
  private final Object lock = new Object();
  private View rootView = null;
  /**
   * Parent layer that every session mirror is made from; null until the first startCapture or
   * reparent.
   */
  private SurfaceControl surfaceControl = null;
  /**
   * Kept as one instance so it can be removed from the old root before the new root is set.
   */
  private View.OnAttachStateChangeListener attachListener = null;

  public ScreenCaptureManager(Context context) {
    this.surfaceControlHelper = new SurfaceControlHelper();
    this.projector = new SurfaceProjector(context);
  }

  /** Sets the root view for reparenting and releases previous view if necessary. */
  public final void setRootView(View rootView) {
    synchronized (lock) {
      if (isDetachedViewFixEnabled()) {
        // Created at most once, and only while the flag is on.
        if (attachListener == null) {
          attachListener = new RootViewAttachListener(this);
        }
        // Detaching from the previous root first stops it from calling back into this manager
        // after it has been replaced.
        if (this.rootView != null && attachListener != null) {
          this.rootView.removeOnAttachStateChangeListener(attachListener);
        }
      }
      this.rootView = rootView;
      if (rootView != null) {
        if (isDetachedViewFixEnabled() && attachListener != null) {
          rootView.addOnAttachStateChangeListener(attachListener);
        }
        reparentSessions(rootView);
      } else {
        // Clearing the root frees only the parent; live sessions keep their mirrors until they are
        // stopped or moved.
        if (isDetachedViewFixEnabled() && surfaceControl != null) {
          surfaceControlHelper.release(surfaceControl);
          surfaceControl = null;
        }
      }
    }
  }

  /**
   * Swaps the parent control, then rebuilds each session's mirror and presentation on it. If no
   * control is returned, nothing changes and a warning is logged.
   */
  private final void reparentSessions(View newRootView) {
    if (sessions.isEmpty()) {
      return;
    }
    // With the flag on, an unattached root leaves every session on its old parent.
    if (isDetachedViewFixEnabled() && !newRootView.isAttachedToWindow()) {
      Log.w(TAG, "newRootView is not attached to window, skipping update");
      return;
    }
    final var newSurfaceControl = surfaceControlHelper.getRootSurfaceControl(newRootView);

    if (newSurfaceControl != null) {
      if (this.surfaceControl != null) {
        surfaceControlHelper.release(this.surfaceControl);
      }
      this.surfaceControl = newSurfaceControl;
      for (var session : sessions.values()) {
        // Release the session-specific control.
        session.surfaceControl.release();
        session.surfaceControl = surfaceControlHelper.mirror(newSurfaceControl);
        session.presentation.dismiss();
        try {
          // Scale is the stored session size over the new root size, so a 540x960 session on a
          // 1080x1920 root gives 0.5 on each axis. A root with no size makes scaleFactor throw,
          // and that exception is caught here.
          session.presentation = projector.showPresentation(
              session.virtualDisplay, session.surfaceControl, new Scale(
                  scaleFactor(session.size.width, newRootView.getWidth()),
                  scaleFactor(session.size.height, newRootView.getHeight())));
        } catch (RuntimeException e) {
          // The session is released and dropped, and the exception leaves the loop, so any later
          // sessions are not moved.
          session.surfaceControl.release();
          session.virtualDisplay.release();
          // Removes the entry by value because only the session is at hand; the concurrent map's
          // iterator does not throw on this change.
          sessions.values().remove(session);
          throw new IllegalStateException("Failed to create/show SurfaceControlPresentation", e);
        }
      }
    } else {
      Log.w(TAG, "Failed to get SurfaceControl for new root view.");
    }
  }

  /**
   * Ratio of child to parent, capped at 1: 720 over 1080 gives about 0.667, 1440 over 1080 gives
   * 1.0, and a parent of 0 throws.
   */
  private static final float scaleFactor(int childDimension, int parentDimension) {
    if (parentDimension <= 0) {
      Log.w(
          TAG,
          "Cannot calculate scale factor: parent root view dimension is zero or negative.");
      throw new IllegalArgumentException(
          "Cannot calculate scale factor: parent root view dimension is zero or negative.");
    } else if (childDimension > parentDimension) {
      Log.w(
          TAG,
          "Upscaling is not supported. Setting scale factor to 1.0f.");
      return 1.0f;
    } else {
      return (float) childDimension / parentDimension;
    }
  }

  private static final boolean isDetachedViewFixEnabled() {
    // Looked up on every call, and false when the flag is not set.
    return DekuFeatureFlags.isFeatureEnabled("enableScreenCaptureDetachedViewFix", false);
  }

  /** Creates a new Session and stores it in a concurrent HashMap. */
  public final void startCapture(Bundle params) {
    // Read outside the lock; a Bundle without the key yields 0, which is then used as the id.
    long captureId = params.getLong("deku_capture_session_id");
    synchronized (lock) {
      if (this.rootView != null) {
        surfaceControlHelper.prepare();
        // Lazily obtain the parent surface control.
        if (surfaceControl == null) {
          // Returns with the parent still null, so a later call tries again.
          if (isDetachedViewFixEnabled() && !rootView.isAttachedToWindow()) {
            Log.w(TAG, "rootView is not attached to window, cannot get SurfaceControl");
            return;
          }
          surfaceControl = surfaceControlHelper.getRootSurfaceControl(rootView);
        }

        // The parent is fetched before this check, so a repeated id can still cause that fetch.
        if (sessions.containsKey(captureId)) {
          Log.d(TAG, "Capture resources already exist for session: " + captureId);
          return;
        }

        // Create a new SurfaceControl mirroring the parent layer.
        SurfaceControl mirrorSurfaceControl = surfaceControlHelper.mirror(surfaceControl);

        // We need to create a new VirtualDisplay before we create a Presentation.
        Surface surface = params.getParcelable("deku_capture_surface");
        // With no Surface, no session will own the mirror, so it is released here.
        if (surface != null) {
          int surfaceWidth = params.getInt("deku_capture_surface_width");
          int surfaceHeight = params.getInt("deku_capture_surface_height");
          // A missing width or height reads as 0, and createVirtualDisplay throws for any size
          // that is not positive.
          VirtualDisplay virtualDisplay = projector.createVirtualDisplay(
              "ScreenCapture_" + captureId, surface, surfaceWidth, surfaceHeight);
          SurfaceControlPresentation presentation;
          try {
            // These throw if the root view has no size yet. The display and the mirror are then
            // released, and no session is stored.
            var scaleFactorX = scaleFactor(surfaceWidth, rootView.getWidth());
            var scaleFactorY = scaleFactor(surfaceHeight, rootView.getHeight());
            // Show the presentation
            presentation = projector.showPresentation(
                virtualDisplay, mirrorSurfaceControl, new Scale(scaleFactorX, scaleFactorY));
          } catch (RuntimeException e) {
            virtualDisplay.release();
            mirrorSurfaceControl.release();
            throw e;
          }
          // reparentSessions later uses this stored size to recompute the scale.
          CaptureResources captureResources = new CaptureResources(
              new SurfaceSize(surfaceWidth, surfaceHeight),
              virtualDisplay,
              mirrorSurfaceControl,
              presentation);
          sessions.put(captureId, captureResources);
          if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Capture resources created for session: " + captureId);
          }
        } else {
          mirrorSurfaceControl.release();
          Log.w(TAG, "Surface is null, cannot create VirtualDisplay");
        }
      } else {
        Log.w(TAG, "rootView is null, cannot get SurfaceControl for session: " + captureId);
      }
    }
  }

  /** Removes a Session from HashMap and removes the capture resources. */
  public final void stopCapture(Bundle params) {
    long id = params.getLong("deku_capture_session_id");
    synchronized (lock) {
      CaptureResources session = sessions.get(id);
      if (session != null) {
        session.surfaceControl.release();
        session.virtualDisplay.release();
        session.presentation.dismiss();
        sessions.remove(id);
        Log.d(TAG, "Capture resources removed for session: " + id);
      }
      // Also runs for an unknown id; once no session remains, the parent is freed and the next
      // startCapture fetches a new one.
      if (sessions.isEmpty() && surfaceControl != null) {
        surfaceControlHelper.release(surfaceControl);
        surfaceControl = null;
      }
    }
  }
}
