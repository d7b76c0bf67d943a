/*
 * Shows the top of a course's detail page (title, logo, cover photo, discount badge, location,
 * view and appreciation counts) and lets the user apply, un-apply, save or unsave the course.
 * updateUI fills every view from a Course and must run before any click, because the click
 * handlers read the stored course. Save, unsave and un-apply are sent through ConnectionHandler as
 * POST requests, with this component as both reply and error listener. currentRequest records
 * which request was sent so onResponse can route the reply. Applying itself leaves the component,
 * either to a browser or to CourseApplyActivity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course.Course;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseApplyActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.ui.utils.ViewUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.NumbersUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CourseDetailsHeadComponent extends ProfileParentComponent {

    /**
     * Request kind codes kept in currentRequest; only their distinctness matters, since they are
     * compared in onResponse and never sent to the server.
     */
    private static final int REQ_SAVE = 1;
    private static final int REQ_UN_SAVE = 2;
    private static final int REQ_UN_APPLY = 3;
    private ImageView ivCover, ivImage;
    // Picasso keeps targets only weakly, so the cover target is held here until it loads.
    private Target coverTarget;
    private TextView tvName;
    private View layoutButtons;
    private Button btnContact, btnSave;
    private TextView tvDiscount, tvLocation;
    private TextView tvAppreciate, tvViews;
    /**
     * Set just before each request is sent and holds one value at a time, so onResponse treats any
     * reply as belonging to the last request made.
     */
    private int currentRequest;

    public CourseDetailsHeadComponent(Context context) {
        super(context);
        init(context);
    }

    public CourseDetailsHeadComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseDetailsHeadComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: inflates the head layout into this view, then caches the
     * child views. Contact and save clicks go to onClick below; the location click listener is
     * added later in updateUI, and only when a location exists.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_course_head, this);

        ivCover = rootView.findViewById(R.id.iv_cover);
        ivImage = rootView.findViewById(R.id.iv_image);
        tvName = rootView.findViewById(R.id.tv_name);
        tvDiscount = rootView.findViewById(R.id.tv_discount);
        tvLocation = rootView.findViewById(R.id.tv_location);
        layoutButtons = rootView.findViewById(R.id.layout_buttons);
        btnContact = rootView.findViewById(R.id.btn_contact);
        btnSave = rootView.findViewById(R.id.btn_save);
        tvViews = rootView.findViewById(R.id.tv_views);
        tvAppreciate = rootView.findViewById(R.id.tv_appreciate);

        btnContact.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Stores the course for the click handlers and fills the views. Button labels, backgrounds and
     * text colours come from the applied and saved flags, so they match the server state at the
     * time of the call.
     */
    public void updateUI(final Course courseBean) {
        this.courseBean = courseBean;

        tvName.setText(courseBean.getData().getTitle());
        tvAppreciate.setText("" + NumbersUtil.format(courseBean.getData().getNumAppreciate()));
        tvViews.setText("" + NumbersUtil.format(courseBean.getData().getNumSeen()));

        // The offer is hidden when it is missing, empty or exactly "0". Otherwise it shows as the
        // number, a percent sign and the localized "off" on a second line, so "15" becomes "15%"
        // above "off".
        if (StringsUtil.isNullOrEmpty(courseBean.getData().getSpecialOffer()) || courseBean.getData().getSpecialOffer().equals("0")) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.setText(courseBean.getData().getSpecialOffer() + "%\n" + context.getString(R.string.off));
        }

        // text size
        String title = courseBean.getData().getTitle();
        // Picks the text size from the title length: 1 to 19 characters gets large, 20 to 39 gets
        // medium, and an empty title or one of 40 or more gets small. For example, a 13-character
        // title is large and a 25-character one is medium.
        int titleSize;
        if (title.length() > 0 && title.length() < 20) {
            titleSize = (int) context.getResources().getDimension(R.dimen.profile_head_title_text_size_large);
        } else if (title.length() >= 20 && title.length() < 40) {
            titleSize = (int) context.getResources().getDimension(R.dimen.profile_head_title_text_size_medium);
        } else {
            titleSize = (int) context.getResources().getDimension(R.dimen.profile_head_title_text_size_small);
        }
        // getDimension already returns pixels, so the unit must be PX; the default SP unit would
        // scale the size a second time.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        if (StringsUtil.isNullOrEmpty(courseBean.getData().getLocationOrignal())) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setText(courseBean.getData().getLocationOrignal());
            tvLocation.setOnClickListener(this);
            tvLocation.setVisibility(View.VISIBLE);
        }

        btnContact.setText(courseBean.getData().isApplied() ? R.string.applied : R.string.apply);
        btnContact.setBackgroundResource(courseBean.getData().isApplied() ? R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_blue_button);
        btnContact.setTextColor(context.getResources().getColor(courseBean.getData().isApplied() ? android.R.color.black : android.R.color.white));
        btnSave.setText(courseBean.getData().isSaved() ? R.string.saved : R.string.save);
        btnSave.setBackgroundResource(courseBean.getData().isSaved() ? R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_green_button);
        btnSave.setTextColor(context.getResources().getColor(courseBean.getData().isSaved() ? android.R.color.black : android.R.color.white));

        final String employerLogo = courseBean.getData().getEmployerLogo();
        // The logo is loaded through PicassoUtil right away; only the cover waits for layout
        // below.
        PicassoUtil.loadImage(context, ivImage, employerLogo, R.integer.dimen_head_profile_image, R.drawable.img_def_course, "profile");
        // Load the cover once the view has been laid out, so its height is known
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                String coverPhoto = courseBean.getData().getCoverPhoto();
                if (!StringsUtil.isNullOrEmpty(coverPhoto)) {
                    Picasso.with(context).load(coverPhoto).into(coverTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // The bitmap is shrunk to the cover dimension integer, then the cover
                            // view is stretched to this component's measured height so the photo
                            // fills the whole head area.
                            Bitmap resizedBitmap = PicassoUtil.getSmallResizedBitmap(bitmap, context.getResources().getInteger(R.integer.dimen_head_profile_cover));
                            PicassoUtil.setBitmap(ivCover, resizedBitmap);
                            ivCover.getLayoutParams().height = getHeight();
                            ViewUtil.fadeInView(ivCover, 1000);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            // Clears any earlier cover while the new one loads, so the previous
                            // image is not left showing.
                            ivCover.setImageDrawable(null);
                        }
                    });
                }

                // Removed after the first layout pass so the cover loads once per updateUI call
                // and not on every later layout; any exception from the removal is swallowed.
                try {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } catch (Exception e) {
                }
            }
        });


    }

    /**
     * Shows the raw count without NumbersUtil formatting and writes it back into the course so
     * later reads see it. The null check lets this run before updateUI has stored a course.
     */
    public void updateAppreciateCount(int count) {
        tvAppreciate.setText("" + count);
        if (courseBean != null) {
            courseBean.getData().setNumAppreciate(count);
        }
    }

    /**
     * Each button toggles its current flag: a course that is not applied starts applying and an
     * applied one starts un-applying, and save works the same way. Reading courseBean here
     * requires updateUI to have run first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_contact:
                onApply(!courseBean.getData().isApplied());
                break;
            case R.id.btn_save:
                save(!courseBean.getData().isSaved());
                break;
        }
    }

    /**
     * With no course portal id, the external URL opens in a browser; otherwise CourseApplyActivity
     * starts with the course id. Only an Activity context can start it for a result, so any other
     * context starts it plainly. Un-applying happens only after the user confirms the dialog.
     */
    private void onApply(boolean apply) {
        if (apply) {
            if (StringsUtil.isNullOrEmpty(courseBean.getData().getCoursePortalId())) {
                BrowserUtil.openBrowser(context, courseBean.getData().getExternalUrl());
            } else {
                Intent intent = new Intent(context, CourseApplyActivity.class);
                intent.putExtra("course_id", courseBean.getData().getId());
                if (context instanceof Activity)
                    ((Activity) context).startActivityForResult(intent, 34);
                else context.startActivity(intent);
            }
        } else {
            Dialogs.showConfirmDialog(context, getString(R.string.unapply_this_course),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            unApply();
                        }
                    }, null);
        }
    }

    /**
     * Stops with a toast when offline, before any progress dialog appears. Otherwise it posts the
     * access token and course id to the un-apply URL. The reply arrives in onResponse or
     * onErrorResponse, and both of them hide the progress dialog.
     */
    private void unApply() {
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(R.string.unaplling_course_please_Wait);
        connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfoBean().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), courseBean.getData().getId());
        currentRequest = REQ_UN_APPLY;
        connectionHandler.connectWithServer(
                Request.Method.POST,
                UrlProvider.getCourseApplyUrl(false),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                ActionResponse.class,
                this, this, null);
    }

    /**
     * Works like unApply, but the saving flag picks both the URL and the request kind: true posts
     * to the save URL as REQ_SAVE, false posts to the unsave URL as REQ_UN_SAVE. The button and
     * the course flag change only after the server confirms.
     */
    private void save(boolean saving) {
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(saving ? R.string.saving_course_please_wait : R.string.un_saving_course_please_wait);
        connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfoBean().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), courseBean.getData().getId());
        currentRequest = saving ? REQ_SAVE : REQ_UN_SAVE;
        connectionHandler.connectWithServer(
                Request.Method.POST,
                UrlProvider.getCourseSaveUrl(saving),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                ActionResponse.class,
                this, this, null);
    }

    /**
     * Hides the progress dialog first, then handles the reply according to the last request kind.
     * In each branch a code of 200 updates the course flag and restyles the button to the same
     * look updateUI would give it. Any other code shows the server's error text, or a fixed
     * message when that text is empty. A failed cast or any other exception also shows the fixed
     * message.
     */
    @Override
    public void onResponse(Object object) {
        hideProgressDialog();
        if (currentRequest == REQ_SAVE) {
            try {
                ActionResponse actionResponse = (ActionResponse) object;
                if (actionResponse.getCode() == 200) {
                    courseBean.getData().setSaved(true);
                    btnSave.setText(R.string.saved);
                    btnSave.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    btnSave.setTextColor(context.getResources().getColor(android.R.color.black));
                    Toast.makeText(context, R.string.course_saved_successfully, Toast.LENGTH_LONG).show();
                } else {
                    String msg = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError()
                            : getString(R.string.error_saving_this_course);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.error_saving_this_course, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else if (currentRequest == REQ_UN_SAVE) {
            try {
                ActionResponse actionResponse = (ActionResponse) object;
                if (actionResponse.getCode() == 200) {
                    courseBean.getData().setSaved(false);
                    btnSave.setText(R.string.save);
                    btnSave.setBackgroundResource(R.drawable.rounded_corners_green_button);
                    btnSave.setTextColor(context.getResources().getColor(android.R.color.white));
                    Toast.makeText(context, R.string.course_un_saved_successfully, Toast.LENGTH_LONG).show();
                } else {
                    String msg = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError()
                            : getString(R.string.error_un_saving_this_course);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.error_un_saving_this_course, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else if (currentRequest == REQ_UN_APPLY) {
            try {
                ActionResponse actionResponse = (ActionResponse) object;
                if (actionResponse.getCode() == 200) {
                    courseBean.getData().setApplied(false);
                    btnContact.setText(R.string.apply);
                    btnContact.setBackgroundResource(R.drawable.rounded_corners_blue_button);
                    btnContact.setTextColor(context.getResources().getColor(android.R.color.white));
                    Toast.makeText(context, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
                } else {
                    String msg = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError()
                            : getString(R.string.unapply_failed);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.unapply_failed, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Volley network or server failures arrive here for every request kind; the course state and
     * the buttons stay unchanged.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        hideProgressDialog();
        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
        volleyError.printStackTrace();
    }

}
