/* Stand-in for the LoopView banner library (not served): the banner's image loader (renamed); a(url, view) loads url into view. */
package com.superleeq.loopview;

import android.widget.ImageView;

public interface a {
    void a(String url, ImageView imageView);
}
