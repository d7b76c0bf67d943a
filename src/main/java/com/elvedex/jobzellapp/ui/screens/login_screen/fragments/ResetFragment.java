/*
 * Takes an email address on the login flow and asks the server to reset that account's password.
 * The send button and the keyboard's Done action both run the same check-then-request method.
 * Empty or malformed input only sets an error on the field. A valid address is posted with the
 * user's language code while a progress dialog that cannot be cancelled is shown. The fragment is
 * its own response and error listener, and both callbacks dismiss that dialog.
 */
package com.elvedex.jobzellapp.ui.screens.login_screen.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ResetPassword;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.login_screen.activity.LoginActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;

public class ResetFragment extends ParentFragment {

    private View view;
    private LoginActivity loginActivity;
    private EditText emailText;
    private Button sendBtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the host must be a LoginActivity, or attaching fails with a
        // ClassCastException.
        this.loginActivity = (LoginActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_reset, container, false);
        emailText = view.findViewById(R.id.fragment_reset_email_edit_text);
        emailText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the Done action starts the reset. Returning true consumes it, while other
                // actions return false and get the keyboard's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    resetPassword();
                    return true;
                }
                return false;
            }
        });
        sendBtn = view.findViewById(R.id.fragment_reset_send_btn);
        // The fragment is the click listener, so onClick dispatches on the view id.
        sendBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_reset_send_btn:
                resetPassword();
                break;
        }
    }

    private void resetPassword() {
        // Both checks use the trimmed text, so input of only spaces counts as empty, and the
        // pattern check runs only on non-empty input.
        if (emailText.getText().toString().trim().equals("")) {
            emailText.setError(getString(R.string.message_filed_empty));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailText.getText().toString().trim()).matches()) {
            emailText.setError(getString(R.string.message_email_regex));
        } else {

            KeyboardUtil.hide(emailText);
            // The offline check returns before the progress dialog is created, so no dialog is
            // left open with nothing to dismiss it.
            if (!ConnectionHandler.checkInternetConnection(activity)) {
                Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                return;
            }
            // Indeterminate and not cancelable, so the user cannot close it; only onResponse or
            // onErrorResponse dismiss it.
            loadingDialog = ProgressDialog.show(loginActivity, null,
                    getResources().getString(R.string.message_resetting_password), true, false);
            Dialogs.customizeTextView(activity, loadingDialog);
            connectionHandler = ConnectionHandler.getInstance(loginActivity);
            // Parameter names come from string resources; the trimmed address is sent, matching
            // what was validated.
            connectionHandler.getParams().put(getResources().getString(R.string.apis_email),
                    emailText.getText().toString().trim());
            // add language
            connectionHandler.getParams().put(getResources().getString(R.string.apis_lang)
                    , getUserInfoBean().getLanguageType().getLang_code());
            // This fragment is passed as both listeners, and the body is parsed into ResetPassword
            // before onResponse sees it.
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getResetURL(),
                    connectionHandler.getHeaders(), connectionHandler.getParams(),
                    ResetPassword.class, this, this, null);

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loadingDialog.dismiss();
        Dialogs.alertDialog(activity, getString(R.string.connection_error),
                null, getString(R.string.close));
    }

    @Override
    public void onResponse(Object response) {
        loadingDialog.dismiss();
        ResetPassword resetPassword = (ResetPassword) response;
        // Only code 200 counts as success. In both branches the server's message is shown when
        // present, with a local string as the fallback when it is null.
        if (resetPassword.getCode() == 200) {
            String message = resetPassword.getMessage();
            message = message == null ? getString(R.string.message_reset_pass_success) : message;
            Dialogs.alertDialog(loginActivity, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // OK on the success dialog calls the host's back handling, leaving this
                    // screen.
                    loginActivity.onBackPressed();
                }
            }, getString(R.string.ok));
        } else {
            String message = resetPassword.getMessage();
            message = message == null ? getString(R.string.message_reset_pass_error) : message;
            Dialogs.alertDialog(loginActivity, message, null,
                    getString(R.string.close));
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard before the view is torn down, since the email field may still hold
        // focus.
        KeyboardUtil.hide(emailText);
        super.onDestroyView();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Reset Password Screen");
    }

}
