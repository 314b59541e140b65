/*
 * Loads both boxes from the default preferences and writes them back only on OK, so leaving any
 * other way keeps the stored values. ReminderLauncher and DoubleTapListener read the same keys.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import app.prefs.sync.SettingsSync;

/**
 * The speech settings: the time spoken on a double tap, and a vibration with it. Stored on OK.
 */
public class SetTimeToSpeech extends Activity {
	public CheckBox doubleTap;
	public CheckBox vibrate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_time_to_speech);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		doubleTap = findViewById(R.id.tts_double_tap);
		doubleTap.setChecked(sp.getBoolean("tts_double_tap", false));
		vibrate = findViewById(R.id.tts_vibrate);
		vibrate.setChecked(sp.getBoolean("tts_vibrate", false));
	}

	/**
	 * Any view other than ok does nothing.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putBoolean("tts_double_tap", doubleTap.isChecked())
					.putBoolean("tts_vibrate", vibrate.isChecked())
					.apply();
			SettingsSync.notifyChanged();
			finish();
		}
	}
}
