/*
 * Shows search alerts as recycler rows with a title, an icon chosen by the adapter's type and an
 * optional email-period label. Tapping a row goes to the click listener. The row's more button
 * opens a popup menu whose delete item asks for confirmation, checks the internet connection, and
 * posts the alert id with the user's access token to the delete-alert URL. When the server answers
 * with code 200, the alert is removed from the list given to the constructor, the RecyclerView is
 * notified, and the removed listener receives the position and the alert's numeric id. A failure
 * only shows a toast and leaves the list as it was.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search_alerts_response.Alert;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.NumbersUtil;

import java.util.List;

public class SearchAlertsAdapter extends RecyclerView.Adapter<SearchAlertsAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so deletions made here also change the caller's list.
     */
    private List<Alert> data;
    /**
     * Compared with "2" in the ViewHolder constructor to pick the course alert icon; any other
     * value, including null, gives the job alert icon.
     */
    private String type;

    // for handling item click event
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // for handling item removed event
    public interface OnItemRemovedListener {
        /**
         * id is the deleted alert's id parsed to an int, read before the entry was removed from
         * the list.
         */
        void onItemRemoved(int position, int id);
    }
    private OnItemRemovedListener itemRemovedListener;
    public void setOnItemRemovedListener(OnItemRemovedListener itemRemovedListener) {
        this.itemRemovedListener = itemRemovedListener;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------------------


    public SearchAlertsAdapter(Context context, List<Alert> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public SearchAlertsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself, while the
        // parent supplies the layout params for item_search_alert.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_alert, parent, false);
        SearchAlertsAdapter.ViewHolder viewHolder = new SearchAlertsAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchAlertsAdapter.ViewHolder viewHolder, final int position) {
        Alert searchAlert = data.get(position);

        viewHolder.tvTitle.setText(searchAlert.getTitle());

        // Reset to visible on every bind because the default branch below hides it, and a recycled
        // holder would otherwise stay hidden for an alert that does have a period.
        viewHolder.tvPeriod.setVisibility(View.VISIBLE);

        // getEmailPeriod must not be null, since switching on a null String throws a
        // NullPointerException. For example, "2" shows the weekly label, while "4" falls to
        // default and hides the label.
        switch (searchAlert.getEmailPeriod()) {
            case "1":
                viewHolder.tvPeriod.setText(R.string.daily);
                break;
            case "2":
                viewHolder.tvPeriod.setText(R.string.weekly);
                break;
            case "3":
                viewHolder.tvPeriod.setText(R.string.every_3_days);
                break;
            default:
                viewHolder.tvPeriod.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The whole item view; onClick compares against its id to recognise a tap on the row.
         */
        public View rootView;
        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvFiltersCount;
        public TextView tvPeriod;
        public ImageButton ibMore;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            // The icon depends only on the adapter-wide type and not on the alert, so it is set
            // once here instead of on each bind.
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvFiltersCount = (TextView) itemView.findViewById(R.id.tv_filters_count);
            tvPeriod = (TextView) itemView.findViewById(R.id.tv_period);
            ibMore = (ImageButton) itemView.findViewById(R.id.ib_more);

            // setting the image
            ivImage.setImageResource("2".equals(type) ? R.drawable.course_alert_icon : R.drawable.job_alert_icon);

            // setting the click listener
            if (itemView != null) itemView.setOnClickListener(ViewHolder.this);

            // show/hide more popup
            ibMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // creating a popup menu
                    PopupMenu popupMenu = new PopupMenu(context, ibMore);
                    // A new popup is built on each tap of the more button from popup_menu_delete
                    // and anchored to that button.
                    Menu menu = popupMenu.getMenu();
                    popupMenu.getMenuInflater().inflate(R.menu.popup_menu_delete, menu);

                    // registering popup with OnMenuItemClickListener
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Returning true marks the delete item as handled; any other item
                            // returns false and nothing happens.
                            if (item.getItemId() == R.id.item_delete) {
                                // show the confirm dialog
                                Dialogs.showConfirmDialog(context, context.getString(R.string.delete_this_alert), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The confirm dialog is closed first, so it goes away
                                        // whether the request goes ahead or stops because there is
                                        // no connection.
                                        dialog.dismiss();

                                        // check if the internet connection is working
                                        if (!ConnectionHandler.checkInternetConnection(context)) {
                                            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // Declared final so both callbacks can dismiss it; each
                                        // deletion gets its own dialog.
                                        final ProgressDialog progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.deleting_alert_please_wait), false);
                                        progressDialog.show();

                                        // User info is fetched when the user confirms, so the
                                        // token sent is the one current at that moment.
                                        UserInfoBean userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();

                                        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
                                        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
                                        // The alert is looked up by the holder's position at
                                        // confirmation time, and its id is sent as a String by
                                        // concatenation.
                                        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + data.get(getPosition()).getId());

                                        connectionHandler.connectWithServer(Request.Method.POST,
                                                UrlProvider.getDeleteAlertURL(),
                                                connectionHandler.getHeaders(),
                                                connectionHandler.getParams(),
                                                GeneralResponse.class, new Response.Listener() {
                                                    @Override
                                                    public void onResponse(Object response) {
                                                        progressDialog.dismiss();

                                                        GeneralResponse generalResponse = (GeneralResponse) response;
                                                        if (generalResponse.getCode() == 200) {
                                                            // The id is parsed before the removal because
                                                            // afterwards the same index points to the next alert
                                                            // or is past the end.
                                                            int id = NumbersUtil.parseInt(data.get(getPosition()).getId());

                                                            // The entry is removed before notifyItemRemoved so
                                                            // that getItemCount already reflects the smaller
                                                            // list.
                                                            data.remove(getPosition());

                                                            notifyItemRemoved(getPosition());

                                                            // call the removed listener if allowed
                                                            if (itemRemovedListener != null) itemRemovedListener.onItemRemoved(getPosition(), id);

                                                            Toast.makeText(context, R.string.alert_deleted_successfully, Toast.LENGTH_LONG).show();
                                                        } else {
                                                            // Any code other than 200 shows a fixed error
                                                            // message and keeps the alert in the list.
                                                            Toast.makeText(context, R.string.error_deleting_this_alert, Toast.LENGTH_LONG).show();
                                                        }
                                                    }

                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError volleyError) {
                                                        // Connection failures show the same message as a
                                                        // rejected request and also close the progress
                                                        // dialog.
                                                        Toast.makeText(context, R.string.error_deleting_this_alert, Toast.LENGTH_LONG).show();
                                                        progressDialog.dismiss();
                                                    }
                                                }, null);

                                    }

                                }, null);

                                return true;
                            }

                            return false;
                        }
                    });

                    popupMenu.show();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Only taps on the whole row are handled here; the more button has its own listener.
            if (v.getId() == rootView.getId()) {
                if (itemClickListener != null) itemClickListener.onItemClick(v, getPosition());
            }

        }

    }


}
