package com.velnelin.analogclockwithvoicereminder_7;

import android.os.Handler;
import android.service.dreams.DreamService;

import core.PrefUtils;

import tasks.TaskRunnable;

public class DreamServiceMy extends DreamService {
    public final Handler handler = new Handler();
    /**
     * The updater is re-posted on this handler; onDreamingStopped removes it.
     */
    public final TaskRunnable clockUpdater = new TaskRunnable(17, this);
    public ViewClock clock;

    @Override
    public final void onDreamingStopped() {
        handler.removeCallbacks(clockUpdater);
        super.onDreamingStopped();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Non-interactive, so the dream ends when the user touches the screen.
        setInteractive(false);
        setFullscreen(true);
        setContentView(R.layout.dream_service);
        setScreenBright(PrefUtils.getPreferences(this).getBoolean("ss_high_brightness", false));
        clock = findViewById(R.id.clock);
        // The black theme (widget config index 1): the dark preset 0.
        SetColor.applyColorPreset(0, clock.clock);
    }

    @Override
    public final void onDreamingStarted() {
        super.onDreamingStarted();
        // -1 can never equal a real minute, so the first tick draws the whole face.
        clock.clock.lastMinute = -1;
        handler.post(clockUpdater);
    }
}
