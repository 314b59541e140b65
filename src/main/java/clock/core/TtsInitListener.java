package clock.core;

import android.speech.tts.TextToSpeech;

import voice.reminder.speech.ReminderLauncher;

// TTS initialization
public final class TtsInitListener implements TextToSpeech.OnInitListener {

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			// The pending messages are spoken only after a successful init. On failure they stay
			// queued.
			ReminderLauncher.ttsReady = true;

			if (ReminderLauncher.pendingMessage != null) {
				ReminderLauncher.tts.speak(ReminderLauncher.pendingMessage, TextToSpeech.QUEUE_FLUSH, null);
				if (ReminderLauncher.pendingSecond != null)
					ReminderLauncher.tts.speak(ReminderLauncher.pendingSecond, TextToSpeech.QUEUE_ADD, null);
				// Cleared so a later init does not repeat them.
				ReminderLauncher.pendingMessage = null;
				ReminderLauncher.pendingSecond = null;
			}
		}
	}
}
