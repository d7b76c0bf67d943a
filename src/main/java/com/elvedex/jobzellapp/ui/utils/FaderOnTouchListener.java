/*
 * Dims a touched view by passing alpha 0.7 to ViewUtil.alpha on press, then restores 1.0 when the
 * finger slides off the view, lifts, or the gesture is cancelled.
 */
package com.elvedex.jobzellapp.ui.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class FaderOnTouchListener implements View.OnTouchListener {

	View view;

	public FaderOnTouchListener(View view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		final int action = event.getAction();
		if (view != null) {
			if (action == MotionEvent.ACTION_DOWN) {
				ViewUtil.alpha(view, 0.7f);
			} else if (action == MotionEvent.ACTION_MOVE) {
				Rect rect = new Rect();
				view.getLocalVisibleRect(rect);

				// The local visible rect and getX/getY both use the view's own coordinates, so
				// this checks whether the finger has left the view.
				if (!rect.contains((int) event.getX(), (int) event.getY())) {
					ViewUtil.alpha(view, 1.0f);
				}
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
				ViewUtil.alpha(view, 1.0f);
			}
		}

		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs.
		return false;
	}
}
