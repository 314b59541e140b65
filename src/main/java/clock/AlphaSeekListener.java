/*
 * Copies the bar's progress into both the activity's stored alpha and the preview clock. This
 * happens between beginChange and endChange, so the preview redraws at once with the new value.
 */
package clock;

import android.widget.SeekBar;

import com.velnelin.analogclockwithvoicereminder_7.ActivityWidgetConfig;

/**
 * The back circle alpha bar of ActivityWidgetConfig: keeps the activity's value and the
 * preview in step.
 */
public class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final ActivityWidgetConfig activity;

	public AlphaSeekListener(ActivityWidgetConfig activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Stops the preview's tick while both fields change.
		activity.beginChange();
		activity.backCircleAlpha = activity.viewClock.clock.backCircleAlpha = progress;
		activity.endChange();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
