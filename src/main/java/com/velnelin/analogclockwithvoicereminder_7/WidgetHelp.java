package com.velnelin.analogclockwithvoicereminder_7;

import android.app.Activity;
import android.os.Bundle;

import clock.core.ClockSettings;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WidgetHelp extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_help);

        AdView adView = findViewById(R.id.adView);
        // An ad is requested only while ClockSettings.pro is false. Otherwise the AdView stays
        // empty.
        if (!ClockSettings.pro) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
}
