/*
 * Backs a RecyclerView list of visitors. Each row shows a name, a job title, an image and one
 * action button, and the button's label, style and behaviour depend on the visitor's membership
 * type and four state flags. Binding picks the button state from those flags. A click on the
 * button leads, sometimes through a confirm dialog or a popup menu, to one of six request methods.
 * Each request method checks connectivity, shows a progress dialog held in a shared field, posts
 * the access token and visitor id through ConnectionHandler, and on a 200 code rewrites the
 * visitor's flags and calls notifyDataSetChanged so the next bind shows the new state.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.visitors.Visitor;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class VisitorsAdapter extends RecyclerView.Adapter<VisitorsAdapter.ViewHolder> {

    /**
     * Used for inflating rows, reading resources, building dialogs and toasts, and reaching the
     * application object for the current user.
     */
    private Context context;
    /**
     * The reference passed to the constructor is stored, not copied, so the caller and this
     * adapter share one list. The request callbacks change Visitor objects in it in place. An
     * entry whose id is "-1" is drawn as a footer row instead of a visitor.
     */
    private List<Visitor> data;

    /**
     * Read once in the constructor; its access token is sent with every request this adapter
     * makes.
     */
    private UserInfoBean userInfoBean;

    /**
     * Each request method assigns a new dialog here before sending. Its callbacks dismiss
     * whichever dialog this field holds when the response arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * Stays null until setOnItemClickListener is called; ViewHolder.onClick skips the callback
     * while it is null.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Holds the last popup created by showPopup so hidePopup can dismiss it; null until the first
     * popup is shown.
     */
    private ListPopupWindow popup;

    /**
     * The context's application context must be an ElvedexApplicationClass, otherwise the cast in
     * the constructor throws ClassCastException.
     */
    public VisitorsAdapter(Context context, List<Visitor> data) {
        this.context = context;
        this.data = data;

        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    /**
     * Fills a recycled holder for one list entry. Every view it may hide or change is set
     * explicitly on each path, because a holder can carry state from a different visitor bound
     * earlier.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The captured position is reused later by the click handlers, which pass it to the action
        // methods; those methods read data at that index again when they run.
        final Visitor visitor = data.get(position);

        // The id "-1" marks the footer entry, which shows only the footer view and gets no text,
        // image or button listener.
        if (visitor.getId().equals("-1")) {

            // Both visibilities are set in each branch so a holder recycled from a visitor row
            // shows the footer correctly, and the reverse.
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);

        } else {

            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);

            // Title and subtitle come straight from the visitor; no fallback text is applied when
            // they are empty.
            holder.textTitle.setText(visitor.getFullName());
            holder.textSubTitle.setText(visitor.getJobTitle());

            // Reset to visible on every bind because the self-check below may have hidden the
            // button for a previous visitor in this holder.
            holder.buttonAction.setVisibility(View.VISIBLE);

            // Membership type "1" takes the person branch, with connect, follow and respond states
            // and the user default image. Any other value is handled as a company with only follow
            // and unfollow.
            if (visitor.getMembershipType().equals("1")) {

                // Hides the action button when the visitor is the logged-in user, compared by id.
                // The label and style below are still applied, but the button stays hidden.
                if(((ElvedexApplicationClass)this.context.getApplicationContext())
                        .getCurrentUserInfo().getLoginResponse().getUser().getId().equals(visitor.getId())) {
                    holder.buttonAction.setVisibility(View.GONE);
                }

                // The flags are checked in a fixed priority: deleted, connected, following,
                // respond, then the default connect state. For example, a visitor with both
                // checkConnect and checkFollow true shows "connected", because that branch is
                // reached first.
                if(visitor.isCheckDeleted()){
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button_normal2);
                    holder.buttonAction.setTextColor(this.context.getResources()
                            .getColor(android.R.color.black));
                    holder.buttonAction.setText(R.string.deleted);
                } else if(visitor.isCheckConnect()) {
                    holder.buttonAction.setText(R.string.connected);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    holder.buttonAction.setTextColor(this.context.getResources()
                            .getColor(android.R.color.black));
                } else if(visitor.isCheckFollow()) {
                    holder.buttonAction.setText(R.string.following);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    holder.buttonAction.setTextColor(this.context.getResources()
                            .getColor(android.R.color.black));
                } else if(visitor.isCheckRespond()) {
                    holder.buttonAction.setText(R.string.respond);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    holder.buttonAction.setTextColor(this.context.getResources()
                            .getColor(android.R.color.black));
                } else {
                    // No flag is set, so the button offers to connect, drawn with the stroked blue
                    // style and blue text instead of gray and black.
                    holder.buttonAction.setText(R.string.connect);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
                    holder.buttonAction.setTextColor(this.context.getResources()
                            .getColor(R.color.elvedex_blue));
                }

            } else {

                // Companies use only the follow flag. When it is true the button reads "following"
                // in gray with black text; when it is false it reads "follow" in stroked blue with
                // blue text.
                holder.buttonAction.setText(visitor.isCheckFollow() ?
                        R.string.following : R.string.follow);

                holder.buttonAction.setBackgroundResource(visitor.isCheckFollow() ?
                        R.drawable.rounded_corners_gray_button2 :
                        R.drawable.rounded_corners_stroked_blue_button);

                holder.buttonAction.setTextColor(this.context.getResources()
                        .getColor(visitor.isCheckFollow() ?
                                android.R.color.black : R.color.elvedex_blue));
            }

            // A non-empty image URL is loaded through PicassoUtil, with the type-based default as
            // placeholder. With no URL, the default is set directly. For example, type "1" with an
            // empty URL shows img_def_user, and type "2" with an empty URL shows img_def_company.
            if (!StringsUtil.isNullOrEmpty(visitor.getProfileImage())) {
                if (visitor.getMembershipType().equals("1")) {
                    PicassoUtil.loadImage(this.context, holder.imageImage, visitor.getProfileImage(),
                            R.integer.dimen_lists_small_logo, R.drawable.img_def_user, "visitors");
                } else {
                    PicassoUtil.loadImage(this.context, holder.imageImage, visitor.getProfileImage(),
                            R.integer.dimen_lists_small_logo, R.drawable.img_def_company, "visitors");
                }
            } else {
                holder.imageImage.setImageResource(visitor.getMembershipType().equals("1") ?
                        R.drawable.img_def_user : R.drawable.img_def_company);
            }
            // A new listener replaces the previous one on each bind, so the button always acts on
            // the visitor just bound to this holder.
            holder.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click follows the same flag priority as the label. A deleted person does
                    // nothing. Connected and following persons get a confirm dialog first. Respond
                    // opens a two-choice popup. Any other person is sent a follow request at once,
                    // with no confirmation.
                    if (visitor.getMembershipType().equals("1")) {
                        // A deleted visitor, for example after a declined request, has no action,
                        // so a click falls through without effect.
                        if(!visitor.isCheckDeleted()) {
                            if (visitor.isCheckConnect()) {
                                // Unconnect this user.

                                Dialogs.showConfirmDialog(context, context.getString(R.string.unconnect_this_user),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                unconnectSeeker(position);
                                            }
                                        }, null);

                            } else if (visitor.isCheckFollow()) {
                                // Unfollow this user.

                                Dialogs.showConfirmDialog(context, context.getString(R.string.unfolllow_this_user),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                unfollowSeeker(position);
                                            }
                                        }, null);

                            } else if (visitor.isCheckRespond()) {
                                // Respond to this user.

                                showPopup(holder.buttonAction, context.getResources()
                                        .getStringArray(R.array.respond_actions), new AdapterView.OnItemClickListener() {
                                    // The popup's click parameter is named position2 so the bound
                                    // row position stays reachable for the accept and decline
                                    // calls.
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {

                                        // Index 0 of the respond_actions array means accept. Any
                                        // other index is treated as decline.
                                        if (position2 == 0) {
                                            Dialogs.showConfirmDialog(context, context.getString(R.string.accept_request),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            acceptSeekerRequest(position);
                                                        }
                                                    }, null);
                                        } else {
                                            Dialogs.showConfirmDialog(context, context.getString(R.string.decline_request),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            declineSeekerRequest(position);
                                                        }
                                                    }, null);
                                        }

                                        // The popup closes right after the confirm dialog opens,
                                        // whether or not the user later confirms.
                                        hidePopup();
                                    }
                                });
                            } else {
                                // Get connected to this user.

                                followSeeker(position);
                            }
                        }
                    } else {
                        // A followed company needs confirmation before unfollowing. An unfollowed
                        // company is followed immediately; both paths go through followCompany
                        // with the target state.
                        if(visitor.isCheckFollow()) {
                            // Unfollow this company.

                            Dialogs.showConfirmDialog(context, context.getString(R.string.unfollow_this_company),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            followCompany(position, false);
                                        }
                                    }, null);

                        } else {
                            // Follow this company.

                            followCompany(position, true);
                        }
                    }
                }
            });
        }

    }

    /**
     * Counts every entry in data, including a "-1" footer entry when the list holds one.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.item_elvedex_data, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Caches the row's views once per holder, so bind does not look them up again. Only viewMain
     * is wired to the item click callback here; the action button gets its own listener in
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View viewMain;
        public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle;
        public TextView textSubTitle;
        public Button buttonAction;

        public ViewHolder(View itemView) {
            super(itemView);

            this.viewMain = itemView.findViewById(R.id.view_main);
            this.viewFooter = itemView.findViewById(R.id.view_footer);
            this.imageImage = (ImageView) itemView.findViewById(R.id.iv_image);
            this.textTitle = (TextView) itemView.findViewById(R.id.tv_title);
            this.textSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            this.buttonAction = (Button) itemView.findViewById(R.id.btn_action);

            // Default image until bind sets the type-specific one or starts a Picasso load.
            this.imageImage.setImageResource(R.drawable.img_def_user);

            this.viewMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is registered only on viewMain, so this id check passes for those
            // clicks.
            if (view.getId() == this.viewMain.getId()) {
                if (itemClickListener != null) {
                    // getPosition reports the holder's position at click time, which can differ
                    // from the position it was first bound with.
                    itemClickListener.onItemClick(view, getPosition());
                }
            }
        }

    }

    /**
     * Passing null turns item clicks back off, because ViewHolder.onClick checks for null before
     * calling.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Implemented by the screen that owns the list to react to taps on a row's main area.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Builds a fresh ListPopupWindow each time it is called and keeps it in popup, replacing any
     * earlier one. The items are rendered with the popup_item layout, and the listener receives
     * the tapped index.
     */
    protected void showPopup(View anchorView, String[] items,
                             AdapterView.OnItemClickListener onItemClickListener) {

        this.popup = new ListPopupWindow(anchorView.getContext());

        // Set adapter.
        this.popup.setAdapter(new ArrayAdapter<>(anchorView.getContext(), R.layout.popup_item, items));

        // Set anchor and width.
        this.popup.setAnchorView(anchorView);
        // Matches the popup width to the anchor button, so the list lines up under it.
        this.popup.setWidth(anchorView.getWidth());

        // Set items click.
        this.popup.setOnItemClickListener(onItemClickListener);

        this.popup.show();
    }

    /**
     * The null check covers calls made before showPopup has ever created a popup.
     */
    protected void hidePopup() {
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    /**
     * Sends a follow request for the person at position to the follow URL. On success, the visitor
     * moves to the following state and the row is redrawn. A non-200 code shows the server's error
     * text or a fallback. A failed request shows a connection error.
     */
    private void followSeeker(final int position) {

        final Visitor visitor = data.get(position);

        // Returns before the progress dialog is created, so no dialog is left open when offline.
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog stays up until one of the two callbacks dismisses it.
        this.progressDialog = Dialogs.getProgressDialog(context,
                context.getString(R.string.requesting_to_connect_please_wait), false);
        this.progressDialog.show();

        // The handler from getInstance carries the params map and headers that are filled and
        // passed into connectWithServer below.
        com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler connectionHandler =
                com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler
                        .getInstance(context);

        // The parameter names come from string resources, so the keys sent to the server are
        // defined there, not in code.
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                this.userInfoBean.getLoginResponse().getAccessToken());

        // The empty-string concatenation sends the id's text form as the value.
        connectionHandler.getParams().put(context.getString(R.string.apis_id), visitor.getId() + "");

        connectionHandler.connectWithServer(Request.Method.POST,
                UrlProvider.getProfileFollowUrl(true),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                ActionResponse.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        try {

                            progressDialog.dismiss();

                            // The response is cast to ActionResponse. A cast failure or any other
                            // exception in this block is caught below and shown as the generic
                            // follow error.
                            ActionResponse actionResponse = (ActionResponse) response;

                            // Only code 200 counts as success; any other code takes the error
                            // branch and leaves the flags unchanged.
                            if (actionResponse.getCode() == 200) {

                                // Leaves checkFollow as the only true flag. By the bind priority,
                                // the row then shows "following", and a later click asks to
                                // unfollow.
                                visitor.setCheckFollow(true);
                                visitor.setCheckDeleted(false);
                                visitor.setCheckRespond(false);
                                visitor.setCheckConnect(false);

                                // Rebinding all rows is what updates the button text and style
                                // from the new flags.
                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.request_sent,
                                        Toast.LENGTH_LONG).show();
                            } else {
                                // Prefers the server's error text. When it is null or empty, the
                                // resource message for this action is used instead.
                                String error = "";

                                if (!StringsUtil.isNullOrEmpty(actionResponse.getError())) {
                                    error = actionResponse.getError();
                                } else {
                                    error = context.getString(R.string.error_requesting_to_connect_this_user);
                                }

                                Toast.makeText(context, error,
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            // Reached on exceptions thrown after the response arrives. The dialog
                            // is dismissed first in the try block, so if the dismiss call itself
                            // throws, the dialog may remain.
                            Toast.makeText(context, R.string.error_requesting_to_connect_this_user,
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network or server errors from Volley arrive here. The dialog is
                        // dismissed and a generic connection error is shown, whatever the cause.
                        progressDialog.dismiss();

                        Toast.makeText(context, R.string.connection_error,
                                Toast.LENGTH_LONG).show();

                        error.printStackTrace();
                    }
                }, null);

    }

    /**
     * Declines the pending request from the person at position through the network decline URL. It
     * has the same connectivity check, progress dialog, parameters and error handling as
     * followSeeker.
     */
    private void declineSeekerRequest(final int position) {

        final Visitor visitor = data.get(position);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        this.progressDialog = Dialogs.getProgressDialog(context,
                context.getString(R.string.declining_request_please_wait), false);
        this.progressDialog.show();

        com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler connectionHandler =
                com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler
                        .getInstance(context);

        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                this.userInfoBean.getLoginResponse().getAccessToken());

        connectionHandler.getParams().put(context.getString(R.string.apis_id), visitor.getId() + "");

        connectionHandler.connectWithServer(Request.Method.POST,
                UrlProvider.getNetworkDeclineUrl(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                ActionResponse.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        try {

                            progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;

                            if (actionResponse.getCode() == 200) {

                                // Leaves checkDeleted as the only true flag, so the row shows
                                // "deleted" and further button clicks do nothing.
                                visitor.setCheckFollow(false);
                                visitor.setCheckDeleted(true);
                                visitor.setCheckRespond(false);
                                visitor.setCheckConnect(false);

                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.request_declined,
                                        Toast.LENGTH_LONG).show();

                            } else {
                                String error = "";

                                if (!StringsUtil.isNullOrEmpty(actionResponse.getError())) {
                                    error = actionResponse.getError();
                                } else {
                                    error = context.getString(R.string.error_declining_this_request);
                                }

                                Toast.makeText(context, error,
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, R.string.error_declining_this_request,
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                Toast.makeText(context, R.string.connection_error,
                        Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);

    }

    /**
     * Accepts the pending request from the person at position. It posts the same token and id to
     * the same URL as followSeeker, getProfileFollowUrl(true), but applies the connected state on
     * success.
     */
    private void acceptSeekerRequest(final int position) {

        final Visitor visitor = data.get(position);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        this.progressDialog = Dialogs.getProgressDialog(context,
                context.getString(R.string.accepting_request_please_wait), false);
        this.progressDialog.show();

        com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler connectionHandler =
                com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler
                        .getInstance(context);

        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                this.userInfoBean.getLoginResponse().getAccessToken());

        connectionHandler.getParams().put(context.getString(R.string.apis_id), visitor.getId() + "");

        connectionHandler.connectWithServer(Request.Method.POST,
                UrlProvider.getProfileFollowUrl(true),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                ActionResponse.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        try {

                            progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;

                            if (actionResponse.getCode() == 200) {

                                // Leaves checkConnect as the only true flag, so the row shows
                                // "connected", and a later click offers to unconnect.
                                visitor.setCheckConnect(true);
                                visitor.setCheckFollow(false);
                                visitor.setCheckRespond(false);
                                visitor.setCheckDeleted(false);

                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.request_accepted,
                                        Toast.LENGTH_LONG).show();

                            } else {
                                String error = "";

                                if (!StringsUtil.isNullOrEmpty(actionResponse.getError())) {
                                    error = actionResponse.getError();
                                } else {
                                    error = context.getString(R.string.error_accepting_this_request);
                                }

                                Toast.makeText(context, error,
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, R.string.error_accepting_this_request,
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                Toast.makeText(context, R.string.connection_error,
                        Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);

    }

    /**
     * Called after the unfollow confirmation. It posts to getProfileFollowUrl(false) with the
     * token and the visitor id.
     */
    private void unfollowSeeker(final int position) {

        final Visitor visitor = data.get(position);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        this.progressDialog = Dialogs.getProgressDialog(context,
                context.getString(R.string.unfollowing_user_please_wait), false);
        this.progressDialog.show();

        com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler connectionHandler =
                com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler
                        .getInstance(context);

        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                this.userInfoBean.getLoginResponse().getAccessToken());

        connectionHandler.getParams().put(context.getString(R.string.apis_id), visitor.getId() + "");

        connectionHandler.connectWithServer(Request.Method.POST,
                UrlProvider.getProfileFollowUrl(false),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                ActionResponse.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        try {

                            progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;

                            if (actionResponse.getCode() == 200) {

                                // Clears all four flags, which puts the row back in the default
                                // connect state with the blue button.
                                visitor.setCheckFollow(false);
                                visitor.setCheckDeleted(false);
                                visitor.setCheckRespond(false);
                                visitor.setCheckConnect(false);

                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.unfollowed_successfully,
                                        Toast.LENGTH_LONG).show();

                            } else {
                                String error = "";

                                if (!StringsUtil.isNullOrEmpty(actionResponse.getError())) {
                                    error = actionResponse.getError();
                                } else {
                                    error = context.getString(R.string.error_unfollowing_user);
                                }

                                Toast.makeText(context, error,
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, R.string.error_unfollowing_user,
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                Toast.makeText(context, R.string.connection_error,
                        Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);

    }

    /**
     * Called after the unconnect confirmation. It uses the same URL and request parameters as
     * unfollowSeeker; only the wait, success and error messages differ.
     */
    private void unconnectSeeker(final int position) {

        final Visitor visitor = data.get(position);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        this.progressDialog = Dialogs.getProgressDialog(context,
                context.getString(R.string.unconnecting_this_user_please_wait), false);
        this.progressDialog.show();

        com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler connectionHandler =
                com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler
                        .getInstance(context);

        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                this.userInfoBean.getLoginResponse().getAccessToken());

        connectionHandler.getParams().put(context.getString(R.string.apis_id), visitor.getId() + "");

        connectionHandler.connectWithServer(Request.Method.POST,
                UrlProvider.getProfileFollowUrl(false),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                ActionResponse.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        try {

                            progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;

                            if (actionResponse.getCode() == 200) {

                                // Clears every flag, so the row falls back to the connect button,
                                // as after an unfollow.
                                visitor.setCheckFollow(false);
                                visitor.setCheckDeleted(false);
                                visitor.setCheckRespond(false);
                                visitor.setCheckConnect(false);

                                notifyDataSetChanged();

                                Toast.makeText(context, R.string.unconnected_successfully,
                                        Toast.LENGTH_LONG).show();

                            } else {
                                String error = "";

                                if (!StringsUtil.isNullOrEmpty(actionResponse.getError())) {
                                    error = actionResponse.getError();
                                } else {
                                    error = context.getString(R.string.error_unconnecting_user);
                                }

                                Toast.makeText(context, error,
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(context, R.string.error_unconnecting_user,
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                Toast.makeText(context, R.string.connection_error,
                        Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);

    }

    /**
     * Follows the company when follow is true and unfollows it when follow is false. The flag
     * picks the URL variant, the wait message, the success toast and the fallback error text.
     */
    private void followCompany(final int position, final boolean follow) {

        final Visitor visitor = data.get(position);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, follow = false shows unfollowing_company_please_wait here and, on success,
        // the unfollowed-company toast.
        this.progressDialog = Dialogs.getProgressDialog(context,
                context.getString(follow ?
                        R.string.following_company_please_wait :
                        R.string.unfollowing_company_please_wait),
                false);
        this.progressDialog.show();

        com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler connectionHandler =
                com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler
                        .getInstance(context);

        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                this.userInfoBean.getLoginResponse().getAccessToken());

        connectionHandler.getParams().put(context.getString(R.string.apis_id), visitor.getId() + "");

        // getProfileFollowUrl(follow) is given the same flag, so one method covers both
        // directions.
        connectionHandler.connectWithServer(Request.Method.POST,
                UrlProvider.getProfileFollowUrl(follow),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                ActionResponse.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        try {

                            progressDialog.dismiss();

                            ActionResponse actionResponse = (ActionResponse) response;

                            if (actionResponse.getCode() == 200) {

                                // Only checkFollow is updated, because the company branch of bind
                                // reads no other flag. The deleted, connect and respond flags are
                                // left as they were.
                                visitor.setCheckFollow(follow);

                                notifyDataSetChanged();

                                Toast.makeText(context, follow ?
                                                R.string.you_have_followed_company_successfully :
                                                R.string.you_have_unfollowed_company_successfully,
                                        Toast.LENGTH_LONG).show();

                            } else {
                                String error = "";

                                if (!StringsUtil.isNullOrEmpty(actionResponse.getError())) {
                                    error = actionResponse.getError();
                                } else {
                                    // The fallback error text follows the same direction flag as
                                    // the request.
                                    error = context.getString(follow ?
                                            R.string.error_following_company:
                                            R.string.error_unfollowing_company);
                                }

                                Toast.makeText(context, error,
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            // The same direction-dependent fallback is used when an exception is
                            // thrown while handling the response.
                            Toast.makeText(context, follow ?
                                    R.string.error_following_company:
                                    R.string.error_unfollowing_company,
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // As in the other request methods, a Volley error dismisses the dialog and shows
                // the generic connection error, with no flag change.
                progressDialog.dismiss();

                Toast.makeText(context, R.string.connection_error,
                        Toast.LENGTH_LONG).show();

                error.printStackTrace();
            }
        }, null);

    }

}
