// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import java.util.concurrent.Callable;

// Acknowledges a purchase; with no store billing is unavailable.
public class b0 implements Callable<Void> {
	public final b_2 a;

	public b0(d client, a_2 params, b_2 listener) {
		a = listener;
	}

	@Override
	public Void call() {
		a.a(t.c);
		return null;
	}
}
