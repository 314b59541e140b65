package com.velnelin.analogclockwithvoicereminder_7;

import a.f.b_2;
import a.f.e.n;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clock.core.Reminder;
import clock.core.ReminderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists reminders. The static list is shared with ReminderAdd and with the load and save helpers.
 */
public class Reminders extends Activity {
	public ReminderAdapter adapter;
	public static ArrayList<Reminder> reminders = new ArrayList<Reminder>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result saves. A cancelled ReminderAdd leaves the list and stored preferences
		// untouched.
		if (resultCode == RESULT_OK) {
			adapter.a.a();
			// Writes every reminder back and reschedules the next alarm.
			saveReminders(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminders);

		RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
		adapter = new ReminderAdapter(this, reminders);
		rv.setAdapter(adapter);
		rv.setLayoutManager(new LinearLayoutManager(this));

		// swipe directions: left | right
		n.g callback = new n.g(0, 12) {
		};
		n itemTouchHelper = new n(callback);

		// attach the touch helper to the list, detaching it from a previous one first
		RecyclerView oldRecyclerView = itemTouchHelper.r_2;
		if (oldRecyclerView != rv) {
			if (oldRecyclerView != null) {
				oldRecyclerView.b(itemTouchHelper);
				RecyclerView attached = itemTouchHelper.r_2;
				RecyclerView.p touchListener = itemTouchHelper.B;
				attached.o.remove(touchListener);
				if (attached.p == touchListener) {
					attached.p = null;
				}
				List<RecyclerView.n> attachListeners = itemTouchHelper.r_2.B;
				if (attachListeners != null) {
					attachListeners.remove(itemTouchHelper);
				}
				for (int i = itemTouchHelper.p.size() - 1; i >= 0; i--) {
					n.f recoverAnimation = itemTouchHelper.p.get(0);
					itemTouchHelper.m_2.a(recoverAnimation.e);
				}
				itemTouchHelper.p.clear();
				itemTouchHelper.x = null;
				itemTouchHelper.y = -1;
				VelocityTracker velocityTracker = itemTouchHelper.t;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					itemTouchHelper.t = null;
				}
				n.e gestureListener = itemTouchHelper.A;
				if (gestureListener != null) {
					gestureListener.a = false;
					itemTouchHelper.A = null;
				}
				if (itemTouchHelper.z != null) {
					itemTouchHelper.z = null;
				}
			}
			// r_2 must be set first, because the following lines read it back.
			itemTouchHelper.r_2 = rv;
			Resources resources = rv.getResources();
			itemTouchHelper.f = resources.getDimension(b_2.item_touch_helper_swipe_escape_velocity);
			itemTouchHelper.g = resources.getDimension(b_2.item_touch_helper_swipe_escape_max_velocity);
			itemTouchHelper.q = ViewConfiguration.get(itemTouchHelper.r_2.getContext()).getScaledTouchSlop();
			itemTouchHelper.r_2.a(itemTouchHelper);
			RecyclerView target = itemTouchHelper.r_2;
			RecyclerView.p touchListener = itemTouchHelper.B;
			target.o.add(touchListener);
			RecyclerView attachTarget = itemTouchHelper.r_2;
			if (attachTarget.B == null) {
				attachTarget.B = new ArrayList<RecyclerView.n>();
			}
			attachTarget.B.add(itemTouchHelper);
			itemTouchHelper.A = itemTouchHelper.new e();
			itemTouchHelper.z = new a.d.d.b_2(itemTouchHelper.r_2.getContext(), itemTouchHelper.A);
		}
	}

	/**
	 * Appends to reminders without clearing the list, so calling this twice duplicates entries.
	 * Missing keys default to enabled, 7:00 and empty text.
	 */
	static public void loadReminders(Context ctx) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(ctx);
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

	/**
	 * Entries are stored under indexed keys on0, hour0 and so on, and "reminders" holds the count.
	 * Keys beyond a shrunken count stay stored but are never read.
	 */
	static public void saveReminders(Context ctx) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("reminders", reminders.size());
		for (int i = 0; i < reminders.size(); i++) {
			Reminder r = reminders.get(i);
			editor.putBoolean("on" + i, r.enabled);
			editor.putInt("hour" + i, r.hour);
			editor.putInt("min" + i, r.minute);
			editor.putString("text" + i, r.text);
		}
		editor.apply();
		AlarmBroadcastReceiver.scheduleNextAlarm(ctx);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Any OK result is handled in onActivityResult whatever the request code.
			startActivityForResult(new Intent(this, ReminderAdd.class), 0);
		}
	}

}
