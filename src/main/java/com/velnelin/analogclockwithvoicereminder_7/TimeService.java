/*
 * Redraws the widgets once per second while the screen is on, running as a foreground service on
 * Android O and later. tickRunnable reposts itself so that each tick lands at the start of a
 * second. The receiver ends the tick chain on screen off, and on screen on it restarts the chain
 * after clearing each widget state's clickBound and resetting the minute. Time and time-zone
 * changes only reset the minute. screenOn is shared between the receiver and the runnable, and
 * both run on the thread whose looper the handler was built with.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import clock.core.WidgetRenderer;

import java.util.Calendar;

public class TimeService extends Service {
    public Handler handler = new Handler();
    public boolean screenOn = true;

    public BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)
                    || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                WidgetRenderer.resetMinute();
            } else {
                // Removes any pending tick before the chain may restart, so at most one tick chain
                // is queued.
                stopTicking();
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    screenOn = true;
                    // The clickBound flag is cleared on every widget state, so each widget must
                    // bind its click again after the screen wakes.
                    for (WidgetRenderer.WidgetState ws : WidgetRenderer.widgetStates)
                        ws.clickBound = false;
                    WidgetRenderer.resetMinute();
                    handler.post(tickRunnable);
                }
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
                    screenOn = false;
            }
        }
    };

    public Runnable tickRunnable = new Runnable() {
        @Override
        synchronized public void run() {
            // Drops any tick still queued, so a direct post and a delayed repost cannot run as two
            // chains.
            stopTicking();
            // With the screen off no repost is made, and the chain stays stopped until SCREEN_ON
            // posts it again.
            if (screenOn) {
                WidgetRenderer.updateWidgets(getApplicationContext());
                // schedule the next tick at the start of the next second
                Calendar c = Calendar.getInstance();
                int millis = c.get(Calendar.MILLISECOND);
                // Example: at 12:00:05.730 millis is 730, so the next run is 270 ms later, at
                // 12:00:06.000.
                handler.postDelayed(tickRunnable, 1000 - millis);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service refuse binding, so it can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelID = "widget";
            NotificationChannel chan = new NotificationChannel(channelID, "Widget", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            Notification notification = new Notification.Builder(this, channelID)
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setContentIntent(PendingIntent.getActivity(this, 0,
                            new Intent(this, Main.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.service_description))
                    .build();
            // Promoting the service with a visible notification keeps it running in the background
            // on API 26 and later.
            startForeground(1, notification);
        }
        WidgetRenderer.resetMinute();
        handler.post(tickRunnable);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Screen on/off broadcasts reach only receivers registered at runtime, which is why this
        // registration is made in code.
        registerReceiver(timeReceiver, filter);
    }

    public void stopTicking() {
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onDestroy() {
        // Unregistering and removing the pending tick stop every callback before the service is
        // gone.
        unregisterReceiver(timeReceiver);
        stopTicking();
        super.onDestroy();
    }
}
