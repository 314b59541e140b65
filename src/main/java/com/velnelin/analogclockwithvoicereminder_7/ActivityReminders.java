/*
 * Shows the shared reminder list in a RecyclerView, opens ActivityReminderAdd for new entries, and
 * persists the list once that screen returns RESULT_OK. saveReminders stores the list in default
 * SharedPreferences as a count plus one set of keys per index, then reschedules the next alarm, so
 * code that changes the list should call it afterwards. On Android 12 and later, if exact alarms
 * are not allowed, the screen opens the system setting for them and closes itself.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.AppUtil;

import java.util.ArrayList;

import strings.KeyUtil;

import clock.ReminderSwipeCallback;
import clock.core.Reminder;
import clock.core.ReminderAdapter;

public class ActivityReminders extends Activity {
    /**
     * The list of Reminders, shared by this screen, ActivityReminderAdd and the adapter; the
     * adapter holds this same instance, so changes show after a notify.
     */
    public static final ArrayList<Reminder> reminders = Reminders.reminders;

    /**
     * Built over the same static list object, so changes made by other screens show up after a
     * notify, with no copying.
     */
    public ReminderAdapter adapter;

    /**
     * Writes keys for indexes 0 to size-1, for example reminders=3 plus hour0..hour2 and
     * min0..min2. Keys left at higher indexes by an earlier, longer list are not removed; the
     * "reminders" count tells how many entries are current.
     */
    public static void saveReminders(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("reminders", reminders.size());
        for (int i = 0; i < reminders.size(); i++) {
            Reminder item = reminders.get(i);
            editor.putBoolean(KeyUtil.key("on", i), item.enabled);
            editor.putInt("hour" + i, item.hour);
            editor.putInt("min" + i, item.minute);
            editor.putString("text" + i, item.text);
        }
        // apply updates the in-memory preferences at once and writes to disk later, so the
        // scheduling call right after already sees the new values.
        editor.apply();
        AlarmBroadcastReceiver.scheduleNextAlarm(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminders);
        AppUtil.applyTheme(this, false);
        RecyclerView list = findViewById(R.id.rv);
        adapter = new ReminderAdapter(this, reminders);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Swipe gestures on rows are handled by ReminderSwipeCallback, which is given this
        // activity.
        new ItemTouchHelper(new ReminderSwipeCallback(this)).attachToRecyclerView(list);

        //enable "back" button in actionbar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }

        // canScheduleExactAlarms exists only from API 31, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (!am.canScheduleExactAlarms()) {
                startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
                // Finishing right after sending the user to the setting means the list is only
                // shown once the permission has been granted.
                finish();
            }
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // Request code 0 is never checked; onActivityResult reacts only to the result code.
            startActivityForResult(new Intent(this, ActivityReminderAdd.class), 0);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A full notify is needed because the add screen re-sorts the whole list, so any row
            // may have moved, not only the new one.
            adapter.notifyDataSetChanged();
            saveReminders(this);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still shows the options menu, and the action-bar
        // home button is handled below.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            //it is "back" button in actionbar
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
