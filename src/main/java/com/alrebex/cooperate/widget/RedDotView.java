/*
 * Draws a filled pill-shaped badge with white centred text, sized from the height it is given: the
 * text size follows the height and the width grows with the text. setText stores the string and
 * requests layout. onMeasure then derives the text size and width, and onDraw paints the rounded
 * background and then the text, using the sizes onMeasure stored in fields.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alrebex.cooperate.util.DensityUtils2;

public class RedDotView extends View {

    private String text = "";
    private Paint backgroundPaint, textPaint;
    private int viewWidth, viewHeight;
    private RectF rect;
    private PaintFlagsDrawFilter drawFilter;

    public RedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //初始化画笔
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true); //消除锯齿
        backgroundPaint.setColor(Color.parseColor("#E6f2473d")); //设置画笔颜色
        rect = new RectF();

        textPaint = new Paint(Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true); //消除锯齿
        textPaint.setTextAlign(Paint.Align.CENTER); //文字居中（X方向居中

        //消除锯齿
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the spec size is used, whatever the mode, so the height is whatever the parent
        // offers. onDraw relies on viewHeight and viewWidth having been set here first.
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // The text is the view height minus the pixel value DensityUtils2.dp2px gives for 6, which
        // leaves a margin around the glyphs.
        float textSize = viewHeight - DensityUtils2.dp2px(getContext(), 6.0F);
        textPaint.setTextSize(textSize); //设置默认文字的大小

        int width = (int) textPaint.measureText(text); //获取文字宽度
        if (text.length() > 1) { //根据默认文字的宽度增加控件整体宽度
            // Adds the text width minus one average character to the height, so the ends stay
            // round. For example, height 40 with "99" measuring 30 gives 40 + 30 - 15 = 55. One
            // character or empty text gives a square, which is drawn as a circle.
            viewWidth = viewHeight + width - (width / text.length());
        } else {
            viewWidth = viewHeight;
        }
        //这里的viewWidth 就是当前view的宽
        this.setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //在画布中填充抗锯齿
        canvas.setDrawFilter(drawFilter);

        //第一步，绘制圆角矩形背景
        rect.set(0, 0, viewWidth, viewHeight);
        // A radius of half the height, by integer division, makes both ends semicircles.
        canvas.drawRoundRect(rect, viewHeight / 2, viewHeight / 2, backgroundPaint);

        //第二部，绘制文字
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics(); //获取画笔测量到的文字的高宽
        float top = fontMetrics.top; //获取文字最高部距离基线的距离（为负数）
        float bottom = fontMetrics.bottom; //获取文字最低端距离基线的距离（为正数）
        //计算文字基线的 Y 坐标位置，由于文字也做了偏移，所以要减 top / 2 ，bottom / 2
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);
        canvas.drawText(text, rect.centerX(), baseLineY, textPaint);
    }

    public void setText(String text) {
        this.text = text;
        // The width depends on the text, so a new measure is requested rather than just a redraw.
        requestLayout();
    }
}
