/*
 * Provider for the white standard widget: on each update it applies one fixed-layout RemoteViews
 * to every id. Its click sends the tap action to AppWidgetProviderExtended with request code 0,
 * the same PendingIntent the extended and black widgets use.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class AppWidgetProviderStandardWhite extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		RemoteViews views = new RemoteViews("com.velnelin.analogclockwithvoicereminder_7",R.layout.widget_standard_white);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AppWidgetProviderExtended.class).setAction("tap_on_widget"), 0);
		views.setOnClickPendingIntent(R.id.ac, pendingIntent);

		for(int appWidgetId : appWidgetIds)
			appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
