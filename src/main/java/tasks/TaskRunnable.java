/*
 * Runs a ticking loop that reschedules itself. Each run invalidates its owner's clock view and
 * posts itself again to that owner's handler. The loop lasts until the runnable is removed from
 * that handler.
 */
package tasks;

import android.os.Handler;
import android.view.View;

import com.velnelin.analogclockwithvoicereminder_7.DreamServiceMy;
import com.velnelin.analogclockwithvoicereminder_7.ServiceTopmost;

import java.util.Calendar;

/**
 * Redraws a clock each second, on its owner's handler: index 17 the screensaver's (DreamServiceMy),
 * 18 the floating clock's (ServiceTopmost).
 */
public class TaskRunnable implements Runnable {
	public final int index;
	public final Object owner;

	public TaskRunnable(int index, Object owner) {
		this.index = index;
		this.owner = owner;
	}

	@Override
	public void run() {
		Handler handler;
		View clock;
		// Any index other than 17 is treated as a ServiceTopmost owner; a mismatched owner fails
		// with a ClassCastException.
		if (index == 17) {
			handler = ((DreamServiceMy) owner).handler;
			clock = ((DreamServiceMy) owner).clock;
		} else {
			handler = ((ServiceTopmost) owner).handler;
			clock = ((ServiceTopmost) owner).clockView;
		}
		// The redraw comes first. When the clock reads .250 seconds, the delay is 750 ms, so the
		// next tick lands on the whole second.
		clock.invalidate();
		// The next tick comes at the start of the next second.
		handler.postDelayed(this, 1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
	}
}
