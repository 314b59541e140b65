/*
 * Reads both speech keys at each double tap, so a changed setting applies at once. Returning true
 * marks the double tap as handled; the other two callbacks do nothing and return false.
 */
package core;

import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velnelin.analogclockwithvoicereminder_7.ServiceTopmost;

import clock.speech.SpeechHelper;

/**
 * A double tap on the floating clock speaks the time when the tap speech setting is on.
 */
public class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
	public final ServiceTopmost service;

	public DoubleTapListener(ServiceTopmost service) {
		this.service = service;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		SharedPreferences prefs = PrefUtils.getPreferences(service);
		if (prefs.getBoolean("tts_double_tap", false))
			SpeechHelper.speak(service, "", prefs.getBoolean("tts_vibrate", false));
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
