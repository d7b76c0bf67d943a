/*
 * Subclasses set the size and aspect options, call pickFromGallery or captureFromCamera, and get
 * the finished file in onImageReady. Between the launch and onActivityResult, the caller's request
 * code and crop flag live in fields, which onSaveInstanceState and onCreate carry across
 * recreation. onActivityResult passes a gallery result's content Uri, or the fixed capture file
 * with its EXIF rotation, to prepareImage. prepareImage decodes with subsampling, rotates, crops,
 * scales and writes the JPEG. Any exception in that chain ends in a toast instead of a callback.
 */
package com.elvedex.jobzellapp.ui.common_activities;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base for screens that take a picture from the gallery or the camera. The picture is optionally
 * cropped around its centre to the picker aspects, scaled down to the picker max dimension, saved
 * as a JPEG in the cache folder and handed to onImageReady with the caller's request code.
 * The camera writes through the FileProvider "<package>.fileprovider" (cache-path "images/").
 */
public abstract class PicPickerActivity extends ParentActivity {

    /**
     * The caller's code, handed back to onImageReady. Only one pick is tracked, so a second launch
     * before the first result overwrites it.
     */
    private int pickerRequestCode;
    private boolean pickerCrop;
    private int pickerMaxDimen;
    /**
     * The aspect defaults to 1:1, so a crop with no setPickerAspects call yields a square.
     */
    private int pickerAspectX = 1, pickerAspectY = 1;

    public abstract void onImageReady(int requestCode, File image);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pick in progress survives the activity being recreated behind the picker.
        if (savedInstanceState != null) {
            pickerRequestCode = savedInstanceState.getInt("pickerRequestCode");
            pickerCrop = savedInstanceState.getBoolean("pickerCrop");
            pickerMaxDimen = savedInstanceState.getInt("pickerMaxDimen");
            // The aspects fall back to 1 when absent, matching the field defaults; the other keys
            // fall back to 0 or false.
            pickerAspectX = savedInstanceState.getInt("pickerAspectX", 1);
            pickerAspectY = savedInstanceState.getInt("pickerAspectY", 1);
        }
    }

    /**
     * The longer side of the picture is scaled down to this many pixels; 0 keeps the size.
     */
    protected void setPickerMaxDimen(int maxDimen) {
        this.pickerMaxDimen = maxDimen;
    }

    /**
     * Used only when crop is requested. A 0 here makes cropToAspect divide by zero, which
     * prepareImage catches and turns into the error toast.
     */
    protected void setPickerAspects(int aspectX, int aspectY) {
        this.pickerAspectX = aspectX;
        this.pickerAspectY = aspectY;
    }

    protected void pickFromGallery(int requestCode, boolean crop) {
        pickerRequestCode = requestCode;
        pickerCrop = crop;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The system request uses a fixed code; the caller's code is returned only through
        // onImageReady.
        startActivityForResult(intent, Constants.REQ_SELECT_FROM_GALLERY);
    }

    protected void captureFromCamera(int requestCode, boolean crop) {
        pickerRequestCode = requestCode;
        pickerCrop = crop;
        // The same capture file is used on every launch, so each new photo replaces the previous
        // one.
        Uri outputUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", getCaptureFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The clip data carries the write grant to the camera app on every API level.
        intent.setClipData(ClipData.newRawUri("", outputUri));
        // The grant flags let the camera app write to and read the provider Uri for the duration
        // of the request.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, Constants.REQ_CAPTURE_FROM_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick produces no callback at all.
        if (resultCode != RESULT_OK)
            return;
        // Gallery images are passed with rotation 0, since EXIF is read only for the camera file.
        // A camera result is read from the capture file whether or not data is null.
        if (requestCode == Constants.REQ_SELECT_FROM_GALLERY && data != null && data.getData() != null)
            prepareImage(data.getData(), 0);
        else if (requestCode == Constants.REQ_CAPTURE_FROM_CAMERA)
            prepareImage(Uri.fromFile(getCaptureFile()), getCaptureRotation());
    }

    /**
     * Rotation comes before cropping, so the aspect applies to the upright picture, and cropping
     * comes before scaling, so the size limit applies to the final picture. Example: a 4000x3000
     * capture, rotation 90, crop 1:1, max 1000 decodes at sample 4 to 1000x750, rotates to
     * 750x1000, crops to 750x750 and needs no scaling.
     */
    private void prepareImage(Uri uri, int rotation) {
        try {
            Bitmap bitmap = decode(uri);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // Returns a rotated copy with filtering on; the width and height swap for 90 and
                // 270.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            if (pickerCrop)
                bitmap = cropToAspect(bitmap);
            // Scales only down, never up, and only when a limit is set.
            if (pickerMaxDimen > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > pickerMaxDimen) {
                // Example: 3000x2000 with max 1000 gives scale 0.333, so the result is 1000x667
                // after rounding.
                float scale = (float) pickerMaxDimen / Math.max(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            // Each result gets a new uniquely named file in the cache folder, and nothing here
            // deletes earlier ones.
            File image = File.createTempFile("picked_", ".jpg", getCacheDir());
            OutputStream out = new FileOutputStream(image);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closing in finally releases the file even when compress throws; a close failure
                // goes to the catch below.
                out.close();
            }
            // Runs only after the JPEG is written and closed, with the code stored when the pick
            // began.
            onImageReady(pickerRequestCode, image);
        } catch (Exception e) {
            // Catches IOException, a null decode and runtime failures such as the divide by zero,
            // and reports them all with the same toast.
            e.printStackTrace();
            Toast.makeText(this, R.string.unexpected_error_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes at the largest power-of-two reduction that still keeps the longer side at or above
     * the max dimension.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions without allocating pixels.
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds pass consumes it and a content stream
        // can't be rewound.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        // If the bounds pass fails, the sizes are -1, so sampleSize stays 1 and the real decode
        // decides.
        int longerSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        if (pickerMaxDimen > 0) {
            // Doubles the sample while the next halving still keeps the longer side at or above
            // the limit. Example: longer side 4000, max 1000 gives 2000, then 1000, which still
            // passes, and 500, which stops, so the sample is 4.
            while (longerSide / (sampleSize * 2) >= pickerMaxDimen)
                sampleSize *= 2;
        }
        // Fresh options clear inJustDecodeBounds, so this pass decodes pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null for data it can't decode. That becomes an IOException, so
            // prepareImage shows the toast.
            if (bitmap == null)
                throw new IOException("Not an image: " + uri);
            return bitmap;
        } finally {
            in.close();
        }
    }

    private Bitmap cropToAspect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The cross-multiplied compare avoids floats: the picture is too wide when width/height
        // exceeds X/Y. Example: 4000x3000 at 1:1 gives width 3000 with a left offset of 500;
        // 1000x1000 at 16:9 gives height 562 by integer division and a top offset of 219.
        if (width * pickerAspectY > height * pickerAspectX)
            width = height * pickerAspectX / pickerAspectY;
        else
            height = width * pickerAspectY / pickerAspectX;
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }

    /**
     * Camera apps often store the photo unrotated and note the orientation in its EXIF data.
     */
    private int getCaptureRotation() {
        try {
            // A missing tag reads as normal. Only the three pure rotations are mapped, so mirrored
            // orientations fall through to 0.
            int orientation = new ExifInterface(getCaptureFile().getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                return 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                return 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                return 270;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private File getCaptureFile() {
        // The "images" folder in the cache matches the provider's cache path. mkdirs returns false
        // when the folder exists, and that result is ignored.
        File dir = new File(getCacheDir(), "images");
        dir.mkdirs();
        return new File(dir, "capture.jpg");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putInt("pickerRequestCode", pickerRequestCode);
        outState.putBoolean("pickerCrop", pickerCrop);
        outState.putInt("pickerMaxDimen", pickerMaxDimen);
        outState.putInt("pickerAspectX", pickerAspectX);
        outState.putInt("pickerAspectY", pickerAspectY);
    }
}
