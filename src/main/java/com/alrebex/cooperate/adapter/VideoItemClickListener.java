/*
 * Forwards a click to the video adapter's itemListener with the position given when the listener
 * was built.
 */
package com.alrebex.cooperate.adapter;

import android.view.View;

class VideoItemClickListener implements View.OnClickListener {
    final CommonRvVideoAdapter adapter;
    /**
     * Fixed at construction, so the listener must be recreated if the item's position changes.
     */
    final int position;

    VideoItemClickListener(CommonRvVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if(adapter.itemListener != null)
            adapter.itemListener.onIndexChanged(position);
    }
}
