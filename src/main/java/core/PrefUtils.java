/*
 * Helpers over the default preferences: one accessor for the floating clock's listeners, a help
 * dialog shown once, and bitmap loading from a stored path.
 */
package core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

public class PrefUtils {
	public static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Shows the help text of the string named key, once. */
	public static void showHelp(Activity activity, String key) {
		SharedPreferences prefs = getPreferences(activity);
		// The flag key is key plus _shown, so help_main uses help_main_shown.
		if (prefs.getBoolean(key + "_shown", false))
			return;
		// Stored before the dialog shows, so it counts as seen even if dismissed at once.
		prefs.edit().putBoolean(key + "_shown", true).apply();
		new AlertDialog.Builder(activity)
				.setMessage(activity.getResources().getIdentifier(key, "string", activity.getPackageName()))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/** The stored image at path, or null for an empty or missing path. */
	public static Bitmap loadBitmap(Context context, String path) {
		// decodeFile returns null for a file it cannot read or decode.
		return path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
	}
}
