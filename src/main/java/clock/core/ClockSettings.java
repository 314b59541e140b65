package clock.core;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.velnelin.analogclockwithvoicereminder_7.SetColor;

/**
 * Encapsulates various settings of the clock/dial.
 */

public class ClockSettings {
	// Background color
	public int backgroundColor;

	// Second hand color
	public int secondHandColor;

	// Should second hand be displayed
	public boolean showSecondHand;

	// Base color, used to draw the dial markings, numbers and logo
	public int baseColor;

	// Text color, used to draw digital clock and date
	public int textColor;

	// Color of major hands
	public int handsColor;

	// Show digital clock
	public boolean showDigitalClock;

	// Font index
	public int fontIndex;

	// Should phone screen be kept on
	public boolean keepScreenOn;

	// Offset of the clock from the center of the canvas
	// on Y-axis in percent of the free space. May be positive or negative.
	public int offsetY;

	// Offset of the clock from the center of the canvas
	// on X-axis in percent of the free space. May be positive or negative.
	public int offsetX;

	// The size of clock dial relative to the canvas size, % 
	public int size;

	// dial type (i.e. "1", "12/6", "2/4/8/10", etc.)
	public int dialType;

	public String logoText = "";

	public Bitmap   faceBitmap;
	public int      lastMinute = -1;

	// how to display the dates in the dial indicators (two on the left, two on the right)
	// 0 - none
	// 1 - day of the week
	// 2 - battery level
	// 3 - month
	// 4 - day of the month

	public int[] slots = { 0, 0, 0, 0 };

	public static boolean pro;

	// Alpha (0..255) of the clock's background; 0 draws none, as a widget or the floating clock shows
	public int backCircleAlpha = 255;

	// The widget design of AppWidgetProviderMy: layout widget_body_<themeIndex>
	public int themeIndex;

	// The floating clock of ServiceTopmost: on, its size in dp and its position (x -1: at the right edge)
	public boolean topmostOn;
	public int topmostSize, topmostX, topmostY;

	// The background image that SetImage stores; empty for none
	public String imagePath;

	public boolean showSecondHandWidget;
	public int widgetAction;

	public boolean ttsDoubleTap;
	public boolean ttsVibrate;

	public ClockSettings() { }

	public int getFaceSize() {
		int size = (faceBitmap.getWidth() - 2) * this.size / 100;
		// Even sizes drop by one, so the result is always odd. A 480 px bitmap at 95% gives 478 *
		// 95 / 100 = 454, which becomes 453.
		return (size & 1) == 0 ? size - 1 : size;
	}

	public void resizeFace(int ww, int wh) {

		// Recreate the Bitmap when the size changes

		int size = Math.min(ww, wh);

		if (faceBitmap == null || size != faceBitmap.getWidth()) {

			if (faceBitmap != null) {
				faceBitmap.recycle();
				faceBitmap = null;
			}

			// A zero size falls back to a 480 px bitmap.
			if (size == 0) size = 480;
			faceBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

			// Forces drawClock to repaint the new bitmap.
			lastMinute = -1;
		}
	}

	public void loadPreferences(SharedPreferences preferences) {

		// Forces the face to be redrawn with the new settings.
		lastMinute = -1;

		showSecondHand  = preferences.getBoolean("show_second_hand", true);
		// The OR makes every stored color fully opaque.
		backgroundColor = preferences.getInt("color_back", 0x00FFFFFF) | 0xFF000000;
		secondHandColor = preferences.getInt("color_second_hand", 0x00FF0000) | 0xFF000000;
		SetColor.applyColorPreset(0, this);
		// These reads fall back to the current field values, so they must follow the preset call.
		baseColor       = preferences.getInt("color_base", baseColor) | 0xFF000000;
		textColor       = preferences.getInt("color_text", textColor) | 0xFF000000;
		handsColor      = preferences.getInt("color_hands", handsColor) | 0xFF000000;

		showDigitalClock = preferences.getBoolean("show_digital_clock", true);
		keepScreenOn     = preferences.getBoolean("keep_screen_on", false);
		fontIndex        = preferences.getInt("font_index", 1);
		ttsDoubleTap     = preferences.getBoolean("tts_double_tap", false);
		ttsVibrate       = preferences.getBoolean("tts_vibrate", false);

		size             = preferences.getInt("size",      95);
		offsetX          = preferences.getInt("dx",        0);
		offsetY          = preferences.getInt("dy",        0);
		// Indexes dialLabelSets in DialRenderer; the default 1 shows only the 12.
		dialType         = preferences.getInt("dial_type", 1);

		logoText         = preferences.getString("logo_text", "ACME\u202fCLOCKS");

		for (int i = 0; i < slots.length; ++i)
			slots[i] = preferences.getInt("slot_" + i, i + 1);

		showSecondHandWidget = preferences.getBoolean("show_second_hand_widget", true);
		widgetAction         = preferences.getInt("widget_action",               1);

		topmostOn   = preferences.getBoolean("topmost_on", false);
		topmostSize = preferences.getInt("topmost_size", 64);
		topmostX    = preferences.getInt("topmost_x", -1);
		topmostY    = preferences.getInt("topmost_y", 0);
		imagePath   = preferences.getString("image_path", "");
	}
}
