/*
 * Binds recommended jobs into rows of item_elvedex_data. An entry whose id is "-1" becomes the
 * footer row, and every other entry shows its title, company name, a logo and an apply/applied
 * button. The button follows the job's applied flag. Applied jobs ask for confirmation and then
 * call unApply, which posts to the job-apply URL and clears the flag on success. Jobs not yet
 * applied to either open the job's URL in a browser or start JobApplyActivity. Row taps go through
 * the ViewHolder to whatever OnItemClickListener was set.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recommended_jobs_response.RecommendedJob;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.RecommendedJobsFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobApplyActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class RecommendedJobsAdapter extends RecyclerView.Adapter<RecommendedJobsAdapter.ViewHolder> {
    /**
     * Backing list, held by reference; each bind reads from it, and unApply changes the applied
     * flag of its entries in place.
     */
    private List<RecommendedJob> data;
    private Context context;
    /**
     * Current user, fetched once from the application object; unApply reads its login access token
     * for each request.
     */
    private UserInfoBean userInfoBean;
    /**
     * Dialog of the latest unApply call, kept in a field so the asynchronous response callbacks
     * can dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Integer resource read once here and passed to PicassoUtil.getSmallResizedBitmap for every
     * loaded logo.
     */
    private int imageSize;


    public RecommendedJobsAdapter(Context context, List<RecommendedJob> data) {
        this.context = context;
        this.data = data;
        // The application context must be an ElvedexApplicationClass, or this cast throws.
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();

        imageSize = context.getResources().getInteger(R.integer.dimen_lists_small_logo);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RecommendedJob job = data.get(position);
        // An id of "-1" marks the footer row: only viewFooter is shown, and no text, image or
        // click handler is set for it.
        if (job.getId().equals("-1")) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        } else {
            // Both visibilities are set in each branch because holders are recycled, so a holder
            // that showed the footer before must be switched back.
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);

            holder.textTitle.setText(job.getTitle());
            holder.textSubTitle.setText(job.getCompanyName());
            // Text, background and text colour all follow isIsApplied, so once unApply clears the
            // flag, a rebind turns the button back into the blue outlined apply style.
            holder.buttonAction.setText(job.isIsApplied() ? R.string.applied : R.string.apply);
            holder.buttonAction.setBackgroundResource(job.isIsApplied() ? R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_stroked_blue_button);
            holder.buttonAction.setTextColor(
                    context.getResources().getColor(job.isIsApplied() ? android.R.color.black : R.color.elvedex_blue));

            String logo = job.getEmployerLogo();
            // A null or empty logo is swapped for a fixed literal so Glide always gets a string
            // model; anything that fails to load shows img_def_job through error().
            if (StringsUtil.isNullOrEmpty(logo))
                logo = "blah";

            Glide.with(context)
                    .load(logo)
                    .asBitmap()
                    .placeholder(R.drawable.img_def_job)
                    .error(R.drawable.img_def_job)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide show the error drawable itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning true tells Glide the listener has handled the image, so
                            // the row shows this resized bitmap instead of the full-size one.
                            Bitmap bmRes = PicassoUtil.getSmallResizedBitmap(bitmap, imageSize);
                            holder.imageImage.setImageBitmap(bmRes);
                            return true;
                        }
                    })
                    .into(holder.imageImage);

            // The listener captures this bind's job and position, and a new one replaces it on
            // each rebind.
            holder.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An applied job is withdrawn only after the user confirms; the negative
                    // choice has no handler.
                    if (job.isIsApplied()) {
                        Dialogs.showConfirmDialog(context, context.getString(R.string.unapply_this_job),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        unApply(position);
                                    }
                                },
                                null);
                    } else {    //not applied yet
                        // Jobs without a job-portal id are applied to on the site at job.getUrl();
                        // the others use the in-app apply screen.
                        if (StringsUtil.isNullOrEmpty(job.getJobPortalId())) {
                            BrowserUtil.openBrowser(context, job.getUrl());
                        } else {
                            Intent intent = new Intent(context, JobApplyActivity.class);
                            intent.putExtra("job_id", job.getId());
                            // The tapped position is recorded before the apply screen starts, so
                            // it is already set when that screen finishes.
                            if (RecommendedJobsFragment.currentInstance != null)
                                RecommendedJobsFragment.currentInstance.mSelectedItemPosition = position;

                            // startActivityForResult needs an Activity; with any other context the
                            // screen still opens, but no result for request code 32 comes back.
                            if (context instanceof Activity)
                                ((Activity) context).startActivityForResult(intent, 32);
                            else
                                context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Withdraws the application for the job at position: it shows a progress dialog and posts the
     * access token and job id to UrlProvider.getJobApplyUrl(false). On a 200 code it clears the
     * job's applied flag and redraws the list.
     */
    private void unApply(final int position) {
        final RecommendedJob job = data.get(position);

        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unaplling_job_please_Wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), job.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getJobApplyUrl(false),
                connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            if (progressDialog != null)
                                progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;
                            // Only code 200 counts as success; any other code shows the server's
                            // error text, or unapply_failed when that text is null or empty.
                            if (actionResponse.getCode() == 200) {
                                job.setIsApplied(false);
                                // The whole list is redrawn, so the button at this position
                                // rebinds in the apply style.
                                notifyDataSetChanged();
                                Toast.makeText(context, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();

                                String message = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() :
                                        context.getString(R.string.unapply_failed);
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A failed cast or other exception while handling the response ends
                            // here with the generic failure message.
                            Toast.makeText(context, R.string.unapply_failed, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley network or server errors close the dialog and show a connection
                        // error; the job keeps its applied flag.
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                },
                null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows, footer included, use one layout; onBindViewHolder toggles which part of it is
        // visible.
        View v = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Caches the row's views, sets the default job image and routes taps on the main area to
     * onClick; the action button gets its listener in onBindViewHolder instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View viewMain;
        public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle, textSubTitle;
        public Button buttonAction;

        public ViewHolder(View view) {
            super(view);

            viewMain = view.findViewById(R.id.view_main);
            viewFooter = view.findViewById(R.id.view_footer);

            imageImage = (ImageView) view.findViewById(R.id.iv_image);
            textTitle = (TextView) view.findViewById(R.id.tv_title);
            textSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) view.findViewById(R.id.btn_action);

            imageImage.setImageResource(R.drawable.img_def_job);
            viewMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's position, read at tap time, to the item click listener when one
            // is set.
            if (v.getId() == viewMain.getId()) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Set from outside through setOnItemClickListener; while it is null, row taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }
}
