/*
 * Attached to the reminder list through an ItemTouchHelper. Dragging is off and a horizontal swipe
 * removes the row.
 */
package clock;

import android.app.Activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velnelin.analogclockwithvoicereminder_7.Reminders;

/**
 * A swipe left or right deletes that reminder from the list and saves the reminders, which
 * reschedules the alarm.
 */
public class ReminderSwipeCallback extends ItemTouchHelper.SimpleCallback {
	public final Activity activity;

	public ReminderSwipeCallback(Activity activity) {
		// 0 drag directions turns dragging off; only left and right swipes are handled.
		super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
		this.activity = activity;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		return false;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		// The position is read before removal. The row leaves the static list, then the adapter is
		// told so the row animates out, and finally the list is saved.
		int position = viewHolder.getBindingAdapterPosition();
		Reminders.reminders.remove(position);
		viewHolder.getBindingAdapter().notifyItemRemoved(position);
		Reminders.saveReminders(activity);
	}
}
