/*
 * Binds a list of notifications into RecyclerView rows, where each row is either a footer
 * placeholder or a notification entry. A notification entry shows the member's name in bold
 * followed by the text, how long ago it happened, and a logo loaded through PicassoUtil. An item
 * whose owner id is "-1" switches the row to its footer part, and every other item fills the main
 * part of the same row view. Taps on the main part go through the ViewHolder to an optional
 * OnItemClickListener that the caller registers with setOnItemClickListener.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.notifications_response.Notification;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private Context context;
    private List<Notification> data;
    private ProgressDialog progressDialog;
    private NotificationsAdapter.OnItemClickListener itemClickListener;
    private UserInfoBean userInfoBean;

    /**
     * The application context must be a ElvedexApplicationClass, or this cast throws. The current
     * user is read once, when the adapter is built.
     */
    public NotificationsAdapter(Context context, List<Notification> data) {
        this.context = context;
        this.data = data;
        userInfoBean = ((ElvedexApplicationClass) context.getApplicationContext()).getCurrentUserInfo();
    }

    @Override
    public NotificationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is inflated from one layout that holds both the main part and the footer, so
        // onBindViewHolder only toggles which of the two is visible.
        View v = LayoutInflater.from(context).inflate(R.layout.item_notification_view, parent, false);
        NotificationsAdapter.ViewHolder vh = new NotificationsAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(NotificationsAdapter.ViewHolder holder, int position) {
        // The owner id must not be null, because equals is called on it. The "-1" marker turns
        // this row into the footer and hides all notification content.
        Notification vo = data.get(position);
        if (vo.getOwnerId().equals("-1")) {
            holder.viewFooter.setVisibility(View.VISIBLE);
            holder.viewMain.setVisibility(View.GONE);
        } else {
            holder.viewFooter.setVisibility(View.GONE);
            holder.viewMain.setVisibility(View.VISIBLE);
            // The member name is wrapped in bold tags and joined to the text by a space, and the
            // whole string is then parsed as HTML, so markup inside either value is rendered as
            // well.
            String htmlText = "<b>" + vo.getMemberName() + "</b> " + vo.getMemberText();
            holder.tvText.setText(Html.fromHtml(htmlText));
            holder.tvTime.setText(vo.getTimeAgo());
            //Loading image using picasso
            PicassoUtil.loadImage(context, holder.ivUser, vo.getLogo(), R.integer.dimen_notification_logo, R.drawable.img_def_user, "notifications");
        }
    }

    @Override
    public int getItemCount() {
        // Footer items are entries of the same list, so they count toward the size.
        return data.size();
    }

    public void setOnItemClickListener(final NotificationsAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View viewMain;
        public View viewFooter;
        public ImageView ivUser;
        public TextView tvText;
        public TextView tvTime;

        /**
         * The default user image is set at creation, so a new row shows the placeholder until the
         * logo load replaces it. Only the main part registers this holder as its click listener,
         * so footer rows never report clicks.
         */
        public ViewHolder(View v) {
            super(v);
            viewMain = v.findViewById(R.id.view_main);
            viewFooter = v.findViewById(R.id.view_footer);
            ivUser = (ImageView) v.findViewById(R.id.iv_user);
            tvText = (TextView) v.findViewById(R.id.tv_text);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            ivUser.setImageResource(R.drawable.img_def_user);
            viewMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so one set after the rows exist is still used.
            // With no listener set, the tap is ignored.
            if (v.getId() == viewMain.getId()) {
                if (itemClickListener != null) itemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
