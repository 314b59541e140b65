/*
 * Launches Main on a 360x640dp xhdpi configuration, draws its whole window into a bitmap, saves it
 * as target/main.png under the working directory, then prints every shown TextView's text. It
 * asserts nothing, so it fails only if launching, drawing or writing the file throws.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches Main (with ApplicationMy) as a phone would, saves a picture of its window to
 * target/main.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main's window: target/main.png");
		printTexts(root);
	}

	/**
	 * Walks depth-first; isShown is false when the view or any ancestor is not visible, so text
	 * inside hidden groups is skipped even though the walk still visits those groups.
	 */
	static void printTexts(View view) {
		if (view instanceof TextView && view.isShown())
			System.out.println("text: " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
