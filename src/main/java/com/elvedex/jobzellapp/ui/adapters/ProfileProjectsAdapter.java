/*
 * Binds a profile's projects to card rows, showing name, formatted date, link and a description
 * that expands when tapped. It also gives the profile owner an overflow menu to edit or delete
 * each entry. getView inflates a row once, caches its views in a ProjectHolder together with the
 * date view's original size and colours, and on every bind first restores visibility and date
 * styling. This reset matters because a recycled row may have hidden a view or restyled the date
 * for an entry without a name. Editing starts UpdateProjectActivity with request code 12. Deleting
 * confirms, checks connectivity, posts the access token and project id, and on a 200 code removes
 * the entry and notifies the component and the hosting screen.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.TypedValue;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Project;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.custom_view.EllipsisTextView;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateProjectActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileProjectsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileProjectsComponent;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * The list passed to the superclass is the same one kept in projects, so removals made here change
 * the adapter's count after notifyDataSetChanged.
 */
public class ProfileProjectsAdapter extends ArrayAdapter<Project> {

    private Context context;
    private List<Project> projects;
    private ProfileProjectsComponent projectsComponent;
    private int layoutResourceId;
    private boolean isOwner;
    /**
     * Loaded once per adapter from assets; the regular face styles the date normally, and the bold
     * face styles it when the date stands in as the row's heading.
     */
    private Typeface boldTypeface, normalTypeface;
    /**
     * Applied only as the first row's top margin, truncated from the float pixel dimension.
     */
    private int cardViewMargin;

    public ProfileProjectsAdapter(Context context, List<Project> projects, int layoutResourceId, ProfileProjectsComponent projectsComponent, boolean isOwner) {
        super(context, layoutResourceId, projects);
        this.context = context;
        this.projects = projects;
        this.layoutResourceId = layoutResourceId;
        this.projectsComponent = projectsComponent;
        this.isOwner = isOwner;

        boldTypeface = Typeface.createFromAsset(context.getAssets(), "nk_font_bold.ttf");
        normalTypeface = Typeface.createFromAsset(context.getAssets(), "nk_font_regular.ttf");
        cardViewMargin = (int) context.getResources().getDimension(R.dimen.profile_card_view_margin);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ProjectHolder holder = null;
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ProjectHolder();
            holder.cardView = (CardView) row.findViewById(R.id.card_view);
            holder.ibMore = (ImageButton) row.findViewById(R.id.ib_more);
            holder.tvTitle = (TextView) row.findViewById(R.id.tv_title);
            holder.tvDate = (TextView) row.findViewById(R.id.tv_date);
            holder.tvUrl = (TextView) row.findViewById(R.id.tv_url);
            holder.tvDesc = (EllipsisTextView) row.findViewById(R.id.tv_project_desc);
            // The layout's own date size and colours are captured once at inflation so each bind
            // can undo the text appearance applied in the no-name branch.
            holder.dateTextSize = holder.tvDate.getTextSize();
            holder.dateTextColors = holder.tvDate.getTextColors();

            row.setTag(holder);
        } else {
            holder = (ProjectHolder) row.getTag();
        }

        if (holder.cardView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
            params.topMargin = position == 0 ? cardViewMargin : 0;
            holder.cardView.setLayoutParams(params);
        }

        final Project project = projects.get(position);
        // The list shown is the profile's own list or its first rows, so the row is the entry's index there.
        project.setActualPosition(position);
        // Visibility and date style are restored first because a recycled row may carry GONE views
        // or heading styling from the entry it showed before.
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvDate.setVisibility(View.VISIBLE);
        // getTextSize returns pixels, so the size is restored in COMPLEX_UNIT_PX; any other unit
        // would scale it a second time.
        holder.tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.dateTextSize);
        holder.tvDate.setTextColor(holder.dateTextColors);
        holder.tvDate.setTypeface(normalTypeface);
        holder.tvUrl.setVisibility(View.VISIBLE);

        if (!StringsUtil.isNullOrEmpty(project.getNameProject()))
            holder.tvTitle.setText(project.getNameProject());
        else {
            // With no project name the title is hidden and the date is promoted to a heading using
            // the Medium text appearance and the bold face.
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvDate.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            holder.tvDate.setTypeface(boldTypeface);
        }

        String attendedDate = project.getAttendedProject();
        // Given these patterns, a stored value such as 2019-03-15 becomes a month and year like
        // Mar 2019; if the result is null or empty, the date view is hidden.
        String dateText = DateUtil.formatDate(attendedDate, "yyyy-MM-dd", "MMM yyyy");

        if (!StringsUtil.isNullOrEmpty(dateText))
            holder.tvDate.setText(dateText);
        else
            holder.tvDate.setVisibility(View.GONE);

        if (!StringsUtil.isNullOrEmpty(project.getProjectUrl())) {
            // The URL is wrapped in underline tags so the text reads as a link; the click listener
            // below does the opening.
            holder.tvUrl.setText(Html.fromHtml("<u>" + project.getProjectUrl() + "<u/>"));

            holder.tvUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = project.getProjectUrl();
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;

                    BrowserUtil.openCustomTab(context, url);
                }
            });
        } else
            holder.tvUrl.setVisibility(View.GONE);

        // The description view is optional in the row layout, so every description step is skipped
        // when it is absent.
        if (holder.tvDesc != null) {
            if (!StringsUtil.isNullOrEmpty(project.getDescriptionProject())) {
                // The line cap is set again on every bind because tapping a description lifts it
                // to Integer.MAX_VALUE, and a recycled row would otherwise stay expanded.
                int maxLines = context.getResources().getInteger(R.integer.profile_details_max_desc_lines);
                holder.tvDesc.setMaxLines(maxLines);
                holder.tvDesc.setClickable(true);
                holder.tvDesc.setText(project.getDescriptionProject());
                holder.tvDesc.setVisibility(View.VISIBLE);

                ProjectHolder finalHolder = holder;
                // The listener reports whether the text is being cut off; only an ellipsized
                // description gets a tap handler.
                holder.tvDesc.addEllipsesListener(new EllipsisTextView.EllipsisListener() {
                    @Override
                    public void ellipsisStateChanged(boolean ellipsized) {
                        if (ellipsized) {
                            finalHolder.tvDesc.setClickable(false);
                            finalHolder.tvDesc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Lifting the cap to Integer.MAX_VALUE lets the whole
                                    // description show on tap; it stays expanded until the row is
                                    // bound again.
                                    finalHolder.tvDesc.setMaxLines(Integer.MAX_VALUE);
                                }
                            });
                        }
                    }
                });
            } else
                holder.tvDesc.setVisibility(View.GONE);
        }

        if (isOwner) {
            // holder is reassigned in both branches above, so this effectively final copy is what
            // the menu listeners capture.
            ProjectHolder finalHolder = holder;
            holder.ibMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, finalHolder.ibMore);
                    Menu menu = popupMenu.getMenu();
                    popupMenu.getMenuInflater().inflate(R.menu.menu_profile_list_item, menu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Ids other than edit and delete fall through to return false, so the
                            // menu treats the click as unhandled.
                            if (item.getItemId() == R.id.item_edit) {
                                Intent intent = new Intent(context, UpdateProjectActivity.class);
                                intent.putExtra("project_item", project);

                                // Request code 12 reaches the hosting Activity's onActivityResult;
                                // a non-Activity context starts the editor without expecting a
                                // result.
                                if (context instanceof Activity)
                                    ((Activity) context).startActivityForResult(intent, 12);
                                else
                                    context.startActivity(intent);
                            } else if (item.getItemId() == R.id.item_delete) {
                                Dialogs.showConfirmDialog(context, context.getString(R.string.delete_this_project), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // With no connection a short toast is shown and nothing is
                                        // posted.
                                        if (ConnectionHandler.checkInternetConnection(context)) {
                                            final ProgressDialog progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.deleting_project_please_wait), false);
                                            progressDialog.show();

                                            UserInfoBean userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
                                            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);

                                            // The token and project id go into the request
                                            // parameter map of the handler from getInstance, keyed
                                            // by string resources, and that map is sent with the
                                            // POST below.
                                            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
                                            connectionHandler.getParams().put(context.getString(R.string.apis_id), project.getId() + "");

                                            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getDeleteProjectUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), GeneralResponse.class, new Response.Listener() {
                                                @Override
                                                public void onResponse(Object response) {
                                                    progressDialog.dismiss();
                                                    GeneralResponse deleteResponse = (GeneralResponse) response;

                                                    // Success means code 200 only; any other code keeps
                                                    // the project and shows the error toast.
                                                    if (deleteResponse.getCode() == 200) {
                                                        // Removes the index captured at bind time, then
                                                        // notifyDataSetChanged redraws the rows from the
                                                        // shortened list.
                                                        projects.remove(position);
                                                        notifyDataSetChanged();

                                                        if (projectsComponent != null)
                                                            projectsComponent.deleteProject(project);

                                                        // Only a ProfileProjectsActivity host is told about
                                                        // the deletion; other hosts rely on the component
                                                        // call above.
                                                        if (context instanceof ProfileProjectsActivity)
                                                            ((ProfileProjectsActivity) context).notifyItemDeleted();

                                                        Toast.makeText(context, R.string.project_deleted_successfully, Toast.LENGTH_LONG).show();
                                                    } else
                                                        Toast.makeText(context, R.string.error_deleting_project, Toast.LENGTH_LONG).show();
                                                }
                                            }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // Network or parsing failures show the error toast
                                                    // and leave the list unchanged.
                                                    Toast.makeText(context, R.string.error_deleting_project, Toast.LENGTH_LONG).show();
                                                    progressDialog.dismiss();
                                                }
                                            }, null);
                                        } else
                                            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                    }
                                }, null);
                            } else
                                return false;
                            // Reached after either the edit or delete branch, telling the popup
                            // menu the click was handled.
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        } else
            holder.ibMore.setVisibility(View.GONE);

        return row;
    }

    /**
     * Caches one row's views plus the date view's original text size and colours, which each bind
     * uses to reset styling the no-name case may have changed.
     */
    static class ProjectHolder {
        CardView cardView;
        ImageButton ibMore;
        TextView tvTitle;
        TextView tvDate;
        TextView tvUrl;
        EllipsisTextView tvDesc;
        float dateTextSize;
        ColorStateList dateTextColors;
    }
}
