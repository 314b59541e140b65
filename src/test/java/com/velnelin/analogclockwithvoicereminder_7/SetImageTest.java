/*
 * Robolectric tests of the SetImage screen. Each case writes preferences or answers the image
 * picker, builds the activity and reads back two things: the bitmap the iv_back ImageView shows
 * and the path stored under "image_path". The helper image makes a solid bitmap whose width marks
 * it (30 for the stored image, 40 for the picked one), and shown fetches the bitmap from iv_back.
 * The OK button does not finish the activity at once, so the test polls the main looper until it
 * is finishing before it checks the saved file and the preferences.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The background image screen SetImage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetImageTest {
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The default shared preferences are the store the tests expect SetImage to read on start
		// and write on OK, so writes here decide what the next built activity shows.
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * The height is fixed at 20 and only the width varies, so a width alone tells which image is
	 * on screen; the fill colour is the one sampled later from the drawn window.
	 */
	static Bitmap image(int width) {
		Bitmap bitmap = Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF0000FF);
		return bitmap;
	}

	/**
	 * Returns null when iv_back has no drawable, which is how the tests detect a cleared image;
	 * any drawable other than a BitmapDrawable would fail the cast.
	 */
	static Bitmap shown(SetImage set) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) set.findViewById(R.id.iv_back)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	@Test
	public void theStoredImageShowsOverTheBackgroundColour() throws Exception {
		File file = new File(app.getFilesDir(), "stored.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			image(30).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The image must draw over iv_back's background colour, which comes from color_back, so
		// the test checks both the bitmap width and the ColorDrawable colour.
		prefs.edit().putString("image_path", file.getPath()).putInt("color_back", 0xFF112233).apply();
		SetImage set = Robolectric.buildActivity(SetImage.class).setup().get();
		assertEquals(30, shown(set).getWidth());
		assertEquals(0xFF112233, ((ColorDrawable) set.findViewById(R.id.iv_back).getBackground()).getColor());
	}

	@Test
	public void selectShowsThePickedImageResetClearsItAndOkSavesIt() throws Exception {
		SetImage set = Robolectric.buildActivity(SetImage.class).setup().get();
		assertNull(shown(set));
		set.findViewById(R.id.select).performClick();
		// Each click on select starts one activity for result, and the shadow hands back that
		// request so its intent can be answered with a result code.
		ShadowActivity.IntentForResult picker = shadowOf(set).getNextStartedActivityForResult();
		// No answer changes nothing.
		shadowOf(set).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertNull(shown(set));

		Uri uri = Uri.parse("content://media/picked/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image(40).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The content resolver shadow serves the PNG bytes for this Uri, so the RESULT_OK answer
		// decodes to the 40-pixel-wide image.
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		set.findViewById(R.id.select).performClick();
		picker = shadowOf(set).getNextStartedActivityForResult();
		shadowOf(set).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(40, shown(set).getWidth());
		// The picked image's colour shows on the screen, around the clock's hands.
		View screen = set.getWindow().getDecorView();
		// Drawing the whole decor view and sampling 2 pixels inside iv_back's window position
		// checks that the picked colour reaches the drawn screen, not only the view's drawable.
		Bitmap seen = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(seen));
		int[] at = new int[2];
		set.findViewById(R.id.iv_back).getLocationInWindow(at);
		assertEquals(0xFF0000FF, seen.getPixel(at[0] + 2, at[1] + 2));

		set.findViewById(R.id.ok).performClick();
		// Polls up to 100 times at 50 ms each, about 5 seconds, idling the main looper so work
		// posted back to it can run; the loop stops as soon as the activity is finishing.
		for (int i = 0; i < 100 && !set.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(set.isFinishing());
		// The default "" gives a File that does not exist, so the next assertion fails if no path
		// was stored.
		String path = prefs.getString("image_path", "");
		assertTrue(new File(path).exists());
		set = Robolectric.buildActivity(SetImage.class).setup().get();
		assertEquals(40, shown(set).getWidth());

		// Reset clears the view at once, and only the following OK writes the empty path.
		set.findViewById(R.id.reset).performClick();
		assertNull(shown(set));
		set.findViewById(R.id.ok).performClick();
		for (int i = 0; i < 100 && !set.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A null default separates an empty stored string from a removed key: the expected result
		// is "" being stored.
		assertEquals("", prefs.getString("image_path", null));
		assertTrue(set.isFinishing());
		assertNull(shown(Robolectric.buildActivity(SetImage.class).setup().get()));
	}
}
