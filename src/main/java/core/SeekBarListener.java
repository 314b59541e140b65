/*
 * Writes each move straight to the default preferences, and the floating clock picks the value up
 * from there. The listener never touches the window itself; there is one instance per bar, chosen
 * by index.
 */
package core;

import android.widget.SeekBar;

import com.velnelin.analogclockwithvoicereminder_7.SetTopmost;

/**
 * The bars of SetTopmost: 0 the floating clock's size (progress + 48 dp, topmost_size), 1 its
 * background alpha (back_circle_alpha_topmost). The open window follows the stored value.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public final SetTopmost activity;
	public final int index;

	public SeekBarListener(SetTopmost activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Bar 0 is shifted by 48, so progress 0 stores 48 and 100 stores 148.
		if (index == 0)
			PrefUtils.getPreferences(activity).edit().putInt("topmost_size", progress + 48).apply();
		else
			PrefUtils.getPreferences(activity).edit().putInt("back_circle_alpha_topmost", progress).apply();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
