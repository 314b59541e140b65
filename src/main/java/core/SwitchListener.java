package core;

import android.widget.CompoundButton;

import com.velnelin.analogclockwithvoicereminder_7.ServiceTopmost;
import com.velnelin.analogclockwithvoicereminder_7.SetTopmost;

/**
 * The switch of SetTopmost (index 2): stores topmost_on and starts or stops the floating clock.
 * Without the overlay permission the service turns topmost_on off, and the switch follows.
 */
public class SwitchListener implements CompoundButton.OnCheckedChangeListener {
	public final SetTopmost activity;
	public final int index;

	public SwitchListener(SetTopmost activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		PrefUtils.getPreferences(activity).edit().putBoolean("topmost_on", checked).apply();
		ServiceTopmost.toggleService(activity);
		button.setChecked(PrefUtils.getPreferences(activity).getBoolean("topmost_on", false));
		activity.updateEnabledState();
	}
}
