/*
 * Shows the keys of a map as labels in a RecyclerView, with each key's Boolean value driving the
 * label's selected state. Taps are forwarded to an OptionClickListener as adapter positions. The
 * raw-type Adapter overrides cast to PositionViewHolder and delegate to createHolder and
 * bindHolder.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.selectPosition.OptionClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelectPositionAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final OptionClickListener listener;
    /**
     * Replaced by the caller's map, so row order is that map's iteration order.
     */
    private Map<String, Boolean> items = new LinkedHashMap<>();

    public SelectPositionAdapter(Context context, Map<String, Boolean> items, OptionClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    public PositionViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new PositionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_position, parent, false));
    }

    public void bindHolder(@NonNull final SelectPositionAdapter.PositionViewHolder holder, int position) {
        // Position n is the n-th key in iteration order. The key set is copied to an array on each
        // bind, which costs time linear in the map size.
        String key = (String) items.keySet().toArray()[position];
        holder.nameView.setText(key);
        holder.nameView.setSelected(items.get(key));
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Reads the position at click time rather than capturing the bound one, so it
                    // stays right after items move. RecyclerView reports NO_POSITION, -1, while
                    // the holder has no current position.
                    listener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PositionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public PositionViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_name);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((PositionViewHolder)holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }
}
