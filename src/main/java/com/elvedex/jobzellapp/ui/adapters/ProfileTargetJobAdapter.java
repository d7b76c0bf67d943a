/*
 * Binds a profile's target jobs to list rows showing title, location and expected salary, reusing
 * row views through a holder kept in each view's tag. When the viewer owns the profile, each row's
 * more button opens a popup. Its edit item launches UpdateTargetJobsActivity with the job, and its
 * delete item asks for confirmation, then posts the access token and job id to the delete
 * endpoint. On a 200 code the job is removed from the shared list, the adapter redraws, and the
 * owning component and a hosting ProfileTargetJobActivity are told when present.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.support.v7.widget.CardView;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Target;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateTargetJobsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileTargetJobActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileTargetJobComponent;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class ProfileTargetJobAdapter extends ArrayAdapter<Target> {
    private Context context;
    private int layoutResourceId;
    private List<Target> targetJobs;
    private Typeface boldTypeface;
    private Typeface normalTypeface;
    private int cardViewMargin;
    private ProfileTargetJobComponent jobsComponent;
    /**
     * Fixed for the adapter's life; it decides whether rows offer the edit and delete menu or hide
     * the more button.
     */
    private boolean isOwner;

    /**
     * jobsComponent may be null, since the delete path checks it before use. The context must be
     * an Activity, because getView casts it to inflate rows.
     */
    public ProfileTargetJobAdapter(Context context, List<Target> objects, int layoutResourceId, ProfileTargetJobComponent jobsComponent, boolean isOwner) {
        super(context, layoutResourceId, objects);

        this.context = context;
        this.targetJobs = objects;
        this.layoutResourceId = layoutResourceId;
        this.jobsComponent = jobsComponent;
        this.isOwner = isOwner;

        boldTypeface = Typeface.createFromAsset(context.getAssets(), "nk_font_bold.ttf");
        normalTypeface = Typeface.createFromAsset(context.getAssets(), "nk_font_regular.ttf");
        cardViewMargin = (int) context.getResources().getDimension(R.dimen.profile_card_view_margin);
    }

    @Override
    public View getView(int position, View cView, ViewGroup parent) {
        View v = cView;
        ViewHolder viewHolder;

        if (v == null) {
            v = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.cardView = (CardView) v.findViewById(R.id.card_view);
            viewHolder.ibMore = (ImageButton) v.findViewById(R.id.ib_more);
            viewHolder.tvJobTitle = (TextView) v.findViewById(R.id.tv_job_title);
            viewHolder.tvLocation = (TextView) v.findViewById(R.id.tv_location);
            // Size and colors are read once from the freshly inflated layout, before any entry
            // restyles it, so later binds can restore the layout's own look.
            viewHolder.locationTextSize = viewHolder.tvLocation.getTextSize();
            viewHolder.locationTextColors = viewHolder.tvLocation.getTextColors();
            viewHolder.tvExpectedSalary = (TextView) v.findViewById(R.id.tv_expected_salary);

            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // only the first card gets a top margin
        if (viewHolder.cardView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.cardView.getLayoutParams();
            params.topMargin = position == 0 ? cardViewMargin : 0;
            viewHolder.cardView.setLayoutParams(params);
        }

        final Target targetJob = targetJobs.get(position);
        // The list shown is the profile's own list or its first rows, so the row is the entry's index there.
        targetJob.setActualPosition(position);

        viewHolder.tvJobTitle.setVisibility(View.VISIBLE);

        viewHolder.tvLocation.setVisibility(View.VISIBLE);
        // Restores the location style that a title-less entry may have changed on this recycled
        // row; without it a later entry would keep the medium bold heading look.
        viewHolder.tvLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.locationTextSize);
        viewHolder.tvLocation.setTextColor(viewHolder.locationTextColors);
        viewHolder.tvLocation.setTypeface(normalTypeface);

        viewHolder.tvExpectedSalary.setVisibility(View.VISIBLE);

        if (!StringsUtil.isNullOrEmpty(targetJob.getTitle())) {
            viewHolder.tvJobTitle.setText(targetJob.getTitle());
        } else {
            viewHolder.tvJobTitle.setVisibility(View.GONE);

            // With no title, the location becomes the row heading: the medium text appearance sets
            // its size and color, and the bold asset typeface is applied after it.
            viewHolder.tvLocation.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            viewHolder.tvLocation.setTypeface(boldTypeface);
        }

        // City and country are joined with a comma and a space when both exist, so Paris and
        // France give "Paris, France". Either one alone is shown by itself, and the line is hidden
        // when both are null or empty.
        String location = "";
        if (!StringsUtil.isNullOrEmpty(targetJob.getCityName())) {
            location = targetJob.getCityName();
        }
        if (!StringsUtil.isNullOrEmpty(targetJob.getCountryName())) {
            if (!location.isEmpty()) {
                location = location + ", ";
            }
            location = location + targetJob.getCountryName();
        }
        if (!location.isEmpty()) {
            viewHolder.tvLocation.setText(location);
        } else {
            viewHolder.tvLocation.setVisibility(View.GONE);
        }

        // A zero salary hides the line. Otherwise the label, amount and currency code are joined
        // by spaces, so 5000 with code EUR shows the label, then 5000 EUR.
        if (targetJob.getSalary() != 0) {
            viewHolder.tvExpectedSalary.setText(context.getString(R.string.expected_salary_c) + " " + targetJob.getSalary() + " " + targetJob.getCurrancyCode());
        } else {
            viewHolder.tvExpectedSalary.setVisibility(View.GONE);
        }

        // The holder is copied to a final local so the click listener can anchor its popup on this
        // row's more button.
        if (isOwner) {
            final ViewHolder holderFinal = viewHolder;

            viewHolder.ibMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // instantiating the menu item
                    PopupMenu popupMenu = new PopupMenu(context, holderFinal.ibMore);
                    Menu menuItems = popupMenu.getMenu();
                    // A new popup is built on every tap, anchored to the more button and filled
                    // from menu_profile_list_item.
                    popupMenu.getMenuInflater().inflate(R.menu.menu_profile_list_item, menuItems);

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The selected job is passed as an extra under "target_job_item". When
                            // the context is an Activity it is started for a result with request
                            // code 18, so the host's onActivityResult receives it; otherwise it
                            // starts without a result.
                            if (item.getItemId() == R.id.item_edit) {
                                Intent startProfileIntent = new Intent(context, UpdateTargetJobsActivity.class);
                                startProfileIntent.putExtra("target_job_item", targetJob);

                                if (context instanceof Activity) {
                                    ((Activity) context).startActivityForResult(startProfileIntent, 18);
                                } else {
                                    context.startActivity(startProfileIntent);
                                }
                            } else if (item.getItemId() == R.id.item_delete) {
                                Dialogs.showConfirmDialog(context, context.getString(R.string.delete_this_job), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The confirm dialog closes first. With no connection, a
                                        // short toast shows and no request is sent, so the job
                                        // stays listed.
                                        dialog.dismiss();

                                        if (!ConnectionHandler.checkInternetConnection(context)) {
                                            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // creating the progress dialog
                                        final ProgressDialog progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.deleting_job_please_wait), false);
                                        progressDialog.show();

                                        // The access token comes from the current user's login
                                        // response held by the application class. The job id is
                                        // sent as a string, and both are stored under keys read
                                        // from string resources.
                                        UserInfoBean infoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
                                        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);

                                        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), infoBean.getLoginResponse().getAccessToken());
                                        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + targetJob.getId());

                                        // Posts to the delete-target-job URL and parses the body
                                        // as GeneralResponse; both callbacks close the progress
                                        // dialog.
                                        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getDeleteTargetJobUrl(),
                                                connectionHandler.getHeaders(), connectionHandler.getParams(), GeneralResponse.class,
                                                new Response.Listener() {
                                            @Override
                                            public void onResponse(Object response) {
                                                progressDialog.dismiss();

                                                GeneralResponse generalResponse = (GeneralResponse) response;
                                                // Only code 200 counts as success; any other code
                                                // leaves the list untouched and shows the error
                                                // toast.
                                                if (generalResponse.getCode() == 200) {
                                                    // removing the view
                                                    targetJobs.remove(position);
                                                    notifyDataSetChanged();

                                                    // The component is told which job was removed,
                                                    // passed as the object rather than its index.
                                                    if (jobsComponent != null) {
                                                        jobsComponent.deleteJob(targetJob);
                                                    }
                                                    // notifying
                                                    if (context instanceof ProfileTargetJobActivity) {
                                                        ((ProfileTargetJobActivity) context).notifyItemDeleted();
                                                    }
                                                    Toast.makeText(context, R.string.job_deleted_successfully, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(context, R.string.error_deleting_job, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                            // Request failures land here: the error toast shows
                                            // and the progress dialog closes, with the list
                                            // unchanged.
                                            @Override
                                            public void onErrorResponse(VolleyError volleyError) {
                                                Toast.makeText(context, R.string.error_deleting_job, Toast.LENGTH_LONG).show();
                                                progressDialog.dismiss();
                                            }
                                        }, null);
                                    }
                                }, null);
                            } else {
                                // Unknown menu items return false so the popup treats them as not
                                // handled; the edit and delete branches fall through to true.
                                return false;
                            }
                            return true;
                        }
                    });
                    // showing the popup
                    popupMenu.show();
                }
            });
        } else {
            // Non-owners never get the menu: the button is hidden and no listener is attached.
            viewHolder.ibMore.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Cached views of one row, plus the location text's original size and colors, captured once
     * per inflated view to undo the title-less styling when the view is reused.
     */
    static class ViewHolder {
        CardView cardView;
        ImageButton ibMore;

        TextView tvJobTitle;
        TextView tvLocation;
        TextView tvExpectedSalary;

        float locationTextSize;
        ColorStateList locationTextColors;
    }
}
