/*
 * Builds the profile list rows for education entries. Each row shows the school, the degree and
 * the year of the attended date, and the profile's owner also gets a popup menu to edit or delete
 * the entry. getView reuses rows through a ViewHolder kept in the row's tag and puts every
 * changeable attribute back to its layout default before filling the row. It also binds click
 * listeners that capture the row's position and its Education. Editing starts
 * UpdateEducationActivity with request code 9. Deleting asks for confirmation, then posts the
 * entry's id and the current user's access token through ConnectionHandler. On a 200 code it
 * removes the entry from the backing list and notifies the component and the hosting
 * ProfileEducationActivity.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Education;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateEducationActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileEducationActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileEducationComponent;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * The same list object is handed to ArrayAdapter, so removing from educations in the delete
 * callback also changes what the adapter counts and shows after notifyDataSetChanged.
 */
public class ProfileEducationAdapter extends ArrayAdapter<Education> {

    private Context context;
    /**
     * Backing list, shared with the superclass and read by position in getView.
     */
    private List<Education> educations;
    private int layoutResourceId;
    /**
     * May be null; the delete callback checks for that before telling it about a removed entry.
     */
    private ProfileEducationComponent educationComponent;
    /**
     * Fixed for the adapter's lifetime, so a recycled row never has to switch between the owner
     * layout and the visitor layout.
     */
    private boolean isOwner;
    private Typeface boldTypeface;
    private Typeface normalTypeface;
    /**
     * Top margin in pixels, truncated from the dimension resource, applied only to the first card.
     */
    private int cardViewMargin;

    public ProfileEducationAdapter(Context context, List<Education> educations,
                                   int layoutResourceId, ProfileEducationComponent educationComponent, boolean isOwner){
        super(context, layoutResourceId, educations);
        this.context = context;
        this.educations = educations;
        this.layoutResourceId = layoutResourceId;
        this.educationComponent = educationComponent;
        this.isOwner = isOwner;
        // Both typefaces are loaded once per adapter from the assets folder rather than once per
        // row bind.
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
            // Inflating through the Activity's inflater requires the context to be an Activity;
            // passing parent with attachToRoot false gives the row layout params of the parent's
            // type without adding it.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.cardView = row.findViewById(R.id.card_view);
            holder.ibMore = row.findViewById(R.id.ib_more);
            holder.tvSchoolName = row.findViewById(R.id.tv_school_name);
            holder.tvGrade = row.findViewById(R.id.tv_grade);
            holder.tvDate = row.findViewById(R.id.tv_date);
            // Captured from the freshly inflated layout, before any bind changes it, so later
            // binds can restore the grade line's original size and colors.
            holder.gradeTextSize = holder.tvGrade.getTextSize();
            holder.gradeTextColors = holder.tvGrade.getTextColors();

            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)row.getTag();
        }

        // The card is optional in the layout; when present, its margin is rewritten on every bind.
        if(holder.cardView != null){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
            // Example: position 0 gets cardViewMargin and position 3 gets 0; without the reset, a
            // row first used at position 0 would keep the extra margin when recycled further down.
            params.topMargin = position == 0 ? cardViewMargin : 0;
            holder.cardView.setLayoutParams(params);
        }

        final Education education = this.educations.get(position );
        // The list shown is the profile's own list or its first rows, so the row is the entry's index there.
        education.setActualPosition(position);

        // Every view is made visible again because a recycled row may have hidden it for an
        // earlier entry.
        holder.tvSchoolName.setVisibility(View.VISIBLE);

        holder.tvGrade.setVisibility(View.VISIBLE);
        // The layout's text size and colors and the normal typeface are restored first because a
        // missing school name makes the grade line a bold, medium heading.
        holder.tvGrade.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.gradeTextSize);
        holder.tvGrade.setTextColor(holder.gradeTextColors);
        holder.tvGrade.setTypeface(normalTypeface);

        holder.tvDate.setVisibility(View.VISIBLE);

        // A non-empty school is shown as is. When the school is missing, the school line is hidden
        // and the grade line takes the medium text appearance; the bold typeface is set after it
        // so the appearance doesn't override the font.
        if(!StringsUtil.isNullOrEmpty(education.getSchool()))
        {
            holder.tvSchoolName.setText(education.getSchool());
        }
        else
        {
            holder.tvSchoolName.setVisibility(View.GONE);
            holder.tvGrade.setTextAppearance(this.context, android.R.style.TextAppearance_Medium);
            holder.tvGrade.setTypeface(boldTypeface);
        }

        // A missing degree hides the grade line, so an entry without both school and degree shows
        // only its date.
        if(!StringsUtil.isNullOrEmpty(education.getDegree()))
        {
            holder.tvGrade.setText(education.getDegree());
        }
        else
        {
            holder.tvGrade.setVisibility(View.GONE);
        }

        // The attended date is parsed as yyyy-MM-dd and reformatted to its year, so 2015-09-01 is
        // shown as 2015; a null or empty result hides the date line.
        String from = DateUtil.formatDate(education.getDatesAttended(), "yyyy-MM-dd", "yyyy");

        if(!StringsUtil.isNullOrEmpty(from)){
            holder.tvDate.setText(from);
        }
        else {
            holder.tvDate.setVisibility(View.GONE);
        }

        if(this.isOwner){
            holder.ibMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is anchored on the row's button and its menu is inflated anew on
                    // every tap.
                    PopupMenu popupMenu = new PopupMenu(context, holder.ibMore);
                    Menu menu = popupMenu.getMenu();
                    MenuInflater inflater = popupMenu.getMenuInflater();

                    inflater.inflate(R.menu.menu_profile_list_item, menu);

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The Education is passed whole as an extra. Request code 9 lets an
                            // Activity host recognize the edit result; with any other context the
                            // screen opens without returning a result.
                            if(item.getItemId() == R.id.item_edit){
                                Intent intent = new Intent(context, UpdateEducationActivity.class);
                                intent.putExtra("education_item", education);
                                if(context instanceof Activity){
                                    ((Activity) context).startActivityForResult(intent, 9);
                                }
                                else {
                                    context.startActivity(intent);
                                }
                            }
                            else if(item.getItemId() == R.id.item_delete){
                                Dialogs.showConfirmDialog(context, context.getString(R.string.delete_this_education), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // Connectivity is checked before the progress dialog is
                                        // shown, so an offline tap only shows a toast and sends
                                        // nothing.
                                        if (!ConnectionHandler.checkInternetConnection(context)) {
                                            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            // Both the success callback and the error callback
                                            // dismiss this dialog.
                                            final ProgressDialog progress = Dialogs.getProgressDialog(context, context.getString(R.string.deleting_education_please_wait), false);
                                            progress.show();

                                            UserInfoBean currentUserInfo = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
                                            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
                                            // The request parameters are written into the map kept
                                            // by the ConnectionHandler instance, then the same map
                                            // is passed to the request; the numeric id becomes a
                                            // string by concatenation.
                                            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), currentUserInfo.getLoginResponse().getAccessToken());
                                            connectionHandler.getParams().put(context.getString(R.string.apis_id), education.getId() + "");

                                            // The POST response is parsed into GeneralResponse,
                                            // and the success listener casts it back to that type.
                                            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getDleteEducationUrl(),
                                                    connectionHandler.getHeaders(), connectionHandler.getParams(), GeneralResponse.class,
                                                    new Response.Listener() {
                                                        @Override
                                                        public void onResponse(Object response) {
                                                            progress.dismiss();
                                                            GeneralResponse generalResponse = (GeneralResponse) response;
                                                            int code = generalResponse.getCode();

                                                            // Only code 200 counts as a deletion; any other code
                                                            // shows the error toast and leaves the list
                                                            // untouched.
                                                            if (code == 200) {
                                                                // The position captured when the row was bound is
                                                                // used to remove the entry, and the list is then
                                                                // redrawn before the component and the hosting
                                                                // activity are told.
                                                                educations.remove(position);
                                                                notifyDataSetChanged();

                                                                if(educationComponent != null){
                                                                    educationComponent.deleteEducation(education);
                                                                }

                                                                if(context instanceof ProfileEducationActivity){
                                                                    ((ProfileEducationActivity)context).notifyItemDeleted();
                                                                }

                                                                Toast.makeText(context, R.string.education_deleted_successfully, Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(context, R.string.error_deleting_education, Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            // Transport failures show the same error toast as a
                                                            // non-200 code.
                                                            Toast.makeText(context, R.string.error_deleting_education, Toast.LENGTH_LONG).show();
                                                            progress.dismiss();
                                                        }
                                                    }, null
                                            );
                                        }
                                    }
                                }, null);
                            }
                            else {
                                // Returning false leaves any other menu item unhandled; edit and
                                // delete fall through to return true below.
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
            holder.ibMore.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * Holds the row's views looked up once at inflation, plus the grade line's original style used
     * to undo the heading style on recycled rows.
     */
    static class ViewHolder {
        CardView cardView;
        ImageButton ibMore;
        TextView tvSchoolName;
        TextView tvGrade;
        TextView tvDate;
        float gradeTextSize;
        ColorStateList gradeTextColors;
    }
}
