package com.alrebex.cooperate.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Robolectric's legacy graphics keep RGB_565 bitmaps in a 16-bit buffer but copy pixels as 32-bit ones, so
 * drawing such a bitmap fails with a ClassCastException (a device draws it): the drawing is recorded, its pixels
 * are left out.
 */
@Implements(Canvas.class)
public class ShadowRgb565Canvas extends ShadowLegacyCanvas {
    @Implementation
    protected void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        try {
            super.drawBitmap(bitmap, left, top, paint);
        } catch (ClassCastException e) {
            // the 16-bit buffer: no pixels to copy here
        }
    }
}
