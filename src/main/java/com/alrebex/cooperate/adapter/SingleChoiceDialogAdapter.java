/*
 * Backs a single-choice dialog list by turning items of several model types into one text label
 * per row and shading the chosen row. A tap on a row sets selectedPosition, replaces the inherited
 * selectedItems with that one item, redraws the list and hands a one-element list to the
 * ChoiceListener. getSelectedItem and hasSelection therefore reflect the last tap, and setItems
 * resets the selection to none.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.EtProject;
import com.alrebex.cooperate.model.EtProjectManager;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.gson.ApprovePerson;
import com.alrebex.cooperate.model.gson.CheckBuilding;
import com.alrebex.cooperate.model.gson.FilterType;
import com.alrebex.cooperate.model.gson.SelectedWorkLetter;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.dialog.CommonChoiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选Dialog窗口的Adapter(带点击条目后触发的回调)
 */
public class SingleChoiceDialogAdapter<T> extends ListBackedAdapter<T> {

    /**
     * -1 means nothing is chosen; any other value is an index into items and is checked against
     * items.size() before use, because the list can be replaced.
     */
    private int selectedPosition = -1;

    /**
     * Receives the tapped item on each row tap; while null, taps only change the selection.
     */
    private CommonChoiceDialog.ChoiceListener listener;

    /**
     * Returns null when nothing is chosen, the list is empty or the stored index is past the end,
     * e.g. index 3 with 2 items.
     */
    public T getSelectedItem() {
        if ( selectedPosition!=-1 && items != null && !items.isEmpty()&& selectedPosition<items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    public boolean hasSelection() {
        if ( selectedPosition!=-1 && items != null && !items.isEmpty()&& selectedPosition<items.size()) {
            return true;
        }
        return false;
    }

    public SingleChoiceDialogAdapter(Context context) {
        super(context, new ArrayList<T>(), R.layout.dialog_common_singlechoice);
    }

    /**
     * A null or empty list is ignored and the old items and selection stay; otherwise the given
     * list reference is kept, the selection is cleared and the rows are redrawn.
     */
    @Override public void setItems(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items = items;
        selectedPosition = -1;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public SingleChoiceDialogAdapter(Context context, List<T> items) {
        super(context, items, R.layout.dialog_common_singlechoice);
    }

    @Override public ViewHolder createViewHolder(View v) {
        return new SingleChoiceViewHolder(v);
    }

    /**
     * The label is chosen by the item's runtime type, tested in this order; a type not listed gets
     * an empty label. CheckBuilding items show two fields joined by a slash, e.g. "A/B".
     */
    @Override public View getView(final int position, View v, ViewHolder holder) {
        final SingleChoiceViewHolder singleChoiceViewHolder = (SingleChoiceViewHolder)holder;
        final T item = items.get(position);

        String txt = "";
        if (item instanceof ApprovePerson.DataBean) {
            ApprovePerson.DataBean mAddApprovePersioin = (ApprovePerson.DataBean)item;
            txt = mAddApprovePersioin.getNameText();
        } else if (item instanceof String) {
            txt = item.toString();
        } else if (item instanceof Project) {
            Project project = (Project)item;
            txt = project.getZprojName();
        } else if (item instanceof SelectedWorkLetter.DataBean) {
            SelectedWorkLetter.DataBean project = (SelectedWorkLetter.DataBean)item;
            txt = project.getSerialNumber();
        } else if (item instanceof ExWorkItemAdapter.WorkItemType) {
            ExWorkItemAdapter.WorkItemType project = (ExWorkItemAdapter.WorkItemType)item;
            txt = project.text;
        } else if (item instanceof CheckBuilding.DataBean) {
            CheckBuilding.DataBean project = (CheckBuilding.DataBean)item;
            txt = project.getPost1() + "/" + project.getPosid();
        } else if (item instanceof FilterType.DataBean) {
            FilterType.DataBean project = (FilterType.DataBean)item;
            txt = project.getZjgysIdT();
        } else if (item instanceof Role) {
            Role project = (Role)item;
            txt = project.desc;
        } else if (item instanceof EtProject) {
            EtProject project = (EtProject) item;
            txt = project.getZproj_name();
        } else if (item instanceof EtProjectManager) {
            EtProjectManager projectManager = (EtProjectManager) item;
            txt = projectManager.getName_text();
        }
        singleChoiceViewHolder.textView.setText(txt);
        // #90cccccc is ARGB, so the chosen row gets a translucent grey; other rows are set back to
        // white since a reused view may still carry the shade.
        if (selectedPosition == position) {
            singleChoiceViewHolder.panel.setBackgroundColor(Color.parseColor("#90cccccc"));
        } else {
            singleChoiceViewHolder.panel.setBackgroundColor(Color.WHITE);
        }
        singleChoiceViewHolder.panel.setOnClickListener(new View.OnClickListener() {
            // Setting selectedPosition before notifyDataSetChanged lets the redraw move the shade
            // to this row; the listener then gets a new one-element list holding this row's item.
            @Override public void onClick(View v) {
                selectedPosition = position;
                selectedItems.clear();
                selectedItems.add(items.get(selectedPosition));
                notifyDataSetChanged();

                Logger.log("lq", "onOkButtonClickListener=="+listener);
                if (listener != null) {
                    ArrayList<T> selList = new ArrayList<T>();
                    selList.add(item);
                    listener.onItemsSelected(selList);
                }
            }

        });
        return v;
    }

    /**
     * Despite the name, this listener fires on each row tap, not on a confirm button.
     */
    public void setOnOkClickListener(CommonChoiceDialog.ChoiceListener listener) {
        Logger.log("lq", "onOkButtonClickListener=="+listener);
        this.listener = listener;
    }

    /**
     * Holds a row's label and its clickable background panel; getView casts the holder it receives
     * to this type.
     */
    private static class SingleChoiceViewHolder extends ViewHolder {

        TextView textView;

        View panel;

        public SingleChoiceViewHolder(View v) {
            super(v);
            textView = (TextView)v.findViewById(R.id.dialog_common_singlechoice_tv);
            panel = v.findViewById(R.id.dialog_common_singlechoice_panel);
        }
    }

}
