/*
 * Drives a navigation drawer list that mixes section headers with clickable items. getItemViewType
 * maps each MenuItem to 1 for a header or 2 for an item, and that number chooses the menu_section
 * or menu_item layout and whether the row gets a click handler. A tap on an item passes that
 * MenuItem to the listener and then redraws every row.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuSimpleAdapter extends RecyclerView.Adapter<MenuSimpleAdapter.SimpleViewHolder> {

    private List<MenuItem> mData;
    private final Context mContext;
    private OnNavigationDrawerMenuItemClickedListener mListener;

    public MenuSimpleAdapter(Context context, List<MenuItem> data, OnNavigationDrawerMenuItemClickedListener listener) {
        mContext = context;
        mListener = listener;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if (data != null)
            mData = data;
        else mData = new ArrayList<MenuItem>();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 means header and 2 means item; onCreateViewHolder and SimpleViewHolder test these same
        // two numbers.
        return mData.get(position).isHeader ? 1 : 2;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = viewType == 1 ? LayoutInflater.from(mContext).inflate(R.layout.menu_section, parent, false)
                : LayoutInflater.from(mContext).inflate(R.layout.menu_item, parent, false);
        return new SimpleViewHolder(inflatedView, viewType);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        MenuItem menuItem = mData.get(position);
        holder.title.setText(menuItem.title);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public SimpleViewHolder(View itemView, int viewType) {
            super(itemView);
            // Both layouts must contain a TextView with id text, since every row binds only the
            // title.
            title = (TextView) itemView.findViewById(R.id.text);

            // Only items react to taps; header rows get no listener.
            if (viewType == 2) {
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            final int adapterPosition = getLayoutPosition();
                            mListener.onNavigationMenuItemClicked(mData.get(adapterPosition));
                            // Redraws all rows after the listener runs, so any change it made to
                            // MenuItem objects shows up.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }

    }

    public interface OnNavigationDrawerMenuItemClickedListener {
        void onNavigationMenuItemClicked(MenuItem item);
    }
}
