package com.elvedex.jobzellapp.ui.utils;

import android.content.Context;

/**
 * Divider between the rows of a LinearLayoutManager list, drawn with the theme's listDivider.
 * orientation is 0 for horizontal and 1 for vertical lists.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
