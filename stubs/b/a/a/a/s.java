// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// The connection to the store service. This stand-in speaks no store protocol, so a store that
// binds is reported as unavailable.
public class s implements ServiceConnection {
	public final d a;
	public e b;

	public s(d client, e listener) {
		a = client;
		b = listener;
	}

	public void a() {
		b = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		a.a = 0;
		if (b != null)
			b.a(t.c);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		a.g = null;
		a.a = 0;
		if (b != null)
			b.a();
	}
}
