/*
 * Returning true from onDown claims the gesture, so the view keeps receiving its later events and
 * the detector can see a double tap.
 */
package core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velnelin.analogclockwithvoicereminder_7.ServiceTopmost;

/**
 * The gestures of the floating clock's window: it takes every touch, so that its taps
 * reach the double-tap listener.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
	public final ServiceTopmost service;

	public GestureListener(ServiceTopmost service) {
		this.service = service;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
}
