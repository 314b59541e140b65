/*
 * Compares minutes since midnight, so 7:30 is 450 and 13:05 is 785; order flips the sign. An order
 * of 0 makes all reminders equal.
 */
package compare;

import android.content.Context;

import clock.core.Reminder;

import java.util.Comparator;

/**
 * Orders reminders by their time of day: order 1 puts the earliest first, -1 the latest.
 */
public class ReminderComparator implements Comparator<Reminder> {
	public final int order;
	public final Context context;

	public ReminderComparator(int order, Context context) {
		this.order = order;
		this.context = context;
	}

	@Override
	public int compare(Reminder r1, Reminder r2) {
		return order * Integer.compare(r1.hour * 60 + r1.minute, r2.hour * 60 + r2.minute);
	}
}
