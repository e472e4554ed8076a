/*
 * Stand-in for the LoopView banner library (not served): the banner's image loader;
 * displyImage(url, view) loads url into view (a no-op unless overridden).
 */
package com.superleeq.loopview;

import android.widget.ImageView;

public abstract class AbstractLoopViewImageLoader {
    public void displyImage(String url, ImageView imageView) {
    }
}
