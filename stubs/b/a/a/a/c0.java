// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

// Tells the acknowledge listener that the store timed out.
public class c0 implements Runnable {
	public final b_2 a;

	public c0(b_2 listener) {
		a = listener;
	}

	@Override
	public void run() {
		a.a(t.m);
	}
}
