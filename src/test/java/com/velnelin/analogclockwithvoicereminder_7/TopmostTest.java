/*
 * Robolectric tests of ServiceTopmost, the floating clock, and its settings screen SetTopmost. The
 * overlay permission is faked through ShadowSettings, and the service is created with
 * buildService. Its window manager, layoutParams and clockView are then read directly. The service
 * state and the preferences outlive a single test, so setUp resets ServiceTopmost.isRunning,
 * allows overlays and marks the help as shown. The tests use a 100-pixel window so positions can
 * be worked out by hand.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating clock, ServiceTopmost, and its settings screen SetTopmost. */
@RunWith(RobolectricTestRunner.class)
public class TopmostTest {
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Overlays are allowed by default; the first test denies them to reach the refused path.
		ShadowSettings.setCanDrawOverlays(true);
		// The services of other tests are left running.
		ServiceTopmost.isRunning = false;
		// Seen once, the help stays away.
		prefs.edit().putBoolean("topmost_help_shown", true).apply();
	}

	static void touch(ServiceTopmost service, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Coordinates go straight into the event, so the drag arithmetic below works on these
		// numbers.
		service.clockView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void theSwitchStartsTheClockWhenOverlaysAreAllowedAndTurnsBackOffWhenNot() {
		SetTopmost set = Robolectric.buildActivity(SetTopmost.class).setup().get();
		// The size bar is disabled while the clock is off.
		assertFalse(set.sizeSeekBar.isEnabled());
		ShadowSettings.setCanDrawOverlays(false);
		// With overlays denied, checking the switch is undone at once, topmost_on is stored false
		// and no service starts.
		set.enableSwitch.setChecked(true);
		assertFalse(set.enableSwitch.isChecked());
		assertFalse(prefs.getBoolean("topmost_on", true));
		assertNull(shadowOf(app).getNextStartedService());

		ShadowSettings.setCanDrawOverlays(true);
		set.enableSwitch.setChecked(true);
		assertTrue(prefs.getBoolean("topmost_on", false));
		assertTrue(set.sizeSeekBar.isEnabled());
		assertEquals(ServiceTopmost.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		set.enableSwitch.setChecked(false);
		assertEquals(ServiceTopmost.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void theWindowOpensAtTheRightEdgeAndADragMovesItWithinTheScreen() {
		prefs.edit().putInt("topmost_size", 100).apply();
		// A "topmost_size" of 100 sets the window width, and a first start places it at the right
		// edge: x = screenWidth - 100, y = 0.
		ServiceController<ServiceTopmost> controller = Robolectric.buildService(ServiceTopmost.class, new Intent()).create();
		ServiceTopmost service = controller.get();
		assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, service.getForegroundServiceType());
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().contains(service.overlayLayout));
		assertEquals(100, service.layoutParams.width);
		assertEquals(service.screenWidth - 100, service.layoutParams.x);
		assertEquals(0, service.layoutParams.y);

		// Down 10 pixels inside the window's left and top edges, then moving to (50, 60), puts the
		// window at 50 - 10 = 40 and 60 - 10 = 50, so the grab offset is kept.
		touch(service, MotionEvent.ACTION_DOWN, service.layoutParams.x + 10, 10);
		touch(service, MotionEvent.ACTION_MOVE, 50, 60);
		assertEquals(40, service.layoutParams.x);
		assertEquals(50, service.layoutParams.y);
		// A move far off screen clamps x to 0 and y to screenHeight - 100, keeping the 100-pixel
		// window fully on screen.
		touch(service, MotionEvent.ACTION_MOVE, -500, 99999);
		assertEquals(0, service.layoutParams.x);
		assertEquals(service.screenHeight - 100, service.layoutParams.y);
		touch(service, MotionEvent.ACTION_UP, -500, 99999);
		// After ACTION_UP the clamped position is found under topmost_x and topmost_y.
		assertEquals(0, prefs.getInt("topmost_x", -1));
		assertEquals(service.screenHeight - 100, prefs.getInt("topmost_y", -1));

		// Destroying the service removes the overlay, and a new service reopens at the stored
		// position rather than at the right edge.
		controller.destroy();
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().contains(service.overlayLayout));
		service = Robolectric.buildService(ServiceTopmost.class, new Intent()).create().get();
		assertEquals(0, service.layoutParams.x);
		assertEquals(service.screenHeight - 100, service.layoutParams.y);
	}

	@Test
	public void theBarsChangeTheOpenWindow() {
		// With topmost_on true, the settings screen is expected to apply its bars to the running
		// service's window.
		prefs.edit().putBoolean("topmost_on", true).apply();
		ServiceTopmost service = Robolectric.buildService(ServiceTopmost.class, new Intent()).create().get();
		SetTopmost set = Robolectric.buildActivity(SetTopmost.class).setup().get();
		// The stored setup starts the size bar at 16; progress 52 stores size 100 and applies it
		// to the open window's width.
		assertEquals(16, set.sizeSeekBar.getProgress());
		set.sizeSeekBar.setProgress(52);
		assertEquals(100, prefs.getInt("topmost_size", -1));
		assertEquals(100, service.layoutParams.width);
		set.alphaSeekBar.setProgress(200);
		// The alpha bar's progress is passed unchanged to the clock's backCircleAlpha.
		assertEquals(200, service.clockView.clock.backCircleAlpha);
	}
}
