/*
 * A text view that draws a filled circle behind white centered text. The circle color is set by
 * setBackgroundColor, or by the first SimpleCircleTv styleable attribute given as a color string.
 */
package com.alrebex.cooperate.ui.finishapply.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.alrebex.cooperate.R;

/**
 * 简单圆圈文本
 */

public class SimpleCircleTv extends AppCompatTextView {
    private Paint paint;

    public SimpleCircleTv(Context context) {
        this(context, null);
    }

    public SimpleCircleTv(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initPaint must run first, since applyAttributes may call setBackgroundColor, which
        // writes to the paint.
        initPaint();
        applyAttributes(attrs);
    }


    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SimpleCircleTv, 0, 0);
        try {
            // 第一个属性为背景颜色字符串
            String colorString = typedArray.getString(0);
            if (TextUtils.isEmpty(colorString)) {
                // When no color is given the paint keeps its initial color, and the finally block
                // still recycles the array.
                return;
            }
            // A string that Color.parseColor cannot read throws, and the exception is swallowed,
            // leaving the paint color unchanged.
            setBackgroundColor(Color.parseColor(colorString));
        } catch (Exception e) {

        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Only the circle's paint changes; the view's real background is not set.
     */
    @Override
    public void setBackgroundColor(int bgColor) {
        paint.setColor(bgColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        super.onDraw(canvas);
    }


}
