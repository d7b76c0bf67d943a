/*
 * Lets the signed-in user send a feedback message. The text is checked for length on the device,
 * then posted with the user's name, email, mobile and username to the contact-us endpoint. The
 * fragment is its own Volley listener. On success it shows a confirmation and, inside
 * HomeActivity, requests navigation to index 0.
 */
package com.elvedex.jobzellapp.ui.screens.home_screen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.GeneralResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.User;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;

public class FeedbackFragment extends ParentFragment {
    private View rootView;

    private EditText etMessage;
    private Button btnSend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);

        etMessage = (EditText) rootView.findViewById(R.id.et_message);
        btnSend = (Button) rootView.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return rootView;
    }

    /**
     * The trimmed text must be 10 to 225 characters inclusive. For example, "  hi there  " trims
     * to 8 characters and is rejected as too short. The keyboard is hidden only once the text is
     * valid.
     */
    private void send() {
        String message = etMessage.getText().toString().trim();
        if (message.isEmpty()) {
            Toast.makeText(activity, R.string.please_enter_your_message, Toast.LENGTH_SHORT).show();
        } else if (message.length() < 10) {
            Toast.makeText(activity, R.string.message_is_too_short, Toast.LENGTH_SHORT).show();
        } else if (message.length() > 225) {
            Toast.makeText(activity, R.string.message_is_too_long, Toast.LENGTH_SHORT).show();
        } else {
            KeyboardUtil.hide(etMessage);

            if (ConnectionHandler.checkInternetConnection(activity)) {
                // Created before the request is sent. Both callbacks below dismiss it with no null
                // check, so they rely on this step having run.
                loadingDialog = Dialogs.getProgressDialog(activity, getString(R.string.sending_message_please_wait), false);
                loadingDialog.show();

                User user = getUserInfoBean().getLoginResponse().getUser();

                connectionHandler = ConnectionHandler.getInstance(activity);
                connectionHandler.getParams().put(getString(R.string.apis_access_token), getUserInfoBean().getLoginResponse().getAccessToken());
                // The name is sent as first and last name joined by a single space.
                connectionHandler.getParams().put(getString(R.string.apis_name), user.getFirstName() + " " + user.getLastName());
                connectionHandler.getParams().put(getString(R.string.apis_email), user.getEmail());
                connectionHandler.getParams().put(getString(R.string.apis_mobile), user.getMobile());
                connectionHandler.getParams().put(getString(R.string.apis_username), user.getUsername());
                connectionHandler.getParams().put(getString(R.string.apis_message), message);
                connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getContactUsUrl(),
                		connectionHandler.getHeaders(), connectionHandler.getParams(),
                        GeneralResponse.class, this, this, null);
            } else {
                Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        loadingDialog.dismiss();
        // Only code 200 counts as sent. Any other code keeps the user on this screen with the
        // message still in the field.
        if (((GeneralResponse) response).getCode() == 200) {
            Toast.makeText(activity, R.string.message_sent_successfully, Toast.LENGTH_LONG).show();
            // Navigation index 0 is requested only when the host is a HomeActivity. Under any
            // other host the user stays on this screen after success.
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).navigationRequest(0);
            }
        } else {
            Toast.makeText(activity, R.string.failed_to_send_the_message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loadingDialog.dismiss();
        // A network failure dismisses the dialog and keeps the typed message, so the user can
        // retry by pressing send again.
        Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Feedback Screen");
    }
}
