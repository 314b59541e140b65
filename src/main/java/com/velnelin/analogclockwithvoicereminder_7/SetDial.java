/*
 * Lets the user choose the dial type on the preview. One radio button is created for each entry of
 * DialRenderer.dialLabelSets and labelled from 1. Checking a button writes its index into
 * viewClock.clock.dialType, and OK stores it as "dial_type", calls WidgetRenderer.resetMinute and
 * signals SettingsSync.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.prefs.sync.SettingsSync;
import clock.core.BaseSettingsActivity;
import clock.core.DialRenderer;
import clock.core.WidgetRenderer;

public class SetDial extends BaseSettingsActivity {
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("dial_type", viewClock.clock.dialType);
			editor.apply();
			WidgetRenderer.resetMinute();
			SettingsSync.notifyChanged();
			finish();
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_dial);
		super.onCreate(savedInstanceState);
		RadioGroup rg = findViewById(R.id.rg); 
		// Button i is labelled i+1, and its position in the group serves as the dial type. The
		// mapping therefore assumes these buttons are the group's only children.
		for (int i = 0; i < DialRenderer.dialLabelSets.length; i++) {
			final RadioButton radioPushButton = new RadioButton(this);			
			radioPushButton.setText("" + (i + 1));
			rg.addView(radioPushButton);
		}
		((RadioButton) rg.getChildAt(viewClock.clock.dialType)).setChecked(true);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				beginChange();
				View checkedRadioButton = group.findViewById(checkedId);
				viewClock.clock.dialType = group.indexOfChild(checkedRadioButton);
				endChange();
			}
		});
	}
}
