/*
 * Lists messages in a RecyclerView, each row showing the sender name, subject, body with markup
 * stripped, a time label and a profile image. A Message whose id is "-1" shows the footer view
 * instead of its content. Rows are ParentRecyclerView holders built with this adapter, and binding
 * hands startTimeHandler the time label and the message's full update date when one exists. Clicks
 * and long clicks on the main view are forwarded with the row position to optional listeners.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.TimeHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.MessageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.Message;
import com.elvedex.jobzellapp.ui.custom_view.ParentRecyclerView;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;

import java.util.List;

public class MessengerAdapter extends RecyclerView.Adapter<MessengerAdapter.ViewHolder> {
    private Context context;
    private List<Message> data;
    /**
     * Kept from the constructor; the code shown never reads it.
     */
    private MessageType messengerType;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

    /**
     * The ParentRecyclerView base receives this adapter and the row view, and supplies
     * startTimeHandler used in binding.
     */
    public class ViewHolder extends ParentRecyclerView {
        public View viewMain;
        public View viewFooter;
        public ImageView ivImage;
        public TextView tvName;
        public TextView tvMsgTitle;
        public TextView tvMsgBody;
        public TextView tvTime;

        public ViewHolder(View itemView) {
            super(MessengerAdapter.this, itemView);
            viewMain = itemView.findViewById(R.id.view_main);
            viewFooter = itemView.findViewById(R.id.view_footer);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvMsgTitle = (TextView) itemView.findViewById(R.id.tv_msg_title);
            tvMsgBody = (TextView) itemView.findViewById(R.id.tv_msg_body);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);

            viewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(view, getPosition());
                }
            });
            viewMain.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The long press counts as consumed only when a listener takes it; with none,
                    // returning false lets normal long-press handling continue.
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(view, getPosition());
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public MessengerAdapter(Context context, List<Message> data, MessageType messengerType) {
        this.context = context;
        this.data = data;
        this.messengerType = messengerType;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Message message = data.get(position);
        // The literal comes first, so a null id shows as a normal message instead of throwing.
        if ("-1".equals(message.getId())) {
            viewHolder.viewFooter.setVisibility(View.VISIBLE);
            viewHolder.viewMain.setVisibility(View.GONE);
        } else {
            // Both views get their visibility set in each branch because holders are recycled
            // between footer and content rows.
            viewHolder.viewFooter.setVisibility(View.GONE);
            viewHolder.viewMain.setVisibility(View.VISIBLE);

            viewHolder.tvName.setText(message.getName());
            viewHolder.tvMsgTitle.setText(message.getSubject());
            // getBody() must be non-null; every match of the pattern from
            // RegexHelper.getRemoveHtmlTags() is deleted before display.
            viewHolder.tvMsgBody.setText(
                    message.getBody().replaceAll(RegexHelper.getRemoveHtmlTags(), ""));

            // With a full update date the label comes from TimeHelper using the difference to that
            // date, and the handler is started on the label; without one the duration value is
            // shown, turned into text by the + "".
            if (message.getFullUpdateDate() != null) {
                viewHolder.tvTime.setText(TimeHelper.getStringTime(context,
                        TimeHelper.computeDiff(message.getFullUpdateDate()),
                        message.getFullUpdateDate()) + "");
                viewHolder.startTimeHandler(viewHolder.tvTime, message.getFullUpdateDate());
            } else
                viewHolder.tvTime.setText(message.getDuration() + "");

            // The profile image falls back to img_def_user, with the size resource and the
            // "messenger" string passed along.
            PicassoUtil.loadImage(context, viewHolder.ivImage, message.getProfileImage(),
                    R.integer.dimen_messenger_logo, R.drawable.img_def_user, "messenger");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public MessengerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A single layout holds both the main and the footer views, so one holder type serves
        // every row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_messenger, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }
}
