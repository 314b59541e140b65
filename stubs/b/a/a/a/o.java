// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import java.util.List;
import java.util.concurrent.Callable;

// Asks the store for the items it sells; with no store billing is unavailable.
public class o implements Callable<Void> {
	public final k a;

	public o(d client, String type, List<v> skus, k listener) {
		a = listener;
	}

	@Override
	public Void call() {
		a.a(t.c, null);
		return null;
	}
}
