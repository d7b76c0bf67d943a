/*
 * Shows a list popup under an anchor view at the anchor's width. It keeps one window that later
 * calls reuse with fresh items and a fresh listener until dismissPopup discards it.
 */
package com.elvedex.jobzellapp.ui.commen_views;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.elvedex.jobzellapp.R;

public class PopupManager {

    private ListPopupWindow popup;

    public void showPopup(View anchor, String[] items, AdapterView.OnItemClickListener onItemClickListener) {
        if (popup == null) {
            popup = new ListPopupWindow(anchor.getContext());
        }

        popup.setAdapter(new ArrayAdapter<>(anchor.getContext(), R.layout.popup_item, items));

        popup.setAnchorView(anchor);
        popup.setWidth(anchor.getWidth());
        popup.setOnItemClickListener(onItemClickListener);
        popup.show();
    }

    /**
     * Clearing the field makes the next showPopup build a new window for the anchor it is given.
     */
    public void dismissPopup() {
        popup.dismiss();
        popup = null;
    }
}
