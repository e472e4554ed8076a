/*
 * A count badge: a text view drawn over a pill-shaped background whose fill and text colors come
 * from a Type, with counts of four or more characters shown as "999+".
 */
package com.alrebex.cooperate.ui.finishapply.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 圆角背景的数量文本
 */

public class RoundTextView extends AppCompatTextView {
    private Paint paint;
    /**
     * Default type whose colors initPaint applies before any setType.
     */
    private Type type = Type.TO_CHECK;
    private RectF rect;

    public RoundTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RoundTextView(Context context) {
        this(context, null);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(type.getBackgroundColor());
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        setTextColor(type.getTextColor());
        setGravity(Gravity.CENTER);
        // Sample count shown until setCounts is called.
        setText("100");
    }

    public void setType(Type type) {
        // Passing the current type returns early, skipping the color updates and the redraw.
        if (this.type == type) {
            return;
        }
        this.type = type;
        paint.setColor(this.type.getBackgroundColor());
        setTextColor(this.type.getTextColor());
        invalidate();
    }

    public Type getType() {
        return type;
    }

    public void setCounts(String text) {
        if (text == null) {
            text = "";
        }
        // The cap goes by length, not value: "1000" becomes "999+" while "999" stays, and null
        // shows as empty text.
        if (text.length() >= 4) {
            text = "999+";
        }
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new rect is built on each draw whenever the width is non-zero, so size changes are
        // picked up; the old rect is kept only when the width is 0.
        if (rect == null || getWidth() != 0) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
        // A corner radius of half the height makes both ends semicircles, e.g. a 60 by 30 view
        // gets radius 15; the text is drawn afterwards on top.
        canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, paint);
        super.onDraw(canvas);
    }

    public enum Type {
        /**
         * Each constant holds a label, then background and text colors as hex strings that are
         * parsed on each getter call.
         */
        TO_CHECK("待整改", "#E6F6FF", "#59A6F3"),
        CHECKED("已整改", "#E6F9DC", "#14C839"),
        NEED_FINE("需扣罚", "#FAE5CF", "#FD842B"),
        OVERDUED("已逾期", "#FFEEF5", "#F35083");

        protected String name;
        protected String backgroundColor;
        protected String textColor;

        Type(String name, String backgroundColor, String textColor) {
            this.name = name;
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }


        public int getBackgroundColor() {
            return Color.parseColor(backgroundColor);
        }

        public int getTextColor() {
            return Color.parseColor(textColor);
        }


        public String getName() {
            return name;
        }
    }
}
