/*
 * Adapts a list of MenuItem objects to an animated expandable side menu. Each MenuItem is one
 * group: header items expose their subItems array as children, while plain items report a single
 * child that is the item itself. Child rows are recycled through a ChildHolder stored in the view
 * tag, whereas group rows are inflated anew on every call because headers and plain items use
 * different layouts. A click listener can be registered and is kept in a field.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.MenuItem;
import com.elvedex.jobzellapp.ui.custom_view.SlideExpandableListView;

import java.util.List;

public class SideMenuAdapter extends SlideExpandableListView.AnimatedExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MenuItem> menuItems;
    private OnItemClickListener itemClickListener;

    public SideMenuAdapter(Context context, List<MenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Header groups index into subItems, so childPosition must be below subItems.length or the
     * array access throws; plain groups ignore childPosition and return the group item.
     */
    @Override
    public MenuItem getChild(int groupPosition, int childPosition) {
        if (menuItems.get(groupPosition).isHeader) {
            return menuItems.get(groupPosition).subItems[childPosition];
        } else {
            return menuItems.get(groupPosition);
        }
    }

    /**
     * A header with 3 subItems reports 3 children, and getChild(g, 2) returns subItems[2]; a plain
     * item always reports 1, matching getChild returning the item itself.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        if (menuItems.get(groupPosition).isHeader) {
            return menuItems.get(groupPosition).subItems.length;
        } else {
            return 1;
        }
    }

    /**
     * Child ids are just the position within the group, so the same id repeats across groups.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;

        final MenuItem item = getChild(groupPosition, childPosition);

        // Every view built here comes from menu_sub_item with a ChildHolder tag, so the cast on a
        // recycled view holds as long as only this method creates child views.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.menu_sub_item, parent, false);
            holder.textTitle = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        holder.textTitle.setText(item.title);

        return convertView;
    }

    @Override
    public MenuItem getGroup(int groupPosition) {
        return menuItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return menuItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        final MenuItem item = getGroup(groupPosition);
        // convertView is ignored, since a recycled row may have the other layout; choosing
        // menu_section or menu_item by isHeader on each call keeps the right layout.
        holder = new GroupHolder();
        convertView = inflater.inflate(item.isHeader ? R.layout.menu_section : R.layout.menu_item, parent, false);
        holder.textTitle = (TextView) convertView.findViewById(R.id.text);
        holder.textTitle.setText(item.title);
        if (item.isHeader) {
            holder.imageExpand = (ImageView) convertView.findViewById(R.id.image_expand);

            // The arrow follows the item's own isExpanded field rather than the isExpanded
            // parameter, so that field must be current for the icon to match.
            if (item.isExpanded) {
                holder.imageExpand.setImageResource(R.drawable.ic_arrow_bottom);
            } else {
                holder.imageExpand.setImageResource(R.drawable.ic_arrow);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnItemClickListener {
        public void onItemClick(MenuItem item);
    }

    private static class ChildHolder {
        TextView textTitle;
    }

    private static class GroupHolder {
        ImageView imageExpand;
        TextView textTitle;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
