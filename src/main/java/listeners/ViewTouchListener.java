/*
 * Moves the ServiceTopmost overlay window by rewriting its layoutParams and calling
 * updateViewLayout on each drag step. The service holds the shared state: the finger-to-corner
 * offset set on down and read on every move.
 */
package listeners;

import android.view.MotionEvent;
import android.view.View;

import com.velnelin.analogclockwithvoicereminder_7.ServiceTopmost;

import core.PrefUtils;

/**
 * Dragging the floating clock moves its window within the screen; the position is
 * stored when the drag stops. Every touch also reaches the gesture detector.
 */
public class ViewTouchListener implements View.OnTouchListener {
	public final ServiceTopmost service;

	public ViewTouchListener(ServiceTopmost service) {
		this.service = service;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event goes to the detector first, whatever the action, so taps are still seen
		// during a drag.
		service.gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps the finger's place inside the window. For example, raw x 300 with window x 250
			// gives an offset of 50, so a move to 320 puts the window at 270 with no jump.
			service.touchOffsetX = (int) event.getRawX() - service.layoutParams.x;
			service.touchOffsetY = (int) event.getRawY() - service.layoutParams.y;
			break;
		case MotionEvent.ACTION_MOVE:
			service.layoutParams.x = (int) event.getRawX() - service.touchOffsetX;
			service.layoutParams.y = (int) event.getRawY() - service.touchOffsetY;
			// Runs after the new x and y are set and before the layout update, so the update uses
			// whatever position it leaves.
			service.clampToScreen();
			service.windowManager.updateViewLayout(service.overlayLayout, service.layoutParams);
			break;
		case MotionEvent.ACTION_UP:
			// Stored once per drag rather than on every move; apply writes in the background.
			PrefUtils.getPreferences(service).edit().putInt("topmost_x", service.layoutParams.x)
					.putInt("topmost_y", service.layoutParams.y).apply();
			break;
		}
		// Consuming every event, including the down, keeps the rest of the gesture coming to this
		// listener.
		return true;
	}
}
