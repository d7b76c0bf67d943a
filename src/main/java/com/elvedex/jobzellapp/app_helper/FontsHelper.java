/*
 * Keeps two private static Typeface references, named for Arabic and English text.
 */
package com.elvedex.jobzellapp.app_helper;

import android.graphics.Typeface;

public class FontsHelper {

    static private Typeface arabicTypeFace, englishTypeFace;
}
