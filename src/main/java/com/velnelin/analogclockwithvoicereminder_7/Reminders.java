/*
 * Lists reminders from the static list that ReminderAdd and ReminderAdapter also use. Swipes on
 * the list are handled by ReminderSwipeCallback. loadReminders reads the list from default
 * SharedPreferences using per-index keys, and saveReminders writes them back and then calls
 * AlarmBroadcastReceiver.scheduleNextAlarm. Adding a reminder starts ReminderAdd for a result, and
 * on RESULT_OK the adapter is refreshed and the list is saved.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clock.ReminderSwipeCallback;
import clock.core.Reminder;
import clock.core.ReminderAdapter;

import java.util.ArrayList;

public class Reminders extends Activity {
	public ReminderAdapter adapter;
	/**
	 * Static, so it lasts as long as the process and is shared between activities. loadReminders
	 * appends to it without clearing it.
	 */
	public static ArrayList<Reminder> reminders = new ArrayList<Reminder>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Any request code with RESULT_OK refreshes the whole list and persists it.
			adapter.notifyDataSetChanged();
			saveReminders(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminders);

		RecyclerView rv = findViewById(R.id.rv);
		adapter = new ReminderAdapter(this, reminders);
		rv.setAdapter(adapter);
		rv.setLayoutManager(new LinearLayoutManager(this));

		new ItemTouchHelper(new ReminderSwipeCallback(this)).attachToRecyclerView(rv);
	}

	static public void loadReminders(Context ctx) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// Entry i is stored under "on"+i, "hour"+i, "min"+i and "text"+i, such as hour2 for the
		// third entry; a missing key falls back to the defaults shown.
		int count = sp.getInt("reminders", 0);
		for (int i = 0; i < count; i++) {
			Reminder r = new Reminder();
			r.enabled = sp.getBoolean("on" + i, true);
			r.hour = sp.getInt("hour" + i, 7);
			r.minute = sp.getInt("min" + i, 0);
			r.text = sp.getString("text" + i, "");
			reminders.add(r);
		}
	}

	static public void saveReminders(Context ctx) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = sp.edit();
		// Keys of entries past the new count are not deleted, but loading reads only up to
		// "reminders", so they are ignored.
		editor.putInt("reminders", reminders.size());
		for (int i = 0; i < reminders.size(); i++) {
			Reminder r = reminders.get(i);
			editor.putBoolean("on" + i, r.enabled);
			editor.putInt("hour" + i, r.hour);
			editor.putInt("min" + i, r.minute);
			editor.putString("text" + i, r.text);
		}
		editor.apply();
		// Rescheduling comes after the edits are applied, so every save also updates the next
		// alarm.
		AlarmBroadcastReceiver.scheduleNextAlarm(ctx);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			startActivityForResult(new Intent(this, ReminderAdd.class), 0);
		}
	}

}
