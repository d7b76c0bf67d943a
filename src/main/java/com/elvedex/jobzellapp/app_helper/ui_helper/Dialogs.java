/*
 * Builds and shows Android toasts and dialogs through static helpers, each making an
 * AlertDialog.Builder (or a ProgressDialog) for the given context, setting message, buttons and
 * cancel behaviour, then showing it. The alertDialog, alertOkCancelDialog and showTwoButtonsDialog
 * helpers pass through one pair of shared static fields and clear them with releaseShared before
 * returning. The list, choice, edit-text, runnable-button and confirm helpers use local builders
 * instead. The alert, OK/Cancel, two-button and confirm dialogs restyle their message with a
 * typeface from the asset "font.ttf" after show(), and one list variant uses reflection to turn
 * objects into row text.
 */
package com.elvedex.jobzellapp.app_helper.ui_helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvedex.jobzellapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * General Dialog class for helping to show dialogs to the user.
 */
public class Dialogs {

    // region private fields

    private static AlertDialog dialog;
    /**
     * Shared by the three helpers that end in releaseShared; each call overwrites both fields and
     * clears them before returning, so between calls they hold null.
     */
    private static AlertDialog.Builder dialogBuilder;

    // endregion

    // region Public methods

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showShortToast except for the Toast.LENGTH_LONG duration.
     */
    public static void showLongtToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Show alert dialog with ok button.
     * 
     * @param ctx
     * @param message
     * @param okClickListener
     * @param okButtonText
     */
    public static void alertDialog(Context ctx, String message,
            DialogInterface.OnClickListener okClickListener, String okButtonText) {
        // Delegates with cancelable set to true, so the back key closes the dialog.
        alertDialog(ctx, message, okClickListener, okButtonText, true);
    }

    /**
     * Every call uses the shared static builder and dialog, and releases both once the dialog is
     * shown. Any exception while building, showing or setting the font is printed
     * and swallowed, and the caller is not told.
     */
    public static void alertDialog(Context ctx, String message,
            DialogInterface.OnClickListener okClickListener, String okButtonText, boolean cancelable) {
        try {
            dialogBuilder = new AlertDialog.Builder(ctx);
            dialogBuilder.setMessage(message);
            dialogBuilder.setCancelable(cancelable);
            // A null listener is replaced by a handler that only dismisses, so the button always
            // closes the dialog.
            if (okClickListener != null) {
                dialogBuilder.setPositiveButton(okButtonText, okClickListener);
            } else {
                dialogBuilder.setPositiveButton(okButtonText,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
            dialog = dialogBuilder.create();
            dialog.show();

            // The message view is looked up only after show(), since the dialog's content views
            // are built when it is shown.
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            Typeface FONT = Typeface.createFromAsset(ctx.getAssets(), "font.ttf");
            textView.setTypeface(FONT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the shared fields are null again whether or not
            // an exception was thrown above.
            releaseShared();
        }
    }

    /**
     * Returns the dialog held just before clearing, so callers that end with it can hand the shown
     * dialog back while the static fields drop their references; the five-argument alertDialog
     * discards the result.
     */
    private static AlertDialog releaseShared() {
        AlertDialog shown = dialog;
        dialog = null;
        dialogBuilder = null;
        return shown;
    }

    public static void alertDialog(Context ctx, String message,
            DialogInterface.OnClickListener okClickListener) {
        // Takes the button label from the R.string.ok resource of the given context and keeps the
        // default cancelable value of true.
        alertDialog(ctx, message, okClickListener, ctx.getString(R.string.ok));
    }

    public static void alertDialog(Context ctx, String message,
            DialogInterface.OnClickListener okClickListener, boolean cancelable) {
        // Like the three-argument form, but passes the caller's cancelable flag through.
        alertDialog(ctx, message, okClickListener, ctx.getString(R.string.ok), cancelable);

    }

    /**
     * Exceptions from building, showing or loading the font reach the caller here, since there is
     * no try block; releaseShared is reached only when every step before it succeeds.
     */
    public static AlertDialog alertOkCancelDialog(Context ctx, String message, String okButton,
            String cancelButton, DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener) {
        dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setMessage(message);
        if (cancelListener != null) {
            dialogBuilder.setNegativeButton(cancelButton, cancelListener);
        } else {
            // The default Cancel handler only dismisses the dialog; the shared static references
            // are already released once the dialog is shown.
            dialogBuilder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // A null okListener is accepted; an AlertDialog button still closes the dialog after its
        // click is handled.
        dialogBuilder.setPositiveButton(okButton, okListener);
        dialog = dialogBuilder.create();
        dialog.show();

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        Typeface FONT = Typeface.createFromAsset(ctx.getAssets(), "font.ttf");
        textView.setTypeface(FONT);
        return releaseShared();
    }

    /**
     * Returns the dialog without showing it; the caller must call show(). The one flag controls
     * both the back key and touches outside the dialog.
     */
    public static ProgressDialog getProgressDialog(Context ctx, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Unlike alertOkCancelDialog, null listeners go straight to the builder, where a click only
     * closes the dialog.
     */
    public static AlertDialog showTwoButtonsDialog(Context ctx, String message, String okButton,
            DialogInterface.OnClickListener okListener, String cancelButton,
            DialogInterface.OnClickListener cancelListener) {
        dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(okButton, okListener);
        dialogBuilder.setNegativeButton(cancelButton, cancelListener);
        dialog = dialogBuilder.create();
        dialog.show();

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        Typeface FONT = Typeface.createFromAsset(ctx.getAssets(), "font.ttf");
        textView.setTypeface(FONT);
        return releaseShared();
    }

    /**
     * Shows a titled list dialog with no progress indicator; tapping a row calls eventHandler with
     * the row position as which. Only the adapter is returned, so the caller gets no handle on the
     * dialog itself.
     */
    public static ArrayAdapter<String> showProgressDialogWithList(Activity activity, String title,
            String[] listData, boolean cancelable, DialogInterface.OnClickListener eventHandler) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, listData);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title).setAdapter(adapter, eventHandler)
                .setCancelable(cancelable);
        AlertDialog dialog = dialogBuilder.create();
        // Ties outside-touch cancelling to the same flag the builder applied to the back key.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return adapter;
    }

    /**
     * selecteditem is the index shown as checked at open, with -1 for none; eventHandler gets the
     * tapped index, and picking an item does not close the dialog, so a button or the listener
     * must do that.
     */
    public static AlertDialog showProgressDialogWithCheckboxList(Activity activity, String title,
            String[] listData, int selecteditem, boolean cancelable,
            DialogInterface.OnClickListener eventHandler) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title).setSingleChoiceItems(listData, selecteditem, eventHandler)
                .setCancelable(cancelable);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * multiOkListener is called on each toggle with the item index and its new checked state,
     * while okListener and cancelListener handle the two buttons that close the dialog;
     * selectedItems gives the initial checks and must match listData in length.
     */
    public static AlertDialog showProgressDialogWithCheckboxListMultiChoice(Activity activity,
            String title, String[] listData, boolean[] selectedItems, boolean cancelable,
            String okButton, String cancelButton, DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener,
            DialogInterface.OnMultiChoiceClickListener multiOkListener) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title).setMultiChoiceItems(listData, selectedItems, multiOkListener)
                .setCancelable(cancelable)
                .setPositiveButton(okButton, okListener)
                .setNegativeButton(cancelButton, cancelListener);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * List-backed form of the array overload, adding dismissListener, which runs however the
     * dialog closes: row tap, back key or outside touch.
     */
    public static ArrayAdapter<String> showProgressDialogWithList(Activity activity, String title,
            List<String> listData, boolean cancelable, DialogInterface.OnClickListener eventHandler,
            DialogInterface.OnDismissListener dismissListener) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, listData);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title).setAdapter(adapter, eventHandler)
                .setCancelable(cancelable);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return adapter;
    }

    /**
     * Rows show named fields of each object instead of its toString(); the raw ArrayAdapter is
     * returned, and its getItem yields the joined text, not the original object.
     */
    public static ArrayAdapter showProgressDialogWithList(Activity activity, String title,
            List<Object> listData, final String propertyName,
            boolean cancelable, DialogInterface.OnClickListener eventHandler,
            DialogInterface.OnDismissListener dismissListener) {

        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(activity,
                android.R.layout.simple_list_item_1, listData) {
            @Override
            public Object getItem(int i) {
                // The property list is split again on every getItem call with no trimming, so
                // "name, city" looks up " city", which matches no field and gives null, joined as
                // the text "null".
                String[] props = propertyName.split(",");
                List<Object> values = new ArrayList<Object>();
                for (int j = 0; j < props.length; j++) {
                    // super.getItem returns the original object at position i, which the override
                    // itself hides from outside callers.
                    values.add(getValueFromObject(super.getItem(i), props[j]));
                }

                // Example: propertyName "name,city" on an object whose name field is "Ann" and
                // city field is "Oslo" gives the row text "Ann\nOslo", shown on two lines.
                return TextUtils.join("\n", values);
            }
        };
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title)
                .setAdapter(adapter, eventHandler)
                .setCancelable(cancelable);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return adapter;
    }

    /**
     * Wraps the caller's EditText in a vertical LinearLayout set as the dialog's custom view;
     * input must not already have a parent, since addView would throw. Each button runs its
     * runnable if present and the dialog then closes, and the caller gets the shown dialog back.
     */
    public static AlertDialog showProgressDialogWithEditText(Activity activity, String title,
            String message, EditText input, boolean cancelable, String positiveBtnText,
            String negativeBtnText, final Runnable okMethod,
            final Runnable cancelMethod) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LinearLayout inputLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margin values passed to setMargins are in pixels, so their on-screen size changes with
        // screen density.
        params.setMargins(8, 8, 8, 8);
        inputLayout.setLayoutParams(params);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams childingParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a 4 pixel gap above the input; the other sides stay at zero.
        childingParams.setMargins(0, 4, 0, 0);
        input.setLayoutParams(childingParams);
        inputLayout.addView(input);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setView(inputLayout);
        dialogBuilder.setPositiveButton(positiveBtnText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okMethod != null) {
                            okMethod.run();
                        }

                    }
                });
        dialogBuilder.setNegativeButton(negativeBtnText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelMethod != null) {
                            cancelMethod.run();
                        }

                    }
                });
        AlertDialog dialog = dialogBuilder.setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Same layout and button handling as showProgressDialogWithEditText, minus the title, and with
     * 5 pixel margins on every side of the input.
     */
    public static AlertDialog showProgressDialogWithEditTextWithNoTitle(Activity activity,
            String message, EditText input, boolean cancelable, String positiveBtnText,
            String negativeBtnText, final Runnable okMethod,
            final Runnable cancelMethod) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LinearLayout inputLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(8, 8, 8, 8);
        inputLayout.setLayoutParams(params);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams childingParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Here the input gets 5 pixels on all four sides instead of only a top gap.
        childingParams.setMargins(5, 5, 5, 5);
        input.setLayoutParams(childingParams);
        inputLayout.addView(input);
        dialogBuilder.setMessage(message);
        dialogBuilder.setView(inputLayout);
        dialogBuilder.setPositiveButton(positiveBtnText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okMethod != null) {
                            okMethod.run();
                        }

                    }

                });
        dialogBuilder.setNegativeButton(negativeBtnText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelMethod != null) {
                            cancelMethod.run();
                        }
                    }

                });

        AlertDialog dialog = dialogBuilder.setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;

    }

    /**
     * Shows progress dialog with two buttons.
     * 
     * @param activity
     *            The context activity.
     * @param title
     *            The Title of the dialog.
     * @param message
     *            The message you want to display.
     * @param cancelable
     *            The value of this parameter determines whether display shall
     *            be cancelable or not.
     * @param positiveBtnText
     *            The text of the positive button.
     * @param negativeBtnText
     *            The text of the negative button.
     * @param okMethod
     *            The runnable to execute on positive button click.
     * @param cancelMethod
     *            The runnable to execute on negative button click.
     */
    public static void showProgressDialogWithTwoButtons(Activity activity,
            String title,
            String message, boolean cancelable, String positiveBtnText,
            String negativeBtnText, final Runnable okMethod,
            final Runnable cancelMethod) {

        // Returns nothing, so the dialog can be closed only by its buttons or, when cancelable, by
        // the back key or an outside touch.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(positiveBtnText,
                new DialogInterface.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is cancelled before okMethod runs, so the runnable executes
                        // with this dialog already closing; a null runnable just closes it.
                        dialog.cancel();

                        if (okMethod != null) {
                            okMethod.run();
                        }

                    }
                });
        dialogBuilder.setNegativeButton(negativeBtnText,
                new DialogInterface.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same order for the negative button: cancel first, then cancelMethod if
                        // present.
                        dialog.cancel();

                        if (cancelMethod != null) {
                            cancelMethod.run();
                        }

                    }
                });
        AlertDialog dialog = dialogBuilder.setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();

    }

    /**
     * Shows progress dialog with one button.
     * 
     * @param activity
     *            The context activity.
     * @param title
     *            The Title of the dialog.
     * @param message
     *            The message you want to display.
     * @param cancelable
     *            The value of this parameter determines whether display shall
     *            be cancelable or not.
     * @param positiveBtnText
     *            The text of the positive button.
     * @param okMethod
     *            The runnable to execute on positive button click.
     */
    public static void showProgressDialogWithOneButton(Activity activity,
            String title,
            String message, boolean cancelable, String positiveBtnText,
            final Runnable okMethod) {

        // Single-button form of showProgressDialogWithTwoButtons, with the same cancel-then-run
        // order in its click handler.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(positiveBtnText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        if (okMethod != null) {
                            okMethod.run();
                        }

                    }

                });

        AlertDialog dialog = dialogBuilder.setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();

    }

    /**
     * Scans only the fields declared on the runtime class itself, not on superclasses, and returns
     * the first whose name equals searchFor ignoring case; e.g. "CITY" matches a field city.
     * Returns null when nothing matches; instanceObject must be non-null because getClass is
     * called on it.
     */
    private static Object getValueFromObject(Object instanceObject, String searchFor) {

        Class<?> mvoClass = instanceObject.getClass();
        Field[] fields = mvoClass.getDeclaredFields();
        for (Field field : fields) {
            try {
                // Makes private fields readable so their values can be shown as row text.
                field.setAccessible(true);
                String fieldName = field.getName();
                // Each field's value is read before its name is compared, so every field up to the
                // match is read; a field that cannot be read is skipped, not treated as a match.
                Object fieldValue = field.get(instanceObject);
                if (fieldName.equalsIgnoreCase(searchFor)) {
                    return fieldValue;
                }
            } catch (IllegalAccessException iae) {
                // inaccessible fields are skipped
            }
        }
        return null;
    }

    /**
     * Checks for a missing message view and leaves the dialog unchanged, which can happen when it
     * is called before the dialog has been shown.
     */
    public static void customizeTextView(Context ctx, ProgressDialog dialog) {
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        if (textView != null) {
            Typeface FONT = Typeface.createFromAsset(ctx.getAssets(), "font.ttf");
            textView.setTypeface(FONT);
        }
    }

    /**
     * Same restyling for the AlertDialog class imported here; like the ProgressDialog form, it
     * reloads the typeface from assets on every call.
     */
    public static void customizeTextView(Context ctx, AlertDialog dialog) {
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        if (textView != null) {
            Typeface FONT = Typeface.createFromAsset(ctx.getAssets(), "font.ttf");
            textView.setTypeface(FONT);
        }
    }

    /**
     * Uses a local builder, so it never touches the shared static fields; button labels come from
     * R.string.yes and R.string.no, and a null noListener becomes a dismiss-only handler.
     */
    public static AlertDialog showConfirmDialog(Context ctx, String message,
            DialogInterface.OnClickListener yesListener,
            DialogInterface.OnClickListener noListener) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(ctx.getString(R.string.yes), yesListener);
        if (noListener != null) {
            dialogBuilder.setNegativeButton(ctx.getString(R.string.no), noListener);
        } else {
            dialogBuilder.setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        // As in alertDialog, the message view is fetched after show() so it exists when the
        // typeface is applied.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        Typeface FONT = Typeface.createFromAsset(ctx.getAssets(), "font.ttf");
        textView.setTypeface(FONT);
        return alertDialog;
    }

    // endregion
}
