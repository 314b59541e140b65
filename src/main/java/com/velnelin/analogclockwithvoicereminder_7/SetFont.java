/*
 * Lets the user pick one of five dial typefaces, each shown as a radio button that renders the
 * same sample digits. Checking a button stores its position in viewClock.clock.fontIndex, with
 * each edit wrapped in beginChange and endChange. Pressing OK writes the index under "font_index"
 * in the default shared preferences, then calls WidgetRenderer.resetMinute and
 * SettingsSync.notifyChanged before closing.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.prefs.sync.SettingsSync;
import clock.core.BaseSettingsActivity;
import clock.core.DialRenderer;
import clock.core.WidgetRenderer;

public class SetFont extends BaseSettingsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist while the base class
        // runs.
        setContentView(R.layout.set_font);
        super.onCreate(savedInstanceState);

        RadioGroup rg = findViewById(R.id.rg);
        // Button i uses typefaceFor(i), so a button's child position is the same number as its
        // font index.
        for (int i = 0; i < 5; i++) {
            RadioButton rb = new RadioButton(this);
            rb.setText("01234:56789");
            rb.setTypeface(DialRenderer.typefaceFor(i));
            rg.addView(rb);
        }
        ((RadioButton) rg.getChildAt(viewClock.clock.fontIndex)).setChecked(true);

        // The listener is attached after the initial setChecked, so filling in the saved choice
        // records no change.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                beginChange();
                View rb = group.findViewById(checkedId);
                // The checked id is mapped back to the button's child position, and that position
                // is the stored font index.
                viewClock.clock.fontIndex = group.indexOfChild(rb);
                endChange();
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putInt("font_index", viewClock.clock.fontIndex);
            editor.apply();

            WidgetRenderer.resetMinute();
            SettingsSync.notifyChanged();
            finish();
        }
    }
}
