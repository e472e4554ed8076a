/*
 * Callback for a tapped row, given the clicked view and the row's adapter position.
 */
package com.alrebex.sdk.camera.utils.recyclerviewutils;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
