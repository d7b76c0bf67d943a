package com.elvedex.jobzellapp.ui.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that tells its listener whether the text is cut by the max lines limit. The state is
 * worked out each time the view is drawn, so it follows every change of text or max lines. A new
 * listener hears the state on the next draw, and after that only its changes.
 */
public class EllipsisTextView extends TextView {

    public interface EllipsisListener {
        void ellipsisStateChanged(boolean ellipsized);
    }

    private EllipsisListener ellipsisListener;
    private boolean ellipsized;
    private boolean stateReported;

    public EllipsisTextView(Context context) {
        super(context);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Callers add a listener each time they bind new content, so the latest one replaces the
     * previous one.
     */
    public void addEllipsesListener(EllipsisListener listener) {
        this.ellipsisListener = listener;
        this.stateReported = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout == null)
            return;
        int lineCount = layout.getLineCount();
        // getMaxLines is -1 when no line limit is set.
        int maxLines = getMaxLines();
        boolean isEllipsized = (maxLines >= 0 && lineCount > maxLines)
                || (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0);
        if (isEllipsized != ellipsized || !stateReported) {
            ellipsized = isEllipsized;
            stateReported = true;
            if (ellipsisListener != null)
                ellipsisListener.ellipsisStateChanged(ellipsized);
        }
    }
}
