/*
 * Re-encodes an image file as a full-quality JPEG and returns it as Base64 text.
 */
package com.elvedex.jobzellapp.util.others;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {

    /**
     * Decodes the image file and returns it as Base64 text of a JPEG.
     */
    public static String encodeBase64(File imageFile) {
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        // BitmapFactory.decodeFile gives null for a missing or undecodable file, so the caller
        // gets null instead of an exception.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG keeps no alpha channel, so any transparency in the source is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }
}
