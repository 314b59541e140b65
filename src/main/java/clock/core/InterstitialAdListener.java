/*
 * Reloads SpeechHelper's shared interstitial on each close, so that field must be set before any
 * ad closes.
 */
package clock.core;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import clock.speech.SpeechHelper;

/**
 * Listener of the interstitial ad: once one is closed, the next one is loaded.
 */
public class InterstitialAdListener extends AdListener {
	@Override
	public void onAdClosed() {
		SpeechHelper.interstitial.loadAd(new AdRequest.Builder().build());
	}
}
