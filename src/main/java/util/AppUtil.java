/*
 * Holds static helpers for the app's screens that keep no state of their own. applyTheme hides the
 * action bar on form screens. refreshWidgets resets WidgetRenderer's minute and then sends an
 * update broadcast to each widget provider that has widgets placed. prepareForSaving freezes the
 * orientation before a background save such as ActionRunnable's, which finishes the activity
 * afterwards.
 */
package util;

import android.app.ActionBar;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.velnelin.analogclockwithvoicereminder_7.AppWidgetProviderExtended;
import com.velnelin.analogclockwithvoicereminder_7.AppWidgetProviderMy;
import com.velnelin.analogclockwithvoicereminder_7.AppWidgetProviderStandardBlack;
import com.velnelin.analogclockwithvoicereminder_7.AppWidgetProviderStandardWhite;

import clock.core.WidgetRenderer;

public class AppUtil {
	/**
	 * Fits the screen's action bar to its kind: a form that ends with its own OK button (form true)
	 * has none; a list or settings screen keeps it for its Up arrow.
	 */
	public static void applyTheme(Activity activity, boolean form) {
		ActionBar actionBar = activity.getActionBar();
		// It only ever hides the bar: with form false or no action bar nothing changes, and
		// nothing here shows it again.
		if (form && actionBar != null)
			actionBar.hide();
	}

	/** Makes every widget of the app redraw. */
	public static void refreshWidgets(Context context) {
		// Called before any broadcast, so the reset has happened before the providers handle their
		// updates.
		WidgetRenderer.resetMinute();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		for (Class<?> provider : new Class<?>[] { AppWidgetProviderExtended.class, AppWidgetProviderStandardWhite.class,
				AppWidgetProviderStandardBlack.class, AppWidgetProviderMy.class }) {
			int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
			// A provider with no placed widgets gets no broadcast; each broadcast is aimed at one
			// provider class and carries only that provider's ids.
			if (ids.length > 0)
				context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
						.setClass(context, provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
		}
	}

	/**
	 * Keeps the screen as it is while a worker saves for it: a turn of the phone would make the
	 * activity anew under the worker's feet.
	 */
	public static void prepareForSaving(Activity activity) {
		// LOCKED keeps the orientation the screen has now; nothing here unlocks it, so it lasts
		// until the activity finishes.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
	}
}
