/*
 * Tests the screensaver and the GL wallpaper service under Robolectric. Each one is attached by
 * hand the way the system would do it, then the tests check what is drawn and whether a tick
 * runnable is posted. Native graphics mode gives real bitmap pixels. The SurfaceShadow shared with
 * WidgetsTest holds the surface bitmap that the tests read back and a frame count.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.android.internal.policy.PhoneWindow;

import core.ClockWallpaperEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The screensaver DreamServiceMy and the second live wallpaper WallpaperServiceGL. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetsTest.SurfaceShadow.class)
public class DreamAndWallpaperGLTest {
	@Before
	public void setUp() {
		// These are static fields, so each test starts with a fresh 300 by 400 surface and a frame
		// count of zero.
		WidgetsTest.SurfaceShadow.surface = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		WidgetsTest.SurfaceShadow.frames = 0;
	}

	DreamServiceMy dream() {
		// A built service has no window, so dream() makes one and attaches it itself.
		DreamServiceMy dream = Robolectric.buildService(DreamServiceMy.class).create().get();
		// The window that Android gives a dream when it attaches it, bright by default
		PhoneWindow window = new PhoneWindow(dream);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager windowManager = (WindowManager) dream.getSystemService(Context.WINDOW_SERVICE);
		window.setWindowManager(windowManager, null, null);
		windowManager.addView(window.getDecorView(), window.getAttributes());
		// DreamService's own private window field is set by reflection, then onAttachedToWindow
		// runs with that window in place.
		ReflectionHelpers.setField(dream, "mWindow", window);
		dream.onAttachedToWindow();
		return dream;
	}

	@Test
	public void theDreamShowsTheBlackThemesDarkClockFullScreenTickingUntilItStops() {
		DreamServiceMy dream = dream();
		// The window was given FLAG_KEEP_SCREEN_ON, yet by default the dream reports a dim screen.
		assertTrue(dream.isFullscreen());
		assertFalse(dream.isScreenBright());
		assertEquals(0xFF404040, dream.clock.clock.handsColor);
		assertEquals(0xFF404040, dream.clock.clock.textColor);
		dream.onDreamingStarted();
		// Running the main looper's pending work lets the first tick be posted before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dream.handler.hasCallbacks(dream.clockUpdater));
		dream.onDreamingStopped();
		// Stopping must remove the pending tick, or the clock would keep redrawing after the dream
		// ends.
		assertFalse(dream.handler.hasCallbacks(dream.clockUpdater));

		// The preference is read when the dream attaches, so only the fresh dream built on the
		// next line shows it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("ss_high_brightness", true).apply();
		assertTrue(dream().isScreenBright());
	}

	@Test
	public void theSecondWallpaperDrawsTheClockLikeTheFirst() {
		WallpaperServiceGL service = Robolectric.buildService(WallpaperServiceGL.class).create().get();
		ClockWallpaperEngine engine = (ClockWallpaperEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// This is the framework engine's own visibility field, set so that the engine and the
		// visibility callback agree.
		ReflectionHelpers.setField(engine, "mReportedVisible", true);
		engine.onVisibilityChanged(true);
		// Becoming visible draws exactly one frame, and its corner pixel is the clock's background
		// colour.
		assertEquals(1, WidgetsTest.SurfaceShadow.frames);
		assertEquals(engine.clock.backgroundColor, WidgetsTest.SurfaceShadow.surface.getPixel(1, 1));
		// Visibility also starts the engine's tick on its handler.
		assertTrue(engine.handler.hasCallbacks(engine.tickRunnable));
	}
}
