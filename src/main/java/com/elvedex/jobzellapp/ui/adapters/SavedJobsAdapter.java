/*
 * Binds a list of saved jobs to recycler rows. Each row shows the job title, company name and
 * employer logo, or a loading footer when the entry's id is "-1". Tapping a row's main area goes
 * to the registered click listener. Tapping its action button asks for confirmation and then calls
 * unSave, which posts the job id and the current user's access token to the server. When the
 * response code is 200, the job is removed from the list passed to the constructor, the
 * RecyclerView is notified, and the removed listener is called with the same position.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.saved_jobs_response.SavedJob;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class SavedJobsAdapter extends RecyclerView.Adapter<SavedJobsAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference and not copied, so the removals made in unSave also shrink the caller's
     * list.
     */
    private List<SavedJob> jobs;
    /**
     * Kept as a field so the response callbacks can dismiss the dialog created in unSave; each
     * call to unSave replaces it.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once in the constructor from the application object; unSave takes the access token from
     * it on every request.
     */
    private UserInfoBean userInfoBean;

    // for handling item click event
    public interface OnItemClickListener {
        /**
         * position is the holder's position at the moment the main area was tapped.
         */
        void onItemClick(View itemView, int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // for handling item removed event
    public interface OnItemRemovedListener {
        /**
         * Called only after the job at position has been removed from the list and
         * notifyItemRemoved has run.
         */
        void onItemRemoved(int position);
    }

    private OnItemRemovedListener itemRemovedListener;

    public void setOnItemRemovedListener(OnItemRemovedListener itemRemovedListener) {
        this.itemRemovedListener = itemRemovedListener;
    }

    //-----------------------------------------------------------------------

    public SavedJobsAdapter(Context context, List<SavedJob> jobs) {
        // The context's application context must be an ElvedexApplicationClass, otherwise the cast
        // below throws a ClassCastException.
        this.context = context;
        this.jobs = jobs;

        // get current user info bean
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public SavedJobsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself; the parent is
        // still passed so the layout params of item_elvedex_data take effect.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, parent, false);
        SavedJobsAdapter.ViewHolder viewHolder = new SavedJobsAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SavedJobsAdapter.ViewHolder viewHolder, final int position) {
        SavedJob job = jobs.get(position);

        // Both views are set in each branch because holders are recycled, and a holder last used
        // for the loader row would otherwise keep its main view hidden.
        if (job.getId().equals("-1")) { // loader row
            viewHolder.viewFooter.setVisibility(View.VISIBLE);
            viewHolder.viewMain.setVisibility(View.GONE);
        } else {
            viewHolder.viewFooter.setVisibility(View.GONE);
            viewHolder.viewMain.setVisibility(View.VISIBLE);

            viewHolder.textTitle.setText(job.getTitle());
            viewHolder.textSubTitle.setText(job.getCompanyName());

            PicassoUtil.loadImage(context, viewHolder.imageImage, job.getEmployerLogo(), R.integer.dimen_lists_small_logo, R.drawable.img_def_job, "saved_jobs");
        }
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    /**
     * Sends the un-save request for the job at position and changes the list only after the server
     * confirms. position is captured when the call is made and reused in the response callback.
     */
    private void unSave(final int position) {
        SavedJob job = jobs.get(position);

        // show the progress dialog
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.un_saving_job_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        // Both values go into the handler's params map, which is then handed to connectWithServer;
        // the keys come from string resources.
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), job.getId());

        connectionHandler.connectWithServer(Request.Method.POST,
                UrlProvider.getJobSaveUrl(false),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                ActionResponse.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            if (progressDialog != null) progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;
                            // Only code 200 counts as success. Any other code keeps the job in the
                            // list and shows the server's error text, or a generic message when
                            // that text is null or empty.
                            if (actionResponse.getCode() == 200) {
                                // The entry is removed before notifyItemRemoved so that
                                // getItemCount already matches when the RecyclerView asks for it.
                                jobs.remove(position);

                                notifyItemRemoved(position);

                                // call the removed listener if allowed
                                if (itemRemovedListener != null) itemRemovedListener.onItemRemoved(position);

                                Toast.makeText(context, R.string.job_un_saved_successfully, Toast.LENGTH_LONG).show();
                            } else {
                                if (progressDialog != null) progressDialog.dismiss();

                                String msg = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : context.getString(R.string.error_un_saving_this_job);
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response, such as a failed cast to
                            // ActionResponse, is reported as the generic un-save error.
                            Toast.makeText(context, R.string.error_un_saving_this_job, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }


                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Connection or server failures only show a toast; the list is left
                        // unchanged.
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        volleyError.printStackTrace();
                    }
                }, null);

    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View viewMain;
        public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle;
        public TextView textSubTitle;
        public Button buttonAction;

        public ViewHolder(View itemView) {
            super(itemView);

            viewMain = itemView.findViewById(R.id.view_main);
            viewFooter = itemView.findViewById(R.id.view_footer);
            imageImage = (ImageView) itemView.findViewById(R.id.iv_image);
            textTitle = (TextView) itemView.findViewById(R.id.tv_title);
            textSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) itemView.findViewById(R.id.btn_action);

            // These settings are the same for every row, so they are applied once when the holder
            // is built rather than on each bind.
            imageImage.setImageResource(R.drawable.img_def_job);
            buttonAction.setText(R.string.saved);
            buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));

            // Both views use this holder as their listener; onClick tells them apart by view id.
            viewMain.setOnClickListener(ViewHolder.this);
            buttonAction.setOnClickListener(ViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it reflects the row's current place after any
            // earlier removals.
            if (v.getId() == viewMain.getId()) {
                if (itemClickListener != null) itemClickListener.onItemClick(v, getPosition());
            } else if (v.getId() == buttonAction.getId()) {
                // unsave the job
                Dialogs.showConfirmDialog(context, context.getString(R.string.unsave_this_job), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read again when the user confirms, not when the button
                        // was tapped.
                        unSave(getPosition());
                    }
                }, null);

            }
        }
    }


}
