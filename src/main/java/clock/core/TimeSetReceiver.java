/*
 * Reschedules the next alarm through AlarmBroadcastReceiver on every broadcast this receiver gets,
 * without reading the intent's action or extras.
 */
package clock.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnelin.analogclockwithvoicereminder_7.AlarmBroadcastReceiver;

public final class TimeSetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		AlarmBroadcastReceiver.scheduleNextAlarm(context);
	}
}
