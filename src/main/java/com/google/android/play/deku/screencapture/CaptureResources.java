package com.google.android.play.deku.screencapture;

import android.hardware.display.VirtualDisplay;
import android.view.SurfaceControl;

/** Internal class to hold the resources of a single capture session. */
final class CaptureResources {
  final SurfaceSize size; // Stores the dimensions of the captured surface
  final VirtualDisplay virtualDisplay;
  SurfaceControl surfaceControl; // Mirror of the parent SurfaceControl, reparented by the presentation
  /**
   * Replaced, together with surfaceControl, each time the sessions are moved to a new root view,
   * so neither field is final.
   */
  SurfaceControlPresentation presentation;

  CaptureResources(
      SurfaceSize size,
      VirtualDisplay virtualDisplay,
      SurfaceControl surfaceControl,
      SurfaceControlPresentation presentation) {
    this.size = size;
    this.virtualDisplay = virtualDisplay;
    this.surfaceControl = surfaceControl;
    this.presentation = presentation;
  }
}
