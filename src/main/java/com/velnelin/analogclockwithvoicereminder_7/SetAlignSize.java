/*
 * Full-screen editor for the clock's size and offset on the preview that BaseSettingsActivity
 * provides as viewClock. The seek bar maps to a size through an offset chosen so that the bar's
 * maximum gives size 100. Dragging is enabled on the preview, and two buttons zero the horizontal
 * or vertical offset. OK stores size, dx and dy and signals SettingsSync.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import app.prefs.sync.SettingsSync;
import clock.core.BaseSettingsActivity;

public class SetAlignSize extends BaseSettingsActivity implements
		SeekBar.OnSeekBarChangeListener {

	public SeekBar seekBar;
	public int progressOffset;
	
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		beginChange();
		// For example, a bar maximum of 75 gives an offset of 25, so progress 0 gives size 25 and
		// progress 75 gives size 100.
		viewClock.clock.size = seekBar.getProgress() + progressOffset;
		endChange();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("size", seekBar.getProgress() + progressOffset);
			editor.putInt("dx", viewClock.clock.offsetX);
			editor.putInt("dy", viewClock.clock.offsetY);
			editor.apply();
			SettingsSync.notifyChanged();
			finish();
			break;
		case R.id.center_horizontal:
			beginChange();
			viewClock.clock.offsetX = 0;
			endChange();
			break;
		case R.id.center_vertical:
			beginChange();
			viewClock.clock.offsetY = 0;
			endChange();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.set_align_size);
		super.onCreate(savedInstanceState);

		// The preview starts from the saved values that the base class provides.
		viewClock.clock.offsetX = savedDx;
		viewClock.clock.offsetY = savedDy;
		viewClock.clock.size = savedSize;
		viewClock.dragEnabled = true;
		
		seekBar = findViewById(R.id.seekBarSize);
		progressOffset = 100 - seekBar.getMax();
		seekBar.setOnSeekBarChangeListener(this);
		// This is the inverse of the mapping above, so size 80 with offset 25 sets progress 55.
		// Because the listener is already attached, a changed progress also passes through
		// onProgressChanged.
		seekBar.setProgress(viewClock.clock.size - progressOffset);
	}

}
