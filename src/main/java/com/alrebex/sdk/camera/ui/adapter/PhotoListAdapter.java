/*
 * Expandable list adapter over an ArrayMap of date keys to photo lists, showing the groups in
 * reverse map order. Each group has at most one child, a FullGridView row whose PhotoChildAdapter
 * shows every photo in that group. A child view reuses its grid's adapter when one exists,
 * swapping in the group's list and the current checkable and selectedPosition values. Otherwise it
 * creates a new adapter.
 */
package com.alrebex.sdk.camera.ui.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alrebex.sdk.camera.R;
import com.alrebex.sdk.camera.listener.PhotoActionListener;
import com.alrebex.sdk.camera.model.OssPhoto;
import com.alrebex.sdk.camera.widget.FullGridView;

import java.util.List;

public class PhotoListAdapter extends BaseExpandableListAdapter {

    private final String TAG = "PictureListAdapter";

    private Context context;
    /**
     * Kept by reference, so changes the caller makes to the map show on the next refresh.
     */
    private ArrayMap<String, List<OssPhoto>> groupedPhotos;
    private boolean checkable; //是否显示选择框
    private PhotoActionListener checkListener;

    /**
     * Copied into each child adapter on bind, where downloads start only while it is 0 or less.
     */
    public int selectedPosition = -1;

    public PhotoListAdapter(Context context, ArrayMap<String, List<OssPhoto>> groupedPhotos,
                            boolean checkable, PhotoActionListener checkListener) {
        super();
        this.context = context;
        this.groupedPhotos = groupedPhotos;
        this.checkable = checkable;
        this.checkListener = checkListener;
    }

    @Override
    public int getGroupCount() {
        return groupedPhotos.size();
    }

    /**
     * A group has one child row holding all its photos, or no child when its list is null or
     * empty. For example, with 3 map entries, groupPosition 0 reads index 2.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        // groups are shown in reverse order of the map
        int pos = groupedPhotos.size() - (groupPosition + 1);
        List<OssPhoto> photos = groupedPhotos.valueAt(pos);
        if (photos != null && photos.size() != 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Uses the same reversed index as getChildrenCount, so groupPosition must be less than the
        // map size.
        int pos = groupedPhotos.size() - (groupPosition + 1);
        return groupedPhotos.keyAt(pos);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        int pos = groupedPhotos.size() - (groupPosition + 1);
        // Returns the group's whole list whatever childPosition is.
        return groupedPhotos.valueAt(pos);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which matches hasStableIds returning false.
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

        DateHeaderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hdcamera_item_picture_list, parent, false);
            // Scaling is applied only to newly inflated headers; recycled ones keep theirs.
            com.zhy.autolayout.utils.AutoUtils.auto(convertView);
            holder = new DateHeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DateHeaderHolder) convertView.getTag();
        }

        // The key is cast to String.
        String itemGroup = (String) getGroup(groupPosition);
        holder.dateText.setText(itemGroup);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        PhotoRowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hdcamera_item_album_child_content, parent, false);
            holder = new PhotoRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoRowHolder) convertView.getTag();
        }

        int pos = groupedPhotos.size() - (groupPosition + 1);
        List<OssPhoto> photos = groupedPhotos.valueAt(pos);

        // On reuse, the items field is replaced directly instead of going through setItems, so the
        // child adapter shares the map's list rather than a copy.
        PhotoChildAdapter adapter = (PhotoChildAdapter) holder.photoGrid.getAdapter();
        if (adapter != null) {
            adapter.items = photos;
            adapter.setCheckable(checkable);
            adapter.selectedPosition = selectedPosition;
            adapter.notifyDataSetInvalidated();
        } else {
            // A new adapter is created only for a grid that has none yet, which is a freshly
            // inflated row.
            adapter = new PhotoChildAdapter(context, photos, checkable, checkListener);
            adapter.selectedPosition = selectedPosition;
            holder.photoGrid.setAdapter(adapter);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected by the list; taps are handled by the grid cells.
        return false;
    }

    public class DateHeaderHolder {

        TextView dateText;

        public DateHeaderHolder(View view) {
            dateText = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    private class PhotoRowHolder {
        private FullGridView photoGrid;

        public PhotoRowHolder(View view) {
            photoGrid = (FullGridView) view.findViewById(R.id.hdcamera_album_rv_pictures);
        }
    }

    /**
     * Does not refresh the list; the value reaches the child adapters on the next getChildView.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
