/*
 * Draws one anti-aliased filled oval that spans the canvas, which appears as a circle when the
 * view is square. Every constructor creates the same Paint. setColor changes the paint's color and
 * calls invalidate, so the next onDraw uses the new color. Until setColor is called, the Paint's
 * default color is used.
 */
package com.elvedex.jobzellapp.ui.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    private int color;
    private Paint paint;
    public CircleView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw the oval shape
        canvas.drawOval(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }
}
