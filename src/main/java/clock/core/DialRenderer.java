package clock.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.DateFormat;

import clock.util.text.builder.TextHelper;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Renders the analog clock.
 */
public class DialRenderer {

	/**
	 * Horizontal positions of the left and right indicator texts, as fractions of the radius from
	 * the center.
	 */
	public static final float[] textOffsets = { -0.91f, 0.91f };

	public static int[] dialEmpty = {};
	public static int[] dialTwelve = { 12 };
	public static int[] dialTwelveSix = { 12, 6 };
	public static int[] dialQuarterEven = { 2, 4, 8, 10 };
	public static int[] dialSixNumbers = { 12, 2, 4, 6, 8, 10 };
	public static int[] dialSpecial = { 12, 1, 5, 6, 7, 11 };
	public static int[] dialAllHours = { 12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	
	/**
	 * Indexed by settings.dialType, so the order of these sets must match the stored dial type
	 * values.
	 */
	public static int[][] dialLabelSets = {
			dialEmpty, dialTwelve, dialTwelveSix, dialQuarterEven, 		
			dialSixNumbers, dialSpecial, dialAllHours };

	/**
	 * Draws the clock face to the internal buffer.
	 * @param context Resources of the current context
	 * @param settings The clock settings
	 */
	static public void drawFace(Context context, ClockSettings settings) {
		drawFace(context, settings, true);
	}

	/**
	 * Draws the clock face to the internal buffer; without full, only the marks, numbers and logo,
	 * as a widget that shows the texts and hands itself draws them.
	 */
	static public void drawFace(Context context, ClockSettings settings, boolean full) {

		int faceSize = settings.getFaceSize();
		int radius   = faceSize / 2;
		// The face is centered in the bitmap, which is larger than faceSize, so the center comes
		// from the bitmap.
		int center   = settings.faceBitmap.getHeight() / 2;    // Center of the bitmap

		settings.faceBitmap.eraseColor(0x00000000); // Clear with transparent color

		Canvas canvas = new Canvas(settings.faceBitmap);

		float markerRadius      = radius * 0.93f;
		float markerRadiusLong  = radius * 0.91f;
		float markerRadiusShort = radius * 0.67f;
		// Numbers sit midway between the long and short marker radii: (0.91 - 0.67) / 2 + 0.67 =
		// 0.79 of the radius.
		float numberPosition    = (markerRadiusLong - markerRadiusShort) / 2 + markerRadiusShort;
		float markerWidthStrong = radius * 0.05f;
		float markerWidthNormal = radius * 0.017f;
		float fontSize          = radius * 0.31f;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setStrokeCap(Paint.Cap.BUTT);
		paint.setColor(settings.baseColor);
		paint.setTypeface(typefaceFor(settings.fontIndex));

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(fontSize);

		// Measure digit bounds used to space two-digit numbers
		Rect bounds0 = new Rect();
		Rect bounds1 = new Rect();
		Rect bounds2 = new Rect();

		paint.getTextBounds("0", 		0, 1, bounds0); 
		paint.getTextBounds("1", 		0, 1, bounds1);
		paint.getTextBounds("10", 		0, 2, bounds2);

		// A third of the extra width "10" takes over its two digits drawn separately; the
		// two-digit labels use it when placed digit by digit.
		int spacing = (bounds2.width() - (bounds1.width() + bounds0.width())) / 3;

		EmbossMaskFilter emboss = new EmbossMaskFilter(
				new float[] { 1, 1, 1 }, 0.5f, 5, 0.003f * faceSize);

		paint.setMaskFilter(emboss);

		// One tick per minute mark; tick * 30 / 5 is 6 degrees per tick, so tick 5 is at 30
		// degrees.
		for (int tick = 0; tick < 60; ++tick) {

			float angle  = (float) Math.toRadians(tick * 30 / 5); 

			float startX = polarX(angle, radius, center);
			float startY = polarY(angle, radius, center);
			float stopX  = polarX(angle, markerRadius, center);
			float stopY  = polarY(angle, markerRadius, center);

			// Every fifth tick is an hour position and gets the strong width.
			paint.setStrokeWidth((tick % 5) == 0 ? markerWidthStrong : markerWidthNormal);

			canvas.drawLine(startX, startY, stopX, stopY, paint);

			// Tick 0 is labelled 12, and ticks 5..55 are labelled 1..11.
			int label = tick == 0 ? 12 : tick / 5;

			if ((tick % 5) == 0) {

				// special case - if there is an active slot at 3 & 9 - never draw the number

				if ((label == 9 && (settings.slots[0] > 0 || settings.slots[1] > 0)) ||
					(label == 3 && (settings.slots[2] > 0 || settings.slots[3] > 0))) continue;

				boolean active = false;

				for (int t = 0; t < dialLabelSets[settings.dialType].length; ++t)
					if (dialLabelSets[settings.dialType][t] == label) {
						active = true;
						break;
					}

				if (active) {

					String text = "" + label;

					float textX = polarX(angle, numberPosition, center);
					float textY = polarY(angle, numberPosition, center);

					// tweak to get better alignment on the screen
					float offsetx = 0f;

					switch (label) {
					// Integer pixel nudges by label, with the digit width divided in int
					// arithmetic.
					case 2:  offsetx = bounds0.width() / 8; break;
					case 3:  offsetx = bounds0.width() / 4; break;
					case 4:  offsetx = bounds0.width() / 8; break;
					case 8:  offsetx = -bounds0.width() / 8; break;
					case 9:  offsetx = -bounds0.width() / 4; break;
					case 10: offsetx = bounds0.width() / 8; break;
					}

					if (text.length() < 2) {
						paint.setTextAlign(Paint.Align.CENTER);
						drawTextSafe(canvas, text,textX + offsetx,
								textY + bounds0.height() / 2, paint);
					} else {
						// draw two-digit numbers digit by digit so they are spaced nicely
						paint.setTextAlign(Paint.Align.RIGHT);
						drawTextSafe(canvas, text.substring(0, 1),
								textX + offsetx + spacing, textY + bounds0.height() / 2, paint);
						paint.setTextAlign(Paint.Align.LEFT);
						drawTextSafe(canvas, text.substring(1, 2),
								textX + offsetx - spacing, textY + bounds0.height() / 2, paint);
					}
				} else {
					// Hour positions not in the chosen label set get a long marker instead of a
					// number.
					float startX2 = polarX(angle, markerRadiusLong, center);
					float startY2 = polarY(angle, markerRadiusLong, center);
					float stopX2  = polarX(angle, markerRadiusShort, center);
					float stopY2  = polarY(angle, markerRadiusShort, center);
					canvas.drawLine(startX2, startY2, stopX2, stopY2, paint);
				}
			}
		}

		// LOGO

		paint.setTextSize(fontSize * 0.335f);
		paint.setTextAlign(Paint.Align.CENTER);
		// The logo sits 0.4 of the radius above the center.
		drawTextSafe(canvas, settings.logoText, center, center - (0.4f * radius), paint);

		if (!full) return;

		// DATE / BATTERY INFO
		paint.setColor(settings.textColor);

		float textSize = fontSize * 0.67f;

		paint.getTextBounds("0", 0, 1, bounds0); 

		Calendar calendar = Calendar.getInstance();

		// Each indicator may span 0.9 * 0.91 = 0.819 of the radius, from its edge offset toward
		// the center.
		float maxWidth = -radius * 0.9f * textOffsets[0];

		for (int slot = 0; slot < 2; ++slot) {
			// compute the text for every slot
			String text = "";

			// Indicator 0 joins slots 0 and 1, and indicator 1 joins slots 2 and 3.
			for (int index = slot * 2; index < slot * 2 + 2; ++index) {
				String part = "";
				SimpleDateFormat dateFormat = null;

				switch (settings.slots[index]) {
				case 1:
					dateFormat = new SimpleDateFormat("EEE");
					break;
				case 2:
					int level = 0;
					int scale = 0;

					try {
						// Registering a null receiver returns the sticky battery intent without
						// subscribing. If that fails or is null, the exception is caught and level
						// stays 0.
						Intent intent = context.registerReceiver(
								null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
						level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
						scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
					} catch (Exception ex) {
						// battery state unavailable, show 0%
					}

					// For example, level 45 and scale 50 give 90%. A zero level or scale shows 0%
					// and avoids dividing by zero.
					part = TextHelper.newBuilder(part)
							.append(level == 0 || scale == 0 ? 0 : level * 100 / scale)
							.append("%")
							.toString();
					break;
				case 3:
					dateFormat = new SimpleDateFormat("LLL");
					break;
				case 4:
					dateFormat = new SimpleDateFormat("dd");
					break;
				default:
					// Unknown or 0 values add no part and no separator.
					continue;
				}

				if (dateFormat != null)
					part = dateFormat.format(calendar.getTime());

				part = part.toUpperCase();

				// Abbreviated names may end in a period, so one trailing '.' is dropped.
				if (part.length() > 0 && part.charAt(part.length() - 1) == '.')
					part = part.substring(0, part.length() - 1);

				// The thin space goes only between two non-empty parts.
				if (text.length() > 0)
					text += "\u2009"; // U+2009 - thin space

				text += part;
			}

			if (text.length() > 0) {
				if (slot == 0)
					paint.setTextAlign(Paint.Align.LEFT);
				else
					paint.setTextAlign(Paint.Align.RIGHT);

				paint.setTextSize(textSize);

				float realWidth = paint.measureText(text);

				if (realWidth > maxWidth) {
					// Shrinks the text proportionally to fit: a 120 px text with maxWidth 100 is
					// scaled by 0.833.
					paint.setTextSize(paint.getTextSize() * (maxWidth / realWidth));
				}

				// The digit height is measured again at the current size so the text is vertically
				// centered on the center line.
				paint.getTextBounds("0", 0, 1, bounds0); 

				// The left text is left-aligned and the right text right-aligned, so both grow
				// toward the center.
				drawTextSafe(canvas, text, center + radius * textOffsets[slot],
						center + bounds0.height() / 2, paint);
			}
		}

		// DIGITAL CLOCK

		if (settings.showDigitalClock) {
			paint.setTextSize(textSize);

			boolean is24Hour = DateFormat.is24HourFormat(context);
			String fmt = is24Hour ? "HH:mm" : "hh:mm";
			SimpleDateFormat df = new SimpleDateFormat(fmt);

			String text = df.format(calendar.getTime());

			paint.setTextAlign(Paint.Align.CENTER);
			drawTextSafe(canvas, text, center, center + radius * 0.5f, paint);

			if (!is24Hour) {
				// AM/PM
				paint.getTextBounds(text, 0, text.length(), bounds0);

				int ampm = calendar.get(Calendar.AM_PM);
				String s = (ampm == Calendar.AM ? "AM" : "PM");
				// Half the time's width, so "AM"/"PM" starts right after the centered time, at
				// half the text size.
				float halfWidth = paint.measureText(text) / 2;
				paint.setTextSize(paint.getTextSize() / 2);
				paint.setTextAlign(Paint.Align.LEFT);
				bounds0 = new Rect();
				paint.getTextBounds("A", 0, 1, bounds0);
				// U+202F - narrow no-break space
				drawTextSafe(canvas, "\u202F" + s, center + halfWidth,
						center + radius * 0.5f - bounds0.height(), paint);
			}
		}

		// HANDS

		paint.setColor(settings.handsColor);

		int mins = calendar.get(Calendar.MINUTE);
		// HOUR is 0..11 plus the minute fraction: 3:30 gives 3.5 hours, or 105 degrees.
		float hours = calendar.get(Calendar.HOUR) + mins / 60f;

		Path path1 = createHandPath(radius, center, center, markerRadiusShort, faceSize * 0.04f);
		// The hour and minute hands are baked into the face bitmap, which is redrawn only once a
		// minute.
		drawRotatedHand(canvas, paint, path1, hours * 360 / 12, center, center, faceSize, emboss, true);

		Path path2 = createHandPath(radius, center, center, markerRadiusLong, faceSize * 0.025f);
		drawRotatedHand(canvas, paint, path2, mins * 6, center, center, faceSize, emboss, true);

		// drawRotatedHand rotates the path in place, so it is reset before being reused for the
		// center dot.
		path2.reset();
		path2.addCircle(center, center, radius * 0.08f, Path.Direction.CW);
		drawRotatedHand(canvas, paint, path2, 0, center, center, faceSize, emboss, false);

        // When the second hand is hidden, its center dot is drawn on the face;
        // otherwise drawSecondHand draws both the hand and the dot.
        if (!settings.showSecondHand) {
            paint.setColor(settings.secondHandColor);
            path2.reset();
            path2.addCircle(center, center, radius * 0.065f, Path.Direction.CW);
            drawRotatedHand(canvas, paint, path2, 0, center, center, faceSize, emboss, false);
        }
	}

	/**
	 * Draws the second hand and its center dot directly on the canvas.
	 * @param canvas The canvas on which we are going to draw
	 * @param settings The clock settings. 
	 */
	static public void drawSecondHand(Canvas canvas, ClockSettings settings) {
        int size = settings.getFaceSize();
        int radius = size / 2; // As clock is round use one value for both
        Calendar calendar = Calendar.getInstance();
        int cx, cy;

        // offsetX is a percent of half the free space. With a 1080 px canvas, a 1000 px face and
        // offsetX 100, the shift is +40 and the face touches the edge. Integer division truncates.
        cx = (canvas.getWidth() / 2) + (canvas.getWidth() - settings.getFaceSize()) * settings.offsetX / 200;
        cy = (canvas.getHeight() / 2) + (canvas.getHeight() - settings.getFaceSize()) * settings.offsetY / 200;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(settings.secondHandColor);

        EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.5f, 5, 0.003f * size);
        paint.setMaskFilter(emboss);

        float markerRadiusLong = radius * 0.93f;

        Path path = createHandPath(radius, cx, cy, markerRadiusLong, size * 0.01f);
        // Six degrees per second; the hand steps once per second with no sweep.
        drawRotatedHand(canvas, paint, path, calendar.get(Calendar.SECOND) * 6, cx, cy, size, emboss, true);

        path.reset();
        path.addCircle(cx, cy, radius * 0.065f, Path.Direction.CW);
        drawRotatedHand(canvas, paint, path, 0, cx, cy, size, emboss, false);
    }

	/**
	 * Draws the clock to the supplied canvas over the background color.
	 * @param canvas The canvas on which we are going to draw
	 * @param context Resources of the current context
	 */
	static public void drawClock(Canvas canvas, ClockSettings settings, Context context) {

		// Redraw the face buffer once per minute
		Calendar calendar = Calendar.getInstance();

		// lastMinute starts at -1 and is reset to -1 after resizing or loading, which forces a
		// redraw here.
		if (calendar.get(Calendar.MINUTE) != settings.lastMinute) {
			settings.lastMinute = calendar.get(Calendar.MINUTE);
			drawFace(context, settings);
		}

		// Paint the background color at backCircleAlpha and the clock over it
		canvas.drawColor(settings.backgroundColor & 0xFFFFFF | settings.backCircleAlpha << 24);

		int size = settings.faceBitmap.getHeight();

		// This must use the same offset formula as drawSecondHand so the second hand stays on the
		// face center.
		int offsetX = (canvas.getWidth() - settings.getFaceSize()) * settings.offsetX / 200;
		int cx = (canvas.getWidth() - size) / 2 + offsetX;

		int offsetY = (canvas.getHeight() - settings.getFaceSize()) * settings.offsetY / 200;
		int cy = (canvas.getHeight() - size) / 2 + offsetY;

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// The source and destination are the same size, so the bitmap is copied without scaling.
		canvas.drawBitmap(settings.faceBitmap, new Rect(0, 0, size, size),
				new Rect(cx, cy, cx + size, cy + size), paint);

        if (settings.showSecondHand) {
            drawSecondHand(canvas, settings);
        }
	}

	/**
	 * Converts polar coordinates to X coordinate
	 */
	public static float polarX(float angle, float radius, float center) {
		// Angle 0 points to 12 o'clock and grows clockwise, because screen Y grows downward (see
		// polarY).
		return radius * (float) Math.sin(angle) + center; 
	}

	/**
	 * Converts polar coordinates to Y coordinate
	 */
	public static float polarY(float angle, float radius, float center) {
		return center - radius * (float) Math.cos(angle); 
	}

	/**
	 * Creates a path describing a clock hand pointing up, moved to
	 * (cx, cy) so it can be rotated around that point.
	 */
	public static Path createHandPath(float radius, float cx, float cy, 
			float distFromCentre, float width) {

		// An elongated hexagon from the tip down to a short tail
		// on the other side of the center

		Path path = new Path();

		// The tip points up at distFromCentre. The tail ends 0.2 of the radius below the center,
		// and the corners are bevelled by width / 4.
		path.moveTo(0, -distFromCentre);
		path.lineTo(+width / 2, -distFromCentre + width / 4);
		path.lineTo(+width / 2, +(radius * 0.2f) - width / 4);
		path.lineTo(0, +radius * 0.2f);
		path.lineTo(-width / 2, +(radius * 0.2f) - width / 4);
		path.lineTo(-width / 2, -distFromCentre + width / 4);
		path.close();

		// The hand is built around the origin and then moved so a rotation about (cx, cy) pivots
		// at its center.
		path.offset(cx, cy);

		return path;
	}

	public static Typeface typefaceFor(int index) {

		switch (index) {
		case 0:  return Typeface.SANS_SERIF;
		case 1:  return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		case 2:  return Typeface.SERIF;
		case 3:  return Typeface.create(Typeface.SERIF, Typeface.BOLD);
		// Index 4 and above, and negative indexes, fall back to monospace.
		default: return Typeface.MONOSPACE;
		}
	}

	public static void drawTextSafe(Canvas canvas, String text, float x, float y, Paint paint) {

		// On Oreo/Oreo MR1 the text is drawn as a path instead of as text.

		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
			Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)
		{
			Path path = new Path();
			paint.getTextPath(text, 0, text.length(), x, y, path);
			canvas.drawPath(path, paint);
		} else {
			canvas.drawText(text, x, y, paint);
		}
	}

	public static void drawRotatedHand(
			Canvas canvas, Paint paint, Path path, float angle,
			float cx, float cy, int size, EmbossMaskFilter emboss, boolean shadow)
	{
		// The shadow is offset down and to the right by 0.8% of size.
		float x = 0.008f * size;

		Matrix matrix = new Matrix();
		// This transforms the caller's path in place.
		matrix.postRotate(angle, cx, cy);
		path.transform(matrix);

		// No emboss for the shadow pass
		paint.setMaskFilter(null);

		// Draw a shadow matching the hands path
		paint.setShadowLayer(0.005f * size, x, x, Color.argb(0x40, 0, 0, 0));
		// The first pass uses alpha 0 so only its shadow is meant to show.
		paint.setAlpha(0);
		canvas.drawPath(path, paint);

		// Final mix of hands
		paint.clearShadowLayer();
		// When shadow is true the hand is drawn at 0xC0 alpha, otherwise it is opaque.
		paint.setAlpha(shadow ? 0xC0 : 0xFF);
		paint.setMaskFilter(emboss);
		canvas.drawPath(path, paint);
		// Alpha is restored to opaque, but the emboss mask filter stays on the paint.
		paint.setAlpha(255);
	}
}
