/*
 * Builds attachment rows in code, each a blue file name plus a red delete label, and shows them
 * from one ArrayList. Every set, update, refresh, filter, unique, merge and reset method routes to
 * setFiles. setFiles adopts an ArrayList argument as is, copies any other list and returns the
 * list now shown. The editable, edit-mode, deletable and checkable setters all set the same flag.
 * Deletions act on that list, so the caller sees them in the list it got back.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * List of "other" attachments (one file name per row). When editable, a row of an editable file
 * has a delete button that removes it from the list. The list handed in is the list shown: every
 * setter returns it so the caller keeps working on the same object.
 */
public class CommonAttachmentOtherAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<CommonFilesBean> files = new ArrayList<>();
    /**
     * Combined with CommonFilesBean.isEdit, this flag decides whether a row shows its delete
     * label.
     */
    private boolean editable;
    private OnItemClickListener onItemClickListener;

    public CommonAttachmentOtherAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<CommonFilesBean> setFiles(List<CommonFilesBean> list) {
        if (list instanceof ArrayList) {
            // Adopted without copying, so deletions appear in the caller's list, and the caller's
            // own later changes show after the next redraw.
            files = (ArrayList<CommonFilesBean>) list;
        } else {
            // A null argument becomes a new empty list; any other non-ArrayList is copied.
            files = list == null ? new ArrayList<CommonFilesBean>() : new ArrayList<>(list);
        }
        notifyDataSetChanged();
        return files;
    }

    public void setData(List<CommonFilesBean> list) {
        setFiles(list);
    }

    public void setItems(List<CommonFilesBean> list) {
        setFiles(list);
    }

    public ArrayList<CommonFilesBean> refreshData(List<CommonFilesBean> list) {
        return setFiles(list);
    }

    public ArrayList<CommonFilesBean> updateData(List<CommonFilesBean> list) {
        return setFiles(list);
    }

    public ArrayList<CommonFilesBean> updateFiles(List<CommonFilesBean> list) {
        return setFiles(list);
    }

    public ArrayList<CommonFilesBean> updateAttachments(List<CommonFilesBean> list) {
        return setFiles(list);
    }

    public ArrayList<CommonFilesBean> filterFiles(List<CommonFilesBean> list) {
        // None of these methods filters, dedupes or merges on its own; each one delegates straight
        // to setFiles.
        return setFiles(list);
    }

    public ArrayList<CommonFilesBean> uniqueFiles(List<CommonFilesBean> list) {
        return setFiles(list);
    }

    public ArrayList<CommonFilesBean> mergeFiles(List<CommonFilesBean> list) {
        return setFiles(list);
    }

    public ArrayList<CommonFilesBean> resetFiles(List<CommonFilesBean> list) {
        return setFiles(list);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        setEditable(editMode);
    }

    public void setDeletable(boolean deletable) {
        setEditable(deletable);
    }

    public void setCheckable(boolean checkable) {
        setEditable(checkable);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // The redraw gives rows bound before the listener existed their click handlers.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public CommonFilesBean getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            // 10dp converted to pixels, e.g. 20 px at density 2.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder = new RowHolder();
            holder.nameView = new TextView(context);
            holder.nameView.setTextColor(Color.parseColor("#239AF5"));
            row.addView(holder.nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.deleteView = new TextView(context);
            holder.deleteView.setText("删除");
            holder.deleteView.setTextColor(Color.RED);
            holder.deleteView.setPadding(pad, 0, 0, 0);
            row.addView(holder.deleteView);
            // The holder is stored in the row's tag so a recycled row reuses its two TextViews.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        final CommonFilesBean file = files.get(position);
        holder.nameView.setText(file.getFileName());
        holder.deleteView.setVisibility(editable && file.isEdit() ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object, not position, so the right file goes even after earlier rows
                // were deleted.
                files.remove(file);
                notifyDataSetChanged();
            }
        });
        if (onItemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(file);
                }
            });
        } else {
            // With no listener the row is made non-clickable, so a recycled row does not keep the
            // previous file's handler.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    private static class RowHolder {
        TextView nameView;
        TextView deleteView;
    }

    public interface OnItemClickListener {
        void onItemClick(CommonFilesBean file);
    }
}
