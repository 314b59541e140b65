/*
 * Lets the user add a reminder, or edit one from the shared ActivityReminders.reminders list, with
 * the "index" intent extra choosing which. On OK it looks for another entry with the same hour and
 * minute. If one exists it asks first and passes that entry's index to OverwriteListener.
 * Otherwise saveReminder writes the form back, re-sorts the list and finishes with RESULT_OK, so
 * the calling screen refreshes its adapter and persists the list.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;

import compare.ReminderComparator;

import util.AppUtil;

import java.util.Collections;

import clock.OverwriteListener;
import clock.core.Reminder;

public class ActivityReminderAdd extends Activity {
    public CheckBox enabledCheck;
    public EditText messageText;
    public TimePicker timePicker;
    /**
     * The entry being edited, which is the very object held in the shared list, so edits change it
     * in place; null when adding, and saveReminder uses that to decide whether to append.
     */
    public Reminder reminder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_add);
        AppUtil.applyTheme(this, true);
        enabledCheck = findViewById(R.id.on);
        messageText = findViewById(R.id.text);
        timePicker = findViewById(R.id.time_picker);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(this));

        // A missing extra yields -1 and means "add"; any non-negative index must be valid for the
        // shared list, or get throws before the screen is shown.
        int reminderIndex = getIntent().getIntExtra("index", -1);
        if (reminderIndex >= 0) {
            setTitle(R.string.edit);
            reminder = ActivityReminders.reminders.get(reminderIndex);
            timePicker.setCurrentHour(reminder.hour);
            timePicker.setCurrentMinute(reminder.minute);
            enabledCheck.setChecked(reminder.enabled);
            messageText.setText(reminder.text);
        } else {
            setTitle(R.string.add);
            // New reminders start enabled; the picker keeps its own default time.
            enabledCheck.setChecked(true);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // The picker is read here only for the clash check; saveReminder reads it again, after
            // the dialog if one is shown.
            int hour = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();
            int i, clash = -1;
            for (i = 0; i < ActivityReminders.reminders.size(); i++) {
                Reminder item = ActivityReminders.reminders.get(i);
                // Compared by identity, so a reminder being edited never clashes with itself; if
                // several entries match, clash ends up as the last one.
                if (item.hour == hour && item.minute == minute && reminder != item)
                    clash = i;
            }
            // Answering no, or cancelling, dismisses the dialog and leaves the list and this
            // screen unchanged.
            if (clash != -1) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.overwrite)
                        .setTitle(R.string.app_name)
                        .setCancelable(true)
                        .setPositiveButton(getString(android.R.string.yes), new OverwriteListener(this, clash))
                        .setNegativeButton(getString(android.R.string.no), null)
                        .show();
            } else saveReminder();
        }
    }

    /**
     * Copies all four form values into the reminder; an existing one is already in the list, so
     * only a new one is appended.
     */
    public final void saveReminder() {
        Reminder item = reminder;
        if (item == null) {
            item = new Reminder();
        }
        item.enabled = enabledCheck.isChecked();
        item.text = messageText.getText().toString();
        item.hour = timePicker.getCurrentHour();
        item.minute = timePicker.getCurrentMinute();
        if (reminder == null) {
            ActivityReminders.reminders.add(item);
        }
        // The whole list is re-sorted after every save, so list positions, including the index
        // this screen was opened with, may point to a different entry afterwards.
        Collections.sort(ActivityReminders.reminders, new ReminderComparator(1, this));
        // Nothing is written to preferences here; RESULT_OK is what makes ActivityReminders notify
        // its adapter and call saveReminders.
        setResult(RESULT_OK);
        AppUtil.refreshWidgets(this);
        finish();
    }
}
