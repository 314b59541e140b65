/*
 * Hands Android's live wallpaper service a new ClockWallpaperEngine on each onCreateEngine call.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.service.wallpaper.WallpaperService;

import core.ClockWallpaperEngine;

public class WallpaperServiceMy extends WallpaperService {
	
	@Override
	public Engine onCreateEngine() {
		return new ClockWallpaperEngine(this);
	}
}
