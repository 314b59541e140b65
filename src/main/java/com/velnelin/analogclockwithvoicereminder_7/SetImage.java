/*
 * Settings screen for the clock's background image. It shows the current image over the clock's
 * background color and lets the user reset it, pick a new one with the system photo picker, or
 * save. Saving shows a non-cancelable progress dialog and runs ActionRunnable on a new thread.
 */
package com.velnelin.analogclockwithvoicereminder_7;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import callbacks.ResultCallback;

import clock.core.BaseSettingsActivity;

import core.PrefUtils;

import listeners.ActionRunnable;

import util.AppUtil;

public class SetImage extends BaseSettingsActivity {
    public ActivityResultLauncher<PickVisualMediaRequest> imagePicker;
    public Bitmap bitmap = null;

    /**
     * The ImageView's background takes the clock's background color, so transparent parts of the
     * image, or a null bitmap, show that color.
     */
    public final void showImage() {
        final ImageView im = findViewById(R.id.iv_back);
        im.setImageBitmap(this.bitmap);
        im.setBackgroundColor(viewClock.clock.backgroundColor);
        im.invalidate();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reset) {
            viewClock.clock.imagePath = "";
            // The bitmap is recycled to free its pixels and then nulled, so showImage never draws
            // a recycled bitmap.
            if (this.bitmap != null) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            this.showImage();
        } else if (id == R.id.ok) {
            // Only saves when the clock has a path; the dialog cannot be cancelled, so the user
            // waits until saving is done.
            if (viewClock.clock.imagePath != null) {
                final ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.saving));
                dialog.setCancelable(false);
                dialog.show();

                AppUtil.prepareForSaving(this);
                new Thread(new ActionRunnable(this, dialog)).start();
            }
        } else if (id == R.id.select) {
            PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .setDefaultTab(ActivityResultContracts.PickVisualMedia.DefaultTab.PhotosTab.INSTANCE)
                    .build();
            this.imagePicker.launch(request);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and viewClock.clock is read right after it.
        setContentView(R.layout.set_image);

        super.onCreate(savedInstanceState);
        // The preview paints no background, so the image shows behind the hands.
        viewClock.clock.backCircleAlpha = 0;

        this.bitmap = PrefUtils.loadBitmap(this, viewClock.clock.imagePath);
        this.showImage();

        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why it is done in onCreate.
        this.imagePicker = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ResultCallback(this));
    }
}
