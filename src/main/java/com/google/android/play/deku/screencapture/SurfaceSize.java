/*
 * Immutable pair of a capture surface's width and height, read within the package.
 */
package com.google.android.play.deku.screencapture;

/** Width and height of a capture surface. */
final class SurfaceSize {
  final int width;
  final int height;

  SurfaceSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
