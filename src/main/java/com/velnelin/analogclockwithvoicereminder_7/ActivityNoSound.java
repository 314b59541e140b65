/*
 * Screen with two buttons: one opens the store listing of a text-to-speech package through a
 * market: link, the other opens the system settings.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

public class ActivityNoSound extends Activity
{
	/**
	 * Clicks from views with other ids return without starting anything.
	 */
	public void onClick(View view)
	{
		Intent intent = null;
		
		switch(view.getId())
		{
		case R.id.install:
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts"));
		}break;
		case R.id.settigs:
		{
			intent = new Intent(Settings.ACTION_SETTINGS);
		}break;
		default:
			return;
		}
		
		startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.no_sound);
	}
}
