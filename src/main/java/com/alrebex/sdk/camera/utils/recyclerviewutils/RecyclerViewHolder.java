package com.alrebex.sdk.camera.utils.recyclerviewutils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Passes clicks on the row to the listener with the row's adapter position; a null listener
 * leaves the row without a click listener.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView, final OnItemClickListener listener) {
        super(itemView);
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
