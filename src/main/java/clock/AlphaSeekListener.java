package clock;

import android.widget.SeekBar;

import com.velnelin.analogclockwithvoicereminder_7.ActivityWidgetConfig;

/**
 * The back circle alpha bar of ActivityWidgetConfig (index 2): keeps the activity's value and the
 * preview in step.
 */
public class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final ActivityWidgetConfig activity;
	public final int index;

	public AlphaSeekListener(ActivityWidgetConfig activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
