// Stand-in for the ad service's banner: an empty view that keeps the last request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the request; the SDK's loadAd fetches and shows a banner.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
