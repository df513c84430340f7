/*
 * Exercises the capture manager under Robolectric. Each capture session, keyed by its id, gets a
 * presentation on a virtual display of the surface's size that shows the root view scaled to fit.
 * The tests drive setRootView, startCapture and stopCapture with Bundles built by session(), then
 * idle the main looper and inspect the newest dialog and the manager's private fields by
 * reflection. All open sessions share one parent surface control, which is released with the last
 * session. Changing the root rebuilds open sessions with a new scale, and a system property makes
 * that rebuild wait until a detached root is attached.
 */
package com.google.android.play.deku.screencapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureManagerTest {
  /**
   * Set only by the detached-view test; clearFlag removes it after every test so later tests run
   * with it unset.
   */
  private static final String FLAG = "enableScreenCaptureDetachedViewFix";
  private Activity activity;
  private View decorView;
  private ScreenCaptureManager manager;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    decorView = activity.getWindow().getDecorView();
    manager = new ScreenCaptureManager(activity);
  }

  @After
  public void clearFlag() {
    System.clearProperty(FLAG);
  }

  /**
   * Always holds the session id. Only a positive width adds a real ImageReader surface and its
   * size, so width 0 gives an id-only Bundle, which serves for stops and the no-surface case.
   */
  private Bundle session(long id, int width, int height) {
    Bundle bundle = new Bundle();
    bundle.putLong("deku_capture_session_id", id);
    if (width > 0) {
      ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
      bundle.putParcelable("deku_capture_surface", reader.getSurface());
      bundle.putInt("deku_capture_surface_width", width);
      bundle.putInt("deku_capture_surface_height", height);
    }
    return bundle;
  }

  /**
   * getDeclaredField looks only at the owner's own class, not its superclasses, so the name must
   * be declared there.
   */
  private static Object field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  private static SurfaceControlPresentation latestPresentation() {
    // Idling first lets posted show and dismiss work run before the newest dialog is read; any
    // other dialog type gives null.
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog instanceof SurfaceControlPresentation ? (SurfaceControlPresentation) dialog : null;
  }

  private static Scale scaleOf(SurfaceControlPresentation presentation) throws Exception {
    return (Scale) field(presentation, "scale");
  }

  /**
   * Adds a child of exact size to the content frame and idles so layout gives it that size before
   * it is used.
   */
  private View childOfSize(int width, int height) {
    View child = new View(activity);
    ((ViewGroup) activity.findViewById(android.R.id.content))
        .addView(child, new FrameLayout.LayoutParams(width, height));
    shadowOf(Looper.getMainLooper()).idle();
    return child;
  }

  @Test
  public void startCapture_showsScaledMirrorOnVirtualDisplayOfSurfaceSize() throws Exception {
    manager.setRootView(decorView);
    // Worked case: a surface half as wide and a quarter as tall as the decor view gives a 0.5 by
    // 0.25 scale, while the display takes the surface's own size.
    int width = decorView.getWidth() / 2;
    int height = decorView.getHeight() / 4;
    manager.startCapture(session(7, width, height));

    SurfaceControlPresentation presentation = latestPresentation();
    assertNotNull(presentation);
    assertTrue(presentation.isShowing());
    Display display = presentation.getDisplay();
    // The display name is built from session id 7.
    assertEquals("ScreenCapture_7", display.getName());
    Point size = new Point();
    display.getRealSize(size);
    assertEquals(new Point(width, height), size);
    Scale scale = scaleOf(presentation);
    assertEquals((float) width / decorView.getWidth(), scale.x, 0.001f);
    assertEquals((float) height / decorView.getHeight(), scale.y, 0.001f);
    assertNotNull(field(manager, "surfaceControl"));

    // Each draw tries the reparent. Robolectric's mirror has no native layer, so it is logged.
    presentation.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
    assertFalse(ShadowLog.getLogsForTag("SurfaceControlPreso").isEmpty());
  }

  @Test
  public void stopCapture_releasesSessionAndParentWithTheLast() throws Exception {
    manager.setRootView(decorView);
    // Both sessions hang under the one parent surface control.
    manager.startCapture(session(1, 100, 100));
    SurfaceControlPresentation first = latestPresentation();
    manager.startCapture(session(2, 100, 100));
    SurfaceControlPresentation second = latestPresentation();

    manager.stopCapture(session(1, 0, 0));
    shadowOf(Looper.getMainLooper()).idle();
    // Stopping session 1 dismisses only its presentation, and the parent stays because session 2
    // is still open.
    assertFalse(first.isShowing());
    assertTrue(second.isShowing());
    assertNotNull(field(manager, "surfaceControl"));

    manager.stopCapture(session(2, 0, 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(second.isShowing());
    // The last stop also drops the parent.
    assertNull(field(manager, "surfaceControl"));
  }

  @Test
  public void setRootView_movesOpenSessionsWithNewScale() throws Exception {
    manager.setRootView(decorView);
    manager.startCapture(session(3, 100, 100));
    SurfaceControlPresentation before = latestPresentation();

    // The new 200×400 root against the 100×100 surface gives a scale of 100/200 = 0.5 and 100/400
    // = 0.25. The session is rebuilt as a new presentation and the old one is dismissed.
    manager.setRootView(childOfSize(200, 400));

    SurfaceControlPresentation after = latestPresentation();
    assertNotSame(before, after);
    assertFalse(before.isShowing());
    assertTrue(after.isShowing());
    assertEquals(0.5f, scaleOf(after).x, 0.001f);
    assertEquals(0.25f, scaleOf(after).y, 0.001f);
  }

  @Test
  public void detachedViewFix_waitsForAttachAndReleasesParentOnClear() throws Exception {
    System.setProperty(FLAG, "true");
    manager.setRootView(decorView);
    manager.startCapture(session(4, 100, 100));
    SurfaceControlPresentation before = latestPresentation();

    View detached = new View(activity);
    manager.setRootView(detached);
    // With the property on, a root that is not attached moves nothing yet: the old presentation is
    // still the newest and still showing.
    assertSame(before, latestPresentation());
    assertTrue(before.isShowing());

    ((ViewGroup) activity.findViewById(android.R.id.content))
        .addView(detached, new FrameLayout.LayoutParams(400, 200));
    // Attaching the view and idling lets the deferred move run, which yields a new presentation.
    shadowOf(Looper.getMainLooper()).idle();
    SurfaceControlPresentation after = latestPresentation();
    assertNotSame(before, after);
    assertTrue(after.isShowing());

    // A null root releases the parent surface control at once.
    manager.setRootView(null);
    assertNull(field(manager, "surfaceControl"));
  }

  @Test
  public void startCapture_checkedPaths() throws Exception {
    // No surface: nothing is shown.
    manager.setRootView(decorView);
    manager.startCapture(session(5, 0, 0));
    // Without a surface, no presentation is created at all.
    assertNull(latestPresentation());

    // A repeated id keeps the first session's presentation.
    manager.startCapture(session(6, 100, 100));
    SurfaceControlPresentation first = latestPresentation();
    manager.startCapture(session(6, 100, 100));
    // A second start with id 6 is ignored, so no new dialog appears.
    assertSame(first, latestPresentation());

    // Stopping an unknown id leaves the open session alone.
    manager.stopCapture(session(99, 0, 0));
    assertTrue(first.isShowing());
    // The unknown id leaves the parent surface control in place as well.
    assertNotNull(field(manager, "surfaceControl"));

    // A root view without a size throws, and the display made for it is released.
    ScreenCaptureManager other = new ScreenCaptureManager(activity);
    other.setRootView(childOfSize(0, 0));
    DisplayManager displays = activity.getSystemService(DisplayManager.class);
    // Counted before the failing call, so a virtual display left behind would show up as one
    // extra.
    int count = displays.getDisplays().length;
    assertThrows(IllegalArgumentException.class, () -> other.startCapture(session(8, 100, 100)));
    assertEquals(count, displays.getDisplays().length);
  }
}
