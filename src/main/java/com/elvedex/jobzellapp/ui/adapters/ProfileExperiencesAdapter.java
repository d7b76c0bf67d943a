/*
 * Builds the profile list rows for work experience entries. Each row shows the title, the company,
 * a date range and an optional description that expands on tap. For the profile's owner it adds a
 * popup menu to edit or delete the entry. getView reuses rows through a ViewHolder in the row's
 * tag and restores the company line's original style before each bind, because a missing title
 * turns that line into a bold heading. Tapping a company name opens SearchActivity with the name
 * as the search word. Editing starts UpdateExperienceActivity with request code 6. Deleting posts
 * the entry's id and the current user's access token through ConnectionHandler and, on a 200 code,
 * removes the entry and notifies the component and the hosting ProfileExperiencesActivity.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Experience;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.custom_view.EllipsisTextView;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateExperienceActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileExperiencesActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileExperiencesComponent;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.SearchActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * The constructor's list is also the superclass's list, so removing from experiences changes the
 * adapter's contents once notifyDataSetChanged runs.
 */
public class ProfileExperiencesAdapter extends ArrayAdapter<Experience> {

    private Context context;
    private List<Experience> experiences;
    private int layoutResourceId;
    /**
     * May be null; the delete callback checks it before reporting a removed experience.
     */
    private ProfileExperiencesComponent experiencesComponent;
    /**
     * Decides once per adapter whether rows show the menu button or hide it.
     */
    private boolean isOwner;
    private Typeface boldTypeface;
    private Typeface normalTypeface;
    /**
     * Pixel top margin, truncated from the dimension resource, given only to the card at position
     * 0.
     */
    private int cardViewMargin;

    public ProfileExperiencesAdapter(Context context, List<Experience> experiences,
                                     int layoutResourceId, ProfileExperiencesComponent experiencesComponent,
                                     boolean isOwner){
        super(context, layoutResourceId, experiences);
        this.context = context;
        this.experiences = experiences;
        this.layoutResourceId = layoutResourceId;
        this.experiencesComponent = experiencesComponent;
        this.isOwner = isOwner;
        // The typefaces are created once here, so binding a row only assigns them.
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "nk_font_bold.ttf");
        normalTypeface = Typeface.createFromAsset(context.getAssets(), "nk_font_regular.ttf");
        cardViewMargin = (int) context.getResources().getDimension(R.dimen.profile_card_view_margin);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View row = convertView;
        final ViewHolder holder;

        if(row == null)
        {
            // The Activity cast requires the adapter to be built with an Activity context;
            // attachToRoot false yields parent-typed layout params without attaching the row.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.cardView = row.findViewById(R.id.card_view);
            holder.ibMore = row.findViewById(R.id.ib_more);
            holder.tvJobTitle = row.findViewById(R.id.tv_job_title);
            holder.tvCompanyName = row.findViewById(R.id.tv_company_name);
            // Read right after inflation so the layout's own size and colors can be restored when
            // a row that showed a heading is reused.
            holder.companyNameTextSize = holder.tvCompanyName.getTextSize();
            holder.companyNameTextColors = holder.tvCompanyName.getTextColors();
            holder.tvDuration = row.findViewById(R.id.tv_duration);
            holder.tvDesc = row.findViewById(R.id.tv_experience_desc);

            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)row.getTag();
        }

        // The card may be absent from the layout; position 0 gets cardViewMargin and every other
        // position gets 0, so a recycled first row loses its extra margin.
        if(holder.cardView != null){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
            params.topMargin = position == 0 ? cardViewMargin : 0;
            holder.cardView.setLayoutParams(params);
        }

        final Experience exp = experiences.get(position);

        // Visibility, typeface, size and colors are all reset here because a recycled row may
        // carry the hidden or heading state of an earlier entry.
        holder.tvJobTitle.setVisibility(View.VISIBLE);

        holder.tvCompanyName.setVisibility(View.VISIBLE);
        holder.tvCompanyName.setTypeface(normalTypeface);
        holder.tvCompanyName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.companyNameTextSize);
        holder.tvCompanyName.setTextColor(holder.companyNameTextColors);

        holder.tvDuration.setVisibility(View.VISIBLE);

        // A non-empty title is shown. Without one, the title line is hidden and the company line
        // takes the medium text appearance, with the bold typeface set afterwards so the
        // appearance does not replace it.
        if(exp.getTitle() != null && !exp.getTitle().isEmpty()) {
            holder.tvJobTitle.setText(exp.getTitle());
        }
        else {
            holder.tvJobTitle.setVisibility(View.GONE);
            holder.tvCompanyName.setTextAppearance(this.context, android.R.style.TextAppearance_Medium);
            holder.tvCompanyName.setTypeface(boldTypeface);
        }

        // A company name is shown and made a link into search. Without one, the line is hidden, so
        // a listener left from an earlier bind cannot be tapped.
        if(exp.getCompanyName() != null && !exp.getCompanyName().isEmpty()) {
            holder.tvCompanyName.setText(exp.getCompanyName());

            holder.tvCompanyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("search_word", exp.getCompanyName());
                    // The search screen is opened with fragment index 2 and the company name as
                    // the search word.
                    intent.putExtra("selected_fragment", 2);
                    context.startActivity(intent);
                }
            });
        }
        else {
            holder.tvCompanyName.setVisibility(View.GONE);
        }

        // Both ends are reformatted from yyyy-MM-dd to a short month and year, so 2018-03-01
        // becomes Mar 2018 in an English locale. Unlike the education rows, these results are
        // checked only for null.
        String from = DateUtil.formatDate(exp.getPeriodFrom(), "yyyy-MM-dd", "MMM yyyy");
        String to = DateUtil.formatDate(exp.getPeriodTo(), "yyyy-MM-dd", "MMM yyyy");

        // Example: from Mar 2018 with isPresent gives Mar 2018 - followed by the present string.
        // With an end of Jun 2020 it gives Mar 2018 - Jun 2020. With no end it gives the
        // starting_from text followed by Mar 2018. isPresent is consulted only when a start date
        // exists.
        if(from != null ){
            if(exp.isPresent()){
                holder.tvDuration.setText(from + " - " + context.getString(R.string.present));
            }
            else {
                if(to != null ) {
                    holder.tvDuration.setText(from + " - " + to);
                }
                else {
                    holder.tvDuration.setText(context.getString(R.string.starting_from) + " " + from);
                }
            }
        }
        else if (to != null) {
            holder.tvDuration.setText(context.getString(R.string.ended_in) + " " + to);
        }
        else {
            holder.tvDuration.setVisibility(View.GONE);
        }

        // The description view is optional in the layout, so rows without it skip this block.
        if(holder.tvDesc != null) {
            if(!StringsUtil.isNullOrEmpty(exp.getDescription())){
                // The line limit comes from a resource and is set again on every bind, since a tap
                // on an earlier entry may have lifted it to Integer.MAX_VALUE.
                holder.tvDesc.setMaxLines(context.getResources().getInteger(R.integer.profile_details_max_desc_lines));
                holder.tvDesc.setClickable(true);
                holder.tvDesc.setText(exp.getDescription());
                holder.tvDesc.setVisibility(View.VISIBLE);
                // When the view reports its text is cut off, a tap lifts the line limit so the
                // whole description is shown.
                holder.tvDesc.addEllipsesListener(new EllipsisTextView.EllipsisListener() {
                    @Override
                    public void ellipsisStateChanged(boolean ellipsized) {
                        if (ellipsized) {
                            holder.tvDesc.setClickable(false);
                            holder.tvDesc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    holder.tvDesc.setMaxLines(Integer.MAX_VALUE);
                                }
                            });
                        }
                    }
                });
            }
            else {
                holder.tvDesc.setVisibility(View.GONE);
            }
        }

        if(this.isOwner){
            holder.ibMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is anchored on the row's button and its menu is rebuilt on every
                    // tap.
                    PopupMenu popupMenu = new PopupMenu(context, holder.ibMore);
                    Menu menu = popupMenu.getMenu();
                    MenuInflater inflater = popupMenu.getMenuInflater();

                    inflater.inflate(R.menu.menu_profile_list_item, menu);

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The Experience travels whole as an extra. Request code 6 lets an
                            // Activity host match the edit result; any other context opens the
                            // editor without a result.
                            if(item.getItemId() == R.id.item_edit){
                                Intent intent = new Intent(context, UpdateExperienceActivity.class);
                                intent.putExtra("experience_item", exp);
                                if(context instanceof Activity){
                                    ((Activity) context).startActivityForResult(intent, 6);
                                }
                                else {
                                    context.startActivity(intent);
                                }
                            }
                            else if(item.getItemId() == R.id.item_delete){
                                Dialogs.showConfirmDialog(context, context.getString(R.string.delete_this_experience), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // Connectivity is checked first, so an offline
                                        // confirmation only shows a toast and sends no request.
                                        if (!ConnectionHandler.checkInternetConnection(context)) {
                                            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            // Both response callbacks dismiss this dialog,
                                            // whatever the outcome.
                                            final ProgressDialog progress = Dialogs.getProgressDialog(context, context.getString(R.string.deleting_experience_please_wait), false);
                                            progress.show();

                                            UserInfoBean currentUserInfo = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
                                            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
                                            // Parameters are put into the ConnectionHandler
                                            // instance's map, which is then passed to the request
                                            // itself; the id is turned into a string by
                                            // concatenation.
                                            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), currentUserInfo.getLoginResponse().getAccessToken());
                                            connectionHandler.getParams().put(context.getString(R.string.apis_id), exp.getId() + "");

                                            // The POST reply is parsed into GeneralResponse, and
                                            // the listener casts it back before reading its code.
                                            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getDeleteExperienceUrl(),
                                                    connectionHandler.getHeaders(), connectionHandler.getParams(), GeneralResponse.class,
                                                    new Response.Listener() {
                                                        @Override
                                                        public void onResponse(Object response) {
                                                            progress.dismiss();
                                                            GeneralResponse generalResponse = (GeneralResponse) response;
                                                            int code = generalResponse.getCode();

                                                            // Only code 200 removes the entry; any other code
                                                            // shows the error toast and keeps the list as it
                                                            // was.
                                                            if (code == 200) {
                                                                // Removal uses the position captured at bind time,
                                                                // then the list is redrawn before the component and
                                                                // the hosting activity receive the removed
                                                                // Experience.
                                                                experiences.remove(position);
                                                                notifyDataSetChanged();

                                                                if(experiencesComponent != null){
                                                                    experiencesComponent.deleteExperience(exp);
                                                                }

                                                                // Unlike the education rows, the hosting activity is
                                                                // handed the removed Experience itself.
                                                                if(context instanceof ProfileExperiencesActivity){
                                                                    ((ProfileExperiencesActivity)context).deleteExperience(exp);
                                                                }

                                                                Toast.makeText(context, R.string.experience_deleted_successfully, Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(context, R.string.error_deleting_experience, Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            // A transport failure shows the same error toast as
                                                            // a non-200 code.
                                                            Toast.makeText(context, R.string.error_deleting_experience, Toast.LENGTH_LONG).show();
                                                            progress.dismiss();
                                                        }
                                                    }, null
                                            );
                                        }
                                    }
                                }, null);
                            }
                            else {
                                // Other menu items are reported as unhandled; edit and delete
                                // reach the return true below.
                                return false;
                            }

                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        }
        else {
            // Visitors never see the menu, so no edit or delete listener is bound for them.
            holder.ibMore.setVisibility(View.GONE);
        }


        return row;
    }

    /**
     * Keeps the row's views found at inflation and the company line's original size and colors for
     * restoring reused rows.
     */
    static class ViewHolder {
        CardView cardView;
        ImageButton ibMore;
        TextView tvJobTitle;
        TextView tvCompanyName;
        TextView tvDuration;
        EllipsisTextView tvDesc;
        float companyNameTextSize;
        ColorStateList companyNameTextColors;
    }
}
