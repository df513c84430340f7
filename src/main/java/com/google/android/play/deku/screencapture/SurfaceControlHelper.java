/*
 * Gives access to hidden SurfaceControl calls through reflection. prepare() looks up the methods,
 * getRootSurfaceControl() fetches a copy of a view's window layer, mirror() makes a mirroring
 * layer of a layer, and release() frees either. prepare() must run first; until it succeeds the
 * getter returns null.
 */
package com.google.android.play.deku.screencapture;

import android.util.Log;
import android.view.SurfaceControl;
import android.view.View;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reaches the hidden platform calls that give a view's root SurfaceControl and mirror it. They are
 * looked up by reflection once, in prepare().
 */
final class SurfaceControlHelper {
  private static final String TAG = "SurfaceControlHelper";
  private Method getViewRootImpl;
  private Method getSurfaceControl;
  private Method mirrorSurface;
  private Constructor<SurfaceControl> copyConstructor;

  /** Looks up the hidden methods, once. */
  void prepare() {
    // mirrorSurface is looked up last, so it is non-null only when every lookup succeeded; after a
    // partial failure the next prepare() tries all of them again.
    if (mirrorSurface != null) {
      return;
    }
    try {
      getViewRootImpl = View.class.getMethod("getViewRootImpl");
      // getSurfaceControl is looked up on whatever type getViewRootImpl returns, so no hidden
      // class name is needed.
      getSurfaceControl = getViewRootImpl.getReturnType().getMethod("getSurfaceControl");
      copyConstructor = SurfaceControl.class.getConstructor(SurfaceControl.class, String.class);
      mirrorSurface = SurfaceControl.class.getMethod("mirrorSurface", SurfaceControl.class);
    } catch (ReflectiveOperationException e) {
      // A failure is only logged; callers see it as null results from getRootSurfaceControl.
      Log.e(TAG, "Hidden SurfaceControl methods are not available", e);
    }
  }

  /**
   * Returns a copy of the root SurfaceControl of the view's window, which the caller owns and
   * releases, or null when the view has no window surface.
   */
  SurfaceControl getRootSurfaceControl(View view) {
    // Null here means prepare() was not called or did not succeed.
    if (mirrorSurface == null) {
      return null;
    }
    try {
      Object viewRootImpl = getViewRootImpl.invoke(view);
      if (viewRootImpl == null) {
        return null;
      }
      SurfaceControl root = (SurfaceControl) getSurfaceControl.invoke(viewRootImpl);
      // A released or not yet created window layer counts as no surface.
      if (root == null || !root.isValid()) {
        return null;
      }
      // The copy is named with TAG, and the caller is the one to release it.
      return copyConstructor.newInstance(root, TAG);
    } catch (ReflectiveOperationException e) {
      Log.e(TAG, "Failed to get the root SurfaceControl", e);
      return null;
    }
  }

  /** Returns a new layer that mirrors the given one and its children. */
  SurfaceControl mirror(SurfaceControl surfaceControl) {
    try {
      // mirrorSurface is static, so it is invoked with a null receiver; an exception it throws
      // arrives wrapped in an InvocationTargetException, which the catch also covers.
      return (SurfaceControl) mirrorSurface.invoke(null, surfaceControl);
    } catch (ReflectiveOperationException e) {
      // Unlike the getter, a failure here throws rather than returning null.
      throw new IllegalStateException("Failed to mirror SurfaceControl", e);
    }
  }

  void release(SurfaceControl surfaceControl) {
    surfaceControl.release();
  }
}
