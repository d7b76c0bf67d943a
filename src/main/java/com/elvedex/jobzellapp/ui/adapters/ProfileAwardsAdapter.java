/*
 * Fills the rows of a profile's award list from Award objects, reusing row views through a
 * ViewHolder stored as each row's tag and hiding whichever of title, issuer, date or description
 * is empty. When the title is missing, the issuer line becomes the heading in a larger bold style.
 * The next bind then restores the issuer's original size and colors, which were saved when the row
 * was inflated. For the profile owner, each row's more button opens a popup that either starts
 * UpdateAwardsActivity for the award or, after confirmation, POSTs a delete request. On a 200 code
 * the delete path removes the award, refreshes the adapter, and notifies the ProfileAwardComponent
 * and a ProfileAwardsActivity context.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Award;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.custom_view.EllipsisTextView;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateAwardsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileAwardsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileAwardComponent;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class ProfileAwardsAdapter extends ArrayAdapter<Award> {

    /**
     * Rows are inflated through a cast to Activity, so this context must be an Activity.
     */
    private Context context;
    private List<Award> awards;
    private int layoutResourceId;
    /**
     * Both typefaces are loaded from the assets once in the constructor and shared by all rows.
     * The bold one marks the issuer when it stands in for a missing title, and the regular one
     * resets it on every bind.
     */
    private Typeface boldTypeface, normalTypeface;
    /**
     * This is the top margin, in whole pixels, that only the first card receives.
     */
    private int cardViewMargin;
    private ProfileAwardComponent awardsComponent;
    /**
     * This flag decides whether rows offer the edit and delete menu or hide the more button.
     */
    private boolean isOwner;

    public ProfileAwardsAdapter(Context context, List<Award> resource, int layoutResourceId, ProfileAwardComponent awardsComponent, boolean isOwner) {
        super(context, layoutResourceId, resource);
        this.context = context;
        this.awards = resource;
        this.layoutResourceId = layoutResourceId;
        this.awardsComponent = awardsComponent;
        this.isOwner = isOwner;
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "nk_font_bold.ttf");
        normalTypeface = Typeface.createFromAsset(context.getAssets(), "nk_font_regular.ttf");
        cardViewMargin = (int) context.getResources().getDimension(R.dimen.profile_card_view_margin);
    }

    /**
     * Returns the row for one award by reusing or inflating a view, resetting what a previous
     * award may have changed, and then filling or hiding each field. It also wires the owner's
     * menu to this award and this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;

        // A new row is inflated only when no recycled view is passed in. Its holder is stored as
        // the row's tag, so later calls reach the same views without searching the hierarchy
        // again.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.cardView = (CardView) row.findViewById(R.id.card_view);
            holder.ibMore = (ImageButton) row.findViewById(R.id.ib_more);
            holder.tvTitle = (TextView) row.findViewById(R.id.tv_title);
            holder.tvFrom = (TextView) row.findViewById(R.id.tv_from);
            // The issuer's size in pixels and its color list are taken from the freshly inflated
            // layout, before any bind changes them, so that every later bind can put them back.
            holder.tvFromTextSize = holder.tvFrom.getTextSize();
            holder.tvFromTextColors = holder.tvFrom.getTextColors();
            holder.tvDate = (TextView) row.findViewById(R.id.tv_date);
            holder.tvDesc = (EllipsisTextView) row.findViewById(R.id.tv_award_desc);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Only position 0 gets the configured top margin. Every other row has its margin set to 0
        // explicitly, because a recycled view that once showed row 0 would otherwise keep the
        // margin.
        if (holder.cardView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
            int topMargin = position == 0 ? cardViewMargin : 0;
            marginLayoutParams.topMargin = topMargin;
            holder.cardView.setLayoutParams(marginLayoutParams);
        }

        final Award award = awards.get(position);
        // The list shown is the profile's own list or its first rows, so the row is the entry's index there.
        award.setActualPosition(position);

        // Visibility, typeface and issuer text size and colors are reset first because a recycled
        // row may still be hidden, bold or medium-sized from the previous award.
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.tvFrom.setVisibility(View.VISIBLE);
        holder.tvFrom.setTypeface(normalTypeface);
        // getTextSize returns pixels, so the saved size is restored in pixel units. Passing it in
        // the default scaled unit would enlarge it a second time.
        holder.tvFrom.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tvFromTextSize);
        holder.tvFrom.setTextColor(holder.tvFromTextColors);
        holder.tvDate.setVisibility(View.VISIBLE);

        //Award title
        if (!StringsUtil.isNullOrEmpty(award.getTitleAwards())) {
            holder.tvTitle.setText(award.getTitleAwards());
        } else {
            // Without a title, the issuer line becomes the heading. setTextAppearance changes its
            // size and color to the medium style, and the bold typeface is applied after it
            // because the appearance call comes first.
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvFrom.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            holder.tvFrom.setTypeface(boldTypeface);
        }

        //Entity name
        if (!StringsUtil.isNullOrEmpty(award.getIssuer())) {
            // The issuer line reads as the localized "from" string, a space, then the issuer. A
            // missing issuer hides the line even when it was promoted to heading, which leaves the
            // card without a heading.
            String htmlText = context.getString(R.string.from) + " " + award.getIssuer();
            holder.tvFrom.setText(htmlText);
        } else {
            holder.tvFrom.setVisibility(View.GONE);
        }

        //Date
        String showedText = DateUtil.formatDate(award.getDateAwards(), "yyyy-MM-dd", "MMM yyyy");
        // formatDate is asked to read the stored yyyy-MM-dd form and produce a month-and-year
        // form. A null or empty result hides the date line.
        if (!StringsUtil.isNullOrEmpty(showedText)) {
            holder.tvDate.setText(showedText);
        } else {
            holder.tvDate.setVisibility(View.GONE);
        }

        //Description
        if (holder.tvDesc != null) {
            if (!StringsUtil.isNullOrEmpty(award.getDescriptionAwards())) {
                // Each bind resets the line limit from the integer resource, since a tap on a
                // recycled row may have raised it to Integer.MAX_VALUE.
                holder.tvDesc.setMaxLines(context.getResources().getInteger(R.integer.profile_details_max_desc_lines));
                holder.tvDesc.setClickable(true);
                holder.tvDesc.setText(award.getDescriptionAwards());
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvDesc.addEllipsesListener(new EllipsisTextView.EllipsisListener() {
                    // Once the text is cut off, a tap shows all of its lines. setOnClickListener
                    // makes the view clickable again, so the setClickable(false) just before it
                    // does not block the tap.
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
            } else {
                holder.tvDesc.setVisibility(View.GONE);
            }
        }

        if (isOwner) {
            // A new listener is set on every bind, so the popup acts on the award bound now and
            // not on one that the recycled row showed before.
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
                                // Edit passes the award as the "award_item" extra. From an
                                // Activity it is started for result with request code 21, so the
                                // result returns to that activity's onActivityResult.
                                Intent intent = new Intent(context, UpdateAwardsActivity.class);
                                intent.putExtra("award_item", award);
                                if (context instanceof Activity) {
                                    ((Activity) context).startActivityForResult(intent, 21);
                                } else {
                                    context.startActivity(intent);
                                }
                            } else if (item.getItemId() == R.id.item_delete) {
                                //Show dialog to confirm deleting
                                Dialogs.showConfirmDialog(context, context.getString(R.string.delete_this_award), new DialogInterface.OnClickListener() {
                                    // This runs only when the user confirms in the dialog, which
                                    // is dismissed before any network work starts.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Without a connection, only a short toast is shown and no
                                        // request is sent.
                                        if (ConnectionHandler.checkInternetConnection(context)) {
                                            final ProgressDialog progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.deleting_award_please_wait), false);
                                            progressDialog.show();
                                            UserInfoBean userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
                                            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
                                            // The current user's access token and the award id are
                                            // put into the handler's parameter map under keys
                                            // taken from string resources. The map is then passed,
                                            // with the handler's headers, in a POST to the
                                            // delete-award URL.
                                            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
                                            connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + award.getId());
                                            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getDeleteAwardUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), GeneralResponse.class, new Response.Listener() {
                                                @Override
                                                public void onResponse(Object response) {
                                                    progressDialog.dismiss();
                                                    GeneralResponse generalResponse = (GeneralResponse) response;
                                                    // Only a response code of 200 counts as a deletion.
                                                    // Success removes the entry at the position this row
                                                    // was bound with, redraws the list, and then tells
                                                    // the component and a ProfileAwardsActivity context,
                                                    // in that order.
                                                    if (generalResponse.getCode() == 200) {
                                                        awards.remove(position);
                                                        ProfileAwardsAdapter.this.notifyDataSetChanged();
                                                        if (awardsComponent != null) {
                                                            awardsComponent.deleteAward(award);
                                                        }
                                                        if (context instanceof ProfileAwardsActivity) {
                                                            ((ProfileAwardsActivity) context).notifyItemDeleted();
                                                        }
                                                        Toast.makeText(context, R.string.award_deleted_successfully, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(context, R.string.error_deleting_award, Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                                                // A failed request shows the same error message as a
                                                // non-200 code, and the progress dialog is closed on
                                                // both paths.
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    Toast.makeText(context, R.string.error_deleting_award, Toast.LENGTH_LONG).show();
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
     * Holds the row's views together with the issuer's text size and colors as they were first
     * inflated.
     */
    static class ViewHolder {
        CardView cardView;
        ImageButton ibMore;
        TextView tvTitle;
        TextView tvFrom;
        float tvFromTextSize;
        ColorStateList tvFromTextColors;
        TextView tvDate;
        EllipsisTextView tvDesc;
    }
}
