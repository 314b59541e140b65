// Stand-in for the billing library that UpgradeToPRO drives; there is no store behind it, so the app stays unpaid.
package b.a.a.a;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

// The billing client: its state (0 new, 1 connecting, 2 connected, 3 closed) and what the store
// supports, which is nothing until a store connects.
public class d extends c {
	public int a;
	public final String b_4 = "stand-in";
	public final x d;
	public final Context e, f;
	public Object g;
	public s h;
	public boolean i, j, l, m, o, p, q;
	public ExecutorService r;

	public d(String unused, Context context, i listener) {
		e = f = context.getApplicationContext();
		d = new x(f, listener);
	}

	public boolean a() {
		return a == 2 && g != null;
	}

	public g b() {
		return a == 0 || a == 3 ? t.l : t.j;
	}

	/**
	 * Submits the task and ignores timeoutMillis and onTimeout, unlike the billing library's
	 * client, which also runs onTimeout when a task overruns.
	 */
	public Future<?> a(Callable<?> task, long timeoutMillis, Runnable onTimeout) {
		if (r == null)
			r = Executors.newSingleThreadExecutor();
		return r.submit(task);
	}

	public void a(g billingResult) {
		d.c.a(billingResult, null);
	}
}
