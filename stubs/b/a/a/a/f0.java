// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

// Asks the store for a buy intent with extra parameters; with no store it answers that billing is unavailable.
public class f0 implements Callable<Bundle> {
	public f0(d client, int apiVersion, j sku, String type, f params, Bundle extras) {
	}

	@Override
	public Bundle call() {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 3);
		return bundle;
	}
}
