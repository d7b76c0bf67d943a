/*
 * Composes a message to one or more receivers and posts it to the server. The SendingType extra
 * chooses the mode: REPLY and REPLY_ALL prefill a subject starting with the "re" text and a quoted
 * body, FORWARD prefills a forward header, and anything else opens blank. The receiver list always
 * ends with a placeholder User whose id is "add". Tapping it opens SelectPeopleActivity with
 * request code 36, and the returned selection replaces the list. Send is enabled only with at
 * least one receiver, a subject and a body; this is rechecked on each text change, on removal of a
 * receiver and when a selection comes back.
 */
package com.elvedex.jobzellapp.ui.screens.messenger_screens.activties;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.controllers.UsersController;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SendingType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.SendMessageResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.Message;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.User;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.adapters.MessageReceiversAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.messenger_screens.fragments.MessengerMainFragment;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class SendMessageActivity extends ParentActivity implements TextWatcher {

    private EditText etSubject;
    private EditText etMessage;

    private Button btnSend;
    private Button btnCancel;
    private RecyclerView rvUsers;

    /**
     * Null when no "sending_type" extra is given; null takes the blank-compose path.
     */
    private SendingType sendingType;
    /**
     * The message being replied to or forwarded. Those modes read it in onCreate, so it must be
     * present for them.
     */
    private Message message;
    /**
     * Receivers followed by the "add" placeholder once updateUsersAdapter has run.
     */
    private List<User> users;
    private MessageReceiversAdapter adapter;
    private TextView tvScreenTitle;

    /**
     * Reverses the horizontal receiver row for Arabic so it runs from the right.
     */
    private boolean isArabicLang = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_send_message);

        // CHECK LANG
        if (getElvedexApplicationClass().getCurrentUserInfo().getLanguageType() == LanguageType.ARABIC) {
            isArabicLang = true;
        }

        tvScreenTitle = (TextView) findViewById(R.id.tv_screen_title);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        rvUsers = (RecyclerView) findViewById(R.id.rv_users);
        etSubject = (EditText) findViewById(R.id.et_subject);
        etMessage = (EditText) findViewById(R.id.et_message);

        // Restored state takes precedence over the intent. The saved wrapper is expected under
        // "theUsersWrapper".
        if (savedInstanceState != null) {
            sendingType = (SendingType) savedInstanceState.getSerializable("sendingType");
            message = (Message) savedInstanceState.getSerializable("message");
            SerializableListWrapper<User> wrapper = (SerializableListWrapper<User>) savedInstanceState.getSerializable("theUsersWrapper");
            users = wrapper.getList();
        } else {
            sendingType = (SendingType) getIntent().getSerializableExtra("sending_type");
            message = (Message) getIntent().getSerializableExtra("message");

            SerializableListWrapper<User> receiversWrapper = (SerializableListWrapper<User>) getIntent().getSerializableExtra("users_wrapper");
            // Without the extra, users stays null here; updateUsersAdapter creates the list.
            if (receiversWrapper != null) {
                users = receiversWrapper.getList();
            }
        }

        if (sendingType == SendingType.REPLY || sendingType == SendingType.REPLY_ALL) {
            tvScreenTitle.setText(R.string.reply);

            // The subject is the "re" string, ": ", then the original subject.
            String subject = getString(R.string.re) + ": " + message.getSubject();
            etSubject.setText(subject);

            StringBuilder messageBuilder = new StringBuilder();
            // The quote header reads: on-text, date, time, sender name and wrote-text, then a
            // dashed separator line.
            messageBuilder.append(getString(R.string.on)).append(" ").append(message.getUpdatedAtDate())
                    .append(", ").append(message.getUpdatedAtTime())
                    .append(", ").append(message.getName())
                    .append(" ").append(getString(R.string.wrote)).append(":\n")
                    .append("------------------------\n");
            // HTML tags are stripped from the original body with the pattern from RegexHelper, so
            // the edit field shows plain text.
            messageBuilder.append(message.getBody().replaceAll(RegexHelper.getRemoveHtmlTags(), ""));

            etMessage.setText(messageBuilder.toString());
        } else if (sendingType == SendingType.FORWARD) {
            tvScreenTitle.setText(R.string.forward);

            String subject = getString(R.string.fwd) + ": " + message.getSubject();
            etSubject.setText(subject);

            com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.User currentUser = getCurrentUserInfo().getLoginResponse().getUser();
            // The "To" line lists the names of the receivers passed in, not the original message's
            // receivers.
            UsersController controller = new UsersController(users);

            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append(getString(R.string.forwarded_message)).append(": \n")
                    .append(getString(R.string.from)).append(": ").append(currentUser.getFirstName()).append(" ").append(currentUser.getLastName()).append("\n")
                    .append(getString(R.string.to)).append(": ").append(controller.getNames()).append("\n")
                    .append(getString(R.string.subject)).append(": ").append(message.getSubject()).append(" \n")
                    .append(getString(R.string.date)).append(": ").append(message.getUpdatedAtDate())
                    .append(", ").append(message.getUpdatedAtTime()).append("\n")
                    .append("------------------------\n")
                    .append(message.getBody().replaceAll(RegexHelper.getRemoveHtmlTags(), ""));
            etMessage.setText(messageBuilder.toString());
        }

        // RECYCLER VIEW
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, isArabicLang);
        rvUsers.setLayoutManager(layoutManager);
        rvUsers.setItemAnimator(new DefaultItemAnimator());
        // Must run before validateConditions, which reads users.size() and relies on this method
        // creating the list.
        updateUsersAdapter();

        btnSend.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        etSubject.addTextChangedListener(this);
        etMessage.addTextChangedListener(this);

        // An initial check, so a prefilled reply with receivers can be sent at once while a blank
        // message cannot.
        validateConditions();
    }

    /**
     * Appends the "add" placeholder only when it is not already last. A restored [A, B, add] stays
     * as it is, while a returned [A, B] becomes [A, B, add]. The adapter is rebuilt each time and
     * scrolled to the placeholder.
     */
    private void updateUsersAdapter() {
        User addUser = new User();
        addUser.setId("add");
        if (users == null) {
            users = new ArrayList<>();
        }
        if (users.size() == 0) {
            users.add(addUser);
        } else if (!("add".equals(users.get(users.size() - 1).getId()))) {
            users.add(addUser);
        }

        adapter = new MessageReceiversAdapter(this, users);
        rvUsers.setAdapter(adapter);
        rvUsers.scrollToPosition(users.size() - 1);
        adapter.setOnItemClickListener(new MessageReceiversAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("add".equals(users.get(position).getId())) {
                    UsersController controller = new UsersController(users);
                    // The current receivers go to SelectPeopleActivity as its initial selection
                    // under "users_wrapper".
                    List<User> controllerUsers = controller.getUsers();
                    SerializableListWrapper<User> wrapper = new SerializableListWrapper<>(controllerUsers);

                    Intent intent = new Intent(SendMessageActivity.this, SelectPeopleActivity.class);
                    intent.putExtra("users_wrapper", wrapper);
                    // Request code 36 is matched in onActivityResult.
                    startActivityForResult(intent, 36);
                }
            }
        });
        adapter.setItemRemovedListener(new MessageReceiversAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(View view, int position) {
                // Removing a receiver may leave only the placeholder, which must disable Send.
                validateConditions();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                send();
                break;

            case R.id.btn_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit in the subject or body rechecks whether Send is allowed.
        validateConditions();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void validateConditions() {
        // Both fields are trimmed, so text that is only whitespace counts as empty.
        String subject = etSubject.getText().toString().trim();
        String messageText = etMessage.getText().toString().trim();

        // the list always ends with the "add" placeholder, so one entry means no receivers
        if (users.size() == 1 || subject.isEmpty() || messageText.isEmpty()) {
            btnSend.setEnabled(false);
        } else {
            btnSend.setEnabled(true);
        }
    }

    private void send() {
        KeyboardUtil.hide(etMessage);
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog is dismissed in both onResponse and onErrorResponse.
        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(R.string.sending_message_please_wait), false);
        loaderProgressDialog.show();

        String subject = etSubject.getText().toString().trim();
        String body = etMessage.getText().toString().trim();
        // The "to" parameter is the id string built by UsersController from the receiver list.
        String ids = new UsersController(users).getIds();

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_subject), subject);
        connectionHandler.getParams().put(getString(R.string.apis_body), body);
        connectionHandler.getParams().put(getString(R.string.apis_to), ids);
        // Only replies send the original message id; a forward goes out as a new message.
        if (message != null && (sendingType == SendingType.REPLY || sendingType == SendingType.REPLY_ALL)) {
            connectionHandler.getParams().put(getString(R.string.apis_message_id), message.getId());
        }

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getSendMessageUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), SendMessageResponse.class, this, this, null);
    }

    @Override
    public void onResponse(Object response) {
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }

        SendMessageResponse sendMessageResponse = (SendMessageResponse) response;
        // The response's code field decides success. On 200 the sent folder is refreshed if a
        // messenger fragment instance exists, and the screen closes. Any other code only shows a
        // toast and leaves the draft open.
        if (sendMessageResponse.getCode() == 200) {
            Toast.makeText(this, R.string.message_sent, Toast.LENGTH_LONG).show();

            if (MessengerMainFragment.currentInstance != null) {
                MessengerMainFragment.currentInstance.refreshSentFragment();
            }

            finish();
        } else {
            Toast.makeText(this, R.string.failed_to_send_the_message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }

        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
        error.printStackTrace();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 36 && resultCode == Activity.RESULT_OK) {
            SerializableListWrapper<User> serializableListWrapper = (SerializableListWrapper<User>) data.getSerializableExtra("checked_users_wrapper");
            if (serializableListWrapper != null) {
                // The returned selection replaces the list wholesale, and updateUsersAdapter adds
                // the placeholder back.
                users = serializableListWrapper.getList();
                updateUsersAdapter();
            } else {
                // A missing wrapper is logged and the current receivers stay as they are.
                Log.e("USERS", "NULL!!");
            }
            validateConditions();
        } else {
            // Other request codes and cancelled picks go to the parent.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Closing asks for confirmation before the draft is dropped.
        Dialogs.showConfirmDialog(SendMessageActivity.this, getString(R.string.close_and_disacrd_this_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("sendingType", sendingType);
        outState.putSerializable("message", message);

        // The saved list keeps its placeholder; on restore, updateUsersAdapter sees it last and
        // adds no second one.
        SerializableListWrapper<User> wrapper = new SerializableListWrapper<>(users);
        outState.putSerializable("theUsersWrapper", wrapper);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Re-reads the mode from the intent on each call and assigns it to the field before
        // choosing the screen name.
        sendingType = (SendingType) getIntent().getSerializableExtra("sending_type");
        if (sendingType == SendingType.REPLY) {
            return new ScreenInfo("Reply Message Screen");
        } else if (sendingType == SendingType.REPLY_ALL) {
            return new ScreenInfo("Reply All Message Screen");
        } else if (sendingType == SendingType.FORWARD) {
            return new ScreenInfo("Forward Message Screen");
        } else {
            return new ScreenInfo("Send Message Screen");
        }
    }

}
