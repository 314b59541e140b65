// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

// Asks the store for a buy intent; with no store it answers that billing is unavailable.
public class l implements Callable<Bundle> {
	public l(d client, j sku, String type) {
	}

	@Override
	public Bundle call() {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 3);
		return bundle;
	}
}
