/*
 * Lists hot jobs with an apply/applied button on each row, and shows a footer in place of the row
 * for an entry whose id is "-1". On an applied job, the button asks for confirmation and calls
 * unApply, which posts to the job-apply endpoint and clears isIsApplied on a 200 code. On an
 * unapplied job, it opens JobApplyActivity with the job id and stores the row position in
 * HotJobsFragment.currentInstance when that is set. The current user is read from the application
 * object once, in the constructor, and its access token goes with each un-apply request.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.hot_jobs_response.HotJob;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.HotJobsFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobApplyActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class HotJobsAdapter extends RecyclerView.Adapter<HotJobsAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener itemClickListener;
    private List<HotJob> data;
    private ProgressDialog progressDialog;
    /**
     * Captured at construction. The cast requires the context's application to be
     * ElvedexApplicationClass, otherwise the constructor throws ClassCastException.
     */
    private UserInfoBean userInfoBean;

    public HotJobsAdapter(Context context, List<HotJob> data) {
        this.context = context;
        this.data = data;
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HotJob hotJob = data.get(position);

        // An id of "-1" marks a footer entry: only the footer is shown, and no button listener is
        // set. getId must not be null here, or equals throws.
        if (hotJob.getId().equals("-1")) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        } else {
            // Both parts get an explicit visibility in each branch because recycled holders may
            // have been a footer before.
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);

            holder.textTitle.setText(hotJob.getTitle());
            holder.textSubTitle.setText(hotJob.getCompanyName());

            // Label, background and text color switch together: applied shows a gray button with
            // black text, and not applied shows a stroked blue button with blue text.
            holder.buttonAction.setText(hotJob.isIsApplied() ? R.string.applied : R.string.apply);
            holder.buttonAction.setBackgroundResource(hotJob.isIsApplied() ? R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_stroked_blue_button);
            holder.buttonAction.setTextColor(context.getResources().getColor(hotJob.isIsApplied() ? android.R.color.black : R.color.elvedex_blue));
            PicassoUtil.loadImage(context, holder.imageImage, hotJob.getEmployerLogo(), R.integer.dimen_lists_small_logo
                    , R.drawable.img_def_job, "hot_jobs");

            // The bound position is captured; unApply looks the item up again by this position
            // when the confirmation is accepted.
            holder.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hotJob.isIsApplied()) {
                        Dialogs.showConfirmDialog(context, context.getString(R.string.unapply_this_job), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unApply(position);
                            }
                        }, null);
                    } else {
                        Intent intent = new Intent(context, JobApplyActivity.class);
                        intent.putExtra("job_id", hotJob.getId());

                        // currentInstance is static and may be null, so the position is stored
                        // only when a fragment instance is set.
                        if (HotJobsFragment.currentInstance != null) {
                            HotJobsFragment.currentInstance.mSelectedItemPosition = position;
                        }

                        // startActivityForResult needs an Activity. For any other context, such as
                        // the application, the screen is opened with startActivity and no result
                        // comes back with request code 32.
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
     * Sends the un-apply request for the row at position, showing a progress dialog held in the
     * shared field until a listener dismisses it. Parameters are the stored user's access token
     * and the job id.
     */
    private void unApply(final int position) {
        final HotJob item = data.get(position);
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unaplling_job_please_Wait), false);
        progressDialog.show();

        final ConnectionHandler con = ConnectionHandler.getInstance(context);
        con.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        con.getParams().put(context.getString(R.string.apis_id), item.getId());
        String url = UrlProvider.getJobApplyUrl(false);
        // 1 = POST
        con.connectWithServer(1, url, con.getHeaders(), con.getParams()
                , ActionResponse.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        try {
                            // The dialog is closed first inside try, so it is dismissed even if
                            // the cast below fails.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            ActionResponse response = (ActionResponse) result;
                            // On code 200 the job is marked not applied, and notifyDataSetChanged
                            // rebinds every row so this button turns back to Apply.
                            if (response.getCode() == 200) {
                                item.setIsApplied(false);
                                notifyDataSetChanged();
                                Toast.makeText(context, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
                            } else {
                                // Response error.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                                // Uses the server's error text when present; a null or empty error
                                // falls back to the built-in message.
                                String errorMsg = !StringsUtil.isNullOrEmpty(response.getError())
                                        ? response.getError()
                                        : context.getString(R.string.unapply_failed);
                                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Reached when the result isn't an ActionResponse or reading it
                            // throws; only the generic failure message is shown.
                            Toast.makeText(context, R.string.unapply_failed, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server failures close the dialog and show a generic
                        // connection error.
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
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // One layout holds both the main row and the footer; onBindViewHolder picks which part is
        // visible.
        View v = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Looks up each row's views once. Only the main area is registered for item clicks; the action
     * button is wired in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View viewMain;
        public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle;
        public TextView textSubTitle;
        public Button buttonAction;

        public ViewHolder(View v) {
            super(v);
            viewMain = v.findViewById(R.id.view_main);
            viewFooter = v.findViewById(R.id.view_footer);
            imageImage = (ImageView) v.findViewById(R.id.iv_image);
            textTitle = (TextView) v.findViewById(R.id.tv_title);
            textSubTitle = (TextView) v.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) v.findViewById(R.id.btn_action);

            // The default job image is set once, at creation, and is shown until a bound logo
            // replaces it.
            imageImage.setImageResource(R.drawable.img_def_job);

            viewMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id check limits item clicks to the main area. With no listener set, taps are
            // ignored.
            if (v.getId() == viewMain.getId() && itemClickListener != null) {
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
