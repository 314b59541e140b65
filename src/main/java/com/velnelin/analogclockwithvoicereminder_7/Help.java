/*
 * Help screen built at runtime from numbered string pairs. For each index it adds a blank spacer,
 * the bold string help_<i>e and then help_<i>a below it. Its menu opens the system app details
 * page for this package.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Help extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        
        LinearLayout linearLayout = findViewById(R.id.ll);
        
		Resources resources = getResources();
        
        // Stops at the first index with no help_<i>e resource, so entries must be numbered from 0
        // without gaps.
        for(int i = 0;;i++)
        {
			int id = resources.getIdentifier("help_" + i + "e", "string", getPackageName());
			
			if(id == 0)
				break;
			
        	// An empty TextView serves as a spacer before each entry.
        	linearLayout.addView(new TextView(this));
        	
			TextView textView = new TextView(this);
			textView.setText(id);
			textView.setTypeface(Typeface.DEFAULT_BOLD);
			linearLayout.addView(textView);

			id = resources.getIdentifier("help_" + i + "a", "string", getPackageName());
			
			textView = new TextView(this);
			textView.setText(id);
			linearLayout.addView(textView);
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.help_app, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every menu item opens this app's system details page, and only if some activity can
		// handle it.
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		if(intent.resolveActivity(getPackageManager()) != null)
			startActivity(intent);

		return true;
	}
}
