/*
 * Shows work items as an expandable list in which each group is an ItemsBean and each child is one
 * of its sub work items, with checkboxes shown in edit mode. Selection lives in two SparseArrays
 * keyed by group position. Clicks on a group or child checkbox change these maps and call
 * notifyDataSetChanged, so every row redraws its checkbox from them. getCheckedItems then builds
 * copies of the selected groups holding only their checked children. Selection is reset by
 * setItems and by drawing rows outside edit mode.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.WorkItem.DataBean.ItemsBean;
import com.alrebex.cooperate.model.gson.WorkItem.DataBean.ItemsBean.SubWorkItemListBean;
import com.alrebex.cooperate.ui.workitem.CommonToVisaActivity;
import com.alrebex.cooperate.ui.workitem.CompletedProgressActivity;
import com.alrebex.cooperate.ui.workitem.ToCompletedActivity;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.BottomLineTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExVisaWorkItemAdapter extends BaseExpandableListAdapter {
	/**
	 * 当前勾选的子项下标<组下标，子项下标集合>
	 */
	private final SparseArray<Set<Integer>> checkedChildren = new SparseArray<>();
	/**
	 * A group appears here, with value true, only after its own checkbox was ticked. An absent key
	 * means unchecked, so lookups test for null instead of reading the value.
	 */
	private final SparseArray<Boolean> checkedGroups = new SparseArray<>();
	private final Context context;
	/**
	 * Decides whether checkboxes are visible and whether clicks change the selection. setEditMode
	 * redraws every row so the change shows at once.
	 */
	private boolean editMode;
	private List<ItemsBean> items = new ArrayList<>();

	public ExVisaWorkItemAdapter(Context c) {
		context = c;
	}

	/**
	 * Drops the selection because it is keyed by position and would point at other groups in the
	 * new list. No redraw is triggered here, so one must follow separately.
	 */
	public void setItems(List<ItemsBean> items) {
		checkedChildren.clear();
		checkedGroups.clear();
		this.items = items;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	/**
	 * Returns copies of every group that has at least one checked child, each holding only those
	 * children in set iteration order. It returns null when nothing is checked. It also returns
	 * null and shows a toast when the checked groups differ in type. For example, children 0 and 2
	 * in group 1 of type 0 plus child 1 in group 3 of type 1 gives the toast and null.
	 */
	public ArrayList<ItemsBean> getCheckedItems() {
		if (checkedChildren.size() < 1) {
			return null;
		}
		ArrayList<ItemsBean> moreItemsBeen = new ArrayList<>();
		// Type of the first non-empty group seen; -1 means none has been seen yet.
		int t = -1;
		for (int i = 0; i < checkedChildren.size(); i++) {
			int group = checkedChildren.keyAt(i);
			Set<Integer> child = checkedChildren.get(group);
			int type = items.get(group).getType();
			// Empty sets happen after the last child of a group is unticked, because the child
			// click handler leaves the empty set in the map.
			if ((child == null || child.isEmpty())) {
				continue;
			}
			Logger.debug("lq", "t====" + type);
			if (t == -1) {
				t = type;
			}
			if (t != type) {
				ToastUtil.show(context, "只能选择同一种类型的工作事项!");
				return null;
			}
			ItemsBean moreItemsBean = null;
			try {
				// The clone is given a fresh sub-list below, so the original group's list object
				// is not modified.
				moreItemsBean = items.get(group).clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			List<SubWorkItemListBean> moreSubWorkItemListBeen = new ArrayList<>();
			moreItemsBean.setSubWorkItemList(moreSubWorkItemListBeen);
			moreItemsBeen.add(moreItemsBean);
			for (int childIndex : child) {
				moreSubWorkItemListBeen.add(items.get(group).getSubWorkItemList().get(childIndex));
			}
		}
		return moreItemsBeen.isEmpty() ? null : moreItemsBeen;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return items.get(groupPosition).getSubWorkItemList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getSubWorkItemList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_simpleexpandable_group, null);
			viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		final ItemsBean item = items.get(groupPosition);
		// Type 0 groups show the work letter serial number as a link to its detail. Other types
		// show a fixed label and clear any listener a recycled view still carries.
		if (item.getType() == 0) {
			viewHolder.text.setText(item.getWorkletterSerialNumber());
			viewHolder.text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The document type is read from the first child's work letter; an empty value
					// falls back to "0".
					String s = item.getSubWorkItemList().get(0).getWorkLetter().getDocumentType();
					if (TextUtils.isEmpty(s)) {
						s = "0";
					}
					RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(
							context, item.getWorkletterId(), s);
				}
			});
		} else {
			viewHolder.text.setOnClickListener(null);
			viewHolder.text.setText("确认类签证");
		}
		viewHolder.text.setTextColor(item.getType() == 0 ?
				ContextCompat.getColor(context, R.color.expandablelistview_tvcolor_blue) :
				ContextCompat.getColor(context, R.color.black_common));
		viewHolder.text.setupBottomLine(item.getType() == 0);
		// Ticking a group selects every child index from 0 to size-1, so size 3 gives {0,1,2}.
		// Unticking removes both the group flag and the group's child set.
		if (editMode) {
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (checkedGroups.get(groupPosition) != null) {
						checkedGroups.remove(groupPosition);
						checkedChildren.remove(groupPosition);
					} else {
						checkedGroups.put(groupPosition, true);
						Set<Integer> child = new HashSet<>();
						int size = items.get(groupPosition).getSubWorkItemList().size();
						for (int i = 0; i < size; i++) {
							child.add(i);
						}
						checkedChildren.put(groupPosition, child);
					}
					notifyDataSetChanged();
				}
			});
			if (checkedGroups.get(groupPosition) == null) {
				viewHolder.checkBox.setChecked(false);
			} else {
				viewHolder.checkBox.setChecked(true);
			}
		} else {
			// Outside edit mode, every group redraw empties both maps, so the selection is lost
			// once rows are drawn after leaving edit mode.
			checkedGroups.clear();
			checkedChildren.clear();
		}
		if (editMode) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		if (isExpanded) {
			viewHolder.flagIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_open));
		} else {
			viewHolder.flagIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_close));
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_simpleexpandable_child, null);
			viewHolder = new ChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		final SubWorkItemListBean bean = items.get(groupPosition).getSubWorkItemList().get(childPosition);
		viewHolder.text.setText(bean.getName());
		if (editMode) {
			// Toggles this child index in the group's set and creates the set on first use. When
			// the set becomes empty the group flag is dropped so the group box shows unticked.
			// Ticking a child never sets the group flag; the group box ticks only through its own
			// click.
			viewHolder.panel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (checkedChildren.get(groupPosition) != null) {
						Set<Integer> childs = checkedChildren.get(groupPosition);
						if (childs.contains(childPosition)) {
							childs.remove(childPosition);
						} else {
							childs.add(childPosition);
						}
					} else {
						Set<Integer> child = new HashSet<>();
						checkedChildren.put(groupPosition, child);
						child.add(childPosition);
					}
					if (checkedChildren.get(groupPosition) == null || checkedChildren.get(groupPosition).isEmpty()) {
						checkedGroups.remove(groupPosition);
					}
					notifyDataSetChanged();
				}
			});
			// Checkbox state is worked out from checkedChildren on each bind, because recycled
			// rows keep the state of their previous item.
			if (checkedChildren.get(groupPosition) == null) {
				viewHolder.checkBox.setChecked(false);
			} else if (checkedChildren.get(groupPosition).contains(childPosition)) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}
		} else {
			// Outside edit mode, a child redraw empties the child selection as well.
			checkedChildren.clear();
		}
		// Tapping the name works in both modes. Status 0 opens ToCompletedActivity, 1 opens
		// CompletedProgressActivity, and any other value opens CommonToVisaActivity. The sub
		// item's id goes along as the "id" extra.
		viewHolder.text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = null;
				switch (bean.getStatus()) {
					case 0:
						intent = new Intent(view.getContext(), ToCompletedActivity.class);
						break;
					case 1:
						intent = new Intent(view.getContext(), CompletedProgressActivity.class);
						break;
					default:
						intent = new Intent(view.getContext(), CommonToVisaActivity.class);
						break;
				}
				intent.putExtra("id", bean.getId());
				view.getContext().startActivity(intent);
			}
		});
		if (this.isEditMode()) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Status codes are the ordinals, so declaration order defines them: TO_COMPLETED is 0 and
	 * VISA_DONE is 4. getStatus gives "2" for TO_VISA and an empty string for ALL.
	 */
	public enum WorkItemType {
		TO_COMPLETED("待完工"), COMPLETED_PROGRESS("完工申请中"), TO_VISA("待签证"), VISA_PROGRESS("签证申请中"), VISA_DONE("已签证"), ALL("全部");

		public String text;

		WorkItemType(String s) {
			text = s;
		}

		public String getStatus() {
			if (this == ALL) {
				return "";
			}
			return Integer.toString(ordinal());
		}

		/**
		 * @return 显示的字符串
		 */
		public static String getStatusText(int status) {
			// values() is indexed directly, so status must lie in 0..5; 5 yields the ALL label.
			return values()[status].text;
		}
	}

	/**
	 * Holds the group row's views in the view's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	static class GroupViewHolder {
		public BottomLineTextView text;
		public ImageView flagIcon;
		public CheckBox checkBox;

		public GroupViewHolder(View view) {
			panel = view.findViewById(R.id.adapter_simpleexpandable_group_panel);
			text = (BottomLineTextView) view.findViewById(R.id.adapter_simpleexpandable_group_tv);
			flagIcon = (ImageView) view.findViewById(R.id.adapter_simpleexpandable_group_flag_icon);
			checkBox = (CheckBox) view.findViewById(R.id.adapter_simpleexpandable_group_checkbox);
		}

		View panel;
	}

	static class ChildViewHolder {
		public TextView text;
		public CheckBox checkBox;

		public ChildViewHolder(View view) {
			panel = view.findViewById(R.id.adapter_simpleexpandable_child_panel);
			text = (TextView) view.findViewById(R.id.adapter_simpleexpandable_child_tv);
			checkBox = (CheckBox) view.findViewById(R.id.adapter_simpleexpandable_child_checkbox);
		}

		View panel;
	}
}
