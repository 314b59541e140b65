// Stand-in for the billing library's purchase screen: with no store there is nothing to buy, so it closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes at once; the library's activity starts the store's buy intent.
		finish();
	}
}
