/*
 * Attach listener that hands a newly attached view to the ScreenCaptureManager as its root view.
 */
package com.google.android.play.deku.screencapture;

import android.view.View;

/**
 * Moves the open sessions to the root view once it is attached to a window. The move is posted, so
 * it runs after the view's first layout gives it a size.
 */
final class RootViewAttachListener implements View.OnAttachStateChangeListener {
  private final ScreenCaptureManager manager;

  RootViewAttachListener(ScreenCaptureManager manager) {
    this.manager = manager;
  }

  @Override
  public void onViewAttachedToWindow(View view) {
    // Each attach posts its own move, so a view attached again later is handed to the manager
    // again.
    view.post(() -> manager.setRootView(view));
  }

  @Override
  public void onViewDetachedFromWindow(View view) {}
}
