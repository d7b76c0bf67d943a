/*
 * Lists message receivers as selectable recycler rows. Each row shows a name, a profile image or
 * default picture, and a checkbox that mirrors the User's checked flag; a placeholder user whose
 * id is "-1" shows a loading footer instead. Tapping the row or the checkbox flips that flag on
 * the User in the list, updates the checkbox and reports the new state to the check listener. A
 * row tap also reaches the click listener. The checked state is stored in the data list, so it
 * survives view recycling and the caller can read the selection from the same list.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.User;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class SelectReceiversAdapter extends RecyclerView.Adapter<SelectReceiversAdapter.ViewHolder> {

    private Context context;
    /**
     * The checked flag of each User here decides what the checkboxes show; checkItem writes to it.
     */
    private List<User> data;

    // for handling item click event
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // for handling item check event
    public interface OnItemCheckListener {
        /**
         * Called after the User's flag and the checkbox have both been updated to checked.
         */
        void onItemChecked(int position, boolean checked);
    }
    private OnItemCheckListener itemCheckListener;
    public void setItemCheckListener(OnItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    //-----------------------------------------------------------------------


    public SelectReceiversAdapter(Context context, List<User> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public SelectReceiversAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself, while the
        // parent supplies the layout params for item_select_receiver.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_select_receiver, parent, false);
        SelectReceiversAdapter.ViewHolder viewHolder = new SelectReceiversAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectReceiversAdapter.ViewHolder viewHolder, final int position) {
        User receiver = data.get(position);

        // Both views are set in each branch because a recycled holder would otherwise keep the
        // visibility from its previous row.
        if (receiver.getId().equals("-1")) { // loader row
            viewHolder.viewFooter.setVisibility(View.VISIBLE);
            viewHolder.viewMain.setVisibility(View.GONE);
        } else {
            viewHolder.viewFooter.setVisibility(View.GONE);
            viewHolder.viewMain.setVisibility(View.VISIBLE);

            // Falls back to getName when the full name is null or empty.
            if (!StringsUtil.isNullOrEmpty(receiver.getFullName())) {
                viewHolder.textTitle.setText(receiver.getFullName());
            } else {
                viewHolder.textTitle.setText(receiver.getName());
            }

            // Set from the model on every bind because a recycled holder keeps the previous row's
            // checkbox state.
            viewHolder.checkBox.setChecked(receiver.isChecked());

            if (!StringsUtil.isNullOrEmpty(receiver.getProfileImage())) {
                // A membership type of "1" picks the user placeholder and any other value the
                // company one, whether or not a profile image URL exists. getMembershipType must
                // not be null here.
                if (receiver.getMembershipType().equals("1")) {
                    PicassoUtil.loadImage(context, viewHolder.imageImage, receiver.getProfileImage(), R.integer.dimen_messenger_receiver_logo, R.drawable.img_def_user, "select_receivers");
                } else {
                    PicassoUtil.loadImage(context, viewHolder.imageImage, receiver.getProfileImage(), R.integer.dimen_messenger_receiver_logo, R.drawable.img_def_company, "select_receivers");
                }
            } else {
                viewHolder.imageImage.setImageResource(receiver.getMembershipType().equals("1") ? R.drawable.img_def_user : R.drawable.img_def_company);
            }

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        public View viewMain;
        public View viewFooter;
        public ImageView imageImage;
        public TextView textTitle;
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            viewMain = itemView.findViewById(R.id.view_main);
            viewFooter = itemView.findViewById(R.id.view_footer);
            imageImage = (ImageView) itemView.findViewById(R.id.iv_image);
            textTitle = (TextView) itemView.findViewById(R.id.tv_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

            viewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the model value, then runs the shared onClick so the item click
                    // listener is also told of the tap.
                    checkItem(!data.get(getPosition()).isChecked());
                    ViewHolder.this.onClick(v);
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled itself before this listener runs, so its
                    // state is overwritten with the negated model value. checkItem then stores
                    // that same value and sets the checkbox again.
                    checkBox.setChecked(!data.get(getPosition()).isChecked());
                    checkItem(!data.get(getPosition()).isChecked());
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == viewMain.getId()) {
                if (itemClickListener != null) itemClickListener.onItemClick(v, getPosition());
            }
        }

        /**
         * Writes the new state to the User at the holder's current position, then syncs the
         * checkbox and notifies the check listener, so the model, the view and the listener all
         * see the same value.
         */
        private void checkItem(boolean checked) {
            data.get(getPosition()).setChecked(checked);

            checkBox.setChecked(checked);

            if (itemCheckListener != null) itemCheckListener.onItemChecked(getPosition(), checked);
        }
    }


}
