/*
 * Feeds TimeLineItem entries to TimeLinePLaceHolder rows in a RecyclerView. Each holder receives
 * this adapter, the hashtag, the updates flag and, when one was given, the fragment; binding is
 * handed to holder.onBind.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.TimeLineItem;
import com.elvedex.jobzellapp.ui.custom_view.TimeLinePLaceHolder;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.TimeLineFragment;

import java.util.ArrayList;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLinePLaceHolder> {
    private ArrayList<TimeLineItem> timeLineItems;
    private String hashtag;
    private boolean isUpdatesFragment;
    /**
     * Null when the two-argument constructor is used; passed unchanged to every holder.
     */
    private TimeLineFragment updatesFragment;


    public TimeLineAdapter(ArrayList<TimeLineItem> timeLineItems, String hashtag) {
        this.timeLineItems = timeLineItems;
        this.hashtag = hashtag;
    }

    public TimeLineAdapter(ArrayList<TimeLineItem> timeLineItems, String hashtag, TimeLineFragment updatesFragment) {
        this.timeLineItems = timeLineItems;
        this.hashtag = hashtag;
        this.updatesFragment = updatesFragment;
    }

    @Override
    public TimeLinePLaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_view, parent, false);

        // isUpdatesFragment is read here, at creation time, so setIsUpdatesFragment only affects
        // holders created after that call.
        TimeLinePLaceHolder vh = new TimeLinePLaceHolder(this, view, true, false, isUpdatesFragment, hashtag, updatesFragment);

        return vh;
    }

    @Override
    public void onBindViewHolder(final TimeLinePLaceHolder holder, final int position) {
        TimeLineItem timeLineItem = getTimeLineItems().get(position);
        holder.onBind(position, timeLineItem);
    }

    @Override
    public int getItemCount() {
        return timeLineItems.size();
    }

    public ArrayList<TimeLineItem> getTimeLineItems() {
        return timeLineItems;
    }

    /**
     * Replaces the backing list without notifying observers. The caller must call a notify method
     * for rows to refresh; getItemCount reads the new list from then on.
     */
    public void setTimeLineItems(ArrayList<TimeLineItem> timeLineItems) {
        this.timeLineItems = timeLineItems;
    }

    public void setIsUpdatesFragment(boolean updatesFragment) {
        isUpdatesFragment = updatesFragment;
    }
}
