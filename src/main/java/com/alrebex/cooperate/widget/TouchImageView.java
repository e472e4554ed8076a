/*
 * Every transform lives in imageMatrix, with the scale type set to MATRIX. fitImage resets the
 * matrix to a centred fit whenever the image or the view size changes. Pinching scales it about
 * the fingers, and one-finger drags translate it. After each gesture step, applyMatrix corrects
 * the translation so the image stays centred or covers the view, then hands the matrix to the
 * ImageView. viewToBitmap and bitmapToView convert through this same matrix.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView that fits its image to the view and can be zoomed by pinching (up to 4x) and moved by
 * dragging. viewToBitmap and bitmapToView convert between view and image coordinates.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Upper zoom limit as a multiple of fitScale, not of the image's own pixel size.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final PointF lastTouch = new PointF();
    private ScaleGestureDetector scaleDetector;
    /**
     * Scale at which the whole image fits the view, and the lowest scale a pinch can reach; it
     * stays 1 until both an image and a view size are known.
     */
    private float fitScale = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // MATRIX is needed for setImageMatrix to take effect; other scale types compute their own
        // matrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                // Clamps the current scale times the gesture factor. Example: fitScale 0.5,
                // current 1.8 and factor 1.25 give 2.25, which is clamped to 2.0, so the applied
                // factor becomes 2.0 / 1.8 ≈ 1.11.
                float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, current * detector.getScaleFactor()));
                float factor = target / current;
                // Scaled about the focus point so the content under the fingers stays in place
                // before applyMatrix corrects the edges.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        // Usually returns early here, because the view has no size yet; onSizeChanged does the
        // first real fit.
        fitImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each new image resets zoom and pan to the centred fit.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change, such as after rotation, also resets zoom and pan.
        fitImage();
    }

    /** Size of the image in its own pixels; 0,0 without an image. */
    public PointF getDrawableSize() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return new PointF(0, 0);
        }
        return new PointF(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /** Image point under the view point x,y; with clipToBitmap it is kept inside the image. */
    public PointF viewToBitmap(float x, float y, boolean clipToBitmap) {
        Matrix inverse = new Matrix();
        // The inverse maps view coordinates back to image pixels. Example: with scale 2 and
        // translation 10,0, view point 30,20 becomes image point 10,10.
        imageMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        if (clipToBitmap) {
            PointF size = getDrawableSize();
            // Clamped to 0..width and 0..height, both inclusive, so a touch to the right of the
            // image maps to x = width.
            point[0] = Math.max(0, Math.min(size.x, point[0]));
            point[1] = Math.max(0, Math.min(size.y, point[1]));
        }
        return new PointF(point[0], point[1]);
    }

    /** View point where the image point bx,by is drawn. */
    public PointF bitmapToView(float bx, float by) {
        float[] point = {bx, by};
        imageMatrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it can start or end a pinch; its state then
        // decides whether a move pans.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch in progress, so zooming does not also
                // drag the image.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    applyMatrix();
                }
                // Updated even when no pan happened, so the first move after a pinch does not jump
                // by the fingers' whole travel.
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last point switches to a finger that stays down: index
                // 1 if index 0 lifted, otherwise index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(remaining), event.getY(remaining));
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming after ACTION_DOWN.
        return true;
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Only the X scale is read; the matrix is only ever scaled uniformly, so X and Y scale
        // match.
        return values[Matrix.MSCALE_X];
    }

    private void fitImage() {
        if (scaleDetector == null) {
            return; // still inside the super constructor
        }
        PointF size = getDrawableSize();
        if (size.x <= 0 || size.y <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1000x500 image in a 500x500 view gives min(0.5, 1.0) = 0.5; the translation
        // 0,125 then centres its drawn size of 500x250.
        fitScale = Math.min(getWidth() / size.x, getHeight() / size.y);
        imageMatrix.setScale(fitScale, fitScale);
        imageMatrix.postTranslate((getWidth() - size.x * fitScale) / 2, (getHeight() - size.y * fitScale) / 2);
        setImageMatrix(imageMatrix);
    }

    /** Keeps the image on screen: centred when smaller than the view, else without gaps at edges. */
    private void applyMatrix() {
        PointF size = getDrawableSize();
        float scale = getCurrentScale();
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The returned values are corrections to add, not new positions, so they go through
        // postTranslate.
        float dx = fixTranslation(values[Matrix.MTRANS_X], getWidth(), size.x * scale);
        float dy = fixTranslation(values[Matrix.MTRANS_Y], getHeight(), size.y * scale);
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
        invalidate();
    }

    private static float fixTranslation(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            // Content smaller than the view is moved to the centre. Example: view 500, content 300
            // and trans 50 give 100 - 50 = 50.
            return (viewSize - contentSize) / 2 - trans;
        }
        // min is the lowest translation that still keeps the content's far edge at the view's far
        // edge.
        float min = viewSize - contentSize;
        if (trans < min) {
            return min - trans;
        }
        // A positive trans would leave a gap at the near edge, so it is pulled back to 0; a value
        // between min and 0 needs no correction.
        return trans > 0 ? -trans : 0;
    }
}
