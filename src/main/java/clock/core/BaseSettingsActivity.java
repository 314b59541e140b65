/*
 * The tick and the settings edits share one Handler on the main looper. endChange clears
 * lastMinute, so the next draw is full, and runs the tick at once; the tick then reposts itself.
 * onResume and onPause reuse the same pair, so no tick runs while the screen is hidden.
 */
package clock.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.velnelin.analogclockwithvoicereminder_7.R;
import com.velnelin.analogclockwithvoicereminder_7.ViewClock;

import java.util.Calendar;

/**
 * Base of the screens that show the clock as a preview. The subclass sets its layout, which holds
 * the ViewClock R.id.clock, before calling onCreate. The preview ticks once a second while the
 * screen is shown; a change to its settings is made between beginChange and endChange.
 */
public class BaseSettingsActivity extends ComponentActivity {
	public ViewClock viewClock;

	// The stored offsets and size, kept before the preview is centred
	public int savedDx, savedDy, savedSize;

	public final Handler handler = new Handler(Looper.getMainLooper());

	public final Runnable tickRunnable = new Runnable() {
		public void run() {
			viewClock.invalidate();
			// The next tick comes at the start of the next second.
			handler.postDelayed(this, 1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subclass must have set its layout already, or findViewById finds no clock.
		viewClock = findViewById(R.id.clock);
		savedDx = viewClock.clock.offsetX;
		savedDy = viewClock.clock.offsetY;
		savedSize = viewClock.clock.size;
		// The preview draws centred; AppFullScreen puts the saved offsets back.
		viewClock.clock.offsetX = 0;
		viewClock.clock.offsetY = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		endChange();
	}

	@Override
	public void onPause() {
		beginChange();
		super.onPause();
	}

	/** Stops the ticks while the settings change. */
	public void beginChange() {
		handler.removeCallbacks(tickRunnable);
	}

	/** Redraws the whole preview with the changed settings and lets it tick again. */
	public void endChange() {
		// Removing first keeps a pending tick from starting a second chain.
		handler.removeCallbacks(tickRunnable);
		// -1 matches no real minute, so the next draw repaints everything.
		viewClock.clock.lastMinute = -1;
		tickRunnable.run();
	}
}
