/*
 * Main screen: shows a live clock preview and routes menu choices to other screens, wallpaper
 * pickers and widget pinning. On every resume it reloads the preview's settings, so changes made
 * on the preferences screen appear. onOptionsItemSelected either starts the intent it builds at
 * the end or handles the item inline and returns early. Menu visibility and the pinning paths
 * depend on the flags ApplicationMy set at startup.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import clock.core.BaseSettingsActivity;
import clock.speech.SpeechHelper;

public class Main extends BaseSettingsActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before the base class's onCreate runs, so that call finds it already
		// in place.
		setContentView(R.layout.main);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Reloaded on every resume so that changes made in the preferences screen show in the
		// preview. Offsets are reset and the size is fixed at 95 for the preview.
		viewClock.clock.loadPreferences(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
		viewClock.clock.offsetX = 0;
		viewClock.clock.offsetY = 0;
		viewClock.clock.size = 95;
		
		endChange();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Widget entries are hidden when the device reports no app widget support.
		menu.findItem(R.id.set_widget).setVisible(ApplicationMy.hasAppWidgets);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays null for items handled inline and for unknown ids, in which case nothing is
		// started below.
		Intent intent = null;
		
		switch(item.getItemId())
		{
		case R.id.reminders:
		{
			intent = new Intent(this, Reminders.class);
			break;
		}
		case R.id.full_screen:
		{
			intent = new Intent(this, AppFullScreen.class);
			break;
		}
		case R.id.set_as_wallpaper:
		{
			// Tries the direct picker with this wallpaper service preselected, then the general
			// live wallpaper chooser, and shows a toast when neither resolves.
			if(ApplicationMy.hasLiveWallpaper)
			{
				intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				if(intent.resolveActivity(getPackageManager()) != null)
				{
					intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this,WallpaperServiceMy.class));
					startActivity(intent);
				}else
				{
					intent = new Intent();
					intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					if(intent.resolveActivity(getPackageManager()) == null)
					{
						Toast.makeText(this, "Upps! Set as live wallpaper manually.", Toast.LENGTH_SHORT).show();
					}else
						startActivity(intent);
				}
				
				// Speech is stopped whenever this branch runs, whether or not a picker opened.
				SpeechHelper.stop();
			}else
				Toast.makeText(this, R.string.not_supported, Toast.LENGTH_LONG).show();
			
			return true;
		}
		case R.id.set_widget_extended:
		{
			// canPinWidgets is only true on API 26+, so the inner version check always passes when
			// reached; otherwise the WidgetHelp screen opens.
			if(ApplicationMy.canPinWidgets)
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					// The warning is shown once: the flag is cleared before the dialog appears, so
					// cancelling still suppresses it next time, and pinning is requested only on
					// OK.
					if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("widget_extended_warning", true))
					{
						PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("widget_extended_warning", false).apply();
						
	             		new AlertDialog.Builder(this)
		        		.setTitle(android.R.string.dialog_alert_title)
		        		.setMessage(R.string.warning_widget_extended)
		        		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		        		{
		        			@Override
		        			public void onClick(DialogInterface dialog, int which)
		        			{
		        				AppWidgetManager.getInstance(Main.this).requestPinAppWidget(new ComponentName("com.velnelin.analogclockwithvoicereminder_7", AppWidgetProviderExtended.class.getName()), null, null);
		        			}
		        		})
		        		.setNegativeButton(android.R.string.cancel, null)
		        		.show();
	             		
	             		// Leaves the switch with intent null; the pin request waits for the
	             		// dialog.
	             		break;
					}else
						AppWidgetManager.getInstance(this).requestPinAppWidget(new ComponentName("com.velnelin.analogclockwithvoicereminder_7", AppWidgetProviderExtended.class.getName()), null, null);
				}
			}else
				intent = new Intent(this, WidgetHelp.class);
			
			break;
		}
		case R.id.set_widget_standard_white:
		{
			if(ApplicationMy.canPinWidgets)
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					AppWidgetManager.getInstance(this).requestPinAppWidget(new ComponentName("com.velnelin.analogclockwithvoicereminder_7", AppWidgetProviderStandardWhite.class.getName()), null, null);
			}else
				intent = new Intent(this, WidgetHelp.class);

			break;
		}
		case R.id.set_widget_standard_black:
		{
			if(ApplicationMy.canPinWidgets)
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					AppWidgetManager.getInstance(this).requestPinAppWidget(new ComponentName("com.velnelin.analogclockwithvoicereminder_7", AppWidgetProviderStandardBlack.class.getName()), null, null);
			}else
				intent = new Intent(this, WidgetHelp.class);

			break;
		}
		case R.id.help:
		{
			intent = new Intent(this, Help.class);
			break;
		}
		case R.id.rate_us:
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
			// The store, share and privacy items return early when no app can handle the intent,
			// which avoids an ActivityNotFoundException from startActivity.
			if(intent.resolveActivity(getPackageManager()) == null)
				return true;
			break;
		}
		case R.id.share:
		{
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			// The shared text is the app name followed by the store page address for this package.
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ", https://play.google.com/store/apps/details?id=" + getPackageName());
			if(intent.resolveActivity(getPackageManager()) == null)
				return true;
			break;
		}
		case R.id.privacy_policy:
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
			if(intent.resolveActivity(getPackageManager()) == null)
				return true;
			break;
		}
		}
		
		if(intent != null)
			startActivity(intent);

		return true;
	}
	
	public void onClick(View view)
	{
		switch(view.getId())
		{
		// The ok button opens the preferences screen; coming back triggers onResume, which reloads
		// the preview.
		case R.id.ok:
		{
			startActivity(new Intent(this, PreferenceActivityMy.class));
			break;
		}
		}
	}
}
