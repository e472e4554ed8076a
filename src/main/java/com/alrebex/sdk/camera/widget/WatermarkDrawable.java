/*
 * Draws text lines as a rotated, repeating watermark over its bounds. draw measures the widest
 * line, derives tile steps from that width and the font spacing, rotates the canvas around the
 * bounds' centre and stamps the whole block of lines on a grid. One Paint carries size, colour,
 * alpha and filter.
 */
package com.alrebex.sdk.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.List;

/**
 * Repeats the text lines over the whole bounds, turned by the given angle, in light grey.
 */
public class WatermarkDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> lines;
    private final int degrees;

    public WatermarkDrawable(Context context, List<String> lines, int degrees, int fontSizeSp) {
        this.lines = lines;
        this.degrees = degrees;
        paint.setColor(0x1A000000);
        // Converts sp to pixels with the display metrics: 16 sp at density 2 and normal font scale
        // gives 32 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSizeSp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (lines == null || lines.isEmpty() || bounds.isEmpty()) {
            return;
        }
        float lineHeight = paint.getFontSpacing();
        float textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, paint.measureText(line == null ? "" : line));
        }
        // Tiles keep gaps of three line heights: a widest line of 200 px and font spacing of 40 px
        // give stepX 320, and two lines give stepY 40 × 5 = 200.
        float stepX = textWidth + lineHeight * 3;
        float stepY = lineHeight * (lines.size() + 3);
        // The rotated area must still cover the bounds, so the texts are laid over the diagonal.
        int diagonal = (int) Math.hypot(bounds.width(), bounds.height());
        canvas.save();
        canvas.clipRect(bounds);
        canvas.rotate(degrees, bounds.centerX(), bounds.centerY());
        // Starting a diagonal away from the centre in every direction keeps the rotated grid over
        // the bounds' corners at any angle.
        for (float y = bounds.centerY() - diagonal; y < bounds.centerY() + diagonal; y += stepY) {
            for (float x = bounds.centerX() - diagonal; x < bounds.centerX() + diagonal; x += stepX) {
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);
                    if (line != null) {
                        canvas.drawText(line, x, y + i * lineHeight, paint);
                    }
                }
            }
        }
        // Undoes the clip and rotation, so the canvas is left as draw received it.
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
