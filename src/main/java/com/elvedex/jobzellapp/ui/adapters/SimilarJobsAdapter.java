/*
 * Renders a list of similar jobs as rows with a logo, title, company name and an apply button
 * whose label and style follow each job's applied flag. getView reuses rows through a ViewHolder
 * kept in the row's tag. It loads logos with Glide and resizes them to imageSize. The button does
 * one of three things: it asks to withdraw, opens the job's URL, or starts JobApplyActivity, and
 * then it notifies the optional apply listener. A withdrawal runs unApply, which posts through the
 * shared ConnectionHandler and, on a 200 code, clears the job's flag and redraws the list.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.similar_jobs_response.SimilarJob;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.RecommendedJobsFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobApplyActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class SimilarJobsAdapter extends ArrayAdapter<SimilarJob> {

    /**
     * Row layout inflated for each new row; the same id is also passed to the ArrayAdapter
     * superclass.
     */
    private int layoutResourceId;
    private Context context;
    private List<SimilarJob> data;
    private UserInfoBean userInfoBean;
    /**
     * Kept as a field so the network callbacks in unApply can dismiss the dialog that was shown
     * before the request.
     */
    private ProgressDialog progressDialog;
    /**
     * Target size for logo bitmaps, read from an integer resource and passed to PicassoUtil when a
     * Glide load finishes.
     */
    private int imageSize;
    private OnItemClickListener itemClickListener;
    private OnApplyClickListener applyClickListener;

    /**
     * The context must be an Activity, because getView casts it to inflate rows, and its
     * application must be ElvedexApplicationClass. The current user info is read once here and
     * later supplies the access token for unApply.
     */
    public SimilarJobsAdapter(Context context, List<SimilarJob> data, int layoutResourceId) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
        imageSize = context.getResources().getInteger(R.integer.dimen_lists_small_logo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // A null convertView means there is no row to reuse, so a row is inflated, its child views
        // are looked up once and cached in a ViewHolder stored as the row's tag. A reused row gets
        // that holder back from its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.layoutMain = row.findViewById(R.id.view_main);
            holder.imageImage = (ImageView) row.findViewById(R.id.iv_image);
            holder.textTitle = (TextView) row.findViewById(R.id.tv_title);
            holder.textSubTitle = (TextView) row.findViewById(R.id.tv_sub_title);
            holder.buttonAction = (Button) row.findViewById(R.id.btn_action);
            // The default logo is set only when the row is inflated; on reused rows, Glide's
            // placeholder replaces whatever the previous job showed.
            holder.imageImage.setImageResource(R.drawable.img_def_job);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final SimilarJob similarJob = data.get(position);

        holder.textTitle.setText(similarJob.getTitle());
        holder.textSubTitle.setText(similarJob.getCompanyName());
        // All three button properties are set on every bind because a reused row may still carry
        // the other state. For example, a row that showed Applied in gray and is now bound to an
        // unapplied job gets Apply with the blue stroked background.
        holder.buttonAction.setText(similarJob.isIsApplied() ? R.string.applied : R.string.apply);
        holder.buttonAction.setBackgroundResource(similarJob.isIsApplied() ? R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_stroked_blue_button);
        holder.buttonAction.setTextColor(context.getResources().getColor(similarJob.isIsApplied() ? android.R.color.black : R.color.elvedex_blue));

        // Final copy so the anonymous Glide listener can reach this row's holder.
        final ViewHolder finalHolder = holder;

        String imageUrl = similarJob.getEmployerLogo();

        // Non-empty dummy URL so Glide falls back to the error drawable
        if (StringsUtil.isNullOrEmpty(imageUrl))
            imageUrl = "blah";
        Glide.with(context).load(imageUrl).asBitmap().
                placeholder(R.drawable.img_def_job).
                error(R.drawable.img_def_job).listener(new RequestListener<String, Bitmap>() {
            // Returning false lets Glide apply the error drawable itself.
            @Override
            public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                return false;
            }

            // Returning true tells Glide the listener has handled the result, so only the resized
            // bitmap is set on the view instead of the full-size one.
            @Override
            public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                Bitmap resized = PicassoUtil.getSmallResizedBitmap(bitmap, imageSize);
                finalHolder.imageImage.setImageBitmap(resized);
                return true;
            }
        }).into(holder.imageImage);

        final View finalRow = row;
        // The item listener is attached only when one was set before this bind. Each bind replaces
        // the earlier click listener, so the captured position matches the job the row now shows.
        if (itemClickListener != null)
            holder.layoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClicked(finalRow, position);
                }
            });

        // Captures similarJob and position from this bind, so a tap acts on the job the row
        // currently displays.
        holder.buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If already applied, the user confirms and then unApply runs. With no portal id,
                // the job's URL opens in a browser. Otherwise JobApplyActivity starts with the job
                // id, using request code 29 when the context is an Activity so the result returns
                // to it and marks the tapped row, as a return from the job's details does.
                if (similarJob.isIsApplied()) {
                    Dialogs.showConfirmDialog(context, context.getString(R.string.unapply_this_job), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unApply(position);
                        }
                    }, null);
                } else if (StringsUtil.isNullOrEmpty(similarJob.getJobPortalId())) {
                    BrowserUtil.openBrowser(context, similarJob.getUrl());
                } else {
                    Intent jobApplyIntent = new Intent(context, JobApplyActivity.class);
                    jobApplyIntent.putExtra("job_id", similarJob.getId());
                    // Stores the tapped position on the fragment's static current instance, if one
                    // exists, before the activity starts.
                    if (RecommendedJobsFragment.currentInstance != null)
                        RecommendedJobsFragment.currentInstance.mSelectedItemPosition = position;
                    // startActivityForResult needs an Activity; any other context starts the
                    // screen without a result.
                    if (context instanceof Activity)
                        ((Activity) context).startActivityForResult(jobApplyIntent, 29);
                    else
                        context.startActivity(jobApplyIntent);
                }

                // Runs after each of the three branches. For an applied job, it fires as soon as
                // the confirm dialog opens, before the user answers.
                if (applyClickListener != null)
                    applyClickListener.onApplyClicked(position);
            }
        });

        return row;
    }

    /**
     * Sends the withdrawal request for the job at position. The ConnectionHandler is a shared
     * instance, so the access token and job id are put into its params map before the call.
     * getJobApplyUrl(false) selects the URL variant used here.
     */
    private void unApply(int position) {
        final SimilarJob similarJob = data.get(position);
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unaplling_job_please_Wait), false);
        progressDialog.show();
        ConnectionHandler chManager = ConnectionHandler.getInstance(context);
        chManager.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        chManager.getParams().put(context.getString(R.string.apis_id), similarJob.getId());
        chManager.connectWithServer(Request.Method.POST, UrlProvider.getJobApplyUrl(false), chManager.getHeaders(), chManager.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object apiResponse) {
                try {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ActionResponse response = (ActionResponse) apiResponse;
                    // Only code 200 counts as success. The job's applied flag is cleared and
                    // notifyDataSetChanged rebinds the rows, so the button shows Apply again.
                    if (response.getCode() == 200) {
                        similarJob.setIsApplied(false);
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        // Shows the server's error text when present, otherwise the generic
                        // failure string.
                        String message = !StringsUtil.isNullOrEmpty(response.getError()) ? response.getError() : context.getString(R.string.unapply_failed);
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Reached when the response is not an ActionResponse or its fields cannot be
                    // read; shows the generic failure toast.
                    Toast.makeText(context, R.string.unapply_failed, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley network or server errors show a connection error toast.
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }, null);

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnApplyClickListener(OnApplyClickListener applyClickListener) {
        this.applyClickListener = applyClickListener;
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls on reused rows.
     */
    static class ViewHolder {
        public View layoutMain;
        public ImageView imageImage;
        public TextView textTitle;
        public TextView textSubTitle;
        public Button buttonAction;
    }

    /**
     * Receives the whole row view and its position when the row's main area is tapped.
     */
    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /**
     * Receives the row position after any tap on the action button.
     */
    public interface OnApplyClickListener {
        void onApplyClicked(int position);
    }
}
