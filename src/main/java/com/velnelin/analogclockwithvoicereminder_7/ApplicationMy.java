/*
 * Process-wide startup: it records device capabilities in static flags that the menus read and
 * sets up ads only for non-pro users. It then creates the shared text-to-speech engine and listens
 * for system time changes. Finally it loads reminders before scheduling the next reminder alarm.
 * That order matters because scheduleNextAlarm reads Reminders.reminders.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import clock.core.ClockSettings;
import clock.core.InterstitialAdListener;
import clock.core.TimeSetReceiver;
import clock.core.TtsInitListener;
import clock.speech.SpeechHelper;

public class ApplicationMy extends Application
{
	public static boolean hasLiveWallpaper;
	/**
	 * Stays true below API 18, where the feature flag is not checked.
	 */
	public static boolean hasAppWidgets = true;
	/**
	 * Only set on API 26+, so it stays false on older devices and Main's pin entries open the help
	 * screen there.
	 */
	public static boolean canPinWidgets;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// The pro flag is read from preferences under the upgrade SKU key; later checks read this
		// static.
		ClockSettings.pro = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(UpgradeToPRO.PRO_SKU, false);

		hasLiveWallpaper = getPackageManager().hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			hasAppWidgets = getPackageManager().hasSystemFeature(PackageManager.FEATURE_APP_WIDGETS);
		
		if(hasAppWidgets && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			canPinWidgets = (AppWidgetManager.getInstance(this).isRequestPinAppWidgetSupported());
		
		// Ads are initialised and an interstitial is preloaded only for non-pro users; otherwise
		// SpeechHelper.interstitial is not set here.
		if(!ClockSettings.pro)
		{
			String appId = getString(R.string.app_id);
			MobileAds.initialize(this, appId);
			SpeechHelper.interstitial = new InterstitialAd(this);
			SpeechHelper.interstitial.setAdUnitId(getString(R.string.adUnitId_interstitial));
			SpeechHelper.interstitial.loadAd(new AdRequest.Builder().build());
			SpeechHelper.interstitial.setAdListener(new InterstitialAdListener());
		}
		
        try
        {
        	// A failure creating the engine leaves SpeechHelper.tts unset and shows a short
        	// notice.
        	SpeechHelper.tts = new TextToSpeech(this, new TtsInitListener());
        }catch(Exception x)
        {
        	Toast.makeText(this, "Text to speech module is not exists!", Toast.LENGTH_SHORT).show();
        }
		
        SpeechHelper.timeSetReceiver = new TimeSetReceiver();
        IntentFilter timeSetIntent = new IntentFilter();
        timeSetIntent.addAction(Intent.ACTION_TIME_CHANGED);
        // Registered on the application object, so the receiver stays registered for the life of
        // the process.
        registerReceiver(SpeechHelper.timeSetReceiver, timeSetIntent);
        
        Reminders.loadReminders(this);
        AlarmBroadcastReceiver.scheduleNextAlarm(getApplicationContext());
	}
}
