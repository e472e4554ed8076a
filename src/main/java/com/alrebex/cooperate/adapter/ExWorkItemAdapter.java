/*
 * Shows work items as an expandable list of groups and their sub items, storing selection on the
 * sub-item beans through setChecked and isChecked rather than in the adapter. Because of that, the
 * selection follows the beans across redraws and edit-mode changes, and setItems only swaps the
 * list. In edit mode a row tap toggles its bean's flag and a tap on the text opens the detail;
 * outside edit mode the whole row opens the detail. launchDetail picks the screen by status, and
 * child labels get a status prefix from WorkItemType. getCheckedItems walks all beans to collect
 * clones of the groups with checked children.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.WorkItem.DataBean.ItemsBean;
import com.alrebex.cooperate.ui.workitem.CommonToVisaActivity;
import com.alrebex.cooperate.ui.workitem.CompletedProgressActivity;
import com.alrebex.cooperate.ui.workitem.ToCompletedActivity;
import com.alrebex.cooperate.util.RouteHelper;

import java.util.ArrayList;
import java.util.List;

public class ExWorkItemAdapter extends BaseExpandableListAdapter {

    private final Context context;

    /**
     * One result list is reused: each getCheckedItems call clears and refills it, so a list
     * returned earlier changes on the next call.
     */
    private final ArrayList<ItemsBean> selectedItems = new ArrayList<>();

    private List<ItemsBean> items = new ArrayList<>();

    private boolean editMode;

    public ExWorkItemAdapter(Context c) {
        context = c;
    }

    /**
     * Scans every group and child. A group's clone joins the result when its first checked child
     * is found, and each checked child is appended to the clone's new sub-list. Groups without
     * checked children are left out, and types are not compared. For example, children checked as
     * [false, true, true] give one clone holding the last two. An empty or null items list returns
     * the empty list.
     */
    public ArrayList<ItemsBean> getCheckedItems() {
        selectedItems.clear();
        if (items == null || items.isEmpty()) {
            return selectedItems;
        }

        try {
            for (int i = 0; i < items.size(); i++) {
                ItemsBean item = items.get(i);
                List<ItemsBean.SubWorkItemListBean> listBeans = item.getSubWorkItemList();
                ItemsBean clone = item.clone();
                clone.setSubWorkItemList(new ArrayList<ItemsBean.SubWorkItemListBean>());
                for (ItemsBean.SubWorkItemListBean listItem : listBeans) {
                    if (listItem.isChecked()) {
                        // The contains check keeps the clone from being added again for its later
                        // checked children.
                        if (!selectedItems.contains(clone)) {
                            selectedItems.add(clone);
                        }
                        clone.getSubWorkItemList().add(listItem);
                    }
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return selectedItems;
    }


    /**
     * Checked flags live on the beans, so there is no selection to reset and no redraw is
     * triggered here.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workitem_exgroup, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        final ItemsBean item = items.get(groupPosition);
        // Type 0 groups get a link only when the first child carries a work letter. Other types
        // show a fixed label.
        if (item.getType() == 0) {
            viewHolder.text.setText(item.getWorkletterSerialNumber());
            if (item.getSubWorkItemList().get(0).getWorkLetter() != null) {
                viewHolder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any exception raised while navigating is caught and printed instead of
                        // propagating out of the click.
                        try {
                            String s = item.getSubWorkItemList().get(0).getWorkLetter().getDocumentType();
                            RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(
                                    context, item.getWorkletterId(), s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            viewHolder.text.setText("确认类签证");
        }
        if (isExpanded) {
            viewHolder.flagIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_open));
        } else {
            viewHolder.flagIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_close));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_exchild_workitem, null);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        final ItemsBean.SubWorkItemListBean bean = items.get(groupPosition).getSubWorkItemList().get(childPosition);
        // Status text plus name; for example, status 2 and name X shows "待签证: X".
        viewHolder.text.setText(WorkItemType.getStatusText(bean.getStatus()) + ": " + bean.getName());
        // In edit mode the panel toggles the bean's checked flag and redraws, while the text still
        // opens the detail. Outside edit mode the whole panel opens the detail.
        if (editMode) {
            viewHolder.panel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    bean.setChecked(!bean.isChecked());
                    notifyDataSetChanged();
                }
            });
            // The checkbox is set from the bean on each bind because recycled views keep their old
            // state.
            viewHolder.checkBox.setChecked(bean.isChecked());
            viewHolder.text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchDetail(bean);
                }
            });
        } else {
            viewHolder.panel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchDetail(bean);
                }
            });
        }
        if (this.isEditMode()) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Status 0 goes to ToCompletedActivity, status 1 to CompletedProgressActivity, and any other
     * value to CommonToVisaActivity. The sub item's id is passed as the "id" extra, and the
     * activity is started from the adapter's context.
     */
    private void launchDetail(ItemsBean.SubWorkItemListBean bean) {
        Intent intent = null;
        switch (bean.getStatus()) {
            case 0:
                intent = new Intent(context, ToCompletedActivity.class);
                break;
            case 1:
                intent = new Intent(context, CompletedProgressActivity.class);
                break;
            default:
                intent = new Intent(context, CommonToVisaActivity.class);
                break;
        }
        intent.putExtra("id", bean.getId());
        context.startActivity(intent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Status codes are the ordinals, so declaration order defines them: TO_COMPLETED is 0 and
     * VISA_DONE is 4. getStatus gives an empty string for ALL.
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
            // Statuses beyond the last constant fall back to the first label, so 6 shows "待完工".
            if (status >= WorkItemType.values().length) {
                return WorkItemType.TO_COMPLETED.text;
            }
            return WorkItemType.values()[status].text;
        }
    }

    /**
     * Both methods are package-private abstract, so subclasses must be declared in this package.
     * One acts on a single sub item and the other takes no argument.
     */
    public static abstract class ItemActionHandler {
        abstract void performOn(ItemsBean.SubWorkItemListBean bean);

        abstract void perform();
    }

    /**
     * Caches the child row's panel, text and checkbox in the view tag for reuse.
     */
    static class ChildViewHolder {
        public TextView text;

        CheckBox checkBox;

        public ChildViewHolder(View view) {
            panel = view.findViewById(R.id.adapter_exchild_workitem_panel);
            text = (TextView) view.findViewById(R.id.adapter_exchild_workitem_tv);
            checkBox = (CheckBox) view.findViewById(R.id.adapter_exchild_workitem_checkbox);
        }

        View panel;
    }

    /**
     * Group rows carry no checkbox here, because selection is kept per child only.
     */
    static class GroupViewHolder {
        public TextView text;
        public ImageView flagIcon;

        public GroupViewHolder(View view) {
            text = (TextView) view.findViewById(R.id.adapter_workitem_exgroup_tv);
            flagIcon = (ImageView) view.findViewById(R.id.adapter_workitem_exgroup_flag_icon);
        }

    }

}
