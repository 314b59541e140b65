/*
 * One tick chain on the handler drives all drawing. scheduleTick removes the pending tick and,
 * only while visible, draws a frame and posts the next tick. forceRedraw clears lastMinute so
 * drawFrame repaints even without a second hand. Preference, surface and visibility changes all go
 * through forceRedraw, and touches go to ReminderLauncher.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.reminder.launch.ReminderLauncher;
import clock.core.ClockSettings;
import clock.core.DialRenderer;

import java.util.Calendar;

/**
 * The live wallpaper's engine, which both wallpaper services create: it draws the clock on its
 * surface each second while visible (each minute without a second hand).
 */
public class ClockWallpaperEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

	public final WallpaperService service;

	public ClockWallpaperEngine(WallpaperService service) {
		// Engine is an inner class of WallpaperService, so its outer instance is supplied this
		// way.
		service.super();
		this.service = service;
	}

	public Context getApplicationContext() {
		return service.getApplicationContext();
	}


	/**
	 * Bound to the looper of the thread that creates the engine.
	 */
	public final Handler handler = new Handler();
	
	/**
	 * drawFrame compares its lastMinute with the current minute to decide whether to draw.
	 */
	public ClockSettings clock = new ClockSettings();

	public final Runnable tickRunnable = new Runnable() {

		public void run() {
			// Each tick redraws and posts the next tick, so the chain stops once the wallpaper
			// is hidden.
			scheduleTick();
		}
	};


	public final void drawFrame() {
		
		Calendar currentTime = Calendar.getInstance();
		
		// Update when the second hand is shown or the minute has changed
		boolean needUpdate =  clock.showSecondHand || (currentTime.get(Calendar.MINUTE) != clock.lastMinute);
		// When false, the surface is never locked, so the last frame stays shown.
		if (needUpdate) {

			SurfaceHolder holder = getSurfaceHolder();
			// lockCanvas can return null while the surface is not ready; then nothing is drawn
			// this tick.
			Canvas c = holder.lockCanvas();

			if (c != null) {

				// Make sure we have valid clock sizes
				if (c.getWidth() > 0 && c.getHeight() > 0) {
					// The face is sized to the canvas on every frame, so a rotation needs no
					// separate step.
					clock.resizeFace(c.getWidth(), c.getHeight());

					DialRenderer.drawClock(c, clock, getApplicationContext());
				}
				// The canvas was locked, so it is always posted back, even when drawing was
				// skipped for a zero size.
				try {
					
					holder.unlockCanvasAndPost(c);
					
				} catch (IllegalArgumentException ex) {
					// Ignore failures to post the canvas
				}
			}
		}
	}

	/**
	 * Timer 
	 */
	public final synchronized void scheduleTick() {
		// Remove event from the queue
		handler.removeCallbacks(tickRunnable);

		// Redraw and post event if the wallpaper is visible
		if (isVisible()) {
			
			// The delay is computed after drawing, so draw time does not push ticks past the whole
			// second.
			drawFrame();
			
			// Schedule for the start of the next second
			Calendar currentTime = Calendar.getInstance();
			// Delay until the next whole second. At 340 ms past the second, the next tick
			// comes 660 ms later.
			int milisecondsLeft = currentTime.get(Calendar.MILLISECOND);
			handler.postDelayed(tickRunnable, 1000 - milisecondsLeft);
		}
	}

	/** Force a redraw during the next time tick */
	public final void forceRedraw() {
		// Setting to a non-existing minute forces a redraw
		clock.lastMinute = -1;
		scheduleTick();
	}

	/**
	 * Callbacks
	 */
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		// Without this, onTouchEvent is never called.
		setTouchEventsEnabled(true);
		
		// Load settings for the first time
		onSharedPreferenceChanged(
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()), 
				"");
		
		// Listening for clock settings change
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Stays registered until onDestroy unregisters it.
		settings.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy() {
		
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Unregistered before super.onDestroy so no change reaches a destroyed engine.
		settings.unregisterOnSharedPreferenceChangeListener(this);

		// Remove pending callbacks
		scheduleTick();

		super.onDestroy();
	}

	/**
	 * Redraw on preference changes.
	 */
	public void onSharedPreferenceChanged(SharedPreferences settings, String key) {
		
		// Every key reloads all settings, not only the changed one.
		clock.loadPreferences(settings);
		forceRedraw();
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		super.onSurfaceChanged(surfaceHolder, format, width, height);
		// A new surface size needs a full repaint; drawFrame resizes the face to it.
		forceRedraw();
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Each touch gesture counts once; a second one soon after is a double tap.
                ReminderLauncher.launch(getApplicationContext());
            }
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// When visible, this restarts the tick chain. When hidden, scheduleTick only removes
		// the pending tick.
		forceRedraw();
	}
}
