/*
 * Draws the analog clock into per-widget bitmaps and pushes them to every placed instance of the
 * extended home-screen widget. updateWidgets is the single entry point. It reloads settings when
 * the minute changes and matches each widget id from AppWidgetManager to a cached WidgetState. It
 * then sizes that state's bitmaps from the widget options, redraws the dial through DialRenderer
 * when needed, and sends RemoteViews. The static settings object and widgetStates list are shared
 * across calls and with AppWidgetProviderExtended, which clears the list on disable. resetMinute
 * makes the next call reload settings and redraw every dial.
 */
package clock.core;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.velnelin.analogclockwithvoicereminder_7.AppWidgetProviderExtended;
import com.velnelin.analogclockwithvoicereminder_7.R;

import java.util.ArrayList;
import java.util.Calendar;

public class WidgetRenderer
{
	/**
	 * Shared clock settings: lastMinute decides whether updateWidgets reloads preferences, and
	 * faceBitmap is pointed at each widget's dial before drawing.
	 */
	public static ClockSettings settings = new ClockSettings();
	public static ComponentName widgetComponent = new ComponentName("com.velnelin.analogclockwithvoicereminder_7", AppWidgetProviderExtended.class.getName());
	/**
	 * One entry per widget id seen on the last call; entries whose id disappears are recycled and
	 * removed at the end of updateWidgets.
	 */
	public static ArrayList<WidgetState> widgetStates = new ArrayList<WidgetState>();
	
	/**
	 * Cached drawing state for one widget id. dialBitmap holds the drawn face, while bufferBitmap
	 * and canvas are created only while the second-hand setting is on. clickBound records that the
	 * full update carrying the tap intent has been sent.
	 */
	public static class WidgetState
	{
		public int widgetId;
		public boolean active;
		public int sizeDp;
		public Bitmap dialBitmap;
		public Bitmap bufferBitmap;
		public Canvas canvas;
		public boolean clickBound;
	}
	
	public static void updateWidgets(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		//Set when the dial has to be drawn again, once set it stays for all following widgets
		boolean redrawDial = minute != settings.lastMinute;

		if(redrawDial)
		{
			settings.loadPreferences(sharedPreferences);
			// Size is fixed at 100 after loading, whatever the stored preference holds.
			settings.size = 100;
			settings.lastMinute = minute;
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// All ids currently bound to the extended widget provider; an empty array leaves the loop
		// idle and the sweep below frees every cached state.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
		
		//Reset all flags
		for(int i = 0; i < widgetStates.size(); i++)
			widgetStates.get(i).active = false;
		
		for(int appWidgetId : appWidgetIds)
		{
			WidgetState widgetState = null;
			// Linear search for the cached state of this id; a new one is appended when none
			// matches.
			for(int i = 0; i < widgetStates.size(); i++)
				if(widgetStates.get(i).widgetId == appWidgetId)
				{
					widgetState = widgetStates.get(i);
					break;
				}
			
			if(widgetState == null)
			{
				widgetState = new WidgetState();
				widgetState.widgetId = appWidgetId;
				widgetStates.add(widgetState);
			}
			
			widgetState.active = true;
			
			// The 256 dp fallback is used below API 16 or when the options give no positive size.
			int sizeDp = 256;
			
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);

				if(options != null)
				{
					int wDip = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
					int hDip = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

					// The square dial takes the smaller side, e.g. max 180 x 250 dp gives 180 dp.
					sizeDp = Math.min(wDip, hDip);
					
					if(sizeDp <= 0)
						sizeDp = 256;
				}
			}
			
			// A new or resized widget gets a fresh dial bitmap, and setting redrawDial here also
			// makes every later widget in this call redraw.
			if(widgetState.dialBitmap == null || widgetState.sizeDp != sizeDp)
			{
				widgetState.sizeDp = sizeDp;
			
				redrawDial = true;
				if(widgetState.dialBitmap != null)
				{
					widgetState.dialBitmap.recycle();
					widgetState.dialBitmap = null;
				}

				// Converts dp to pixels with rounding, e.g. 180 dp at density 2.0 gives 360.5,
				// truncated to 360, then trimmed to 359 by the odd-size rule below.
				int width = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, context.getResources().getDisplayMetrics()) + 0.5f);
				
				//Keep the size odd
				if((width & 0x01) == 0)
					width--;
				
				widgetState.dialBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
			}
			
			// The buffer matches the dial's pixel width and is rebuilt whenever the dial was
			// resized.
			if(settings.showSecondHandWidget && (widgetState.bufferBitmap == null || widgetState.bufferBitmap.getWidth() != widgetState.dialBitmap.getWidth()))
			{
				if(widgetState.bufferBitmap != null)
				{
					widgetState.bufferBitmap.recycle();
					widgetState.bufferBitmap = null;
				}
				
				widgetState.bufferBitmap = Bitmap.createBitmap(widgetState.dialBitmap.getWidth(), widgetState.dialBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				widgetState.canvas = new Canvas(widgetState.bufferBitmap);
			}
			
			// The face is drawn into the shared settings object's faceBitmap, so that field must
			// point at this widget's dial first.
			if(redrawDial)
			{
				settings.faceBitmap = widgetState.dialBitmap;
				DialRenderer.drawFace(context.getApplicationContext(), settings);
			}
			
			RemoteViews widget;
			PendingIntent pendingIntent;
			
			// With the second hand on, every call pushes a new image; without it, an image is sent
			// only when the dial was redrawn.
			if(settings.showSecondHandWidget)
			{
				//Copies the dial into the buffer and draws over it
				widgetState.bufferBitmap.eraseColor(Color.TRANSPARENT);
				widgetState.canvas.drawBitmap(widgetState.dialBitmap, 0, 0, null);
				settings.faceBitmap = widgetState.dialBitmap;
				DialRenderer.drawSecondHand(widgetState.canvas, settings);
				//Update widget with buffer
				widget = new RemoteViews("com.velnelin.analogclockwithvoicereminder_7", R.layout.widget_extended);
				widget.setImageViewBitmap(R.id.dial, widgetState.bufferBitmap);
				
				// The first push for a widget is a full update carrying the tap PendingIntent;
				// later pushes are partial updates that keep that click handler and only replace
				// the bitmap.
				if(!widgetState.clickBound)
				{
					pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AppWidgetProviderExtended.class).setAction("tap_on_widget"), 0);
					widget.setOnClickPendingIntent(R.id.dial, pendingIntent);
					appWidgetManager.updateAppWidget(appWidgetId, widget);
					widgetState.clickBound = true;
				}else
					appWidgetManager.partiallyUpdateAppWidget(appWidgetId, widget);
			}else if(redrawDial)
			{
				widget = new RemoteViews("com.velnelin.analogclockwithvoicereminder_7", R.layout.widget_extended);
				widget.setImageViewBitmap(R.id.dial, widgetState.dialBitmap);
				
				if(!widgetState.clickBound)
				{
					pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AppWidgetProviderExtended.class).setAction("tap_on_widget"), 0);
					widget.setOnClickPendingIntent(R.id.dial, pendingIntent);
					appWidgetManager.updateAppWidget(appWidgetId, widget);
					widgetState.clickBound = true;
				}else
					appWidgetManager.partiallyUpdateAppWidget(appWidgetId, widget);
			}
		}
		
		// Walks backwards so removing an entry does not skip the next one; states not marked
		// active in this call belong to removed widgets and have their bitmaps recycled.
		for(int i = widgetStates.size() - 1; i >= 0; i--)
		{
			if(!widgetStates.get(i).active)
			{
				WidgetState widgetState = widgetStates.get(i);
				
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
				
				widgetStates.remove(i);
			}
		}
	}
	
	/**
	 * No Calendar minute equals -1, so the next updateWidgets reloads preferences and redraws.
	 */
	public static void resetMinute()
	{
		settings.lastMinute = -1;
	}
}
