// Stand-in for the ad service's listener: the callbacks that the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	/**
	 * The SDK's listener has more callbacks, such as onAdLoaded.
	 */
	public void onAdClosed() {
	}
}
