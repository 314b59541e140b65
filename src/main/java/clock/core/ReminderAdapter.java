/*
 * Shows the given list without copying it, so a later change to that list appears on the next bind
 * or notify. The click listener is set once per holder and reads the holder's position at click
 * time, so a recycled row opens the right reminder. The editor receives that position as the extra
 * index and is started for a result with request code 0.
 */
package clock.core;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnelin.analogclockwithvoicereminder_7.ActivityReminderAdd;
import com.velnelin.analogclockwithvoicereminder_7.ActivityReminders;
import com.velnelin.analogclockwithvoicereminder_7.ReminderAdd;

import java.util.Calendar;
import java.util.List;

/**
 * One row per reminder: its time as the phone shows it, its text, and a check when it is on. A tap
 * opens the editor of that screen (ReminderAdd, or
 * ActivityReminderAdd for ActivityReminders) on that reminder.
 */
public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.Holder> {
	public final Activity activity;
	public final List<Reminder> items;

	public ReminderAdapter(Activity activity, List<Reminder> reminders) {
		this.activity = activity;
		this.items = reminders;
	}

	public static class Holder extends RecyclerView.ViewHolder {
		public final CheckedTextView row;

		public Holder(View view) {
			super(view);
			// The root of the platform's checked list item is a CheckedTextView, so the cast
			// holds.
			row = (CheckedTextView) view;
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		final Holder holder = new Holder(LayoutInflater.from(activity)
				.inflate(android.R.layout.simple_list_item_checked, parent, false));
		holder.row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivityForResult(new Intent(activity,
						activity instanceof ActivityReminders ? ActivityReminderAdd.class : ReminderAdd.class)
						.putExtra("index", holder.getBindingAdapterPosition()), 0);
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		Reminder reminder = items.get(position);
		// Only hour and minute change on today's date, so the formatted text shows the reminder's
		// time of day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, reminder.hour);
		calendar.set(Calendar.MINUTE, reminder.minute);
		// Two spaces part the time from the text, giving a row such as 7:30 AM  Take pills.
		holder.row.setText(DateFormat.getTimeFormat(activity).format(calendar.getTime()) + "  " + reminder.text);
		holder.row.setChecked(reminder.enabled);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
