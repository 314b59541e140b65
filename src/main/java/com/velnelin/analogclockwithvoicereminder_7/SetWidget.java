/*
 * Sets the home-screen widget's options: whether it draws a second hand, and which action a tap on
 * it runs. The second-hand checkbox edits the shared showSecondHand field, and OK copies that
 * field into "show_second_hand_widget". The chosen radio position is saved as "widget_action". The
 * help button and the options menu item share the id widget_help, so both open WidgetHelp.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.prefs.sync.SettingsSync;
import clock.core.BaseSettingsActivity;
import clock.core.WidgetRenderer;

public class SetWidget extends BaseSettingsActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.set_widget);
        super.onCreate(savedInstanceState);
        // Every time this screen opens, showSecondHand starts from showSecondHandWidget and backCircleAlpha
        // is cleared.
        viewClock.clock.showSecondHand = viewClock.clock.showSecondHandWidget;
        viewClock.clock.backCircleAlpha = 0;

        CheckBox secondHandCb = findViewById(R.id.show_seconds);
        secondHandCb.setChecked(viewClock.clock.showSecondHand);
        // This edits showSecondHand rather than showSecondHandWidget, and only OK carries the
        // value into the widget preference.
        secondHandCb.setOnCheckedChangeListener((v, b) -> {
            beginChange();
            viewClock.clock.showSecondHand = b;
            endChange();
        });

        RadioGroup rg = findViewById(R.id.rg);
        ((RadioButton) rg.getChildAt(viewClock.clock.widgetAction)).setChecked(true);
        // widgetAction is the radio child position, so the layout order of the buttons defines the
        // stored values. This listener makes no beginChange or endChange call.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            View rb = group.findViewById(checkedId);
            viewClock.clock.widgetAction = group.indexOfChild(rb);
        });
        // the "show alarms" action is unavailable when no app handles it
        if (new Intent(AlarmClock.ACTION_SHOW_ALARMS).resolveActivity(getPackageManager()) == null) {
            // Child 2 is the third radio button in layout order. It is disabled but not unchecked.
            rg.getChildAt(2).setEnabled(false);
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok) {
            // apply writes asynchronously, while the in-memory fields already hold the new values
            // for the calls that follow.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                    .putBoolean("show_second_hand_widget", viewClock.clock.showSecondHand)
                    .putInt("widget_action", viewClock.clock.widgetAction)
                    .apply();
            SettingsSync.notifyChanged();
            WidgetRenderer.resetMinute();
            finish();
        } else if (id == R.id.widget_help) {
            startActivity(new Intent(this, WidgetHelp.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.widget_help) {
            startActivity(new Intent(this, WidgetHelp.class));
        }
        // Returns true for every item, so each selection counts as handled, including those other
        // than help.
        return true;
    }
}
