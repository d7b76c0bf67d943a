/*
 * Binds the user's saved courses into rows of item_elvedex_data. An entry whose id is "-1" is the
 * footer, and other entries show title, provider name and logo. The ViewHolder fixes every row's
 * button as a gray saved button; tapping it asks for confirmation, and unSave then posts to the
 * course-save URL. On success the course is removed from the list, the RecyclerView is told which
 * item went, and an optional OnItemRemovedListener gets its position. Row taps are forwarded to an
 * optional OnItemClickListener.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.saved_courses_response.SavedCourse;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class SavedCoursesAdapter extends RecyclerView.Adapter<SavedCoursesAdapter.ViewHolder> {
    /**
     * Backing list, held by reference; unSave removes entries from it directly, so the list the
     * caller passed in shrinks too.
     */
    private List<SavedCourse> data;
    private Context context;
    private UserInfoBean userInfoBean;
    /**
     * Dialog of the latest unSave call, kept in a field so the response callbacks can dismiss it.
     */
    private ProgressDialog progressDialog;


    public SavedCoursesAdapter(Context context, List<SavedCourse> data) {
        this.context = context;
        this.data = data;
        // The application context must be an ElvedexApplicationClass, or this cast throws; the
        // user is read once and its access token used on each unSave.
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SavedCourse course = data.get(position);
        // An id of "-1" marks the footer row; both visibilities are set in each branch because a
        // recycled holder may have shown the other kind of row.
        if (course.getId().equals("-1")) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        } else {
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);

            holder.textTitle.setText(course.getTitle());
            holder.textSubTitle.setText(course.getProviderName());

            // The logo loads with img_def_course as the default image, and the size argument is
            // the integer resource id itself, not its value.
            PicassoUtil.loadImage(context, holder.imageImage, course.getEmployerLogo(),
                    R.integer.dimen_lists_small_logo, R.drawable.img_def_course, "saved_courses");
        }
    }

    /**
     * Removes the course at position from the saved list on the server and, on a 200 code, from
     * this adapter.
     */
    private void unSave(final int position) {
        final SavedCourse course = data.get(position);
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.un_saving_course_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        // Access token and course id go into the ConnectionHandler's params map under names taken
        // from string resources, and that map is sent with the request.
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), course.getId());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCourseSaveUrl(false),
                connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            if (progressDialog != null)
                                progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;
                            // Only code 200 counts as success. Example: removing position 2 from 5
                            // entries leaves 4, notifyItemRemoved(2) takes that row out, and the
                            // rows after it move up one place.
                            if (actionResponse.getCode() == 200) {
                                data.remove(position);
                                notifyItemRemoved(position);
                                // The listener is called after the list has shrunk, so
                                // getItemCount() already reflects the removal.
                                if (itemRemovedListener != null)
                                    itemRemovedListener.onItemRemoved(position);

                                Toast.makeText(context, R.string.course_un_saved_successfully, Toast.LENGTH_LONG).show();
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();

                                // Server error text is shown when present; otherwise a fixed
                                // failure message is shown.
                                String message = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() :
                                        context.getString(R.string.error_un_saving_this_course);
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Reached when handling the response throws, such as on a failed cast
                            // of the response.
                            Toast.makeText(context, R.string.error_un_saving_this_course, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley errors close the dialog and show a connection error; the course
                        // stays in the list.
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
        View v = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Views are looked up once; every row here is a saved course, so the button's text, background
     * and colour are set in the constructor rather than on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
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

            imageImage.setImageResource(R.drawable.img_def_course);
            buttonAction.setText(R.string.saved);
            buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));

            viewMain.setOnClickListener(this);
            buttonAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps on the main area go to the item click listener; taps on the button open the
            // unsave confirmation.
            if (v.getId() == viewMain.getId()) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, getPosition());
            } else if (v.getId() == buttonAction.getId()) {
                Dialogs.showConfirmDialog(context, context.getString(R.string.unsave_this_course),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // getPosition() is read when the user confirms, not when the
                                // dialog opened, so the position matches the list as it is at that
                                // moment.
                                unSave(getPosition());
                            }
                        },
                        null);
            }
        }
    }

    /**
     * Optional; while none is set, row taps are ignored.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    /**
     * Optional; after the adapter has been updated, it is told the position of each course that
     * unSave removed.
     */
    private OnItemRemovedListener itemRemovedListener;

    public interface OnItemRemovedListener {
        public void onItemRemoved(int position);
    }

    public void setOnItemRemovedListener(OnItemRemovedListener mItemRemovedListener) {
        this.itemRemovedListener = mItemRemovedListener;
    }
}
