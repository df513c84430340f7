/*
 * Immutable pair of per-axis scale factors, read within the package.
 */
package com.google.android.play.deku.screencapture;

/** Scale applied to a mirrored surface on each axis. */
public final class Scale {
  final float x;
  final float y;

  public Scale(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
