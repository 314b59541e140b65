/*
 * Settings screen for the floating clock, with an on/off switch, a size bar and a background-alpha
 * bar. Their start values come from ClockSettings and preferences, changes go through
 * SwitchListener and SeekBarListener, and the size and alpha controls can only be used while the
 * switch is on.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.Switch;

import clock.core.ClockSettings;

import core.PrefUtils;
import core.SeekBarListener;
import core.SwitchListener;

import util.AppUtil;

public class SetTopmost extends Activity {
    public Switch enableSwitch;
    public SeekBar sizeSeekBar;
    public SeekBar alphaSeekBar;
    /**
     * Enables the two bars and their labels only while the switch is checked; onCreate calls it
     * last so the first state matches the switch.
     */
    public final void updateEnabledState() {
        this.sizeSeekBar.setEnabled(enableSwitch.isChecked());
        this.findViewById(R.id.tv_size).setEnabled(enableSwitch.isChecked());
        this.alphaSeekBar.setEnabled(enableSwitch.isChecked());
        this.findViewById(R.id.tv_back).setEnabled(enableSwitch.isChecked());
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.set_topmost);
        AppUtil.applyTheme(this, false);
        ClockSettings settings = new ClockSettings();
        settings.loadPreferences(PrefUtils.getPreferences(this));

        this.enableSwitch = this.findViewById(R.id.on);
        this.enableSwitch.setChecked(settings.topmostOn);
        this.enableSwitch.setOnCheckedChangeListener(new SwitchListener(this));

        this.sizeSeekBar = this.findViewById(R.id.size);
        // Progress is the size minus 48 dp, so 0 to 208 covers 48 to 256 dp; a size of 64 dp shows
        // as progress 16.
        this.sizeSeekBar.setMax(208);
        this.sizeSeekBar.setProgress(settings.topmostSize - 48);
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));

        this.alphaSeekBar = this.findViewById(R.id.back_alpha);
        // The bar shows the alpha from the topmost key, not the value loadPreferences gave the
        // settings object.
        settings.backCircleAlpha = PrefUtils.getPreferences(this).getInt("back_circle_alpha_topmost", 0);
        this.alphaSeekBar.setProgress(settings.backCircleAlpha);
        this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        updateEnabledState();

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }

        PrefUtils.showHelp(this, "topmost_help");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, so any selection that reaches onOptionsItemSelected comes from the
        // action bar's up arrow.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, the up arrow included, closes the screen.
        this.finish();
        return super.onOptionsItemSelected(item);
    }
}
