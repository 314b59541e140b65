/*
 * Robolectric tests of the home-screen widgets, the live wallpaper and the full-screen clock,
 * driven through the shadow AppWidgetManager, the service and activity builders, and the main
 * looper. SurfaceShadow replaces the wallpaper's surface holder with one shared bitmap and a frame
 * counter. setUp resets that bitmap and counter together with WidgetRenderer's static widget list
 * and minute, so every test starts from the same empty state. Ticking is checked through each
 * component's handler and tickRunnable, with idle() running only tasks already due and idleFor
 * moving the clock on. Speech is counted through the shadow of SpeechHelper.tts, whose spoken-text
 * list keeps growing within a test.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AnalogClock;
import android.widget.ImageView;

import clock.core.WidgetRenderer;
import clock.speech.SpeechHelper;
import core.ClockWallpaperEngine;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** The widgets, the live wallpaper and the full-screen clock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetsTest.SurfaceShadow.class)
public class WidgetsTest {
	/** The wallpaper's surface: a 300 x 400 bitmap that counts the frames posted to it. */
	@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
	public static class SurfaceShadow {
		/**
		 * Static so the test can read it without reaching the shadow instance; each lockCanvas
		 * wraps a new Canvas around this one bitmap, so what the engine drew stays readable with
		 * getPixel after the post.
		 */
		public static Bitmap surface;
		public static int frames;

		@Implementation
		protected Canvas lockCanvas() {
			return new Canvas(surface);
		}

		@Implementation
		protected void unlockCanvasAndPost(Canvas canvas) {
			// Counts the post only and copies nothing, since the drawing already landed in surface
			// through the Canvas that lockCanvas handed out.
			frames++;
		}
	}

	Application app;
	SharedPreferences prefs;
	ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// These are statics that outlive a single test, so each test starts from no widget states
		// and an unset minute.
		WidgetRenderer.widgetStates.clear();
		WidgetRenderer.resetMinute();
		// A fresh bitmap per test, so pixels drawn by an earlier wallpaper test can't satisfy a
		// colour check here.
		SurfaceShadow.surface = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		SurfaceShadow.frames = 0;
		// Set so the speaking paths run and their texts can be counted through the shadow of
		// SpeechHelper.tts.
		SpeechHelper.ttsReady = true;
	}

	/**
	 * Runs only the main-looper tasks already due, without moving the clock; tests call idleFor
	 * instead where a later tick must run.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the bitmap last pushed to the widget's R.id.dial ImageView through the shadow's
	 * inflated view; it fails with a ClassCastException if that drawable is not a BitmapDrawable.
	 */
	Bitmap dial(int id) {
		return ((BitmapDrawable) ((ImageView) widgets.getViewFor(id).findViewById(R.id.dial)).getDrawable()).getBitmap();
	}

	@Test
	public void theExtendedWidgetTicksInAForegroundService() {
		// Creating the widget makes the provider start TimeService, but Robolectric only records a
		// started service, so the test builds the service itself from that very start intent.
		int id = widgets.createWidget(AppWidgetProviderExtended.class, R.layout.widget_extended);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(TimeService.class.getName(), start.getComponent().getClassName());
		TimeService service = Robolectric.buildService(TimeService.class, start).create().get();
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		// Lets the first tick run so the dial has been pushed before it is read; at Robolectric's
		// default mdpi density 256 dp is 256 px, and keeping it odd gives 255.
		idle();
		// Without options the widget is 256 dp, kept odd.
		assertEquals(255, dial(id).getWidth());
		// This is the new widget's state, because setUp emptied the list; the same object is
		// checked again after the resize and after onDisabled.
		WidgetRenderer.WidgetState state = WidgetRenderer.widgetStates.get(0);
		// The second hand is drawn over the dial.
		assertFalse(state.dialBitmap.sameAs(state.bufferBitmap));

		Bundle options = new Bundle();
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 300);
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 180);
		AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, options);
		// A maximum of 300 by 180 gives a dial on the smaller side, 180, kept odd as 179; a second
		// is let pass so the redraw at the new size has run before the buffer is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(179, state.bufferBitmap.getWidth());

		// Screen off stops the ticks, screen on restarts them, a time change redraws.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertFalse(service.handler.hasCallbacks(service.tickRunnable));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertTrue(service.handler.hasCallbacks(service.tickRunnable));
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		idle();
		// -1 is a minute that no clock reading gives, so the next comparison with the current
		// minute is bound to differ.
		assertEquals(-1, WidgetRenderer.settings.lastMinute);

		// Removing the last one stops the service and frees the bitmaps.
		new AppWidgetProviderExtended().onDisabled(app);
		// onDisabled is called directly, as the platform does when the last instance is removed;
		// getNextStoppedService shows that it stopped TimeService.
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// state is the object read before the removal, so its null dialBitmap shows that the
		// bitmaps are released on the state itself, not just dropped from the list.
		assertTrue(state.dialBitmap == null && WidgetRenderer.widgetStates.isEmpty());
	}

	@Test
	public void withoutTheSecondHandTheDialIsPushedOncePerMinute() {
		// apply() updates the in-memory preferences at once, so the renderer sees the setting on
		// its next call.
		prefs.edit().putBoolean("show_second_hand_widget", false).apply();
		int id = widgets.createWidget(AppWidgetProviderExtended.class, R.layout.widget_extended);
		// updateWidgets is called directly instead of waiting for a tick, so no service has to be
		// built.
		WidgetRenderer.updateWidgets(app);
		Bitmap pushed = dial(id);
		// Without a second hand, no buffer bitmap is allocated for drawing over the dial.
		assertNull(WidgetRenderer.widgetStates.get(0).bufferBitmap);
		WidgetRenderer.updateWidgets(app);
		// == compares identity: the second update within the same minute pushes the very same
		// Bitmap rather than a newly drawn one.
		assertTrue(pushed == dial(id));
	}

	@Test
	public void aTapOpensTheChosenScreenAndSpeaks() {
		Intent tap = new Intent("tap_on_widget");
		// Action 1 opens Main and action 2 the alarm list; tts_double_tap also makes a widget tap
		// speak.
		prefs.edit().putInt("widget_action", 1).putBoolean("tts_double_tap", true).apply();
		// The tap intent goes straight to onReceive, so no broadcast or widget instance is needed.
		new AppWidgetProviderExtended().onReceive(app, tap);
		assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, shadowOf(SpeechHelper.tts).getSpokenTextList().size());
		prefs.edit().putInt("widget_action", 2).putBoolean("tts_double_tap", false).apply();
		new AppWidgetProviderExtended().onReceive(app, tap);
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
		// The spoken list still holds the first text, so a count that stays at 1 means the second
		// tap, with tts_double_tap off, said nothing.
		assertEquals(1, shadowOf(SpeechHelper.tts).getSpokenTextList().size());
	}

	@Test
	public void theStandardWidgetsShowTheirClockAndTapLikeTheExtendedOne() {
		int[] layouts = { R.layout.widget_standard_white, R.layout.widget_standard_black };
		Class<?>[] providers = { AppWidgetProviderStandardWhite.class, AppWidgetProviderStandardBlack.class };
		for (int i = 0; i < 2; i++) {
			@SuppressWarnings("unchecked")
			int id = widgets.createWidget((Class<? extends android.appwidget.AppWidgetProvider>) providers[i], layouts[i]);
			// For these layouts the shadow's view is the AnalogClock itself, not a container
			// around it.
			View clock = widgets.getViewFor(id);
			assertTrue(clock instanceof AnalogClock);
			// At the widget's smallest size (110 dp) the round dial fills the clock, in its own colour.
			clock.measure(View.MeasureSpec.makeMeasureSpec(110, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(110, View.MeasureSpec.EXACTLY));
			// At the default mdpi density 110 dp is 110 px, so the view is laid out at the
			// widget's smallest size.
			clock.layout(0, 0, 110, 110);
			Bitmap face = Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888);
			clock.draw(new Canvas(face));
			int dialColour = i == 0 ? 0xFFF5F5F5 : 0xFF202020, seen = 0;
			// Each point lies 47 px from the centre (55, 55), inside the 55 px radius; only three
			// of the four must match, so a hand lying over one of them doesn't fail the check.
			for (int[] p : new int[][] { { 55, 8 }, { 55, 102 }, { 8, 55 }, { 102, 55 } }) {
				seen += face.getPixel(p[0], p[1]) == dialColour ? 1 : 0;
			}
			assertTrue(seen >= 3);
			// The corner (2, 2) is about 75 px from the centre, outside the round dial, so it
			// stays transparent (0).
			assertEquals(0, face.getPixel(2, 2));
			clock.performClick();
			// The click sends a broadcast that the shadow application records; the last one
			// recorded is the tap just made.
			Intent tap = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
			assertEquals("tap_on_widget", tap.getAction());
			// Both standard widgets address their taps to AppWidgetProviderExtended, so they share
			// its tap handling.
			assertEquals(AppWidgetProviderExtended.class.getName(), tap.getComponent().getClassName());
		}
	}

	@Test
	public void theLiveWallpaperDrawsEachSecondWhileVisible() {
		WallpaperServiceMy service = Robolectric.buildService(WallpaperServiceMy.class).create().get();
		ClockWallpaperEngine engine = (ClockWallpaperEngine) service.onCreateEngine();
		// onCreate alone draws nothing: frames stays at 0 until the engine is shown.
		engine.onCreate(engine.getSurfaceHolder());
		assertEquals(0, SurfaceShadow.frames);
		// Engine.isVisible() reads mReportedVisible, which nothing sets in a test, so it is set by
		// reflection before the change is reported.
		ReflectionHelpers.setField(engine, "mReportedVisible", true);
		engine.onVisibilityChanged(true);
		assertEquals(1, SurfaceShadow.frames);
		// Pixel (1, 1) sits in the corner, where only the background is drawn.
		assertEquals(engine.clock.backgroundColor, SurfaceShadow.surface.getPixel(1, 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With the second hand on, a second of ticks posts more frames.
		assertTrue(SurfaceShadow.frames > 1);

		// Without a second hand only a new minute or a change draws.
		prefs.edit().putBoolean("show_second_hand", false).putInt("color_back", 0xFF00FF00).apply();
		// The green pixel is read without idling the looper, so the engine already redrew when the
		// preference changed.
		int frames = SurfaceShadow.frames;
		assertEquals(0xFF00FF00, SurfaceShadow.surface.getPixel(1, 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// At most one more frame in a second, allowing for a minute that turns over during it.
		assertTrue(SurfaceShadow.frames <= frames + 1);
		// A surface change draws at once, even with no new minute.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 300, 400);
		assertTrue(SurfaceShadow.frames > frames);

		// Hidden, it stops.
		ReflectionHelpers.setField(engine, "mReportedVisible", false);
		engine.onVisibilityChanged(false);
		assertFalse(engine.handler.hasCallbacks(engine.tickRunnable));
	}

	@Test
	public void aDoubleTapOnTheWallpaperSpeaksTheTime() {
		WallpaperServiceMy service = Robolectric.buildService(WallpaperServiceMy.class).create().get();
		ClockWallpaperEngine engine = (ClockWallpaperEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// The flag is clear, so the engine has touch events on; WallpaperService sets
		// FLAG_NOT_TOUCHABLE in mWindowFlags while they are off.
		assertEquals(0, (int) ReflectionHelpers.getField(engine, "mWindowFlags") & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		long now = SystemClock.uptimeMillis();
		// The same ACTION_DOWN with fixed times is sent every time, so the pairing of taps can
		// only be timed by the clock that idleFor moves, not by the event's own times.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
		engine.onTouchEvent(down);
		// Two taps while tts_double_tap is unset speak nothing.
		engine.onTouchEvent(down);
		assertTrue(shadowOf(SpeechHelper.tts).getSpokenTextList().isEmpty());
		prefs.edit().putBoolean("tts_double_tap", true).apply();
		engine.onTouchEvent(down);
		// Two seconds between taps is too long for them to pair as a double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		engine.onTouchEvent(down);
		assertTrue(shadowOf(SpeechHelper.tts).getSpokenTextList().isEmpty());
		// This tap follows the previous one with no time between, so the pair speaks exactly once.
		engine.onTouchEvent(down);
		assertEquals(1, shadowOf(SpeechHelper.tts).getSpokenTextList().size());
	}

	@Test
	public void theFullScreenClockTicksAndKeepsTheScreenOnWhenSet() {
		// dx is read into the clock's horizontal offset when the activity is set up.
		prefs.edit().putInt("dx", 50).apply();
		AppFullScreen screen = Robolectric.buildActivity(AppFullScreen.class).setup().get();
		assertEquals(50, screen.viewClock.clock.offsetX);
		assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// setup() has run the activity through resume, so the tick is already posted.
		assertTrue(screen.handler.hasCallbacks(screen.tickRunnable));
		prefs.edit().putBoolean("keep_screen_on", true).apply();
		// A second activity is built after keep_screen_on is set, so the flag is checked on a
		// fresh set-up.
		screen = Robolectric.buildActivity(AppFullScreen.class).setup().get();
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}
}
