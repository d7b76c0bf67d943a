/*
 * Shows the current user's joined events in a RecyclerView and lets the user leave one. Each row
 * shows either a footer view, for an event whose id is "-1", or the event's title, employer name
 * and employer logo. Tapping the row body reports the position to the click listener. Tapping the
 * action button asks for confirmation, then sends the event id and the user's access token to the
 * server through the shared ConnectionHandler. On a 200 reply the event is removed from the list,
 * the RecyclerView and the removed-listener are notified, and a toast confirms. Because the list
 * is kept by reference, the removal also changes the caller's list.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.joined_events_response.JoinedEvent;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class JoinedEventsAdapter extends RecyclerView.Adapter<JoinedEventsAdapter.ViewHolder> {

    private Context context;
    private List<JoinedEvent> data;
    /**
     * Current user, read from the application object once at construction; its login access token
     * authenticates every un-join request.
     */
    private UserInfoBean userInfoBean;
    /**
     * Optional; while null, row taps are not reported to anyone.
     */
    private OnItemClickListener itemClickListener;
    private OnItemRemovedListener itemRemovedListener;
    /**
     * Dialog for the request in flight; it is replaced on each un-join and kept in a field so the
     * response callbacks can dismiss it.
     */
    private ProgressDialog progressDialog;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Receives the index the event had before it was removed, after the data and the RecyclerView
     * have already been updated.
     */
    public interface OnItemRemovedListener {
        public void onItemRemoved(int position);
    }

    /**
     * Inner class, so each holder reads the adapter's context, listeners and data directly.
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

            // These defaults are set once per inflated row and binding never changes the button,
            // so every row shows a gray "joined" button; the logo load replaces the placeholder
            // image.
            imageImage.setImageResource(R.drawable.img_def_event);
            buttonAction.setText(R.string.joined);
            buttonAction.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            buttonAction.setTextColor(context.getResources().getColor(android.R.color.black));

            // Both views share the onClick below, which tells them apart by view id.
            viewMain.setOnClickListener(this);
            buttonAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == viewMain.getId()) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(view, getPosition());
            } else if (view.getId() == buttonAction.getId()) {
                // The null negative listener means cancelling the dialog just closes it and sends
                // nothing.
                Dialogs.showConfirmDialog(context, context.getString(R.string.unjoin_the_event),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The position is read when the user confirms, not when the dialog
                                // opened.
                                unJoin(getPosition());
                            }
                        }, null);
            }
        }
    }

    /**
     * The context's application must be ElvedexApplicationClass, or the cast below throws
     * ClassCastException.
     */
    public JoinedEventsAdapter(Context context, List<JoinedEvent> data) {
        this.context = context;
        this.data = data;

        // get user
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        JoinedEvent joinedEvent = data.get(position);
        // getId() must be non-null here, or equals throws NullPointerException; "-1" rows hide the
        // main view and show only the footer.
        if (joinedEvent.getId().equals("-1")) {
            viewHolder.viewFooter.setVisibility(View.VISIBLE);
            viewHolder.viewMain.setVisibility(View.GONE);
        } else {
            // Both views get their visibility set in each branch because a recycled holder may
            // still carry the other case's state.
            viewHolder.viewFooter.setVisibility(View.GONE);
            viewHolder.viewMain.setVisibility(View.VISIBLE);

            viewHolder.textTitle.setText(joinedEvent.getTitle());
            viewHolder.textSubTitle.setText(joinedEvent.getEmployerName());

            // Loads the employer logo into the row, passing the size resource, img_def_event as
            // the default drawable and the "joined_events" string.
            PicassoUtil.loadImage(context, viewHolder.imageImage, joinedEvent.getEmployerLogo(),
                    R.integer.dimen_lists_small_logo, R.drawable.img_def_event, "joined_events");
        }
    }

    /**
     * The event at the given index is captured before the request, so the id sent belongs to that
     * row; the same index is used again in the success callback to remove it.
     */
    private void unJoin(final int position) {
        final JoinedEvent joinedEvent = data.get(position);
        progressDialog = Dialogs.getProgressDialog(context,
                context.getString(R.string.un_joining_the_event_please_wait), false);
        progressDialog.show();

        // connect with apis
        ConnectionHandler connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(context.getString(R.string.apis_access_token),
                userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(context.getString(R.string.apis_id), joinedEvent.getId());
        // Method 1 is Volley's Request.Method.POST; the reply is parsed into ActionResponse.
        connectionHandler.connectWithServer(1, UrlProvider.getEventJoinUrl(false),
                connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // Any exception while handling the reply, such as a ClassCastException on
                        // an unexpected type, ends in the generic error toast.
                        try {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            ActionResponse actionResponse = (ActionResponse) response;
                            // Success is decided by the code field in the parsed body, not only by
                            // the request completing.
                            if (actionResponse.getCode() == 200) {
                                // The row leaves data before notifyItemRemoved so getItemCount
                                // already matches the animation; e.g. removing index 2 of 5 leaves
                                // 4 items and reports 2 to the listener.
                                data.remove(position);
                                notifyItemRemoved(position);
                                if (itemRemovedListener != null)
                                    itemRemovedListener.onItemRemoved(position);
                                Toast.makeText(context, R.string.event_un_joined_successfully, Toast.LENGTH_LONG).show();
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                // The server's error text is shown when it is non-empty; a null or
                                // empty text falls back to the local message.
                                String error = !StringsUtil.isNullOrEmpty(actionResponse.getError()) ?
                                        actionResponse.getError()
                                        : context.getString(R.string.error_un_joining_the_event);
                                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(context, R.string.error_un_joining_the_event, Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure only closes the dialog and shows a connection
                        // error; the list is left unchanged.
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }, null);
    }

    @Override
    public int getItemCount() {
        // The count includes any "-1" footer rows.
        return data.size();
    }

    @Override
    public JoinedEventsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A single layout holds both the main and the footer views, so one holder type serves
        // every row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_elvedex_data, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.itemRemovedListener = listener;
    }
}
