/*
 * Binds a list of recent courses into RecyclerView rows that show a title, a provider, a logo and
 * an apply or applied button, and shows any row whose id is "-1" as a footer instead. Tapping the
 * button on a course not yet applied starts CourseApplyActivity. On an applied course the tap asks
 * for confirmation, and unApply then posts the withdrawal to the server. unApply and its response
 * callbacks share the progressDialog field, and on success it clears the item's applied flag and
 * redraws every row. Row taps go to the listener set through setOnItemClickListener.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recent_courses_response.RecentCourse;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.RecentCoursesFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseApplyActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * Keeps the caller's list as given rather than a copy, and unApply changes items in it through
 * setIsApplied, so the caller and the adapter see the same applied state.
 */
public class RecentCoursesAdapter extends RecyclerView.Adapter<RecentCoursesAdapter.ViewHolder> {

    private Context context;
    private List<RecentCourse> data;
    /**
     * Null until setOnItemClickListener is called; while it is null, ViewHolder.onClick ignores
     * row taps.
     */
    private OnItemClickListener itemClickListener;
    private UserInfoBean userInfoBean;
    /**
     * Reassigned on each unApply call. The callbacks read this field when they run, so they
     * dismiss the most recently created dialog.
     */
    private ProgressDialog progressDialog;

    public RecentCoursesAdapter(Context context, List<RecentCourse> data) {
        this.context = context;
        this.data = data;
        // The application context must be a ElvedexApplicationClass or this cast throws. The user
        // info is read once here, and unApply sends its access token.
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RecentCourse item = data.get(position);
        // An id of "-1" marks a footer placeholder, so only the footer view is shown. getId must
        // not return null, because equals is called on it.
        if (item.getId().equals("-1")) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        } else {
            // Both visibilities are set in each branch because a recycled holder may last have
            // shown the other kind of row.
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);

            holder.textTitle.setText(item.getTitle());
            holder.textSubTitle.setText(item.getProviderName());
            // Text, background and text color all follow isIsApplied. An applied course gets the
            // applied text in black on the gray button, and a new one gets the apply text in
            // elvedex_blue on the stroked button.
            holder.buttonAction.setText(item.isIsApplied() ? R.string.applied : R.string.apply);
            holder.buttonAction.setBackgroundResource(item.isIsApplied() ?
                    R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_stroked_blue_button);
            holder.buttonAction.setTextColor(context.getResources().getColor(item.isIsApplied() ?
                    android.R.color.black : R.color.elvedex_blue));

            // Loads the employer logo and passes img_def_course as the default image and
            // "recent_courses" as the last argument.
            PicassoUtil.loadImage(context, holder.imageImage, item.getEmployerLogo(),
                    R.integer.dimen_lists_small_logo, R.drawable.img_def_course, "recent_courses");

            // Replaces the listener that the ViewHolder constructor set on the button, so on bound
            // course rows this handler decides what a tap does. isIsApplied is read at click time,
            // so after a successful unApply the next tap opens the apply screen.
            holder.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isIsApplied()) {
                        DialogInterface.OnClickListener onConfirmListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes the position captured at bind time. unApply looks the
                                // item up again by that index when the user confirms.
                                unApply(position);
                            }
                        };
                        Dialogs.showConfirmDialog(context, context.getString(R.string.unapply_this_course), onConfirmListener, null);
                    } else {
                        Intent intent = new Intent(context, CourseApplyActivity.class);
                        intent.putExtra("course_id", item.getId());
                        // Records the tapped position on the fragment's static instance before
                        // launching, and skips this when no instance is set.
                        if (RecentCoursesFragment.currentInstance != null)
                            RecentCoursesFragment.currentInstance.mSelectedItemPosition = position;
                        // Only an Activity can start an activity for a result, which comes back
                        // under request code 34. Any other context launches the screen with no
                        // result returned.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, 34);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a progress dialog, fills the connection handler's params with the access token and the
     * course id under keys taken from string resources, and POSTs them to
     * getCourseApplyUrl(false). The reply is parsed as ActionResponse.
     */
    private void unApply(final int position) {
        final RecentCourse item = data.get(position);
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unaplling_course_please_Wait), false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        // The token comes from userInfoBean as it was read in the constructor.
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), item.getId());
        // The map filled above goes out as the request parameters, together with the handler's
        // headers.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCourseApplyUrl(false),
                connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The try covers the cast and the field reads, so a reply that is not an
                        // ActionResponse, or one that throws while being handled, ends in the
                        // generic unapply_failed toast.
                        try {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            ActionResponse actionResponse = (ActionResponse) response;
                            // Only code 200 counts as success. The item is marked not applied in
                            // place, and notifyDataSetChanged rebinds all rows so its button shows
                            // apply again.
                            if (actionResponse.getCode() == 200) {
                                item.setIsApplied(false);
                                RecentCoursesAdapter.this.notifyDataSetChanged();
                                Toast.makeText(context, R.string.unapplied_successfully, Toast.LENGTH_LONG).show();
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                // Uses the server's error text, or unapply_failed when that text
                                // is null or empty.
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
                        // Volley failures arrive here. The item keeps its applied flag, so the
                        // button still offers to unapply.
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, null);
    }

    @Override
    public int getItemCount() {
        // The count includes the footer placeholder row if the list holds one.
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the row's views and gives an unbound row the default course image and a gray
     * applied-style button.
     */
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

            imageImage.setImageResource(R.drawable.img_def_course);
            buttonAction.setText(R.string.applied);
            buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));

            // onBindViewHolder replaces this button listener on course rows, so it stays in effect
            // only on rows bound as the footer.
            viewMain.setOnClickListener(this);
            buttonAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == viewMain.getId()) {
                if (itemClickListener != null) {
                    // Sends the holder's current position, not the one it had at bind time.
                    itemClickListener.onItemClick(v, getPosition());
                }
            } else if (v.getId() == buttonAction.getId()) {
                DialogInterface.OnClickListener onConfirmListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read when the user confirms, not when the button was
                        // tapped.
                        unApply(getPosition());
                    }
                };
                Dialogs.showConfirmDialog(context, context.getString(R.string.unapply_this_course), onConfirmListener, null);
            }
        }
    }

}
