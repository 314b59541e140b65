/*
 * Builds and pushes the RemoteViews for each clock widget. onUpdate takes the widget's size in dp
 * from its options bundle, caching it in preferences for calls where the options are missing. It
 * converts the smaller side to px, with a floor of 100, and passes it to buildRemoteViews. That
 * method combines the shared clock settings with the per-widget keys and picks a body layout by
 * theme. Before Android 12 it also picks one of the fixed-size placeholders. It then draws the
 * dial, and on 12 and later the hands, into square bitmaps, sets the click target and sizes the
 * text to a tenth of the side. Any exception yields the widget_init layout instead.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import strings.KeyUtil;

import icons.WidgetIcons;

import clock.ClockRenderer;
import clock.core.ClockSettings;

public class AppWidgetProviderMy extends AppWidgetProvider {

    /**
     * minWH is the square side in px; onUpdate always passes at least 100.
     */
    public static RemoteViews buildRemoteViews(Context context, int appWidgetId, int minWH) {
        try {
            RemoteViews remoteViews;
            RemoteViews rvBody;
            final ClockRenderer renderer = new ClockRenderer();
            int body_size, dialLayoutId;

            ClockSettings clockConfig = new ClockSettings();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            clockConfig.loadPreferences(prefs);
            // The config is set to size 100 before lastMinute = -1; the dial is then drawn into a minWH
            // by minWH bitmap.
            clockConfig.size = 100;
            clockConfig.lastMinute = -1;
            clockConfig.showDigitalClock = false; //draw the widget dial without the digital clock

            // Without a real widget id the dial background is fully opaque; otherwise the widget's
            // stored alpha is used, which defaults to 0.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                clockConfig.backCircleAlpha = 255;
            } else {
                clockConfig.backCircleAlpha = prefs.getInt("back_circle_alpha" + appWidgetId, 0);
            }
            //select the widget design, depends on theme selected by the user
            int widgetBodyLayout = context.getResources().getIdentifier("widget_body_" + clockConfig.themeIndex,
                    "layout", context.getPackageName());
            rvBody = remoteViews = new RemoteViews(context.getPackageName(), widgetBodyLayout);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //only one layout for android 12
                dialLayoutId = R.layout.ac12;
            } else {
                //need to select a layout of suitable size
                body_size = Math.min(1200, minWH / 10 * 10);
                //the bitmaps and texts are drawn at the size of the selected layout
                minWH = body_size;
                // Before Android 12 an outer widget11 layout is used; the body built above is
                // nested into the placeholder of the chosen size.
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget11);

                //show one of the layouts, others hide
                for (int i = 100; i <= 1200; i += 10) {
                    int s_id = context.getResources().getIdentifier("s_" + i, "id", context.getPackageName());
                    remoteViews.removeAllViews(s_id);
                    remoteViews.setViewVisibility(s_id, i == body_size ? View.VISIBLE : View.GONE);
                }
                // colorIndex 0 selects the ac11_b dial layout, preset 1 and white hands; 1 selects
                // ac11_w, preset 0 and black hands.
                int colorIndex = prefs.getInt("color_index" + appWidgetId, 0);
                int view_id = context.getResources().getIdentifier("s_" + body_size, "id", context.getPackageName());
                dialLayoutId = context.getResources().getIdentifier("ac11_" + (colorIndex == 0 ? "b" : "w"), "layout", context.getPackageName());
                remoteViews.addView(view_id, rvBody);
                SetColor.applyColorPreset(1 - colorIndex, clockConfig);
                // Set after the preset is applied, so this hand color is the one used for drawing.
                clockConfig.handsColor = colorIndex == 0 ? Color.WHITE : Color.BLACK;
            }

            //add the analog clock layout to the widget
            RemoteViews rvClock = new RemoteViews(context.getPackageName(), dialLayoutId);
            // The container is emptied first, so only the dial layout added next is inside it.
            remoteViews.removeAllViews(R.id.container);
            remoteViews.addView(R.id.container, rvClock);

            //the click-listener on the analog clock "dial", opens the alarm app or this app on click
            Intent intent;
            // Click target order: the next alarm's own show intent, then the system alarms screen,
            // then this app's launch intent; the last is also used when the option is off.
            boolean openAlarmApp = prefs.getBoolean("open_alarm_app" + appWidgetId, false);
            PendingIntent pendingIntent = null;
            if (openAlarmApp) {
                // getNextAlarmClock returns null when no alarm clock is set, which leads to the
                // generic alarms screen.
                AlarmManager.AlarmClockInfo info = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock();
                if (info != null) {
                    pendingIntent = info.getShowIntent();
                }
            }
            if (openAlarmApp && pendingIntent == null) {
                intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            }
            if (pendingIntent == null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            }
            remoteViews.setOnClickPendingIntent(R.id.dial, pendingIntent);

            //draw the clock background and set it as dial layout background
            Bitmap bitmapDial = Bitmap.createBitmap(minWH, minWH, Bitmap.Config.ARGB_8888);
            renderer.drawDial(context, bitmapDial, clockConfig, true);
            remoteViews.setImageViewBitmap(R.id.dial, bitmapDial);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Icon iconSecond = null;
                // With the second hand turned off, iconSecond stays null and is passed on as null.
                if (prefs.getBoolean("show_second_hand" + appWidgetId, true)) {
                    Bitmap bitmapSecond = Bitmap.createBitmap(minWH, minWH, Bitmap.Config.ARGB_8888);
                    renderer.drawHand(2, bitmapSecond, clockConfig, true);
                    iconSecond = Icon.createWithBitmap(bitmapSecond);
                }

                Bitmap bitmapAlarm = Bitmap.createBitmap(minWH, minWH, Bitmap.Config.ARGB_8888);

                Bitmap bitmapHour = Bitmap.createBitmap(minWH, minWH, Bitmap.Config.ARGB_8888);
                // Hand index 0 is drawn for the hour icon, 1 for the minute icon and 2 for the
                // second icon.
                renderer.drawHand(0, bitmapHour, clockConfig, true);
                Bitmap bitmapMinute = Bitmap.createBitmap(minWH, minWH, Bitmap.Config.ARGB_8888);
                renderer.drawHand(1, bitmapMinute, clockConfig, true);

                Icon iconAlarm = Icon.createWithBitmap(bitmapAlarm);
                Icon iconHour = Icon.createWithBitmap(bitmapHour);
                Icon iconMinute = Icon.createWithBitmap(bitmapMinute);

                WidgetIcons.setHourIcon(remoteViews, iconHour);
                WidgetIcons.setMinuteIcon(remoteViews, iconMinute);
                WidgetIcons.setSecondIcon(remoteViews, iconSecond);
                WidgetIcons.setAlarmIcon(remoteViews, iconAlarm);
                // On Android 12 and later the container is sized to exactly the bitmap side in px.
                remoteViews.setViewLayoutWidth(R.id.container, minWH, TypedValue.COMPLEX_UNIT_PX);
                remoteViews.setViewLayoutHeight(R.id.container, minWH, TypedValue.COMPLEX_UNIT_PX);
            }

            //the analog clock layout uses absolute text sizes, must adjust the sizes manually
            //proportion: text_size/widget_size=100/1000
            int text_sizePx = minWH * 100 / 1000;

            //get the text color
            int textColor = clockConfig.textColor;

            //reload the settings for the date rows
            clockConfig.loadPreferences(prefs);

            // Two date rows: row 0 uses slots 0 and 1, row 1 uses 2 and 3.
            for (int row = 0; row < 2; row++) {
                String format = "";
                for (int field_index = row * 2; field_index < (row + 1) * 2; field_index++) {
                    String field;
                    switch (clockConfig.slots[field_index]) {
                        case 1:
                            field = "EEE";
                            break;
                        case 3:
                            field = "LLL";
                            break;
                        case 4:
                            field = "dd";
                            break;
                        default:
                            field = "";
                            break;
                    }
                    //fields of a row are separated by a thin space
                    if (field.length() > 0) {
                        if (format.length() > 0) {
                            format = format + "\u2009";
                        }
                        format = format + field;
                    }
                }

                int slot_id = context.getResources().getIdentifier("slot_" + row, "id", context.getPackageName());
                // The same pattern is set for 12- and 24-hour modes, since a row shows only date
                // fields.
                remoteViews.setCharSequence(slot_id, "setFormat12Hour", format);
                remoteViews.setCharSequence(slot_id, "setFormat24Hour", format);
                // textColor was read after any color preset was applied and before the settings
                // were reloaded.
                remoteViews.setTextColor(slot_id, textColor);
                // The text size is a tenth of the side: minWH 430 gives 43 px.
                remoteViews.setTextViewTextSize(slot_id, TypedValue.COMPLEX_UNIT_PX, text_sizePx);
                // An empty row is made INVISIBLE rather than GONE, so it keeps its space in the
                // layout.
                remoteViews.setViewVisibility(slot_id, format.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            //setup the analog clock digital and am/pm views to show digital clock or hide it
            remoteViews.setTextColor(R.id.digital_clock, textColor);
            remoteViews.setTextColor(R.id.am_pm, textColor);
            remoteViews.setTextViewTextSize(R.id.digital_clock, TypedValue.COMPLEX_UNIT_PX, text_sizePx);
            // The am/pm text uses half the digital clock's size, for example 21 px when minWH
            // gives 43.
            remoteViews.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_PX, text_sizePx / 2);
            remoteViews.setViewVisibility(R.id.digital_clock, clockConfig.showDigitalClock ? View.VISIBLE : View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.am_pm, clockConfig.showDigitalClock ? View.VISIBLE : View.INVISIBLE);

            return remoteViews;
        } catch (Exception ignored) {
            // Any failure while building falls back to the widget_init layout rather than leaving
            // the update unfinished.
            return new RemoteViews(context.getPackageName(), R.layout.widget_init);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            final int width, height;
            //for mobile, i.e. for not land orientation, size is specified by width in portrait mode
            boolean isHandHeld = context.getResources().getBoolean(R.bool.is_port);

            //get available widget size from the options and save it in the prefs,
            //without options get the size from the prefs
            if (options != null) {
                // In portrait (is_port) the minimum width and maximum height are used; otherwise
                // the maximum width and minimum height.
                width = isHandHeld ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) : options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                height = isHandHeld ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) : options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

                SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                // All four raw option values are cached, so a later call without options can still
                // size the widget.
                prefEditor.putInt(KeyUtil.key("OPTION_APPWIDGET_MIN_WIDTH", appWidgetId), options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
                prefEditor.putInt("OPTION_APPWIDGET_MAX_WIDTH" + appWidgetId, options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH));
                prefEditor.putInt("OPTION_APPWIDGET_MIN_HEIGHT" + appWidgetId, options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
                prefEditor.putInt("OPTION_APPWIDGET_MAX_HEIGHT" + appWidgetId, options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
                prefEditor.apply();
            } else {
                //options are missing, get widget size from prefs
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                // With nothing cached both sides read 0, so minWH is 0 and the floor of 100 below
                // applies.
                width = pref.getInt(isHandHeld ? "OPTION_APPWIDGET_MIN_WIDTH" + appWidgetId : "OPTION_APPWIDGET_MAX_WIDTH" + appWidgetId, 0);
                height = pref.getInt(isHandHeld ? "OPTION_APPWIDGET_MAX_HEIGHT" + appWidgetId : "OPTION_APPWIDGET_MIN_HEIGHT" + appWidgetId, 0);
            }
            //convert the size from dp to px
            int minWH = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.min(width, height), context.getResources().getDisplayMetrics()));

            // Example: 150 by 200 dp at density 2.0 gives min 150, so 300 px; anything under 100
            // px is raised to 100.
            appWidgetManager.updateAppWidget(appWidgetId, AppWidgetProviderMy.buildRemoteViews(context, appWidgetId, Math.max(100, minWH)));
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // A resize or other options change rebuilds only that one widget through the normal update
        // path.
        onUpdate(context, appWidgetManager, new int[]{appWidgetId});
    }
}
