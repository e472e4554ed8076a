/*
 * Shows a list of strings in a pop-up list, one row per string, with an optional letter prefix
 * taken from the row position. Rows are inflated once and then reused through a holder stored in
 * the view tag. Each bind reapplies gravity, prefix and text, and installs a click listener that
 * passes the row to the registered AdapterView.OnItemClickListener with id -1. The prefix flag and
 * the gravity can change after construction and take effect at the next bind.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrebex.cooperate.R;

import java.util.List;

public class LetterPopAdapter extends BaseAdapter {
	private boolean showPrefix;
	private final List<String> items;
	private final Context context;
	/**
	 * Gravity of the content text; 0 keeps the layout's gravity.
	 * */
	private int gravity;

	private AdapterView.OnItemClickListener itemClickListener;

	public LetterPopAdapter(Context context, List<String> items, boolean showPrefix, int gravity) {
		this.context = context;
		this.items = items;
		this.showPrefix = showPrefix;
		this.gravity = gravity;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		SyncPopViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_sync_pop_window, null);
			holder = new SyncPopViewHolder();
			holder.prefixView = (TextView) convertView.findViewById(R.id.prefix_view);
			holder.contentView = (TextView) convertView.findViewById(R.id.content_view);
			convertView.setTag(holder);
		} else {
			holder = (SyncPopViewHolder) convertView.getTag();
		}
		// Letters follow positions: position 0 gives 'A', 1 gives 'B' and 2 gives 'C'.
		char prefix = (char) (65 + position);
		// Only a non-zero gravity is applied; 0 leaves the view's current gravity untouched.
		if(gravity!=0){
			holder.contentView.setGravity(gravity);
		}
		if(showPrefix){
			holder.prefixView.setVisibility(View.VISIBLE);
			holder.prefixView.setText(Character.toString(prefix));
		}else {
			holder.prefixView.setVisibility(View.GONE);
		}
			holder.contentView.setText(items.get(position));
		// The listener is replaced on each bind, so a recycled row reports its current position.
		// The parent is cast to AdapterView, so it must be one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener!=null){
					itemClickListener.onItemClick((AdapterView) parent,v,position,-1);
				}
			}
		});
		return convertView;
	}

	static class SyncPopViewHolder {
		TextView prefixView;
		TextView contentView;
	}

	public void setShowPrefix(boolean showPrefix) {
		this.showPrefix = showPrefix;
	}

	public void setGravity(int gravity){
		this.gravity=gravity;
	}
}
