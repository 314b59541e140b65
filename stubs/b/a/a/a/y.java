// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

// Tells the item listener that the store timed out.
public class y implements Runnable {
	public final k a;

	public y(k listener) {
		a = listener;
	}

	@Override
	public void run() {
		a.a(t.m, null);
	}
}
