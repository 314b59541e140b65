/*
 * Edits what each numbered dial slot shows, along with the digital clock, the second hand and the
 * logo text. A slot holds an index into labels, where 0 is the dash that marks an empty slot. Each
 * slot button is found by its resource name "slot_<n>" and gets a SlotClickListener. That listener
 * opens a popup of labels, and SlotMenuListener writes the choice back and calls refreshSlots. OK
 * stores every slot under "slot_<n>" plus the two flags, and stores the logo text only in the pro
 * build. It then resets the widget minute and signals a settings change.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.prefs.sync.SettingsSync;
import clock.core.BaseSettingsActivity;
import clock.core.ClockSettings;
import clock.core.WidgetRenderer;

import java.util.ArrayList;

public class SetShow extends BaseSettingsActivity {
    /**
     * The position in this list is the value stored in a slot, so the order of the adds below
     * fixes each item's code.
     */
    public ArrayList<String> labels = new ArrayList<>();

    /**
     * Relabels every slot button from its stored index. For example, slots[i] == 2 shows the
     * battery label. Every stored value must lie within 0..4, or labels.get throws.
     */
    public void refreshSlots() {
        for (int i = 0; i < viewClock.clock.slots.length; i++) {
            Button t = findViewById(getResources().getIdentifier("slot_" + i,
                    "id", getPackageName()));
            t.setText(labels.get(viewClock.clock.slots[i]));
        }
        // Closes the change that SlotMenuListener opens with beginChange before it calls this
        // method.
        endChange();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.set_show);
        super.onCreate(savedInstanceState);

        // Index 0 means the slot is empty, and SlotMenuListener writes 0 into a slot to clear it.
        labels.add("─");
        labels.add(getString(R.string.day_of_week));
        labels.add(getString(R.string.battery));
        labels.add(getString(R.string.month));
        labels.add(getString(R.string.date));

        // slot buttons are looked up by their resource names "slot_<n>"
        for (int i = 0; i < viewClock.clock.slots.length; i++) {
            int id = getResources().getIdentifier("slot_" + i,
                    "id", getPackageName());
            Button slotButton = findViewById(id);
            // The listener keeps the button id to anchor its popup and keeps i as the slot it
            // edits.
            slotButton.setOnClickListener(new SlotClickListener(this, id, i));
        }
        refreshSlots();

        CheckBox digitalClockCb = findViewById(R.id.show_digital_clock);
        // Each checkbox is set before its listener is attached, so loading the saved state
        // triggers no change.
        digitalClockCb.setChecked(viewClock.clock.showDigitalClock);
        digitalClockCb.setOnCheckedChangeListener((v, b) -> {
            beginChange();
            viewClock.clock.showDigitalClock = b;
            endChange();
        });
        CheckBox secondHandCb = findViewById(R.id.show_second_hand);
        secondHandCb.setChecked(viewClock.clock.showSecondHand);
        secondHandCb.setOnCheckedChangeListener((v, b) -> {
            beginChange();
            viewClock.clock.showSecondHand = b;
            endChange();
        });

        EditText logo = findViewById(R.id.logo);
        // The text is filled in before the watcher is added, so loading it neither changes
        // logoText nor opens the upgrade screen.
        logo.setText(viewClock.clock.logoText);
        logo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Outside pro, every edit opens UpgradeToPRO and leaves logoText unchanged, even
                // though the field still shows what was typed.
                if (ClockSettings.pro) {
                    beginChange();
                    viewClock.clock.logoText = s.toString();
                    endChange();
                } else {
                    startActivity(new Intent(SetShow.this, UpgradeToPRO.class));
                }
            }
        });
    }

    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            for (int i = 0; i < viewClock.clock.slots.length; ++i) {
                editor.putInt("slot_" + i, viewClock.clock.slots[i]);
            }
            editor.putBoolean("show_digital_clock", viewClock.clock.showDigitalClock);
            editor.putBoolean("show_second_hand", viewClock.clock.showSecondHand);
            if (ClockSettings.pro)
                editor.putString("logo_text", viewClock.clock.logoText);
            editor.apply();

            WidgetRenderer.resetMinute();
            SettingsSync.notifyChanged();
            finish();
        }
    }
}
