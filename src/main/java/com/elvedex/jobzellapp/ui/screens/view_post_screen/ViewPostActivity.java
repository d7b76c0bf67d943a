/*
 * Shows one timeline post with its comments and lets the user add a comment. The post comes either
 * as a serialized item in the launching intent or is fetched from the server by id through the
 * shared ConnectionHandler. onResponse and onErrorResponse tell the two possible requests apart by
 * currentRequest. bindData draws the post and inflates one CommentPlaceHolder per comment,
 * recording the comment and like counts as a baseline. After a comment is accepted, a locally
 * built comment is appended, and pressing back returns RESULT_OK when the counts differ from that
 * baseline.
 */
package com.elvedex.jobzellapp.ui.screens.view_post_screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.TimeHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.Comment;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ServerResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.TimeLineItem;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.single_status_response.SingleStatusResponse;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.custom_view.CommentPlaceHolder;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressActivity;
import com.elvedex.jobzellapp.ui.custom_view.TimeLinePLaceHolder;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.SearchActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.ArrayList;

public class ViewPostActivity extends SwipeProgressActivity {
    /**
     * Intent extra keys the launching screen uses to pass the serialized post and the hashtag.
     */
    public static final String TIME_LINE_ITEM = "time_item";
    public static final String KEY_HASHTAG = "hashtag";

    private TimeLineItem timeLineItem;
    private String hashtag;
    /**
     * String form of the post's status id, sent as the id parameter when the post is fetched from
     * the server.
     */
    private String id;

    private View viewInfoCard;
    private TimeLinePLaceHolder viewPlaceHolder;
    private ScrollView viewPostScrollView;
    private LinearLayout commentsContainer;

    private Button addCommentBtn;
    private EditText commentEditText;

    /**
     * Baseline counts captured in bindData; onBackPressed compares the current counts against them
     * to decide the activity result.
     */
    private int previousCommentNumber = 0;
    private int previousLikesNumber = 0;

    /**
     * Holds every comment placeholder currently shown, so unBindData can call onUnBind on each
     * before its views are removed.
     */
    private ArrayList<CommentPlaceHolder> commentPlaceHolderArrayList = new ArrayList<>();

    /*
    Requests
     */
    private static final int REQ_SINGLE_STATUS = 1;
    private static final int REQ_ADD_COMMENT = 2;

    /**
     * Records which request was sent last, because one onResponse and one onErrorResponse receive
     * the results of both request types.
     */
    private int currentRequest;

    /**
     * Trimmed text of the comment being sent, kept until the server answers so the local Comment
     * can be built from it.
     */
    private String newCommentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);

        handleCustomActionBar(true, getString(R.string.titles_view_post),
                R.drawable.ic_backwh, getResources().getColor(R.color.elvedex_blue),
                Color.WHITE, new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        viewInfoCard = findViewById(R.id.add_comment_card);
        // The placeholder wraps the card view already in the layout, so it is created once and
        // rebound whenever a new or changed post is shown.
        viewPlaceHolder = new TimeLinePLaceHolder(null, viewInfoCard, true, true, false, hashtag);
        viewPostScrollView = (ScrollView) findViewById(R.id.view_post_scroll_view);
        commentsContainer = (LinearLayout) findViewById(R.id.view_post_list_view);
        addCommentBtn = (Button) findViewById(R.id.add_comment_send);
        addCommentBtn.setOnClickListener(this);
        addCommentBtn.setEnabled(false);
        commentEditText = (EditText) findViewById(R.id.add_comment_edit_text);
        // The send button is enabled only while the field holds at least one character;
        // whitespace-only text still enables it, and onClick then rejects it after trimming.
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    addCommentBtn.setEnabled(true);
                } else {
                    addCommentBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        connectionHandler = ConnectionHandler.getInstance(this);

        // On recreation every field comes from the saved bundle under the keys written in
        // onSaveInstanceState; otherwise the post and hashtag come from the intent.
        if (savedInstanceState != null) {
            timeLineItem = (TimeLineItem) savedInstanceState.getSerializable("timeLineItem");
            hashtag = savedInstanceState.getString("hashtag");
            id = savedInstanceState.getString("id");

            newCommentText = savedInstanceState.getString("newCommentText");
            previousCommentNumber = savedInstanceState.getInt("previousCommentNumber");
            previousLikesNumber = savedInstanceState.getInt("previousLikesNumber");

        } else {
            timeLineItem = (TimeLineItem) getIntent().getExtras().getSerializable(TIME_LINE_ITEM);
            hashtag = getIntent().getStringExtra(KEY_HASHTAG);
        }


        if (timeLineItem != null) {
            // Appending "" turns the numeric status id into the string that loadData sends.
            id = timeLineItem.getStatus_id() + "";

            bindData();
            // bindData has just reset the baselines from the item, so the saved values are applied
            // again; otherwise a like or comment made before recreation would no longer count as a
            // change when going back.
            if (savedInstanceState != null) {
                previousCommentNumber = savedInstanceState.getInt("previousCommentNumber");
                previousLikesNumber = savedInstanceState.getInt("previousLikesNumber");
            }
            showMain();
        } else {
            // Without a serialized post, only an "id" extra is read and the post is requested from
            // the server.
            id = getIntent().getStringExtra("id");
            loadData();
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_view_post;
    }

    @Override
    protected void onRefresh() {
        loadData();
    }

    /**
     * Fetches the post by id. With no connection it shows the error state and sends nothing.
     */
    private void loadData() {
        if (!ConnectionHandler.checkInternetConnection(this)) {
            showError(R.string.no_internet_connection);
            return;
        }

        showProgress();

        connectionHandler = ConnectionHandler.getInstance(this);
        // Parameters go into the handler's shared params map, which the add-comment request in
        // onClick also writes to.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), id + "");

        currentRequest = REQ_SINGLE_STATUS;

        // The "load_post" tag lets onBackPressed cancel this request if the user leaves before the
        // post arrives.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getSingleStatusUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), SingleStatusResponse.class, this, this, null, "load_post");
    }


    @Override
    public void onResponse(Object response) {
        // The dialog exists only for add-comment requests, so the null check covers responses to
        // the single-status request.
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }

        if (currentRequest == REQ_SINGLE_STATUS) {
            SingleStatusResponse singleStatusResponse = (SingleStatusResponse) response;

            // Only a 200 code that also carries an item shows the post; a 400 code shows the
            // not-found state, and any other code shows the loading error.
            if (singleStatusResponse.getCode() == 200 && singleStatusResponse.getTimeLineItem() != null && singleStatusResponse.getTimeLineItem() != null) {
                timeLineItem = singleStatusResponse.getTimeLineItem();

                bindData();

                showMain();
            } else if (singleStatusResponse.getCode() == 400) {
                showEmpty(R.string.status_not_found);
            } else {
                showError(R.string.error_loading_the_post);
            }
        } else if (currentRequest == REQ_ADD_COMMENT) {
            ServerResponse addCommentResponse = (ServerResponse) response;

            // Both 200 and 201 count as success. The new comment is built from the logged-in
            // user's profile and the saved text rather than read back from the server.
            if (addCommentResponse.getCode() == 200 || addCommentResponse.getCode() == 201) {
                Comment comment = new Comment();
                comment.setLogo(getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().getUser().getLogo());
                comment.setUsername(getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().getUser().getUsername());
                comment.setFirst_name(getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().getUser().getFirstName());
                comment.setLast_name(getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().getUser().getLastName());
                comment.setText(newCommentText);
                comment.setCreated_at(TimeHelper.getCurrentDateByGMT());
                comment.setMembership_type(1);
                comment.setMember_id(getCurrentUserInfo().getLoginResponse().getUser().getId());

                addComment(comment);

                // The comment count is set to the size of the local list. For example, a post
                // bound with 3 comments gets 4 after one addition, which makes onBackPressed
                // return RESULT_OK.
                timeLineItem.setNumberOfComments(timeLineItem.getComments().size());

                // Rebinding the card refreshes its displayed counters with the new comment count.
                viewPlaceHolder.onBind(timeLineItem);
            } else {
                String message = addCommentResponse.getMessage();
                Toast.makeText(this, StringsUtil.isNullOrEmpty(message) ? getString(R.string.cant_add_this_comment) : message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (loaderProgressDialog != null) {

            loaderProgressDialog.dismiss();
        }

        // A failed post fetch replaces the screen with the error state, while a failed comment
        // only shows a toast so the loaded post stays visible.
        if (currentRequest == REQ_SINGLE_STATUS) {
            showError(R.string.connection_error);
        } else {
            Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
        }
        volleyError.printStackTrace();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Post Details Screen");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();

        // When a post is loaded, RESULT_OK tells the caller that the comment or like count changed
        // since bindData; when no post was ever loaded, the pending fetch is cancelled by its tag
        // instead.
        if (timeLineItem != null) {
            if (timeLineItem.getNumberOfComments() != previousCommentNumber || timeLineItem.getNumberOfLikes() != previousLikesNumber) {
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            } else {
                setResult(Activity.RESULT_CANCELED, resultIntent);
                finish();
            }
        } else {
            connectionHandler.cancel("load_post");
            finish();
        }


    }

    /**
     * The baselines are taken first, then the old comment views are released before new ones are
     * inflated, so rebinding after a refresh does not duplicate comments.
     */
    private void bindData() {
        previousCommentNumber = timeLineItem.getNumberOfComments();
        previousLikesNumber = timeLineItem.getNumberOfLikes();

        unBindData();
        commentPlaceHolderArrayList = new ArrayList<>();

        viewPlaceHolder.onBind(timeLineItem);

        if (timeLineItem.getComments() != null) {
            bindComments(timeLineItem.getComments());
        }
    }

    private void unBindData() {
        // Nothing is cleared when no post has been set, and callers rely on this: bindData always
        // runs after timeLineItem is assigned, so it always clears.
        if (timeLineItem != null) {
            for (int i = 0; i < commentPlaceHolderArrayList.size(); i++) {
                commentPlaceHolderArrayList.get(i).onUnBind();
            }

            commentsContainer.removeAllViews();
        }

    }

    private void bindComments(ArrayList<Comment> comments) {
        for (int i = 0; i < comments.size(); i++) {
            getCommentView(comments.get(i));
        }
    }

    /**
     * Creates the list if the post arrived without comments, so the new comment is stored on the
     * item as well as shown.
     */
    private void addComment(final Comment comment) {
        if (timeLineItem.getComments() == null)
            timeLineItem.setComments(new ArrayList<Comment>());
        timeLineItem.getComments().add(comment);

        getCommentView(comment);

        // The scroll is posted so it runs after the new comment view has been laid out; scrolling
        // at once would stop short of it.
        viewPostScrollView.post(new Runnable() {
            public void run() {
                viewPostScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Inflates with no parent because the view is added to commentsContainer afterwards, and keeps
     * the placeholder so it can be unbound later.
     */
    private void getCommentView(Comment comment) {
        View viewComment = LayoutInflater.from(this).inflate(R.layout.item_comment_view, null, false);

        CommentPlaceHolder commentPlaceHolder = new CommentPlaceHolder(null, viewComment);
        commentPlaceHolder.onBind(comment);

        commentPlaceHolderArrayList.add(commentPlaceHolder);

        commentsContainer.addView(viewComment);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.add_comment_send) {
            // The text is trimmed before checking, so whitespace-only input reaches the
            // empty-comment toast.
            newCommentText = commentEditText.getText().toString().trim();

            if (newCommentText != null && !newCommentText.equals("")) {

                // The parameters are written before the connectivity check, so they stay in the
                // shared map even when no request is sent.
                connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
                connectionHandler.getParams().put(getResources().getString(R.string.api_status_id), String.valueOf(timeLineItem.getStatus_id()));
                connectionHandler.getParams().put(getResources().getString(R.string.api_comment), newCommentText);

                if (!ConnectionHandler.checkInternetConnection(this)) {
                    Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                } else {
                    currentRequest = REQ_ADD_COMMENT;

                    connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getaddcomment(), connectionHandler.getHeaders(), connectionHandler.getParams(), ServerResponse.class, this, this, this);

                    // The dialog cannot be cancelled, so it blocks further input until onResponse
                    // or onErrorResponse dismisses it.
                    loaderProgressDialog = ProgressDialog.show(this, null, getString(R.string.message_add_comment_loading), true, false);

                    Dialogs.customizeTextView(this, loaderProgressDialog);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Clearing the field disables the send button through the TextWatcher, while
                    // newCommentText keeps the sent text for the response.
                    commentEditText.setText("");
                }
            } else {
                Toast.makeText(this, R.string.cant_add_empty_comment, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds each comment placeholder before the activity is destroyed.
        unBindData();

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys here must match the ones read in onCreate.
        outState.putSerializable("timeLineItem", timeLineItem);
        outState.putString("hashtag", hashtag);
        outState.putString("id", id);

        outState.putString("newCommentText", newCommentText);
        outState.putInt("previousCommentNumber", previousCommentNumber);
        outState.putInt("previousLikesNumber", previousLikesNumber);
    }
}
