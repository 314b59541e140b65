/*
 * Keeps the last touch time in the static lastTouch to spot a double tap. When one is found and
 * the setting is on, it passes SpeechHelper an empty text, so only the time is said.
 */
package app.reminder.launch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ViewConfiguration;

import clock.speech.SpeechHelper;

/**
 * The live wallpaper's touch: a second touch within the double-tap time speaks the time when
 * tts_double_tap is on.
 */
public class ReminderLauncher {
	/**
	 * Starts below any reachable uptime, so the very first touch is never a double tap.
	 */
	public static long lastTouch = -ViewConfiguration.getDoubleTapTimeout() - 1;

	public static void launch(Context context) {
		long now = SystemClock.uptimeMillis();
		// With a 300 ms timeout, touches at 10000 and 10200 ms differ by 200, so the second touch
		// is a double tap.
		boolean doubleTap = now - lastTouch <= ViewConfiguration.getDoubleTapTimeout();
		// A third touch starts a new double tap.
		lastTouch = doubleTap ? -ViewConfiguration.getDoubleTapTimeout() - 1 : now;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (doubleTap && prefs.getBoolean("tts_double_tap", false))
			SpeechHelper.speak(context, "", prefs.getBoolean("tts_vibrate", false));
	}
}
