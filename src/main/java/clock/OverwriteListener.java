/*
 * The positive button of ActivityReminderAdd's overwrite dialog. It removes the clashing entry
 * from the shared static list, then lets the editor save.
 */
package clock;

import android.content.DialogInterface;

import com.velnelin.analogclockwithvoicereminder_7.ActivityReminderAdd;
import com.velnelin.analogclockwithvoicereminder_7.ActivityReminders;

/**
 * The "yes" of the overwrite question: removes the reminder at index, which has the edited one's
 * time, and saves the edited one.
 */
public class OverwriteListener implements DialogInterface.OnClickListener {
	public final ActivityReminderAdd editor;
	public final int index;

	public OverwriteListener(ActivityReminderAdd editor, int index) {
		this.editor = editor;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Must come before saveReminder so the saved list no longer holds the clash.
		ActivityReminders.reminders.remove(index);
		editor.saveReminder();
	}
}
