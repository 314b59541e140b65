/*
 * Runs the floating clock that stays above other apps. toggleService starts or stops the service
 * from the topmost_on preference. onCreate posts the foreground notification, adds an overlay
 * window sized and placed from the clock's settings, wires the touch, gesture and broadcast
 * handlers, and posts tickRunnable to the handler. After that, preference changes either resize
 * the window or reload the clock's settings. The window's position and size live in layoutParams:
 * clampToScreen keeps them in bounds, and onDestroy saves the position before removing the view.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import apicompat.ApiCompat;

import core.DoubleTapListener;
import core.EventReceiver;
import core.GestureListener;
import core.PrefUtils;

import listeners.ViewTouchListener;

import servicecompat.ServiceHelper;

import tasks.TaskRunnable;

public class ServiceTopmost extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Static flag, set in onCreate and cleared in onDestroy, so toggleService can skip starting a
     * service that is already up.
     */
    public static boolean isRunning = false;
    public final Handler handler = new Handler();
    public WindowManager windowManager;
    /**
     * The overlay's size and position in pixels; with TOP|LEFT gravity, x and y are offsets from
     * the screen's top-left corner.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Read once in onCreate and used as the bounds in clampToScreen.
     */
    public int screenHeight;
    public int screenWidth;

    public FrameLayout overlayLayout;
    public ViewClock clockView;

    public Notification.Builder notificationBuilder;

    public final TaskRunnable tickRunnable = new TaskRunnable(18, this);
    /**
     * Brings the service in line with the topmost_on preference: it starts it when enabled and not
     * running, stops it when disabled, and turns the preference back off when overlay permission
     * is missing.
     */
    public static void toggleService(Context context) {
        boolean isEnabled = PrefUtils.getPreferences(context).getBoolean("topmost_on", false);

        if (isEnabled) {
            if (isRunning) {
                return;
            }
            // Up to API 22, overlay permission is not granted at runtime, so only newer versions
            // check canDrawOverlays.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || Settings.canDrawOverlays(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ApiCompat.startForegroundService(context, new Intent(context, ServiceTopmost.class));
                } else {
                    context.startService(new Intent(context, ServiceTopmost.class));
                }
            } else {
                // Without permission nothing starts; writing false keeps the stored setting
                // matching a clock that is not running.
                PrefUtils.getPreferences(context).edit().putBoolean("topmost_on", false).apply();
            }
        } else {
            // Also reached when the service is not running, in which case stopService does
            // nothing.
            context.stopService(new Intent(context, ServiceTopmost.class));
        }
    }

    /**
     * Pulls the window fully onto the screen, for example x 1000 with screenWidth 1080 and width
     * 200 becomes min(880, 1000) = 880.
     */
    public final void clampToScreen() {
        this.layoutParams.x = Math.max(0, this.layoutParams.x);
        this.layoutParams.y = Math.max(0, this.layoutParams.y);
        // The min is applied after the max, so a window larger than the screen ends with a
        // negative x or y.
        this.layoutParams.x = Math.min(this.screenWidth - this.layoutParams.width, this.layoutParams.x);
        this.layoutParams.y = Math.min(this.screenHeight - this.layoutParams.height, this.layoutParams.y);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        isRunning = true;
        PrefUtils.getPreferences(this).registerOnSharedPreferenceChangeListener(this);
        // On API 26 and up a notification needs an existing channel, so the channel is created
        // before the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.initNotificationApi();
            NotificationChannel channel = ApiCompat.newNotificationChannel(this.getString(R.string.topmost_clock));
            ((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            this.notificationBuilder = ApiCompat.newNotificationBuilder(this);
        } else {
            this.notificationBuilder = new Notification.Builder(this);
        }
        this.notificationBuilder.setContentText(this.getString(R.string.topmost_clock));
        // A service started with startForegroundService must call startForeground soon after, so
        // this runs on the same versions that use that start path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = this.notificationBuilder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ServiceHelper.startForeground(this, notification);
            } else {
                // startForeground needs a non-zero notification id.
                this.startForeground(5, notification);
            }
        }
        // Apps must use TYPE_APPLICATION_OVERLAY from API 26 on; FLAG_NOT_FOCUSABLE sends key
        // input to the windows below, and TRANSLUCENT lets transparent pixels show through.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        this.windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        this.overlayLayout = (FrameLayout) layoutInflater.inflate(R.layout.topmost, null);
        this.clockView = this.overlayLayout.findViewById(R.id.clock);

        SharedPreferences settings = PrefUtils.getPreferences(this);
        this.clockView.clock.backCircleAlpha = settings.getInt("back_circle_alpha_topmost", 0);

        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.x = this.clockView.clock.topmostX;  // Set initial x position
        this.layoutParams.y = this.clockView.clock.topmostY;  // Set initial y position
        // Converts the dp size to pixels, for example 64 dp at density 3 gives 192 px for both
        // width and height.
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.clockView.clock.topmostSize,
                this.getResources().getDisplayMetrics()));
        this.layoutParams.width = size;
        this.layoutParams.height = size;
        // A stored x of -1 places the window against the right edge: with screenWidth 1080 and
        // size 192, x becomes 888.
        if (this.layoutParams.x == -1) {
            this.layoutParams.x = this.screenWidth - size;
        }
        // Clamped before addView, so a saved position outside the current screen is pulled in
        // before the window first appears.
        this.clampToScreen();
        this.windowManager.addView(this.overlayLayout, this.layoutParams);

        this.clockView.setOnTouchListener(new ViewTouchListener(this));


        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // From Android 14 on, a receiver registered from a context must state whether it is
        // exported, so that case goes through ApiCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ApiCompat.registerReceiver(this, screenReceiver, filter);
        } else {
            this.registerReceiver(this.screenReceiver, filter);
        }

        this.gestureDetector = new GestureDetector(this.getApplicationContext(), new GestureListener(this));
        this.gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));

        // The first tick runs on the main looper after onCreate returns.
        this.handler.post(this.tickRunnable);
    }

    public GestureDetector gestureDetector;
    public int touchOffsetX;
    public int touchOffsetY;

    @Override
    public final IBinder onBind(Intent intent) { return null; }

    /**
     * Created when the service is constructed, so it already exists when onCreate registers it and
     * onDestroy unregisters it.
     */
    public final EventReceiver screenReceiver = new EventReceiver(this);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isRunning = false;
        this.unregisterReceiver(this.screenReceiver);
        // Stops further ticks after the service is destroyed.
        this.handler.removeCallbacks(this.tickRunnable);
        SharedPreferences settings = PrefUtils.getPreferences(this);
        // The listener is removed before the position is written, so this service's own write is
        // not delivered back to onSharedPreferenceChanged.
        settings.unregisterOnSharedPreferenceChangeListener(this);
        settings.edit()
                .putInt("topmost_x", this.layoutParams.x)
                .putInt("topmost_y", this.layoutParams.y)
                .apply();

        if (this.windowManager != null && this.overlayLayout != null) {
            this.windowManager.removeView(this.overlayLayout);
        }
    }

    // the size resizes the window, any other setting reloads the clock settings
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The key can be null when the preferences are cleared; that case falls through to a full
        // reload.
        if (key != null && key.equals("topmost_size")) {
            int size = prefs.getInt("topmost_size", 64);
            int sizeInPixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                    getResources().getDisplayMetrics()));
            this.layoutParams.width = sizeInPixels;
            this.layoutParams.height = sizeInPixels;
            this.clampToScreen();
            // Applies the new width and height to the window that is already shown.
            this.windowManager.updateViewLayout(this.overlayLayout, this.layoutParams);
            return;
        }
        this.clockView.clock.loadPreferences(prefs);
        // -1 matches no clock minute.
        this.clockView.clock.lastMinute = -1;
        // Set again after loadPreferences, so the overlay always takes its background alpha from
        // back_circle_alpha_topmost.
        this.clockView.clock.backCircleAlpha = prefs.getInt("back_circle_alpha_topmost", 0);
        this.clockView.invalidate();
    }
}
