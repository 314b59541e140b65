// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

// Asks the store for a buy intent that replaces an old item; with no store it answers that billing is unavailable.
public class g0 implements Callable<Bundle> {
	public g0(d client, f params, j sku) {
	}

	@Override
	public Bundle call() {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 3);
		return bundle;
	}
}
