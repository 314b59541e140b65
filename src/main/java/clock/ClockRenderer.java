/*
 * Each draw call points the shared ClockSettings at the target bitmap through faceBitmap, then
 * uses DialRenderer. The settings object is left referring to the last bitmap drawn. The dial and
 * each hand go into separate bitmaps.
 */
package clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import clock.core.ClockSettings;
import clock.core.DialRenderer;

/**
 * Draws the parts of the clock that AppWidgetProviderMy's widget puts together: the dial, and each
 * hand alone for its AnalogClock to turn.
 */
public class ClockRenderer {
	/**
	 * Draws the dial into bitmap without hands, date and digital texts, over the back circle in
	 * the background colour at settings.backCircleAlpha (when backCircle is set).
	 */
	public void drawDial(Context context, Bitmap bitmap, ClockSettings settings, boolean backCircle) {
		// drawFace takes no bitmap, so the target reaches it through settings.
		settings.faceBitmap = bitmap;
		DialRenderer.drawFace(context, settings, false);
		if (backCircle) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Keeps the background's RGB and puts backCircleAlpha in the top byte. For example,
			// alpha 128 over 0x00FF00 gives 0x8000FF00.
			paint.setColor(settings.backgroundColor & 0xFFFFFF | settings.backCircleAlpha << 24);
			// The circle goes under what is drawn already.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
			float center = bitmap.getWidth() / 2f;
			new Canvas(bitmap).drawCircle(center, center, settings.getFaceSize() / 2f, paint);
		}
	}

	/**
	 * Draws the hour (0), minute (1) or second (2) hand alone into bitmap, pointing at twelve, as
	 * DialRenderer draws it (with its shadow when shadow is set).
	 */
	public void drawHand(int which, Bitmap bitmap, ClockSettings settings, boolean shadow) {
		settings.faceBitmap = bitmap;
		int faceSize = settings.getFaceSize();
		float radius = faceSize / 2;
		// Both centre coordinates come from the height, so the hand stands in the middle of a
		// square bitmap.
		float center = bitmap.getHeight() / 2;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(which == 2 ? settings.secondHandColor : settings.handsColor);
		// The blur radius scales with the face: a 200 px face gives 0.6.
		EmbossMaskFilter emboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.5f, 5, 0.003f * faceSize);
		Canvas canvas = new Canvas(bitmap);
		// The lengths and widths of DialRenderer's hands
		float[] length = { 0.67f, 0.91f, 0.93f };
		float[] width = { 0.04f, 0.025f, 0.01f };
		// For the hour hand on a 200 px face, radius is 100, length 67 and width 8.
		Path path = DialRenderer.createHandPath(radius, center, center, radius * length[which], faceSize * width[which]);
		DialRenderer.drawRotatedHand(canvas, paint, path, 0, center, center, faceSize, emboss, shadow);
		// The second hand also gets a round centre cap, drawn without a shadow.
		if (which == 2) {
			path.reset();
			path.addCircle(center, center, radius * 0.065f, Path.Direction.CW);
			DialRenderer.drawRotatedHand(canvas, paint, path, 0, center, center, faceSize, emboss, false);
		}
	}
}
