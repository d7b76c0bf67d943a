/*
 * Binds saved recent searches into rows that show a keyword line, an optional filter count and an
 * icon for the search type. When a search has filters but no keyword, the keyword line is built
 * from the search_with text and the filter count and gets a filter icon. When it has both, the
 * count goes in a separate text view. The user's language, read from the static current
 * application instance, sets the icon's side and the wording of the count. Row taps go to the
 * listener from setOnItemClickListener.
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
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.RecentSearch;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

/**
 * Binds rows only and never changes the list it is given.
 */
public class RecentSearchesAdapter extends RecyclerView.Adapter<RecentSearchesAdapter.ViewHolder> {

    private Context context;
    private List<RecentSearch> data;
    private OnItemClickListener itemClickListener;

    public RecentSearchesAdapter(Context context, List<RecentSearch> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecentSearch item = data.get(position);
        // Cleared on every bind because a recycled holder may still carry the filter icon from an
        // earlier row.
        holder.tvKeyword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // A null filter, or one without filters, falls through to the plain keyword branch.
        if (item.getFilter() != null && item.getFilter().hasFilters()) {
            String keyword = item.getKeyword();
            // With no keyword, the keyword line is built from the filter count. For example, in
            // English with 3 filters it reads the search_with text, a space, "3 " and the filters
            // string.
            if (StringsUtil.isNullOrEmpty(keyword)) {
                keyword = context.getString(R.string.search_with) + " ";
                // Exactly one filter always uses the singular filter string. For any other count
                // Arabic keeps filter and other languages use filters.
                if (item.getFilter().getFiltersCount() == 1) {
                    keyword += item.getFilter().getFiltersCount() + " " + context.getString(R.string.filter);
                } else {
                    if (ElvedexApplicationClass.currentInstance.getCurrentUserInfo().getLanguageType() == LanguageType.ARABIC) {
                        keyword += item.getFilter().getFiltersCount() + " " + context.getString(R.string.filter);
                    } else {
                        keyword += item.getFilter().getFiltersCount() + " " + context.getString(R.string.filters);
                    }
                }

                // The filter icon goes at the right edge in Arabic and at the left edge otherwise.
                if (ElvedexApplicationClass.currentInstance.getCurrentUserInfo().getLanguageType() == LanguageType.ARABIC) {
                    holder.tvKeyword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.large_gray_filter_icon, 0);
                } else {
                    holder.tvKeyword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.large_gray_filter_icon, 0, 0, 0);
                }
                // The count is already part of the keyword text, so the separate count view is
                // hidden.
                holder.tvFiltersCount.setVisibility(View.GONE);
            } else {
                // With a keyword, the count is shown apart from it. For example, a non-Arabic
                // search with 2 filters shows "2 " plus the filters string.
                if (item.getFilter().getFiltersCount() == 1) {
                    holder.tvFiltersCount.setText(item.getFilter().getFiltersCount() + " " + context.getString(R.string.filter));
                } else {
                    if (ElvedexApplicationClass.currentInstance.getCurrentUserInfo().getLanguageType() == LanguageType.ARABIC) {
                        holder.tvFiltersCount.setText(item.getFilter().getFiltersCount() + " " + context.getString(R.string.filter));
                    } else {
                        holder.tvFiltersCount.setText(item.getFilter().getFiltersCount() + " " + context.getString(R.string.filters));
                    }
                }
                holder.tvFiltersCount.setVisibility(View.VISIBLE);
            }
            holder.tvKeyword.setText(keyword);
        } else {
            // Hidden for searches without filters, because a recycled holder may have shown a
            // count.
            holder.tvFiltersCount.setVisibility(View.GONE);
            holder.tvKeyword.setText(item.getKeyword());
        }

        // Picks an icon for each listed search type, and ic_searchico for any other. A null type
        // throws, because switching on an enum dereferences it.
        switch (item.getType()) {
            case PEOPLE:
                holder.ivImage.setImageResource(R.drawable.people_search_icon);
                break;
            case JOBS:
                holder.ivImage.setImageResource(R.drawable.jobs_search_icon);
                break;
            case COMPANIES:
                holder.ivImage.setImageResource(R.drawable.companies_search_icon);
                break;
            case COURSES:
                holder.ivImage.setImageResource(R.drawable.courses_search_icon);
                break;
            case EVENTS:
                holder.ivImage.setImageResource(R.drawable.events_search_icon);
                break;
            default:
                holder.ivImage.setImageResource(R.drawable.ic_searchico);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_recent_search without attaching it to the parent.
        View v = LayoutInflater.from(context).inflate(R.layout.item_recent_search, parent, false);
        return new ViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;
        public ImageView ivImage;
        public TextView tvKeyword;
        public TextView tvFiltersCount;

        public ViewHolder(View rootView) {
            super(rootView);
            // The root view is kept so onClick can recognize a tap on the whole row.
            this.rootView = rootView;
            ivImage = (ImageView) rootView.findViewById(R.id.iv_image);
            tvKeyword = (TextView) rootView.findViewById(R.id.tv_keyword);
            tvFiltersCount = (TextView) rootView.findViewById(R.id.tv_filters_count);
            if (rootView != null) {
                rootView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The whole row is the only clickable view, and the listener gets the holder's current
            // position.
            if (v.getId() == rootView.getId()) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, getPosition());
                }
            }
        }
    }

}
