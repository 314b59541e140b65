/*
 * The constructor builds a swatch and three bars running 0 to 255, set from the colour's red,
 * green and blue parts. The dialog listens to all three bars and repaints the swatch from getColor
 * on any change. A caller reads getColor in its own positive button. The start colour's alpha is
 * dropped.
 */
package clock.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A colour chooser: one seek bar for each of red, green and blue over a swatch of the chosen
 * colour. The caller adds its buttons to builder and shows it.
 */
public class ColorPickerDialog implements SeekBar.OnSeekBarChangeListener {
	public final AlertDialog.Builder builder;
	public final SeekBar[] bars = new SeekBar[3];
	public final TextView swatch;

	public ColorPickerDialog(Activity activity, int color, String title) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new TextView(activity);
		// 48 dp in pixels: at density 2 the swatch is 96 px high.
		swatch.setHeight((int) (48 * activity.getResources().getDisplayMetrics().density));
		layout.addView(swatch);
		int[] parts = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < bars.length; i++) {
			bars[i] = new SeekBar(activity);
			bars[i].setMax(255);
			bars[i].setProgress(parts[i]);
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i]);
		}
		// Set after the loop, since getColor reads all three bars.
		swatch.setBackgroundColor(getColor());
		builder = new AlertDialog.Builder(activity).setTitle(title).setView(layout)
				.setNegativeButton(android.R.string.cancel, null);
	}

	public int getColor() {
		// Color.rgb gives full opacity: bars at 255, 128 and 0 give 0xFFFF8000.
		return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(getColor());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
