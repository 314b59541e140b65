/*
 * Saves the background picture chosen on the SetImage screen and then closes that screen. The
 * caller gives it the activity and the dialog that is showing. It writes to two places that must
 * agree: the live clock's imagePath and the "image_path" preference read through PrefUtils. Only
 * the final dismiss and finish are handed back to the main thread.
 */
package listeners;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.velnelin.analogclockwithvoicereminder_7.SetImage;

import core.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SetImage's save, on a worker thread: the bitmap goes into the app's files and its path
 * is stored (an empty path when there is none), then the dialog is dismissed and the screen closes.
 */
public class ActionRunnable implements Runnable {
	public final SetImage activity;
	public final Dialog dialog;

	public ActionRunnable(SetImage activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Stays empty when the activity has no bitmap, so the background is cleared in both the
		// clock and the preferences.
		String path = "";
		if (activity.bitmap != null) {
			File file = new File(activity.getFilesDir(), "background.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				activity.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				path = file.getPath();
			} catch (IOException e) {
				// If the write fails, the clock's previous path is kept and stored again, so the
				// stored path never points at the file that failed to write.
				path = activity.viewClock.clock.imagePath;
			}
		}
		activity.viewClock.clock.imagePath = path;
		// commit writes synchronously on this worker thread, so the value is stored before the
		// screen is asked to close below.
		PrefUtils.getPreferences(activity).edit().putString("image_path", path).commit();
		// Dismissing the dialog and finishing the activity touch the UI, so both are posted to the
		// main thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				activity.finish();
			}
		});
	}
}
