/*
 * Loads images into ImageViews through Picasso, from either a URL or a local file, sized by an
 * integer resource. The shorter overloads all lead to the nine-argument URL method, with
 * fadeDuration defaulting to 0 and cloudinary to true. A null or empty source, or a caught
 * exception, falls back to decoding a drawable, shrinking it with getSmallResizedBitmap and
 * setting it with setBitmap. The tag passed to loadImage lets cancelAllRequests, pauseAllRequests
 * and resumeAllRequests act on that group of requests.
 */
package com.elvedex.jobzellapp.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.util.others.StringsUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Picasso with async image loading, caching and auto-resize
 */
public class PicassoUtil {

	// Picasso holds targets weakly, so pending file targets are kept here until they complete
	private static final Set<Target> sPendingTargets = new HashSet<>();

	// Set the default image when the url is invalid
	public static void loadImage(Context context, ImageView imageView, String url, int size, int defImage, String tag) {
		loadImage(context, imageView, url, size, defImage, 0, tag, true);
	}

	public static void loadImage(Context context, ImageView imageView, String url, int size, int defImage, String tag, boolean cloudinary) {
		loadImage(context, imageView, url, size, defImage, 0, tag, cloudinary);
	}

	public static void loadImage(Context context, ImageView imageView, String url, int size, int defImage, int fadeDuration, String tag) {
		loadImage(context, imageView, url, size, defImage, fadeDuration, tag, true);
	}

	public static void loadImage(Context context, ImageView imageView, String url, int size, int defImage, int fadeDuration, String tag, boolean cloudinary) {
		loadImage(context, imageView, url, size, defImage, fadeDuration, tag, cloudinary, 0);
	}

	public static void loadImage(Context context, ImageView imageView, String url, int size, int defImage, int fadeDuration, String tag, boolean cloudinary, int index) {
		// size is an integer resource id, not a pixel count. Its value becomes both sides of the
		// Picasso resize and the maximum width of fallback bitmaps. A missing resource throws
		// here, before the try, so that exception is not caught.
		int resizedWidth = context.getResources().getInteger(size);
		try {
			// A null or empty url skips Picasso entirely; if defImage is also 0, the view is left
			// unchanged.
			if (StringsUtil.isNullOrEmpty(url)) {
				if (defImage != 0) {
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), defImage);
					Bitmap bitmapResized = PicassoUtil.getSmallResizedBitmap(bitmap, resizedWidth);
					PicassoUtil.setBitmap(imageView, bitmapResized);
				}
			} else {
				RequestCreator requestCreator = Picasso.with(context).load(url);

				if (defImage != 0) {
					// The same drawable is shown while the image loads and if it fails.
					requestCreator.placeholder(defImage).error(defImage);
				}

				if (tag != null)
					requestCreator.tag(tag);

				// Scales the image to cover a resizedWidth square, then crops the centre. For
				// example, a 600x400 source with size 300 scales to 450x300 and is cropped to
				// 300x300.
				requestCreator
						.resize(resizedWidth, resizedWidth)
						.centerCrop()
						.into(imageView, new Callback() {
							@Override
							public void onSuccess() {
								// The fade runs only on success. On failure Picasso shows the
								// error drawable, if one was set above.
								ViewUtil.fadeInView(imageView, fadeDuration);
							}

							@Override
							public void onError() {
							}
						});
			}
		} catch (Exception e) {
			// This fallback decodes img_default rather than defImage, and only when a default was
			// requested.
			if (defImage != 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_default);
				Bitmap bitmapResized = PicassoUtil.getSmallResizedBitmap(bitmap, resizedWidth);
				PicassoUtil.setBitmap(imageView, bitmapResized);
			}
			e.printStackTrace();
		}
	}

	// Loads an image from a local file
	public static void loadImage(Context context, final ImageView imageView, final File file, int size, final int defImage) {
		final int resizedWidth = context.getResources().getInteger(size);
		// A null file never reaches Picasso; the resized defImage is set directly.
		if (file == null) {
			try {
				if (defImage != 0) {
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), defImage);
					Bitmap bitmapResized = PicassoUtil.getSmallResizedBitmap(bitmap, resizedWidth);
					PicassoUtil.setBitmap(imageView, bitmapResized);
				}
			} catch (Exception e) {
				if (defImage != 0) {
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_default);
					Bitmap bitmapResized = PicassoUtil.getSmallResizedBitmap(bitmap, resizedWidth);
					PicassoUtil.setBitmap(imageView, bitmapResized);
				}
				e.printStackTrace();
			}
		} else {
			try {
				Target mTarget = new Target() {
					@Override
					public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
						// Dropping the target from the set lets it be garbage collected once
						// Picasso has delivered a result.
						sPendingTargets.remove(this);
						Log.e("Picasso", "Image loaded (width: " + bitmap.getWidth() + " - height: " + bitmap.getHeight() + ")\n" + "File: " + file.getName());
						// Unlike the URL path, this request has no resize or crop. The full bitmap
						// is only shrunk to resizedWidth, keeping its aspect ratio.
						Bitmap bitmapResized = PicassoUtil.getSmallResizedBitmap(bitmap, resizedWidth);
						PicassoUtil.setBitmap(imageView, bitmapResized);
					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {
						sPendingTargets.remove(this);
						Log.e("Picasso", "Image failed" + "\n" + "Flile: " + file.getName());
						if (defImage != 0) {
							Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), defImage);
							Bitmap bitmapResized = PicassoUtil.getSmallResizedBitmap(bitmap, resizedWidth);
							PicassoUtil.setBitmap(imageView, bitmapResized);
						}
					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
						// Sets the resized defImage directly rather than using
						// placeHolderDrawable.
						Log.e("Picasso", "Start loading the image" + "\n" + "File: " + file.getName());
						if (defImage != 0) {
							Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), defImage);
							Bitmap bitmapResized = PicassoUtil.getSmallResizedBitmap(bitmap, resizedWidth);
							PicassoUtil.setBitmap(imageView, bitmapResized);
						}
					}
				};
				RequestCreator requestCreator = Picasso.with(context).load(file);

				if (defImage != 0) {
					requestCreator.placeholder(defImage).error(defImage);
				}

				// The target is added before into() because Picasso can call onBitmapLoaded at
				// once from its memory cache. Adding it afterwards would then keep it in the set
				// forever.
				sPendingTargets.add(mTarget);
				requestCreator.into(mTarget);

			} catch (Exception e) {
				if (defImage != 0) {
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_default);
					Bitmap bitmapResized = PicassoUtil.getSmallResizedBitmap(bitmap, resizedWidth);
					PicassoUtil.setBitmap(imageView, bitmapResized);
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shrinks only when wider than maxWidth, keeping the aspect ratio; narrower bitmaps keep their
	 * own size. For example, 1200x800 with maxWidth 300 gives a ratio of 0.25 and a result of
	 * 300x200.
	 */
	public static Bitmap getSmallResizedBitmap(Bitmap bitmap, int maxWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > maxWidth) {
			float ratio = (float) maxWidth / width;
			width = maxWidth;
			height = (int) (height * ratio);
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, false);
	}

	public static void setBitmap(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Acts only on requests that were given this exact tag in loadImage.
	 */
	public static void cancelAllRequests(Context context, String tag) {
		Picasso.with(context).cancelTag(tag);
	}

	public static void pauseAllRequests(Context context, String tag) {
		Picasso.with(context).pauseTag(tag);
		Log.e("Picasso", "Pause tag: " + tag);
	}

	public static void resumeAllRequests(Context context, String tag) {
		Picasso.with(context).resumeTag(tag);
		Log.e("Picasso", "Resume tag: " + tag);
	}
}
