/*
 * Tests ActivityReminders and ActivityReminderAdd under Robolectric. They share the static
 * Reminders.reminders list and the numbered preference keys with the Reminders screens. Each test
 * starts from an empty list with exact alarms allowed, and reuses RemindersTest's helpers to build
 * reminders, read rows and compute times.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** The other version's reminders screens, ActivityReminders and ActivityReminderAdd. */
@RunWith(RobolectricTestRunner.class)
public class OtherRemindersTest {
	Context app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The list is static and survives between tests, so it is emptied first.
		Reminders.reminders.clear();
		// Allowed by default so the list screen does not close at once; one test turns it off.
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
	}

	@Test
	public void itListsTheRemindersAndItsUpArrowCloses() {
		Reminders.reminders.add(RemindersTest.reminder(9, 5, "shared", true));
		ActivityReminders list = Robolectric.buildActivity(ActivityReminders.class).setup().get();
		assertTrue(RemindersTest.row(list, 0).endsWith("shared"));
		// android.R.id.home is the action bar's Up arrow.
		shadowOf(list).clickMenuItem(android.R.id.home);
		assertTrue(list.isFinishing());
	}

	@Test
	public void withoutTheExactAlarmPermissionItAsksForItAndCloses() {
		// When exact alarms are refused, opening the list sends the user to the system request
		// screen and closes the list.
		ShadowAlarmManager.setCanScheduleExactAlarms(false);
		ActivityReminders list = Robolectric.buildActivity(ActivityReminders.class).setup().get();
		assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(list).getNextStartedActivity().getAction());
		assertTrue(list.isFinishing());
	}

	@Test
	public void itAddsAtAnyMinuteEditsWithTheOverwriteQuestionAndSwipesToDelete() {
		Calendar time = RemindersTest.inHours(2);
		ActivityReminders list = Robolectric.buildActivity(ActivityReminders.class).setup().get();
		list.findViewById(R.id.ok).performClick();
		// The editor is opened for a result, and that result is passed back to the list by hand
		// below.
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		ActivityReminderAdd editor = Robolectric.buildActivity(ActivityReminderAdd.class, add).setup().get();
		assertTrue(editor.enabledCheck.isChecked());
		editor.timePicker.setHour(time.get(Calendar.HOUR_OF_DAY));
		// Minute 7 is kept as chosen, as min0 shows below; this editor does not round the minute.
		editor.timePicker.setMinute(7);
		editor.messageText.setText("first");
		editor.findViewById(R.id.ok).performClick();
		assertTrue(editor.isFinishing());
		// Delivered by hand so that the list reacts to the editor's OK.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		assertEquals(7, prefs.getInt("min0", -1));
		assertEquals("first", prefs.getString("text0", null));
		// The expected time follows the tomorrow rule. For example, at 10:30 the hour is 12, so
		// 12:07 is still ahead and stays today.
		time.set(Calendar.MINUTE, 7);
		if (time.getTimeInMillis() <= System.currentTimeMillis())
			time.add(Calendar.DAY_OF_MONTH, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(time.getTimeInMillis(), shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

		// A second one at the same time asks first; yes replaces.
		Reminders.reminders.add(RemindersTest.reminder(1, 1, "second", true));
		// Index 1 opens the second reminder for editing, with its text already filled in.
		editor = Robolectric.buildActivity(ActivityReminderAdd.class, new Intent().putExtra("index", 1)).setup().get();
		assertEquals("second", editor.messageText.getText().toString());
		// Moving it to the first reminder's hour and minute 7 clashes with that reminder, so OK
		// brings up the question.
		editor.timePicker.setHour(time.get(Calendar.HOUR_OF_DAY));
		editor.timePicker.setMinute(7);
		editor.findViewById(R.id.ok).performClick();
		// The negative answer keeps the editor open and both reminders in the list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(editor.isFinishing());
		assertEquals(2, Reminders.reminders.size());
		editor.findViewById(R.id.ok).performClick();
		// The positive answer drops the clashing first reminder, leaving only the edited one, now
		// at index 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
		assertEquals(1, Reminders.reminders.size());
		assertEquals("second", Reminders.reminders.get(0).text);

		// The adapter is told by hand because the list changed while this activity was behind the
		// editor.
		list.adapter.notifyDataSetChanged();
		assertTrue(RemindersTest.row(list, 0).endsWith("second"));
		RecyclerView rv = list.findViewById(R.id.rv);
		// Tapping a row opens the editor for that reminder.
		rv.getChildAt(0).performClick();
		assertEquals(ActivityReminderAdd.class.getName(),
				shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Swiping row 0 away removes the last reminder, so the stored count goes to 0.
		new clock.ReminderSwipeCallback(list).onSwiped(rv.findViewHolderForAdapterPosition(0), 8);
		assertTrue(Reminders.reminders.isEmpty());
		assertEquals(0, prefs.getInt("reminders", -1));
	}
}
