/*
 * Configuration screen for one home-screen widget instance, identified by EXTRA_APPWIDGET_ID.
 * Every stored setting uses a preference key with that id as suffix. Values come from preferences
 * on first start, or from the saved instance state after recreation. They are edited through two
 * checkboxes, a seek bar and, before Android 12, two theme previews, and shown live on the
 * inherited viewClock. OK writes them, redraws that widget and returns the id with RESULT_OK.
 * Android 12 and later hide the theme previews; earlier versions hide the second-hand option.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import util.AppUtil;

import clock.AlphaSeekListener;
import clock.CheckedChangeListener;
import clock.WidgetHelper;
import clock.core.BaseSettingsActivity;
import core.PrefUtils;

public class ActivityWidgetConfig extends BaseSettingsActivity {

    /**
     * This state is what onSaveInstanceState keeps across recreation and, apart from
     * showSecondHand, what OK stores.
     */
    public boolean showSecondHand, openAlarmApp;
    public int backCircleAlpha, colorIndex;
    /**
     * Starts invalid, so a launch without the extra takes the early exit in onCreate.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("color_index", colorIndex);
        outState.putInt("back_circle_alpha", backCircleAlpha);
        outState.putBoolean("show_second_hand", showSecondHand);
        outState.putBoolean("open_alarm_app", openAlarmApp);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate runs with these
        // views already in place.
        setContentView(R.layout.widget_config);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Even when bailing out, the widgets are refreshed before the screen closes without
            // setting a result.
            AppUtil.refreshWidgets(this);
            finish();
            return;
        }
        viewClock.clock.lastMinute = -1;
        if (savedInstanceState == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Defaults are color 0, second hand on, alpha 0 and alarm app off; AppWidgetProviderMy
            // reads the same keys with the same defaults.
            colorIndex = prefs.getInt("color_index" + appWidgetId, 0);
            showSecondHand = prefs.getBoolean("show_second_hand" + appWidgetId, true);
            backCircleAlpha = prefs.getInt("back_circle_alpha" + appWidgetId, 0);
            openAlarmApp = prefs.getBoolean("open_alarm_app" + appWidgetId, false);
        } else {
            // Bundle keys need no widget-id suffix, since this state belongs only to this activity
            // instance.
            colorIndex = savedInstanceState.getInt("color_index");
            backCircleAlpha = savedInstanceState.getInt("back_circle_alpha");
            showSecondHand = savedInstanceState.getBoolean("show_second_hand");
            openAlarmApp = savedInstanceState.getBoolean("open_alarm_app");
        }

        CheckBox cb1 = findViewById(R.id.show_second_hand);
        cb1.setChecked(showSecondHand);
        // Both boxes use the same listener class and are told apart by the index argument: 0 here,
        // 1 for the alarm-app box.
        cb1.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));

        CheckBox cb2 = findViewById(R.id.open_alarm_app);
        cb2.setChecked(openAlarmApp);
        cb2.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));

        SeekBar sb = findViewById(R.id.back_alpha);
        sb.setProgress(backCircleAlpha);
        sb.setOnSeekBarChangeListener(new AlphaSeekListener(this));
        // The preview starts with the stored background alpha, the same value the seek bar shows.
        viewClock.clock.backCircleAlpha = backCircleAlpha;
        AppUtil.applyTheme(this, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PrefUtils.showHelp(this, "hint_widget_restrictions12");
            // Only on Android 12 and later does the preview follow the second-hand setting; older
            // versions force it off further down.
            viewClock.clock.showSecondHand = showSecondHand;
            findViewById(R.id.ll_preview).setVisibility(View.GONE);
        } else {
            ViewClock vcWhiteTheme = findViewById(R.id.theme_white);
            ViewClock vcBlackTheme = findViewById(R.id.theme_black);
            vcBlackTheme.clock.showSecondHand = vcWhiteTheme.clock.showSecondHand = false;
            vcWhiteTheme.clock.lastMinute = -1;
            vcBlackTheme.clock.lastMinute = -1;
            vcBlackTheme.clock.backCircleAlpha = 255;
            vcWhiteTheme.clock.backCircleAlpha = 255;
            // The theme index is the opposite of the presets: the white theme is light.
            SetColor.applyColorPreset(1, vcWhiteTheme.clock);
            SetColor.applyColorPreset(0, vcBlackTheme.clock);
            PrefUtils.showHelp(this, "hint_widget_restrictions");
            findViewById(R.id.show_second_hand).setVisibility(View.GONE);
            // Forced off here, and OK stores viewClock.clock.showSecondHand, so versions before
            // Android 12 always save false.
            viewClock.clock.showSecondHand = false;
            // Same mapping as the widget itself: colorIndex 0 (white) applies preset 1, and
            // colorIndex 1 applies preset 0.
            SetColor.applyColorPreset(1 - colorIndex, viewClock.clock);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                Context ctx = getApplicationContext();
                // Make sure we pass back the original appWidgetId
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // The result has to carry the same appWidgetId that came in.
                setResult(RESULT_OK, resultValue);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                // The second-hand value is taken from the preview clock, not from the
                // showSecondHand field.
                prefs.edit().
                        putInt("color_index" + appWidgetId, colorIndex).
                        putBoolean("show_second_hand" + appWidgetId, viewClock.clock.showSecondHand).
                        putInt("back_circle_alpha" + appWidgetId, backCircleAlpha).
                        putBoolean("open_alarm_app" + appWidgetId, openAlarmApp).
                        apply();
                // The configured widget is redrawn directly, then refreshWidgets is called as
                // well.
                WidgetHelper.updateWidget(this, appWidgetId);
                AppUtil.refreshWidgets(this);
                finish();
                break;
            case R.id.theme_white:
            case R.id.theme_black:
                beginChange();
                // Example: tapping the white preview sets colorIndex to 0, and 1 - 0 applies
                // preset 1 to the main preview.
                colorIndex = (v.getId() == R.id.theme_white) ? 0 : 1;
                SetColor.applyColorPreset(1 - colorIndex, viewClock.clock);
                endChange();
                break;
        }
    }
}
