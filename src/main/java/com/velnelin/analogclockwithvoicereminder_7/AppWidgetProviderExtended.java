/*
 * Provider for the extended clock widget. It starts the time service when the first instance is
 * placed, and stops it and frees all cached widget bitmaps when the last one goes. It also handles
 * the tap broadcast that all three widget kinds send.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;

import clock.core.ClockSettings;
import clock.core.WidgetRenderer;
import clock.speech.SpeechHelper;

public class AppWidgetProviderExtended extends AppWidgetProvider
{
	@Override
	public void onDisabled(Context context)
	{
		context.stopService(new Intent(context, TimeService.class));
		
		// Recycles every cached bitmap so nothing is held after the last widget is removed;
		// clearing the list makes WidgetRenderer start fresh on its next call.
		for(WidgetRenderer.WidgetState widgetState : WidgetRenderer.widgetStates)
		{
			if(widgetState.bufferBitmap != null)
			{
				widgetState.bufferBitmap.recycle();
				widgetState.bufferBitmap = null;
			}
			if(widgetState.dialBitmap != null)
			{
				widgetState.dialBitmap.recycle();
				widgetState.dialBitmap = null;
			}
		}
		
		WidgetRenderer.widgetStates.clear();
		
		super.onDisabled(context);
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Tap broadcasts carry this custom action. widgetAction 1 opens the main screen, 2 opens
		// the system alarm list, and any other value opens nothing.
		if(intent.getAction().equalsIgnoreCase("tap_on_widget"))
		{
			ClockSettings settings = new ClockSettings();
			settings.loadPreferences(PreferenceManager.getDefaultSharedPreferences(context));
			switch(settings.widgetAction)
			{
			case 1:
			{
				context.startActivity(new Intent(context, Main.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}break;
			case 2:
			{
				context.startActivity(new Intent(AlarmClock.ACTION_SHOW_ALARMS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}break;
			}
			
			// Speaking does not depend on the action chosen above; an empty text is passed.
			if(settings.ttsDoubleTap)
				SpeechHelper.speak(context, "", PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tts_vibrate", false));

			// Returning here keeps the base provider's dispatch away from the custom action.
			return;
		}

		super.onReceive(context, intent);
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);

		// From API 26 a service started from the background must be started as a foreground
		// service.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			context.startForegroundService(new Intent(context, TimeService.class));
		else
			context.startService(new Intent(context, TimeService.class));
	}
}
