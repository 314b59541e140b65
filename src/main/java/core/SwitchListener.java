/*
 * Stores the choice first, because toggleService acts on topmost_on. It then reads the value back,
 * so the switch shows what the service left.
 */
package core;

import android.widget.CompoundButton;

import com.velnelin.analogclockwithvoicereminder_7.ServiceTopmost;
import com.velnelin.analogclockwithvoicereminder_7.SetTopmost;

/**
 * The switch of SetTopmost: stores topmost_on and starts or stops the floating clock.
 * Without the overlay permission the service turns topmost_on off, and the switch follows.
 */
public class SwitchListener implements CompoundButton.OnCheckedChangeListener {
	public final SetTopmost activity;

	public SwitchListener(SetTopmost activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		PrefUtils.getPreferences(activity).edit().putBoolean("topmost_on", checked).apply();
		ServiceTopmost.toggleService(activity);
		// The same value fires no second change; a different value runs this listener again.
		button.setChecked(PrefUtils.getPreferences(activity).getBoolean("topmost_on", false));
		activity.updateEnabledState();
	}
}
