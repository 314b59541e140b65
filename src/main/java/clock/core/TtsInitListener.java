/*
 * Marks SpeechHelper's shared speech engine ready once initialization succeeds and speaks any
 * message queued before then; on failure nothing changes.
 */
package clock.core;

import android.speech.tts.TextToSpeech;

import clock.speech.SpeechHelper;

// TTS initialization
public final class TtsInitListener implements TextToSpeech.OnInitListener {

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			SpeechHelper.ttsReady = true;

			// The first message replaces anything queued and the optional second plays after it;
			// both are then cleared so they are spoken only once.
			if (SpeechHelper.pendingMessage != null) {
				SpeechHelper.tts.speak(SpeechHelper.pendingMessage, TextToSpeech.QUEUE_FLUSH, null);
				if (SpeechHelper.pendingSecond != null)
					SpeechHelper.tts.speak(SpeechHelper.pendingSecond, TextToSpeech.QUEUE_ADD, null);
				SpeechHelper.pendingMessage = null;
				SpeechHelper.pendingSecond = null;
			}
		}
	}
}
