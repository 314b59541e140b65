/*
 * Flags the settings for a later backup; SetTimeToSpeech calls it after storing.
 */
package app.prefs.sync;

import android.app.backup.BackupManager;

public class SettingsSync {
	/** Tells Android's backup that the settings changed. */
	public static void notifyChanged() {
		BackupManager.dataChanged("com.velnelin.analogclockwithvoicereminder_7");
	}
}
