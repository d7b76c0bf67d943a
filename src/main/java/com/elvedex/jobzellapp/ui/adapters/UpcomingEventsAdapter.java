/*
 * Shows upcoming events in a RecyclerView, using one layout both for event rows and for a footer
 * row marked by the id -1. Tapping an event's button goes through onJoin. A joined event asks for
 * confirmation before leaving; an unjoined one opens a dialog to also follow or appreciate the
 * employer. join then posts the request through the shared ConnectionHandler and, on a 200 code,
 * updates the event and its company flags and redraws the list. Taps on a row's main area are
 * reported through the ViewHolder to the optional item listener.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.upcoming_events_response.UpcomingEvent;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.dialogs.FollowAppreciateCompanyDialog;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class UpcomingEventsAdapter extends RecyclerView.Adapter<UpcomingEventsAdapter.ViewHolder> {
    private Context context;
    private List<UpcomingEvent> data;
    private UserInfoBean userInfoBean;
    /**
     * Kept as a field so the network callbacks in join can dismiss it.
     */
    private ProgressDialog progressDialog;
    private OnItemClickListener itemClickListener;

    /**
     * Choices from the follow/appreciate dialog, stored just before join(position, true) so the
     * request params and the success callback both read them. They keep the last dialog's values
     * between joins.
     */
    private boolean followCompany;
    private boolean appreciateCompany;

    /**
     * The context's application must be ElvedexApplicationClass, because the current user info is
     * read from it for the access token.
     */
    public UpcomingEventsAdapter(Context context, List<UpcomingEvent> data) {
        this.context = context;
        this.data = data;
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final UpcomingEvent event = data.get(position);

        // An id of -1 marks the footer entry. Only the footer view is shown and no button listener
        // is bound. getId must not return null for any entry.
        if (event.getId().equals("-1")) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        } else {
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);
            holder.textTitle.setText(event.getTitle());
            holder.textSubTitle.setText(event.getEmployerName());
            // Label, background and text color are all reset on each bind, since holders are
            // reused for events in either state.
            holder.buttonAction.setText(event.isApplied() ? R.string.joined : R.string.join);
            holder.buttonAction.setBackgroundResource(event.isApplied() ? R.drawable.rounded_corners_gray_button2 : R.drawable.rounded_corners_stroked_blue_button);
            holder.buttonAction.setTextColor(context.getResources().getColor(event.isApplied() ? android.R.color.black : R.color.elvedex_blue));

            // The logo load goes to PicassoUtil with the size resource id and a default event
            // image.
            PicassoUtil.loadImage(context, holder.imageImage, event.getEmployerLogo(), R.integer.dimen_lists_small_logo, R.drawable.img_def_event, "upcoming_events");

            holder.buttonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onJoin(position);
                }
            });
        }

    }

    /**
     * Chooses the flow from the event's applied flag as it is at tap time, not as it was at bind
     * time.
     */
    private void onJoin(final int position) {
        final UpcomingEvent event = data.get(position);
        if (event.isApplied()) {
            Dialogs.showConfirmDialog(context, context.getString(R.string.unjoin_the_event), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    join(position, false);
                }
            }, null);
        } else {
            final FollowAppreciateCompanyDialog dialog = new FollowAppreciateCompanyDialog(context);
            // Each option is enabled only if the company is not already followed or appreciated.
            dialog.enableFollow(!event.getCompany().isFollowing());
            dialog.enableAppreciate(!event.getCompany().isAppreciated());
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox states are copied to the fields before join so the request
                    // carries them. For example, with follow checked and appreciate unchecked,
                    // follow is sent as true and appreciate as false.
                    dialog.dismiss();
                    followCompany = dialog.isFollowChecked();
                    appreciateCompany = dialog.isAppreciateChecked();
                    join(position, true);
                }
            });
            dialog.show();
        }
    }

    /**
     * Posts a join when apply is true or a leave when it is false; getEventJoinUrl(apply) picks
     * the URL. The follow and appreciate params are added only for a join. All params go into the
     * shared ConnectionHandler's map before the call.
     */
    private void join(final int position, final boolean apply) {
        final UpcomingEvent event = data.get(position);
        progressDialog = Dialogs.getProgressDialog(context, context.getString(apply ? R.string.joining_the_event_please_wait : R.string.un_joining_the_event_please_wait), false);
        progressDialog.show();
        ConnectionHandler chManager = ConnectionHandler.getInstance(context);
        chManager.getParams().put(context.getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        chManager.getParams().put(context.getString(R.string.apis_id), event.getId());
        if (apply) {
            // Concatenating with an empty string turns each boolean into the text true or false.
            chManager.getParams().put(context.getString(R.string.apis_follow), followCompany + "");
            chManager.getParams().put(context.getString(R.string.apis_appreciate), appreciateCompany + "");
        }
        chManager.connectWithServer(Request.Method.POST, UrlProvider.getEventJoinUrl(apply), chManager.getHeaders(), chManager.getParams(), ActionResponse.class, new Response.Listener() {
            @Override
            public void onResponse(Object apiResponse) {
                try {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ActionResponse response = (ActionResponse) apiResponse;
                    // Only code 200 counts as success. The event's applied flag takes the
                    // requested value and, for a join, the company flags take the dialog choices,
                    // so a reopened dialog disables the options already set.
                    if (response.getCode() == 200) {
                        event.setApplied(apply);
                        if (apply) {
                            event.getCompany().setFollowing(followCompany);
                            event.getCompany().setAppreciated(appreciateCompany);
                        }
                        notifyDataSetChanged();
                        Toast.makeText(context, apply ? R.string.event_joined_successfully : R.string.event_un_joined_successfully, Toast.LENGTH_LONG).show();
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss();

                        // Prefers the server's error text; otherwise uses the join or leave
                        // failure string that matches apply.
                        String message = !StringsUtil.isNullOrEmpty(response.getError()) ? response.getError() : context.getString(apply ? R.string.error_joining_the_event : R.string.error_un_joining_the_event);
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Reached when the response is not an ActionResponse or its fields cannot be
                    // read.
                    Toast.makeText(context, apply ? R.string.error_joining_the_event : R.string.error_un_joining_the_event, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors show a generic connection error toast.
                progressDialog.dismiss();
                Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }, null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the row views once and sends taps on the main area to the item listener. The action
     * button gets its listener in onBindViewHolder instead.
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

            viewMain = itemView.findViewById(R.id.view_main);
            viewFooter = itemView.findViewById(R.id.view_footer);
            imageImage = (ImageView) itemView.findViewById(R.id.iv_image);
            textTitle = (TextView) itemView.findViewById(R.id.tv_title);
            textSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            buttonAction = (Button) itemView.findViewById(R.id.btn_action);
            // Default image shown until PicassoUtil loads a logo.
            imageImage.setImageResource(R.drawable.img_def_event);
            viewMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getPosition supplies the holder's position, which is passed to the listener together
            // with the tapped view.
            if (view.getId() == viewMain.getId() && UpcomingEventsAdapter.this.itemClickListener != null)
                UpcomingEventsAdapter.this.itemClickListener.onItemClick(view, getPosition());
        }
    }
}
