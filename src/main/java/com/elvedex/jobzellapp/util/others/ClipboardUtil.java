/*
 * Puts the given text on the system clipboard as a plain-text clip labelled "Text", replacing the
 * current primary clip.
 */
package com.elvedex.jobzellapp.util.others;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

	private static final String LABEL = "Text";

	public static void copy(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(LABEL, text);
		clipboard.setPrimaryClip(clip);
	}
}
