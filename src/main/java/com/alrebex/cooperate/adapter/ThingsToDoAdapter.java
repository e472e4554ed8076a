/*
 * Shows to-do items grouped by type in an expandable list, capping each group at
 * MAX_VISIBLE_CHILDREN visible children until its load-more button is tapped. The expanded state
 * of each group lives in expandedStates, keyed by the group index as a string; getChildrenCount
 * and getChildView both read it. ThingsClickListener flips that state and calls
 * notifyDataSetChanged so counts and buttons are recomputed, and title taps pass the group's type
 * and the thing id to OnThingsClickListener.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.Things;
import com.alrebex.cooperate.model.ThingsToDo;
import com.alrebex.cooperate.util.AppContextHolder;

import java.util.HashMap;
import java.util.List;

public class ThingsToDoAdapter extends BaseExpandableListAdapter {
	// group position -> "1" when all children are shown, "0" when collapsed to the first few
	HashMap<String, String> expandedStates = new HashMap<String, String>();
	List<ThingsToDo> groups;
	Context context;
	OnThingsClickListener listener;

	static final int MAX_VISIBLE_CHILDREN = 2;

	public ThingsToDoAdapter(Context context, List<ThingsToDo> tasks) {
		this.context = context;
		this.groups = tasks;
		initExpandStates();
	}

	/**
	 * Marks every current group collapsed; a group index with no entry also reads as collapsed,
	 * because neither reader matches null against "1".
	 */
	public void initExpandStates() {
		for (int i = 0; i < groups.size(); i++) {
			expandedStates.put(String.valueOf(i), "0");
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example with 5 things: expanded gives 5, collapsed gives 2; a group with 1 thing gives 1
		// either way.
		if ("1".equals(expandedStates.get(String.valueOf(groupPosition)))) {
			return groups.get(groupPosition).mThings.size();
		}
		if (groups.get(groupPosition).mThings.size() > MAX_VISIBLE_CHILDREN) {
			return MAX_VISIBLE_CHILDREN;
		} else {
			return groups.get(groupPosition).mThings.size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).mThings.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds returns false, so the list does not rely on ids
		// across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ThingsToDo group = (ThingsToDo) getGroup(groupPosition);
		ViewHolder holder = null;
		// convertView is recycled when possible, and the ViewHolder in its tag saves repeated
		// findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_thingstodo_list_parent, null);
			convertView.setBackgroundColor(AppContextHolder.getColor(R.color.white));
			holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
			holder.parentTitle = (TextView) convertView.findViewById(R.id.name_parent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The count is the full number of things, not the number currently visible.
		holder.parentTitle.setText(group.mType.name + " (" + group.mThings.size() + ")");
		if (isExpanded) {
			holder.arrowView.setImageResource(R.drawable.list_icon_open);
		} else {
			holder.arrowView.setImageResource(R.drawable.list_icon_close);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_thingstodo_list_child, null);
			convertView.setBackgroundColor(AppContextHolder.getColor(R.color.white));
			holder.childTitle = (TextView) convertView.findViewById(R.id.tv_things_title);
			holder.loadMoreButton = (Button) convertView.findViewById(R.id.btn_load_more_things);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ThingsToDo group = (ThingsToDo) getGroup(groupPosition);
		Things things = (Things) getChild(groupPosition, childPosition);

		holder.childTitle.setText(things.description);
		holder.childTitle.setTag(things.thingId);
		// A new listener per bind captures this group's type and index, so recycled views never
		// act on a stale group.
		holder.childTitle.setOnClickListener(new ThingsClickListener(group.mType, groupPosition));

		// Expanded groups show the collapse button only on the last child, for example index 4 of
		// 5; collapsed groups show the load-more button on index 1, the last visible one. In both
		// cases it appears only when the group has more than 2 things.
		String expandValue = expandedStates.get(String.valueOf(groupPosition));
		if (expandValue != null && "1".equals(expandValue)) {
			holder.loadMoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.load_up, 0);
			holder.loadMoreButton.setText("收起");
			if (childPosition == groups.get(groupPosition).mThings.size() - 1 && groups.get(groupPosition).mThings.size() > MAX_VISIBLE_CHILDREN) {
				holder.loadMoreButton.setVisibility(View.VISIBLE);
				holder.loadMoreButton.setOnClickListener(new ThingsClickListener(group.mType, groupPosition));
			} else {
				holder.loadMoreButton.setVisibility(View.GONE);
			}
		} else {
			holder.loadMoreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.load_underneath, 0);
			holder.loadMoreButton.setText("加载更多");
			if (childPosition == MAX_VISIBLE_CHILDREN - 1 && groups.get(groupPosition).mThings.size() > MAX_VISIBLE_CHILDREN) {
				holder.loadMoreButton.setVisibility(View.VISIBLE);
				holder.loadMoreButton.setOnClickListener(new ThingsClickListener(group.mType, groupPosition));
			} else {
				holder.loadMoreButton.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Handles both load-more and title taps for one group and tells them apart by view id.
	 */
	private class ThingsClickListener implements View.OnClickListener {
		int position;
		ThingsToDo.TODO_TYPE todoType;

		public ThingsClickListener(ThingsToDo.TODO_TYPE todoType, int position) {
			this.position = position;
			this.todoType = todoType;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_load_more_things:
				Object tag = expandedStates.get(String.valueOf(position));
				// Toggles the group between "0" and "1"; the tag set on the button itself is not
				// read anywhere.
				if (tag == null || "0".equals(tag)) {
					v.setTag("1");
					expandedStates.put(String.valueOf(position), "1");
				} else {
					v.setTag("0");
					expandedStates.put(String.valueOf(position), "0");
				}
				// Makes the list ask getChildrenCount again, so the group grows to all children or
				// shrinks back to 2.
				notifyDataSetChanged();
				break;

			case R.id.tv_things_title:
				// The tag holds the thing id set in getChildView; with no listener set, the tap
				// does nothing.
				String thingId = v.getTag().toString();
				if (listener != null) {
					listener.onThingClick(todoType, thingId);
				}
				break;
			}
		}
	}

	public void setOnThingsClickListener(OnThingsClickListener listener) {
		this.listener = listener;
	}

	public interface OnThingsClickListener {
		public void onThingClick(ThingsToDo.TODO_TYPE todoType, String thingId);
	}

	/**
	 * One holder type serves both row kinds: group rows fill only arrowView and parentTitle, while
	 * child rows fill only childTitle and loadMoreButton.
	 */
	static class ViewHolder {
		ImageView arrowView;
		TextView parentTitle;
		TextView childTitle;
		Button loadMoreButton;
	}
}
