/*
 * Shows the user's applied courses in a RecyclerView and lets the user withdraw an application.
 * onBindViewHolder fills each row from the list and turns an item whose id is "-1" into a footer
 * row. Tapping a row's button opens a confirm dialog. On confirmation, unApply posts the item id
 * with the user's access token; on a 200 code it removes the item from the list, animates the
 * removal and notifies the removal listener. Row taps go to the click listener with the adapter
 * position. The user bean is read once at construction and must hold a login response before any
 * unapply.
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
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.applied_courses_response.AppliedCourse;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class AppliedCoursesAdapter extends RecyclerView.Adapter<AppliedCoursesAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's own list is used directly, so removals made by unApply are visible to the
     * caller as well.
     */
    private List<AppliedCourse> data;
    private OnItemClickListener itemClickListener;
    private OnItemRemovedListener itemRemovedListener;
    /**
     * Taken from the application's shared bean at construction; unApply reads its login response
     * for the access token.
     */
    private UserInfoBean userInfoBean;
    /**
     * Holds the dialog of the most recent unApply. The response callbacks dismiss whatever this
     * field refers to when they run.
     */
    private ProgressDialog progressDialog;

    public AppliedCoursesAdapter(Context context, List<AppliedCourse> data) {
        this.context = context;
        this.data = data;
        userInfoBean =
                ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppliedCourse dataObjects = data.get(position);


        // an item with id "-1" stands for the footer row
        if (dataObjects.getId().equals("-1")) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        } else {
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);
            holder.textTitle.setText(dataObjects.getTitle());
            holder.textSubTitle.setText(dataObjects.getProviderName());

            PicassoUtil.loadImage(context, holder.imageImage, dataObjects.getEmployerLogo(), R.integer.dimen_lists_small_logo, R.drawable.img_def_course, "applied_courses");
        }
    }

    /**
     * position is the adapter index at the moment the user confirmed. The item is read now, and
     * the same index is later removed in the success callback.
     */
    private void unApply(int position) {
        AppliedCourse dataObjects = data.get(position);
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unaplling_course_please_Wait), false);
        progressDialog.show();
        // The handler comes from getInstance, and its params map is filled first and then passed
        // as the request parameters.
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        // If logout has run, the shared bean's login response is null and this line throws
        // NullPointerException.
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), dataObjects.getId());
        // The response is parsed into ActionResponse, which onResponse casts back before reading
        // the code.
        connectionHandler.connectWithServer(Request.Method.POST,
                UrlProvider.getCourseApplyUrl(false),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                ActionResponse.class,
                new com.android.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ActionResponse actionResponse = ((ActionResponse) response);
                            // Only code 200 counts as success. Any other code goes to the else
                            // branch, which shows the server's error text when present and
                            // otherwise the generic unapply-failed message.
                            if (actionResponse.getCode() == 200) {
                                // The item is removed from the backing list before
                                // notifyItemRemoved, so the RecyclerView's count matches
                                // getItemCount. The listener then gets the same index; for
                                // example, removing position 2 of 5 items leaves 4 and reports 2.
                                data.remove(position);
                                notifyItemRemoved(position);
                                if (itemRemovedListener != null)
                                    itemRemovedListener.onItemRemoved(position);
                                Toast.makeText(context, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
                            } else {

                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                String errorMsg;
                                if (!StringsUtil.isNullOrEmpty(actionResponse.getError()))
                                    errorMsg = actionResponse.getError();
                                else
                                    errorMsg = context.getString(R.string.unapply_failed);
                                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.unapply_failed, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                },
                null);
    }

    @Override
    public int getItemCount() {
        // The footer item is counted too, since it sits in data like any course.
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the generic list item layout; the ViewHolder then restyles its button as a gray
        // "applied" button.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, parent, false);
        return new ViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the tapped row view and its adapter position. Footer rows never report here because
     * their main view is hidden.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.itemRemovedListener = listener;
    }

    /**
     * Called after a successful unapply with the removed index, once both the list and the adapter
     * have been updated.
     */
    public interface OnItemRemovedListener {
        void onItemRemoved(int position);
    }

    /**
     * Looks up the row views once and sends both kinds of click through one onClick, telling the
     * row and the button apart by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageImage;
        public TextView textTitle;
        public TextView textSubTitle;
        public Button buttonAction;
        public View viewMain;
        public View viewFooter;

        public ViewHolder(View view) {
            super(view);
            viewMain = view.findViewById(R.id.view_main);
            viewFooter = view.findViewById(R.id.view_footer);
            imageImage = (ImageView) view.findViewById(R.id.iv_image);
            textTitle = (TextView) view.findViewById(R.id.tv_title);
            textSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) view.findViewById(R.id.btn_action);
            // Every row starts with the default course image and the same gray "applied" button,
            // and onBindViewHolder never changes the button.
            imageImage.setImageResource(R.drawable.img_def_course);
            buttonAction.setText(R.string.applied);
            buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));
            viewMain.setOnClickListener(this);
            buttonAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == viewMain.getId()) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, getPosition());
            } else if (v.getId() == buttonAction.getId()) {
                Dialogs.showConfirmDialog(context,
                        context.getString(R.string.unapply_this_course),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is read when the user confirms, not when the dialog
                                // was opened.
                                unApply(getPosition());
                            }
                        },
                        null);
            }
        }
    }
}
