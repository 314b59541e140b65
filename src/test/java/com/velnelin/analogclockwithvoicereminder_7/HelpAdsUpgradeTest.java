/*
 * Tests the help screens, the ad banners and interstitial, and the PRO upgrade screen under
 * Robolectric. ClockSettings.pro is a static flag shared by the whole process, so setUp clears it
 * before each test. The stored "pro" preference is what the application reads when it starts.
 * Whether an ad was asked for is told by the request field of the AdView or the interstitial being
 * set.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import b.a.a.a.h;

import clock.core.ClockSettings;
import clock.core.InterstitialAdListener;
import clock.speech.SpeechHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Help, the ads and the upgrade to PRO. */
@RunWith(RobolectricTestRunner.class)
public class HelpAdsUpgradeTest {
	ApplicationMy app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = (ApplicationMy) RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The flag is static, so a test that grants PRO would otherwise carry it into the next
		// test.
		ClockSettings.pro = false;
	}

	@Test
	public void helpListsEveryEntryInOrderAndItsMenuOpensTheAppDetails() {
		Activity help = Robolectric.buildActivity(Help.class).setup().get();
		LinearLayout list = help.findViewById(R.id.ll);
		// There are nine children in three groups. The question sits at 3i+1 and the answer at
		// 3i+2, so entry 2 uses children 7 and 8.
		assertEquals(9, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			TextView question = (TextView) list.getChildAt(i * 3 + 1);
			TextView answer = (TextView) list.getChildAt(i * 3 + 2);
			// Texts are looked up by resource name, help_<i>e for a question and help_<i>a for its
			// answer, which fixes their order on screen.
			assertEquals(help.getString(help.getResources().getIdentifier("help_" + i + "e", "string", help.getPackageName())),
					question.getText().toString());
			assertEquals(Typeface.BOLD, question.getTypeface().getStyle());
			assertEquals(help.getString(help.getResources().getIdentifier("help_" + i + "a", "string", help.getPackageName())),
					answer.getText().toString());
		}
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "settings";
		info.activityInfo.name = "Details";
		// An activity is registered for the app-details intent of this package so that the menu
		// click has something to start.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				android.net.Uri.parse("package:" + app.getPackageName())), info);
		shadowOf(help).clickMenuItem(R.id.app_details);
		// The intent that was started carries this app's package: URI.
		assertEquals("package:" + app.getPackageName(), shadowOf(help).getNextStartedActivity().getDataString());
	}

	@Test
	public void widgetHelpRequestsABannerUnlessPro() {
		Activity help = Robolectric.buildActivity(WidgetHelp.class).setup().get();
		// With pro off, the banner is asked for; on the rebuilt screen below, pro suppresses the
		// request.
		assertNotNull(((AdView) help.findViewById(R.id.adView)).request);
		ClockSettings.pro = true;
		help = Robolectric.buildActivity(WidgetHelp.class).setup().get();
		assertNull(((AdView) help.findViewById(R.id.adView)).request);
	}

	@Test
	public void theInterstitialLoadsAtStartAndAgainWhenClosedButNotWithPro() {
		// No setup built it here, so the application's start has already created and loaded the
		// interstitial.
		assertNotNull(SpeechHelper.interstitial);
		AdRequest first = SpeechHelper.interstitial.request;
		assertNotNull(first);
		assertTrue(SpeechHelper.interstitial.listener instanceof InterstitialAdListener);
		// Closing the ad must load a fresh one, which shows up as a different request object.
		SpeechHelper.interstitial.listener.onAdClosed();
		assertNotSame(first, SpeechHelper.interstitial.request);

		prefs.edit().putBoolean("pro", true).apply();
		// Cleared first so that the null check below proves the restarted application, with pro
		// stored, created no interstitial.
		SpeechHelper.interstitial = null;
		app.onCreate();
		// The restart reads the stored preference into the static flag.
		assertTrue(ClockSettings.pro);
		assertNull(SpeechHelper.interstitial);
	}

	@Test
	public void thePreferencesAdRowRequestsABanner() {
		PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivityMy.class).setup().get();
		ListView list = screen.getListView();
		// The ad row is a preference whose view is built on demand; getView with the list as
		// parent inflates it so the banner can be found.
		AdView ad = (AdView) screen.findPreference("admob").getView(null, list).findViewById(R.id.adView);
		assertNotNull(ad.request);
	}

	@Test
	public void theUpgradeShowsTheProLookAndClosesWithNoStore() {
		UpgradeToPRO upgrade = Robolectric.buildActivity(UpgradeToPRO.class).setup().get();
		// The preview clock gets these exact values: logo ANDROID, blue hands and no back circle.
		assertEquals("ANDROID", upgrade.viewClock.clock.logoText);
		assertEquals(0xFF0000FF, upgrade.viewClock.clock.handsColor);
		assertEquals(0, upgrade.viewClock.clock.backCircleAlpha);
		// Without a store to connect to, setup ends with an error toast and a finishing screen.
		// The buy button is disabled and PRO is not granted, neither in memory nor in preferences.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(upgrade.getString(R.string.error)));
		assertTrue(upgrade.isFinishing());
		assertFalse(upgrade.findViewById(R.id.buy).isEnabled());
		assertFalse(ClockSettings.pro);
		assertFalse(prefs.getBoolean("pro", false));
	}

	@Test
	public void onlyAPurchasedProItemGrantsPro() throws Exception {
		UpgradeToPRO upgrade = Robolectric.buildActivity(UpgradeToPRO.class).setup().get();
		// A list whose only h has a productId other than pro returns false and grants nothing.
		assertFalse(upgrade.handlePurchases(Arrays.asList(new h("{\"productId\":\"other\",\"purchaseState\":0}"))));
		assertFalse(ClockSettings.pro);
		// With state 4 the pro item counts as handled and brings the pending_payment toast, but it
		// still grants nothing.
		assertTrue(upgrade.handlePurchases(Arrays.asList(new h("{\"productId\":\"pro\",\"purchaseState\":4}"))));
		assertEquals(upgrade.getString(R.string.pending_payment), ShadowToast.getTextOfLatestToast());
		assertFalse(ClockSettings.pro);
		// Only state 0 grants PRO, setting both the static flag and the stored preference, so the
		// next start keeps it.
		assertTrue(upgrade.handlePurchases(Arrays.asList(new h("{\"productId\":\"pro\",\"purchaseState\":0}"))));
		assertTrue(ClockSettings.pro);
		assertTrue(prefs.getBoolean("pro", false));
		assertEquals(upgrade.getString(R.string.pro_ok), ShadowToast.getTextOfLatestToast());
	}
}
