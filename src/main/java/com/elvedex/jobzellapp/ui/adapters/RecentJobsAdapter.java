/*
 * Binds a list of recent jobs into RecyclerView rows that show a title, a company, a logo and an
 * apply or applied button, and shows any row with id "-1" as a footer instead. On an unapplied job
 * the button opens JobApplyActivity with the job id. On an applied one it confirms and then calls
 * unApply, which posts the withdrawal and on a 200 reply clears the item's applied flag and
 * redraws every row. The progress dialog lives in a field that unApply sets and its callbacks
 * dismiss. Row taps are forwarded to the listener set through setOnItemClickListener.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recent_jobs_response.RecentJob;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.RecentJobsFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobApplyActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * Works on the caller's list directly, and setIsApplied changes its items in place.
 */
public class RecentJobsAdapter extends RecyclerView.Adapter<RecentJobsAdapter.ViewHolder> {

    private Context context;
    private List<RecentJob> data;
    private OnItemClickListener itemClickListener;
    private UserInfoBean userInfoBean;
    /**
     * Each unApply call overwrites this field, and the callbacks dismiss whatever dialog it holds
     * when they run.
     */
    private ProgressDialog progressDialog;

    public RecentJobsAdapter(Context context, List<RecentJob> data) {
        this.context = context;
        this.data = data;
        // The application context must be a ElvedexApplicationClass or this cast throws. The user
        // info is read once and supplies the access token for unApply.
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RecentJob item = data.get(position);
        // A "-1" id turns the row into the footer and hides the main view. A null id throws here.
        if (item.getId().equals("-1")) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        } else {
            // Both views are set on every bind because a holder may come back recycled from the
            // other kind of row.
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);

            holder.textTitle.setText(item.getTitle());
            holder.textSubTitle.setText(item.getCompanyName());
            // For example, a job with isIsApplied true shows the applied text in black on
            // rounded_corners_gray_button2, and otherwise the apply text in elvedex_blue on the
            // stroked blue button.
            holder.buttonAction.setText(item.isIsApplied() ? R.string.applied : R.string.apply);
            holder.buttonAction.setBackgroundResource(item.isIsApplied() ?
                    R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_stroked_blue_button);
            holder.buttonAction.setTextColor(context.getResources().getColor(item.isIsApplied() ?
                    android.R.color.black : R.color.elvedex_blue));

            // The logo falls back to img_def_job, and "recent_jobs" is passed as the last
            // argument.
            PicassoUtil.loadImage(context, holder.imageImage, item.getEmployerLogo(),
                    R.integer.dimen_lists_small_logo, R.drawable.img_def_job, "recent_jobs");

            // This is the button's only click listener, because the ViewHolder does not register
            // one. The applied flag is checked when the tap happens, not at bind time.
            holder.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isIsApplied()) {
                        DialogInterface.OnClickListener onConfirmListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The index is captured at bind time, and unApply fetches the item
                                // at that index only after confirmation.
                                unApply(position);
                            }
                        };
                        Dialogs.showConfirmDialog(context, context.getString(R.string.unapply_this_job), onConfirmListener, null);
                    } else {
                        Intent intent = new Intent(context, JobApplyActivity.class);
                        intent.putExtra("job_id", item.getId());
                        // The tapped position is written to the fragment's static instance when
                        // one exists.
                        if (RecentJobsFragment.currentInstance != null)
                            RecentJobsFragment.currentInstance.mSelectedItemPosition = position;
                        // With an Activity the launch uses request code 32 so a result can return.
                        // Otherwise it is a plain start.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, 32);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the access token and the job id to getJobApplyUrl(false) through the connection
     * handler, with both keys read from string resources, and shows a progress dialog until a
     * reply or error arrives.
     */
    private void unApply(final int position) {
        final RecentJob item = data.get(position);
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unaplling_job_please_Wait), false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        // The token is the one held by userInfoBean since the adapter was constructed.
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), item.getId());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getJobApplyUrl(false),
                connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // An exception from the cast or from handling the reply shows
                        // unapply_failed instead of the server's message.
                        try {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            ActionResponse actionResponse = (ActionResponse) response;
                            // On code 200 the item is marked not applied and every row is rebound,
                            // which switches its button to apply.
                            if (actionResponse.getCode() == 200) {
                                item.setIsApplied(false);
                                RecentJobsAdapter.this.notifyDataSetChanged();
                                Toast.makeText(context, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                // Shows the server's error text, or unapply_failed when that text
                                // is empty or null.
                                String msg = StringsUtil.isNullOrEmpty(actionResponse.getError()) ?
                                        context.getString(R.string.unapply_failed) : actionResponse.getError();
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(context, R.string.unapply_failed, Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A connection failure leaves the item still applied and only reports
                        // connection_error.
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the item_elvedex_data layout with the course list. The row is not attached here.
        View v = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View viewMain;
        public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle, textSubTitle;
        public Button buttonAction;

        public ViewHolder(View rootView) {
            super(rootView);

            viewMain = rootView.findViewById(R.id.view_main);
            viewFooter = rootView.findViewById(R.id.view_footer);
            imageImage = (ImageView) rootView.findViewById(R.id.iv_image);
            textTitle = (TextView) rootView.findViewById(R.id.tv_title);
            textSubTitle = (TextView) rootView.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) rootView.findViewById(R.id.btn_action);

            // Only the image gets a default. The button stays without a listener until a
            // non-footer bind sets one.
            imageImage.setImageResource(R.drawable.img_def_job);

            // Only the main view is listened to, so button taps never reach onClick below.
            viewMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == viewMain.getId()) {
                if (itemClickListener != null) {
                    // Forwards the holder's current position to the listener, if one is set.
                    itemClickListener.onItemClick(v, getPosition());
                }
            }
        }
    }

}
