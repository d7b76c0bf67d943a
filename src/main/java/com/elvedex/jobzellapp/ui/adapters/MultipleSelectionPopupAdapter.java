/*
 * Backs a popup list where the user ticks several Checkable items, plus an optional entry with id
 * "remove" that clears all ticks. getView reuses rows through a holder stored in the view's tag,
 * showing the remove entry as plain text and every other entry as a CheckBox that mirrors
 * isChecked(). Each tap updates the checked flags, asks for a redraw and calls the listener. The
 * checked state lives on the Checkable objects themselves, so getCheckedItems,
 * getCheckedItemsNames and checkItems all read or write those flags directly.
 */
package com.elvedex.jobzellapp.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.Checkable;

import java.util.ArrayList;
import java.util.List;

public class MultipleSelectionPopupAdapter extends ArrayAdapter<Checkable> {

    private Context context;
    private List<? extends Checkable> data;
    private OnItemClickListener itemClickListener;

    static class ViewHolder {
        View layoutRoot;
        CheckBox checkBox;
        TextView textView;
    }

    public interface OnItemClickListener {
        public void OnItemClicked(MultipleSelectionPopupAdapter multipleSelectionPopupAdapter,
                                  int position, Checkable checkable);
    }

    /**
     * The context must be an Activity, since getView casts it to get a layout inflater.
     */
    public MultipleSelectionPopupAdapter(Context context, List<Checkable> data,
                                         OnItemClickListener itemClickListener) {
        super(context, R.layout.checkable_popup_item, data);
        this.context = context;
        this.data = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row finds its child views once and caches them with setTag; recycled rows take
        // them back from the tag.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.checkable_popup_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.layoutRoot = convertView.findViewById(R.id.layout_root);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (MultipleSelectionPopupAdapter.ViewHolder) convertView.getTag();

        final Checkable checkable = data.get(position);
        // Each branch sets the visibility of both views because a recycled row may have shown the
        // other kind.
        if ("remove".equals(checkable.getId())) {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.textView.setVisibility(View.VISIBLE);
            viewHolder.textView.setText(checkable.toString());
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.textView.setVisibility(View.GONE);

            viewHolder.checkBox.setText(checkable.toString());
            viewHolder.checkBox.setChecked(checkable.isChecked());
        }
        // The listener is set again on every call so it captures this row's current position and
        // Checkable.
        viewHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remove entry unchecks every item, itself included; any other entry flips
                // only its own flag.
                if ("remove".equals(checkable.getId())) {
                    for (Checkable c : data) {
                        c.setChecked(false);
                    }
                } else
                    checkable.setChecked(!checkable.isChecked());
                notifyDataSetChanged();
                // itemClickListener must be non-null here; it is called after the flags change, so
                // it sees the new state.
                itemClickListener.OnItemClicked(MultipleSelectionPopupAdapter.this, position, checkable);
            }
        });
        return convertView;
    }

    /**
     * Returns a new list of the checked items in list order; it is empty when nothing is checked.
     */
    public List<? extends Checkable> getCheckedItems() {
        List<Checkable> checkables = new ArrayList<>();
        for (Checkable checkable : data) {
            if (checkable.isChecked()) {
                checkables.add(checkable);
            }
        }
        return checkables;
    }

    /**
     * Joins the display strings of checked items in list order with ", ", e.g. A and C checked out
     * of A, B, C gives "A, C"; with none checked the result is empty.
     */
    public String getCheckedItemsNames() {
        String names = "";
        for (Checkable checkable : data) {
            if (checkable.isChecked()) {
                if (!names.isEmpty())
                    names += ", ";
                names += checkable.toString();
            }
        }
        return names;
    }

    /**
     * Only sets flags to true and never clears others; each input is matched by id to the first
     * equal item, and its getId() must be non-null. No redraw is requested, so visible rows show
     * the new ticks only when the list is next drawn.
     */
    public void checkItems(List<Checkable> checkables) {
        for (Checkable checkable : checkables) {
            for (Checkable checkable1 : data) {
                if (checkable.getId().equals(checkable1.getId())) {
                    checkable1.setChecked(true);
                    break;
                }
            }
        }
    }
}
