/*
 * One listener per check box, told apart by index. Only index 0 touches the preview, so only that
 * branch is wrapped in beginChange and endChange, which redraw it.
 */
package clock;

import android.widget.CompoundButton;

import com.velnelin.analogclockwithvoicereminder_7.ActivityWidgetConfig;

/**
 * The check boxes of ActivityWidgetConfig: 0 the second hand (also in the preview), 1 the tap that
 * opens the alarm app.
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	public final ActivityWidgetConfig activity;
	public final int index;

	public CheckedChangeListener(ActivityWidgetConfig activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (index == 0) {
			activity.beginChange();
			activity.showSecondHand = activity.viewClock.clock.showSecondHand = checked;
			activity.endChange();
		} else {
			// Any index other than 0 lands here; only the activity's field changes.
			activity.openAlarmApp = checked;
		}
	}
}
