/*
 * Binds a list of viewed profiles into recycler rows, each with one action button whose label,
 * colors and click behavior follow the row's state flags, while a row whose id is "-1" shows only
 * a footer. Rows with membership type "1" get user handling and the rest company handling. A
 * button click goes through a confirm dialog or a popup into one of six private request methods,
 * each posting the current user's access token and the row's id through ConnectionHandler. On a
 * 200 code the method rewrites the row's flags and calls notifyDataSetChanged, so onBindViewHolder
 * redraws the button from the new state. Taps on the row body go to the optional
 * OnItemClickListener.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employers_viewed_response.EmployersViewed;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * Adapter to show users & companies with follow / connect actions
 */
public class EmployersViewedAdapter extends RecyclerView.Adapter<EmployersViewedAdapter.ViewHolder> {

    /**
     * Used to inflate rows, read resources and strings, show toasts and dialogs, and reach the
     * application object for the current user.
     */
    private Context context;
    /**
     * Backing list read by position in binding and in every request method; rows are mutated in
     * place after a successful request, never replaced.
     */
    private List<EmployersViewed> data;
    /**
     * Read once in the constructor; every request takes its access token from here rather than
     * re-reading the application object.
     */
    private UserInfoBean userInfoBean;
    /**
     * Shared by all request methods: each request replaces it before showing a new dialog, and the
     * callbacks dismiss whatever dialog the field holds when they run.
     */
    private ProgressDialog progressDialog;
    /**
     * Optional; stays null until setOnItemClickListener is called, and ViewHolder.onClick checks
     * for null before using it.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Holds the most recently created popup so that hidePopup can dismiss it; null until showPopup
     * runs once.
     */
    private ListPopupWindow popup;

    /**
     * The application context must be a ElvedexApplicationClass, or this cast throws. The user
     * info read here supplies the access token for every request.
     */
    public EmployersViewedAdapter(Context context, List<EmployersViewed> data) {
        this.context = context;
        this.data = data;

        ElvedexApplicationClass applicationClass = (ElvedexApplicationClass) context.getApplicationContext();
        userInfoBean = applicationClass.getCurrentUserInfo();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final copy so the click listeners created below can read this row's flags at click time,
        // which may differ from bind time after a request updates them.
        final EmployersViewed item = data.get(position);
        // The position captured at bind time is what the request methods use to look the row up
        // again in data when a click or confirm arrives.
        final int currentPosition = position;
        // A footer row shows only viewFooter; none of the title, image or button setup below is
        // done for it.
        if (item.getId().equals("-1")) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        } else {
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);

            holder.textTitle.setText(item.getFullName());
            holder.textSubTitle.setText(item.getJobTitle());

            // Reset on every bind because holders are recycled: a holder that hid the button for
            // the user's own row would otherwise keep it hidden for the next row bound into it.
            holder.buttonAction.setVisibility(View.VISIBLE);
            // Membership type "1" takes the four-state user logic below; any other value takes the
            // two-state company logic in the else branch.
            if (item.getMembershipType().equals("1")) {
                //check if same user then hide
                UserInfoBean info = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
                // The current user is read again from the application object here, not from
                // userInfoBean; if the row's id equals the logged-in user's id the button is
                // hidden, while the flag logic below still sets its text and colors.
                if (info.getLoginResponse().getUser().getId().equals(item.getId())) {
                    holder.buttonAction.setVisibility(View.GONE);
                }
                //action button status
                if (item.isCheckDeleted()) {
                    // A deleted row wins over every other flag: its button reads "deleted" and the
                    // click handler below does nothing for it.
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button_normal2);
                    holder.buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.buttonAction.setText(R.string.deleted);
                } else {
                    // The flags are checked in a fixed order, connect, then follow, then respond,
                    // so only the first true one shows; for example a row with both checkConnect
                    // and checkFollow true reads "connected" and its click offers to unconnect.
                    // With none set the button is the blue stroked "connect" style.
                    if (item.isCheckConnect()) {
                        holder.buttonAction.setText(R.string.connected);
                        holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                        holder.buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));
                    } else if (item.isCheckFollow()) {
                        holder.buttonAction.setText(R.string.following);
                        holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                        holder.buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));
                    } else if (item.isCheckRespond()) {
                        holder.buttonAction.setText(R.string.respond);
                        holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                        holder.buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));
                    } else {
                        holder.buttonAction.setText(R.string.connect);
                        holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
                        holder.buttonAction.setTextColor(context.getResources().getColor(R.color.elvedex_blue));
                    }
                }
            } else {
                //company
                holder.buttonAction.setText(item.isCheckFollow() ? R.string.following : R.string.follow);
                // Company rows look only at checkFollow: following gives a gray background with
                // black text, otherwise the blue stroked background with blue text, matching the
                // user "connect" style.
                holder.buttonAction.setBackgroundResource(item.isCheckFollow() ? R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_stroked_blue_button);
                holder.buttonAction.setTextColor(context.getResources().getColor(item.isCheckFollow() ? android.R.color.black : R.color.elvedex_blue));
            }

            // No load is started for a null or empty image URL. The view is reset to the default
            // image for the row's membership type instead.
            if (!StringsUtil.isNullOrEmpty(item.getProfileImage())) {
                // The default image passed to the loader depends on membership type, user image
                // for "1" and company image otherwise, the same choice made in the else branch
                // below.
                if (item.getMembershipType().equals("1")) {
                    PicassoUtil.loadImage(context, holder.imageImage, item.getProfileImage(), R.integer.dimen_lists_small_logo, R.drawable.img_def_user, "followers");
                } else {
                    PicassoUtil.loadImage(context, holder.imageImage, item.getProfileImage(), R.integer.dimen_lists_small_logo, R.drawable.img_def_company, "followers");
                }
            } else {
                // Setting the image here also overwrites any image a recycled holder still shows
                // from its previous row.
                holder.imageImage.setImageResource(item.getMembershipType().equals("1") ? R.drawable.img_def_user : R.drawable.img_def_company);
            }

            //Set events for buttons
            holder.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler re-reads the flags from item at click time and branches in
                    // the same order as the label logic above, so the action always matches the
                    // button text the user sees.
                    if (item.getMembershipType().equals("1")) {
                        // Clicks on a deleted user row are ignored entirely; no dialog or request
                        // follows.
                        if (!item.isCheckDeleted()) {
                            //connect
                            if (item.isCheckConnect()) {
                                // Only a positive confirm calls unconnectSeeker; passing null as
                                // the other listener leaves cancel with no action.
                                Dialogs.showConfirmDialog(context, context.getString(R.string.unconnect_this_user), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        unconnectSeeker(currentPosition);
                                    }
                                }, null);
                            } else if (item.isCheckFollow()) {
                                //following
                                Dialogs.showConfirmDialog(context, context.getString(R.string.unfolllow_this_user), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        unfollowSeeker(currentPosition);
                                    }
                                }, null);
                            } else if (item.isCheckRespond()) {
                                //respond
                                showPopup(holder.buttonAction, context.getResources().getStringArray(R.array.respond_actions), new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Index 0 of the respond_actions array is treated as
                                        // accept and any other index as decline, so the array's
                                        // order must keep accept first.
                                        if (position == 0) {
                                            //accept
                                            Dialogs.showConfirmDialog(context, context.getString(R.string.accept_request), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    acceptSeekerRequest(currentPosition);
                                                }
                                            }, null);
                                        } else {
                                            //decline
                                            Dialogs.showConfirmDialog(context, context.getString(R.string.decline_request), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    declineSeekerRequest(currentPosition);
                                                }
                                            }, null);
                                        }
                                        // The popup is dismissed right after the confirm dialog is
                                        // shown, so the user confirms with the popup already
                                        // closed.
                                        hidePopup();
                                    }
                                });
                            } else {
                                //follow
                                followSeeker(currentPosition);
                            }
                        }
                    } else {
                        //company
                        if (item.isCheckFollow()) {
                            //unfollow
                            Dialogs.showConfirmDialog(context, context.getString(R.string.unfollow_this_company), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unfollowing a company asks for confirmation first, whereas
                                    // following one in the else branch sends the request at once.
                                    followCompany(currentPosition, false);
                                }
                            }, null);
                        } else {
                            //follow
                            followCompany(currentPosition, true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Includes the footer row, since it is an ordinary entry in data with id "-1".
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, footer included, uses the same layout; onBindViewHolder switches between its
        // view_main and view_footer parts.
        View v = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * May be called at any time; ViewHolder.onClick reads the field at tap time, so a listener set
     * after rows exist still receives taps.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Inner, non-static class so that onClick can reach the adapter's itemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public View viewMain;
        public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle, textSubTitle;
        public Button buttonAction;

        public ViewHolder(View itemView) {
            super(itemView);

            viewMain = itemView.findViewById(R.id.view_main);
            viewFooter = itemView.findViewById(R.id.view_footer);
            imageImage = (ImageView) itemView.findViewById(R.id.iv_image);
            textTitle = (TextView) itemView.findViewById(R.id.tv_title);
            textSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) itemView.findViewById(R.id.btn_action);

            //set default image
            imageImage.setImageResource(R.drawable.img_def_user);

            // Only view_main is wired to onClick; the footer view gets no listener, and the action
            // button has its own listener set in onBindViewHolder.
            viewMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id check guards against this listener being attached to any view other than
            // viewMain.
            if (v.getId() == viewMain.getId()) {
                if (itemClickListener != null) {
                    // Passes getPosition(), the holder's position at tap time, not a position
                    // captured at bind time.
                    itemClickListener.onItemClick(v, getPosition());
                }
            }
        }
    }

    /**
     * Receives the tapped viewMain view and the row's position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Shows the popup list view
     * @param anchor The view on which to pin the popup window.
     * @param items The items to show
     * @param clickListener The object that will handle the click events
     */
    protected void showPopup(View anchor, String[] items, AdapterView.OnItemClickListener clickListener){
        // A new window is built on each call; the popup field then refers to the latest one, which
        // is the one hidePopup dismisses.
        popup = new ListPopupWindow(anchor.getContext());
        popup.setAdapter(new ArrayAdapter<>(anchor.getContext(), R.layout.popup_item, items));
        popup.setAnchorView(anchor);
        // Matches the popup's width to the anchor button so the list lines up under it.
        popup.setWidth(anchor.getWidth());
        popup.setOnItemClickListener(clickListener);
        popup.show();
    }


    /**
     * Hides the popup list view
     */
    protected void hidePopup(){
        // Does nothing when no popup has been created yet.
        if (popup != null) popup.dismiss();
    }


    /**
     * Methods to follow a user
     * @param position The position of the user in the list
     */
    private void followSeeker(int position){
        // The row is looked up by the position captured at bind time, and the callbacks below
        // update that same object.
        final EmployersViewed item = data.get(position);
        // Without a connection it shows a short toast and returns before any dialog or request, so
        // the row's flags stay as they were.
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown before the request is sent and dismissed by either callback below.
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.requesting_to_connect_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        // The token comes from userInfoBean captured in the constructor; the row id is converted
        // to a string by concatenating it with an empty string.
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());

        // Posts to the URL returned by UrlProvider.getProfileFollowUrl(true) and asks for the body
        // as an ActionResponse; the trailing null is the last argument of connectWithServer.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // Dismissed before the cast, so the dialog closes even if the cast or anything
                    // after it throws and the catch block runs.
                    progressDialog.dismiss();
                    ActionResponse actionResponse = (ActionResponse) response;

                    // A 200 code leaves checkFollow as the only true flag, so the next bind shows
                    // "following" and the next click asks to unfollow.
                    if (actionResponse.getCode() == 200) {
                        item.setCheckConnect(false);
                        item.setCheckFollow(true);
                        item.setCheckRespond(false);
                        item.setCheckDeleted(false);
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.request_sent, Toast.LENGTH_LONG).show();
                    } else {
                        // A server error text is preferred; a null or empty error falls back to
                        // the local string.
                        String errorMessage = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(R.string.error_requesting_to_connect_this_user) : actionResponse.getError();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_requesting_to_connect_this_user, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport error the row's flags are left unchanged, so the button keeps its
                // previous label.
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }, null);
    }


    /**
     * Decline a follow request
     * @param position The position of the user in the list
     */
    private void declineSeekerRequest(int position){
        // Same flow as followSeeker; only the URL, dialog text and the flags set on success
        // differ.
        final EmployersViewed item = data.get(position);
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.declining_request_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());

        // Posts to the decline URL from UrlProvider with the same token and id parameters as the
        // other request methods.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getNetworkDeclineUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    ActionResponse actionResponse = (ActionResponse) response;

                    // A 200 code sets only checkDeleted, so the row shows "deleted" and further
                    // clicks on its button are ignored.
                    if (actionResponse.getCode() == 200) {
                        item.setCheckConnect(false);
                        item.setCheckRespond(false);
                        item.setCheckFollow(false);
                        item.setCheckDeleted(true);
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.request_declined, Toast.LENGTH_LONG).show();
                    } else {
                        String errorMessage = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(R.string.error_declining_this_request) : actionResponse.getError();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception in the success path, including a failed cast, shows the local
                    // decline error and leaves the flags unchanged.
                    Toast.makeText(context, R.string.error_declining_this_request, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }, null);
    }


    /**
     * Accept a follow request
     * @param position The position of the user in the list
     */
    private void acceptSeekerRequest(int position){
        // Called from the accept confirm opened through the respond popup, with the position
        // captured when the row was bound.
        final EmployersViewed item = data.get(position);
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.accepting_request_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());

        // Posts to the URL returned by UrlProvider.getProfileFollowUrl(true), the same call
        // followSeeker makes; only the success handling below differs.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    ActionResponse actionResponse = (ActionResponse) response;

                    // A 200 code leaves checkConnect as the only true flag, so the button reads
                    // "connected" and the next click offers to unconnect.
                    if (actionResponse.getCode() == 200) {
                        item.setCheckConnect(true);
                        item.setCheckFollow(false);
                        item.setCheckRespond(false);
                        item.setCheckDeleted(false);
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.request_accepted, Toast.LENGTH_LONG).show();
                    } else {
                        String errorMessage = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(R.string.error_accepting_this_request) : actionResponse.getError();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_accepting_this_request, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }, null);
    }


    /**
     * Unfollows a user at a given position in the list
     * @param position The position of the user in the list
     */
    private void unfollowSeeker(int position){
        // Reached only through the unfollow confirm, which is offered when checkFollow is set and
        // checkConnect is not.
        final EmployersViewed item = data.get(position);
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unfollowing_user_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());

        // Passing false to getProfileFollowUrl selects the URL used for unfollowing;
        // unconnectSeeker and company unfollow pass false as well.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    ActionResponse actionResponse = (ActionResponse) response;

                    // A 200 code clears all four flags, so the row falls back to the blue
                    // "connect" button.
                    if (actionResponse.getCode() == 200) {
                        item.setCheckConnect(false);
                        item.setCheckFollow(false);
                        item.setCheckRespond(false);
                        item.setCheckDeleted(false);
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.unfollowed_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        String errorMessage = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(R.string.error_unfollowing_user) : actionResponse.getError();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_unfollowing_user, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }, null);
    }


    /**
     * Stops connecting with a user at a given position in the list
     * @param position The position of the user in the list
     */
    private void unconnectSeeker(int position){
        // Reached only through the unconnect confirm, which is offered when checkConnect is the
        // first true flag.
        final EmployersViewed item = data.get(position);
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unconnecting_this_user_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());

        // Uses the same URL and parameters as unfollowSeeker; only the messages differ.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    ActionResponse actionResponse = (ActionResponse) response;

                    // Clearing all four flags returns the row to the "connect" state, the same end
                    // state as a successful unfollow.
                    if (actionResponse.getCode() == 200) {
                        item.setCheckConnect(false);
                        item.setCheckFollow(false);
                        item.setCheckRespond(false);
                        item.setCheckDeleted(false);
                        notifyDataSetChanged();
                        Toast.makeText(context, R.string.unconnected_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        String errorMessage = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(R.string.error_unconnecting_user) : actionResponse.getError();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_unconnecting_user, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }, null);
    }


    /**
     * Follows a company
     * @param position The position of the company
     * @param follow Whether to follow or unfollow
     */
    private void followCompany(int position, boolean follow){
        // Serves both directions for company rows: follow is true from the plain click and false
        // from the unfollow confirm.
        final EmployersViewed item = data.get(position);
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // The follow argument picks the wait text here and, below, the URL, success toast and
        // error fallback.
        progressDialog  = Dialogs.getProgressDialog(context, context.getString(follow ? R.string.following_company_please_wait : R.string.unfollowing_company_please_wait), false);
        progressDialog.show();

        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());

        // getProfileFollowUrl(follow) gives the follow URL for true and the unfollow URL for
        // false.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(follow), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    progressDialog.dismiss();
                    ActionResponse actionResponse = (ActionResponse) response;

                    if (actionResponse.getCode() == 200) {

                        // Only checkFollow changes; the other flags are left as they were, since
                        // company rows read checkFollow alone.
                        if (follow) {
                            item.setCheckFollow(true);
                            notifyDataSetChanged();
                        } else {
                            item.setCheckFollow(false);
                            notifyDataSetChanged();
                        }

                        Toast.makeText(context, follow ? R.string.you_have_followed_company_successfully : R.string.you_have_unfollowed_company_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        // As in the user methods, a non-empty server error wins; otherwise the
                        // fallback string matches the direction, for example
                        // error_unfollowing_company when follow is false.
                        String errorMessage = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(follow ? R.string.error_following_company : R.string.error_unfollowing_company) : actionResponse.getError();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, follow ? R.string.error_following_company : R.string.error_unfollowing_company, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed transport leaves checkFollow unchanged, so the button keeps showing its
                // previous follow state.
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }, null);
    }
}
