/*
 * Builds the settings screen from the preferences XML resource and turns its entries into
 * launchers for the separate settings activities, such as colors, dial, font, size and position,
 * reminders and widgets. Each click listener starts its activity and returns false, so the click
 * is not reported as handled. Entries for live wallpaper and widgets are removed once in onCreate
 * when ApplicationMy reports that the feature is absent. The ads category is removed again on each
 * resume while ClockSettings.pro is set. The action bar's home button closes the screen.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;

import clock.core.ClockSettings;

public class PreferenceActivityMy extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		// findPreference returns null for a key missing from the XML, so every key used below must
		// exist in R.xml.preferences or this chained call throws a NullPointerException.
		findPreference("colors").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference ps) {
						startActivity(new Intent(getApplicationContext(),
								SetColor.class));
						return false;
					}
				});

		findPreference("show").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference ps) {
						startActivity(new Intent(getApplicationContext(),
								SetShow.class));
						return false;
					}
				});

		findPreference("font").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference ps) {
						startActivity(new Intent(getApplicationContext(),
								SetFont.class));
						return false;
					}
				});

		findPreference("dial").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference ps) {
						startActivity(new Intent(getApplicationContext(),
								SetDial.class));
						return false;
					}
				});

		findPreference("align_size").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference ps) {
						startActivity(new Intent(getApplicationContext(),
								SetAlignSize.class));
						return false;
					}
				});

		findPreference("upgrade_to_pro")
				.setOnPreferenceClickListener(
						new Preference.OnPreferenceClickListener() {
							public boolean onPreferenceClick(Preference ps) {
								startActivity(new Intent(
										getApplicationContext(),
										UpgradeToPRO.class));
								return false;
							}
						});

		findPreference("time_to_speech").setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference ps) {
						startActivity(new Intent(getApplicationContext(),
								SetTimeToSpeech.class));
						return false;
					}
				});

		findPreference("settings_for_widgets")
				.setOnPreferenceClickListener(
						new Preference.OnPreferenceClickListener() {
							public boolean onPreferenceClick(Preference ps) {
								startActivity(new Intent(
										getApplicationContext(),
										SetWidget.class));
								return false;
							}
						});

		// removePreference is called on the root screen, so it only removes these entries when
		// they are direct children of that screen.
		if (!ApplicationMy.hasLiveWallpaper)
			getPreferenceScreen().removePreference(
					findPreference("live_wallpaper"));
		if (!ApplicationMy.hasAppWidgets)
			getPreferenceScreen().removePreference(
					findPreference("for_widgets_only"));

		// getActionBar returns null when the theme has no action bar, hence the guard before
		// enabling the up arrow.
		ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Adds no items; returning true still lets the options menu be shown, which the home button
	 * relies on.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow sends android.R.id.home; finishing returns to whatever screen opened this
		// one.
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * This runs on every resume, so a pro flag that was set while another activity was in front
	 * takes effect on return. The null check keeps later resumes harmless once the category is
	 * gone. The "ps" key must name the group that holds "ads".
	 */
	@SuppressWarnings("deprecation")
	public void onResume() {
		super.onResume();
		if (ClockSettings.pro) {
			PreferenceCategory ads = (PreferenceCategory) findPreference("ads");
			if (ads != null) {
				PreferenceScreen ps = (PreferenceScreen) findPreference("ps");
				ps.removePreference(ads);
			}
		}
	}

}
