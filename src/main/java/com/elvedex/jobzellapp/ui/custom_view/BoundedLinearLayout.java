/*
 * Caps how large a LinearLayout is measured, using a bounded width and height read in pixels from
 * the BoundedView styleable. A bound of 0 means no limit, which is what the code-only constructor
 * sets. onMeasure shrinks the size in a measure spec only when the parent offers more than the
 * bound and always keeps the spec's mode. For example, with a width bound of 300px, AT_MOST 500
 * becomes AT_MOST 300, while AT_MOST 200 is left as it is.
 */
package com.elvedex.jobzellapp.ui.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elvedex.jobzellapp.R;

/**
 * A custom implementation of LinearLayout that allows setting maximum width and height dimension.
 */
public class BoundedLinearLayout extends LinearLayout {


    private final int mBoundedWidth;
    private final int mBoundedHeight;

    public BoundedLinearLayout(Context context) {
        super(context);
        mBoundedWidth = 0;
        mBoundedHeight = 0;
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedView);
        // styleable indices: 1 = bounded width, 0 = bounded height
        mBoundedWidth = a.getDimensionPixelSize(1, 0);
        mBoundedHeight = a.getDimensionPixelSize(0, 0);
        // The TypedArray must be recycled after the values are read, so it is released only after
        // both dimensions have been taken.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (mBoundedWidth > 0 && mBoundedWidth < specWidth) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedWidth, mode);
        }
        specWidth = MeasureSpec.getSize(heightMeasureSpec);
        // specWidth is reused here and now holds the height spec's size.
        if (mBoundedHeight > 0 && mBoundedHeight < specWidth) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedHeight, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
