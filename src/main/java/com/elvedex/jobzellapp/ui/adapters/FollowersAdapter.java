/*
 * Lists Follower rows in a RecyclerView, each with an action button whose label and style come
 * from the row's flags, and sends the matching network request when that button is tapped.
 * onBindViewHolder picks the button state and attaches a click handler. After an optional confirm
 * dialog or popup, that handler calls one of the private action methods with the row's current
 * adapter position. Each action method checks connectivity, shows the shared progress dialog,
 * posts the access token and row id through the ConnectionHandler singleton, and on a 200 code
 * either removes the row or rewrites its flags and rebinds. The data list is the caller's own
 * object and is changed in place; removals are reported through OnItemRemovedListener.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.followers_response.Follower;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * Every row uses one layout, and bind decides per row whether the main content or the footer is
 * visible, so viewType is never used to tell rows apart.
 */
public class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.ViewHolder> {

    /**
     * Used to inflate rows, read strings and colors, show toasts, build dialogs and fetch the
     * ConnectionHandler instance.
     */
    private Context context;
    /**
     * The same list object the caller passed in, so data.remove here also shrinks the caller's
     * list; indexes into it are the adapter positions.
     */
    private List<Follower> data;
    /**
     * Stays null until setOnItemClickListener is called, and taps on a row's main area are ignored
     * while it is null.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Optional; called only after a successful action has removed a row, with the index that row
     * had before removal.
     */
    private OnItemRemovedListener itemRemovedListener;
    private boolean removeOnActions;

    /**
     * Read once in the constructor; every request method takes the access token from its login
     * response at the moment the request is built.
     */
    private UserInfoBean userInfoBean;

    /**
     * One shared slot for all actions: each action overwrites it, and each response callback
     * dismisses whatever dialog the field holds when the callback runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the last popup built by showPopup so that hidePopup can dismiss it.
     */
    private ListPopupWindow popup;

    /**
     * removeOnActions decides whether a successful follow, accept, unfollow or unconnect drops the
     * row from data or only updates its flags. The application context must be a
     * ElvedexApplicationClass or the cast throws. The user info read here is kept for the
     * adapter's lifetime and supplies the access token for every request.
     */
    public FollowersAdapter(Context context, List<Follower> data, boolean removeOnActions){
        this.context = context;
        this.data = data;
        this.removeOnActions = removeOnActions;
        userInfoBean = ((ElvedexApplicationClass)context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public int getItemCount() {
        // The count includes rows whose id is "-1"; these render as the footer rather than as a
        // follower.
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; passing parent
        // still lets the layout params from the XML apply.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_elvedex_data, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Follower item = data.get(position);
        // A row whose id is the string "-1" shows only the footer view. Nothing else is bound for
        // it, and the main view holding the action button is hidden.
        if(item.getId().equals("-1")){
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        }
        else {
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);

            holder.textTitle.setText(item.getFullName());
            holder.textSubTitle.setText(item.getJobTitle());
            // Visibility is reset on every bind because a recycled holder may still carry the GONE
            // state set below for the signed-in user's own row.
            holder.buttonAction.setVisibility(View.VISIBLE);
            // Rows with membership type "1" get a five-way button state built from four flags;
            // every other type gets only follow or following.
            if (item.getMembershipType().equals("1")) {
                // This reads the signed-in user afresh from the application instead of the cached
                // userInfoBean. On a match only the button is hidden; the styling below still runs
                // on the hidden button.
                if (((ElvedexApplicationClass)context.getApplicationContext())
                        .getCurrentUserInfo().getLoginResponse()
                        .getUser().getId()
                        .equals(item.getId())) {
                    holder.buttonAction.setVisibility(View.GONE);
                }
                // The branches set a precedence: deleted first, then connected, then following,
                // then respond, and connect when no flag is set. For example, a row with both
                // checkConnect and checkFollow true shows "connected".
                if (item.isCheckDeleted()) {
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button_normal2);
                    holder.buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.buttonAction.setText(R.string.deleted);
                } else if (item.isCheckConnect()) {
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
            } else {
                // For these rows only checkFollow is read; the connect, respond and deleted flags
                // have no effect on the label, background or text color.
                holder.buttonAction.setText(item.isCheckFollow() ? R.string.following : R.string.follow);
                holder.buttonAction.setBackgroundResource(item.isCheckFollow() ? R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_stroked_blue_button);
                holder.buttonAction.setTextColor(context.getResources().getColor(item.isCheckFollow() ? android.R.color.black : R.color.elvedex_blue));
            }
            // With an image URL, PicassoUtil loads it with a placeholder chosen by membership
            // type. Without one the placeholder is set directly, which also replaces any image
            // left over from a recycled holder.
            if(!StringsUtil.isNullOrEmpty(item.getProfileImage())) {
                if (item.getMembershipType().equals("1"))
                    PicassoUtil.loadImage(context, holder.imageImage, item.getProfileImage(),
                            R.integer.dimen_lists_small_logo, R.drawable.img_def_user, "followers");
                else
                    PicassoUtil.loadImage(context, holder.imageImage, item.getProfileImage(),
                            R.integer.dimen_lists_small_logo, R.drawable.img_def_company, "followers");
            }
            else {
                holder.imageImage.setImageResource(item.getMembershipType().equals("1")
                        ? R.drawable.img_def_user : R.drawable.img_def_company);
            }

            // A new listener is attached on every bind, so clicks act on the row bound last to
            // this holder. Its position is read at the click, as rows above may have been removed.
            holder.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This captured position is the row's index at tap time. The confirm and popup
                    // callbacks below reuse it as it is, even if the list changes before the user
                    // confirms.
                    final int position = holder.getAdapterPosition();
                    // The branches mirror the ones in bind so the request matches the label shown:
                    // connected leads to unconnect, following to unfollow, respond to the popup,
                    // and no flag to follow.
                    if(item.getMembershipType().equals("1")) {
                        // Rows marked deleted ignore taps completely, which matches their
                        // "deleted" label.
                        if(!item.isCheckDeleted()) {
                            if (item.isCheckConnect()) {
                                Dialogs.showConfirmDialog(context, context.getString(R.string.unconnect_this_user)
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                unconnectSeeker(position);
                                            }
                                        }, null);
                            } else if (item.isCheckFollow()) {
                                Dialogs.showConfirmDialog(context, context.getString(R.string.unfolllow_this_user)
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                unfollowSeeker(position);
                                            }
                                        }, null);
                            } else if (item.isCheckRespond()) {
                                // The popup is anchored under the action button and lists the
                                // respond_actions entries.
                                showPopup(holder.buttonAction,
                                        context.getResources().getStringArray(R.array.respond_actions)
                                        , new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, final int item, long id) {
                                                // Index 0 leads to the accept confirm; any other
                                                // index leads to the decline confirm.
                                                if (item == 0) {
                                                    Dialogs.showConfirmDialog(context, context.getString(R.string.accept_request)
                                                            , new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    acceptSeekerRequest(position);
                                                                }
                                                            }, null);
                                                } else {
                                                    Dialogs.showConfirmDialog(context, context.getString(R.string.decline_request)
                                                            , new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    declineSeekerRequest(position);
                                                                }
                                                            }, null);
                                                }
                                                // This runs right after the confirm dialog is
                                                // opened, so the popup closes before the user
                                                // answers the dialog.
                                                hidePopup();
                                            }
                                        });
                            } else {
                                // Following a type "1" row needs no confirmation, unlike the undo
                                // actions above.
                                followSeeker(position);
                            }
                        }
                    }
                    else {
                        // For other membership types only checkFollow decides the action:
                        // unfollowing asks for confirmation first, while following is sent at
                        // once.
                        if(item.isCheckFollow()){
                            Dialogs.showConfirmDialog(context, context.getString(R.string.unfollow_this_company),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            followCompany(position, false);
                                        }
                                    }, null);
                        }
                        else{
                            followCompany(position, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off again.
     */
    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the row's views once per holder. Only taps on the main area are forwarded from
     * here; the action button gets its own listener in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        public View viewMain;
        public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle;
        public TextView textSubTitle;
        public Button buttonAction;

        public ViewHolder(View itemView) {
            super(itemView);

            viewMain = itemView.findViewById(R.id.view_main);
            viewFooter = itemView.findViewById(R.id.view_footer);
            imageImage = (ImageView) itemView.findViewById(R.id.iv_image);
            textTitle = (TextView) itemView.findViewById(R.id.tv_title);
            textSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) itemView.findViewById(R.id.btn_action);

            // Gives a default image until onBindViewHolder sets the real image or the
            // type-specific placeholder.
            imageImage.setImageResource(R.drawable.img_def_user);

            // The footer view gets no listener, so taps on footer rows never reach
            // itemClickListener.
            viewMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id check keeps this handler limited to the main view, even though it is an
            // OnClickListener that other views could share.
            if(v.getId() == viewMain.getId() && itemClickListener != null){
                // getPosition is the deprecated form of the layout position, which can differ from
                // the adapter position while list changes are still pending.
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the tapped main view and its
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Builds a fresh ListPopupWindow on every call and drops the reference to the previous one, so
     * only the newest popup can be dismissed through hidePopup.
     */
    protected void showPopup(View anchor, String[] items, AdapterView.OnItemClickListener listener) {
        popup = new ListPopupWindow(anchor.getContext());
        // anchor is the widget that the popup show appear right below
        popup.setAdapter(new ArrayAdapter<>(anchor.getContext(),
                R.layout.popup_item, items));
        popup.setAnchorView(anchor);
        // The popup is as wide as the anchor view's current measured width.
        popup.setWidth(anchor.getWidth());
        // The listener is responsible for closing the popup; the respond path does this by calling
        // hidePopup.
        popup.setOnItemClickListener(listener);
        popup.show();
    }

    protected void hidePopup(){
        // The null check covers calls made before any popup has been shown.
        if(popup != null)
            popup.dismiss();
    }

    /**
     * Sends a follow request to getProfileFollowUrl(true). On success the row is either removed or
     * switched to following with every other flag cleared, depending on removeOnActions.
     */
    private void followSeeker(final int position){
        // The Follower is captured before the request, so flag updates act on this object, while
        // removal uses the captured index instead.
        final Follower item = data.get(position);
        // Without a connection the method only shows a toast and returns early, before any dialog
        // is shown or request is sent.
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string
                .requesting_to_connect_please_wait),false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        // Both parameters go into the handler's shared params map under keys taken from string
        // resources, and that map is then passed back into connectWithServer.
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token)
                , userInfoBean.getLoginResponse().getAccessToken());
        // Concatenating with an empty string makes the id a String, and a null id becomes "null".
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());
        // The request is a POST whose response is parsed as ActionResponse, with one listener for
        // a parsed response and another for transport errors.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true)
                , connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class
                , new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try{
                            // The dialog is dismissed before the response is read, so it closes
                            // whether the response turns out to be success, a server error or
                            // unparseable.
                            progressDialog.dismiss();
                            ActionResponse actionResponse = (ActionResponse) response;
                            // Only code 200 counts as success; any other code shows the server's
                            // error text, or the fallback string when that text is null or empty.
                            if(actionResponse.getCode() == 200){
                                if(removeOnActions){
                                    // For example, with five rows, success on row 2 removes it,
                                    // rows 3 and 4 move to 2 and 3, and notifyItemRemoved(2)
                                    // animates the gap while the listener receives 2.
                                    data.remove(position);
                                    notifyItemRemoved(position);
                                    if(itemRemovedListener != null)
                                        itemRemovedListener.onItemRemoved(position);
                                }
                                else {
                                    item.setCheckConnect(false);
                                    item.setCheckFollow(true);
                                    item.setCheckRespond(false);
                                    item.setCheckDeleted(false);
                                    // A full rebind makes every visible button re-read its flags,
                                    // so this row now shows "following".
                                    notifyDataSetChanged();
                                }
                                Toast.makeText(context, R.string.request_sent, Toast.LENGTH_LONG).show();
                            }
                            else{
                                String error = actionResponse.getError();
                                if(StringsUtil.isNullOrEmpty(error))
                                    error = context.getString(R.string.error_requesting_to_connect_this_user);
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch(Exception e){
                            // This catch also covers a failed cast and any exception thrown by the
                            // list removal or the removal listener, showing the generic error
                            // instead.
                            Toast.makeText(context, R.string.error_requesting_to_connect_this_user, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport failures show only a generic connection error; the row and its
                        // flags stay as they were.
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, null);
    }

    /**
     * Sends a decline request. Unlike the other actions it ignores removeOnActions and always
     * keeps the row, marking it deleted instead of removing it.
     */
    private void declineSeekerRequest(final int position){
        final Follower item = data.get(position);
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string
                .declining_request_please_wait),false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token)
                , userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getNetworkDeclineUrl(), connectionHandler.getHeaders()
                , connectionHandler.getParams(), ActionResponse.class
                , new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try{
                            progressDialog.dismiss();
                            ActionResponse actionResponse = (ActionResponse) response;
                            if(actionResponse.getCode() == 200){
                                    item.setCheckConnect(false);
                                    item.setCheckRespond(false);
                                    item.setCheckFollow(false);
                                    // Once deleted is set, the row shows "deleted" and its click
                                    // handler ignores any further taps.
                                    item.setCheckDeleted(true);
                                    notifyDataSetChanged();
                                Toast.makeText(context, R.string.request_declined, Toast.LENGTH_LONG).show();
                            }
                            else{
                                String error = actionResponse.getError();
                                if(StringsUtil.isNullOrEmpty(error))
                                    error = context.getString(R.string.error_declining_this_request);
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch(Exception e){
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
     * Posts to the same getProfileFollowUrl(true) endpoint as followSeeker. It differs in its
     * messages and in setting the connected flag on success.
     */
    private void acceptSeekerRequest(final int position){
        final Follower item = data.get(position);
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string
                .accepting_request_please_wait),false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token)
                , userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true), connectionHandler.getHeaders()
                , connectionHandler.getParams(), ActionResponse.class
                , new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try{
                            progressDialog.dismiss();
                            ActionResponse actionResponse = (ActionResponse) response;
                            if(actionResponse.getCode() == 200){
                                if(removeOnActions){
                                    data.remove(position);
                                    notifyItemRemoved(position);
                                    if(itemRemovedListener != null)
                                        itemRemovedListener.onItemRemoved(position);
                                }
                                else {
                                    // On success only checkConnect stays set, so after the rebind
                                    // the button shows "connected".
                                    item.setCheckConnect(true);
                                    item.setCheckFollow(false);
                                    item.setCheckRespond(false);
                                    item.setCheckDeleted(false);
                                    notifyDataSetChanged();
                                }
                                Toast.makeText(context, R.string.request_accepted, Toast.LENGTH_LONG).show();
                            }
                            else{
                                String error = actionResponse.getError();
                                if(StringsUtil.isNullOrEmpty(error))
                                    error = context.getString(R.string.error_accepting_this_request);
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch(Exception e){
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
     * Posts to getProfileFollowUrl(false). When the row is kept, all four flags are cleared, so
     * the button falls back to "connect".
     */
    private void unfollowSeeker(final int position){
        final Follower item = data.get(position);
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string
                .unfollowing_user_please_wait),false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token)
                , userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false), connectionHandler.getHeaders()
                , connectionHandler.getParams(), ActionResponse.class
                , new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try{
                            progressDialog.dismiss();
                            ActionResponse actionResponse = (ActionResponse) response;
                            if(actionResponse.getCode() == 200){
                                if(removeOnActions){
                                    data.remove(position);
                                    notifyItemRemoved(position);
                                    if(itemRemovedListener != null)
                                        itemRemovedListener.onItemRemoved(position);
                                }
                                else {
                                    // With every flag false, bind picks the final else branch for
                                    // type "1" rows.
                                    item.setCheckConnect(false);
                                    item.setCheckFollow(false);
                                    item.setCheckRespond(false);
                                    item.setCheckDeleted(false);
                                    notifyDataSetChanged();
                                }
                                Toast.makeText(context, R.string.unfollowed_successfully, Toast.LENGTH_LONG).show();
                            }
                            else{
                                String error = actionResponse.getError();
                                if(StringsUtil.isNullOrEmpty(error))
                                    error = context.getString(R.string.error_unfollowing_user);
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch(Exception e){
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
     * Uses the same endpoint and the same success flags as unfollowSeeker; only the dialog text,
     * toasts and error strings differ.
     */
    private void unconnectSeeker(final int position){
        final Follower item = data.get(position);
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string
                .unconnecting_this_user_please_wait),false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token)
                , userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false), connectionHandler.getHeaders()
                , connectionHandler.getParams(), ActionResponse.class
                , new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try{
                            progressDialog.dismiss();
                            ActionResponse actionResponse = (ActionResponse) response;
                            if(actionResponse.getCode() == 200){
                                if(removeOnActions){
                                    data.remove(position);
                                    notifyItemRemoved(position);
                                    if(itemRemovedListener != null)
                                        itemRemovedListener.onItemRemoved(position);
                                }
                                else {
                                    item.setCheckConnect(false);
                                    item.setCheckFollow(false);
                                    item.setCheckRespond(false);
                                    item.setCheckDeleted(false);
                                    notifyDataSetChanged();
                                }

                                Toast.makeText(context, R.string.unconnected_successfully, Toast.LENGTH_LONG).show();
                            }
                            else{
                                String error = actionResponse.getError();
                                if(StringsUtil.isNullOrEmpty(error))
                                    error = context.getString(R.string.error_unconnecting_user);
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch(Exception e){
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
     * follow picks both the endpoint and the wording. A successful follow only marks the row,
     * while a successful unfollow removes it or clears checkFollow, depending on removeOnActions.
     */
    private void followCompany(final int position, final boolean follow){
        final Follower item = data.get(position);
        if(!ConnectionHandler.checkInternetConnection(context)){
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress text, the success toast and the fallback error strings are all chosen from
        // the same follow flag.
        progressDialog = Dialogs.getProgressDialog(context, context.getString(
                follow ? R.string.following_company_please_wait : R.string.unfollowing_company_please_wait)
                ,false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token)
                , userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), ""+item.getId());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(follow), connectionHandler.getHeaders()
                , connectionHandler.getParams(), ActionResponse.class
                , new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try{
                            progressDialog.dismiss();
                            ActionResponse actionResponse = (ActionResponse) response;
                            if(actionResponse.getCode() == 200){
                                // A successful follow never removes the row, even when
                                // removeOnActions is true, and it leaves the connect, respond and
                                // deleted flags unchanged.
                                if(follow) {
                                    item.setCheckFollow(true);
                                    notifyDataSetChanged();
                                }
                                else{
                                    // Only unfollowing can remove a company row; when the row is
                                    // kept, clearing checkFollow makes the button show "follow"
                                    // again.
                                    if(removeOnActions){
                                        data.remove(position);
                                        notifyItemRemoved(position);
                                        if(itemRemovedListener != null)
                                            itemRemovedListener.onItemRemoved(position);
                                    }
                                    else {
                                        item.setCheckFollow(false);
                                        notifyDataSetChanged();
                                    }
                                }
                                Toast.makeText(context, follow ? R.string.you_have_followed_company_successfully
                                        : R.string.you_have_unfollowed_company_successfully, Toast.LENGTH_LONG).show();
                            }
                            else{
                                String error = actionResponse.getError();
                                if(StringsUtil.isNullOrEmpty(error))
                                    error = context.getString(follow ?
                                            R.string.error_following_company : R.string.error_unfollowing_company);
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch(Exception e){
                            // The fallback message still depends on follow, so a failure while
                            // parsing an unfollow response reports an unfollow error.
                            Toast.makeText(context, follow ? R.string.error_following_company :
                                            R.string.error_unfollowing_company,
                                    Toast.LENGTH_LONG).show();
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
     * Replaces any earlier listener; passing null stops removal reports without stopping the
     * removals themselves.
     */
    public void setOnItemRemovedListener(OnItemRemovedListener listener){
        this.itemRemovedListener = listener;
    }

    /**
     * Implemented by the screen that owns the list, for example to update its own counts; it
     * receives the index the removed row had.
     */
    public interface OnItemRemovedListener{
        void onItemRemoved(int position);
    }
}
