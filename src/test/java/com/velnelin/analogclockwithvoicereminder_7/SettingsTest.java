/*
 * Robolectric tests of the preference list and each settings screen. A screen is built and driven
 * through its controls: clicks, checks, seek bars and popup menus. The preview is then checked
 * through viewClock.clock, and after OK the stored preferences are read back. ClockSettings.pro
 * and ApplicationMy.hasLiveWallpaper and hasAppWidgets are static flags shared by all tests, so
 * setUp resets them and single tests flip them to reach the PRO and missing-feature paths. face
 * renders the stored settings with DialRenderer, so changes to slots, dial type and font are
 * detected by comparing bitmaps.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import clock.core.ClockSettings;
import clock.core.DialRenderer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The preferences and the settings screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Static fields would otherwise keep a value set by an earlier test; the defaults here are
		// non-PRO with both features present.
		ClockSettings.pro = false;
		ApplicationMy.hasLiveWallpaper = true;
		ApplicationMy.hasAppWidgets = true;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	String next(Activity activity) {
		// Takes the next started activity from the shadow's queue; if nothing was started the
		// result is null, the chained call throws and the test fails.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Walks depth-first, so bars are collected in layout order; pick relies on the first three
	 * being red, green and blue.
	 */
	static void seekBars(View view, List<SeekBar> bars) {
		if (view instanceof SeekBar)
			bars.add((SeekBar) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				seekBars(((ViewGroup) view).getChildAt(i), bars);
	}

	/** Chooses color in the open colour picker and presses OK. */
	static void pick(int color) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<SeekBar> bars = new ArrayList<>();
		seekBars(dialog.getWindow().getDecorView(), bars);
		// For 0x204060 the bars get red 0x20 (32), green 0x40 (64) and blue 0x60 (96); alpha is
		// never set, yet the tests expect 0xFF204060, so the picker yields opaque colours.
		bars.get(0).setProgress(color >> 16 & 0xFF);
		bars.get(1).setProgress(color >> 8 & 0xFF);
		bars.get(2).setProgress(color & 0xFF);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the OK click posted to the main looper before the caller asserts on the
		// preview.
		idle();
	}

	@Test
	public void eachPreferenceOpensItsScreen() {
		PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivityMy.class).setup().get();
		// keys and screens are paired by index, so each preference's click listener must start the
		// screen at the same index.
		String[] keys = { "colors", "show", "font", "dial", "align_size", "time_to_speech", "settings_for_widgets", "upgrade_to_pro" };
		Class<?>[] screens = { SetColor.class, SetShow.class, SetFont.class, SetDial.class, SetAlignSize.class,
				SetTimeToSpeech.class, SetWidget.class, UpgradeToPRO.class };
		for (int i = 0; i < keys.length; i++) {
			android.preference.Preference preference = screen.findPreference(keys[i]);
			preference.getOnPreferenceClickListener().onPreferenceClick(preference);
			assertEquals(screens[i].getName(), next(screen));
		}
		// "ads" is present here because setUp turned PRO off.
		assertNotNull(screen.findPreference("ads"));
	}

	@Test
	public void proAndMissingFeaturesRemoveTheirEntries() {
		// PRO removes "ads", and the missing live wallpaper and app widgets remove their own
		// entries, while "keep_screen_on" stays.
		ClockSettings.pro = true;
		ApplicationMy.hasLiveWallpaper = false;
		ApplicationMy.hasAppWidgets = false;
		PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivityMy.class).setup().get();
		assertNull(screen.findPreference("ads"));
		assertNull(screen.findPreference("live_wallpaper"));
		assertNotNull(screen.findPreference("keep_screen_on"));
		assertNull(screen.findPreference("for_widgets_only"));
	}

	@Test
	public void colorsArePickedShownAndStored() {
		SetColor set = Robolectric.buildActivity(SetColor.class).setup().get();
		set.findViewById(R.id.color_back).performClick();
		pick(0x204060);
		assertEquals(0xFF204060, set.viewClock.clock.backgroundColor);
		set.findViewById(R.id.color_second_hand).performClick();
		pick(0x00FF00);
		assertEquals(0xFF00FF00, set.viewClock.clock.secondHandColor);

		// Without PRO base, text and hands open the upgrade.
		ShadowAlertDialog.reset();
		for (int id : new int[] { R.id.color_base, R.id.color_text, R.id.color_hands }) {
			set.findViewById(id).performClick();
			assertEquals(UpgradeToPRO.class.getName(), next(set));
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ClockSettings.pro = true;
		set.findViewById(R.id.color_hands).performClick();
		pick(0x0000FF);
		assertEquals(0xFF0000FF, set.viewClock.clock.handsColor);

		// The presets set base, text and hands.
		((RadioButton) ((RadioGroup) set.findViewById(R.id.rg)).getChildAt(1)).setChecked(true);
		assertEquals(0xFFE0E0E0, set.viewClock.clock.baseColor);
		assertEquals(0xFFE0E0E0, set.viewClock.clock.textColor);
		assertEquals(0xFFE0E0E0, set.viewClock.clock.handsColor);
		Bitmap swatch = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		((Button) set.findViewById(R.id.color_base)).getCompoundDrawables()[0].draw(new Canvas(swatch));
		assertEquals(0xFFE0E0E0, swatch.getPixel(12, 12));

		set.findViewById(R.id.ok).performClick();
		// Loading a fresh ClockSettings shows what OK stored: the picked background and second
		// hand colours kept, and the hands colour taken from the preset.
		ClockSettings stored = new ClockSettings();
		stored.loadPreferences(prefs);
		assertEquals(0xFF204060, stored.backgroundColor);
		assertEquals(0xFF00FF00, stored.secondHandColor);
		assertEquals(0xFFE0E0E0, stored.handsColor);
		assertTrue(set.isFinishing());
	}

	@Test
	public void whatToShowSetsSlotsBoxesAndLogo() {
		SetShow set = Robolectric.buildActivity(SetShow.class).setup().get();
		// Slot 0 takes the battery (2), which slot 1 held, so slot 1 is left blank.
		set.findViewById(R.id.slot_0).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Menu position 2 is the battery, value 2; taking it for slot 0 clears slot 1, which held
		// it, so a value shows in at most one slot.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));
		assertEquals(2, set.viewClock.clock.slots[0]);
		assertEquals(0, set.viewClock.clock.slots[1]);
		assertEquals(set.getString(R.string.battery), ((Button) set.findViewById(R.id.slot_0)).getText().toString());

		((CheckBox) set.findViewById(R.id.show_digital_clock)).setChecked(false);
		((CheckBox) set.findViewById(R.id.show_second_hand)).setChecked(false);
		assertFalse(set.viewClock.clock.showDigitalClock);
		assertFalse(set.viewClock.clock.showSecondHand);

		EditText logo = set.findViewById(R.id.logo);
		// Without PRO, typing a logo opens the upgrade screen and the preview keeps its default
		// text, so OK stores no "logo_text".
		logo.setText("MINE");
		assertEquals(UpgradeToPRO.class.getName(), next(set));
		assertEquals("ACME\u202fCLOCKS", set.viewClock.clock.logoText);
		set.findViewById(R.id.ok).performClick();
		assertEquals(2, prefs.getInt("slot_0", -1));
		assertEquals(0, prefs.getInt("slot_1", -1));
		assertFalse(prefs.getBoolean("show_digital_clock", true));
		assertFalse(prefs.getBoolean("show_second_hand", true));
		assertFalse(prefs.contains("logo_text"));

		ClockSettings.pro = true;
		// With PRO a newly built screen accepts the text, and OK stores it.
		set = Robolectric.buildActivity(SetShow.class).setup().get();
		((EditText) set.findViewById(R.id.logo)).setText("MINE");
		assertEquals("MINE", set.viewClock.clock.logoText);
		set.findViewById(R.id.ok).performClick();
		assertEquals("MINE", prefs.getString("logo_text", null));
	}

	/** Draws the face of the stored settings. */
	Bitmap face() {
		// Loads the stored settings fresh on each call and renders a 200x200 face, so two calls
		// differ only if a preference changed in between.
		ClockSettings settings = new ClockSettings();
		settings.loadPreferences(prefs);
		settings.resizeFace(200, 200);
		DialRenderer.drawFace(RuntimeEnvironment.getApplication(), settings);
		return settings.faceBitmap;
	}

	@Test
	public void theDialDrawsTheIndicatorsFontAndNumbersStored() {
		// The baseline turns off all four slots and the digital clock; each later step changes one
		// preference, checks the face changed, then takes the new face as the baseline.
		prefs.edit().putInt("slot_0", 0).putInt("slot_1", 0).putInt("slot_2", 0).putInt("slot_3", 0)
				.putBoolean("show_digital_clock", false).apply();
		Bitmap plain = face();
		prefs.edit().putInt("slot_0", 2).apply();
		assertFalse(plain.sameAs(face()));
		plain = face();
		prefs.edit().putInt("dial_type", 6).apply();
		assertFalse(plain.sameAs(face()));
		plain = face();
		prefs.edit().putInt("font_index", 4).apply();
		assertFalse(plain.sameAs(face()));
	}

	@Test
	public void fontAndDialNumbersShowAndAreStored() {
		SetFont font = Robolectric.buildActivity(SetFont.class).setup().get();
		RadioGroup fonts = font.findViewById(R.id.rg);
		// Five font choices, with index 1 checked by default.
		assertEquals(5, fonts.getChildCount());
		assertTrue(((RadioButton) fonts.getChildAt(1)).isChecked());
		((RadioButton) fonts.getChildAt(3)).setChecked(true);
		assertEquals(3, font.viewClock.clock.fontIndex);
		font.findViewById(R.id.ok).performClick();
		assertEquals(3, prefs.getInt("font_index", -1));

		SetDial dial = Robolectric.buildActivity(SetDial.class).setup().get();
		RadioGroup dials = dial.findViewById(R.id.rg);
		// The dial screen offers one radio button per DialRenderer.dialLabelSets entry.
		assertEquals(DialRenderer.dialLabelSets.length, dials.getChildCount());
		((RadioButton) dials.getChildAt(6)).setChecked(true);
		assertEquals(6, dial.viewClock.clock.dialType);
		dial.findViewById(R.id.ok).performClick();
		assertEquals(6, prefs.getInt("dial_type", -1));
	}

	@Test
	public void sizeAndPositionAreSetStoredAndComeBack() {
		prefs.edit().putInt("size", 70).putInt("dx", 30).putInt("dy", -20).apply();
		SetAlignSize set = Robolectric.buildActivity(SetAlignSize.class).setup().get();
		assertEquals(70, set.viewClock.clock.size);
		assertEquals(30, set.viewClock.clock.offsetX);
		assertEquals(-20, set.viewClock.clock.offsetY);
		// Stored size 70 shows as progress 50, and progress 60 gives size 80, so size = progress +
		// 20 in both cases.
		assertEquals(50, set.seekBar.getProgress());

		set.seekBar.setProgress(60);
		assertEquals(80, set.viewClock.clock.size);
		// A touch at the left edge puts the clock fully left.
		View clock = set.viewClock;
		long now = SystemClock.uptimeMillis();
		// A touch at x = 0, halfway down the preview, gives offsetX -100, the fully-left value.
		clock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, clock.getHeight() / 2f, 0));
		assertEquals(-100, set.viewClock.clock.offsetX);
		set.findViewById(R.id.center_horizontal).performClick();
		assertEquals(0, set.viewClock.clock.offsetX);
		// The fields are set directly, bypassing the controls, so OK stores whatever the preview
		// fields hold: size 80, dx 25 and dy 0.
		set.viewClock.clock.offsetY = 40;
		set.findViewById(R.id.center_vertical).performClick();
		assertEquals(0, set.viewClock.clock.offsetY);
		set.viewClock.clock.offsetX = 25;
		set.findViewById(R.id.ok).performClick();
		assertEquals(80, prefs.getInt("size", -1));
		assertEquals(25, prefs.getInt("dx", -1));
		assertEquals(0, prefs.getInt("dy", -1));
	}

	@Test
	public void widgetSettingsAreStoredAndShowAlarmsNeedsAnAlarmApp() {
		SetWidget set = Robolectric.buildActivity(SetWidget.class).setup().get();
		RadioGroup actions = set.findViewById(R.id.rg);
		// Action 2 is disabled while no activity resolves AlarmClock.ACTION_SHOW_ALARMS;
		// registering a ResolveInfo for that intent and rebuilding the screen enables it.
		assertFalse(actions.getChildAt(2).isEnabled());
		((CheckBox) set.findViewById(R.id.show_seconds)).setChecked(false);
		assertFalse(set.viewClock.clock.showSecondHand);
		((RadioButton) actions.getChildAt(0)).setChecked(true);
		set.findViewById(R.id.widget_help).performClick();
		assertEquals(WidgetHelp.class.getName(), next(set));
		set.findViewById(R.id.ok).performClick();
		assertFalse(prefs.getBoolean("show_second_hand_widget", true));
		assertEquals(0, prefs.getInt("widget_action", -1));

		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "alarms";
		info.activityInfo.name = "Alarms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new android.content.Intent(AlarmClock.ACTION_SHOW_ALARMS), info);
		set = Robolectric.buildActivity(SetWidget.class).setup().get();
		assertTrue(((RadioGroup) set.findViewById(R.id.rg)).getChildAt(2).isEnabled());
	}

	@Test
	public void speechSettingsAreStored() {
		SetTimeToSpeech set = Robolectric.buildActivity(SetTimeToSpeech.class).setup().get();
		// doubleTap and vibrate are fields of the activity, checked directly rather than found by
		// id.
		set.doubleTap.setChecked(true);
		set.vibrate.setChecked(true);
		set.findViewById(R.id.ok).performClick();
		assertTrue(prefs.getBoolean("tts_double_tap", false));
		assertTrue(prefs.getBoolean("tts_vibrate", false));
	}
}
