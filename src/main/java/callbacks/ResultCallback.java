/*
 * Reads the picked content through the activity's content resolver and decodes it into
 * SetImage.bitmap. After that it calls showImage.
 */
package callbacks;

import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.velnelin.analogclockwithvoicereminder_7.SetImage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The photo picker's answer to SetImage: the picked image becomes the screen's bitmap and
 * shows; no answer changes nothing.
 */
public class ResultCallback implements ActivityResultCallback<Uri> {
	public final SetImage activity;

	public ResultCallback(SetImage activity) {
		this.activity = activity;
	}

	@Override
	public void onActivityResult(Uri uri) {
		// Null when the picker closed without a choice.
		if (uri == null)
			return;
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			activity.bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// A read error returns here, so showImage is skipped.
			return;
		}
		activity.showImage();
	}
}
