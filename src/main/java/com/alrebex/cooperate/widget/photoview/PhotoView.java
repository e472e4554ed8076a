package com.alrebex.cooperate.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable ImageView (pinch, double tap) of the PhotoView library.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
