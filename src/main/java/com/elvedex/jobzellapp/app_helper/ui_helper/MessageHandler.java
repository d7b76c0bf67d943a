package com.elvedex.jobzellapp.app_helper.ui_helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.elvedex.jobzellapp.R;

/**
 * Message handler class help to show alert message dialog, progress dialogs and
 * toast messages to user.
 */
public class MessageHandler {

	// region Private fields

	private static AlertDialog dialog;
	private static AlertDialog.Builder dialogBuilder;

	// endregion

	// region Public methods

	/**
	 * Show alert dialog with ok button.
	 * 
	 * @param ctx
	 * @param message
	 * @param okClickListener
	 * @param okButtonText
	 */
	public static void alertDialog(Context ctx, String message, DialogInterface.OnClickListener okClickListener, String okButtonText) {
		// This acts only while no builder is held. Dismissing the dialog clears it, so calls made
		// while that dialog is open show nothing.
		if (MessageHandler.dialogBuilder == null) {
			MessageHandler.dialogBuilder = createAlertDialog(ctx);
			MessageHandler.dialogBuilder.setMessage(message);

			if (okClickListener != null) {
				MessageHandler.dialogBuilder.setPositiveButton(okButtonText, okClickListener);
			} else {
				MessageHandler.dialogBuilder.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MessageHandler.dialogBuilder = null;
						MessageHandler.dialog = null;
					}
				});
			}
			MessageHandler.dialog = MessageHandler.dialogBuilder.create();
			MessageHandler.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					MessageHandler.dialogBuilder = null;
					MessageHandler.dialog = null;
				}
			});
			MessageHandler.dialog.show();

			TextView textView = (TextView) MessageHandler.dialog.findViewById(android.R.id.message);
			// This uses "nk_font_regular.ttf", a different asset from the one Dialogs uses.
			Typeface FONT = Typeface.createFromAsset(ctx.getAssets(), "nk_font_regular.ttf");
			textView.setTypeface(FONT);
		}
	}

	/**
	 * Show alert dialog with ok button.
	 * 
	 * @param ctx
	 * @param message
	 * @param okClickListener
	 */
	public static void alertDialog(Context ctx, String message, DialogInterface.OnClickListener okClickListener) {
		alertDialog(ctx, message, okClickListener, ctx.getString(R.string.ok));
	}

	/**
	 * Create alert dialog.
	 * 
	 * @param ctx
	 * @return
	 */
	public static AlertDialog.Builder createAlertDialog(Context ctx) {
		return new AlertDialog.Builder(ctx);
	}

	public static void showMessage(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Method for showing progress dialog. It shows default progress dialog with
	 * given message.
	 * 
	 * @param ctx
	 * @param messageId
	 */
	public static ProgressDialog getProgress(Context ctx, int messageId) {
		// The progress is indeterminate and not cancelable, so only the caller can close it
		// through the returned dialog.
		ProgressDialog pd = ProgressDialog.show(ctx, null, ctx.getString(messageId), true, false);
		Dialogs.customizeTextView(ctx, pd);
		return pd;
	}

	public static Dialog createDialog(Context ctx, int layoutId) {
		// The dialog is returned unshown. requestWindowFeature must come before setContentView, or
		// Android throws.
		Dialog dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);

		return dialog;
	}
	// endregion
}
