package com.velnelin.analogclockwithvoicereminder_7;

import android.os.Handler;
import android.service.dreams.DreamService;

import tasks.ClockUpdater;

import clock.WidgetHelper;

public class DreamServiceMy extends DreamService {
    public final Handler handler = new Handler();
    /**
     * The updater is re-posted on this handler; onDreamingStopped removes it.
     */
    public final ClockUpdater clockUpdater = new ClockUpdater(17, this);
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
        setScreenBright(WidgetHelper.prefs(this).getBoolean("ss_high_brightness", false));
        clock = findViewById(R.id.clock);
        // Uses colour index 1, the same index the widget config gives the black theme.
        SetColor.applyColor(1, clock.config);
    }

    @Override
    public final void onDreamingStarted() {
        super.onDreamingStarted();
        // -1 can never equal a real second, so the first tick is never taken as the same second.
        clock.state.lastSecond = -1;
        handler.post(clockUpdater);
    }
}
