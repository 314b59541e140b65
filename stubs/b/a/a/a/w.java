// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Passes a purchase broadcast on to the purchases listener.
public class w extends BroadcastReceiver {
	public boolean b_4;
	public final x c;

	public w(x holder) {
		c = holder;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		c.c.a(t.r(intent.getIntExtra("RESPONSE_CODE", 6)), null);
	}
}
