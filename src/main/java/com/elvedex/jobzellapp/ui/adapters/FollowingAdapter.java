/*
 * Shows a list of Following entries as rows and runs follow, connect and request actions against
 * the server. Each row is either a footer row or a person or company card with one action button.
 * onBindViewHolder chooses the button's label and style from the item's flags, and the button's
 * click handler uses the same flags to pick an action, often after a confirm dialog or a popup.
 * Each action checks connectivity, shows a progress dialog kept in a shared field, and posts the
 * access token and item id through ConnectionHandler. On a 200 code it either removes the row and
 * notifies the removal listener, or rewrites the item's flags and rebinds every row; server,
 * parsing and network errors each end in a toast.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.following_response.Following;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * The list passed to the constructor is kept by reference, not copied, so the removals made by
 * successful actions also shrink the caller's list.
 */
public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.ViewHolder> {

    private Context context;
    /**
     * Entries are read by adapter position. An entry whose id is "-1" is drawn as the footer row
     * rather than as a card.
     */
    private List<Following> data;
    /**
     * When true, a successful seeker action or company unfollow removes the row. When false, the
     * item's flags are rewritten in place instead. A successful company follow always updates in
     * place, whatever this is set to.
     */
    private boolean removeOnActions;

    /**
     * One field is shared by all actions. Each action assigns a fresh dialog here, and both
     * response callbacks dismiss whatever dialog the field holds when they run.
     */
    private ProgressDialog progressDialog;

    /**
     * Read once in the constructor and used for the access token of every request. The self-check
     * in onBindViewHolder reads the user info again from the application instead of using this
     * field.
     */
    private UserInfoBean userInfoBean;

    private OnItemClickListener itemClickListener;
    /**
     * Holds the most recently shown respond popup. hidePopup can only dismiss this one instance.
     */
    private ListPopupWindow popup;
    /**
     * Optional; it is called only after a row has actually been removed from the list.
     */
    private OnItemRemovedListener itemRemovedListener;

    /**
     * Caches the views of one item_elvedex_data row. Only the main card area gets this holder as
     * its click listener; the footer has no listener, and the button gets its own listener during
     * each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View viewMain;

        public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle;
        public TextView textSubTitle;
        public Button buttonAction;

        public ViewHolder(View view) {
            super(view);

            // viewMain and viewFooter are switched on every bind so that exactly one of them is
            // visible.
            viewMain = view.findViewById(R.id.view_main);

            viewFooter = view.findViewById(R.id.view_footer);
            imageImage = (ImageView) view.findViewById(R.id.iv_image);
            textTitle = (TextView) view.findViewById(R.id.tv_title);
            textSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) view.findViewById(R.id.btn_action);

            // Default avatar is set once per holder, before any bind. Binding replaces it on every
            // bind.
            imageImage.setImageResource(R.drawable.img_def_user);

            // Clicks on the card body are routed to onClick below. The action button is wired
            // separately in onBindViewHolder, so pressing the button does not fire an item click.
            viewMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only viewMain is registered, so the id check always matches here. If no item
            // listener has been set, the click is ignored.
            if (view.getId() == viewMain.getId() && itemClickListener != null) {
                // Passes the holder's current position, so the caller can index the same list this
                // adapter reads.
                itemClickListener.onItemClick(view, getPosition());
            }

        }
    }

    /**
     * The context is used to inflate rows, resolve resources and colors, build dialogs and popups,
     * and show toasts. Its application context is also cast below.
     */
    public FollowingAdapter(Context context, List<Following> data, boolean removeOnActions) {
        this.context = context;
        this.data = data;
        this.removeOnActions = removeOnActions;

        // The application context must be a ElvedexApplicationClass, or this cast throws. The
        // user info is read once here, and its access token is sent with every action request.
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public int getItemCount() {
        // The count includes any footer entry, because the footer is an ordinary entry in the
        // list.
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; attachToRoot is false because
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item is captured as final so that the button listener below acts on this object. The
        // listener reads its flags when the button is clicked, not when the row is bound.
        final Following item = data.get(position);

        // The footer check calls equals on the id, so an item with a null id would throw here. A
        // footer row gets no button listener at all.
        if (item.getId().equals("-1")) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);

        } else {
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);

            holder.textTitle.setText(item.getFullName());
            holder.textSubTitle.setText(item.getJobTitle());

            // The button is made visible again on every bind, because a recycled holder may still
            // have it hidden by the self-check below.
            holder.buttonAction.setVisibility(View.VISIBLE);

            // For rows whose membership type is "1", the flags are tested in a fixed order:
            // deleted, connect, follow, respond. The first true flag picks the label. For example,
            // an item with both checkConnect and checkFollow set shows "connected".
            if (item.getMembershipType().equals("1")) {
                // The button is hidden when the row's id equals the logged-in user's id, so no
                // action is offered on oneself. The label is still set below, but it stays hidden.
                if (((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo().getLoginResponse().getUser().getId().equals(item.getId())) {
                    holder.buttonAction.setVisibility(View.GONE);
                }

                // A deleted row gets a label and style, but the click handler does nothing for it,
                // so the button is inert.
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
                    // No flag is set, so the row offers "connect". Clicking it sends a follow
                    // request straight away, with no confirm dialog.
                    holder.buttonAction.setText(R.string.connect);
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
                    holder.buttonAction.setTextColor(context.getResources().getColor(R.color.elvedex_blue));
                }
            } else {
                // Other membership types have only two states, driven by checkFollow alone. The
                // connect, respond and deleted flags are ignored for them.
                holder.buttonAction.setText(item.isCheckFollow() ? R.string.following : R.string.follow);
                holder.buttonAction.setBackgroundResource(item.isCheckFollow() ? R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_stroked_blue_button);
                holder.buttonAction.setTextColor(context.getResources().getColor(item.isCheckFollow() ? android.R.color.black : R.color.elvedex_blue));
            }

            // The image is only requested when a profile image value is present. Otherwise the
            // default image is set directly. The placeholder is the user or the company default,
            // chosen by membership type.
            if (!StringsUtil.isNullOrEmpty(item.getProfileImage())) {
                if (item.getMembershipType().equals("1")) {
                    PicassoUtil.loadImage(context, holder.imageImage, item.getProfileImage(), R.integer.dimen_lists_small_logo, R.drawable.img_def_user, "following");
                } else {
                    PicassoUtil.loadImage(context, holder.imageImage, item.getProfileImage(), R.integer.dimen_lists_small_logo, R.drawable.img_def_company, "following");
                }
            } else {
                holder.imageImage.setImageResource(item.getMembershipType().equals("1") ? R.drawable.img_def_user : R.drawable.img_def_company);
            }

            // A new listener is set on every bind. It replaces the previous one, so a recycled
            // holder always acts on the item it currently shows.
            holder.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than using the position parameter
                    // of the bind, since rows may have moved or been removed since then.
                    // NO_POSITION means the holder is no longer tied to an item, so the click is
                    // dropped. This value is then captured by the dialog callbacks and used when
                    // the user confirms.
                    final int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // These branches follow the same flag order as the label logic above, so the
                    // action always matches the text the user sees on the button.
                    if (item.getMembershipType().equals("1")) {
                        if (!item.isCheckDeleted()) {
                            if (item.isCheckConnect()) {
                                // The negative listener is null, so cancelling only closes the
                                // dialog. The request is sent only from the positive callback.
                                Dialogs.showConfirmDialog(context,
                                        context.getString(R.string.unconnect_this_user),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                unconnectSeeker(position);
                                            }
                                        },
                                        null
                                );
                            } else if (item.isCheckFollow()) {
                                Dialogs.showConfirmDialog(context,
                                        context.getString(R.string.unfolllow_this_user),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                unfollowSeeker(position);
                                            }
                                        },
                                        null
                                );
                            } else if (item.isCheckRespond()) {
                                // The popup is anchored to the button and shows the
                                // respond_actions entries. Index 0 leads to accept; any other
                                // index leads to decline. For example, choosing the second entry
                                // (index 1) opens the decline confirmation.
                                showPopup(holder.buttonAction, context.getResources().getStringArray(R.array.respond_actions), new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        if (i == 0) {
                                            Dialogs.showConfirmDialog(context,
                                                    context.getString(R.string.accept_request),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            acceptSeekerRequest(position);
                                                        }
                                                    },
                                                    null
                                            );
                                        } else {
                                            Dialogs.showConfirmDialog(context,
                                                    context.getString(R.string.decline_request),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            declineSeekerRequest(position);
                                                        }
                                                    },
                                                    null
                                            );
                                        }

                                        // The popup is dismissed after either choice. The confirm
                                        // dialog that was just opened stays up.
                                        hidePopup();
                                    }
                                });
                            } else {
                                // Sends the follow request at once, with no confirmation.
                                followSeeker(position);
                            }
                        }
                    } else {
                        // For company rows, unfollowing needs a confirmation, while following is
                        // sent at once.
                        if (item.isCheckFollow()) {
                            Dialogs.showConfirmDialog(context,
                                    context.getString(R.string.unfollow_this_company),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            followCompany(position, false);
                                        }
                                    },
                                    null
                            );
                        } else {
                            followCompany(position, true);
                        }
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * A new ListPopupWindow is built on every call and replaces the field, so hidePopup only
     * reaches the latest popup. Its width is set to the anchor's current width, so the list lines
     * up with the button.
     */
    protected void showPopup(View anchorView, String[] popupItems, AdapterView.OnItemClickListener listener) {
        popup = new ListPopupWindow(anchorView.getContext());
        popup.setAdapter(new ArrayAdapter<>(anchorView.getContext(), R.layout.popup_item, popupItems));
        popup.setAnchorView(anchorView);
        popup.setWidth(anchorView.getWidth());
        popup.setOnItemClickListener(listener);
        popup.show();
    }

    protected void hidePopup() {
        // The null check covers the case where no popup has been shown yet.
        if (popup != null) popup.dismiss();
    }


    //    Actions
    private void followSeeker(final int position) {
        // The bean is fetched now and captured by the callbacks. On success, its flags are changed
        // on this object even if the list has shifted while the request was running.
        final Following followingBean = data.get(position);

        // When offline, only a short toast is shown. No dialog is opened and no request is made.
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is stored in the shared field so that the callbacks below can dismiss it.
            progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.requesting_to_connect_please_wait), false);
            progressDialog.show();

            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
            // Both parameters are written into the map returned by getParams on the handler
            // instance, under keys read from string resources. That same map is then passed to
            // connectWithServer, so these puts must come before the call.
            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            // The id is turned into a String by concatenating it with an empty string.
            connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + followingBean.getId());

            // POSTs to the follow URL (argument true) and has the response parsed as
            // ActionResponse. The success and error listeners below handle the outcome.
            connectionHandler.connectWithServer(
                    Request.Method.POST,
                    UrlProvider.getProfileFollowUrl(true),
                    connectionHandler.getHeaders(),
                    connectionHandler.getParams(),
                    ActionResponse.class,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            try {
                                // The dialog is dismissed first, so it closes even if the cast or
                                // the code after it throws.
                                progressDialog.dismiss();

                                // If the response is not an ActionResponse, the cast throws and
                                // control passes to the catch block, which shows the generic error
                                // toast.
                                ActionResponse actionResponse = (ActionResponse) response;

                                // Only code 200 counts as success. Any other code shows the
                                // server's error text when it is non-empty, or a fixed fallback
                                // message otherwise.
                                if (actionResponse.getCode() == 200) {
                                    if (removeOnActions) {
                                        // Removes the entry at the captured position and reports
                                        // the same index to RecyclerView and to the listener. For
                                        // example, removing position 3 moves the old entries 4
                                        // onward down by one.
                                        data.remove(position);
                                        notifyItemRemoved(position);
                                        if (itemRemovedListener != null) itemRemovedListener.onItemRemoved(position);

                                    } else {
                                        // Leaves only checkFollow set, so the next bind shows the
                                        // "following" label and a later click offers to unfollow.
                                        followingBean.setCheckConnect(false);
                                        followingBean.setCheckFollow(true);
                                        followingBean.setCheckRespond(false);
                                        followingBean.setCheckDeleted(false);

                                        // Rebinds every row, not just this one, so the new flags
                                        // show wherever the bean is displayed.
                                        notifyDataSetChanged();
                                    }

                                    Toast.makeText(context, R.string.request_sent, Toast.LENGTH_LONG).show();
                                } else {
                                    // Prefers the server's message and falls back to a local
                                    // string when it is null or empty.
                                    String errorMessage = (!StringsUtil.isNullOrEmpty(actionResponse.getError())) ? actionResponse.getError() : context.getString(R.string.error_requesting_to_connect_this_user);
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                // Any exception thrown in the success path, including from the
                                // list removal, ends here with the generic error toast.
                                Toast.makeText(context, R.string.error_requesting_to_connect_this_user, Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network failure the item and list are left unchanged. Only the
                            // dialog is closed and a connection error is shown.
                            progressDialog.dismiss();

                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                            error.printStackTrace();
                        }
                    },
                    null
            );
        }
    }

    private void declineSeekerRequest(final int position) {
        // Declines a pending request. Its request and response steps are the same as in
        // followSeeker, but it uses the decline URL and different messages.
        final Following followingBean = data.get(position);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.declining_request_please_wait), false);
            progressDialog.show();

            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + followingBean.getId());

            connectionHandler.connectWithServer(
                    Request.Method.POST,
                    UrlProvider.getNetworkDeclineUrl(),
                    connectionHandler.getHeaders(),
                    connectionHandler.getParams(),
                    ActionResponse.class,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            try {
                                progressDialog.dismiss();

                                ActionResponse actionResponse = (ActionResponse) response;

                                if (actionResponse.getCode() == 200) {
                                    if (removeOnActions) {
                                        data.remove(position);
                                        notifyItemRemoved(position);
                                        if (itemRemovedListener != null) itemRemovedListener.onItemRemoved(position);

                                    } else {
                                        // Leaves only checkDeleted set. The next bind shows the
                                        // "deleted" label, and clicks on that button do nothing.
                                        followingBean.setCheckConnect(false);
                                        followingBean.setCheckFollow(false);
                                        followingBean.setCheckRespond(false);
                                        followingBean.setCheckDeleted(true);

                                        notifyDataSetChanged();
                                    }

                                    Toast.makeText(context, R.string.request_declined, Toast.LENGTH_LONG).show();
                                } else {
                                    String errorMessage = (!StringsUtil.isNullOrEmpty(actionResponse.getError())) ? actionResponse.getError() : context.getString(R.string.error_declining_this_request);
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.error_declining_this_request, Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();

                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                            error.printStackTrace();
                        }
                    },
                    null
            );
        }
    }

    private void acceptSeekerRequest(final int position) {
        // Accepts a pending request. It follows the same request and response steps as
        // followSeeker and also posts to the follow URL (argument true), but its success state and
        // messages differ.
        final Following followingBean = data.get(position);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.accepting_request_please_wait), false);
            progressDialog.show();

            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + followingBean.getId());

            connectionHandler.connectWithServer(
                    Request.Method.POST,
                    UrlProvider.getProfileFollowUrl(true),
                    connectionHandler.getHeaders(),
                    connectionHandler.getParams(),
                    ActionResponse.class,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            try {
                                progressDialog.dismiss();

                                ActionResponse actionResponse = (ActionResponse) response;

                                if (actionResponse.getCode() == 200) {
                                    if (removeOnActions) {
                                        data.remove(position);
                                        notifyItemRemoved(position);
                                        if (itemRemovedListener != null) itemRemovedListener.onItemRemoved(position);

                                    } else {
                                        // Leaves only checkConnect set, so the row shows
                                        // "connected" and a later click offers to disconnect.
                                        followingBean.setCheckConnect(true);
                                        followingBean.setCheckFollow(false);
                                        followingBean.setCheckRespond(false);
                                        followingBean.setCheckDeleted(false);

                                        notifyDataSetChanged();
                                    }
                                    Toast.makeText(context, R.string.request_accepted, Toast.LENGTH_LONG).show();
                                } else {
                                    String errorMessage = (!StringsUtil.isNullOrEmpty(actionResponse.getError())) ? actionResponse.getError() : context.getString(R.string.error_accepting_this_request);
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.error_accepting_this_request, Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();

                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                            error.printStackTrace();
                        }
                    },
                    null
            );
        }
    }

    private void unfollowSeeker(final int position) {
        // Unfollows a seeker by posting to the follow URL with false. Its request and response
        // handling matches the other seeker actions.
        final Following followingBean = data.get(position);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unfollowing_user_please_wait), false);
            progressDialog.show();

            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + followingBean.getId());

            connectionHandler.connectWithServer(
                    Request.Method.POST,
                    UrlProvider.getProfileFollowUrl(false),
                    connectionHandler.getHeaders(),
                    connectionHandler.getParams(),
                    ActionResponse.class,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            try {
                                progressDialog.dismiss();

                                ActionResponse actionResponse = (ActionResponse) response;

                                if (actionResponse.getCode() == 200) {
                                    if (removeOnActions) {
                                        data.remove(position);
                                        notifyItemRemoved(position);
                                        if (itemRemovedListener != null) itemRemovedListener.onItemRemoved(position);

                                    } else {
                                        // Clears all four flags, so the next bind falls through to
                                        // the "connect" label.
                                        followingBean.setCheckConnect(false);
                                        followingBean.setCheckFollow(false);
                                        followingBean.setCheckRespond(false);
                                        followingBean.setCheckDeleted(false);

                                        notifyDataSetChanged();
                                    }
                                    Toast.makeText(context, R.string.unfollowed_successfully, Toast.LENGTH_LONG).show();
                                } else {
                                    String errorMessage = (!StringsUtil.isNullOrEmpty(actionResponse.getError())) ? actionResponse.getError() : context.getString(R.string.error_unfollowing_user);
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.error_unfollowing_user, Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();

                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                            error.printStackTrace();
                        }
                    },
                    null
            );
        }
    }

    private void unconnectSeeker(final int position) {
        // Disconnects a seeker. It posts to the same URL as unfollowSeeker (argument false) and
        // differs only in its dialog text and toasts.
        final Following followingBean = data.get(position);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unconnecting_this_user_please_wait), false);
            progressDialog.show();

            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + followingBean.getId());

            connectionHandler.connectWithServer(
                    Request.Method.POST,
                    UrlProvider.getProfileFollowUrl(false),
                    connectionHandler.getHeaders(),
                    connectionHandler.getParams(),
                    ActionResponse.class,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            try {
                                progressDialog.dismiss();

                                ActionResponse actionResponse = (ActionResponse) response;

                                if (actionResponse.getCode() == 200) {
                                    if (removeOnActions) {
                                        data.remove(position);
                                        notifyItemRemoved(position);
                                        if (itemRemovedListener != null) itemRemovedListener.onItemRemoved(position);

                                    } else {
                                        // Clears all four flags, the same state unfollowSeeker
                                        // leaves, so the row again offers "connect".
                                        followingBean.setCheckConnect(false);
                                        followingBean.setCheckFollow(false);
                                        followingBean.setCheckRespond(false);
                                        followingBean.setCheckDeleted(false);

                                        notifyDataSetChanged();
                                    }
                                    Toast.makeText(context, R.string.unconnected_successfully, Toast.LENGTH_LONG).show();
                                } else {
                                    String errorMessage = (!StringsUtil.isNullOrEmpty(actionResponse.getError())) ? actionResponse.getError() : context.getString(R.string.error_unconnecting_user);
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.error_unconnecting_user, Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();

                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                            error.printStackTrace();
                        }
                    },
                    null
            );
        }
    }

    private void followCompany(final int position, final boolean follow) {
        // The follow argument chooses the URL, the progress text, the success toast and the
        // fallback error text. true follows the company and false unfollows it.
        final Following followingBean = data.get(position);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            // The progress message is chosen by the follow argument, for example the "unfollowing"
            // text when follow is false.
            progressDialog = Dialogs.getProgressDialog(context, context.getString(follow ? R.string.following_company_please_wait : R.string.unfollowing_company_please_wait), false);
            progressDialog.show();

            ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
            connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + followingBean.getId());

            connectionHandler.connectWithServer(
                    Request.Method.POST,
                    UrlProvider.getProfileFollowUrl(follow),
                    connectionHandler.getHeaders(),
                    connectionHandler.getParams(),
                    ActionResponse.class,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                            try {
                                progressDialog.dismiss();

                                ActionResponse actionResponse = (ActionResponse) response;

                                if (actionResponse.getCode() == 200) {
                                    // A successful follow always updates the row in place and
                                    // never removes it, even when removeOnActions is set. Only an
                                    // unfollow can remove the row.
                                    if (follow) {
                                        followingBean.setCheckFollow(true);
                                        notifyDataSetChanged();

                                    } else {
                                        if (removeOnActions) {
                                            // Same removal sequence as the seeker actions: the
                                            // list entry, then the RecyclerView notification, then
                                            // the optional listener.
                                            data.remove(position);
                                            notifyItemRemoved(position);
                                            if (itemRemovedListener != null) itemRemovedListener.onItemRemoved(position);

                                        } else {
                                            // Only checkFollow is changed, because company rows
                                            // are labelled from that flag alone.
                                            followingBean.setCheckFollow(false);

                                            notifyDataSetChanged();
                                        }
                                    }
                                    Toast.makeText(context, follow ? R.string.you_have_followed_company_successfully : R.string.you_have_unfollowed_company_successfully, Toast.LENGTH_LONG).show();

                                } else {
                                    // The fallback error text also depends on follow, so a failed
                                    // unfollow falls back to the unfollow error string.
                                    String errorMessage = (!StringsUtil.isNullOrEmpty(actionResponse.getError())) ? actionResponse.getError() : context.getString(follow ? R.string.error_following_company : R.string.error_unfollowing_company);
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                // The exception path reuses the same follow-dependent message as
                                // the fallback, but ignores any server text.
                                Toast.makeText(context, follow ? R.string.error_following_company : R.string.error_unfollowing_company, Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();

                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                            error.printStackTrace();
                        }
                    },
                    null
            );
        }
    }


    /**
     * The listener receives the index of the removed entry after the list has already shrunk and
     * RecyclerView has been notified.
     */
    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.itemRemovedListener = listener;
    }


    /**
     * The view passed on is the clicked main card, and the position comes from the holder at click
     * time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Implemented by callers that need to react when an action removes a row; the position is the
     * removed index.
     */
    public interface OnItemRemovedListener {
        void onItemRemoved(int position);
    }
}
