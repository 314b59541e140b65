// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import android.content.Context;

// Holds the receiver of purchase broadcasts and the app's purchases listener.
public class x {
	public final Context a;
	public final w b_4;
	public final i c;

	public x(Context context, i listener) {
		a = context;
		c = listener;
		b_4 = new w(this);
	}

	public void a() {
		if (b_4.b_4) {
			a.unregisterReceiver(b_4);
			b_4.b_4 = false;
		}
	}
}
