// Stand-in for the ad service's full-screen ad: it keeps its unit, request and listener and loads
// nothing, since no ad server is here.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public String adUnitId;
	public AdRequest request;
	public AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Stores the request; unlike the SDK's, it loads nothing and never calls the listener.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
