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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.NetworkRequest;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class SentRequestsAdapter extends RecyclerView.Adapter<SentRequestsAdapter.ViewHolder> {

    private Context context;
    private List<? extends NetworkRequest> data;
    private OnItemRemovedListener itemRemovedListener;
    private OnItemClickListener itemClickListener;
    private ListPopupWindow popup;
    private UserInfoBean userInfoBean;
    private ProgressDialog progressDialog;

    public SentRequestsAdapter(Context context, List<? extends NetworkRequest> data) {
        this.context = context;
        this.data = data;
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        NetworkRequest item = data.get(position);
        if (item.getId().equals("-1")) {
            vh.viewFooter.setVisibility(View.VISIBLE);
            vh.viewMain.setVisibility(View.GONE);
        } else {
            vh.viewFooter.setVisibility(View.GONE);
            vh.viewMain.setVisibility(View.VISIBLE);

            vh.textTitle.setText(item.getFullName());
            vh.textSubTitle.setText(item.getJobTitle());

            if (((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo().getLoginResponse().getUser().getId().equals(item.getId())) {
                vh.buttonAction.setVisibility(View.GONE);
            } else {
                vh.buttonAction.setVisibility(View.VISIBLE);
            }

            if (item.isCheckDeleted()) {
                vh.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button_normal2);
                vh.buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));
                vh.buttonAction.setText(R.string.deleted);
            }

            if (item.isCheckConnect()) {
                vh.buttonAction.setText(R.string.connected);
                vh.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                vh.buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));
            } else if (item.isCheckFollow()) {
                vh.buttonAction.setText(R.string.following);
                vh.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                vh.buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));
            } else if (item.isCheckRespond()) {
                vh.buttonAction.setText(R.string.respond);
                vh.buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                vh.buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));
            } else {
                vh.buttonAction.setText(R.string.connect);
                vh.buttonAction.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
                vh.buttonAction.setTextColor(context.getResources().getColor(R.color.elvedex_blue));
            }

            if (!StringsUtil.isNullOrEmpty(item.getProfileImage())) {
                if (item.getMembershipType().equals("1")) {
                    PicassoUtil.loadImage(context, vh.imageImage, item.getProfileImage(), R.integer.dimen_lists_small_logo, R.drawable.img_def_user, "sent_requests");
                } else {
                    PicassoUtil.loadImage(context, vh.imageImage, item.getProfileImage(), R.integer.dimen_lists_small_logo, R.drawable.img_def_company, "sent_requests");
                }
            }

            vh.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = vh.getAdapterPosition();
                    if (!item.isCheckDeleted()) {
                        if (item.isCheckConnect()) {
                            Dialogs.showConfirmDialog(context, context.getString(R.string.unconnect_this_user), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    unconnectSeeker(position);
                                }
                            }, null);
                        } else if (item.isCheckFollow()) {
                            Dialogs.showConfirmDialog(context, context.getString(R.string.unfolllow_this_user), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    unfollowSeeker(position);
                                }
                            }, null);
                        } else if (item.isCheckRespond()) {
                            showPopup(vh.buttonAction, context.getResources().getStringArray(R.array.respond_actions), new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, final int position2, long l) {
                                    if (position2 == 0) {
                                        Dialogs.showConfirmDialog(context, context.getString(R.string.accept_request), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                acceptSeekerRequest(position);
                                            }
                                        }, null);
                                    } else {
                                        Dialogs.showConfirmDialog(context, context.getString(R.string.decline_request), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                declineSeekerRequest(position);
                                            }
                                        }, null);
                                    }

                                    hidePopup();
                                }
                            });
                        } else {
                            followSeeker(position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View viewMain;
        public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle;
        public TextView textSubTitle;
        public Button buttonAction;


        public ViewHolder(View view) {
            super(view);

            viewMain = view.findViewById(R.id.view_main);
            viewFooter = view.findViewById(R.id.view_footer);
            imageImage = (ImageView) view.findViewById(R.id.iv_image);
            textTitle = (TextView) view.findViewById(R.id.tv_title);
            textSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) view.findViewById(R.id.btn_action);

            imageImage.setImageResource(R.drawable.img_def_user);

            viewMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == viewMain.getId()) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, getPosition());
                }
            }
        }
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    protected void showPopup(View anchor, String[] list, AdapterView.OnItemClickListener listener) {
        popup = new ListPopupWindow(anchor.getContext());
        popup.setAdapter(new ArrayAdapter<String>(anchor.getContext(), R.layout.popup_item, list));
        popup.setAnchorView(anchor);
        popup.setWidth(anchor.getWidth());

        popup.setOnItemClickListener(listener);
        popup.show();
    }

    protected void hidePopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    private void followSeeker(final int index) {
        final NetworkRequest sentRequest = data.get(index);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.requesting_to_connect_please_wait), false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + sentRequest.getId());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                try {
                    progressDialog.dismiss();
                    ActionResponse response = (ActionResponse) o;

                    if (response.getCode() == 200) {
                        sentRequest.setCheckFollow(true);
                        sentRequest.setCheckConnect(false);
                        sentRequest.setCheckRespond(false);
                        sentRequest.setCheckDeleted(false);

                        notifyDataSetChanged();

                        Toast.makeText(context, R.string.request_sent, Toast.LENGTH_LONG).show();
                    } else {
                        String message = !StringsUtil.isNullOrEmpty(response.getError()) ? response.getError() : context.getString(R.string.error_requesting_to_connect_this_user);

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_requesting_to_connect_this_user, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();
            }
        }, null);
    }

    private void declineSeekerRequest(final int index) {
        final NetworkRequest sentRequest = data.get(index);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.declining_request_please_wait), false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + sentRequest.getId());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getNetworkDeclineUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                try {
                    progressDialog.dismiss();
                    ActionResponse response = (ActionResponse) o;

                    if (response.getCode() == 200) {
                        data.remove(index);
                        notifyItemRemoved(index);

                        if (itemRemovedListener != null) {
                            itemRemovedListener.onItemRemoved(index);
                        }

                        Toast.makeText(context, R.string.request_declined, Toast.LENGTH_LONG).show();
                    } else {
                        String message = !StringsUtil.isNullOrEmpty(response.getError()) ? response.getError() : context.getString(R.string.error_declining_this_request);

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_declining_this_request, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();
            }
        }, null);
    }

    private void acceptSeekerRequest(final int index) {
        final NetworkRequest sentRequest = data.get(index);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.accepting_request_please_wait), false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + sentRequest.getId());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(true), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                try {
                    progressDialog.dismiss();
                    ActionResponse response = (ActionResponse) o;

                    if (response.getCode() == 200) {
                        data.remove(index);
                        notifyItemRemoved(index);

                        if (itemRemovedListener != null) {
                            itemRemovedListener.onItemRemoved(index);
                        }

                        Toast.makeText(context, R.string.request_accepted, Toast.LENGTH_LONG).show();
                    } else {
                        String message = !StringsUtil.isNullOrEmpty(response.getError()) ? response.getError() : context.getString(R.string.error_accepting_this_request);

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_accepting_this_request, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();
            }
        }, null);
    }

    private void unfollowSeeker(final int index) {
        final NetworkRequest sentRequest = data.get(index);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unfollowing_user_please_wait), false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + sentRequest.getId());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                try {
                    progressDialog.dismiss();
                    ActionResponse response = (ActionResponse) o;

                    if (response.getCode() == 200) {
                        data.remove(index);
                        notifyItemRemoved(index);

                        if (itemRemovedListener != null) {
                            itemRemovedListener.onItemRemoved(index);
                        }

                        Toast.makeText(context, R.string.unfollowed_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        String message = !StringsUtil.isNullOrEmpty(response.getError()) ? response.getError() : context.getString(R.string.error_unfollowing_user);

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_unfollowing_user, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();
            }
        }, null);
    }

    private void unconnectSeeker(final int index) {
        final NetworkRequest sentRequest = data.get(index);

        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog = Dialogs.getProgressDialog(context, context.getString(R.string.unconnecting_this_user_please_wait), false);
        progressDialog.show();
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), "" + sentRequest.getId());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(false), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                try {
                    progressDialog.dismiss();
                    ActionResponse response = (ActionResponse) o;

                    if (response.getCode() == 200) {
                        data.remove(index);
                        notifyItemRemoved(index);

                        if (itemRemovedListener != null) {
                            itemRemovedListener.onItemRemoved(index);
                        }

                        Toast.makeText(context, R.string.unconnected_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        String message = !StringsUtil.isNullOrEmpty(response.getError()) ? response.getError() : context.getString(R.string.error_unconnecting_user);

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_unconnecting_user, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                volleyError.printStackTrace();
            }
        }, null);
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.itemRemovedListener = listener;
    }

    public interface OnItemRemovedListener {
        public void onItemRemoved(int position);
    }
}
