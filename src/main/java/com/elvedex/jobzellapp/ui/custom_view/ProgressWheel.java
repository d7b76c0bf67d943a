/*
 * setProgress and setText store normalized values and invalidate. onSizeChanged derives the stroke
 * width, text size and square arc bounds from the padded content box once per size change. onDraw
 * draws the grey rim, the coloured arc over it and the centred text from those cached values.
 * Before the first size change the bounds are all zero.
 */
package com.elvedex.jobzellapp.ui.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elvedex.jobzellapp.R;

/**
 * Circular progress ring with a text in its centre. Progress is given in degrees, 0 to 360,
 * drawn clockwise from the top. The ring and the text scale with the view's size.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private int progress;
    private String text = "";

    /**
     * This is the only constructor, the one used for inflation from layout XML.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(getResources().getColor(R.color.elvedex_blue));
        textPaint.setColor(getResources().getColor(R.color.elvedex_dark_gray));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamps to a full circle: 400 becomes 360 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public void setText(String text) {
        // null is stored as an empty string, so onDraw never gets null text.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Uses the smaller side of the padded box so the ring fits both ways.
        float size = Math.min(contentWidth, contentHeight);
        float barWidth = size / 15;
        rimPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeWidth(barWidth);
        textPaint.setTextSize(size / 4.5f);
        // Subtracting one stroke keeps half the stroke on each side inside the box. Example: a
        // size of 150 gives a stroke of 10, a diameter of 140 and a text size of 33.3.
        float diameter = size - barWidth;
        // Centres the square ring in whichever direction has spare room.
        float left = getPaddingLeft() + (contentWidth - diameter) / 2;
        float top = getPaddingTop() + (contentHeight - diameter) / 2;
        circleBounds.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        // -90 starts the sweep at the top, and a positive sweep runs clockwise.
        canvas.drawArc(circleBounds, -90, progress, false, barPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline so the
        // glyphs centre on the ring.
        float textY = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, circleBounds.centerX(), textY, textPaint);
    }
}
