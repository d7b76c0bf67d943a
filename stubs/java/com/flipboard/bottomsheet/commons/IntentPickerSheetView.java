/*
 * The title and three-column grid are built once in the constructor. loadItems empties and refills
 * the one items list that the adapter and the click listener both index by position, then notifies
 * the adapter. loadItems runs on every attach and on every setFilter, so a filter set before the
 * sheet is shown is applied again when it is attached. The adapter reuses a recycled item view's
 * icon and label children, found at child indexes 0 and 1, when the grid hands one back.
 */
package com.flipboard.bottomsheet.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flipboard's bottomsheet class IntentPickerSheetView, which no registry serves. A
 * sheet with a title and a grid of the apps the intent resolves to
 * (PackageManager.queryIntentActivities), narrowed by the filter; tapping one hands it to the
 * OnIntentPickedListener. The list is read each time the sheet is attached, so it stays current.
 */
public class IntentPickerSheetView extends LinearLayout {

    public interface OnIntentPickedListener {
        void onIntentPicked(ActivityInfo activityInfo);
    }

    public interface Filter {
        boolean include(ActivityInfo info);
    }

    /** One app that can handle the intent. */
    public static class ActivityInfo {
        public final Drawable icon;
        public final String label;
        public final ComponentName componentName;

        public ActivityInfo(Drawable icon, String label, ComponentName componentName) {
            this.icon = icon;
            this.label = label;
            this.componentName = componentName;
        }

        /** A copy of the intent addressed to this app's activity. */
        public Intent getConcreteIntent(Intent intent) {
            Intent concreteIntent = new Intent(intent);
            concreteIntent.setComponent(componentName);
            return concreteIntent;
        }
    }

    private static final int COLUMNS = 3;

    private final Intent intent;
    private final OnIntentPickedListener listener;
    private final List<ActivityInfo> items = new ArrayList<>();
    private final BaseAdapter adapter;
    private Filter filter;

    public IntentPickerSheetView(Context context, Intent intent, String title,
                                 OnIntentPickedListener listener) {
        super(context);
        this.intent = intent;
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The sheet swallows taps, so a tap between its items does not reach the backdrop behind.
        setClickable(true);
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(0, 0, 0, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        adapter = new ItemsAdapter();
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setVerticalSpacing(padding);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentPickerSheetView.this.listener.onIntentPicked(items.get(position));
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
        loadItems();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadItems();
    }

    private void loadItems() {
        PackageManager packageManager = getContext().getPackageManager();
        items.clear();
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            ActivityInfo info = new ActivityInfo(resolveInfo.loadIcon(packageManager),
                    String.valueOf(resolveInfo.loadLabel(packageManager)),
                    new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            if (filter == null || filter.include(info))
                items.add(info);
        }
        adapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class ItemsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ActivityInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout itemView = (LinearLayout) convertView;
            if (itemView == null) {
                itemView = new LinearLayout(parent.getContext());
                itemView.setOrientation(VERTICAL);
                itemView.setGravity(Gravity.CENTER_HORIZONTAL);
                itemView.addView(new ImageView(parent.getContext()), new LayoutParams(dp(48), dp(48)));
                TextView labelView = new TextView(parent.getContext());
                labelView.setGravity(Gravity.CENTER_HORIZONTAL);
                labelView.setTextColor(Color.DKGRAY);
                labelView.setMaxLines(2);
                itemView.addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            ActivityInfo info = items.get(position);
            ((ImageView) itemView.getChildAt(0)).setImageDrawable(info.icon);
            ((TextView) itemView.getChildAt(1)).setText(info.label);
            return itemView;
        }
    }
}
