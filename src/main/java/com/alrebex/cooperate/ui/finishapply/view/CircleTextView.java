/*
 * A text view that paints a filled circle behind its centered white text, with the circle's color
 * and the text taken from a Type value; unselected types draw in light gray.
 */
package com.alrebex.cooperate.ui.finishapply.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 自定义圆圈
 */

public class CircleTextView extends AppCompatTextView {
    private Paint paint;
    /**
     * Defaults to PROGRESS, whose selected color initPaint uses for the first draw.
     */
    private Type type = Type.PROGRESS;

    public CircleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleTextView(Context context) {
        this(context, null);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(type.getColor(true));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
        // Placeholder text until setType replaces it with the type's label.
        setText("无");
    }

    public void setType(Type type, boolean isSelected) {
        this.type = type;
        paint.setColor(type.getColor(isSelected));
        setText(type.getText());
        invalidate();
    }

    public void setText(String text) {
        super.setText(text);
    }

    /**
     * Overrides only the paint color; the type is kept, and the next setType replaces this color
     * again.
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is centered with a radius of half the width, so it fills a square view; it is
        // drawn before super.onDraw so the text lands on top.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        super.onDraw(canvas);
    }

    public enum Type {
        PROGRESS("正", "#60B3FF"), CHECK("整", "#F35083"), FINE("罚", "#FFB151");
        private final String text;
        private final String color;

        Type(String text, String color) {
            this.text = text;
            this.color = color;
        }

        public String getText() {
            return text;
        }

        /**
         * When selected this returns the type's own hex color, e.g. CHECK gives #F35083; when
         * unselected it always returns Color.LTGRAY.
         */
        public int getColor(boolean isSelected) {
            return isSelected ? Color.parseColor(color) : Color.LTGRAY;
        }
    }
}
