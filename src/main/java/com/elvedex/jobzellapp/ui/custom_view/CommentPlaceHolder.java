/*
 * A RecyclerView row holder for one comment. It shows the author's avatar, full name, the comment
 * text with HTML tags removed and hashtag and mention formatting applied, and a relative post
 * time. The inherited timer refreshes the time every minute. Tapping the avatar or the name opens
 * the author's seeker or company profile. onBind must run before any click, because onClick reads
 * the stored comment, and onUnBind stops the timer when the row is released.
 */
package com.elvedex.jobzellapp.ui.custom_view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.TimeHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.Comment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

public class CommentPlaceHolder extends ParentRecyclerView {

    private ImageView userImage;
    private TextView name, postTimeView, activityText;

    private Comment commentData;

    public CommentPlaceHolder(RecyclerView.Adapter adapter, View rootItem) {
        super(adapter, rootItem);
        connectionHandler = ConnectionHandler.getInstance(rootItem.getContext());
        userImage = (ImageView) rootItem.findViewById(R.id.comment_view_user_img);
        name = (TextView) rootItem.findViewById(R.id.comment_view_user_name);
        postTimeView = (TextView) rootItem.findViewById(R.id.comment_view_post_time);
        activityText = (TextView) rootItem.findViewById(R.id.comment_view_comment_text);

        // Both views share this holder as listener, and onClick handles their two ids in the same
        // case.
        userImage.setOnClickListener(this);
        name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_view_user_img:
            case R.id.comment_view_user_name:
                // The check happens before any profile screen opens, so an offline tap shows only
                // a short toast.
                if (!ConnectionHandler.checkInternetConnection(mContext)) {
                    Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent profileIntent;
                // membership type 1 is a seeker, anything else a company
                if(commentData.getMembership_type() == 1)
                    profileIntent = new Intent(mContext, SeekerProfileActivity.class);
                else
                    profileIntent = new Intent(mContext, CompanyProfileActivity.class);
                // The member id is passed as a string extra, built by appending an empty string.
                profileIntent.putExtra("id", commentData.getMember_id() + "");
                mContext.startActivity(profileIntent);
                break;
        }
    }

    /***
     * View Binder
     *
     * @param commentData
     */
    public void onBind(Comment commentData) {
        this.commentData = commentData;

        // Loads the avatar through PicassoUtil with a small-logo size resource, and uses the
        // default user drawable as placeholder. The last argument is the string "comment".
        PicassoUtil.loadImage(mContext, userImage, commentData.getLogo(), R.integer.dimen_lists_small_logo, R.drawable.img_def_user, "comment");
        name.setText(commentData.getFirst_name() + " " + commentData.getLast_name());
        // Tags are stripped before the hashtag and mention passes, because those passes work on
        // the text already in the TextView and setText would replace anything applied earlier.
        activityText.setText(commentData.getText().replaceAll(RegexHelper.getRemoveHtmlTags(), ""));
        RegexHelper.applyHashTagRegex(activityText);
        RegexHelper.applyMentionRegex(activityText);
        // Sets the relative time right away, because the timer's first refresh comes one full
        // interval later.
        postTimeView.setText(TimeHelper.getStringTime(mContext, TimeHelper.computeDiff(commentData.getCreated_at()), commentData.getCreated_at()) + "");
        // Restarting the timer on each bind replaces any timer left from the row's previous
        // comment.
        startTimeHandler(postTimeView, commentData.getCreated_at());
    }

    public void onUnBind() {
        Log.d("UnBind Comment", "True");
        // Cancels the per-row refresh timer, so the row stops updating its time label once it is
        // unbound.
        stopTimer();
    }
}
