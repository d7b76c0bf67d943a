/*
 * Renders the header of an event profile (title, industry subtitle, location, attendee and view
 * counts, logo and cover image) and handles the join/unjoin and invite buttons. updateUI fills the
 * views from an Event and waits for the first layout pass before loading the cover. A click on the
 * join button goes to onJoin, which asks for confirmation or for follow/appreciate choices, and
 * join then posts the request. join records the kind of request in currentRequest, and the shared
 * onResponse reads it to decide how to update the model and the button. followCompany and
 * appreciateCompany carry the dialog choices from onJoin through to the response.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.event.Event;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.dialogs.FollowAppreciateCompanyDialog;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileParentActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.ui.utils.ViewUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.NumbersUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class EventDetailsHeadComponent extends ProfileParentComponent {
    /**
     * Codes stored in currentRequest to mark which POST was sent, since onResponse serves both
     * join and unjoin.
     */
    private static final int REQ_JOIN = 1;
    private static final int REQ_UN_JOIN = 2;
    private ImageView ivCover;
    // Picasso keeps targets only weakly, so the cover target is held here until it loads.
    private Target coverTarget;
    private ImageView ivImage;
    private TextView tvName;
    private TextView tvSubTitle;
    private TextView tvLocation;
    private Button btnJoin, btnInvite;
    private TextView tvAttendees;
    private TextView tvViews;
    /**
     * Set in join just before the request is sent and read in onResponse; any other value, such as
     * the initial 0, makes onResponse only hide the progress dialog.
     */
    private int currentRequest;
    /**
     * Choices made in the join dialog. They are sent as the strings "true"/"false" with a join
     * request and, on success, copied into the company and passed to the listener.
     */
    private boolean followCompany;
    private boolean appreciateCompany;
    /**
     * Optional; notified only after a successful join, and null means no callback.
     */
    private OnCompanyChangedListener onCompanyChangedListener;

    public EventDetailsHeadComponent(Context context) {
        super(context);
        init(context);
    }

    public EventDetailsHeadComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EventDetailsHeadComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_event_head, this);
        ivCover = (ImageView) rootView.findViewById(R.id.iv_cover);
        ivImage = (ImageView) rootView.findViewById(R.id.iv_image);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvSubTitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
        tvLocation = (TextView) rootView.findViewById(R.id.tv_location);
        btnJoin = (Button) rootView.findViewById(R.id.btn_join);
        btnInvite = (Button) rootView.findViewById(R.id.btn_invite);
        tvAttendees = (TextView) rootView.findViewById(R.id.tv_attendees);
        tvViews = (TextView) rootView.findViewById(R.id.tv_views);
        btnJoin.setOnClickListener(this);
        btnInvite.setOnClickListener(this);
    }

    /**
     * Replaces the model without touching any view, so the shown values stay as they were until
     * updateUI is called.
     */
    public void updateEventBean(Event eventBean) {
        this.eventBean = eventBean;
    }

    /**
     * Stores the event and fills every view from it. onJoin, invite and join all read eventBean,
     * which only this method or updateEventBean sets.
     */
    public void updateUI(Event eventBean) {
        this.eventBean = eventBean;
        tvName.setText(eventBean.getEvent().getTitle());
        tvAttendees.setText(NumbersUtil.format(eventBean.getNumAttendes()) + "");
        tvViews.setText(eventBean.getEvent().getSeen() + "");

        // Set Title Text Size
        String title = eventBean.getEvent().getTitle();
        int textSize;
        // Sizes the title by length: 1–19 characters use the large dimension, 20–39 the medium
        // one, and everything else (an empty title or 40 or more characters) the small one. For
        // example, a 25-character title gets medium. getDimension returns pixels, hence
        // COMPLEX_UNIT_PX below.
        if (title.length() > 0 && title.length() < 20) {
            textSize = (int) context.getResources().getDimension(R.dimen.profile_head_title_text_size_large);
        } else if (title.length() >= 20 && title.length() < 40) {
            textSize = (int) context.getResources().getDimension(R.dimen.profile_head_title_text_size_medium);
        } else {
            textSize = (int) context.getResources().getDimension(R.dimen.profile_head_title_text_size_small);
        }
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // With no industry, the subtitle is removed from the layout rather than shown blank.
        if (!StringsUtil.isNullOrEmpty(eventBean.getIndustry())) {
            tvSubTitle.setText(eventBean.getIndustry());
        } else {
            tvSubTitle.setVisibility(GONE);
        }

        // Made visible first so a row hidden by an earlier call can come back. City and country
        // are then joined with a comma: city Lyon and country France give "Lyon, France", only a
        // country gives "France", only a city gives "Lyon", and neither hides the row.
        tvLocation.setVisibility(VISIBLE);
        String location = "";
        if (!StringsUtil.isNullOrEmpty(eventBean.getEvent().getCity())) {
            location = location + eventBean.getEvent().getCity();
        }
        if (!StringsUtil.isNullOrEmpty(eventBean.getEvent().getCountry())) {
            if (!location.isEmpty()) location = location + ", ";
            location = location + eventBean.getEvent().getCountry();
        } else if (location.isEmpty()) {
            tvLocation.setVisibility(GONE);
        }
        tvLocation.setText(location);

        // An applied event shows the joined label on a gray button with black text; any other
        // event shows the join label on blue with white text. onResponse sets the same three
        // properties after a successful call, so the two places must stay in step.
        btnJoin.setText(eventBean.getEvent().isApplied() ? R.string.joined : R.string.join);
        btnJoin.setBackgroundResource(eventBean.getEvent().isApplied() ? R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_blue_button);
        btnJoin.setTextColor(context.getResources().getColor(eventBean.getEvent().isApplied() ? android.R.color.black : android.R.color.white));

        String logo = eventBean.getLogo();
        PicassoUtil.loadImage(context, ivImage, logo, R.integer.dimen_head_profile_image, R.drawable.img_def_event, "profile");
        // The cover is loaded from a layout listener, so this view has been measured by the time
        // the load starts. getHeight in onBitmapLoaded then gives the header's laid-out size. Each
        // updateUI call registers a fresh listener.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                String photo = eventBean.getEvent().getPhoto();
                if (!StringsUtil.isNullOrEmpty(photo)) {
                    Picasso.with(context).load(photo).into(coverTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // The bitmap is scaled down using the integer resource. The cover's
                            // height is then forced to this component's height so it fills the
                            // header, and the cover fades in over 1000 ms.
                            bitmap = PicassoUtil.getSmallResizedBitmap(bitmap, context.getResources().getInteger(R.integer.dimen_head_profile_cover));
                            PicassoUtil.setBitmap(ivCover, bitmap);
                            ivCover.getLayoutParams().height = getHeight();
                            ViewUtil.fadeInView(ivCover, 1000);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            // Clears the previous cover while the new one loads.
                            ivCover.setImageDrawable(null);
                        }
                    });
                }
                // Removing the listener makes the cover load start once per registration. Any
                // exception from the removal is swallowed so it does not escape the layout pass.
                try {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the two buttons that init wires to this component.
        switch (v.getId()) {
            case R.id.btn_join:
                onJoin();
                break;
            case R.id.btn_invite:
                invite();
                break;
        }
    }

    // check Event joined or not ,it will show dialog to select (follow and appreciate data)
    private void onJoin() {
        // Already joined: only confirming the dialog leads to join(false).
        if (eventBean.getEvent().isApplied()) {
            // Unjoin the event
            Dialogs.showConfirmDialog(context, context.getString(R.string.unjoin_the_event), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    join(false);
                }
            }, null);
        } else {
            // Join the event
            final FollowAppreciateCompanyDialog dialog = new FollowAppreciateCompanyDialog(context);
            // Not joined: each dialog option receives whether the company is not yet followed or
            // appreciated, and the checked states are read when the positive button is pressed.
            dialog.enableFollow(!eventBean.getCompany().isFollowing());
            dialog.enableAppreciate(!eventBean.getCompany().isAppreciated());
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Stored before join(true) because join and onResponse read these fields, not
                    // the dialog.
                    followCompany = dialog.isFollowChecked();
                    appreciateCompany = dialog.isAppreciateChecked();
                    join(true);
                }
            });
            dialog.show();
        }
    }

    private void invite() {
        // Sharing needs ProfileParentActivity's share method, so with any other context this does
        // nothing. The message is the invite text, a newline, then the event's own URL if set,
        // otherwise the URL on the outer bean.
        if (context instanceof ProfileParentActivity) {
            ProfileParentActivity context = (ProfileParentActivity) this.context;
            String text = getString(R.string.event_invite_message) + "\n";
            text = !StringsUtil.isNullOrEmpty(eventBean.getEvent().getUrl()) ? text + eventBean.getEvent().getUrl() : text + eventBean.getUrl();
            context.share(R.string.invite_friends_dotted, text);
        }
    }

    private void join(boolean join) {
        // Offline: shows a toast and returns before any progress dialog or request is created.
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // show progress dialog
        showProgressDialog(join ? R.string.joining_the_event_please_wait : R.string.un_joining_the_event_please_wait);
        connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfoBean().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), eventBean.getEvent().getId());
        // follow and appreciate are only sent when joining; an unjoin carries just the token and
        // event id.
        if (join) {
            connectionHandler.getParams().put(context.getString(R.string.apis_follow), followCompany + "");
            connectionHandler.getParams().put(context.getString(R.string.apis_appreciate), appreciateCompany + "");
        }
        // Must be set before sending, since onResponse uses it to pick the branch.
        currentRequest = join ? REQ_JOIN : REQ_UN_JOIN;
        // POSTs to the URL chosen by the join flag, and this component receives both the success
        // and the error callbacks.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getEventJoinUrl(join), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    @Override
    public void onResponse(Object response) {
        // The progress dialog is hidden first in every case, including an unrecognised
        // currentRequest.
        hideProgressDialog();
        if (currentRequest == REQ_JOIN) {
            try {
                ActionResponse joinResponse = (ActionResponse) response;
                // Only code 200 counts as success. The local model and the button are then updated
                // in place rather than reloaded, and the count goes up by one, for example from 12
                // to 13.
                if (joinResponse.getCode() == 200) {
                    eventBean.getEvent().setApplied(true);
                    // Update UI
                    btnJoin.setText(R.string.joined);
                    btnJoin.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    btnJoin.setTextColor(context.getResources().getColor(android.R.color.black));
                    // increase num of attendees
                    eventBean.setNumAttendes(eventBean.getNumAttendes() + 1);
                    tvAttendees.setText(eventBean.getNumAttendes() + "");
                    eventBean.getCompany().setFollowing(followCompany);
                    eventBean.getCompany().setAppreciated(appreciateCompany);
                    if (onCompanyChangedListener != null) {
                        onCompanyChangedListener.onChanged(followCompany, appreciateCompany);
                    }
                    Toast.makeText(context, R.string.event_joined_successfully, Toast.LENGTH_LONG).show();
                } else {
                    // Prefers the server's error text and falls back to the generic join error
                    // string.
                    String message = !StringsUtil.isNullOrEmpty(joinResponse.getError()) ? joinResponse.getError() : getString(R.string.error_joining_the_event);
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                // Reached if the response is not an ActionResponse (the cast throws
                // ClassCastException) or if anything in the success path throws; the user sees the
                // generic error.
                Toast.makeText(context, R.string.error_joining_the_event, Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        } else if (currentRequest == REQ_UN_JOIN) {
            try {
                ActionResponse joinResponse = (ActionResponse) response;
                // Mirrors the join branch: the event is marked not applied, the button gets its
                // join styling back and the count drops by one, for example from 13 to 12. The
                // company flags and the listener are left untouched.
                if (joinResponse.getCode() == 200) {
                    eventBean.getEvent().setApplied(false);
                    // Update UI
                    btnJoin.setText(R.string.join);
                    btnJoin.setBackgroundResource(R.drawable.rounded_corners_blue_button);
                    btnJoin.setTextColor(context.getResources().getColor(android.R.color.white));
                    // decrease num of attendees
                    eventBean.setNumAttendes(eventBean.getNumAttendes() - 1);
                    tvAttendees.setText(eventBean.getNumAttendes() + "");
                    Toast.makeText(context, R.string.event_un_joined_successfully, Toast.LENGTH_LONG).show();
                } else {
                    String message = !StringsUtil.isNullOrEmpty(joinResponse.getError()) ? joinResponse.getError() : getString(R.string.error_un_joining_the_event);
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                Toast.makeText(context, R.string.error_un_joining_the_event, Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Transport failures get one generic connection message, whichever kind of request was
        // sent.
        hideProgressDialog();
        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
        error.printStackTrace();
    }

    /**
     * Lets the host learn which follow/appreciate state the user chose when a join succeeds, so
     * other views can reflect it.
     */
    public interface OnCompanyChangedListener {
        void onChanged(boolean follow, boolean appreciate);
    }

    public void setOnCompanyChangedListener(OnCompanyChangedListener onCompanyChangedListener) {
        this.onCompanyChangedListener = onCompanyChangedListener;
    }
}
