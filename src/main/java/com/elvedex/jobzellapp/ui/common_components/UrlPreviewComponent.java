/*
 * Shows a link preview card (title, description and image) for a URL, fetched from the server by a
 * POST through ConnectionHandler. loadPreview stores the URL, switches to the progress view and
 * sends the request, and onResponse either fills the card through updateUI and shows it, or shows
 * the error view. Each load takes a new value of requestId, and the callbacks drop any response
 * whose id is no longer current. Tapping the card opens the link, either in a matching in-app
 * screen or in the browser, and tapping the error view loads the same URL again.
 */
package com.elvedex.jobzellapp.ui.common_components;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.url_preview_response.UrlPreview;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.url_preview_response.UrlPreviewResponse;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class UrlPreviewComponent extends RelativeLayout implements View.OnClickListener,
        Response.Listener, Response.ErrorListener {

    public UrlPreviewComponent(Context context) {

        super(context);
        init(context);
    }

    public UrlPreviewComponent(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    public UrlPreviewComponent(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context);
    }

    private View rootView;
    private Context context;
    private View layoutContent;
    private TextView tvTitle;
    private TextView tvDesc;
    private ImageView ivImage;
    private ProgressBar progressBar;
    private TextView tvError;

    private UrlPreview preview;
    private String url;
    private int requestId;
    private OnPreviewLoadedListener onPreviewLoadedListener;

    private void init(Context context) {

        this.context = context;
        // Inflating with this view as the parent attaches the layout directly, so the findViewById
        // calls below search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.com_url_preview, this);
        layoutContent = findViewById(R.id.layout_content);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        tvError = (TextView) findViewById(R.id.tv_error);

        // Both views send taps to onClick, which tells them apart by view id.
        layoutContent.setOnClickListener(this);
        tvError.setOnClickListener(this);
    }

    /**
     * The title falls back to the canonical URL and the description to the plain URL when they are
     * null or empty, so the card never shows blank text for a preview that has a URL. Setting
     * preview here also makes the card open this preview's link when tapped.
     */
    public void updateUI(UrlPreview urlPreview) {

        preview = urlPreview;

        tvTitle.setText(!StringsUtil.isNullOrEmpty(preview.getTitle()) ? preview.getTitle() : (preview.getCannonicalUrl()));
        tvDesc.setText(!StringsUtil.isNullOrEmpty(preview.getDescription()) ? preview.getDescription() : preview.getUrl());

        PicassoUtil.loadImage(context, ivImage, preview.getImages(), R.integer.dimen_url_preview,
                R.drawable.img_default, "url_preview");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.layout_content:

                // preview is null while a load is running or after it failed, so taps on the card
                // do nothing until a preview has loaded.
                if (preview != null) openUrl();
                break;

            case R.id.tv_error:

                // Retries with the last URL given to loadPreview.
                loadPreview(url);
                break;
        }
    }

    private void openUrl() {

        String url = preview.getUrl();

        // Links to the app's own site open the matching in-app screen
        if (url.toLowerCase().contains(UrlProvider.ELVEDEX_DOMAIN)) {

            String path = url.substring(url.toLowerCase().indexOf(UrlProvider.ELVEDEX_DOMAIN) + UrlProvider.ELVEDEX_DOMAIN.length());
            Log.e("PATH", "PATH: " + path);

            if (path.startsWith("/jobs/view/") || path.startsWith("/job/open-external/")) {

                Intent intent = new Intent(getContext(), JobDetailsActivity.class);
                intent.putExtra("path", path);
                getContext().startActivity(intent);
            }
            else if (path.startsWith("/courses/view/") || path.startsWith("/search/course-open/")) {

                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra("path", path);
                context.startActivity(intent);
            }
            else if (path.startsWith("/events/view/")) {

                Intent intent = new Intent(context, EventDetailsActivity.class);
                intent.putExtra("path", path);
                context.startActivity(intent);
            }
            else {

                // A link to the app's site that matches no in-app screen still opens in the
                // browser.
                String formattedUrl = StringsUtil.formatUrl(preview.getUrl());
                BrowserUtil.openBrowser(context, formattedUrl);
            }
        }
        else {

            String formattedUrl = StringsUtil.formatUrl(preview.getUrl());
            BrowserUtil.openBrowser(context, formattedUrl);
        }
    }

    /**
     * The id is taken before the connectivity check, so even an offline call makes any earlier
     * request's reply stale. preview is cleared so that the card cannot be opened during loading.
     */
    public void loadPreview(String url) {

        this.url = url;
        preview = null;
        final int id = ++requestId;

        if (!ConnectionHandler.checkInternetConnection(context)) {

            showError();
            return;
        }

        showProgress();

        ElvedexApplicationClass elvedexApplicationClass = (ElvedexApplicationClass) context.getApplicationContext();
        UserInfoBean userInfoBean = elvedexApplicationClass.getCurrentUserInfo();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        // The access token and the target URL are written into the handler's params map, which is
        // then passed as the POST body together with the handler's headers.
        connectionHandler.getParams().put(context.getString(
                R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(
                R.string.apis_url), url);
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getLinkPreViewUrl(),

                connectionHandler.getHeaders(), connectionHandler.getParams(),
                UrlPreviewResponse.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        // Only the newest request may update the view. A reply from an earlier
                        // loadPreview, or one that arrives after nullThePreview, is ignored.
                        if (id == requestId) UrlPreviewComponent.this.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        if (id == requestId) UrlPreviewComponent.this.onErrorResponse(volleyError);
                    }
                }, null);
    }

    @Override
    public void onResponse(Object response) {

        UrlPreviewResponse urlPreviewResponse = (UrlPreviewResponse) response;

        // Only a code of 200 together with a non-null preview counts as success. Any other reply
        // shows the error view, and the listener is not called.
        if (urlPreviewResponse.getCode() == 200 && urlPreviewResponse.getUrlPreview() != null) {

            updateUI(urlPreviewResponse.getUrlPreview());
            showMain();

            if (onPreviewLoadedListener != null) onPreviewLoadedListener.onPreviewLoaded();
        }

        else showError();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        showError();
        volleyError.printStackTrace();
    }

    public UrlPreview getUrlPreview() {

        return preview;
    }

    public boolean hasUrl() {

        // True while a URL is pending or loading, even before any preview has arrived.
        return (preview != null) || (url != null);
    }

    /**
     * Clears the component and returns the URL it held, preferring the requested URL over the
     * preview's own. Incrementing requestId makes any reply still in flight ignored, so it cannot
     * fill the card again.
     */
    public String nullThePreview() {

        String urlStr = url != null ? url : preview != null? preview.getUrl(): null;

        preview = null;
        url = null;
        requestId++;

        return urlStr;
    }

    /**
     * The three show methods keep exactly one of content, progress and error visible at a time.
     */
    private void showMain() {

       layoutContent.setVisibility(VISIBLE);
       progressBar.setVisibility(GONE);
       tvError.setVisibility(GONE);
    }

    private void showProgress() {

        layoutContent.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        tvError.setVisibility(GONE);
    }

    private void showError() {

        layoutContent.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        tvError.setVisibility(VISIBLE);
    }

    public void setOnPreviewLoadedListener(OnPreviewLoadedListener onPreviewLoadedListener) {

        this.onPreviewLoadedListener = onPreviewLoadedListener;
    }

    @Override
    public void setClickable(boolean clickable) {

        super.setClickable(clickable);
        // Disabling the content layout stops taps from opening the link, while the error view
        // stays tappable for retries.
        layoutContent.setEnabled(clickable);
    }

    public interface OnPreviewLoadedListener {

        void onPreviewLoaded();
    }
}
