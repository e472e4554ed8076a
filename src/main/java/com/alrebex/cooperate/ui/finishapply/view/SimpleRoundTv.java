/*
 * A text view drawn over a pill-shaped fill whose color is set only through setBackgroundColor,
 * with counts of four or more characters shown as "999+".
 */
package com.alrebex.cooperate.ui.finishapply.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class SimpleRoundTv extends AppCompatTextView {
    private Paint paint;
    private RectF rect;

    public SimpleRoundTv(Context context) {
        this(context, null);
    }

    public SimpleRoundTv(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        setGravity(Gravity.CENTER);
    }

    /**
     * Colors only the pill paint; the view's own background is left alone.
     */
    @Override
    public void setBackgroundColor(int bgcolor) {
        paint.setColor(bgcolor);
        invalidate();
    }

    public void setCounts(String text) {
        if (text == null) {
            text = "";
        }
        // Length cap: "1234" shows "999+" while "42" stays, and null becomes empty.
        if (text.length() >= 4) {
            text = "999+";
        }
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw that has a non-zero width, and the radius of half the height
        // rounds the ends fully.
        if (rect == null || getWidth() != 0) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
        canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, paint);
        super.onDraw(canvas);
    }
}
