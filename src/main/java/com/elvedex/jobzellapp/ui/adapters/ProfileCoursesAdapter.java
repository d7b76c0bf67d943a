/*
 * Fills the rows of a profile's course list from Course objects, reusing row views through a
 * ViewHolder stored as each row's tag. Each row shows the course name and the attended month and
 * year, and hides either one when it is empty. For the profile owner, the more button opens a
 * popup that either starts UpdateCoursesActivity for the course or, after confirmation, POSTs a
 * delete request. On a 200 code the delete path removes the course, refreshes the adapter, and
 * notifies the ProfileCoursesComponent and a ProfileCoursesActivity context. Others see no more
 * button.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.GeneralResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Course;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateCoursesActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileCoursesActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileCoursesComponent;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class ProfileCoursesAdapter extends ArrayAdapter<Course> {

    /**
     * Rows are inflated through a cast to Activity, so this context must be an Activity.
     */
    private Context context;
    private List<Course> courses;
    private int layoutResourceId;
    /**
     * This is the top margin, in whole pixels, that only the first card receives.
     */
    private int cardViewMargin;
    private ProfileCoursesComponent coursesComponent;
    /**
     * This flag decides whether rows offer the edit and delete menu or hide the more button.
     */
    private boolean isOwner;

    public ProfileCoursesAdapter(Context context, List<Course> resource, int layoutResourceId, ProfileCoursesComponent coursesComponent, boolean isOwner) {
        super(context, layoutResourceId, resource);
        this.context = context;
        this.courses = resource;
        this.layoutResourceId = layoutResourceId;
        this.coursesComponent = coursesComponent;
        this.isOwner = isOwner;
        cardViewMargin = (int) context.getResources().getDimension(R.dimen.profile_card_view_margin);
    }

    /**
     * Returns the row for one course by reusing or inflating a view, restoring visibility, and
     * then filling or hiding the title and date. It also wires the owner's menu to this course and
     * this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;

        // A new row is inflated only when no recycled view is passed in. Its holder is kept as the
        // row's tag so that reused rows skip the view lookups.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.cardView = (CardView) row.findViewById(R.id.card_view);
            holder.ibMore = (ImageButton) row.findViewById(R.id.ib_more);
            holder.tvTitle = (TextView) row.findViewById(R.id.tv_title);
            holder.tvDate = (TextView) row.findViewById(R.id.tv_date);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Only position 0 gets the configured top margin. Every other row is set to 0 explicitly,
        // because a recycled view that once showed row 0 would otherwise keep it.
        if (holder.cardView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
            int topMargin = position == 0 ? cardViewMargin : 0;
            marginLayoutParams.topMargin = topMargin;
            holder.cardView.setLayoutParams(marginLayoutParams);
        }

        final Course course = courses.get(position);
        // The list shown is the profile's own list or its first rows, so the row is the entry's index there.
        course.setActualPosition(position);

        // Both lines are made visible first, since a recycled row may still have one hidden from a
        // course that lacked that field.
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvDate.setVisibility(View.VISIBLE);

        //Title
        if (!StringsUtil.isNullOrEmpty(course.getCourseName())) {
            holder.tvTitle.setText(course.getCourseName());
        } else {
            // A course without a name shows only its date.
            holder.tvTitle.setVisibility(View.GONE);
        }

        //Date
        String showedText = DateUtil.formatDate(course.getCourseAttended(), "yyyy-MM-dd", "MMM yyyy");
        // formatDate is asked to read the stored yyyy-MM-dd attended date and produce a
        // month-and-year form. A null or empty result hides the date line.
        if (!StringsUtil.isNullOrEmpty(showedText)) {
            holder.tvDate.setText(showedText);
        } else {
            holder.tvDate.setVisibility(View.GONE);
        }

        // The click listener is replaced on every bind, so the popup acts on the course bound now
        // and not on one the recycled row showed earlier.
        if (isOwner) {
            holder.ibMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(context, holder.ibMore);
                    Menu menu = popup.getMenu();
                    popup.getMenuInflater().inflate(R.menu.menu_profile_list_item, menu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.item_edit) {
                                // Edit passes the course as the "course_item" extra. From an
                                // Activity it is started for result with request code 15, so the
                                // result returns to that activity's onActivityResult.
                                Intent intent = new Intent(context, UpdateCoursesActivity.class);
                                intent.putExtra("course_item", course);
                                if (context instanceof Activity) {
                                    ((Activity) context).startActivityForResult(intent, 15);
                                } else {
                                    context.startActivity(intent);
                                }
                            } else if (item.getItemId() == R.id.item_delete) {
                                //Show dialog to confirm deleting
                                Dialogs.showConfirmDialog(context, context.getString(R.string.delete_this_course), new DialogInterface.OnClickListener() {
                                    // This runs only when the user confirms, and the dialog is
                                    // dismissed before any network work begins.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Without a connection, only a short toast is shown and no
                                        // request is sent.
                                        if (ConnectionHandler.checkInternetConnection(context)) {
                                            final ProgressDialog progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.deleting_course_please_wait), false);
                                            progressDialog.show();
                                            UserInfoBean userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
                                            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
                                            // The current user's access token and the course id
                                            // are put into the handler's parameter map under keys
                                            // from string resources. The map is then passed, with
                                            // the handler's headers, in a POST to the
                                            // delete-course URL.
                                            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
                                            connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + course.getId());
                                            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getDeleteCourseUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), GeneralResponse.class, new Response.Listener() {
                                                @Override
                                                public void onResponse(Object response) {
                                                    progressDialog.dismiss();
                                                    GeneralResponse generalResponse = (GeneralResponse) response;
                                                    // Only a response code of 200 counts as a deletion.
                                                    // Success removes the entry at the position this row
                                                    // was bound with, redraws the list, and then tells
                                                    // the component and a ProfileCoursesActivity
                                                    // context, in that order.
                                                    if (generalResponse.getCode() == 200) {
                                                        courses.remove(position);
                                                        ProfileCoursesAdapter.this.notifyDataSetChanged();
                                                        if (coursesComponent != null) {
                                                            coursesComponent.deleteCourse(course);
                                                        }
                                                        if (context instanceof ProfileCoursesActivity) {
                                                            ((ProfileCoursesActivity) context).notifyItemDeleted();
                                                        }
                                                        Toast.makeText(context, R.string.course_deleted_successfully, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(context, R.string.error_deleting_course, Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                                                // A failed request shows the same error message as a
                                                // non-200 code, and the progress dialog is closed on
                                                // both paths.
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    Toast.makeText(context, R.string.error_deleting_course, Toast.LENGTH_LONG).show();
                                                    progressDialog.dismiss();
                                                }
                                            }, null);
                                        } else {
                                            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, null);
                            } else {
                                // Returning false leaves any other menu item unhandled here, while
                                // edit and delete return true as consumed.
                                return false;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        } else {
            // For non-owners the more button is hidden, so no menu or listener is reachable.
            holder.ibMore.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * Holds the row's card, more button, title and date views, looked up once when the row is
     * inflated.
     */
    static class ViewHolder {
        CardView cardView;
        ImageButton ibMore;
        TextView tvTitle;
        TextView tvDate;
    }
}
