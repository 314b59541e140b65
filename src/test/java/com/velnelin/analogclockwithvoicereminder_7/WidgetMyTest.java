/*
 * Robolectric tests of AppWidgetProviderMy and its configure screen ActivityWidgetConfig.
 * ShadowAppWidgetManager creates widget ids and keeps the views pushed for each id. Per-widget
 * preferences use key names with the widget id appended. build turns the RemoteViews from
 * buildRemoteViews into real views, so tests can inspect the dial bitmap, the TextClock formats,
 * visibility and click targets. Global slot and digital-clock preferences shape the widget body,
 * while "open_alarm_app" plus the id chooses what a tap opens.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The other widget, AppWidgetProviderMy, and its configure screen ActivityWidgetConfig. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetMyTest {
	Application app;
	SharedPreferences prefs;
	ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The shadow provides createWidget and getViewFor, which the tests use to place widgets
		// and read back what was pushed to them.
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	@Test
	public void placingTheWidgetOpensItsConfigureScreen() throws Exception {
		XmlResourceParser xml = app.getResources().getXml(R.xml.widget_my);
		// Steps through the parse events until the appwidget-provider start tag, whose
		// android:configure attribute must name ActivityWidgetConfig for the launcher to open it
		// on placement.
		while (!"appwidget-provider".equals(xml.getName()))
			xml.next();
		assertEquals(ActivityWidgetConfig.class.getName(),
				xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
	}

	@Test
	public void theConfigureScreenShowsTheChoicesStoresThemAndPushesTheWidget() {
		// The widget id is passed as EXTRA_APPWIDGET_ID, as a launcher would when opening the
		// configure screen.
		int id = widgets.createWidget(AppWidgetProviderMy.class, R.layout.widget_init);
		ActivityWidgetConfig config = Robolectric.buildActivity(ActivityWidgetConfig.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		config.findViewById(R.id.theme_black).performClick();
		assertEquals(1, config.colorIndex);
		assertEquals(0xFF404040, config.viewClock.clock.baseColor);
		((CheckBox) config.findViewById(R.id.show_second_hand)).setChecked(false);
		assertFalse(config.viewClock.clock.showSecondHand);
		((CheckBox) config.findViewById(R.id.open_alarm_app)).setChecked(true);
		((SeekBar) config.findViewById(R.id.back_alpha)).setProgress(128);
		assertEquals(128, config.viewClock.clock.backCircleAlpha);
		config.findViewById(R.id.ok).performClick();

		// The configure contract requires RESULT_OK with the same widget id returned; without it
		// the widget host drops the placement.
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// Keys are the base name plus the id, so with id 3 the colour index is stored under
		// "color_index3".
		assertEquals(1, prefs.getInt("color_index" + id, -1));
		assertFalse(prefs.getBoolean("show_second_hand" + id, true));
		assertEquals(128, prefs.getInt("back_circle_alpha" + id, -1));
		assertTrue(prefs.getBoolean("open_alarm_app" + id, false));
		// R.id.ac in the view held for this id shows the widget was pushed before the screen
		// finished.
		assertTrue(widgets.getViewFor(id).findViewById(R.id.ac) != null);
		assertTrue(config.isFinishing());
	}

	@Test
	public void withoutAWidgetIdTheConfigureScreenCloses() {
		// Without EXTRA_APPWIDGET_ID there is no widget to configure, and the screen finishes
		// during setup.
		assertTrue(Robolectric.buildActivity(ActivityWidgetConfig.class).setup().get().isFinishing());
	}

	View build(int id, int size) {
		// Every size is expected to use the widget_body_0 layout; applying it with a FrameLayout
		// parent inflates real views.
		RemoteViews views = AppWidgetProviderMy.buildRemoteViews(app, id, size);
		assertEquals(R.layout.widget_body_0, views.getLayoutId());
		return views.apply(app, new FrameLayout(app));
	}

	@Test
	public void theWidgetShowsTheDialHandsDateRowsAndDigitalClockAsSet() {
		// With slots 1 to 4 and no digital clock, slot_0 shows the day name ("EEE") and slot_1 the
		// month and day joined by a thin space.
		prefs.edit().putInt("slot_0", 1).putInt("slot_1", 2).putInt("slot_2", 3).putInt("slot_3", 4)
				.putBoolean("show_digital_clock", false).apply();
		View widget = build(7, 300);
		// The dial bitmap is as wide as the size argument, 300 here.
		assertEquals(300, ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.dial)).getDrawable()).getBitmap().getWidth());
		assertTrue(widget.findViewById(R.id.ac) != null);
		assertEquals("EEE", ((TextClock) widget.findViewById(R.id.slot_0)).getFormat24Hour().toString());
		assertEquals("LLL\u2009dd", ((TextClock) widget.findViewById(R.id.slot_1)).getFormat24Hour().toString());
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.digital_clock).getVisibility());
		// Slot value 0 hides its TextClock, and show_digital_clock true makes the digital clock
		// visible.
		prefs.edit().putInt("slot_0", 0).putInt("slot_1", 2).putBoolean("show_digital_clock", true).apply();
		widget = build(7, 300);
		assertEquals(View.INVISIBLE, widget.findViewById(R.id.slot_0).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.digital_clock).getVisibility());
	}

	@Test
	public void aTapOpensTheAlarmsOrTheAppAsChosen() {
		// Widget 7 has no "open_alarm_app7" key yet, so a tap on the dial opens Main; setting it
		// makes the same tap start ACTION_SHOW_ALARMS.
		build(7, 200).findViewById(R.id.dial).performClick();
		assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		prefs.edit().putBoolean("open_alarm_app7", true).apply();
		build(7, 200).findViewById(R.id.dial).performClick();
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void aResizeRebuildsTheWidgetAtItsNewSize() {
		int id = widgets.createWidget(AppWidgetProviderMy.class, R.layout.widget_init);
		Bundle options = new Bundle();
		// Min width 150 and max height 220 are given, and the dial comes out 150 wide, matching
		// the min width stored under "OPTION_APPWIDGET_MIN_WIDTH" plus the id.
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 150);
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 220);
		AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, options);
		// The provider callback is called directly with the same bundle, so the rebuild and the
		// push to this id happen inside this call.
		new AppWidgetProviderMy().onAppWidgetOptionsChanged(app, AppWidgetManager.getInstance(app), id, options);
		assertEquals(150, prefs.getInt("OPTION_APPWIDGET_MIN_WIDTH" + id, -1));
		ImageView dial = widgets.getViewFor(id).findViewById(R.id.dial);
		assertEquals(150, ((BitmapDrawable) dial.getDrawable()).getBitmap().getWidth());
	}
}
