/*
 * Binds one timeline post into a recycled list row and handles every tap on that row. The
 * constructor looks up the card's views and registers the holder as their click listener. onBind
 * then fills them from a TimeLineItem. The item is kept in dataItem so that onClick and
 * onMenuItemClick can act on it later: opening the post or a profile, toggling a like over the
 * network, sharing, or deleting. The like state and the in-flight flag live on the TimeLineItem
 * rather than in the views, so a row rebound after notifyDataSetChanged shows the same state.
 * unBind cancels the timer started by onBind.
 */
package com.elvedex.jobzellapp.ui.custom_view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.ActivitySwping;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.TimeHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.Server_state;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ServerResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.TimeLineItem;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.url_preview_response.UrlPreview;
import com.elvedex.jobzellapp.app_helper.ui_helper.MessageHandler;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.adapters.TimeLineAdapter;
import com.elvedex.jobzellapp.ui.common_components.UrlPreviewComponent;
import com.elvedex.jobzellapp.ui.screens.add_post_screen.AddPostActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.TimeLineFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileParentActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.screens.view_post_screen.ViewPostActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.ShareUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class TimeLinePLaceHolder extends ParentRecyclerView {

    /**
     * The fields below stay null when the holder is built with isItem false, since only the isItem
     * branch of the constructor looks them up.
     */
    private ImageView userImage;
    private View layoutLike, layoutComment, imageLayout, imageProgressView;
    private TextView activityTitleText, name, postTimeView, textLike, textComment;
    private ImageView viewImg;
    private ImageButton shareBtn, moreBtn;
    /**
     * When true, taps on the poster's name or avatar do nothing, so no profile screen is opened.
     */
    private boolean isUpdatesFragment;
    private View mainView, footerView;
    /**
     * Created only when a delete is confirmed; onErrorResponse checks it for null because it also
     * handles errors that come before any delete.
     */
    private ProgressDialog loaderProgressDialog;
    private ProgressBar progressLikeGray, progressLikeWhite;
    /**
     * The item last bound to a real post row. It is not reassigned when a loader row is bound.
     */
    private TimeLineItem dataItem;
    /**
     * May be null; the like and delete paths check or use it to update the shared list.
     */
    private TimeLineAdapter adapter;
    private UserInfoBean userInfoBean;
    /**
     * Passed to the hashtag highlighter and forwarded to ViewPostActivity, so both screens mark
     * the same tag.
     */
    private String hashtag;
    private UrlPreviewComponent urlPreviewComponent;
    /**
     * Only set by the longer constructor; after a successful delete it is asked to show its empty
     * view.
     */
    private TimeLineFragment profileUpdatesFragment;
    /**
     * Chosen per adapter; it decides whether a loaded post image keeps its natural height or is
     * cropped to a fixed height.
     */
    private boolean showFullImageSize;

    /**
     * Same as the shorter constructor, plus the fragment that is told when the list may have
     * become empty after a delete.
     */
    public TimeLinePLaceHolder(TimeLineAdapter adapter, View itemView, boolean isItem, boolean showFullImageSize, boolean isUpdatesFragment, String hashtag, TimeLineFragment profileUpdatesFragment) {
        this(adapter, itemView, isItem, showFullImageSize, isUpdatesFragment, hashtag);
        this.profileUpdatesFragment = profileUpdatesFragment;
    }

    /**
     * When isItem is false the row is a non-post view, so only the superclass setup runs and no
     * child views are looked up. onBind also checks isItem, so binding such a row is a no-op.
     */
    public TimeLinePLaceHolder(TimeLineAdapter adapter, View itemView, boolean isItem, boolean showFullImageSize, boolean isUpdatesFragment, String hashtag) {
        super(adapter, itemView);
        this.adapter = adapter;
        this.isItem = isItem;
        this.showFullImageSize = showFullImageSize;
        this.isUpdatesFragment = isUpdatesFragment;
        this.hashtag = hashtag;
        if (this.isItem) {
            // The current user's login data is read once here; its access token is sent with like
            // and delete requests.
            userInfoBean = ((ElvedexApplicationClass) mContext.getApplicationContext()).getCurrentUserInfo();
            userImage = (ImageView) itemView.findViewById(R.id.timeline_card_user_img);
            imageLayout = itemView.findViewById(R.id.timeline_image_layout);
            imageProgressView = itemView.findViewById(R.id.timeline_image_progress_view);
            viewImg = (ImageView) itemView.findViewById(R.id.timeline_card_image);
            name = (TextView) itemView.findViewById(R.id.timeline_card_userNamr);
            // LinkMovementMethod is required for the ClickableSpan objects set on the name and
            // activity text to receive taps.
            name.setMovementMethod(LinkMovementMethod.getInstance());
            postTimeView = (TextView) itemView.findViewById(R.id.timeline_card_post_time);
            activityTitleText = (TextView) itemView.findViewById(R.id.timeline_card_activity_text);
            activityTitleText.setMovementMethod(LinkMovementMethod.getInstance());
            layoutLike = itemView.findViewById(R.id.timeline_like_layout);
            textLike = (TextView) itemView.findViewById(R.id.timeline_card_like_textview);
            progressLikeGray = (ProgressBar) itemView.findViewById(R.id.progressBar_like_gray);
            progressLikeWhite = (ProgressBar) itemView.findViewById(R.id.progressBar_like_white);
            layoutComment = itemView.findViewById(R.id.timeline_comment_layout);
            textComment = (TextView) itemView.findViewById(R.id.timeline_card_comment_textview);
            shareBtn = (ImageButton) itemView.findViewById(R.id.timeline_card_share_btn);
            moreBtn = (ImageButton) itemView.findViewById(R.id.timeline_card_more_btn);
            mainView = itemView.findViewById(R.id.main_view);
            footerView = itemView.findViewById(R.id.footer_view);
            urlPreviewComponent = (UrlPreviewComponent) itemView.findViewById(R.id.com_url_preview);
            // Decodes the default drawable and shrinks it to the timeline image width, so the card
            // shows a placeholder before any post is bound.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_default);
            bitmap = PicassoUtil.getSmallResizedBitmap(bitmap, mContext.getResources().getInteger(R.integer.dimen_timeline_image));
            PicassoUtil.setBitmap(viewImg, bitmap);
            // Every listener is this holder; onClick tells them apart by view id.
            mainView.setOnClickListener(this);
            moreBtn.setOnClickListener(this);
            layoutLike.setOnClickListener(this);
            layoutComment.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
            userImage.setOnClickListener(this);
            imageLayout.setOnClickListener(this);
        }
    }

    /**
     * Binds with position 0, for callers that do not track a list index.
     */
    public void onBind(TimeLineItem dataItem) {
        onBind(0, dataItem);
    }

    public void onBind(final int position, final TimeLineItem dataItem) {
        //Loader View
        if (isItem) {
            // An original_id of -1 marks the loading footer row: only the footer is shown, and
            // position and dataItem are left unchanged.
            if (dataItem.getOriginal_id() == -1) {
                mainView.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            }
            else {
                mainView.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
                this.position = position;
                this.dataItem = dataItem;
                final int userImageSize = R.integer.dimen_lists_small_logo;
                PicassoUtil.loadImage(mContext, userImage, dataItem.getLogo(), userImageSize, R.drawable.img_def_user, "timeline");
                // Rows are recycled, so the link preview is hidden on every bind and shown again
                // only when this item has a preview.
                urlPreviewComponent.setVisibility(View.GONE);
                if (dataItem.getImages() != null) {
                    // Strips the JSON array brackets and quotes from the stored image string; for
                    // example ["a.jpg"] becomes a.jpg. The result is used directly as the image
                    // URL.
                    String imageLink = dataItem.getImages().replaceAll("\\[\"", "").replaceAll("\\]", "").replace("\"", "");
                    imageProgressView.setVisibility(View.VISIBLE);
                    if (!StringsUtil.isNullOrEmpty(imageLink)) {
                        final int timelineImageSize = mContext.getResources().getInteger(R.integer.dimen_timeline_image);
                        // The Picasso request is tagged "timeline", resized to the configured
                        // width by 400 pixels and decoded as ARGB_4444 to save memory. The
                        // callback then sets the final layout height.
                        Picasso.with(mContext).load(imageLink).placeholder(R.drawable.img_default).error(R.drawable.img_default).tag("timeline").centerCrop().resize(timelineImageSize, 400).config(Bitmap.Config.ARGB_4444).into(viewImg, new Callback() {
                            @Override
                            public void onSuccess() {
                                imageProgressView.setVisibility(View.GONE);
                                viewImg.setVisibility(View.VISIBLE);
                                // Full-size mode lets the container wrap the image and fits it
                                // without cropping. Otherwise the container gets the fixed
                                // timeline height and the image is center-cropped to fill it.
                                if (showFullImageSize) {
                                    ViewGroup.LayoutParams viewImgLayoutParams = imageLayout.getLayoutParams();
                                    viewImgLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    imageLayout.setLayoutParams(viewImgLayoutParams);
                                    viewImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                                else {
                                    ViewGroup.LayoutParams viewImgLayoutParams = imageLayout.getLayoutParams();
                                    viewImgLayoutParams.height = (int) mContext.getResources().getDimension(R.dimen.timeline_image_height);
                                    imageLayout.setLayoutParams(viewImgLayoutParams);
                                    viewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                            }

                            @Override
                            public void onError() {
                                // On a failed load, the error drawable set on the request is what
                                // remains visible; only the spinner is hidden.
                                imageProgressView.setVisibility(View.GONE);
                                viewImg.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    else {
                        // An images field that is present but empty after stripping gets the same
                        // downscaled default bitmap that the constructor uses.
                        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_default);
                        bitmap = PicassoUtil.getSmallResizedBitmap(bitmap, mContext.getResources().getInteger(R.integer.dimen_timeline_image));
                        PicassoUtil.setBitmap(viewImg, bitmap);
                        imageProgressView.setVisibility(View.GONE);
                        viewImg.setVisibility(View.VISIBLE);
                    }
                    imageLayout.setVisibility(View.VISIBLE);
                    imageLayout.setOnClickListener(this);
                }
                else {
                    imageLayout.setVisibility(View.GONE);
                    // Clearing the bitmap stops a recycled row from briefly showing the previous
                    // post's picture.
                    viewImg.setImageBitmap(null);
                    UrlPreview urlPreview = null;
                    // A missing or malformed preview JSON is swallowed, so urlPreview stays null
                    // and the preview stays hidden.
                    try {
                        urlPreview = new Gson().fromJson(dataItem.getUrl_preview(), UrlPreview.class);
                    } catch (Exception ignored) {
                    }
                    if (urlPreview != null) {
                        urlPreviewComponent.updateUI(urlPreview);
                        urlPreviewComponent.setVisibility(View.VISIBLE);
                    }
                }
                if (dataItem.is_owner()) {
                    moreBtn.setVisibility(View.VISIBLE);
                }
                else {
                    // INVISIBLE rather than GONE keeps the header layout the same width for owners
                    // and non-owners, and an invisible button receives no taps.
                    moreBtn.setVisibility(View.INVISIBLE);
                }
                String userName;
                // Company-style items carry a single name, while other items carry first and last
                // names joined with a space.
                if (!StringsUtil.isNullOrEmpty(dataItem.getName())) {
                    userName = dataItem.getName();
                }
                else {
                    userName = dataItem.getFirst_name() + " " + dataItem.getLast_name();
                }
                // A shared_from of 0 marks an original post: the whole name is bold and opens the
                // poster's profile.
                if (dataItem.getShared_from() == 0) {
                    SpannableStringBuilder str = new SpannableStringBuilder(userName);
                    ClickableSpan clickableName = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            if (isUpdatesFragment) {
                                return;
                            }
                            Intent intent;
                            // A membership_type of 1 opens the seeker profile; any other value
                            // opens the company profile. The member id is sent as a string extra.
                            if (dataItem.getMembership_type() == 1) {
                                intent = new Intent(mContext, SeekerProfileActivity.class);
                            }
                            else {
                                intent = new Intent(mContext, CompanyProfileActivity.class);
                            }
                            intent.putExtra("id", "" + dataItem.getMember_id());
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Keep the plain text look (no link color or underline)
                        }
                    };
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    // The name span covers the whole string, from 0 to userName.length().
                    str.setSpan(clickableName, 0, userName.length(), 0);
                    str.setSpan(styleSpan, 0, userName.length(), 0);
                    name.setText(str);
                }
                else {
                    String title;
                    // The header sentence is built in English or in the app's other language,
                    // depending on the current user's language setting. The offsets are then found
                    // by searching, because the two names sit in different places in each
                    // sentence.
                    if (((ElvedexApplicationClass) mContext.getApplicationContext()).getCurrentUserInfo().getLanguageType() == LanguageType.ENGLISH) {
                        title = userName + " shared " + dataItem.getShared_from_name() + " status";
                    }
                    else {
                        title = "قام " + userName + " بمشاركة منشور " + dataItem.getShared_from_name();
                    }
                    SpannableStringBuilder str = new SpannableStringBuilder(title);
                    ClickableSpan clickableName = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            if (isUpdatesFragment) {
                                return;
                            }
                            Intent intent;
                            if (dataItem.getMembership_type() == 1) {
                                intent = new Intent(mContext, SeekerProfileActivity.class);
                            }
                            else {
                                intent = new Intent(mContext, CompanyProfileActivity.class);
                            }
                            intent.putExtra("id", "" + dataItem.getMember_id());
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Keep the plain text look (no link color or underline)
                        }
                    };
                    StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
                    StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
                    // Tapping the original poster's name opens a seeker profile when
                    // shared_from_type is "1", and a company profile otherwise. Unlike the
                    // sharer's name, this span ignores isUpdatesFragment.
                    ClickableSpan clickableSharedFrom = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            Intent intent;
                            if (dataItem.getShared_from_type().equals("1")) {
                                intent = new Intent(mContext, SeekerProfileActivity.class);
                            }
                            else {
                                intent = new Intent(mContext, CompanyProfileActivity.class);
                            }
                            intent.putExtra("id", "" + dataItem.getShared_from_id());
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Keep the plain text look (no link color or underline)
                        }
                    };
                    // indexOf takes the first match for the sharer, while lastIndexOf takes the
                    // last match for the original poster. If the names are equal, as in "Ann
                    // shared Ann status", the spans land on 0 to 3 and 11 to 14 and do not
                    // overlap.
                    int userNameStart = title.indexOf(userName);
                    int userNameEnd = userNameStart + userName.length();
                    str.setSpan(clickableName, userNameStart, userNameEnd, 0);
                    str.setSpan(styleSpan1, userNameStart, userNameEnd, 0);
                    int sharedFromStart = title.lastIndexOf(dataItem.getShared_from_name());
                    int sharedFromEnd = sharedFromStart + dataItem.getShared_from_name().length();
                    str.setSpan(clickableSharedFrom, sharedFromStart, sharedFromEnd, 0);
                    str.setSpan(styleSpan2, sharedFromStart, sharedFromEnd, 0);
                    name.setText(str);
                }
                int nameTextSize;
                // The rendered header length picks the font size. A header of 25 or more
                // characters, such as most shared-post sentences, uses the small dimension;
                // shorter ones use the medium dimension.
                if (name.getText().toString().length() >= 25) {
                    nameTextSize = (int) mContext.getResources().getDimension(R.dimen.timeline_user_name_text_small_size);
                }
                else {
                    nameTextSize = (int) mContext.getResources().getDimension(R.dimen.timeline_user_name_text_medium_size);
                }
                // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
                // scaling it a second time.
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
                if (!StringsUtil.isNullOrEmpty(dataItem.getActivity_text())) {
                    activityTitleText.setVisibility(View.VISIBLE);

                    String content = dataItem.getActivity_text();
                    // Tags matching the helper's pattern are removed before Html.fromHtml parses
                    // the rest, so only the markup left after that removal is rendered.
                    content = content.replaceAll(RegexHelper.getRemoveHtmlTags(), "");
                    activityTitleText.setText(Html.fromHtml(content));
                    // The three helpers take the TextView after setText, so they receive the new
                    // post text; URLs are handled first, then hashtags, then mentions.
                    RegexHelper.applyUrlsRegex(activityTitleText);
                    RegexHelper.applyHashTagRegex(hashtag, activityTitleText);
                    RegexHelper.applyMentionRegex(activityTitleText);
                }
                else {
                    activityTitleText.setVisibility(View.GONE);
                }
                // The counts are turned into strings because TextView.setText(int) would treat a
                // bare int as a string resource id.
                textComment.setText("" + dataItem.getNumberOfComments());
                textLike.setText("" + dataItem.getNumberOfLikes());
                // A liked post gets the green background with white text; otherwise it gets the
                // gray style. Within each style, an item whose like request is still running shows
                // the matching spinner, hides the count and disables the button, so repeated taps
                // cannot start a second request.
                if (dataItem.is_Liked()) {
                    layoutLike.setBackgroundResource(R.drawable.rounded_corners_green_button);
                    textLike.setTextColor(mContext.getResources().getColor(android.R.color.white));
                    if (dataItem.isProgressRunning()) {
                        progressLikeWhite.setVisibility(View.VISIBLE);
                        textLike.setVisibility(View.GONE);
                        textLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        layoutLike.setEnabled(false);
                    }
                    else {
                        progressLikeWhite.setVisibility(View.GONE);
                        textLike.setVisibility(View.VISIBLE);
                        textLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_white, 0, 0, 0);
                        layoutLike.setEnabled(true);
                    }
                    // The spinner of the other color is hidden in both branches, so a recycled row
                    // never shows both spinners.
                    progressLikeGray.setVisibility(View.GONE);
                }
                else {
                    layoutLike.setBackgroundResource(R.drawable.rounded_corners_gray_button);
                    textLike.setTextColor(mContext.getResources().getColor(R.color.elvedex_very_dark_gray));
                    textLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_gray, 0, 0, 0);
                    if (dataItem.isProgressRunning()) {
                        progressLikeGray.setVisibility(View.VISIBLE);
                        textLike.setVisibility(View.GONE);
                        textLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        layoutLike.setEnabled(false);
                    }
                    else {
                        progressLikeGray.setVisibility(View.GONE);
                        textLike.setVisibility(View.VISIBLE);
                        textLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_gray, 0, 0, 0);
                        layoutLike.setEnabled(true);
                    }
                    progressLikeWhite.setVisibility(View.GONE);
                }
                // The relative time is filled in at once, and startTimeHandler is then given the
                // same view and creation time.
                postTimeView.setText("" + TimeHelper.getStringTime(mContext, TimeHelper.computeDiff(dataItem.getCreated_at()), dataItem.getCreated_at()));
                startTimeHandler(postTimeView, dataItem.getCreated_at());
            }
        }
    }


    /**
     * Stops the timer started in onBind, if one exists, so a row that is no longer bound stops
     * updating its time view.
     */
    public void unBind() {
        Log.e("Unbind", "True");
        if (timerHandler != null) {
            timerHandler.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Image, comment and activity-text taps share one path: they open the full post screen
            // for result with request code 45, but only from the home or profile screens. From any
            // other context the tap is ignored.
            case R.id.timeline_image_layout:
            case R.id.timeline_comment_layout:
            case R.id.timeline_card_activity_text:
                Log.e("MAIN", "CLICKED");
                if (mContext instanceof HomeActivity ||
                        mContext instanceof ProfileParentActivity) {
                    Intent i = new Intent(mContext, ViewPostActivity.class);
                    // The in-progress flag is cleared on the item before it is passed, so the
                    // detail screen does not show a like spinner left over from this row.
                    dataItem.setProgressRunning(false);
                    i.putExtra("time_item", dataItem);
                    i.putExtra("hashtag", hashtag);
                    ((Activity) mContext).startActivityForResult(i, 45);
                }
                else {
                    Log.e("return", "true");
                    return;
                }
                break;
            case R.id.timeline_card_more_btn:
                Log.e("Case", "more");
                // The menu is anchored to the more button itself, whichever view reported the
                // click.
                popUpMenu(moreBtn);
                break;
            case R.id.timeline_card_share_btn:
                Log.e("Case", "share");
                sharePopUpMenu(v);
                break;
            case R.id.timeline_card_user_img:
                Log.e("Case", "user image");
                // Avatar taps follow the same profile rule as the name span: membership_type 1
                // opens a seeker profile, anything else a company profile, and nothing happens in
                // the updates fragment.
                if (!isUpdatesFragment) {
                    Intent intent;
                    if (dataItem.getMembership_type() == 1) {
                        intent = new Intent(mContext, SeekerProfileActivity.class);
                    }
                    else {
                        intent = new Intent(mContext, CompanyProfileActivity.class);
                    }

                    intent.putExtra("id", "" + dataItem.getMember_id());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.timeline_like_layout:
                // Without a connection the tap ends with a toast, before any UI is changed or any
                // flag is set.
                if (!ConnectionHandler.checkInternetConnection(mContext)) {
                    Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                final TimeLineItem actualDataItem;
                if (adapter == null) {
                    actualDataItem = dataItem;
                }
                else {
                    // The item is taken from the adapter's list at its stored array position, so
                    // the list entry that a later rebind reads is the one that gets updated.
                    // Without an adapter, the bound item itself is used.
                    actualDataItem = adapter.getTimeLineItems().get(dataItem.getPositionInArray());
                }
                // The spinner color follows the current state: white on the green liked button,
                // gray on the unliked one.
                if (actualDataItem.is_Liked()) {
                    progressLikeWhite.setVisibility(View.VISIBLE);
                }
                else {
                    progressLikeGray.setVisibility(View.VISIBLE);
                }
                textLike.setVisibility(View.INVISIBLE);
                layoutLike.setEnabled(false);
                // The flag is stored on the item so that, if the row is rebound before the reply
                // arrives, onBind shows the spinner again and keeps the button disabled.
                actualDataItem.setProgressRunning(true);
                connectionHandler.getParams().put(mContext.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
                connectionHandler.getParams().put("status_id", "" + actualDataItem.getStatus_id());
                // The endpoint is chosen from the current liked state, so one tap either likes or
                // unlikes. The status id and access token are sent as POST parameters.
                connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getLikeOrUnlikeMethod(actualDataItem.is_Liked()), connectionHandler.getHeaders(), connectionHandler.getParams(), ServerResponse.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        textLike.setVisibility(View.VISIBLE);
                        progressLikeGray.setVisibility(View.GONE);
                        progressLikeWhite.setVisibility(View.GONE);
                        layoutLike.setEnabled(true);
                        actualDataItem.setProgressRunning(false);
                        ServerResponse serverResponse = (ServerResponse) response;
                        if (serverResponse.getCode() == Server_state.STATE_200.getValue() || serverResponse.getCode() == Server_state.STATE_201.getValue()) {
                            Log.e("Like", "Ok");
                            // The count moves by one against the old state. For example, a liked
                            // post with 5 likes becomes unliked with 4, and an unliked post with 5
                            // becomes liked with 6.
                            if (actualDataItem.is_Liked()) {
                                Log.e("is Like", "Ok");
                                actualDataItem.setNumberOfLikes(actualDataItem.getNumberOfLikes() - 1);
                                textLike.setText("" + actualDataItem.getNumberOfLikes());
                                layoutLike.setBackgroundResource(R.drawable.rounded_corners_gray_button);
                                actualDataItem.setIs_Liked(false);
                                textLike.setTextColor(mContext.getResources().getColor(R.color.elvedex_very_dark_gray));
                                textLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_gray, 0, 0, 0);
                            }
                            else {
                                Log.e("is Like", "False");
                                actualDataItem.setNumberOfLikes(actualDataItem.getNumberOfLikes() + 1);
                                textLike.setText("" + actualDataItem.getNumberOfLikes());
                                layoutLike.setBackgroundResource(R.drawable.rounded_corners_green_button);
                                actualDataItem.setIs_Liked(true);
                                textLike.setTextColor(mContext.getResources().getColor(android.R.color.white));
                                textLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_white, 0, 0, 0);
                            }
                            Log.e("End", "Ok");
                            if (adapter != null) {
                                Log.e("Adapter", "Not null");
                                // Rebinding all rows makes any other row holding the same item
                                // redraw from its updated fields.
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                Log.e("Adapter", "null");
                            }
                        }
                        else {
                            // A reply other than 200 or 201 stops the spinner and paints the gray
                            // style. The item's liked flag and count are left as they were, so the
                            // adapter refresh redraws the row from those fields.
                            textLike.setVisibility(View.VISIBLE);
                            progressLikeGray.setVisibility(View.GONE);
                            progressLikeWhite.setVisibility(View.GONE);
                            layoutLike.setEnabled(true);
                            actualDataItem.setProgressRunning(false);
                            layoutLike.setBackgroundResource(R.drawable.rounded_corners_gray_button);
                            textLike.setTextColor(mContext.getResources().getColor(R.color.elvedex_very_dark_gray));
                            textLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_gray, 0, 0, 0);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error resets the button the same way as a rejected reply, then
                        // shows a connection-error toast.
                        textLike.setVisibility(View.VISIBLE);
                        progressLikeGray.setVisibility(View.GONE);
                        progressLikeWhite.setVisibility(View.GONE);
                        layoutLike.setEnabled(true);
                        actualDataItem.setProgressRunning(false);
                        layoutLike.setBackgroundResource(R.drawable.rounded_corners_gray_button);
                        textLike.setTextColor(mContext.getResources().getColor(R.color.elvedex_very_dark_gray));
                        textLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_gray, 0, 0, 0);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(mContext, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, this);
                break;
        }
    }

    /**
     * The owner menu is inflated only for the post's owner; for anyone else the popup opens with
     * no items. Selections go to onMenuItemClick.
     */
    private void popUpMenu(View view) {
        PopupMenu popUp = new PopupMenu(mContext, view);
        Menu popUpMenu = popUp.getMenu();
        if (dataItem.is_owner()) {
            popUp.getMenuInflater().inflate(R.menu.menu_more_owner, popUpMenu);
        }
        popUp.setOnMenuItemClickListener(this);
        popUp.show();
    }

    /**
     * Shows the share targets; the chosen item is handled by onMenuItemClick.
     */
    private void sharePopUpMenu(View view) {
        PopupMenu popUp = new PopupMenu(mContext, view);
        Menu popUpMenu = popUp.getMenu();
        popUp.getMenuInflater().inflate(R.menu.menu_share, popUpMenu);
        popUp.setOnMenuItemClickListener(this);
        popUp.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every external share target receives the post's URL. Sharing inside the app instead
        // passes the whole item.
        String shareUrl = dataItem.getUrl();
        switch (item.getItemId()) {
            case R.id.share_elvedex:
                Bundle bundle = new Bundle();
                bundle.putSerializable("status", dataItem);
                // Opens the add-post screen with the item serialized under "status", for result
                // with the same request code 45 used for the post screen.
                ActivitySwping.startActivityForResultWithBundle(mContext, AddPostActivity.class, bundle, 45);
                break;

            case R.id.share_facebook:
                ShareUtil.shareToFacebook(mContext, shareUrl);
                break;
            case R.id.share_twitter:
                // These share helpers receive null as their middle argument, so only the URL is
                // passed to them.
                ShareUtil.shareToTwitter(mContext, null, shareUrl);
                break;
            case R.id.share_google_plus:
                ShareUtil.shareToGooglePlus(mContext, null, shareUrl);
                break;
            case R.id.share_linkedin:
                ShareUtil.shareToLinkedIn(mContext, null, shareUrl);
                break;
            case R.id.more_delete:
                // Returning false without a connection tells the popup the tap was not handled,
                // and the confirmation dialog is not shown.
                if (!ConnectionHandler.checkInternetConnection(mContext)) {
                    Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Nothing is sent until the user confirms. Choosing no just closes the dialog.
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.delete_this_post)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The progress dialog is kept in the field so that either the
                                // success listener or onErrorResponse can dismiss it.
                                loaderProgressDialog = MessageHandler.getProgress(mContext, R.string.deleting_post_please_wait);
                                connectionHandler.getParams().put(mContext.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
                                connectionHandler.getParams().put("status_id", "" + dataItem.getStatus_id());
                                connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getDeletePost(), connectionHandler.getHeaders(), connectionHandler.getParams(), ServerResponse.class, new Response.Listener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        loaderProgressDialog.dismiss();
                                        ServerResponse serverResponse = (ServerResponse) response;
                                        if (serverResponse.getCode() == Server_state.STATE_200.getValue() || serverResponse.getCode() == Server_state.STATE_201.getValue()) {
                                            // On the single-post screen, a successful delete
                                            // returns RESULT_OK and finishes, so the screen that
                                            // opened it can react. In a list, the row is removed
                                            // instead.
                                            if (mContext instanceof ViewPostActivity) {
                                                Intent resultIntent = new Intent();
                                                ((ViewPostActivity) mContext).setResult(Activity.RESULT_OK, resultIntent);
                                                ((ViewPostActivity) mContext).finish();
                                            }
                                            else {
                                                // The item is removed from the list before
                                                // notifyItemRemoved, so the adapter's count already
                                                // matches when the animation runs; both calls use
                                                // getPosition().
                                                adapter.getTimeLineItems().remove(getPosition());
                                                adapter.notifyItemRemoved(getPosition());
                                                // Only set through the longer constructor; it lets
                                                // the fragment switch to its empty view once the
                                                // last post is gone.
                                                if (profileUpdatesFragment != null) {
                                                    profileUpdatesFragment.showEmptyViewIfRequired();
                                                }
                                            }
                                        }
                                    }
                                }, TimeLinePLaceHolder.this, TimeLinePLaceHolder.this);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
                break;
        }

        // Any other menu id also reports true, so the popup treats every selection except the
        // offline delete as handled.
        return true;
    }

    /**
     * Error handler for the delete request: closes any progress dialog, then shows a
     * connection-error toast.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }
        Toast.makeText(mContext, R.string.connection_error, Toast.LENGTH_LONG).show();
        error.printStackTrace();
    }

    /**
     * Only logs the server's result code; the delete request passes the holder here as its final
     * listener argument.
     */
    @Override
    public void onResponse(Object response) {
        Log.e("State", String.valueOf(((ServerResponse) response).getCode()));
    }
}
