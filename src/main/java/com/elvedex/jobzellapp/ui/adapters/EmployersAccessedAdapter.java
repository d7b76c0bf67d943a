/*
 * Binds a list of accessed-employer entries to rows and turns each row's action button into a
 * state-driven control for connecting to, following, responding to and dropping users and
 * companies. onBindViewHolder reads each entry's flags to pick the button text and style, and a
 * click starts one of the private request methods, sometimes after a confirm dialog or a popup.
 * Each request method puts the access token and the entry id into the shared ConnectionHandler's
 * params and posts them. On a 200 code it rewrites the entry's flags and calls
 * notifyDataSetChanged, so the next bind shows the new button state. The progress dialog field and
 * the popup field hold only the most recent dialog and popup.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employers_accessed_response.EmployersAccessed;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class EmployersAccessedAdapter extends RecyclerView.Adapter<EmployersAccessedAdapter.ViewHolder> {

    /**
     * Used to inflate rows, read resources and strings, and show toasts, confirm dialogs and
     * progress dialogs, both while binding and inside the request callbacks.
     */
    private Context context;
    /**
     * The adapter reads this list directly and keeps the reference it was given. Its size is the
     * item count, and the request methods change its entries in place.
     */
    private List<EmployersAccessed> data;
    /**
     * Null until setOnItemClickListener is called; ViewHolder.onClick checks for null before
     * forwarding a row click.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Holds the popup from the latest showPopup call so hidePopup can dismiss it; each showPopup
     * replaces it.
     */
    private ListPopupWindow popup;
    /**
     * Read once in the constructor. Every request method takes its access token from this bean's
     * login response.
     */
    private UserInfoBean userInfoBean;
    /**
     * Each request method assigns a new progress dialog here before posting. The response and
     * error callbacks dismiss whatever the field holds when they run.
     */
    private ProgressDialog progressDialog;

    /**
     * The context's application must be a ElvedexApplicationClass, or the cast throws
     * ClassCastException.
     */
    public EmployersAccessedAdapter(Context context, List<EmployersAccessed> data) {
        this.context = context;
        this.data = data;
        // The user info is fetched once here, while the own-entry check in onBindViewHolder
        // fetches it from the application again on every bind.
        this.userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public EmployersAccessedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself;
        // passing the parent still lets the layout's params resolve against it.
        View v = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final EmployersAccessedAdapter.ViewHolder holder, final int position) {
        // position is the adapter index at bind time. The click handlers below capture it, and the
        // request methods look it up in data again when they run.
        final EmployersAccessed item = data.get(position);
        // An entry whose id is "-1" is drawn as the footer: only viewFooter shows and nothing else
        // in the row is bound.
        if (item.getId().equals("-1")) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        } else {
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);

            // Both views are set on every bind, because a recycled holder would otherwise keep the
            // previous row's text.
            holder.textTitle.setText(item.getFullName());
            holder.textSubTitle.setText(item.getJobTitle());
            // The button is made visible first on every bind because holders are reused. Without
            // this, a holder that once showed the current user's own entry would keep its hidden
            // button for every later row.
            holder.buttonAction.setVisibility(View.VISIBLE);
            // Rows with membership type "1" use the user placeholder and the seeker actions; every
            // other type is handled as a company row with only follow and unfollow.
            if (item.getMembershipType().equals("1")) {
                // the current user's own entry gets no action button
                if(((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo().getLoginResponse().getUser().getId().equals(item.getId())){
                    holder.buttonAction.setVisibility(View.GONE);
                }
                // The deleted flag is checked before all the others. A deleted entry always shows
                // the deleted label, whatever its connect, follow or respond flags say.
                if (item.isCheckDeleted()) {
                    holder.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button_normal2);
                    holder.buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));
                    holder.buttonAction.setText(R.string.deleted);
                } else {
                    // The flags are tested in the order connect, follow, respond, so only the
                    // first true one sets the label. For example, an entry with checkConnect and
                    // checkFollow both true shows "connected". If all three are false, the blue
                    // outlined "connect" style is used.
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
                // Company rows look only at the follow flag: true gives the gray "following"
                // style, false gives the blue outlined "follow" style. Each of the three setters
                // evaluates the flag separately.
                holder.buttonAction.setText(item.isCheckFollow() ? R.string.following : R.string.follow);
                holder.buttonAction.setBackgroundResource(item.isCheckFollow() ? R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_stroked_blue_button);
                holder.buttonAction.setTextColor(context.getResources().getColor(item.isCheckFollow() ? android.R.color.black : R.color.elvedex_blue));
            }

            // With a null or empty profile image no load is issued and the ImageView is set to the
            // placeholder for the row's membership type.
            if (!StringsUtil.isNullOrEmpty(item.getProfileImage())) {
                // The membership type picks the placeholder that PicassoUtil gets along with the
                // URL, the size resource and the "followers" string; its handling of these is
                // defined in PicassoUtil.
                if (item.getMembershipType().equals("1")) {
                    PicassoUtil.loadImage(context, holder.imageImage, item.getProfileImage(), R.integer.dimen_lists_small_logo,
                            R.drawable.img_def_user, "followers");
                } else {
                    PicassoUtil.loadImage(context, holder.imageImage, item.getProfileImage(), R.integer.dimen_lists_small_logo,
                            R.drawable.img_def_company, "followers");
                }
            } else {
                holder.imageImage.setImageResource(item.getMembershipType().equals("1")
                        ? R.drawable.img_def_user : R.drawable.img_def_company);
            }

            // A new listener is set on every bind, replacing the one from the holder's previous
            // row. It captures this row's item, holder and position.
            holder.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click repeats the label's precedence: deleted, then connect, then
                    // follow, then respond, then the plain follow action for users, and only the
                    // follow flag for companies.
                    if (item.getMembershipType().equals("1")) {
                        // A deleted user entry shows its label, but clicking it does nothing.
                        if (!item.isCheckDeleted()) {
                            if (item.isCheckConnect()) {
                                Dialogs.showConfirmDialog(context, context.getString(R.string.unconnect_this_user),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                unconnectSeeker(position);
                                            }
                                        }, null);
                            } else if (item.isCheckFollow()) {
                                Dialogs.showConfirmDialog(context, context.getString(R.string.unfolllow_this_user),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                unfollowSeeker(position);
                                            }
                                        }, null);
                            } else if (item.isCheckRespond()) {
                                // A user entry waiting for a response opens a popup of the
                                // respond_actions strings under the button. Each choice still
                                // needs a confirm dialog before a request is sent.
                                showPopup(holder.buttonAction, context.getResources().getStringArray(R.array.respond_actions), new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Index 0 leads to accept. Any other index, not just 1,
                                        // leads to decline, so the order of the respond_actions
                                        // array decides which entry does which.
                                        if (i == 0) {
                                            //accept
                                            Dialogs.showConfirmDialog(context, context.getString(R.string.accept_request),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            acceptSeekerRequest(position);
                                                        }
                                                    }, null);
                                        } else {
                                            //decline
                                            Dialogs.showConfirmDialog(context, context.getString(R.string.decline_request),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            declineSeekerRequest(position);
                                                        }
                                                    }, null);
                                        }
                                        // The popup is closed as soon as a choice is made; the
                                        // confirm dialog it opened stays up on its own.
                                        hidePopup();
                                    }
                                });
                            } else {
                                // With no flag set, the follow request for a user is sent straight
                                // away, with no confirm dialog; only the undo actions ask first.
                                followSeeker(position);
                            }
                        }
                    } else {
                        // For company rows, unfollowing asks for confirmation, while following
                        // (below) sends the request at once.
                        if (item.isCheckFollow()) {
                            Dialogs.showConfirmDialog(context, context.getString(R.string.unfollow_this_company),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            followCompany(position, false);
                                        }
                                    }, null);
                        } else {
                            // followCompany takes the direction as a flag, so this call and the
                            // unfollow confirm above share one request method.
                            followCompany(position, true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // This count includes the footer entry, if the list holds one, since it is an ordinary
        // element of data.
        return data.size();
    }

    /**
     * Builds a fresh ListPopupWindow on every call from the given strings, anchored to the given
     * view, and stores it in popup. The caller's listener gets the index of the chosen string.
     */
    protected void showPopup(View anchor, String[] actions, AdapterView.OnItemClickListener itemClickListener) {
        // The anchor's context is used instead of the adapter's context, so the popup belongs to
        // the window the button is shown in.
        popup = new ListPopupWindow(anchor.getContext());
        popup.setAdapter(new ArrayAdapter<>(anchor.getContext(),
                R.layout.popup_item, actions));

        popup.setAnchorView(anchor);
        // The popup is made as wide as the anchor, so it lines up with the action button under it.
        popup.setWidth(anchor.getWidth());

        popup.setOnItemClickListener(itemClickListener);

        popup.show();
    }

    /**
     * The null check covers calls made before any popup was shown. Only the most recently created
     * popup can be dismissed here.
     */
    protected void hidePopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Passing null clears the listener; row clicks are then ignored.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sends the follow request for a user entry and, on a 200 code, leaves only the follow flag
     * set, so the button turns into "following". The same shape is repeated in the other request
     * methods: connectivity check, progress dialog, params, POST, then flag update or error toast.
     */
    private void followSeeker(final int position) {
        final EmployersAccessed item = data.get(position);
        // Without a connection, only a short toast is shown; no dialog opens and the entry keeps
        // its flags.
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            // This dialog is stored in the shared field; both callbacks below dismiss it through
            // that field.
            progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.requesting_to_connect_please_wait), false);
            progressDialog.show();
            ConnectionHandler conectionHandler = ConnectionHandler.getInstance(context);
            // The token and id go into the params map of the handler instance from getInstance.
            // That same map and the handler's headers are then passed to connectWithServer.
            conectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            conectionHandler.getParams().put(context.getString(R.string.apis_id), item.getId() + "");

            // getProfileFollowUrl(true) selects the follow endpoint, and ActionResponse is the
            // class the reply is parsed into. The results come back through the two listeners
            // below.
            conectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true), conectionHandler.getHeaders(), conectionHandler.getParams(),
                    ActionResponse.class, new Response.Listener<ActionResponse>() {
                        @Override
                        public void onResponse(ActionResponse actionResponse) {
                            try {
                                progressDialog.dismiss();
                                // Any code other than 200 leaves the entry unchanged and is
                                // reported in the else branch.
                                if (actionResponse.getCode() == 200) {
                                    item.setCheckConnect(false);
                                    item.setCheckFollow(true);
                                    item.setCheckRespond(false);
                                    item.setCheckDeleted(false);
                                    // The whole list is rebound, not just one row.
                                    // onBindViewHolder then rebuilds this entry's button from its
                                    // new flags.
                                    notifyDataSetChanged();
                                    Toast.makeText(context, R.string.request_sent, Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    // The server's error text is used when it is non-empty;
                                    // otherwise a fixed fallback string is shown. For example, an
                                    // empty error gives the error_requesting_to_connect_this_user
                                    // message.
                                    String errorMsg = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(R.string.error_requesting_to_connect_this_user)
                                            : actionResponse.getError();
                                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG)
                                            .show();
                                }
                            } catch (Exception e) {
                                // Any exception in the success handler, such as a null response,
                                // ends here with the same fallback message. The progress dialog is
                                // dismissed only if the exception came after the dismiss call.
                                Toast.makeText(context, R.string.error_requesting_to_connect_this_user, Toast.LENGTH_LONG)
                                        .show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network or parse failures reported by Volley close the dialog and
                            // show the general connection_error toast, whichever action was
                            // requested.
                            progressDialog.dismiss();
                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG)
                                    .show();
                            volleyError.printStackTrace();
                        }
                    }, null);
        }
    }

    /**
     * Declines a pending request from a user entry by posting to the network decline URL, with the
     * same token and id params as the other requests.
     */
    private void declineSeekerRequest(final int position) {
        final EmployersAccessed item = data.get(position);
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.declining_request_please_wait), false);
            progressDialog.show();
            ConnectionHandler conectionHandler = ConnectionHandler.getInstance(context);
            conectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            conectionHandler.getParams().put(context.getString(R.string.apis_id), item.getId() + "");

            conectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getNetworkDeclineUrl(), conectionHandler.getHeaders(), conectionHandler.getParams(),
                    ActionResponse.class, new Response.Listener<ActionResponse>() {
                        @Override
                        public void onResponse(ActionResponse actionResponse) {
                            try {
                                progressDialog.dismiss();
                                if (actionResponse.getCode() == 200) {
                                    item.setCheckConnect(false);
                                    item.setCheckRespond(false);
                                    item.setCheckFollow(false);
                                    // On success only the deleted flag stays true. The row then
                                    // shows the deleted label and its button stops reacting, as
                                    // shown by the checks in onBindViewHolder and the click
                                    // handler.
                                    item.setCheckDeleted(true);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, R.string.request_declined, Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    String errorMsg = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(R.string.error_declining_this_request)
                                            : actionResponse.getError();
                                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG)
                                            .show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.error_declining_this_request, Toast.LENGTH_LONG)
                                        .show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            progressDialog.dismiss();
                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG)
                                    .show();
                            volleyError.printStackTrace();
                        }
                    }, null);
        }
    }

    /**
     * Accepts a pending request from a user entry. On a 200 code the entry's flags say connected
     * and nothing else.
     */
    private void acceptSeekerRequest(final int position) {
        final EmployersAccessed item = data.get(position);
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.accepting_request_please_wait), false);
            progressDialog.show();
            ConnectionHandler conectionHandler = ConnectionHandler.getInstance(context);
            conectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            conectionHandler.getParams().put(context.getString(R.string.apis_id), item.getId() + "");

            // The accept request is posted to getProfileFollowUrl(true), the same endpoint and
            // params that followSeeker sends.
            conectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true), conectionHandler.getHeaders(), conectionHandler.getParams(),
                    ActionResponse.class, new Response.Listener<ActionResponse>() {
                        @Override
                        public void onResponse(ActionResponse actionResponse) {
                            try {
                                progressDialog.dismiss();
                                if (actionResponse.getCode() == 200) {
                                    // Leaving only checkConnect true makes the row show
                                    // "connected". A later click then offers the unconnect confirm
                                    // dialog.
                                    item.setCheckConnect(true);
                                    item.setCheckFollow(false);
                                    item.setCheckRespond(false);
                                    item.setCheckDeleted(false);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, R.string.request_accepted, Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    String errorMsg = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(R.string.error_accepting_this_request)
                                            : actionResponse.getError();
                                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG)
                                            .show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.error_accepting_this_request, Toast.LENGTH_LONG)
                                        .show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            progressDialog.dismiss();
                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG)
                                    .show();
                            volleyError.printStackTrace();
                        }
                    }, null);
        }
    }

    /**
     * Removes the follow on a user entry through getProfileFollowUrl(false), after the user
     * confirmed in the click handler.
     */
    private void unfollowSeeker(final int position) {
        final EmployersAccessed item = data.get(position);
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unfollowing_user_please_wait), false);
            progressDialog.show();
            ConnectionHandler conectionHandler = ConnectionHandler.getInstance(context);
            conectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            conectionHandler.getParams().put(context.getString(R.string.apis_id), item.getId() + "");

            conectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false), conectionHandler.getHeaders(), conectionHandler.getParams(),
                    ActionResponse.class, new Response.Listener<ActionResponse>() {
                        @Override
                        public void onResponse(ActionResponse actionResponse) {
                            try {
                                progressDialog.dismiss();
                                // All four flags are cleared, so the row goes back to the blue
                                // "connect" state, and the next click sends followSeeker without
                                // confirmation.
                                if (actionResponse.getCode() == 200) {
                                    item.setCheckConnect(false);
                                    item.setCheckFollow(false);
                                    item.setCheckRespond(false);
                                    item.setCheckDeleted(false);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, R.string.unfollowed_successfully, Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    String errorMsg = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(R.string.error_unfollowing_user)
                                            : actionResponse.getError();
                                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG)
                                            .show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.error_unfollowing_user, Toast.LENGTH_LONG)
                                        .show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            progressDialog.dismiss();
                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG)
                                    .show();
                            volleyError.printStackTrace();
                        }
                    }, null);
        }
    }

    /**
     * Undoes a connection with a user entry. The post goes to getProfileFollowUrl(false), the same
     * endpoint and params that unfollowSeeker uses; only the progress text, toasts and error
     * fallbacks differ.
     */
    private void unconnectSeeker(final int position) {
        final EmployersAccessed item = data.get(position);
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unconnecting_this_user_please_wait), false);
            progressDialog.show();
            ConnectionHandler conectionHandler = ConnectionHandler.getInstance(context);
            conectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            conectionHandler.getParams().put(context.getString(R.string.apis_id), item.getId() + "");

            // On success all four flags are cleared, which leaves the row in the same blue
            // "connect" state that unfollowSeeker leaves.
            conectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false), conectionHandler.getHeaders(), conectionHandler.getParams(),
                    ActionResponse.class, new Response.Listener<ActionResponse>() {
                        @Override
                        public void onResponse(ActionResponse actionResponse) {
                            try {
                                progressDialog.dismiss();
                                if (actionResponse.getCode() == 200) {
                                    item.setCheckConnect(false);
                                    item.setCheckFollow(false);
                                    item.setCheckRespond(false);
                                    item.setCheckDeleted(false);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, R.string.unconnected_successfully, Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    String errorMsg = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(R.string.error_unconnecting_user)
                                            : actionResponse.getError();
                                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG)
                                            .show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.error_unconnecting_user, Toast.LENGTH_LONG)
                                        .show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            progressDialog.dismiss();
                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG)
                                    .show();
                            volleyError.printStackTrace();
                        }
                    }, null);
        }
    }

    /**
     * Follows the company when follow is true and unfollows it when follow is false. The flag
     * chooses the progress text, the endpoint passed to getProfileFollowUrl, the new follow flag
     * and every toast.
     */
    private void followCompany(final int position, final boolean follow) {
        final EmployersAccessed item = data.get(position);
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = Dialogs.getProgressDialog(context, context.getString(follow ? R.string.following_company_please_wait
                    : R.string.unfollowing_company_please_wait), false);
            progressDialog.show();
            ConnectionHandler conectionHandler = ConnectionHandler.getInstance(context);
            conectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            conectionHandler.getParams().put(context.getString(R.string.apis_id), item.getId() + "");

            conectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(follow), conectionHandler.getHeaders(), conectionHandler.getParams(),
                    ActionResponse.class, new Response.Listener<ActionResponse>() {
                        @Override
                        public void onResponse(ActionResponse actionResponse) {
                            try {
                                progressDialog.dismiss();
                                if (actionResponse.getCode() == 200) {
                                    // Only checkFollow is changed here; the other flags of a
                                    // company entry keep their values, as company rows are drawn
                                    // from checkFollow alone.
                                    if (follow) {
                                        item.setCheckFollow(true);
                                        notifyDataSetChanged();
                                    } else {
                                        item.setCheckFollow(false);
                                        notifyDataSetChanged();
                                    }
                                    Toast.makeText(context, follow ? R.string.you_have_followed_company_successfully
                                            : R.string.you_have_unfollowed_company_successfully, Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    // The fallback depends on direction: with follow true and an
                                    // empty server error, error_following_company is shown; with
                                    // follow false, error_unfollowing_company.
                                    String errorMsg = StringsUtil.isNullOrEmpty(actionResponse.getError()) ? context.getString(follow ? R.string.error_following_company
                                            : R.string.error_unfollowing_company)
                                            : actionResponse.getError();
                                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG)
                                            .show();
                                }
                            } catch (Exception e) {
                                // The exception path uses the same direction-based fallback as the
                                // non-200 branch, but never the server's own error text.
                                Toast.makeText(context, follow ? R.string.error_following_company :
                                        R.string.error_unfollowing_company, Toast.LENGTH_LONG)
                                        .show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            progressDialog.dismiss();
                            Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG)
                                    .show();
                            volleyError.printStackTrace();
                        }
                    }, null);
        }
    }

    // Create a view holder class
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View viewFooter, viewMain;
        public ImageView imageImage;
        public TextView textTitle, textSubTitle;
        public Button buttonAction;

        /**
         * Looks up the row's views once. Every row, footer included, is inflated from the same
         * layout and gets all these fields.
         */
        public ViewHolder(View v) {
            super(v);

            // Both the main part and the footer part come from one layout; onBindViewHolder shows
            // one of them and hides the other.
            viewMain = v.findViewById(R.id.view_main);
            viewFooter = v.findViewById(R.id.view_footer);
            imageImage = (ImageView) v.findViewById(R.id.iv_image);
            textTitle = (TextView) v.findViewById(R.id.tv_title);
            textSubTitle = (TextView) v.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) v.findViewById(R.id.btn_action);

            // The user placeholder is set once per holder. Company rows get their own placeholder
            // in onBindViewHolder.
            imageImage.setImageResource(R.drawable.img_def_user);

            // Only the main part of the row reports clicks. The footer and the action button have
            // no listener from this holder, and the button's own listener is set in
            // onBindViewHolder.
            viewMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id check limits forwarding to the main view, and the null check skips the call
            // when no listener has been set. getPosition() gives the holder's current position in
            // the adapter.
            if (v.getId() == viewMain.getId() && itemClickListener != null) {
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    // Define the listener interface
    public interface OnItemClickListener {
        /**
         * itemView is the clicked main view of the row, and position is its adapter index, to be
         * looked up in the list the adapter was built with.
         */
        void onItemClick(View itemView, int position);
    }
}
