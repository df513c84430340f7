/*
 * Turns a caller's Surface into a virtual display and puts a SurfaceControlPresentation on that
 * display. createVirtualDisplay comes first, and showPresentation shows on the display it returns.
 * Both methods report failure as IllegalStateException.
 */
package com.google.android.play.deku.screencapture;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceControl;

import com.google.android.play.deku.NullChecks;

/**
 * Creates virtual displays backed by a given Surface and shows a {@link
 * SurfaceControlPresentation} on them, which reparents a given SurfaceControl.
 */
public final class SurfaceProjector {
  private final Context context;
  public SurfaceProjector(Context context) {
    this.context = context;
  }

  public final VirtualDisplay createVirtualDisplay(
      String name,
      Surface surface,
      int width,
      int height) {
    // Checked before asking the system, so a width or height of 0 never reaches DisplayManager.
    if (width <= 0 || height <= 0) {
      Log.w("SurfaceProjector", "Cannot create virtual display: surface dimensions are zero or negative.");
      throw new IllegalStateException("Failed to create VirtualDisplay: surface dimensions are zero or negative.");
    }

    var displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    if (displayManager == null) {
      throw new IllegalStateException("DisplayManager service not available");
    }
    try {
      // Uses the context's density, and OWN_CONTENT_ONLY makes the display show only what is
      // placed on it instead of mirroring another display.
      return displayManager.createVirtualDisplay(
          name,
          width,
          height,
          context.getResources().getDisplayMetrics().densityDpi,
          surface,
          DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY);
    } catch (SecurityException e) {
      // Wrapped so that callers handle a single exception type.
      throw new IllegalStateException("Failed to create virtual display due to security exception", e);
    }
  }

  /**
   * On failure this releases the given virtual display before rethrowing; releasing it again does
   * nothing. The mirror stays the caller's to release.
   */
  public final SurfaceControlPresentation showPresentation(
      VirtualDisplay virtualDisplay, SurfaceControl mirrorSurfaceControl, Scale scale) {
    NullChecks.checkNotNull(virtualDisplay, "virtualDisplay cannot be null");
    NullChecks.checkNotNull(mirrorSurfaceControl, "mirrorSurfaceControl cannot be null");

    try {
      // The presentation targets the virtual display's Display, so its window renders into the
      // caller's Surface.
      SurfaceControlPresentation presentation =
          new SurfaceControlPresentation(
              context, virtualDisplay.getDisplay(), mirrorSurfaceControl, scale);
      // show() drives onCreate and onStart, which add the draw listener that does the reparenting.
      presentation.show();
      return presentation;
    } catch (RuntimeException e) {
      // Logs the display name, which startCapture builds from the capture id.
      Log.e(
          "SurfaceProjector",
          String.format(
              "Failed to show SurfaceControlPresentation for captureId: %s with error: %s",
              virtualDisplay.getDisplay().getName(), e.getMessage()));
      virtualDisplay.release();
      throw new IllegalStateException("Failed to show SurfaceControlPresentation", e);
    }
  }

}
