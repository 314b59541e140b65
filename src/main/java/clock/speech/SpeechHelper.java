/*
 * Static state shared across the app: the engine, a readiness flag, the queued words, the
 * interstitial and a TimeSetReceiver. speak either says the time at once or stores it for later. A
 * second call before the engine is ready overwrites the earlier queued pair.
 */
package clock.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;

import com.google.android.gms.ads.InterstitialAd;
import com.velnelin.analogclockwithvoicereminder_7.ActivityNoSound;

import clock.core.TimeSetReceiver;

import java.util.Date;

/**
 * The text-to-speech state of the app. Until the engine reports success, what is said waits in
 * pendingMessage and pendingSecond, which TtsInitListener speaks.
 */
public class SpeechHelper {
	public static TextToSpeech tts;
	public static boolean ttsReady;
	public static String pendingMessage;
	public static String pendingSecond;
	public static InterstitialAd interstitial;
	public static TimeSetReceiver timeSetReceiver;

	/**
	 * Says the current time as the phone formats it, then text when it is not empty. Without a
	 * speech engine ActivityNoSound opens instead.
	 */
	public static void speak(Context context, String text, boolean vibrate) {
		if (tts == null) {
			context.startActivity(new Intent(context, ActivityNoSound.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return;
		}
		String time = DateFormat.getTimeFormat(context).format(new Date());
		// Empty and null both mean nothing follows the time; the tap callers pass an empty text.
		String second = text == null || text.isEmpty() ? null : text;
		if (ttsReady) {
			// QUEUE_FLUSH cuts off any speech in progress; the text is then queued behind the
			// time.
			tts.speak(time, TextToSpeech.QUEUE_FLUSH, null);
			if (second != null)
				tts.speak(second, TextToSpeech.QUEUE_ADD, null);
		} else {
			pendingMessage = time;
			pendingSecond = second;
		}
		// Vibrates for 300 ms even when the words are only queued.
		if (vibrate)
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
	}

	public static void stop() {
		if (tts != null)
			tts.stop();
	}
}
