// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import java.util.concurrent.Callable;

// Asks the store for the purchases owned; with no store billing is unavailable.
public class m implements Callable<h.a_2> {
	public m(d client, String type) {
	}

	@Override
	public h.a_2 call() {
		return new h.a_2(t.c, null);
	}
}
