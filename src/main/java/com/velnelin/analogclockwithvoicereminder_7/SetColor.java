/*
 * Editor for five clock colors on the preview held in viewClock. Each color button's icon is
 * tinted with its current color. Clicking a button opens a ColorPickerDialog whose OK writes the
 * chosen color into viewClock.clock between beginChange and endChange, then retints the buttons.
 * Base, text and hands colors require ClockSettings.pro; otherwise UpgradeToPRO is opened instead.
 * A radio group applies presets. OK stores all five colors, calls WidgetRenderer.resetMinute and
 * signals SettingsSync.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import app.prefs.sync.SettingsSync;
import clock.core.BaseSettingsActivity;
import clock.core.ClockSettings;
import clock.core.ColorPickerDialog;
import clock.core.WidgetRenderer;

public class SetColor extends BaseSettingsActivity {

	
	/**
	 * Index 0 picks 0xFF404040, and any other index picks 0xFFE0E0E0. Text and hands copy the base
	 * color, while background and second hand stay as they are.
	 */
	public static void applyColorPreset(int index, ClockSettings c) {
		c.baseColor = index != 0 ? 0xFFE0E0E0 : 0xFF404040;
		c.textColor = c.handsColor = c.baseColor;		
	}

	/**
	 * ORing in 0xff000000 forces full alpha, so 0x00FF0000 tints as 0xFFFF0000. SRC_IN paints the
	 * drawable's opaque shape in that color.
	 */
	public void tintButton(int id, int color) {
		Button b = findViewById(id);
		for (Drawable drawable : b.getCompoundDrawables()) {
			if (drawable != null)
				drawable.setColorFilter(new PorterDuffColorFilter(0xff000000
						| color, PorterDuff.Mode.SRC_IN));
		}
	}

	public void updateColorButtons() {
		tintButton(R.id.color_base, viewClock.clock.baseColor);
		tintButton(R.id.color_back, viewClock.clock.backgroundColor);
		tintButton(R.id.color_text, viewClock.clock.textColor);
		tintButton(R.id.color_hands, viewClock.clock.handsColor);
		tintButton(R.id.color_second_hand, viewClock.clock.secondHandColor);
	}

	public void onClick(View v) {
		Intent intent;
		// Final so that each anonymous OK listener can read the picked color from this dialog when
		// it is clicked.
		final ColorPickerDialog dialog;
		switch (v.getId()) {
		case R.id.ok:
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("color_base", viewClock.clock.baseColor);
			editor.putInt("color_back", viewClock.clock.backgroundColor);
			editor.putInt("color_text", viewClock.clock.textColor);
			editor.putInt("color_hands", viewClock.clock.handsColor);
			editor.putInt("color_second_hand", viewClock.clock.secondHandColor);
			editor.apply();
			
			WidgetRenderer.resetMinute();
			SettingsSync.notifyChanged();
			finish();
			break;
		case R.id.color_base:
			// Without pro, the button opens the upgrade screen, and break skips the picker.
			if (!ClockSettings.pro) {
				intent = new Intent(this, UpgradeToPRO.class);
				startActivity(intent);
				break;
			}
			// The dialog starts from the current preview color; the preview changes only if the
			// dialog's OK button is pressed.
			dialog = new ColorPickerDialog(this, viewClock.clock.baseColor, getString(R.string.base));
			dialog.builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {						
						public void onClick(DialogInterface dialogInterface, int i) {
							beginChange();
							viewClock.clock.baseColor = dialog.getColor();
							updateColorButtons();
							endChange();
						}
					});
			dialog.builder.show();
			break;
		case R.id.color_text:
			if (!ClockSettings.pro) {
				intent = new Intent(this, UpgradeToPRO.class);
				startActivity(intent);
				break;
			}
			dialog = new ColorPickerDialog(this, viewClock.clock.textColor, getString(R.string.text));
			dialog.builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {						
						public void onClick(DialogInterface dialogInterface, int i) {
							beginChange();
							viewClock.clock.textColor = dialog.getColor();
							updateColorButtons();
							endChange();
						}
					});
			dialog.builder.show();
			break;
		// Second hand and background colors are not gated by pro.
		case R.id.color_second_hand:
			dialog = new ColorPickerDialog(this, viewClock.clock.secondHandColor, getString(R.string.second_hand));
			dialog.builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {						
						public void onClick(DialogInterface dialogInterface, int i) {
							beginChange();
							viewClock.clock.secondHandColor = dialog.getColor();
							updateColorButtons();
							endChange();
						}
					});
			dialog.builder.show();
			break;
		case R.id.color_back:
			dialog = new ColorPickerDialog(this, viewClock.clock.backgroundColor, getString(R.string.color_back));
			dialog.builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {						
						public void onClick(DialogInterface dialogInterface, int i) {
							beginChange();
							viewClock.clock.backgroundColor = dialog.getColor();
							updateColorButtons();
							endChange();
						}
					});
			dialog.builder.show();
			break;
		case R.id.color_hands:
			if (!ClockSettings.pro) {
				intent = new Intent(this, UpgradeToPRO.class);
				startActivity(intent);
				break;
			}
			dialog = new ColorPickerDialog(this, viewClock.clock.handsColor, getString(R.string.hands));
			dialog.builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {						
						public void onClick(DialogInterface dialogInterface, int i) {
							beginChange();
							viewClock.clock.handsColor = dialog.getColor();
							updateColorButtons();
							endChange();
						}
					});
			dialog.builder.show();
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_color);
		// setContentView comes before super.onCreate, and the buttons are tinted afterward so that
		// they show the colors the preview starts with.
		super.onCreate(savedInstanceState);
		updateColorButtons();

		// preset radio buttons
		RadioGroup rg = findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				beginChange();
				// The preset index is the checked button's position among the group's children, so
				// the first child gives 0 and every other child gives the second preset.
				applyColorPreset(group.indexOfChild(group.findViewById(checkedId)), viewClock.clock);
				updateColorButtons();
				endChange();
			}
		});
	}

}
