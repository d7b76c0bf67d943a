/*
 * Shows message recipients as image tiles, plus an "add" tile marked by a User whose id is "add".
 * The add tile shows a plus icon, is enabled for taps and hides its delete button; every other
 * tile shows the user's profile image, is disabled and shows a delete button. A tap on an enabled
 * image reports the row to the click listener. A tap on delete asks for confirmation, then removes
 * the user from the list, notifies the RecyclerView and calls the removed-listener with the row
 * view and position.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.User;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;

import java.util.List;

public class MessageReceiversAdapter extends RecyclerView.Adapter<MessageReceiversAdapter.ViewHolder> {

    private Context context;
    private List<User> data;
    private OnItemClickListener itemClickListener;
    private OnItemRemovedListener itemRemovedListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnItemRemovedListener {
        public void onItemRemoved(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public ImageButton ibDelete;

        public ViewHolder(final View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ib_image);
            ibDelete = (ImageButton) itemView.findViewById(R.id.ib_delete);

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A disabled view does not fire onClick, so this in practice runs only for the
                    // add tile, which binding leaves enabled.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(itemView, getPosition());
                }
            });
            ibDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal waits for the user to confirm; the null negative listener means
                    // cancelling changes nothing.
                    Dialogs.showConfirmDialog(context, context.getString(R.string.remove_from_receivers),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The user is removed from the caller's list, since data is
                                    // kept by reference.
                                    data.remove(getPosition());
                                    notifyItemRemoved(getPosition());
                                    if (itemRemovedListener != null)
                                        itemRemovedListener.onItemRemoved(itemView, getPosition());
                                }
                            }, null);
                }
            });
        }
    }

    public MessageReceiversAdapter(Context context, List<User> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        User user = data.get(position);
        // The literal comes first, so a user with a null id is treated as a normal recipient
        // rather than throwing.
        if ("add".equals(user.getId())) {
            holder.ivImage.setImageResource(R.drawable.ic_add);
            // Both branches set enabled state and delete visibility because a recycled holder may
            // carry the other kind's state.
            holder.ivImage.setEnabled(true);
            holder.ibDelete.setVisibility(View.GONE);
        } else {
            holder.ivImage.setEnabled(false);
            holder.ibDelete.setVisibility(View.VISIBLE);

            int defDrawableRes = R.drawable.img_def_user;
            // A missing membership type or "1" keeps the person placeholder; any other value picks
            // the company one, e.g. "2" gives img_def_company and null gives img_def_user.
            if (user.getMembershipType() != null && !user.getMembershipType().equals("1"))
                defDrawableRes = R.drawable.img_def_company;
            // The chosen placeholder is passed as the default drawable along with the size
            // resource and the "message_receivers" string.
            PicassoUtil.loadImage(context, holder.ivImage, user.getProfileImage(),
                    R.integer.dimen_messenger_receiver_logo, defDrawableRes, "message_receivers");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public MessageReceiversAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row, the add tile included, uses the same layout; binding alone decides how it
        // looks.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_receiver, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemRemovedListener(OnItemRemovedListener listener) {
        this.itemRemovedListener = listener;
    }
}
