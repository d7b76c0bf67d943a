/*
 * Lists editable tag strings in a RecyclerView where each row has a delete button. A tap removes
 * the string from the list the adapter holds, which is the same list getItems returns. It then
 * animates the removal and tells the optional listener which position was removed.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;

import java.util.List;

public class UpdateTagItemsAdapter extends RecyclerView.Adapter<UpdateTagItemsAdapter.ViewHolder> {
    private Context context;
    private List<String> items;
    private OnItemRemovedListener itemRemovedListener;


    public UpdateTagItemsAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvTitle.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_tag, parent, false);
        return new ViewHolder(view);
    }

    public List<String> getItems() {
        return items;
    }

    public void setItemRemovedListener(OnItemRemovedListener itemRemovedListener) {
        this.itemRemovedListener = itemRemovedListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageButton ibDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ibDelete = (ImageButton) itemView.findViewById(R.id.ib_delete);
            ibDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // NO_POSITION means the holder is being removed or is not yet laid out, so
                        // the tap is ignored. An example is a second fast tap on a row that is
                        // already deleted.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        // Removing from the list before notifyItemRemoved keeps getItemCount in
                        // step with the removal animation; later rows shift down by one.
                        items.remove(position);
                        UpdateTagItemsAdapter.this.notifyItemRemoved(position);
                        // The listener receives the index the item had before removal, which now
                        // belongs to the next item, if there is one.
                        if (itemRemovedListener != null)
                            itemRemovedListener.onItemRemoved(view, position);
                    } catch (Exception e) {
                        // Any exception is printed and not rethrown.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public interface OnItemRemovedListener {
        void onItemRemoved(View view, int position);
    }
}
