/*
 * Lets the user write a new post, or share an existing status with an optional message when the
 * intent carries a "status" extra. Each text change runs validateConditions, which enables the add
 * button, and a trailing space or newline starts a URL scan that loads a link preview when no
 * image is attached; picking an image clears any preview. onAdd fills the connection handler's
 * params for either an add-post or a share request, and onResponse can share the returned link to
 * Facebook, hands the new status back to the caller and finishes. The image file, the preview, the
 * discarded URLs and the Facebook toggle are kept in the saved-instance bundle across recreation.
 */
package com.elvedex.jobzellapp.ui.screens.add_post_screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareLinkContent;
import com.google.gson.Gson;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.TimeLineItem;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.AddPostResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.User;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.url_preview_response.UrlPreview;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.PicPickerActivity;
import com.elvedex.jobzellapp.ui.common_components.UrlPreviewComponent;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.SocialMediaHandler.FacebookHandler;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BitmapUtils;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class AddPostActivity extends PicPickerActivity implements TextWatcher {
    /**
     * This value is passed to the picker before each gallery pick as the largest dimension for the
     * picked image.
     */
    private static final int MAX_IMAGE_DIMEN =700;

    private TextView tvName,tvScreenTitle;
    private Button btnAdd,btnCancel;
    private ImageView ivProfileImage,ivImage;
    private EditText etPost;
    private View layoutImage;
    private View layoutUrlPreview;
    private UrlPreviewComponent comUrlPreview;
    private ImageButton ibRemoveImage,ibAddImage,ibRemoveUrlPreview,ibShareFacebook;
    /**
     * Null means no image is attached. When it is set, it takes priority over a link preview in
     * both updateUI and onTextChanged.
     */
    private File postImage;
    /**
     * Holds the URLs whose preview the user removed. The list is kept across recreation and handed
     * to RegexHelper.getFirstUrl with the post text on every scan.
     */
    private ArrayList<String> discardedUrls=new ArrayList<>();
    /**
     * Holds only the restored value. The live toggle state is ibShareFacebook's selected flag,
     * which onResponse and onSaveInstanceState read.
     */
    private boolean savedShareToFacebook;
    /**
     * A new manager is made on each login attempt and fed by onActivityResult. It stays null until
     * the user first tries to turn on Facebook sharing.
     */
    private CallbackManager callbackManager;
    private TimeLineItem sharedStatus;
    /**
     * Holds the preview restored from the bundle, and only updateUI reads it. The live preview is
     * held by comUrlPreview.
     */
    private UrlPreview savedUrlPreview;


    @Override
    protected void onCreate(Bundle savedInstanceState)   {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_add_post);

        this.tvScreenTitle=(TextView) findViewById(R.id.tv_screen_title);
        this.btnAdd=(Button) findViewById(R.id.btn_add);
        this.btnCancel=(Button) findViewById(R.id.btn_cancel);
        this.ivProfileImage=(ImageView) findViewById(R.id.iv_profile_image);
        this.tvName=(TextView) findViewById(R.id.tv_name);
        this.etPost=(EditText) findViewById(R.id.et_post);
        this.layoutImage=findViewById(R.id.layout_image);
        this.ivImage=(ImageView) findViewById(R.id.iv_image);
        this.ibRemoveImage=(ImageButton) findViewById(R.id.ib_remove_image);
        this.layoutUrlPreview=findViewById(R.id.layout_url_preview);
        this.comUrlPreview=(UrlPreviewComponent) findViewById(R.id.com_url_preview);
        this.ibRemoveUrlPreview=(ImageButton) findViewById(R.id.ib_remove_url_preview);
        this.ibAddImage=(ImageButton) findViewById(R.id.ib_add_image);
        this.ibShareFacebook=(ImageButton) findViewById(R.id.ib_share_facebook);

        comUrlPreview.setClickable(false);//user can't navigate

        this.etPost.addTextChangedListener(this);
        this.btnAdd.setOnClickListener(this);
        this.btnCancel.setOnClickListener(this);
        this.ibRemoveImage.setOnClickListener(this);
        this.ibRemoveUrlPreview.setOnClickListener(this);
        this.ibAddImage.setOnClickListener(this);
        this.ibShareFacebook.setOnClickListener(this);

        // State is restored before the share-mode setup and updateUI, so updateUI can redraw the
        // restored image or preview.
        if (savedInstanceState!=null){
            postImage= (File) savedInstanceState.getSerializable("postImage");
            savedUrlPreview= (UrlPreview) savedInstanceState.getSerializable("urlPreview");
            discardedUrls=savedInstanceState.getStringArrayList("discardedUrls");
            savedShareToFacebook=savedInstanceState.getBoolean("shareToFacebook");
        }

        // In share mode the preview shows the status URL, removing the preview and adding an image
        // are hidden, and the add button starts enabled because validateConditions treats a shared
        // status as valid.
        sharedStatus = (TimeLineItem) getIntent().getSerializableExtra("status");
        if (sharedStatus!=null){
            tvScreenTitle.setText(R.string.share_post);
            btnAdd.setText(R.string.share);
            comUrlPreview.loadPreview(UrlProvider.getStatusUrl(sharedStatus.getStatus_id()));
            layoutUrlPreview.setVisibility(View.VISIBLE);
            ibRemoveUrlPreview.setVisibility(View.GONE);
            ibAddImage.setVisibility(View.GONE);
            btnAdd.setEnabled(true);


        }
        updateUI();
    }

    private void updateUI(){
        User user= getCurrentUserInfo().getLoginResponse().getUser();
        tvName.setText(user.getFirstName()+" "+user.getLastName());
        PicassoUtil.loadImage(this, ivProfileImage,user.getLogo(),R.integer.dimen_user_image_small,R.drawable.img_def_user,"add_post");

        ibShareFacebook.setSelected(savedShareToFacebook);

        // An image takes priority over a saved preview, and loadImage also clears the preview
        // component.
        if (postImage!=null){
            loadImage();
        }else if (savedUrlPreview!=null){
            comUrlPreview.updateUI(savedUrlPreview);
            layoutUrlPreview.setVisibility(View.VISIBLE);
        }
    }


    private boolean validateConditions(){
        // The form is valid when sharing, when an image is attached, or when the trimmed text is
        // non-empty; a link preview alone does not count. This method also sets the add button's
        // enabled state as a side effect.
        boolean valid=sharedStatus!=null ||postImage!=null || !etPost.getText().toString().trim().isEmpty() ;
        btnAdd.setEnabled(valid);
        return valid;
    }

    private boolean hasContent(){
        // Only onBackPressed uses this, to decide whether to ask before discarding. Unlike
        // validateConditions, it also counts a loaded link preview as content.
        return sharedStatus!=null || validateConditions() || comUrlPreview.hasUrl() || postImage!=null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_add:
                onAdd();
                break;

            case R.id.btn_cancel:
                onCancel();
                break;

            case R.id.ib_add_image:
                onAddImage();
                break;

            case R.id.ib_remove_image:
                onRemoveImage();
                break;

            case R.id.ib_remove_url_preview:
                onRemoveUrlPreview();
                break;

            case R.id.ib_share_facebook:
                onShareToFacebook();
                break;

            default:
                // Any other id falls through to PicPickerActivity's click handling.
                super.onClick(view);
        }
    }

    private void onCancel(){
        onBackPressed();
    }

    private void onAdd(){
        if (!ConnectionHandler.checkInternetConnection(this)){
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        KeyboardUtil.hide(etPost);

        // A picked file that can no longer be decoded is dropped before anything is sent, so the
        // shared params map is left empty and the user can pick the image again.
        String image=null;
        // Share mode never encodes or sends an image, even if a file is set.
        if (sharedStatus==null && postImage!=null){
            image=BitmapUtils.encodeBase64(postImage);
            if (image==null){
                onRemoveImage();
                Toast.makeText(this, R.string.unexpected_error_try_again, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The dialog is stored in the inherited field so that both callbacks can dismiss it.
        loaderProgressDialog= Dialogs.getProgressDialog(this,getString(sharedStatus==null?R.string.posting_your_status_please_wait:R.string.sharing_the_status_please_wait),false);
        loaderProgressDialog.show();


        ConnectionHandler connectionHandler=ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

        // Add mode sends the trimmed text, the base64 image if there is one, and the preview as
        // Gson JSON. Share mode sends the status id, with the trimmed text as the message.
        if (sharedStatus==null){
            connectionHandler.getParams().put(getString(R.string.apis_status), etPost.getText().toString().trim());

            if (image!=null){
                connectionHandler.getParams().put(getString(R.string.apis_image), image);
            }

            if (comUrlPreview.getUrlPreview()!=null){
                String jsonUrlPreview=new Gson().toJson(comUrlPreview.getUrlPreview());
                connectionHandler.getParams().put(getString(R.string.apis_url_preview_json), jsonUrlPreview);
            }
        }else {
            connectionHandler.getParams().put(getString(R.string.apis_status_id), sharedStatus.getStatus_id()+"");
            connectionHandler.getParams().put(getString(R.string.apis_message), etPost.getText().toString().trim());
        }

        // The URL follows the same mode check, and this activity receives both Volley callbacks.
        connectionHandler.connectWithServer(Request.Method.POST, sharedStatus==null?UrlProvider.getAddPostUrl():UrlProvider.getShareUrl(),connectionHandler.getHeaders(), connectionHandler.getParams(), AddPostResponse.class, this, this, null);
    }



    @Override
    public void onResponse(Object response) {
        if (loaderProgressDialog!=null){
            loaderProgressDialog.dismiss();
        }

        AddPostResponse addPostResponse= (AddPostResponse) response;
        // Both 200 and 201 count as success.
        if (addPostResponse.getCode()==200|| addPostResponse.getCode()==201){

            // This reads the live toggle, which only becomes selected after a login that granted
            // publish_actions.
            if (ibShareFacebook.isSelected()){
                try{
                    String shareUrl=addPostResponse.getLink();
                    ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shareUrl))
                            .build();
                    // Any exception from parsing the returned link or from the share call is
                    // caught and printed, so a failed Facebook share never stops the success path
                    // below.
                    ShareApi.share(shareLinkContent, null);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            Toast.makeText(this, sharedStatus==null?R.string.posted_successfully:R.string.shared_successfully, Toast.LENGTH_SHORT).show();

            Intent intent=new Intent();
            // The caller gets RESULT_OK, with the created status under "status" when the server
            // returned one and an empty intent otherwise.
            if (addPostResponse.getData()!=null){
                intent.putExtra("status",addPostResponse.getData());
            }
            setResult(RESULT_OK,intent);
            finish();
        }else {
            // On failure the screen stays open with its content, so the user can retry.
            Toast.makeText(this,sharedStatus==null?R.string.error_posting_this_status:R.string.error_sharing_this_status, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (loaderProgressDialog!=null){
            loaderProgressDialog.dismiss();
        }
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
        error.printStackTrace();
    }

    private void onShareToFacebook(){
        // Tapping a selected toggle only deselects it and does not log out. Tapping an unselected
        // toggle initializes the SDK and starts a login, and the toggle is selected only in the
        // success callback.
        if (ibShareFacebook.isSelected()){
            ibShareFacebook.setSelected(false);
        }else {
            FacebookSdk.sdkInitialize(this);
            requestFacebookLogin();
        }

    }

    private void requestFacebookLogin(){
        if (!ConnectionHandler.checkInternetConnection(this)){
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // The callback is registered before requestLogin, so the login result that
        // onActivityResult forwards reaches it.
        callbackManager=CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful login is not enough on its own: without publish_actions the toggle
                // stays unselected and a message says why.
                if (FacebookHandler.isGranted("publish_actions")){
                    ibShareFacebook.setSelected(true);
                }else {
                    Toast.makeText(AddPostActivity.this, R.string.you_should_grant_publish_permissions_to_share_on_facebook, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel() {
                ibShareFacebook.setSelected(false);
                FacebookHandler.logout();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(AddPostActivity.this, R.string.connection_error, Toast.LENGTH_LONG).show();
                FacebookHandler.logout();
                ibShareFacebook.setSelected(false);
            }
        });
        FacebookHandler.requestLogin(this, FacebookHandler.PUBLISH_PERMISSIONS);
    }

    private void onAddImage(){
        KeyboardUtil.hide(etPost);
        setPickerMaxDimen(MAX_IMAGE_DIMEN);
        pickFromGallery(0,false);
    }

    /**
     * PicPickerActivity calls this once the picked image file is ready.
     */
    @Override
    public void onImageReady(int requestCode, File image) {
        //the image is obtained
        this.postImage=image;
        loadImage();
    }

    private void onRemoveImage(){
        this.postImage=null;
        layoutImage.setVisibility(View.GONE);
        // The button is re-checked because removing the image may leave nothing valid to post.
        validateConditions();
    }

    private void onRemoveUrlPreview(){
        // nullThePreview returns the removed URL, which is added to discardedUrls and passed along
        // on every later scan.
        String url=comUrlPreview.nullThePreview();
        layoutUrlPreview.setVisibility(View.GONE);
        discardedUrls.add(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook login results are forwarded first, and the superclass still receives every
        // result afterwards.
        if (callbackManager!=null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadImage(){
        // NO_CACHE and NO_STORE make Picasso skip its memory cache, so a new pick at the same file
        // path is not shown from a stale cached copy.
        Picasso.with(this).load(postImage).memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE).into(ivImage);
        // An image and a link preview are exclusive: showing an image always hides and clears the
        // preview.
        layoutUrlPreview.setVisibility(View.GONE);
        comUrlPreview.nullThePreview();
        layoutImage.setVisibility(View.VISIBLE);
        validateConditions();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        validateConditions();
        String txt=etPost.getText().toString();
        // A URL scan runs only after a word ends with a space or newline, and only when no image
        // is attached and no preview is loaded. For example, typing a link and then a space loads
        // its preview once, and later words do not replace it.
        if (postImage==null && !comUrlPreview.hasUrl() && (txt.endsWith(" ") || txt.endsWith("\n"))){
            matchUrls();
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void matchUrls(){
        String url=RegexHelper.getFirstUrl(etPost.getText().toString().trim(),discardedUrls);
        if (url!=null){
            etPost.getText().toString().indexOf(url);
            comUrlPreview.loadPreview(url);
            layoutUrlPreview.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("postImage",postImage);
        // The live preview from comUrlPreview is saved rather than savedUrlPreview, so a preview
        // loaded after a restore also survives.
        outState.putSerializable("urlPreview",comUrlPreview.getUrlPreview());
        outState.putStringArrayList("discardedUrls",discardedUrls);
        outState.putBoolean("shareToFacebook",ibShareFacebook.isSelected());
    }


    @Override
    public void onBackPressed() {
        // When there is content, the screen finishes only after the user confirms, and that path
        // sets no result. When there is none, the screen sets RESULT_CANCELED explicitly before
        // finishing.
        if (hasContent()){
            Dialogs.showConfirmDialog(this, getString(R.string.close_and_discard_this_post), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            },null);
        }else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }



    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Add Post Screen");
    }

}
