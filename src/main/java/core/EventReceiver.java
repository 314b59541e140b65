/*
 * Acts on the ServiceTopmost fields it receives: handler and tick, window manager, layout params
 * and clock view. Every action other than the three named ones falls to the last branch. Which
 * actions arrive depends on the filter used at registration.
 */
package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnelin.analogclockwithvoicereminder_7.ServiceTopmost;

/**
 * The floating clock's system events: screen off stops the ticks, screen on restarts
 * them, a time or zone change redraws, a configuration change reads the screen size again and
 * keeps the window on screen.
 */
public class EventReceiver extends BroadcastReceiver {
	public final ServiceTopmost service;

	public EventReceiver(ServiceTopmost service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			service.handler.removeCallbacks(service.tickRunnable);
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			// Removing first keeps a single tick chain even if ticks are still running.
			service.handler.removeCallbacks(service.tickRunnable);
			service.handler.post(service.tickRunnable);
		} else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
			// Read before clampToScreen, so the window is kept within the new sizes.
			service.screenHeight = service.windowManager.getDefaultDisplay().getHeight();
			service.screenWidth = service.windowManager.getDefaultDisplay().getWidth();
			service.clampToScreen();
			service.windowManager.updateViewLayout(service.overlayLayout, service.layoutParams);
		} else {
			service.clockView.clock.lastMinute = -1;
			service.clockView.invalidate();
		}
	}
}
