/*
 * Shows a full-screen blank view on a display and, on every draw of that view tree, reparents a
 * given SurfaceControl under the window's root surface and scales it. onCreate builds the layout,
 * onStart registers the draw listener on it, and onStop removes that same listener, so the layout
 * must exist before onStart for anything to be attached. Failures during a draw are logged, not
 * thrown.
 */
package com.google.android.play.deku.screencapture;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.AttachedSurfaceControl;
import android.view.Display;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.google.android.play.deku.NullChecks;

/**
 * A custom {@link Presentation} that hosts a View and reparents a given SurfaceControl to its
 * root on each draw.
 */
public final class SurfaceControlPresentation extends Presentation {
  /**
   * Layer placed under this window on each draw; this class never releases it.
   */
  private final SurfaceControl surfaceControl;
  private final Scale scale;
  /**
   * Set in onCreate; onStart and onStop do nothing while it is null.
   */
  private View layout;
  /**
   * Held so that onStop can remove the exact instance onStart added.
   */
  private ViewTreeObserver.OnDrawListener drawListener;

  public SurfaceControlPresentation(
      Context context,
      Display display,
      SurfaceControl surfaceControl,
      Scale scale) {
    super(context, display);
    this.surfaceControl = surfaceControl;
    this.scale = scale;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // One params object makes both the layout and its child fill their parent.
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    RelativeLayout relativeLayout = new RelativeLayout(getContext());
    relativeLayout.setLayoutParams(params);

    // Content view for the surface.
    var view = new View(getContext());
    view.setId(View.generateViewId());
    view.setLayoutParams(params);
    relativeLayout.addView(view);
    layout = relativeLayout;

    setContentView(relativeLayout);
  }

  @Override
  protected final void onStart() {
    super.onStart();
    if (layout != null) {
      drawListener =
          () -> {
            // Null until the layout is attached to a window; in that case this draw is skipped and
            // the next draw retries.
            AttachedSurfaceControl rootSurfaceControl = layout.getRootSurfaceControl();
            if (rootSurfaceControl == null) {
              Log.e(
                  "SurfaceControlPreso",
                  "AttachedSurfaceControl is null because the view is not attached to a window.");
              return;
            }
            // Exceptions are logged so that a failed reparent does not escape the draw pass.
            try {
              // Reparent.
              try (SurfaceControl.Transaction transaction =
                  rootSurfaceControl.buildReparentTransaction(surfaceControl)) {
                if (transaction != null) {
                  // Scale applies to the reparented layer, so 0.5 and 0.5 shows it at half size on
                  // both axes.
                  transaction.setScale(surfaceControl, scale.x, scale.y);
                  transaction.apply();
                } else {
                  Log.e("SurfaceControlPreso", "Failed to build reparent transaction");
                }
              }
            } catch (RuntimeException e) {
              Log.e("SurfaceControlPreso", "Failed to reparent surface control", e);
            }
          };
      ViewTreeObserver viewTreeObserver = layout.getViewTreeObserver();
      NullChecks.checkNotNull(drawListener);
      viewTreeObserver.addOnDrawListener(drawListener);
    }
  }

  @Override
  protected final void onStop() {
    super.onStop();
    if (layout != null) {
      ViewTreeObserver viewTreeObserver = layout.getViewTreeObserver();
      NullChecks.checkNotNull(drawListener);
      viewTreeObserver.removeOnDrawListener(drawListener);
      drawListener = null;
    }
  }
}
