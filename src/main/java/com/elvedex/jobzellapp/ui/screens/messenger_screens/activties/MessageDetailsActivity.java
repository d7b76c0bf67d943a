/*
 * Shows one messenger message and lets the user reply, reply to all, forward, trash, restore or
 * delete it. It renders the message passed in the intent at once, then fetches full details and
 * redraws with the server's copy. currentRequest records which request is in flight, so the one
 * onResponse can tell a details reply from a trash, restore or delete reply. That field is saved
 * across recreation together with the message and folder type. Each action is confirmed in a
 * dialog first. On success the activity returns RESULT_OK with the folder type and a flag naming
 * the action, then finishes.
 */
package com.elvedex.jobzellapp.ui.screens.messenger_screens.activties;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.TimeHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.MessageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SendingType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.Message;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.MessageDetailsResponse;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.utils.DarkerOnTouchListener;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

public class MessageDetailsActivity extends ParentActivity {

    private TextView tvName, tvSubject, tvTime, tvMsgBody, tvError;
    private View viewProgress, viewError, viewMsgBody;
    private ImageButton ibRefresh;
    private Button btnReply, btnReplyAll;
    private View layoutReplyButtons;
    private ImageView ivImage;

    /**
     * Zero means no pending request. It is set just before each request is sent and read in
     * onResponse. A details reply resets it to 0, while action replies leave it as set.
     */
    private int currentRequest;
    private final int REQ_MSG_DETAILS = 1;
    private final int REQ_TRASH_MSG = 2, REQ_RESTORE_MSG = 3, REQ_DELETE_MSG = 4;
    /**
     * Reply and Reply All come from the buttons, and forward comes from the options menu; all
     * three go only to replayOrForward.
     */
    private final int KEY_REPLY = 1, KEY_REPLY_ALL = 2, KEY_FORWARD = 3;

    /**
     * Chooses which options menu is inflated and hides the reply buttons in the trash folder. It
     * is also returned in the action result.
     */
    private MessageType messengerType;
    private Message message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        setContentView(R.layout.activity_message_details);
        handleCustomActionBar(true, getString(R.string.message_details),
                R.drawable.ic_backwh, getResources().getColor(R.color.elvedex_blue)
                , Color.WHITE, new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSubject = (TextView) findViewById(R.id.tv_msg_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        viewProgress = findViewById(R.id.view_progress);
        viewError = findViewById(R.id.view_error);
        tvError = viewError.findViewById(R.id.text_error);
        ibRefresh = viewError.findViewById(R.id.button_refresh);
        viewMsgBody = findViewById(R.id.view_msg_body);
        tvMsgBody = (TextView) findViewById(R.id.tv_msg_body);
        layoutReplyButtons = findViewById(R.id.layout_reply_buttons);
        btnReply = (Button) findViewById(R.id.btn_reply);
        btnReplyAll = (Button) findViewById(R.id.btn_reply_all);

        btnReply.setOnTouchListener(new DarkerOnTouchListener(btnReply));
        btnReplyAll.setOnTouchListener(new DarkerOnTouchListener(btnReplyAll));
        ibRefresh.setOnClickListener(this);
        btnReply.setOnClickListener(this);
        btnReplyAll.setOnClickListener(this);

        // On recreation, state comes from the bundle and details are fetched again only if that
        // request had not been answered; the saved message is whatever was held before. First
        // creation reads the intent extras, whose keys
        // ("messenger_type") differ from the saved-state keys ("messengerType").
        if (savedInstanceState != null) {
            messengerType = (MessageType) savedInstanceState.getSerializable("messengerType");
            message = (Message) savedInstanceState.getSerializable("message");
            currentRequest = savedInstanceState.getInt("currentRequest");
            if (currentRequest == REQ_MSG_DETAILS) {
                loadDetails();
            }
        } else {
            messengerType = (MessageType) getIntent().getSerializableExtra("messenger_type");
            message = (Message) getIntent().getSerializableExtra("message");
            loadDetails();
        }

        // Runs even while details are loading, so the list-level data passed in is shown first and
        // is redrawn when onResponse replaces the message.
        updateUI();
    }

    private void updateUI() {
        tvName.setText(message.getName());
        tvSubject.setText(message.getSubject());
        // The body is parsed as HTML, so tags in it are rendered instead of shown as text.
        tvMsgBody.setText(Html.fromHtml(message.getBody()));
        // The empty-string concatenation turns the helper's result into a String for setText.
        tvTime.setText("" + TimeHelper.getStringTime(this,
                TimeHelper.computeDiff(message.getFullUpdateDate()),
                message.getFullUpdateDate()));

        // Gets the same time view and update date that were just used, so the relative time can
        // keep changing after this call.
        startTimeHandler(tvTime, message.getFullUpdateDate());

        // check display reply buttons
        if (message.getReplyUsers().size() > 0 && messengerType != MessageType.TRASH) {
            // When the current user sent the message, only the single Reply button is hidden;
            // Reply All stays.
            if (message.getUserId().equals(getCurrentUserInfo().getLoginResponse()
                    .getUser().getId())) {
                // the user is the sender of message, So don't show reply button
                btnReply.setVisibility(View.GONE);
            }
            layoutReplyButtons.setVisibility(View.VISIBLE);
        }

        PicassoUtil.loadImage(this, ivImage, message.getProfileImage(),
                R.integer.dimen_user_image_large, R.drawable.img_def_user,
                "message_details");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reply:
                replayOrForward(KEY_REPLY);
                break;

            case R.id.btn_reply_all:
                replayOrForward(KEY_REPLY_ALL);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void replayOrForward(int replyType) {
        String copy;
        final SendingType sendingType;
        if (replyType == KEY_REPLY_ALL) {
            // copy is the action-specific "can't ..." suffix, used only in the toast when no reply
            // users are loaded.
            copy = getString(R.string.cant_reply_all);
            sendingType = SendingType.REPLY_ALL;
        } else if (replyType == KEY_REPLY) {
            copy = getString(R.string.cant_reply);
            sendingType = SendingType.REPLY;
        } else {
            copy = getString(R.string.cant_forward);
            sendingType = SendingType.FORWARD;
        }
        // Example: forwarding a message whose reply-user list is empty shows "not loaded" plus the
        // forward suffix, and no screen is opened. Forward needs the list too.
        if (message.getReplyUsers().size() == 0) {
            Toast.makeText(this, getString(R.string.message_wasnt_loaded_successfully)
                    + "\n" + copy, Toast.LENGTH_LONG).show();
            return;
        }
        SerializableListWrapper users;
        // Reply wraps only the first reply user, while reply-all and forward pass the whole list.
        if (replyType == KEY_REPLY) {
            users = new SerializableListWrapper<>(message.getReplyUsers().get(0));
        } else {
            users = new SerializableListWrapper<>(message.getReplyUsers());
        }
        Intent intent = new Intent(this, SendMessageActivity.class);
        intent.putExtra("sending_type", sendingType);
        intent.putExtra("users_wrapper", users);
        intent.putExtra("message", message);
        startActivity(intent);
    }

    private void loadDetails() {

        // When offline this returns before currentRequest is touched, so no pending details
        // request is recorded or saved.
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, getString(R.string.no_internet_connection) + "\n"
                    + getString(R.string.cant_load_message_details), Toast.LENGTH_LONG).show();
            return;
        }
        loaderProgressDialog = Dialogs.getProgressDialog(this,
                getString(R.string.loading_message_details_please_wait), false);
        loaderProgressDialog.show();

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), message.getId());
        // Set before sending so onResponse takes the details branch. The "message_details" tag
        // lets onDestroy cancel only this request.
        currentRequest = REQ_MSG_DETAILS;
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getMessageDetailsUrl(),
                connectionHandler.getHeaders(), connectionHandler.getParams(),
                MessageDetailsResponse.class, this, this, null, "message_details");
    }

    @Override
    public void onResponse(Object response) {
        // The null check guards the case where this instance never created a progress dialog.
        if (loaderProgressDialog != null)
            loaderProgressDialog.dismiss();

        if (currentRequest == REQ_MSG_DETAILS) {
            // Cleared first, so state saved after the answer does not trigger another fetch on
            // recreation.
            currentRequest = 0;
            MessageDetailsResponse messageDetailsResponse = (MessageDetailsResponse) response;
            if (messageDetailsResponse.getCode() == 200) {
                Message message = messageDetailsResponse.getMessage();
                // Subject, duration and sender id are taken from the message passed in, so the
                // details response's own values for these are not used.
                message.setSubject(this.message.getSubject());
                message.setDuration(this.message.getDuration());
                message.setUserId(this.message.getUserId());
                // reduce number of unread messages
                if (!this.message.isRead()) {
                    getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().setMessages(
                            getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse()
                                    .getMessages() - 1
                    );
                    getElvedexApplicationClass().saveUserInfo();
                    // update side menu unread messages number
                    if (HomeActivity.currentInstance != null) {
                        if (HomeActivity.currentInstance.sideMenuFragment != null) {
                            HomeActivity.currentInstance.sideMenuFragment.updateUI();
                        }
                    }
                }
                this.message = message;
                updateUI();
            } else {
                Toast.makeText(this, R.string.cant_load_message_details, Toast.LENGTH_SHORT).show();
            }
        } else if (currentRequest == REQ_TRASH_MSG || currentRequest == REQ_RESTORE_MSG
                || currentRequest == REQ_DELETE_MSG) {
            ActionResponse actionResponse = (ActionResponse) response;
            int successRes, failedRes;
            String key;
            // Maps the pending action to its success text, failure text and result key.
            if (currentRequest == REQ_TRASH_MSG) {
                successRes = R.string.message_moved_to_trash;
                failedRes = R.string.failed_to_trash_this_message;
                key = "trashed";
            } else if (currentRequest == REQ_RESTORE_MSG) {
                successRes = R.string.message_restored;
                failedRes = R.string.failed_to_restore_this_message;
                key = "restored";
            } else {
                successRes = R.string.message_deleted;
                failedRes = R.string.failed_to_delete_this_message;
                key = "deleted";
            }

            if (actionResponse.getCode() == 200) {
                Toast.makeText(this, successRes, Toast.LENGTH_SHORT).show();
                // set response result
                Intent intent = new Intent();
                intent.putExtra("messenger_type", messengerType);
                // Example: a successful trash returns messenger_type plus "trashed" = true, so the
                // caller can tell which action finished.
                intent.putExtra(key, true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, failedRes, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Unlike the details branch of onResponse, this leaves currentRequest unchanged.
        if (loaderProgressDialog != null)
            loaderProgressDialog.dismiss();
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
        error.printStackTrace();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inbox and sent share one menu and trash has another. Any other type inflates nothing, so
        // the menu is empty.
        if (messengerType == MessageType.INBOX || messengerType == MessageType.SENT_MESSAGE) {
            getMenuInflater().inflate(R.menu.menu_message_details_inbox_sent, menu);
        } else if (messengerType == MessageType.TRASH) {
            getMenuInflater().inflate(R.menu.menu_message_details_trash, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true, and anything else goes to the parent class.
        if (item.getItemId() == R.id.action_trash) {
            onTrashMessage();
        } else if (item.getItemId() == R.id.action_restore) {
            onRestoreMessage();
        } else if (item.getItemId() == R.id.action_delete) {
            onDeleteMessage();
        } else if (item.getItemId() == R.id.action_forward) {
            replayOrForward(KEY_FORWARD);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void onTrashMessage() {
        // The request is sent only from the positive button; the negative action is null.
        Dialogs.showConfirmDialog(this, getString(R.string.move_message_to_trash),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyAction(REQ_TRASH_MSG);
            }
        }, null);
    }

    private void onRestoreMessage() {
        Dialogs.showConfirmDialog(this, getString(R.string.restore_this_message),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyAction(REQ_RESTORE_MSG);
            }
        }, null);
    }

    private void onDeleteMessage() {
        Dialogs.showConfirmDialog(this, getString(R.string.delete_message_permanently),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyAction(REQ_DELETE_MSG);
            }
        }, null);
    }

    /**
     * Any req other than trash or restore is treated as delete.
     */
    private void applyAction(int req) {
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        int progressMsg;
        String url;
        if (req == REQ_TRASH_MSG) {
            progressMsg = R.string.moving_message_to_trash_please_wait;
            url = UrlProvider.getTrashMessageUrl();
        } else if (req == REQ_RESTORE_MSG) {
            progressMsg = R.string.restoring_message_please_wait;
            url = UrlProvider.getRestoreMessageUrl();
        } else {
            progressMsg = R.string.deleting_message_please_wait;
            url = UrlProvider.getDeleteMessageUrl();
        }
        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(progressMsg), false);
        loaderProgressDialog.show();

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), message.getId());
        // Set just before sending so onResponse takes the action branch.
        currentRequest = req;
        // Sent without the "message_details" tag, so the cancel in onDestroy does not cover it.
        connectionHandler.connectWithServer(Request.Method.POST, url, connectionHandler.getHeaders(),
                connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    @Override
    protected void onDestroy() {
        // A recreated screen sends the details request again, so this instance's answer is dropped
        // and the unread count is not lowered twice.
        if (isChangingConfigurations())
            ConnectionHandler.cancelAll(this, "message_details");
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys differ from the intent extra keys; onCreate reads these only when restoring
        // saved state.
        outState.putSerializable("messengerType", messengerType);
        outState.putSerializable("message", message);
        outState.putInt("currentRequest", currentRequest);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // The label names this screen in the ScreenInfo it returns.
        return new ScreenInfo("Message Details Screen");
    }
}
