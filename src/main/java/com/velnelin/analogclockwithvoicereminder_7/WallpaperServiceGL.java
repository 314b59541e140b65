/*
 * Live wallpaper service; each engine it creates is a new ClockWallpaperEngine tied to this
 * service.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.service.wallpaper.WallpaperService;

import core.ClockWallpaperEngine;

public class WallpaperServiceGL extends WallpaperService {
    @Override
    public final Engine onCreateEngine() {
        return new ClockWallpaperEngine(this);
    }
}
