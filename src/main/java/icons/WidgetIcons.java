/*
 * Each hand setter targets R.id.ac through RemoteViews.setIcon, which calls the named method on
 * the AnalogClock when the widget is applied. The alarm icon goes to R.id.alarm instead.
 */
package icons;

import android.graphics.drawable.Icon;
import android.widget.RemoteViews;

import com.velnelin.analogclockwithvoicereminder_7.R;

/**
 * Puts the hands' icons on the widget's AnalogClock (Android 12 and later), and the alarm icon on
 * its view.
 */
public class WidgetIcons {
	public static void setHourIcon(RemoteViews views, Icon icon) {
		views.setIcon(R.id.ac, "setHourHand", icon);
	}

	public static void setMinuteIcon(RemoteViews views, Icon icon) {
		views.setIcon(R.id.ac, "setMinuteHand", icon);
	}

	public static void setSecondIcon(RemoteViews views, Icon icon) {
		views.setIcon(R.id.ac, "setSecondHand", icon);
	}

	public static void setAlarmIcon(RemoteViews views, Icon icon) {
		views.setImageViewIcon(R.id.alarm, icon);
	}
}
