/*
 * Binds a list of company events into cards for a profile screen, and lets the user join, leave or
 * share an event from a popup menu on each card. onBindViewHolder fills a card and wires its menu.
 * Choosing join or leave goes to onJoin, which asks for confirmation or for follow/appreciate
 * choices, then to join, which posts to the server and, on a 200 code, updates the CompanyEvent in
 * place. The adapter works on the list it is given, so anyone else holding that list sees those
 * changes. A tap on a card's content goes to the listener set with setOnItemClickListener.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_events.CompanyEvent;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.dialogs.FollowAppreciateCompanyDialog;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileParentActivity;
import com.elvedex.jobzellapp.ui.utils.FaderOnTouchListener;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * The activity used for menus, dialogs, toasts and sharing, and the source of the current
     * user's access token; context holds the same object.
     */
    private ProfileParentActivity profileParentActivity;
    private List<CompanyEvent> events;
    /**
     * Top margin in pixels, given only to the first card; read once from a dimension resource.
     */
    private int cardViewMargin;
    /**
     * Progress dialog of the latest join or leave request; the response listeners dismiss whatever
     * this field holds when they run.
     */
    private ProgressDialog progressDialog;

    public EventsAdapter(ProfileParentActivity profileParentActivity, List<CompanyEvent> events) {
        this.profileParentActivity = profileParentActivity;
        this.events = events;
        // getDimension returns a float, and the cast drops the fraction, so 12.75 pixels becomes
        // 12.
        cardViewMargin = (int) profileParentActivity.getResources().getDimension(R.dimen.profile_card_view_margin);
        context = profileParentActivity;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CompanyEvent event = events.get(position);
        // Cards are recycled, so the margin is set on every bind: position 0 gets cardViewMargin
        // and every other position gets 0. Without this, a recycled first card would carry its gap
        // further down the list.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
        marginLayoutParams.topMargin = position == 0 ? cardViewMargin : 0;
        holder.cardView.setLayoutParams(marginLayoutParams);

        holder.textTitle.setText(event.getTitle());
        // Appending an empty string turns the count into text, so setText receives a CharSequence.
        holder.textViews.setText(event.getNumSeen() + "");
        // Server dates come as "yyyy-MM-dd HH:mm:ss" and are shown day-first on a 12-hour clock,
        // so hour 14 appears as 02 with PM. A null or empty result hides the whole starting-date
        // row.
        String startDate = DateUtil.formatDate(event.getStartDate(), "yyyy-MM-dd HH:mm:ss"
                , "d/M/yyyy hh:mm a");
        // Visibility is set in both branches because a recycled row may have hidden or shown this
        // row for another event.
        if (!StringsUtil.isNullOrEmpty(startDate)) {
            holder.textStartingDate.setText(startDate);
            holder.layoutStartingDate.setVisibility(View.VISIBLE);
        } else {
            holder.layoutStartingDate.setVisibility(View.GONE);
        }

        String endDate = DateUtil.formatDate(event.getEndDate(), "yyyy-MM-dd HH:mm:ss"
                , "d/M/yyyy hh:mm a");
        if (!StringsUtil.isNullOrEmpty(endDate)) {
            holder.textEndTime.setText(endDate);
            holder.layoutEndTime.setVisibility(View.VISIBLE);
        } else {
            holder.layoutEndTime.setVisibility(View.GONE);
        }

        // The post date is shown as the day only, with no time part.
        String postDate = DateUtil.formatDate(event.getPostDate(), "yyyy-MM-dd HH:mm:ss"
                , "d/M/yyyy");
        if (!StringsUtil.isNullOrEmpty(postDate)) {
            holder.textPostDate.setText(postDate);
            holder.layoutPostDate.setVisibility(View.VISIBLE);
        } else {
            holder.layoutPostDate.setVisibility(View.GONE);
        }

        // The size argument is an integer resource id, not a pixel value, and the default event
        // drawable is passed along with the photo.
        PicassoUtil.loadImage(context, holder.imageImage, event.getPhoto(), R.integer.dimen_lists_large_logo
                , R.drawable.img_def_event, "events");

        // The listener is attached again on each bind so that it captures this position's event
        // object. The menu acts on that object, not on a position.
        holder.buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(profileParentActivity, holder.buttonMore);
                Menu menu = popupMenu.getMenu();
                // The menu is chosen from isApplied at click time, not at bind time, so a join or
                // leave made after binding is reflected.
                popupMenu.getMenuInflater().inflate(event.isApplied() ? R.menu.menu_un_join_share : R.menu.menu_join_share, menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Both items lead to onJoin, which checks isApplied again to decide the
                        // direction.
                        if (item.getItemId() == R.id.item_join || item.getItemId() == R.id.item_un_join) {
                            onJoin(event);
                            return true;
                        }
                        if (item.getItemId() == R.id.item_share) {
                            profileParentActivity.share(R.string.share_event, event.getUrl());
                            return true;
                        }
                        // Returning false leaves items not handled here to other handlers.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Leaving needs only a confirmation. Joining shows a dialog whose follow and appreciate
     * options are enabled only when the user doesn't already follow or appreciate the event's
     * company, and the checked states go to join.
     */
    private void onJoin(final CompanyEvent event) {
        if (event.isApplied()) {
            Dialogs.showConfirmDialog(context, context.getString(R.string.unjoin_the_event), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A leave request sends no follow or appreciate values, so both flags are
                    // false here.
                    join(event, false, false, false);
                }
            }, null);
        } else {
            final FollowAppreciateCompanyDialog dialog = new FollowAppreciateCompanyDialog(context);
            dialog.enableFollow(!event.getCompany().isFollowing());
            dialog.enableAppreciate(!event.getCompany().isAppreciated());
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice dialog is closed before the request starts, so only the progress
                    // dialog is on screen while it runs.
                    dialog.dismiss();
                    join(event, true, dialog.isFollowChecked(), dialog.isAppreciateChecked());
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the join or leave request for eventBean. With no connection it shows a toast and
     * returns before any dialog or request is made. Parameters carry the access token and event
     * id, plus follow and appreciate only when joining, and UrlProvider picks the endpoint from
     * the join flag.
     */
    private void join(final CompanyEvent eventBean, final boolean join, final boolean followCompany, final boolean appreciateCompany) {
        if (!ConnectionHandler.checkInternetConnection(profileParentActivity)) {
            Toast.makeText(profileParentActivity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // The message depends on direction, and the dialog is stored in the field so the listeners
        // below can dismiss it.
        progressDialog = Dialogs.getProgressDialog(profileParentActivity,
                profileParentActivity.getString(join ? R.string.joining_the_event_please_wait
                        : R.string.un_joining_the_event_please_wait), false);
        progressDialog.show();

        ConnectionHandler con = ConnectionHandler.getInstance(profileParentActivity);
        con.getParams().put(profileParentActivity.getString(R.string.apis_access_token),
                profileParentActivity.getCurrentUserInfo().getLoginResponse().getAccessToken());
        con.getParams().put(profileParentActivity.getString(R.string.apis_id), eventBean.getId());
        if (join) {
            // String concatenation sends the booleans as "true" or "false".
            con.getParams().put(context.getString(R.string.apis_follow), "" + followCompany);
            con.getParams().put(context.getString(R.string.apis_appreciate), "" + appreciateCompany);
        }
        String url = UrlProvider.getEventJoinUrl(join);
        // 1 = POST
        con.connectWithServer(1, url, con.getHeaders(), con.getParams()
                , ActionResponse.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        // Dismissed before anything else, so every outcome below, including a
                        // thrown exception, closes the dialog.
                        progressDialog.dismiss();

                        if (join) {
                            try {
                                // The cast sits inside try: a result of another type lands in
                                // catch and shows the generic join error.
                                ActionResponse response = (ActionResponse) result;
                                // Success means code 200 in the response body. Any other code
                                // shows the server's error text, or the built-in message when that
                                // text is null or empty.
                                if (response.getCode() == 200) {
                                    eventBean.setApplied(true);
                                    // The in-memory company flags take the values chosen in the
                                    // dialog, and notifyDataSetChanged rebinds every card so the
                                    // menus match.
                                    eventBean.getCompany().setFollowing(followCompany);
                                    eventBean.getCompany().setAppreciated(appreciateCompany);
                                    notifyDataSetChanged();
                                    Toast.makeText(profileParentActivity, R.string.event_joined_successfully, Toast.LENGTH_LONG).show();
                                } else {
                                    String errorMsg = !StringsUtil.isNullOrEmpty(response.getError())
                                            ? response.getError()
                                            : profileParentActivity.getString(R.string.error_joining_the_event);
                                    Toast.makeText(profileParentActivity, errorMsg, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(profileParentActivity, R.string.error_joining_the_event, Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Same handling as the join branch, but on success only isApplied
                                // is cleared.
                                ActionResponse response = (ActionResponse) result;
                                if (response.getCode() == 200) {
                                    eventBean.setApplied(false);
                                    Toast.makeText(profileParentActivity, R.string.event_un_joined_successfully, Toast.LENGTH_LONG).show();
                                } else {
                                    String errorMsg = !StringsUtil.isNullOrEmpty(response.getError())
                                            ? response.getError()
                                            : profileParentActivity.getString(R.string.error_un_joining_the_event);
                                    Toast.makeText(profileParentActivity, errorMsg, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(profileParentActivity, R.string.error_un_joining_the_event, Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server failures reach here. The dialog is closed and a
                        // generic connection error is shown.
                        progressDialog.dismiss();
                        Toast.makeText(profileParentActivity, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, null);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so the count follows any change made to that list
        // outside the adapter.
        return events.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(profileParentActivity).inflate(R.layout.item_event, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the tapped content view and the holder's position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Looks up each card's views once per holder. Only the content area is registered for item
     * clicks; the more button gets its click listener in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public View viewContent;
        public ImageView imageImage;
        public TextView textTitle;
        public View layoutStartingDate;
        public TextView textStartingDate;
        public View layoutEndTime;
        public TextView textEndTime;
        public TextView textViews;
        public View layoutPostDate;
        public TextView textPostDate;
        public ImageButton buttonMore;

        public ViewHolder(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_view);
            viewContent = v.findViewById(R.id.view_content);
            imageImage = (ImageView) v.findViewById(R.id.iv_image);
            textTitle = (TextView) v.findViewById(R.id.tv_title);
            layoutStartingDate = v.findViewById(R.id.layout_starting_date);
            textStartingDate = (TextView) v.findViewById(R.id.tv_starting_date);
            layoutEndTime = v.findViewById(R.id.layout_end_time);
            textEndTime = (TextView) v.findViewById(R.id.tv_end_time);
            textViews = (TextView) v.findViewById(R.id.tv_views);
            layoutPostDate = v.findViewById(R.id.layout_post_date);
            textPostDate = (TextView) v.findViewById(R.id.tv_post_date);
            buttonMore = (ImageButton) v.findViewById(R.id.ib_more);
            // The touch listener is attached once, when the holder is created, unlike the click
            // listener, which is replaced on each bind.
            buttonMore.setOnTouchListener(new FaderOnTouchListener(buttonMore));

            viewContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a registered listener, taps are ignored. getPosition gives the holder's
            // position when tapped, not when it was bound.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
