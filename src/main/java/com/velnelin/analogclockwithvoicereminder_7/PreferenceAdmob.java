/*
 * A preference row whose layout holds an AdView with id adView. Each time the framework builds the
 * row's view, a new ad request is sent.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.AdView;

public class PreferenceAdmob extends Preference {
	public PreferenceAdmob(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		// The layout given through the XML attributes must contain R.id.adView, or loadAd throws
		// on null.
		AdView adView = view.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		return view;
	}
}
