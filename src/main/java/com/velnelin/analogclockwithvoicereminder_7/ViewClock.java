package com.velnelin.analogclockwithvoicereminder_7;

import android.content.Context;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import clock.core.ClockSettings;
import clock.core.DialRenderer;

/**
 * View that draws the clock face.
 */
public class ViewClock extends View {

	public ClockSettings clock = new ClockSettings();
	
	// If true, the clock can be moved by touch
	public boolean dragEnabled = false;
	
	public ViewClock(Context context, AttributeSet attrs) {
		super(context, attrs);

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Load settings from the default shared preferences
		clock.loadPreferences(PreferenceManager.getDefaultSharedPreferences(context));
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Draw the clock face
		DialRenderer.drawClock(canvas, clock, getContext());
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Size has changed : resize clock as needed
		clock.resizeFace(w, h);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (dragEnabled) {
			
			int eventX = (int) event.getX();
			int eventY = (int) event.getY();
			
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				
				// X Offset
				int maxOffset = (getWidth() - clock.getFaceSize()) / 2;
				// Offset is a percentage of the free space beside the face. With width 1000 and
				// face 600, maxOffset is 200, so a touch at x=700 gives (700-500)*100/200 = 100.
				clock.offsetX = (eventX - (getWidth() / 2)) * 100 / maxOffset;
				// Touches past the edge of the free space are clamped to the range -100..100.
				clock.offsetX = Math.max(-100, Math.min(100, clock.offsetX));
				
				// Y Offset
				maxOffset = (getHeight() - clock.getFaceSize()) / 2;
				clock.offsetY = (eventY - (getHeight() / 2)) * 100 / maxOffset;
				clock.offsetY = Math.max(-100, Math.min(100, clock.offsetY));
				
				invalidate();
		    }
		    // Returning true for ACTION_DOWN is what makes the later ACTION_MOVE events arrive.
		    return true;
		}
		
		return super.onTouchEvent(event);
	}
}
