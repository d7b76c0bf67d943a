package com.elvedex.jobzellapp.ui.utils;

import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Dims the touched view while pressed and restores it on release, cancel, or when the finger
 * leaves its visible area.
 */
public class DarkerOnTouchListener implements View.OnTouchListener {

	private View view;

	public DarkerOnTouchListener(View view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Always returns false so the event still reaches the view's own click and press handling.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Multiplies each RGB channel by 0xCC/0xFF, about 0.8, so white 255 becomes 204.
				// The add value of 1 raises blue by one step.
				setColorFilter(view, 0xffcccccc);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				setColorFilter(view, null);
				break;
			case MotionEvent.ACTION_MOVE:
				// Touch coordinates are relative to the view, so they can be tested directly
				// against its local visible rect.
				Rect rect = new Rect();
				view.getLocalVisibleRect(rect);

				if (!rect.contains((int) event.getX(), (int) event.getY())) {
					setColorFilter(view, null);
				}
				break;
		}
		return false;
	}

	private void setColorFilter(View view, Integer integer) {
		// button is an ImageButton
		ImageButton button = null;
		// true if the view is a button
		boolean bScrollTabButton = false;
		Drawable d;

		if (view instanceof ImageButton) {
			bScrollTabButton = true;
			button = (ImageButton) view;
			d = button.getDrawable(); // get the drawable of the image button
		} else {
			d = view.getBackground(); // get the BG of other views
		}

		if (integer == null) {
			if (d != null) {
				d.clearColorFilter();
			}
		} else {
			// For views other than image buttons, this branch reads the drawable from the view given
			// to the constructor, not from the view passed in.
			LightingColorFilter lcf = new LightingColorFilter(integer, 1);
			if (!bScrollTabButton) {
				d = this.view.getBackground();

				if (d == null && this.view instanceof ImageView) {
					d = ((ImageView) this.view).getDrawable();
				}
			}

			if (d != null) {
				// mutate() keeps the filter from tinting other views that share the same drawable
				// state.
				d.mutate();
				d.setColorFilter(lcf);

				if (bScrollTabButton) {
					// apply the color filter to the button
					button.setImageDrawable(d);
				} else {
					view.setBackgroundDrawable(d);
				}
				// Older platforms do not redraw after a filter change without an explicit
				// invalidate.
				if (Build.VERSION.SDK_INT < 11) {
					d.invalidateSelf();
				}
			}
		}
	}
}
