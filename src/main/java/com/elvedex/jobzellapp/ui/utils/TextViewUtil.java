package com.elvedex.jobzellapp.ui.utils;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewUtil {

	/**
	 * makeTextViewResizable
	 *
	 * @param tv         Target TextView
	 * @param maxLine    The max line to be shown in the TextView
	 * @param expandText The Text to show when the line count is equal to or greater than the max line
	 */
	public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText) {
		// The original text is stored in the tag only on the first call, so later calls keep the
		// full text available.
		if (tv.getTag() == null) {
			tv.setTag(tv.getText());
		}
		ViewTreeObserver vto = tv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = tv.getViewTreeObserver();
				// Removed at once so the trim runs on the first layout only, when line metrics
				// exist.
				obs.removeGlobalOnLayoutListener(this);
				// A maxLine of 0 or less trims relative to the end of the first line.
				if (maxLine <= 0) {
					int lineEndIndex = tv.getLayout().getLineEnd(0);
					// Cuts up to 2×length+1 characters before the line end, then appends a space and
					// expandText. With "More" (4 chars), 9 are cut and 5 are added.
					String text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - (expandText.length() + 1 + expandText.length()))) + " " + expandText;
					tv.setText(text);
				} else if (tv.getLineCount() >= maxLine) {
					int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
					String text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - (expandText.length() + 1 + expandText.length()))) + " " + expandText;
					tv.setText(text);
				}
			}
		});
	}
}
