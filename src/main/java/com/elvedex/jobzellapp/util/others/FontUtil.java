package com.elvedex.jobzellapp.util.others;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontUtil {

    /**
     * Replaces the static Typeface field with the given name (e.g. "MONOSPACE") by the font in
     * assets, so every view using that typeface shows the asset font. When the field cannot be
     * replaced the system font stays in use.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("FontUtil", "Can't replace Typeface." + staticTypefaceFieldName, e);
        }
    }
}
