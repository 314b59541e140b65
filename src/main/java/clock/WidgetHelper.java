/*
 * Refreshes one widget by running the provider's own onUpdate with a one-element id array.
 */
package clock;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.velnelin.analogclockwithvoicereminder_7.AppWidgetProviderMy;

public class WidgetHelper {
	/** Rebuilds the widget appWidgetId of AppWidgetProviderMy and pushes it. */
	public static void updateWidget(Context context, int appWidgetId) {
		new AppWidgetProviderMy().onUpdate(context, AppWidgetManager.getInstance(context), new int[] { appWidgetId });
	}
}
