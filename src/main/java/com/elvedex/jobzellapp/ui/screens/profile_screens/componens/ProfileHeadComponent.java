/*
 * Fills the header of a profile screen for either a job seeker or a company, and runs the follow,
 * connect, accept, decline and unconnect actions started from it. One of the two updateUI
 * overloads must be called after construction. It stores the profile in the inherited
 * seekerProfile or companyProfile field, fills the name, subtitle, location, counters and images,
 * and attaches the click handlers. Those handlers confirm through dialogs and then call a request
 * method, which posts through ConnectionHandler and records the action in currentRequest.
 * onResponse reads currentRequest to choose which flags and counters to change, redraws the follow
 * button and hands the updated profile back to the hosting activity.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile.CompanyProfile;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.User;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditBasicInfoActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.AppreciatorsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.ConnectionsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.FollowersActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.FollowingActivity;
import com.elvedex.jobzellapp.ui.screens.messenger_screens.activties.SendMessageActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.ui.utils.ViewUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.NumbersUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Compound view built on ProfileParentComponent, which provides the context, rootView, profile
 * fields, connection handler, getString, progress dialog and popup helpers used below. It is the
 * click listener for the message and edit buttons, and both the response and the error listener
 * for its own network calls.
 */
public class ProfileHeadComponent extends ProfileParentComponent {

    /**
     * View references are looked up once in init and reused by both updateUI overloads, and by
     * onResponse when a request changes the button or a counter.
     */
    private ImageButton ibEdit;
    private ImageView ivCover;
    // Picasso keeps targets only weakly, so the cover target is held here until it loads.
    private Target coverTarget;
    private ImageView ivImage;
    private TextView tvName;
    private TextView tvSubTitle;
    private TextView tvLocation;
    /**
     * Holds the follow and message buttons; it is hidden when a seeker views their own profile.
     */
    private View layoutButtons;
    private Button btnFollow;
    private Button btnMessage;
    /**
     * The two counter blocks are shared by both profile types. For a seeker they show following
     * and connections, for a company views and followers, so updateUI always sets both label and
     * number.
     */
    private View layoutFirstCount;
    private TextView tvFirstCountLabel;
    private TextView tvFirstCount;
    private View layoutSecondCount;
    private TextView tvSecondCountLabel;
    private TextView tvSecondCount;
    private View layoutAppreciate;
    private TextView tvAppreciate;
    /**
     * Holds the REQ_ code of the last request sent. One field covers every request, so an answer
     * is routed by whatever value is set when it arrives, and a second request sent before the
     * first answers changes how the first answer is handled.
     */
    private int currentRequest;

    /**
     * Codes stored in currentRequest; onResponse only compares against them in a chain of
     * else-ifs, so only their distinctness matters.
     */
    private final static int REQ_FOLLOW_SEEKER = 1;
    private final static int REQ_UNFOLLOW_SEEKER = 2;
    private final static int REQ_FOLLOW_COMPANY = 3;
    private final static int REQ_UNFOLLOW_COMPANY = 4;
    private final static int REQ_ACCEPT_REQUEST = 5;
    private final static int REQ_DECLINE_REQUEST = 6;
    private final static int REQ_UNCONNECT = 7;

    /**
     * Each of the three constructors passes its arguments to the matching parent constructor and
     * then runs init, so the views exist however the component is created.
     */
    public ProfileHeadComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileHeadComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileHeadComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Stores the context in the inherited field; every resource lookup, dialog, toast and
        // intent below goes through it.
        this.context = context;
        // Inflating with this as the root attaches the layout's views to this component, which is
        // why rootView.findViewById can find them.
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_head, this);

        ibEdit = (ImageButton) rootView.findViewById(R.id.ib_edit);
        ivCover = (ImageView) rootView.findViewById(R.id.iv_cover);
        ivImage = (ImageView) rootView.findViewById(R.id.iv_image);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvSubTitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
        tvLocation = (TextView) rootView.findViewById(R.id.tv_location);
        layoutButtons = rootView.findViewById(R.id.layout_buttons);
        btnFollow = (Button) rootView.findViewById(R.id.btn_follow);
        btnMessage = (Button) rootView.findViewById(R.id.btn_message);
        layoutFirstCount = rootView.findViewById(R.id.layout_first_count);
        tvFirstCountLabel = (TextView) rootView.findViewById(R.id.tv_first_count_label);
        tvFirstCount = (TextView) rootView.findViewById(R.id.tv_first_count);
        layoutSecondCount = rootView.findViewById(R.id.layout_second_count);
        tvSecondCountLabel = (TextView) rootView.findViewById(R.id.tv_second_count_label);
        tvSecondCount = (TextView) rootView.findViewById(R.id.tv_second_count);
        layoutAppreciate = rootView.findViewById(R.id.layout_appreciate);
        tvAppreciate = (TextView) rootView.findViewById(R.id.tv_appreciate);

        // Only the message button is wired here. The follow button and counter blocks get
        // listeners in updateUI because their behaviour depends on the profile type, and the edit
        // button is wired only for the viewer's own seeker profile.
        btnMessage.setOnClickListener(this);
    }

    /**
     * Fills the header from a seeker profile and stores it in seekerProfile, which
     * updateFollowButton, the click handlers and onResponse read afterwards.
     */
    public void updateUI(final SeekerProfile profileBean) {
        super.seekerProfile = profileBean;

        tvName.setText(profileBean.getFullName());

        // The user id is a string, so the numeric member id is turned into text before comparing.
        // A match means the viewer is on their own profile, and a different label is used for the
        // following count.
        if (getCurrentUserInfoBean().getLoginResponse().getUser().getId().equals("" + profileBean.getMemberId()))
            tvFirstCountLabel.setText(R.string.profile_following);
        else
            tvFirstCountLabel.setText(R.string.profile_following2);
        // Counts pass through NumbersUtil.format here; onResponse later writes changed counts as
        // plain numbers.
        tvFirstCount.setText("" + NumbersUtil.format(profileBean.getFollowing()));
        tvSecondCountLabel.setText(R.string.connections);
        tvSecondCount.setText("" + NumbersUtil.format(profileBean.getNumberOfConnections()));
        tvAppreciate.setText("" + NumbersUtil.format(profileBean.getAppreciators()));

        // Made visible first because an earlier call may have hidden it; it is hidden again below
        // only when both city and country are empty.
        tvLocation.setVisibility(View.VISIBLE);
        // City and country are joined with a comma only when both are present. City Lyon with
        // country France gives "Lyon, France", only France gives "France", and neither leaves an
        // empty string with the view gone.
        String location = "";
        if (!StringsUtil.isNullOrEmpty(profileBean.getCityName()))
            location += profileBean.getCityName();
        if (!StringsUtil.isNullOrEmpty(profileBean.getCountry())) {
            if (!location.isEmpty())
                location += ", ";
            location += profileBean.getCountry();
        } else if (location.isEmpty())
            tvLocation.setVisibility(View.GONE);
        tvLocation.setText(location);

        // Picks the name size from its length: 1 to 19 characters use the large dimension, 20 to
        // 39 the medium one, and anything else the small one, including an empty name and names of
        // 40 or more. A 25-character name therefore gets the medium size.
        String title = profileBean.getFullName();
        int tvNameSize;
        if (title.length() > 0 && title.length() < 20)
            tvNameSize = (int) (context.getResources().getDimension(R.dimen.profile_head_title_text_size_large));
        else if (title.length() >= 20 && title.length() < 40)
            tvNameSize = (int) (context.getResources().getDimension(R.dimen.profile_head_title_text_size_medium));
        else
            tvNameSize = (int) (context.getResources().getDimension(R.dimen.profile_head_title_text_size_small));
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvNameSize);
        // The job title is shown as the subtitle, and the subtitle is hidden when the title is
        // null or empty.
        tvSubTitle.setVisibility(View.VISIBLE);
        if (profileBean.getJobTitle() != null && !profileBean.getJobTitle().isEmpty())
            tvSubTitle.setText(profileBean.getJobTitle());
        else
            tvSubTitle.setVisibility(View.GONE);

        // Draws the follow button from the current flags before its click handler is attached.
        updateFollowButton();
        // Chooses the action from the same flags, in the same order, that updateFollowButton uses
        // for the label, so a tap matches the text shown. Deleted does nothing, connected asks to
        // unconnect, following asks to unfollow, a pending request opens the respond popup, and
        // otherwise a follow request is sent at once with no confirmation.
        btnFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seekerProfile.isCheckDeleted())
                    return;
                if (seekerProfile.isCheckConnect()) {
                    Dialogs.showConfirmDialog(context, context.getString(R.string.unconnect_this_user), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unconnectSeeker();
                        }
                    }, null);
                }
                else if (seekerProfile.isCheckFollow()) {
                    Dialogs.showConfirmDialog(context, context.getString(R.string.unfolllow_this_user), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unfollowSeeker();
                        }
                    }, null);
                }
                else if (seekerProfile.isCheckRespond()) {
                    // The popup lists the respond_actions array. Position 0 is taken as accept and
                    // any other position as decline, so the array's order must match.
                    showPopup(btnFollow, context.getResources().getStringArray(R.array.respond_actions), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            if (i == 0) { //Accept
                                Dialogs.showConfirmDialog(context, context.getString(R.string.accept_request), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        acceptSeekerRequest();
                                    }
                                }, null);
                            }
                            else { //Decline
                                Dialogs.showConfirmDialog(context, context.getString(R.string.decline_request), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        declineSeekerRequest();
                                    }
                                }, null);
                            }
                            // The popup closes right after the confirm dialog is shown, whatever
                            // was chosen; the request itself waits for the dialog's positive
                            // button.
                            hidePopup();
                        }
                    });
                }
                else {
                    followSeeker();
                }
            }
        });

        String userImage;
        // A photo path ending in user_profile_default.png is replaced by the bundled img_def_user
        // drawable. Any other path, including a null or empty one, goes to PicassoUtil.loadImage
        // together with img_def_user and the "profile" tag.
        if(StringsUtil.isNullOrEmpty(profileBean.getPhoto())
                || !profileBean.getPhoto().endsWith("user_profile_default.png")) {
            userImage=profileBean.getPhoto();
            PicassoUtil.loadImage(context, ivImage,userImage, R.integer.dimen_head_profile_image, R.drawable.img_def_user, "profile");
        } else {
            // The size comes from an integer resource and is used directly as pixels for a square
            // resize.
            int sizePx = context.getResources().getInteger(R.integer.dimen_head_profile_image);
            Picasso.with(context).load(R.drawable.img_def_user).placeholder(R.drawable.img_def_user).resize(sizePx,sizePx).into(ivImage);
        }

        // On the viewer's own profile the follow and message buttons are hidden and the edit
        // button is shown. This is the only place the edit button is given onClick as its
        // listener.
        if (getCurrentUserInfoBean().getLoginResponse().getUser().getId().equals("" + profileBean.getMemberId())) {
            layoutButtons.setVisibility(GONE);
            ibEdit.setVisibility(VISIBLE);
            ibEdit.setOnClickListener(this);
        }

        // Opens the following list with the member id as text and the raw count. When the context
        // is an Activity, the list is started for result with code 46, so its result returns to
        // that Activity's onActivityResult; otherwise it starts plainly and no result comes back.
        layoutFirstCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FollowingActivity.class);
                intent.putExtra("id", "" + seekerProfile.getMemberId());
                intent.putExtra("count", seekerProfile.getFollowing());
                if (context instanceof Activity)
                    ((Activity)context).startActivityForResult(intent, 46);
                else
                    context.startActivity(intent);
            }
        });

        // Same pattern for the connections list, with request code 41.
        layoutSecondCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ConnectionsActivity.class);
                intent.putExtra("id", "" + seekerProfile.getMemberId());
                intent.putExtra("count", seekerProfile.getNumberOfConnections());
                if (context instanceof Activity)
                    ((Activity)context).startActivityForResult(intent, 41);
                else
                    context.startActivity(intent);
            }
        });

        // The appreciators list gets only the member id and is started without a result.
        layoutAppreciate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AppreciatorsActivity.class);
                intent.putExtra("id", "" + seekerProfile.getMemberId());
                context.startActivity(intent);
            }
        });

        // The cover loads only after the first layout pass, because onBitmapLoaded sets the
        // cover's height to this component's getHeight(), which is zero before layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                String coverPhoto = profileBean.getCover();
                if (!StringsUtil.isNullOrEmpty(coverPhoto)) {
                    Picasso.with(context).load(coverPhoto).into(coverTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            // The bitmap is shrunk by PicassoUtil.getSmallResizedBitmap using the
                            // dimen_head_profile_cover integer before it is set. The cover is then
                            // given the header's full height and faded in through
                            // ViewUtil.fadeInView.
                            bitmap = PicassoUtil.getSmallResizedBitmap(bitmap, context.getResources().getInteger(R.integer.dimen_head_profile_cover));
                            PicassoUtil.setBitmap(ivCover, bitmap);
                            ivCover.getLayoutParams().height = getHeight();
                            ViewUtil.fadeInView(ivCover, 1000);
                        }

                        // On failure the cover stays empty, as onPrepareLoad left it.
                        @Override
                        public void onBitmapFailed(Drawable drawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                            // Clears any earlier cover while the new one loads, so a previous
                            // image does not stay on screen.
                            ivCover.setImageDrawable(null);
                        }
                    });
                }
                // The listener removes itself after its first run so later layout passes do not
                // start the cover load again; any exception from the removal is ignored.
                try {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }catch (Exception e){}
            }
        });
    }

    /**
     * Maps the profile flags to the button's background, text colour and label. The checks run in
     * a fixed order and the first match wins, so with deleted and connected both set the deleted
     * label is shown.
     */
    private void updateFollowButton() {
        if (seekerProfile.isCheckDeleted()) { //If member was deleted
            btnFollow.setBackgroundResource(R.drawable.rounded_corners_gray_button_normal2);
            btnFollow.setTextColor(context.getResources().getColor(android.R.color.black));
            btnFollow.setText(R.string.deleted);
        }
        else if (seekerProfile.isCheckConnect()) { //If connected
            btnFollow.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            btnFollow.setTextColor(context.getResources().getColor(android.R.color.black));
            btnFollow.setText(R.string.connected);
        }
        else if (seekerProfile.isCheckFollow()) { //If current user is following (Waiting to respond)
            btnFollow.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            btnFollow.setTextColor(context.getResources().getColor(android.R.color.black));
            btnFollow.setText(R.string.following);
        }
        else if (seekerProfile.isCheckRespond()) { //If current user has to respond (Accept or Decline)
            btnFollow.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            btnFollow.setTextColor(context.getResources().getColor(android.R.color.black));
            btnFollow.setText(R.string.respond);
        }
        else { //Current user is not following nor connected
            btnFollow.setBackgroundResource(R.drawable.rounded_corners_blue_button);
            btnFollow.setTextColor(context.getResources().getColor(android.R.color.white));
            btnFollow.setText(R.string.connect);
        }
    }

    /**
     * Fills the header from a company profile, reading everything through getData(), and stores it
     * in companyProfile for the click handlers and onResponse.
     */
    public void updateUI(final CompanyProfile companyProfile) {
        super.companyProfile = companyProfile;

        tvName.setText(companyProfile.getData().getCompanyName());

        tvFirstCountLabel.setText(R.string.views);
        tvFirstCount.setText("" + NumbersUtil.format(companyProfile.getData().getSeen()));
        tvSecondCountLabel.setText(R.string.profile_followers);
        tvSecondCount.setText("" + NumbersUtil.format(companyProfile.getData().getFollowersCount()));
        tvAppreciate.setText("" + NumbersUtil.format(companyProfile.getData().getNumAppraciate()));

        // Same location rule as the seeker overload, using the company's city and country.
        tvLocation.setVisibility(View.VISIBLE);
        String location = "";
        if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getCity()))
            location += companyProfile.getData().getCity();
        if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getCountry())) {
            if (!location.isEmpty())
                location += ", ";
            location += companyProfile.getData().getCountry();
        } else if (location.isEmpty())
            tvLocation.setVisibility(View.GONE);
        tvLocation.setText(location);

        // Same length thresholds as the seeker overload, applied to the company name.
        String title = companyProfile.getData().getCompanyName();
        int tvNameSize;
        if (title.length() > 0 && title.length() < 20)
            tvNameSize = (int) (context.getResources().getDimension(R.dimen.profile_head_title_text_size_large));
        else if (title.length() >= 20 && title.length() < 40)
            tvNameSize = (int) (context.getResources().getDimension(R.dimen.profile_head_title_text_size_medium));
        else
            tvNameSize = (int) (context.getResources().getDimension(R.dimen.profile_head_title_text_size_small));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvNameSize);
        // The industry is shown as the subtitle and the subtitle is hidden when there is none;
        // this overload does not set the subtitle visible first.
        if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getIndustry()))
            tvSubTitle.setText(companyProfile.getData().getIndustry());
        else
            tvSubTitle.setVisibility(View.GONE);

        // The logo loads through PicassoUtil with the company default drawable and the "profile"
        // tag.
        PicassoUtil.loadImage(context, ivImage, companyProfile.getData().getLogo(), R.integer.dimen_head_profile_image, R.drawable.img_def_company, "profile");

        // The button is drawn from isCheckFollowing: following gives the gray background, black
        // text and following label; otherwise blue, white text and the follow label.
        btnFollow.setText(this.companyProfile.getData().isCheckFollowing() ? R.string.following : R.string.follow);
        btnFollow.setBackgroundResource(this.companyProfile.getData().isCheckFollowing() ?
                R.drawable.rounded_corners_gray_button2
                : R.drawable.rounded_corners_blue_button);
        btnFollow.setTextColor(context.getResources().getColor(this.companyProfile.getData().isCheckFollowing() ? android.R.color.black : android.R.color.white));
        // Unfollowing needs a confirmation, while following is sent at once. The qualified
        // ProfileHeadComponent.this.companyProfile is needed because the parameter shadows the
        // inherited field, and the field is what onResponse updates.
        btnFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ProfileHeadComponent.this.companyProfile.getData().isCheckFollowing()) {
                    Dialogs.showConfirmDialog(context, getString(R.string.unfollow_this_company), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            followCompany(false);
                        }
                    }, null);
                }
                else {
                    followCompany(true);
                }
            }
        });

        // The views counter gets a listener that does nothing, which also replaces any listener
        // left by an earlier seeker updateUI.
        layoutFirstCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Opens the followers list with the company's member id, started without a result.
        layoutSecondCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FollowersActivity.class);
                intent.putExtra("id", "" + ProfileHeadComponent.this.companyProfile.getData().getMemberId());
                context.startActivity(intent);
            }
        });

        layoutAppreciate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AppreciatorsActivity.class);
                intent.putExtra("id", "" + ProfileHeadComponent.this.companyProfile.getData().getMemberId());
                context.startActivity(intent);
            }
        });

        // Same deferred cover load as the seeker overload, with the request tagged "profile".
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                String coverPhoto = ProfileHeadComponent.this.companyProfile.getData().getCoverPhoto();
                if (!StringsUtil.isNullOrEmpty(coverPhoto)) {
                    Picasso.with(context).load(coverPhoto).tag("profile").into(coverTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            bitmap = PicassoUtil.getSmallResizedBitmap(bitmap, context.getResources().getInteger(R.integer.dimen_head_profile_cover));
                            PicassoUtil.setBitmap(ivCover, bitmap);
                            ivCover.getLayoutParams().height = getHeight();
                            ViewUtil.fadeInView(ivCover, 1000);
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {
                            ivCover.setImageDrawable(null);
                        }
                    });
                }
                try {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }catch (Exception e){}
            }
        });
    }

    /**
     * Handles the message and edit buttons. For the message button, a non-null seekerProfile
     * selects the seeker rules; otherwise the company rules apply and read companyProfile.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_message:
                if (seekerProfile != null) {
                    // Messaging opens directly when connected, when a request waits for the
                    // viewer's answer, or when the deleted flag is set. The recipient goes to
                    // SendMessageActivity as a single User wrapped in a SerializableListWrapper
                    // under "users_wrapper".
                    if (seekerProfile.isCheckConnect() || seekerProfile.isCheckRespond() || seekerProfile.isCheckDeleted()) { //If connected or has to respond or deleted
                        User user = new User();
                        user.setId("" + seekerProfile.getMemberId());
                        // setName receives getFullName, while setFullName is built from first and
                        // last name joined by one space.
                        user.setName(seekerProfile.getFullName());
                        user.setFullName(seekerProfile.getFirstName() + " " + seekerProfile.getLastName());
                        user.setProfileImage(seekerProfile.getPhoto());
                        user.setMembershipType(seekerProfile.getMembershipType());
                        SerializableListWrapper<User> serializableListWrapper = new SerializableListWrapper<>(user);
                        Intent intent = new Intent(context, SendMessageActivity.class);
                        intent.putExtra("users_wrapper", serializableListWrapper);
                        context.startActivity(intent);

                    }
                    else if (seekerProfile.isCheckFollow()) { //If current user is following (Waiting to respond)
                        // While the viewer's request is pending, only an alert is shown and
                        // nothing is sent.
                        Dialogs.alertDialog(context, getString(R.string.please_wait_this_user_to_respond), null);
                    }
                    else {
                        // Otherwise the viewer is offered to send a follow request; confirming
                        // calls followSeeker and dismisses the dialog.
                        String msg = seekerProfile.getFullName() + " " + getString(R.string.has_to_be_following_you_send_request);
                        Dialogs.showConfirmDialog(context, msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                followSeeker();
                                dialog.dismiss();
                            }
                        }, null);
                    }
                }
                else if (companyProfile.getData().isCheckFollowing()) {
                    User user = new User();
                    user.setId(companyProfile.getData().getMemberId());
                    user.setName(companyProfile.getData().getCompanyName());
                    user.setFullName(companyProfile.getData().getCompanyName());
                    user.setProfileImage(companyProfile.getData().getLogo());
                    user.setMembershipType(companyProfile.getData().getMembershipType());
                    SerializableListWrapper<User> serializableListWrapper = new SerializableListWrapper<>(user);
                    Intent intent = new Intent(context, SendMessageActivity.class);
                    intent.putExtra("users_wrapper", serializableListWrapper);
                    context.startActivity(intent);
                }
                else {
                    // An unfollowed company triggers a confirm built from two strings around the
                    // company name; confirming follows it and dismisses the dialog.
                    String msg = getString(R.string.follow_the_company_to_send_message) + " " + companyProfile.getData().getCompanyName() + getString(R.string.q_mark);
                    Dialogs.showConfirmDialog(context, msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            followCompany(true);
                            dialog.dismiss();
                        }
                    }, null);
                }
                break;
            // Opens the basic-info editor with seekerProfile under "profile_bean" and request code
            // 1. The context must be an Activity here, because the cast throws ClassCastException
            // otherwise.
            case R.id.ib_edit:
                Intent intent = new Intent(context, EditBasicInfoActivity.class);
                intent.putExtra("profile_bean", seekerProfile);
                ((Activity) context).startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Follows the company when isToFollow is true and unfollows it otherwise; both send to the URL
     * from UrlProvider.getProfileFollowUrl with the same flag.
     */
    private void followCompany(boolean isToFollow) {
        // Without a connection it only shows a toast and returns, before the progress dialog
        // appears, so there is nothing to hide.
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(isToFollow ? R.string.following_company_please_wait : R.string.unfollowing_company_please_wait);
        // The handler comes from ConnectionHandler.getInstance; its params map receives the access
        // token and the target member id under keys read from string resources.
        connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfoBean().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), "" + companyProfile.getData().getMemberId());
        // currentRequest is set before the call so onResponse finds the right code whenever the
        // answer arrives.
        currentRequest = isToFollow ? REQ_FOLLOW_COMPANY : REQ_UNFOLLOW_COMPANY;

        // This component is passed as both the success and the error listener, so the answer lands
        // in onResponse or onErrorResponse below.
        connectionHandler.connectWithServer(1, UrlProvider.getProfileFollowUrl(isToFollow), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    /**
     * Sends a follow request to the seeker through getProfileFollowUrl(true); on success
     * onResponse leaves only the follow flag set.
     */
    private void followSeeker() {
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(R.string.requesting_to_connect_please_wait);
        connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfoBean().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), "" + seekerProfile.getMemberId());
        currentRequest = REQ_FOLLOW_SEEKER;

        connectionHandler.connectWithServer(1, UrlProvider.getProfileFollowUrl(true), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    /**
     * Declines the seeker's pending request through getNetworkDeclineUrl, the one seeker action
     * that does not use the follow URL.
     */
    private void declineSeekerRequest() {
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(R.string.declining_request_please_wait);
        connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfoBean().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), "" + seekerProfile.getMemberId());
        currentRequest = REQ_DECLINE_REQUEST;

        connectionHandler.connectWithServer(1, UrlProvider.getNetworkDeclineUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    /**
     * Accepting sends to the same follow URL as followSeeker. Only currentRequest differs, and it
     * makes onResponse mark the member as connected.
     */
    private void acceptSeekerRequest() {
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(R.string.accepting_request_please_wait);
        connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfoBean().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), "" + seekerProfile.getMemberId());
        currentRequest = REQ_ACCEPT_REQUEST;

        connectionHandler.connectWithServer(1, UrlProvider.getProfileFollowUrl(true), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    /**
     * Unfollows the seeker through getProfileFollowUrl(false); success clears every flag.
     */
    private void unfollowSeeker() {
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(R.string.unfollowing_user_please_wait);
        connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfoBean().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), "" + seekerProfile.getMemberId());
        currentRequest = REQ_UNFOLLOW_SEEKER;

        connectionHandler.connectWithServer(1, UrlProvider.getProfileFollowUrl(false), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    /**
     * Sends to the same URL as unfollowSeeker. Only currentRequest differs, and it makes
     * onResponse also lower the connection count.
     */
    private void unconnectSeeker() {
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(R.string.unconnecting_this_user_please_wait);
        connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfoBean().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), "" + seekerProfile.getMemberId());
        currentRequest = REQ_UNCONNECT;

        connectionHandler.connectWithServer(1, UrlProvider.getProfileFollowUrl(false), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    /**
     * Runs for every request made here. The progress dialog is hidden first, then currentRequest
     * picks the branch. Each branch treats code 200 as success and otherwise shows the server's
     * error text, or a fixed message when that text is empty; a failed cast or any other exception
     * shows the same fixed message.
     */
    @Override
    public void onResponse(Object response) {
        hideProgressDialog();

        if (currentRequest == REQ_FOLLOW_SEEKER) {
            try {
                final ActionResponse actionResponse = (ActionResponse) response;
                if (actionResponse.getCode() == 200) {
                    // Success leaves only the follow flag set, so the button shows the following
                    // label and the message button then asks the viewer to wait.
                    seekerProfile.setCheckFollow(true);
                    seekerProfile.setCheckConnect(false);
                    seekerProfile.setCheckRespond(false);
                    seekerProfile.setCheckDeleted(false);
                    updateFollowButton();
                    // When hosted by SeekerProfileActivity, its profileBean field is pointed at
                    // the updated profile.
                    if (context instanceof SeekerProfileActivity)
                        ((SeekerProfileActivity)context).profileBean = this.seekerProfile;
                    Toast.makeText(context, R.string.request_sent, Toast.LENGTH_LONG).show();
                } else {
                    String error_message = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : getString(R.string.error_requesting_to_connect_this_user);
                    Toast.makeText(context, error_message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.error_requesting_to_connect_this_user, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else if (currentRequest == REQ_UNFOLLOW_SEEKER) {
            try {
                final ActionResponse actionResponse = (ActionResponse) response;
                if (actionResponse.getCode() == 200) {
                    // All flags are cleared, so updateFollowButton falls through to the blue
                    // connect state.
                    seekerProfile.setCheckFollow(false);
                    seekerProfile.setCheckConnect(false);
                    seekerProfile.setCheckRespond(false);
                    seekerProfile.setCheckDeleted(false);
                    updateFollowButton();
                    if (context instanceof SeekerProfileActivity)
                        ((SeekerProfileActivity)context).profileBean = this.seekerProfile;
                    Toast.makeText(context, R.string.unfollowed_successfully, Toast.LENGTH_LONG).show();
                } else {
                    String error_message = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : getString(R.string.error_unfollowing_user);
                    Toast.makeText(context, error_message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.error_unfollowing_user, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else if (currentRequest == REQ_UNCONNECT) {
            try {
                final ActionResponse actionResponse = (ActionResponse) response;
                if (actionResponse.getCode() == 200) {
                    seekerProfile.setCheckFollow(false);
                    seekerProfile.setCheckConnect(false);
                    seekerProfile.setCheckRespond(false);
                    seekerProfile.setCheckDeleted(false);
                    updateFollowButton();
                    // Lowers the connection count by one, for example from 10 to 9, and writes it
                    // as a plain number rather than through NumbersUtil.format.
                    seekerProfile.setNumberOfConnections(seekerProfile.getNumberOfConnections() - 1);
                    tvSecondCount.setText("" + seekerProfile.getNumberOfConnections());
                    if (context instanceof SeekerProfileActivity)
                        ((SeekerProfileActivity)context).profileBean = this.seekerProfile;
                    Toast.makeText(context, R.string.unconnected_successfully, Toast.LENGTH_LONG).show();
                } else {
                    String error_message = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : getString(R.string.error_unconnecting_user);
                    Toast.makeText(context, error_message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.error_unconnecting_user, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else if (currentRequest == REQ_ACCEPT_REQUEST) {
            try {
                final ActionResponse actionResponse = (ActionResponse) response;
                if (actionResponse.getCode() == 200) {
                    // Only the connect flag stays set, so the button shows the connected label and
                    // messaging opens directly.
                    seekerProfile.setCheckFollow(false);
                    seekerProfile.setCheckConnect(true);
                    seekerProfile.setCheckRespond(false);
                    seekerProfile.setCheckDeleted(false);
                    updateFollowButton();
                    // Raises the connection count by one, for example from 9 to 10.
                    seekerProfile.setNumberOfConnections(seekerProfile.getNumberOfConnections() + 1);
                    tvSecondCount.setText("" + seekerProfile.getNumberOfConnections());
                    if (context instanceof SeekerProfileActivity)
                        ((SeekerProfileActivity)context).profileBean = this.seekerProfile;
                    Toast.makeText(context, R.string.request_accepted, Toast.LENGTH_LONG).show();
                } else {
                    String error_message = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : getString(R.string.error_accepting_this_request);
                    Toast.makeText(context, error_message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.error_accepting_this_request, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else if (currentRequest == REQ_DECLINE_REQUEST) {
            try {
                final ActionResponse actionResponse = (ActionResponse) response;
                if (actionResponse.getCode() == 200) {
                    seekerProfile.setCheckFollow(false);
                    seekerProfile.setCheckConnect(false);
                    seekerProfile.setCheckRespond(false);
                    // Only the deleted flag is set, so the button shows the deleted label and
                    // later follow taps return early. Messaging stays available, because onClick
                    // lets the deleted flag through.
                    seekerProfile.setCheckDeleted(true);
                    updateFollowButton();
                    if (context instanceof SeekerProfileActivity)
                        ((SeekerProfileActivity)context).profileBean = this.seekerProfile;
                    Toast.makeText(context, R.string.request_declined, Toast.LENGTH_LONG).show();
                } else {
                    String error_message = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : getString(R.string.error_declining_this_request);
                    Toast.makeText(context, error_message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.error_declining_this_request, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else if (currentRequest == REQ_FOLLOW_COMPANY) {
            try {
                final ActionResponse actionResponse = (ActionResponse) response;
                if (actionResponse.getCode() == 200) {
                    // The button is redrawn inline with the same resources as updateUI's following
                    // state, and the follower count rises by one, for example from 120 to 121.
                    companyProfile.getData().setCheckFollowing(true);
                    btnFollow.setText(R.string.following);
                    btnFollow.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    btnFollow.setTextColor(context.getResources().getColor(android.R.color.black));
                    companyProfile.getData().setFollowersCount(companyProfile.getData().getFollowersCount() + 1);
                    tvSecondCount.setText("" + companyProfile.getData().getFollowersCount());
                    // When hosted by CompanyProfileActivity, its profileBean field is pointed at
                    // the updated company profile.
                    if (context instanceof CompanyProfileActivity)
                        ((CompanyProfileActivity)context).profileBean = this.companyProfile;
                    Toast.makeText(context, R.string.you_have_followed_company_successfully, Toast.LENGTH_LONG).show();
                } else {
                    String error_message = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : getString(R.string.error_following_company);
                    Toast.makeText(context, error_message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.error_following_company, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else if (currentRequest == REQ_UNFOLLOW_COMPANY) {
            try {
                final ActionResponse actionResponse = (ActionResponse) response;
                if (actionResponse.getCode() == 200) {
                    // Returns the button to the blue follow state and lowers the follower count by
                    // one, for example from 121 to 120.
                    companyProfile.getData().setCheckFollowing(false);
                    btnFollow.setText(R.string.follow);
                    btnFollow.setBackgroundResource(R.drawable.rounded_corners_blue_button);
                    btnFollow.setTextColor(context.getResources().getColor(android.R.color.white));
                    companyProfile.getData().setFollowersCount(companyProfile.getData().getFollowersCount() - 1);
                    tvSecondCount.setText("" + companyProfile.getData().getFollowersCount());
                    if (context instanceof CompanyProfileActivity)
                        ((CompanyProfileActivity)context).profileBean = this.companyProfile;
                    Toast.makeText(context, R.string.you_have_unfollowed_company_successfully, Toast.LENGTH_LONG).show();
                } else {
                    String error_message = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : getString(R.string.error_unfollowing_company);
                    Toast.makeText(context, error_message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.error_unfollowing_company, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles transport failures the same way for every request: it hides the dialog and shows
     * connection_error. currentRequest and the profile flags stay unchanged, so the button keeps
     * its earlier state.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        hideProgressDialog();

        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
        error.printStackTrace();
    }

}
