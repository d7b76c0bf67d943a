/*
 * A Picasso target for a URL load. When the bitmap arrives, it is shrunk to at most size pixels
 * wide with PicassoUtil.getSmallResizedBitmap, set on imageView, and faded in over fadeDuration.
 * While loading and on failure, a nonzero defImage is decoded from context resources and shown,
 * shrunk the same way. Unlike PicassoUtil.loadImage, size here is used directly as a pixel width,
 * not a resource id.
 */
package com.elvedex.jobzellapp.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class UrlTarget implements Target {
	final String url;
	final int size;
	final ImageView imageView;
	final int fadeDuration;
	final int defImage;
	final Context context;

	UrlTarget(String url, final int size, final ImageView imageView, final int fadeDuration, final int defImage, Context context) {
		this.url = url;
		this.size = size;
		this.imageView = imageView;
		this.fadeDuration = fadeDuration;
		this.defImage = defImage;
		this.context = context;
	}

	@Override
	public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
		Log.e("Picasso", "Image loaded (width: " + bitmap.getWidth() + " - height: " + bitmap.getHeight() + ")\n" + "Url: " + url);
		Bitmap bitmapResized = PicassoUtil.getSmallResizedBitmap(bitmap, size);
		PicassoUtil.setBitmap(imageView, bitmapResized);
		// The fade starts after the new bitmap is set, so the loaded image is what fades in rather
		// than the default.
		ViewUtil.fadeInView(imageView, fadeDuration);
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		Log.e("Picasso", "Image failed" + "\n" + "Url: " + url);
		// With defImage 0 the view keeps its current image, which may be the default shown in
		// onPrepareLoad.
		if (defImage != 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), defImage);
			Bitmap bitmapResized = PicassoUtil.getSmallResizedBitmap(bitmap, size);
			PicassoUtil.setBitmap(imageView, bitmapResized);
		}
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
		Log.e("Picasso", "Start loading the image" + "\n" + "Url: " + url);
		if (defImage != 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), defImage);
			Bitmap bitmapResized = PicassoUtil.getSmallResizedBitmap(bitmap, size);
			PicassoUtil.setBitmap(imageView, bitmapResized);
		}
	}
}
