/*
 * Tests the Main screen under Robolectric. Main is started with stored preferences, then the tests
 * check the clock it shows and the intents started by its OK button and menu items. Several tests
 * set static ApplicationMy flags (canPinWidgets, hasAppWidgets, hasLiveWallpaper) that last for
 * the rest of the process. An outside intent is only seen as started once the package manager has
 * an activity registered for it.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;

import clock.core.ClockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Main: its clock and its menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// PRO is a static flag and is reset so that it does not carry over between tests.
		ClockSettings.pro = false;
	}

	Main start() {
		// setup runs the activity from create through visible, so the clock view has its size
		// before a test draws it.
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void mainShowsTheStoredSettings() {
		// These are written before start because Main reads them when it builds its clock.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("color_back", 0xFF336699)
				.putInt("dial_type", 6).putInt("font_index", 3).putInt("dx", 40).putBoolean("show_second_hand", false).apply();
		Main main = start();
		ClockSettings clock = main.viewClock.clock;
		assertEquals(0xFF336699, clock.backgroundColor);
		assertEquals(6, clock.dialType);
		assertEquals(3, clock.fontIndex);
		assertFalse(clock.showSecondHand);
		// The preview is centred at the preview size.
		assertEquals(0, clock.offsetX);
		assertEquals(95, clock.size);
		Bitmap bitmap = Bitmap.createBitmap(main.viewClock.getWidth(), main.viewClock.getHeight(), Bitmap.Config.ARGB_8888);
		main.viewClock.draw(new Canvas(bitmap));
		// Pixel (1, 1) lies outside the dial and shows the plain background colour that was
		// stored.
		assertEquals(0xFF336699, bitmap.getPixel(1, 1));
		// The centre pixel differs from that colour, so something was painted over the background.
		assertTrue("the face is drawn", bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) != 0xFF336699);
	}

	@Test
	public void okOpensThePreferencesAndTheMenuOpensItsScreens() {
		Main main = start();
		// OK leads to the settings: the preferences screen is the next activity started.
		main.findViewById(R.id.ok).performClick();
		assertEquals(PreferenceActivityMy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Items and screens are paired by position, and each click must start exactly the matching
		// screen.
		int[] items = { R.id.reminders, R.id.full_screen, R.id.help };
		Class<?>[] screens = { Reminders.class, AppFullScreen.class, Help.class };
		for (int i = 0; i < items.length; i++) {
			shadowOf(main).clickMenuItem(items[i]);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void rateShareAndPrivacyStartOnlyWhereAnAppTakesThem() {
		Main main = start();
		int[] items = { R.id.rate_us, R.id.share, R.id.privacy_policy };
		// With no app registered for them, these items start nothing and do not throw.
		for (int item : items) {
			shadowOf(main).clickMenuItem(item);
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "viewer";
		info.activityInfo.name = "Viewer";
		// Once a viewer is registered for the market URI of this package, rate opens it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + app.getPackageName())), info);
		shadowOf(main).clickMenuItem(R.id.rate_us);
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
		// Share goes out as plain text, and its text ends with this app's store id.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		shadowOf(main).clickMenuItem(R.id.share);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(main.getString(R.string.privacy_policy_url))), info);
		shadowOf(main).clickMenuItem(R.id.privacy_policy);
		assertEquals(main.getString(R.string.privacy_policy_url), shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void widgetMenuPinsWhereTheLauncherCanElseOpensWidgetHelp() {
		// Without launcher pinning, the widget items fall back to the WidgetHelp screen.
		ApplicationMy.canPinWidgets = false;
		Main main = start();
		shadowOf(main).clickMenuItem(R.id.set_widget_standard_white);
		assertEquals(WidgetHelp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ApplicationMy.canPinWidgets = true;
		shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
		// With pinning supported, a standard widget is requested by pinning and no activity
		// starts.
		shadowOf(main).clickMenuItem(R.id.set_widget_standard_black);
		assertNull(shadowOf(main).getNextStartedActivity());
		// The extended widget warns once, and pins on OK.
		shadowOf(main).clickMenuItem(R.id.set_widget_extended);
		android.app.AlertDialog warning = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		// The warning preference is turned off as soon as the dialog shows, before OK is pressed.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("widget_extended_warning", true));
		warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog record is cleared, so a second click that shows no dialog proves the warning
		// appears only once.
		org.robolectric.shadows.ShadowAlertDialog.reset();
		shadowOf(main).clickMenuItem(R.id.set_widget_extended);
		assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());

		ApplicationMy.hasAppWidgets = false;
		// A PopupMenu supplies a real Menu, so creating and preparing it shows whether the widget
		// item is hidden.
		android.view.Menu menu = new android.widget.PopupMenu(main, main.viewClock).getMenu();
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.set_widget).isVisible());
		// Restored because the flag is static and later tests expect widgets to be present.
		ApplicationMy.hasAppWidgets = true;
	}

	@Test
	public void setAsWallpaperOpensTheLiveWallpaperPreview() {
		// Set before start, and left on for any later tests.
		ApplicationMy.hasLiveWallpaper = true;
		Main main = start();
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "wallpapers";
		info.activityInfo.name = "Preview";
		// Registered so that the change-live-wallpaper intent resolves and can start.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER), info);
		shadowOf(main).clickMenuItem(R.id.set_as_wallpaper);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The preview intent names this app's WallpaperServiceMy as the live wallpaper to show.
		assertEquals(new ComponentName(main, WallpaperServiceMy.class),
				intent.getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}
}
