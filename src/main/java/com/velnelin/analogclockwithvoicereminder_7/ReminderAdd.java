/*
 * Adds or edits one entry of the shared Reminders.reminders list. The intent extra "index" chooses
 * edit mode. The hour picker holds 0 to 23, and the minute picker holds a slot from 0 to 3 that is
 * multiplied by 15. On OK, onClick looks for another reminder at the same time and asks before
 * overwriting it. saveReminder then updates the object or appends it, keeps the list sorted by
 * time of day, stores the time as the default for the next add, signals SettingsSync and returns
 * RESULT_OK so that Reminders can save the list.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import app.prefs.sync.SettingsSync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;

import clock.core.Reminder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class ReminderAdd extends Activity {
	public NumberPicker hourPicker;
	public NumberPicker minutePicker;
	public EditText value;
	public Switch enabled;
	/**
	 * Null in add mode. In edit mode it is the list's own object, so saveReminder changes that
	 * entry in place.
	 */
	public Reminder reminder;

	public void saveReminder() {
		Reminder r = (reminder == null) ? new Reminder() : reminder;
		r.enabled = enabled.isChecked();
		r.text = value.getText().toString();
		r.hour = hourPicker.getValue();
		// The picker holds a slot, not minutes; slot 2 is stored as 30.
		r.minute = 15 * minutePicker.getValue();
		if (reminder == null)
			Reminders.reminders.add(r);
		// Orders reminders by minutes since midnight, so 7:30 (450) comes before 8:00 (480).
		Collections.sort(Reminders.reminders, new Comparator() {
			public int compare(Object o1, Object o2) {
				Reminder r1 = (Reminder) o1;
				Reminder r2 = (Reminder) o2;
				return (r1.hour * 60 + r1.minute > r2.hour * 60 + r2.minute) ? 1
						: -1;
			}
		});
		setResult(RESULT_OK);
		// onCreate reads hour_last and min_last back, so the next new reminder starts at this
		// time.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.edit().putInt("hour_last", r.hour).putInt("min_last", r.minute)
				.apply();
		SettingsSync.notifyChanged();
		finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok: {
			// Collects the index of a reminder at the same time that is not the one being edited.
			// Editing a reminder without moving it therefore causes no prompt.
			int remAlarm = -1;
			final int h = hourPicker.getValue();
			final int m = 15 * minutePicker.getValue();
			for (int i = 0; i < Reminders.reminders.size(); i++) {
				Reminder r = Reminders.reminders.get(i);
				if (r.hour == h && r.minute == m && reminder != r)
					remAlarm = i;
			}
			if (remAlarm == -1) {
				saveReminder();
			} else {
				final int index = remAlarm;
				new AlertDialog.Builder(ReminderAdd.this)
						.setMessage(R.string.overwrite)
						.setTitle(R.string.app_name)
						.setCancelable(true)
						.setPositiveButton(
								getString(android.R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
										if (whichButton == DialogInterface.BUTTON_POSITIVE) {
											// The clashing entry is removed before saving, so only
											// one reminder keeps that time. saveReminder works on
											// the object, not on a position, so the shift caused
											// by the removal does not matter.
											Reminders.reminders.remove(index);
											saveReminder();
										}
									}
								})
						.setNegativeButton(getString(android.R.string.no), null)
						.show();
			}
			break;
		}
		}
	}

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_add);

		hourPicker = findViewById(R.id.hour);
		hourPicker.setMaxValue(23);

		boolean is24HourFormat = DateFormat.is24HourFormat(this);
		// The displayed strings only change how hours are shown; the picker values stay 0 to 23.
		// For example, index 13 shows as "13" in 24-hour mode, or as 01 with the locale's PM
		// marker through "hh a".
		String[] values = new String[24];
		for (int i = 0; i < 24; i++)
			if (is24HourFormat)
				values[i] = String.format("%02d", i);
			else {
				SimpleDateFormat format = new SimpleDateFormat("hh a");
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, i);
				values[i] = format.format(cal.getTime());
			}
		hourPicker.setDisplayedValues(values);

		minutePicker = findViewById(R.id.min);
		// Four slots, matching the four labels below.
		minutePicker.setMaxValue(3);
		String[] minuteValues = new String[] { "00", "15", "30", "45" };
		minutePicker.setDisplayedValues(minuteValues);

		enabled = findViewById(R.id.on);
		value = findViewById(R.id.text);

		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// -1, the default when the extra is absent, means a new reminder.
		int index = getIntent().getIntExtra("index", -1);
		if (index < 0) {
			setTitle(R.string.add);
			hourPicker.setValue(sp.getInt("hour_last", 7));
			// min_last is stored in minutes and converted back to a slot, so 45 becomes 3.
			minutePicker.setValue(sp.getInt("min_last", 0) / 15);
			enabled.setChecked(true);
			
		} else {
			setTitle(R.string.edit);
			reminder = Reminders.reminders.get(index);
			hourPicker.setValue(reminder.hour);
			minutePicker.setValue(reminder.minute / 15);
			enabled.setChecked(reminder.enabled);
			value.setText(reminder.text);
		}

	}
}
