/*
 * Provider for the black standard widget, which uses a fixed layout and only binds a tap handler.
 * Each update applies one RemoteViews to every id. Its click broadcasts the same tap action to
 * AppWidgetProviderExtended, so all widget kinds share one tap behaviour.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class AppWidgetProviderStandardBlack extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		RemoteViews views = new RemoteViews("com.velnelin.analogclockwithvoicereminder_7",R.layout.widget_standard_black);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AppWidgetProviderExtended.class).setAction("tap_on_widget"), 0);
		views.setOnClickPendingIntent(R.id.ac, pendingIntent);

		for(int appWidgetId : appWidgetIds)
			appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
