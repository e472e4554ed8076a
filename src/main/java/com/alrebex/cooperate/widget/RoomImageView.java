/*
 * Adds to TouchImageView a list of coloured round markers and an optional extra drawing pass, both
 * painted over the image on each draw. Marker positions are stored in bitmap coordinates and
 * mapped to view coordinates through bitmapToView during onDraw, so their on-screen position
 * follows the current mapping. The add, remove and clear methods change the list and invalidate.
 * drawMask darkens the image around a given rectangle on any canvas it is handed, such as the one
 * passed to the draw listener.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoomImageView extends TouchImageView  {

    /**
     * One marker: a position plus its own Paint, so every marker can have its own colour and
     * width.
     */
    class DrawPoint {
        PointF point  = new PointF();
        Paint paint;

        public DrawPoint() {
            initPaint();
        }

        public DrawPoint(PointF point, int color, int width) {
            this.point = point;
            initPaint();

            paint.setColor(color);
            paint.setStrokeWidth(width);
        }

        /**
         * With a round cap, drawPoint renders a disc whose diameter is the stroke width, which is
         * 40 canvas units by default.
         */
        private void initPaint() {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);//画笔的风格 STROKE描边
            paint.setStrokeJoin(Paint.Join.ROUND);//画笔滑过的拐角的风格（可选，默认Miter） ROUND圆形
            paint.setStrokeCap(Paint.Cap.ROUND);//画笔笔刷类型（可选，默认BUTT） ROUND圆形线帽
            paint.setAntiAlias(true);//抗锯齿
            paint.setDither(true);//防抖动
            paint.setColor(Color.RED);//画笔颜色
            paint.setStrokeWidth(defaultStrokeWidth);//画笔的宽度（可选，默认hairline）
        }
    }


    private final int defaultStrokeWidth = 40;
    private List<DrawPoint> points;
    public RoomImageView(Context context) {
        super(context);
        initPoints();
    }

    public RoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPoints();
    }

    public RoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPoints();
    }

    private void initPoints() {
        points = new ArrayList<>();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The listener draws after the image and before the markers, so markers appear on top of
        // whatever it paints.
        if (drawListener != null) {
            drawListener.draw(canvas);
        }

        if (points != null) {
            DrawPoint drawPoint;
            for (Iterator<DrawPoint> it=points.iterator(); it.hasNext();) {
                drawPoint = it.next();
                // Recomputed on every draw from the stored bitmap position, so the marker follows
                // any change in the bitmapToView mapping.
                PointF viewPoint = toImagePoint(drawPoint.point);
                canvas.drawPoint(viewPoint.x, viewPoint.y, drawPoint.paint);
            }
        }
    }

    public OnDrawListener drawListener = null;
    public interface OnDrawListener {
        void draw(Canvas canvas);
    }

    public void setOnAddDrawListener(OnDrawListener listener) {
        drawListener = listener;
    }

    /**
     * x and y are taken as bitmap coordinates, like every stored point, so a view position should
     * go through toViewPoint first.
     */
    public void addPoint(float x, float y, int color) {
        PointF pf = new PointF(x , y);
        DrawPoint drawPoint = new DrawPoint(pf, color, defaultStrokeWidth);
        points.add(drawPoint);
        invalidate();
    }

    /**
     * The PointF is stored as given rather than copied, so changing it later moves the marker on
     * the next draw.
     */
    public void addPoint(PointF pf, int color) {
        DrawPoint drawPoint = new DrawPoint(pf, color, defaultStrokeWidth);
        points.add(drawPoint);
        invalidate();
    }

    public void addPoint(PointF pf, int color, int width) {
        DrawPoint drawPoint = new DrawPoint(pf, color, width);
        points.add(drawPoint);
        invalidate();
    }

    /**
     * Leaves an empty list untouched but still invalidates.
     */
    public void removeLastPoint() {
        if (points != null && points.size() > 0) {
            points.remove(points.size() -1);
        }
        invalidate();
    }

    public void clearPoints() {
        if (points != null && points.size() > 0) {
            points.clear();
        }
        invalidate();
    }

    /**
     * Converts a view position into bitmap coordinates through viewToBitmap, the form the addPoint
     * methods store.
     */
    public PointF toViewPoint(PointF pointF) {
        return super.viewToBitmap(pointF.x, pointF.y, true);
    }

    /**
     * Converts a bitmap position into view coordinates through bitmapToView, as onDraw does for
     * each marker.
     */
    public PointF toImagePoint(PointF pointF) {
        return super.bitmapToView(pointF.x, pointF.y);
    }

    /**
     * rectF is in bitmap coordinates. The image corners and the rectangle corners are mapped to
     * view space. Four rectangles then cover the band above it across the full image width, the
     * parts to its left and right, and the band below, leaving the rectangle itself undimmed. An
     * alpha of 70 out of 255 lets the image show through.
     */
    public void drawMask(Canvas canvas, RectF rectF) {
        Paint maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setAlpha(70);

        PointF left1 = new PointF(0, 0);
        PointF right1 = getDrawableSize();
        left1 = toImagePoint(left1);
        right1 = toImagePoint(right1);

        PointF left2 = bitmapToView(rectF.left, rectF.top);
        PointF right2 = bitmapToView(rectF.right, rectF.bottom);

        RectF leftRect = new RectF(left1.x, left1.y, right1.x, left2.y);
        RectF leftMidRect = new RectF(left1.x, left2.y, left2.x, right2.y);
        RectF rightMidRect = new RectF(right2.x, left2.y, right1.x, right2.y);
        RectF rightRect = new RectF(left1.x, right2.y, right1.x, right1.y);

        canvas.drawRect(leftRect, maskPaint);
        canvas.drawRect(leftMidRect, maskPaint);
        canvas.drawRect(rightMidRect, maskPaint);
        canvas.drawRect(rightRect, maskPaint);
    }
}
