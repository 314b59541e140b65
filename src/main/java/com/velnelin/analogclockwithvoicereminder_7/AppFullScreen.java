/*
 * Sets its layout before the base onCreate, which looks up R.id.clock. It then restores the
 * offsets the base cleared, so unlike the previews the clock sits at its stored position.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.os.Bundle;
import android.view.WindowManager;

import clock.core.BaseSettingsActivity;

/**
 * The clock alone on the whole screen, where the stored size and position put it, ticking each
 * second.
 */
public class AppFullScreen extends BaseSettingsActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.app_full_screen);
		super.onCreate(savedInstanceState);
		viewClock.clock.offsetX = savedDx;
		viewClock.clock.offsetY = savedDy;
		if (viewClock.clock.keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
