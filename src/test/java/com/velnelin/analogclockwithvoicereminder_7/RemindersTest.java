/*
 * Tests the whole reminder path under Robolectric: the Reminders list and ReminderAdd editor, the
 * preferences behind them, AlarmBroadcastReceiver's scheduling and firing, and speech through
 * SpeechHelper. The reminder list, the alarm and the speech engine state all live for the whole
 * process. setUp therefore empties the list, cancels any pending alarm and marks the engine ready.
 * The static helpers build reminders and times relative to the real clock and are shared with
 * OtherRemindersTest. An expected alarm moves to the next day when its time is at or before now.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clock.core.Reminder;
import clock.core.TtsInitListener;
import clock.speech.SpeechHelper;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The reminders, their editor, the alarm and the speech. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	ApplicationMy app;
	SharedPreferences prefs;
	AlarmManager alarms;

	@Before
	public void setUp() {
		app = (ApplicationMy) RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Reminders.reminders.clear();
		// Clears any alarm left by an earlier test, so next() sees only this test's alarm.
		alarms.cancel(AlarmBroadcastReceiver.createPendingIntent(app, ""));
		// Marked ready so that speak talks at once; the waiting test clears it.
		SpeechHelper.ttsReady = true;
	}

	/**
	 * The hour and minute are taken as given, with no range check.
	 */
	static Reminder reminder(int hour, int minute, String text, boolean enabled) {
		Reminder r = new Reminder();
		r.hour = hour;
		r.minute = minute;
		r.text = text;
		r.enabled = enabled;
		return r;
	}

	/** The time, hours from now, with the seconds dropped. */
	static Calendar inHours(int hours) {
		// Adding to HOUR_OF_DAY rolls the date: 23:10:41 plus 2 gives 01:10:00 the next day.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.HOUR_OF_DAY, hours);
		return c;
	}

	static Reminder at(Calendar c, String text, boolean enabled) {
		// Only the hour and minute are kept, so a time an hour ago becomes a daily time that next
		// falls tomorrow.
		return reminder(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), text, enabled);
	}

	ShadowAlarmManager.ScheduledAlarm next() {
		// Returns the alarm that will fire first, or null when none is scheduled.
		return shadowOf(alarms).peekNextScheduledAlarm();
	}

	/** The text of the list's row i, once the list is laid out. */
	static String row(Activity activity, int i) {
		RecyclerView rv = activity.findViewById(R.id.rv);
		// A RecyclerView has no child rows until it is laid out, so it is measured and laid out at
		// 480 by 800 here.
		rv.measure(0, 0);
		rv.layout(0, 0, 480, 800);
		return ((TextView) rv.getChildAt(i)).getText().toString();
	}

	@Test
	public void addingAReminderStoresItShowsItAndSchedulesIt() {
		Calendar time = inHours(2);
		Activity list = Robolectric.buildActivity(Reminders.class).setup().get();
		list.findViewById(R.id.ok).performClick();
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		// A new reminder is opened without an index extra, read here with -1 as the default.
		assertEquals(-1, add.getIntExtra("index", -1));

		ReminderAdd editor = Robolectric.buildActivity(ReminderAdd.class, add).setup().get();
		// The first time it starts at 7:00, on.
		assertEquals(7, editor.hourPicker.getValue());
		assertEquals(0, editor.minutePicker.getValue());
		assertTrue(editor.enabled.isChecked());
		editor.hourPicker.setValue(time.get(Calendar.HOUR_OF_DAY));
		// The hour is two hours ahead; the minute picker's value 1 is stored as minute 15, as min0
		// shows below.
		editor.minutePicker.setValue(1);
		editor.value.setText("Take the pills");
		editor.findViewById(R.id.ok).performClick();
		assertTrue(editor.isFinishing());
		// Delivered by hand so that the list reacts to the editor's OK.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);

		assertTrue(row(list, 0).endsWith("Take the pills"));
		// The storage layout is a count under "reminders" plus each field under its prefix and
		// index, such as hour0, min0, text0 and on0.
		assertEquals(1, prefs.getInt("reminders", 0));
		assertEquals(time.get(Calendar.HOUR_OF_DAY), prefs.getInt("hour0", -1));
		assertEquals(15, prefs.getInt("min0", -1));
		assertEquals("Take the pills", prefs.getString("text0", null));
		assertTrue(prefs.getBoolean("on0", false));
		Calendar expected = inHours(2);
		expected.set(Calendar.MINUTE, 15);
		// Rebuilt by the same rule the alarm uses: a time at or before now moves to the next day.
		if (expected.getTimeInMillis() <= System.currentTimeMillis())
			expected.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(expected.getTimeInMillis(), next().triggerAtTime);

		// The next new one starts at the last chosen time.
		ReminderAdd second = Robolectric.buildActivity(ReminderAdd.class).setup().get();
		// Opened with no intent, this editor starts at the last time saved: the hour from above
		// and picker value 1.
		assertEquals(time.get(Calendar.HOUR_OF_DAY), second.hourPicker.getValue());
		assertEquals(1, second.minutePicker.getValue());
	}

	@Test
	public void theListShowsStoredRemindersInTimeOrderATapEditsAndASwipeDeletes() {
		// Written straight into the stored layout and loaded the same way as at start.
		prefs.edit().putInt("reminders", 2)
				.putInt("hour0", 6).putInt("min0", 30).putString("text0", "early").putBoolean("on0", true)
				.putInt("hour1", 20).putInt("min1", 0).putString("text1", "late").putBoolean("on1", false).apply();
		Reminders.loadReminders(app);
		Activity list = Robolectric.buildActivity(Reminders.class).setup().get();
		assertTrue(row(list, 0).endsWith("early"));
		assertTrue(row(list, 1).endsWith("late"));

		RecyclerView rv = list.findViewById(R.id.rv);
		// Tapping row 1 opens the editor filled from that reminder: hour 20, switched off, text
		// "late".
		rv.getChildAt(1).performClick();
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(ReminderAdd.class.getName(), edit.getComponent().getClassName());
		ReminderAdd editor = Robolectric.buildActivity(ReminderAdd.class, edit).setup().get();
		assertEquals(20, editor.hourPicker.getValue());
		assertFalse(editor.enabled.isChecked());
		assertEquals("late", editor.value.getText().toString());

		// Swiping row 0 removes "early". The remaining reminder is stored again from index 0, so
		// text0 now holds "late" and the count is 1.
		new clock.ReminderSwipeCallback(list).onSwiped(rv.findViewHolderForAdapterPosition(0), 4);
		assertEquals(1, Reminders.reminders.size());
		assertEquals("late", Reminders.reminders.get(0).text);
		assertEquals(1, prefs.getInt("reminders", 0));
		assertEquals("late", prefs.getString("text0", null));
	}

	@Test
	public void savingAtTheTimeOfAnotherReminderAsksFirst() {
		Reminders.reminders.add(reminder(8, 15, "old", true));
		ReminderAdd editor = Robolectric.buildActivity(ReminderAdd.class).setup().get();
		// Hour 8 with picker value 1 gives 8:15, the old reminder's time, so OK asks before
		// saving.
		editor.hourPicker.setValue(8);
		editor.minutePicker.setValue(1);
		editor.value.setText("new");
		editor.findViewById(R.id.ok).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// The negative answer leaves the editor open and the old reminder untouched.
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(editor.isFinishing());
		assertEquals(1, Reminders.reminders.size());
		assertEquals("old", Reminders.reminders.get(0).text);

		editor.findViewById(R.id.ok).performClick();
		// The positive answer replaces "old" with "new", keeping a single reminder.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
		assertEquals(1, Reminders.reminders.size());
		assertEquals("new", Reminders.reminders.get(0).text);
	}

	@Test
	public void theAlarmIsTheNearestEnabledReminderWithinADay() {
		// There are three reminders: one in three hours and on, one in an hour but off, and one an
		// hour ago and on.
		Calendar soon = inHours(1), later = inHours(3), past = inHours(-1);
		Reminders.reminders.add(at(later, "later", true));
		Reminders.reminders.add(at(soon, "soon but off", false));
		Reminders.reminders.add(at(past, "tomorrow", true));
		AlarmBroadcastReceiver.scheduleNextAlarm(app);
		// The disabled one is skipped, and the past one is 23 hours away tomorrow, so the one at 3
		// hours wins. Only one alarm is ever set.
		assertEquals(later.getTimeInMillis(), next().triggerAtTime);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

		// A time at or before now counts for tomorrow.
		Reminders.reminders.remove(0);
		// With "later" gone, the past reminder fires tomorrow at its hour and minute; one from
		// 09:20 today fires at 09:20 tomorrow.
		AlarmBroadcastReceiver.scheduleNextAlarm(app);
		past.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(past.getTimeInMillis(), next().triggerAtTime);

		// Index 1 is now the past reminder. Turning it off leaves nothing enabled, and scheduling
		// then removes the earlier alarm.
		Reminders.reminders.get(1).enabled = false;
		AlarmBroadcastReceiver.scheduleNextAlarm(app);
		assertNull(next());
	}

	@Test
	public void theFiredAlarmSpeaksTheTimeAndTextVibratesAndSchedulesTheNext() {
		Reminders.reminders.add(at(inHours(5), "next", true));
		// The engine's shadow records every text spoken, in order.
		ShadowTextToSpeech tts = shadowOf(SpeechHelper.tts);
		prefs.edit().putBoolean("tts_vibrate", true).apply();
		new AlarmBroadcastReceiver().onReceive(app, new Intent().putExtra("text", "Call mum"));
		// The alarm speaks twice, with the reminder's text second.
		assertEquals(2, tts.getSpokenTextList().size());
		assertEquals("Call mum", tts.getSpokenTextList().get(1));
		// With tts_vibrate on, the alarm also vibrates.
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// Firing also schedules the next reminder, five hours ahead.
		assertEquals(inHours(5).getTimeInMillis(), next().triggerAtTime);

		// With no text the time alone is said.
		tts.clearLastSpokenText();
		// clearLastSpokenText leaves the spoken list intact, so an alarm with empty text adds one
		// entry, making three.
		new AlarmBroadcastReceiver().onReceive(app, new Intent().putExtra("text", ""));
		assertEquals(3, tts.getSpokenTextList().size());
	}

	@Test
	public void theAppLoadsAndSchedulesAtStartAndAClockChangeReschedules() {
		Calendar time = inHours(4);
		// A single stored reminder four hours ahead.
		prefs.edit().putInt("reminders", 1).putInt("hour0", time.get(Calendar.HOUR_OF_DAY))
				.putInt("min0", time.get(Calendar.MINUTE)).putBoolean("on0", true).putString("text0", "x").apply();
		// onCreate is run again by hand so that the start path sees these preferences: it loads
		// the list and schedules the alarm.
		app.onCreate();
		assertEquals(1, Reminders.reminders.size());
		assertEquals(time.getTimeInMillis(), next().triggerAtTime);

		// Once the alarm is cancelled, only the time-changed broadcast can restore it; idling the
		// looper lets the receiver run.
		alarms.cancel(AlarmBroadcastReceiver.createPendingIntent(app, ""));
		assertNull(next());
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(time.getTimeInMillis(), next().triggerAtTime);
	}

	@Test
	public void speechWaitsForTheEngineAndIsSaidOnce() {
		// With the engine not ready, speak must hold on to the text rather than drop it.
		SpeechHelper.ttsReady = false;
		ShadowTextToSpeech tts = shadowOf(SpeechHelper.tts);
		SpeechHelper.speak(app, "Water the plants", false);
		assertTrue(tts.getSpokenTextList().isEmpty());
		// A failed init keeps waiting and speaks nothing.
		new TtsInitListener().onInit(TextToSpeech.ERROR);
		assertTrue(tts.getSpokenTextList().isEmpty());
		new TtsInitListener().onInit(TextToSpeech.SUCCESS);
		// On success two entries are spoken, with the held text second.
		assertEquals("Water the plants", tts.getSpokenTextList().get(1));
		// A second success adds nothing, so the held text is said only once.
		new TtsInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(2, tts.getSpokenTextList().size());
	}

	@Test
	public void withoutASpeechEngineActivityNoSoundOpensWithItsButtons() {
		TextToSpeech engine = SpeechHelper.tts;
		// With no engine, speak opens ActivityNoSound, and the engine is put back at once for
		// later tests.
		SpeechHelper.tts = null;
		SpeechHelper.speak(app, "x", false);
		SpeechHelper.tts = engine;
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityNoSound.class.getName(), intent.getComponent().getClassName());

		Activity noSound = Robolectric.buildActivity(ActivityNoSound.class, intent).setup().get();
		noSound.findViewById(R.id.install).performClick();
		// Install opens a market details page for the speech engine package.
		assertEquals("market://details?id=com.google.android.tts", shadowOf(noSound).getNextStartedActivity().getDataString());
		// The settigs button opens the system settings screen.
		noSound.findViewById(R.id.settigs).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(noSound).getNextStartedActivity().getAction());
	}
}
