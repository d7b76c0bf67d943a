/*
 * Binds a list of profile languages to card rows, showing each entry's name and proficiency level.
 * Only when the viewer owns the profile does a row keep its overflow button, whose popup menu
 * edits or deletes that entry. getView inflates a row once, caches its views in a LanguageHolder
 * stored as the row tag, and rebinds them whenever the row is reused. Editing hands the Language
 * to AddLanguageActivity with request code 24. Deleting asks for confirmation, checks connectivity
 * and posts the access token and entry id to the delete-language URL; on a 200 code it drops the
 * entry locally and notifies the component and the hosting screen.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Language;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.AddLanguageActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileLanguagesActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileLanguagesComponent;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.List;

/**
 * The same list is given to the superclass and kept in languages, so removing an entry from
 * languages changes what the adapter reports once notifyDataSetChanged runs.
 */
public class ProfileLanguagesAdapter extends ArrayAdapter<Language> {

    /**
     * Must be an Activity in practice, because getView casts it to Activity to get a layout
     * inflater and would throw otherwise.
     */
    private Context context;
    private List<Language> languages;
    private int layoutResourceId;
    /**
     * May be null; the delete path checks it before telling the component about a removed entry.
     */
    private ProfileLanguagesComponent languagesComponent;
    /**
     * When false, each row's overflow button is hidden and no edit or delete path is reachable.
     */
    private boolean isOwner;
    /**
     * A pixel value applied only as the top margin of the first row, so the list starts with a gap
     * while rows below it sit flush.
     */
    private int cardViewMargin;

    public ProfileLanguagesAdapter(Context context, List<Language> languages, int layoutResourceId, ProfileLanguagesComponent languagesComponent, boolean isOwner) {
        super(context, layoutResourceId, languages);
        this.context = context;
        this.languages = languages;
        this.layoutResourceId = layoutResourceId;
        this.languagesComponent = languagesComponent;
        this.isOwner = isOwner;

        // getDimension returns a float in pixels and the cast truncates it, so 12.75 px becomes
        // 12.
        cardViewMargin = (int) context.getResources().getDimension(R.dimen.profile_card_view_margin);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LanguageHolder holder = null;
        // Inflating only when there is no recycled view keeps findViewById calls to one set per
        // row view rather than one per bind.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new LanguageHolder();
            holder.cardView = (CardView) row.findViewById(R.id.card_view);
            holder.ibMore = (ImageButton) row.findViewById(R.id.ib_more);
            holder.tvTitle = (TextView) row.findViewById(R.id.tv_title);
            holder.tvLevel = (TextView) row.findViewById(R.id.tv_level);

            row.setTag(holder);
        } else {
            holder = (LanguageHolder) row.getTag();
        }

        // The card is optional in the row layout, hence the null check. The margin is also reset
        // to 0 on every other position because a recycled view may have been row 0 before.
        if (holder.cardView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
            params.topMargin = position == 0 ? cardViewMargin : 0;
            holder.cardView.setLayoutParams(params);
        }

        Language language = languages.get(position);
        // The list shown is the profile's own list or its first rows, so the row is the entry's index there.
        language.setActualPosition(position);
        // Missing names or levels are shown as empty text rather than passing null to setText.
        final String name = language.getName() == null ? "" : language.getName();
        final String level = language.getProficiencyName() == null ? "" : language.getProficiencyName();

        holder.tvTitle.setText(name);
        holder.tvLevel.setText(level);

        if (isOwner) {
            // holder is reassigned in both branches above, so it is not effectively final; this
            // copy is what the anonymous listeners capture.
            LanguageHolder finalHolder = holder;
            holder.ibMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, finalHolder.ibMore);
                    Menu menu = popupMenu.getMenu();
                    popupMenu.getMenuInflater().inflate(R.menu.popup_menu_delete, menu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Any menu id other than edit or delete falls through to return false,
                            // leaving the click unhandled.
                            if (item.getItemId() == R.id.item_edit) {
                                Intent intent = new Intent(context, AddLanguageActivity.class);
                                intent.putExtra("language_item", language);

                                // With an Activity, request code 24 lets its onActivityResult see
                                // the edit's outcome; any other context just starts the screen
                                // with no result.
                                if (context instanceof Activity)
                                    ((Activity) context).startActivityForResult(intent, 24);
                                else
                                    context.startActivity(intent);
                            } else if (item.getItemId() == R.id.item_delete) {
                                Dialogs.showConfirmDialog(context, context.getString(R.string.delete_this_language), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // When offline only a short toast is shown and no request
                                        // is sent.
                                        if (ConnectionHandler.checkInternetConnection(context)) {
                                            // The false flag is passed so the progress dialog
                                            // stays up until the response or error callback
                                            // dismisses it.
                                            final ProgressDialog progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.deleting_language_please_wait), false);
                                            progressDialog.show();

                                            UserInfoBean userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
                                            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);

                                            // Both values go into the parameter map of the handler
                                            // from getInstance under keys read from string
                                            // resources, and that same map is passed to the
                                            // request below.
                                            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
                                            connectionHandler.getParams().put(context.getString(R.string.apis_id), language.getId() + "");

                                            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getDeleteLanguageUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), GeneralResponse.class, new Response.Listener() {
                                                @Override
                                                public void onResponse(Object response) {
                                                    progressDialog.dismiss();
                                                    GeneralResponse deleteResponse = (GeneralResponse) response;

                                                    // Only code 200 counts as success; any other code
                                                    // keeps the entry and shows the error toast.
                                                    if (deleteResponse.getCode() == 200) {
                                                        // Removes by the position captured when this row was
                                                        // bound, then notifyDataSetChanged makes the list
                                                        // rebuild its rows from the shortened list.
                                                        languages.remove(position);
                                                        notifyDataSetChanged();

                                                        if (languagesComponent != null)
                                                            languagesComponent.deleteLanguage(language);

                                                        if (context instanceof ProfileLanguagesActivity)
                                                            ((ProfileLanguagesActivity) context).notifyItemDeleted();

                                                        Toast.makeText(context, R.string.language_deleted_successfully, Toast.LENGTH_LONG).show();
                                                    } else
                                                        Toast.makeText(context, R.string.error_deleting_language, Toast.LENGTH_LONG).show();
                                                }
                                            }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // Transport or parsing failures land here; the list
                                                    // is left unchanged.
                                                    Toast.makeText(context, R.string.error_deleting_language, Toast.LENGTH_LONG).show();
                                                    progressDialog.dismiss();
                                                }
                                            }, null);
                                        } else
                                            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                    }
                                }, null);
                            } else
                                return false;
                            // Reached for both edit and delete, marking the menu click as handled.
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
     * Holds one row's views so a recycled row can be rebound without searching its view tree
     * again.
     */
    static class LanguageHolder {
        CardView cardView;
        ImageButton ibMore;
        TextView tvTitle;
        TextView tvLevel;
    }
}
