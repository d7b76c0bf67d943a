package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Flipboard's bottomsheet class BottomSheetLayout, which no registry serves. A
 * FrameLayout around the screen's content: showWithSheetView lays a dimmed backdrop over the
 * content and the sheet view at its bottom; tapping the backdrop or dismissSheet removes both.
 */
public class BottomSheetLayout extends FrameLayout {

    private static final int BACKDROP_COLOR = Color.argb(0x80, 0, 0, 0);

    private View backdrop;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showWithSheetView(View sheetView) {
        dismissSheet();
        // The same sheet view may be shown again after a dismiss, or come from another parent.
        if (sheetView.getParent() != null)
            ((ViewGroup) sheetView.getParent()).removeView(sheetView);

        backdrop = new View(getContext());
        backdrop.setBackgroundColor(BACKDROP_COLOR);
        backdrop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSheet();
            }
        });
        addView(backdrop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.sheetView = sheetView;
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public void dismissSheet() {
        if (sheetView != null)
            removeView(sheetView);
        if (backdrop != null)
            removeView(backdrop);
        sheetView = null;
        backdrop = null;
    }
}
