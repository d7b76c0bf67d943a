/*
 * Lets a job seeker edit first name, last name, job title and industry, and change or remove the
 * profile and cover photos, starting from a SeekerProfile passed in the launching intent. Text
 * edits are held in the profile bean and sent in one update request when the toolbar's done action
 * passes validation. A picked photo uploads at once through a multipart helper, and removing the
 * profile photo is its own request. ConnectionHandler requests answer in onResponse and
 * onErrorResponse and are tagged in currentRequest, while multipart uploads answer in onSuccess
 * and onFail and are tagged in currentRequest2. Successful profile updates, profile photo uploads
 * and removals are written into the stored current user info and pushed to the home screen's side
 * menu and timeline when those exist, and the photo URLs, plus the bean after a save, go back to
 * the caller as an OK result.
 */
package com.elvedex.jobzellapp.ui.screens.edit_profile_screens;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.GeneralResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.RemovePhotoResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.UploadCoverPhotoResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.UploadProfilePhotoResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.IndustriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.PicPickerActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.ion.RequestHelper;
import com.elvedex.jobzellapp.util.ion.RequestListener;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * An activity used to edit user basic info
 */
public class EditBasicInfoActivity extends PicPickerActivity implements RequestListener<Object> {
    /**
     * Operation tags: 1, 2 and 5 are stored in currentRequest for ConnectionHandler calls, and 3
     * and 4 are used both as picker request codes and as the currentRequest2 tag of multipart
     * uploads, so the shared callbacks can tell which operation answered.
     */
    private static final int REQ_INDUSTRIES = 1;
    private static final int REQ_UPDATE = 2;
    private static final int REQ_UPLOAD_PROFILE_PHOTO = 3;
    private static final int REQ_UPLOAD_COVER_PHOTO = 4;
    private static final int REQ_REMOVE_PROFILE_PHOTO = 5;
    /**
     * Limits handed to setPickerMaxDimen: the profile photo is cropped 1:1 with the 500 bound and
     * the cover 4:1 with the 1000 bound, and the cover bound is also passed to PicassoUtil when
     * updateUI first loads the cover.
     */
    private static final int MAX_PROFILE_IMAGE_DIMEN = 500;
    private static final int MAX_COVER_IMAGE_DIMEN = 1000;
    private ImageView ivCoverPhoto;
    private ImageButton ibEditCoverPhoto;
    private View layoutProfilePhoto;
    private ImageView ivProfilePhoto;
    private EditText etFirstName;
    private EditText etLastName;
    private EditText etJobTitle;
    private EditText etIndustry;
    /**
     * Working copy of the profile; save writes the trimmed field text into it before validating,
     * it is saved across recreation, and it is returned to the caller after a successful update.
     */
    private SeekerProfile profileBean;
    /**
     * Industries shown by the popup, from the shared preference cache or the server; stays null if
     * neither is available, and the industry field then does nothing on tap.
     */
    private IndustriesList industriesList;
    /**
     * Current server URLs of the two photos, kept apart from profileBean because uploads and
     * removal change them at once; they are used to restore the views after a failed upload and
     * are returned to the caller on back and after save.
     */
    private String profilePhotoUrl;
    private String coverPhotoUrl;
    /**
     * Tag of the last ConnectionHandler request, read by onErrorResponse to choose the message; it
     * is set just before each send.
     */
    private int currentRequest;
    /**
     * Separate tag for multipart uploads, read by onFail, so starting an upload does not overwrite
     * the tag of an update or industries request that may still be pending.
     */
    private int currentRequest2;
    /**
     * Which photo the chooser targets; set when the dialog opens because the choice is only acted
     * on later, and saved so a restored preview goes into the right view.
     */
    private boolean isProfilePhotoOperation;
    /**
     * Local file of the picked photo while its upload is pending; cleared in onSuccess after
     * either outcome and saved across recreation.
     */
    private File image;
    /**
     * Held so onDestroy can cancel a multipart upload that is still running.
     */
    private RequestHelper photoRequestHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_edit_basic_info);
        initComponents(savedInstanceState);
    }


    private void initComponents(Bundle savedInstanceState) {
        // The launching intent must carry a SeekerProfile under "profile_bean"; if it is absent
        // the cast yields null and the next line throws a NullPointerException.
        profileBean = (SeekerProfile) getIntent().getSerializableExtra("profile_bean");
        profilePhotoUrl = profileBean.getPhoto();
        coverPhotoUrl = profileBean.getCover();
        // Done runs save, while cancel goes through onBackPressed, so unsaved text edits are
        // dropped but photos already uploaded are still reported to the caller.
        initCustomToolBar(R.string.basic_info, false, R.string.title_done, R.string.title_cancel, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        ivCoverPhoto = (ImageView) findViewById(R.id.iv_cover_photo);
        ibEditCoverPhoto = (ImageButton) findViewById(R.id.ib_edit_cover_photo);
        layoutProfilePhoto = findViewById(R.id.layout_profile_photo);
        ivProfilePhoto = (ImageView) findViewById(R.id.iv_profile_photo);
        etFirstName = (EditText) findViewById(R.id.et_first_name);
        etLastName = (EditText) findViewById(R.id.et_last_name);
        etJobTitle = (EditText) findViewById(R.id.et_job_title);
        etIndustry = (EditText) findViewById(R.id.et_industry);
        ivCoverPhoto.setDrawingCacheEnabled(false);
        ivProfilePhoto.setDrawingCacheEnabled(false);
        // Started before the form is filled so the popup can use the cached list at once; with no
        // cache and no connection the list stays null.
        loadIndustries();
        // restore current instance data if found
        if (savedInstanceState != null) {
            // Values from the bundle replace those just read from the intent, so typed edits and
            // uploaded photo URLs survive a recreation; it runs before updateUI so the form shows
            // the restored bean.
            restoreSavedInstance(savedInstanceState);
        }
        // init ui
        updateUI();
        // This activity is the click listener for all three views; other ids fall through to the
        // superclass in onClick.
        ibEditCoverPhoto.setOnClickListener(this);
        layoutProfilePhoto.setOnClickListener(this);
        etIndustry.setOnClickListener(this);
    }

    /**
     * Keys here must match onSaveInstanceState. If a picked image was still pending, it is shown
     * from the local file in the view chosen by isProfilePhotoOperation, skipping Picasso's memory
     * cache both ways so the file is decoded afresh rather than served or kept as a cached bitmap.
     */
    private void restoreSavedInstance(Bundle savedState) {
        profileBean = (SeekerProfile) savedState.getSerializable("profileBean");
        profilePhotoUrl = savedState.getString("profilePhotoUrl");
        coverPhotoUrl = savedState.getString("coverPhotoUrl");
        isProfilePhotoOperation = savedState.getBoolean("isProfilePhotoOperation");
        image = (File) savedState.getSerializable("image");
        if (image != null) {
            if (isProfilePhotoOperation) {
                Picasso.with(this)
                        .load(image)
                        .placeholder(R.drawable.img_def_user)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(ivProfilePhoto);
            } else {
                Picasso.with(this)
                        .load(image)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(ivCoverPhoto);
            }
        }
    }

    /**
     * Fills the form from profileBean and loads both photos from the current URLs; the profile
     * view falls back to the default user drawable, while the cover passes 0 as its drawable
     * argument and also gets the cover size bound.
     */
    private void updateUI() {
        etFirstName.setText(profileBean.getFirstName());
        etLastName.setText(profileBean.getLastName());
        etJobTitle.setText(profileBean.getJobTitle());
        etIndustry.setText(profileBean.getIndustry());
        PicassoUtil.loadImage(this,
                ivProfilePhoto,
                profilePhotoUrl,
                R.integer.dimen_edit_basic_user_image,
                R.drawable.img_def_user,
                "edit_basic");
        PicassoUtil.loadImage(this,
                ivCoverPhoto,
                coverPhotoUrl,
                R.integer.dimen_edit_basic_user_cover_width,
                0,
                MAX_COVER_IMAGE_DIMEN,
                "edit_basic",
                false);
    }

    /**
     * The cached list is used whenever it has a non-null industries list; only otherwise, and only
     * when online, is the list fetched with the user's access token. The answer arrives in
     * onResponse as an IndustriesList, and a failure is ignored in onErrorResponse.
     */
    private void loadIndustries() {
        industriesList = (IndustriesList) SharedPreference.loadData(this, "industries_list", IndustriesList.class);
        if (industriesList != null && industriesList.getIndustries() != null) {
            return;// already cached in shared preferences so no need to fetch it again
        }
        if (!ConnectionHandler.checkInternetConnection(EditBasicInfoActivity.this)) {
            return;
        }
        connectionHandler = ConnectionHandler.getInstance(EditBasicInfoActivity.this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        currentRequest = REQ_INDUSTRIES;
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getIndustriesListURL(), connectionHandler.getHeaders(), connectionHandler.getParams(), IndustriesList.class, this, null, null);
    }

    /**
     * Trimmed text is copied into profileBean before any check, so the bean holds the typed values
     * even when a check fails; checks run in field order and stop at the first failing field,
     * which gets the error. Full name joins first and last with one space, e.g. "Ana" and "Diaz"
     * give "Ana Diaz".
     */
    private void save() {
        profileBean.setFirstName(etFirstName.getText().toString().trim());
        profileBean.setLastName(etLastName.getText().toString().trim());
        profileBean.setJobTitle(etJobTitle.getText().toString().trim());
        profileBean.setIndustry(etIndustry.getText().toString().trim());
        profileBean.setFullName(profileBean.getFirstName() + " " + profileBean.getLastName());
        if (profileBean.getFirstName().isEmpty()) {
            etFirstName.setError(getString(R.string.required));
            return;
        }
        // The pattern admits only characters from the listed ranges plus ASCII letters, so a name
        // such as "Mary Ann" or "O'Neil" fails on the space or apostrophe; because the *
        // quantifier would accept an empty string, emptiness is checked first.
        if (!RegexHelper.matchRegex(profileBean.getFirstName(), "^([\\x{0600}-\\x{063a}\\x{0641}-\\x{06FF}a-zA-Z])*$")) {
            etFirstName.setError(getString(R.string.message_first_name_validation));
            return;
        }
        if (profileBean.getLastName().isEmpty()) {
            etLastName.setError(getString(R.string.required));
            return;
        }
        if (!RegexHelper.matchRegex(profileBean.getLastName(), "^([\\x{0600}-\\x{063a}\\x{0641}-\\x{06FF}a-zA-Z])*$")) {
            etLastName.setError(getString(R.string.message_last_name_validation));
            return;
        }
        // Job title and industry only need to be non-empty; the industry text itself is not sent,
        // only its id.
        if (profileBean.getJobTitle().isEmpty()) {
            etJobTitle.setError(getString(R.string.required));
            return;
        }
        if (profileBean.getIndustry().isEmpty()) {
            etIndustry.setError(getString(R.string.required));
            return;
        }
        // The keyboard is hidden only once every check has passed, so it stays open while the user
        // fixes an error.
        KeyboardUtil.hide(etJobTitle);
        // Perform save operation
        if (!ConnectionHandler.checkInternetConnection(EditBasicInfoActivity.this)) {
            Toast.makeText(EditBasicInfoActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is dismissed in onResponse or onErrorResponse, whichever answers the update.
        loaderProgressDialog = Dialogs.getProgressDialog(EditBasicInfoActivity.this, getString(R.string.updating_profile_please_wait), false);
        loaderProgressDialog.show();
        connectionHandler = ConnectionHandler.getInstance(EditBasicInfoActivity.this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_first_name), profileBean.getFirstName());
        connectionHandler.getParams().put(getString(R.string.apis_last_name), profileBean.getLastName());
        connectionHandler.getParams().put(getString(R.string.apis_job_title), profileBean.getJobTitle());
        // The industry id comes from profileBean, so it is the incoming profile's value unless an
        // item was picked in the popup, and is sent as a string.
        connectionHandler.getParams().put(getString(R.string.apis_job_industries_id), "" + profileBean.getJobIndustriesCode());
        // Set before sending so onErrorResponse can tell this update apart from other requests.
        currentRequest = REQ_UPDATE;
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getEditBasicInfoUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), GeneralResponse.class, this, this, null);
    }

    private void cancel() {
        onBackPressed();
    }


    /**
     * Cover button and profile photo area open the same chooser, differing only in the target
     * flag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_edit_cover_photo:
                showChangePhotoDialog(false);
                break;
            case R.id.layout_profile_photo:
                showChangePhotoDialog(true);
                break;
            case R.id.et_industry:
                showIndustriesPopup();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Returns silently while industries are not loaded; a pick fills the field, clears its
     * required error, stores the id that save sends, and dismisses and clears the popup reference.
     */
    private void showIndustriesPopup() {
        if (industriesList == null || ListsUtil.isNullOrEmpty(industriesList.getIndustries())) {
            return;
        }
        showPopup(etIndustry, industriesList.getIndustries(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Industry industry = industriesList.getIndustries().get(position);
                etIndustry.setError(null);
                etIndustry.setText(industry.getName());
                profileBean.setJobIndustriesCode(industry.getId());
                popup.dismiss();
                popup = null;
            }
        });
    }

    /**
     * Checks the connection first because every picker option leads to an upload. Remove is
     * offered only for the profile photo with a non-empty URL that does not end in the default
     * file name, so a URL ending "user_profile_default.png" gives the two-item list.
     */
    private void showChangePhotoDialog(boolean isLogo) {
        if (!ConnectionHandler.checkInternetConnection(EditBasicInfoActivity.this)) {
            Toast.makeText(EditBasicInfoActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        this.isProfilePhotoOperation = isLogo;
        String items[];
        if (isLogo && !StringsUtil.isNullOrEmpty(profilePhotoUrl) && !profilePhotoUrl.endsWith("user_profile_default.png")) {// profile photo operation .. set remove photo option
            items = new String[]{getString(R.string.select_from_gallery), getString(R.string.capture_from_camera), getString(R.string.remove_photo)};
        } else {
            items = new String[]{getString(R.string.select_from_gallery), getString(R.string.capture_from_camera)};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Item indexes follow the items array; index 2 exists only in the three-item
                    // list.
                    case 0:
                        // Starts as the profile request; for the cover it switches to
                        // REQ_UPLOAD_COVER_PHOTO with a 4:1 crop, and this code comes back in
                        // onImageReady.
                        int request = REQ_UPLOAD_PROFILE_PHOTO;
                        if (isProfilePhotoOperation) {
                            setPickerAspects(1, 1);
                            setPickerMaxDimen(MAX_PROFILE_IMAGE_DIMEN);
                        } else {// cover photo
                            setPickerAspects(4, 1);
                            setPickerMaxDimen(MAX_COVER_IMAGE_DIMEN);
                            request = REQ_UPLOAD_COVER_PHOTO;
                        }
                        pickFromGallery(request, true);
                        break;
                    case 1:
                        // Same setup as the gallery branch; the variable declared in case 0 is in
                        // scope here because all cases share one switch block.
                        request = REQ_UPLOAD_PROFILE_PHOTO;
                        if (isProfilePhotoOperation) {
                            setPickerAspects(1, 1);
                            setPickerMaxDimen(MAX_PROFILE_IMAGE_DIMEN);
                        } else {// cover photo
                            setPickerAspects(4, 1);
                            setPickerMaxDimen(MAX_COVER_IMAGE_DIMEN);
                            request = REQ_UPLOAD_COVER_PHOTO;
                        }
                        captureFromCamera(request, true);
                        break;
                    case 2:// Remove photo
                        removeUserPhoto();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Called by the picker with the request code given to pickFromGallery or captureFromCamera;
     * any code other than the profile code is treated as a cover. The local file is shown at once
     * as a preview, and the view reloads the old URL if the upload fails.
     */
    @Override
    public void onImageReady(int requestCode, File image) {
        this.image = image;
        if (requestCode == REQ_UPLOAD_PROFILE_PHOTO) {
            Picasso.with(this)
                    .load(image)
                    .placeholder(R.drawable.img_def_user)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(ivProfilePhoto);
            uploadPhoto(true);
        } else {
            Picasso.with(this)
                    .load(image)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(ivCoverPhoto);
            uploadPhoto(false);
        }
    }

    /**
     * Runs without a confirmation step; the answer arrives in onResponse as a RemovePhotoResponse,
     * or in onErrorResponse on failure.
     */
    private void removeUserPhoto() {
        if (!ConnectionHandler.checkInternetConnection(EditBasicInfoActivity.this)) {
            Toast.makeText(EditBasicInfoActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        loaderProgressDialog = Dialogs.getProgressDialog(EditBasicInfoActivity.this, getString(R.string.deleting_photo_please_wait), false);
        loaderProgressDialog.show();
        connectionHandler = ConnectionHandler.getInstance(EditBasicInfoActivity.this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        currentRequest = REQ_REMOVE_PROFILE_PHOTO;
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getRemoveProfilePhotoUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), RemovePhotoResponse.class, this, this, null);
    }

    /**
     * Expects image to have been set by onImageReady. It builds its own parameter and file maps
     * instead of using ConnectionHandler's params, tags the upload in currentRequest2, and the
     * result arrives in onSuccess or onFail.
     */
    private void uploadPhoto(boolean isProfilePhoto) {
        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(R.string.uploading_photo_please_wait), false);
        loaderProgressDialog.show();
        Map<String, String> params = new HashMap<>();// Create new HashMaps
        params.put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        Map<String, File> files = new HashMap<>();
        files.put(getString(R.string.apis_photo), image);
        // start request
        currentRequest2 = isProfilePhoto ? REQ_UPLOAD_PROFILE_PHOTO : REQ_UPLOAD_COVER_PHOTO;
        photoRequestHelper = new RequestHelper(this, isProfilePhoto ? UrlProvider.getUploadProfilePhotoUrl() : UrlProvider.getUploadCoverPhotoUrl(), isProfilePhoto ? UploadProfilePhotoResponse.class : UploadCoverPhotoResponse.class, this, params, files);
        photoRequestHelper.executeMultiPart();
    }


    /**
     * Dispatches on the runtime type of the response object rather than on currentRequest.
     */
    @Override
    public void onResponse(Object response) {
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }
        if (response instanceof IndustriesList) {
            IndustriesList list = (IndustriesList) response;
            // Only a non-empty list is cached and kept, so an empty answer leaves the cache unset
            // and the next open fetches again.
            if (list != null && !ListsUtil.isNullOrEmpty(list.getIndustries())) {
                SharedPreference.saveData(EditBasicInfoActivity.this, "industries_list", list);
                industriesList = list;
            }
        } else if (response instanceof GeneralResponse) {// update response
            // Only code 200 counts as success; the session user's first name, last name and title
            // are updated and saved, and the photo URLs are returned with the bean because uploads
            // may have changed them.
            if (((GeneralResponse) response).getCode() == 200) {
                Toast.makeText(EditBasicInfoActivity.this, R.string.profile_updated_successfully, Toast.LENGTH_LONG).show();
                UserInfoBean userInfoBean = getCurrentUserInfo();
                userInfoBean.getLoginResponse().getUser().setFirstName(profileBean.getFirstName());
                userInfoBean.getLoginResponse().getUser().setLastName(profileBean.getLastName());
                userInfoBean.getLoginResponse().getUser().setTitle(profileBean.getJobTitle());
                getElvedexApplicationClass().setCurrentUserInfo(userInfoBean);
                getElvedexApplicationClass().saveUserInfo();
                // HomeActivity.currentInstance and its fragments are checked for null because the
                // home screen may not exist or may not have built them.
                if ((HomeActivity.currentInstance != null) && (HomeActivity.currentInstance.sideMenuFragment != null)) {
                    HomeActivity.currentInstance.sideMenuFragment.updateUI();
                }
                if ((HomeActivity.currentInstance != null) && (HomeActivity.currentInstance.timeLineFragment != null)) {
                    HomeActivity.currentInstance.timeLineFragment.onRefresh();
                }
                Intent intent = new Intent();
                intent.putExtra("profile_bean", profileBean);
                intent.putExtra("profile_photo", profilePhotoUrl);
                intent.putExtra("cover_photo", coverPhotoUrl);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(EditBasicInfoActivity.this, R.string.error_updating_your_profile_try_again, Toast.LENGTH_LONG).show();
            }

        } else if (response instanceof RemovePhotoResponse) {
            if (((RemovePhotoResponse) response).getCode() == 200) {
                // The default file name is stored as the URL, which is the suffix
                // showChangePhotoDialog checks, so Remove is no longer offered; the view shows the
                // default drawable directly instead of loading it.
                profilePhotoUrl = "user_profile_default.png";
                ivProfilePhoto.setImageResource(R.drawable.img_def_user);
                Toast.makeText(EditBasicInfoActivity.this, R.string.profile_photo_deleted_successfully, Toast.LENGTH_LONG).show();
                UserInfoBean userInfoBean = getCurrentUserInfo();
                userInfoBean.getLoginResponse().getUser().setLogo("user_profile_default.png");
                getElvedexApplicationClass().setCurrentUserInfo(userInfoBean);
                getElvedexApplicationClass().saveUserInfo();
                if ((HomeActivity.currentInstance != null) && (HomeActivity.currentInstance.sideMenuFragment != null)) {
                    HomeActivity.currentInstance.sideMenuFragment.updateUI();
                }
                if ((HomeActivity.currentInstance != null) && (HomeActivity.currentInstance.timeLineFragment != null)) {
                    HomeActivity.currentInstance.timeLineFragment.onRefresh();
                }
            } else {
                Toast.makeText(EditBasicInfoActivity.this, R.string.error_deleting_profile_photo, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Error path for ConnectionHandler requests: an industries failure is silent and other
     * failures show a connection error toast.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }
        if (currentRequest == REQ_UPLOAD_PROFILE_PHOTO) {
            PicassoUtil.loadImage(this,
                    ivProfilePhoto,
                    profilePhotoUrl,
                    R.integer.dimen_edit_basic_user_image,
                    R.drawable.img_def_user,
                    "edit_basic");
            Toast.makeText(EditBasicInfoActivity.this, R.string.error_uploading_profile_photo, Toast.LENGTH_SHORT).show();
        } else if (currentRequest == REQ_INDUSTRIES) {
            // do nothing
        } else {// update or remove photo request
            Toast.makeText(EditBasicInfoActivity.this, R.string.connection_error, Toast.LENGTH_LONG).show();
        }
        error.printStackTrace();
    }

    /**
     * Success path of multipart uploads; only code 200 is accepted, and any other code reloads the
     * view from the URL field, which still holds the old photo because it is replaced only on
     * success.
     */
    @Override
    public void onSuccess(Object serverResponse, String tag) {
        // Success, response Received
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }
        if (serverResponse instanceof UploadProfilePhotoResponse) {
            UploadProfilePhotoResponse response = (UploadProfilePhotoResponse) serverResponse;
            if (response.getCode() == 200) {
                Toast.makeText(EditBasicInfoActivity.this, R.string.profile_photo_updated_successfully, Toast.LENGTH_LONG).show();
                // The new URL is also set as the user's logo and saved, so screens reading the
                // stored user show it.
                profilePhotoUrl = response.getPhoto();
                UserInfoBean userInfoBean = getCurrentUserInfo();
                userInfoBean.getLoginResponse().getUser().setLogo(response.getPhoto());
                getElvedexApplicationClass().setCurrentUserInfo(userInfoBean);
                getElvedexApplicationClass().saveUserInfo();
                if ((HomeActivity.currentInstance != null) && (HomeActivity.currentInstance.sideMenuFragment != null)) {
                    HomeActivity.currentInstance.sideMenuFragment.updateUI();
                }
                if ((HomeActivity.currentInstance != null) && (HomeActivity.currentInstance.timeLineFragment != null)) {
                    HomeActivity.currentInstance.timeLineFragment.onRefresh();
                }
            } else {// restore old image
                PicassoUtil.loadImage(this,
                        ivProfilePhoto,
                        profilePhotoUrl,
                        R.integer.dimen_edit_basic_user_image,
                        R.drawable.img_def_user,
                        "edit_basic");
                Toast.makeText(EditBasicInfoActivity.this, R.string.error_uploading_profile_photo, Toast.LENGTH_SHORT).show();
            }
            // Cleared after either outcome so a recreated activity does not show a finished
            // upload's file again.
            image = null;
        } else if (serverResponse instanceof UploadCoverPhotoResponse) {
            UploadCoverPhotoResponse response = (UploadCoverPhotoResponse) serverResponse;
            if (response.getCode() == 200) {
                Toast.makeText(EditBasicInfoActivity.this, R.string.cover_photo_updated_successfully, Toast.LENGTH_LONG).show();
                // A cover success only updates the local URL, which reaches the caller on back or
                // save; the stored user info is not changed.
                coverPhotoUrl = response.getCoverPhoto();
            } else {// restore old image
                PicassoUtil.loadImage(this,
                        ivCoverPhoto,
                        coverPhotoUrl,
                        R.integer.dimen_edit_basic_user_cover_width,
                        0,
                        "edit_basic",
                        false);
                Toast.makeText(EditBasicInfoActivity.this, R.string.error_uploading_cover_photo, Toast.LENGTH_SHORT).show();
            }
            image = null;
        }
    }

    /**
     * Transport failure of a multipart upload; currentRequest2 selects which view to restore from
     * its unchanged URL and which message to show.
     */
    @Override
    public void onFail(String errorCode, String message) {
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }
        if (currentRequest2 == REQ_UPLOAD_PROFILE_PHOTO) {
            PicassoUtil.loadImage(this,
                    ivProfilePhoto,
                    profilePhotoUrl,
                    R.integer.dimen_edit_basic_user_image,
                    R.drawable.img_def_user,
                    "edit_basic");
            Toast.makeText(EditBasicInfoActivity.this, R.string.error_uploading_profile_photo, Toast.LENGTH_SHORT).show();
        } else if (currentRequest2 == REQ_UPLOAD_COVER_PHOTO) {
            PicassoUtil.loadImage(this,
                    ivCoverPhoto,
                    coverPhotoUrl,
                    R.integer.dimen_edit_basic_user_cover_width,
                    0,
                    "edit_basic",
                    false);
            Toast.makeText(EditBasicInfoActivity.this, R.string.error_uploading_cover_photo, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(EditBasicInfoActivity.this, R.string.connection_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Written under the same keys restoreSavedInstance reads; the bean and the pending file are
     * stored as Serializable.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("profileBean", profileBean);
        outState.putString("profilePhotoUrl", profilePhotoUrl);
        outState.putString("coverPhotoUrl", coverPhotoUrl);
        outState.putBoolean("isProfilePhotoOperation", isProfilePhotoOperation);
        outState.putSerializable("image", image);
    }

    /**
     * Always returns RESULT_OK with only the photo URLs, because photos are uploaded as soon as
     * they are picked while text edits take effect only through save.
     */
    @Override
    public void onBackPressed() {
        // return the possibly changed photos to the caller
        Intent resultData = new Intent();
        resultData.putExtra("profile_photo", profilePhotoUrl);
        resultData.putExtra("cover_photo", coverPhotoUrl);
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    @Override
    protected void onDestroy() {
        // cancel any pending photo upload
        if (photoRequestHelper != null) {
            photoRequestHelper.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Edit Profile Basic Info Screen");
    }
}
