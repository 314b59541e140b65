/*
 * Speaks reminders at their set time of day and keeps one alarm pending for the next reminder.
 * scheduleNextAlarm cancels the pending broadcast and finds the enabled reminder whose next
 * hour:minute comes soonest. It then sets an exact wake-up alarm carrying that reminder's text.
 * onReceive speaks the text and schedules again, which chains the reminders day after day.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import clock.core.Reminder;
import clock.speech.SpeechHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		SpeechHelper.speak(context, intent.getStringExtra("text"), PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tts_vibrate", false));
		
		scheduleNextAlarm(context);
	}
	
	/**
	 * Request code 1 with FLAG_UPDATE_CURRENT always yields the same PendingIntent, since extras
	 * are not part of its identity. A new text replaces the old one, and cancelling with an empty
	 * text matches the scheduled alarm.
	 */
	public static PendingIntent createPendingIntent(Context context, String text)
	{
		return PendingIntent.getBroadcast(context, 1, new Intent(context, AlarmBroadcastReceiver.class).putExtra("text", text), PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	public static void scheduleNextAlarm(Context context)
	{
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		try
		{
			alarmManager.cancel(createPendingIntent(context, ""));
		}catch(Exception x)
		{}
		
		ArrayList<Reminder> reminders = Reminders.reminders;
		// Starts one millisecond above a day so that any enabled reminder qualifies, since its
		// next occurrence is at most 24 hours away.
		long minInterval = DateUtils.DAY_IN_MILLIS + 1;
		long timeMin = 0;
		String text = "";
		long timeNow = Calendar.getInstance().getTimeInMillis();
		
		for(int i = 0; i < reminders.size(); i++)
		{
			Reminder alarm = reminders.get(i);
			
			if(alarm.enabled)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				
				calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
				calendar.set(Calendar.MINUTE, alarm.minute);
				
				// A reminder whose time today is now or already past moves to tomorrow, e.g. at
				// 22:30 a 07:00 reminder is 8.5 hours away.
				if(timeNow >= calendar.getTimeInMillis())
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				
				// The strict comparison keeps the earlier reminder in the list when two share the
				// same time.
				if(minInterval > (calendar.getTimeInMillis() - timeNow))
				{
					timeMin = calendar.getTimeInMillis();
					minInterval = timeMin - timeNow;
					text = alarm.text;
				}
			}
		}

		// timeMin stays 0 when no reminder is enabled, leaving nothing scheduled after the cancel
		// above.
		if(timeMin != 0)
		{
			// API 23+ uses setExactAndAllowWhileIdle so the alarm also fires in Doze; API 19 to 22
			// need setExact because set is inexact there.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMin, createPendingIntent(context, text));
			else
			{
				PendingIntent pendingIntent = createPendingIntent(context, text);
				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeMin, pendingIntent);
				else
					alarmManager.set(AlarmManager.RTC_WAKEUP, timeMin, pendingIntent);
			}
		}
	}
}
