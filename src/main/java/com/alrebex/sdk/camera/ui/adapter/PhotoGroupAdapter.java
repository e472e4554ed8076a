/*
 * RecyclerView adapter with one row per date group. Each row shows the date and a GridView backed
 * by a new PhotoGridAdapter, which is given the current checkVisible and multiSelect values and
 * both listeners. Selection is stored on the OssPhoto objects inside data. The methods that
 * select, test or collect photos therefore walk every group's photo list, skipping null lists.
 * addPhotos merges new photos into groups keyed by the first ten characters of updateDate and
 * re-sorts the groups by date, newest first. removePhotos takes photos out of every group but
 * leaves emptied groups in place.
 */
package com.alrebex.sdk.camera.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alrebex.sdk.camera.R;
import com.alrebex.sdk.camera.config.AccountManager;
import com.alrebex.sdk.camera.model.OssPhoto;
import com.alrebex.sdk.camera.model.OssPhotoGroup;
import com.alrebex.sdk.camera.utils.DrawableUtils;
import com.alrebex.sdk.camera.utils.recyclerviewutils.BaseRecyclerAdapter;
import com.alrebex.sdk.camera.utils.recyclerviewutils.OnItemClickListener;
import com.alrebex.sdk.camera.utils.recyclerviewutils.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PhotoGroupAdapter extends BaseRecyclerAdapter<OssPhotoGroup, PhotoGroupAdapter.PhotoGroupViewHolder> {
    /**
     * Passed to every per-row PhotoGridAdapter along with clickListener.
     */
    private PhotoGridAdapter.PhotoGridListener photoListener;
    private OnPhotoClickListener clickListener;
    private boolean multiSelect = false;

    /**
     * Read and written only through getPosition and setPosition; binding does not use it.
     */
    private int position = -1;
    private boolean checkVisible = false;

    @NonNull
    @Override
    public PhotoGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, and every row uses the same group layout.
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    protected void bindData(PhotoGroupViewHolder holder, OssPhotoGroup item, int position) {
        bindGroupViewHolder(holder, item, position);
    }

    public PhotoGroupAdapter(Context context, List<OssPhotoGroup> items, OnPhotoClickListener clickListener,
                             PhotoGridAdapter.PhotoGridListener photoListener) {
        super(context, items);
        this.clickListener = clickListener;
        this.photoListener = photoListener;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int itemPosition, int recPostion, OssPhoto photo);
    }

    /**
     * The refresh rebinds every row, which builds new grid adapters that carry the new flag.
     */
    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
        notifyDataSetChanged();
    }

    public static class PhotoGroupViewHolder extends RecyclerViewHolder {

        public PhotoGroupViewHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            dateText = itemView.findViewById(R.id.hdcamera_tv_date);
            photoGrid = itemView.findViewById(R.id.hdcamera_rv_picture_group);
        }

        TextView dateText;
        GridView photoGrid;
    }

    @Override
    public void setData(List<OssPhotoGroup> data, int resId) {
        super.setData(data, resId);
    }

    /**
     * Returns a new list in group order, but the OssPhoto objects in it are the same ones held in
     * data.
     */
    public List<OssPhoto> getAllPhotos() {
        List<OssPhoto> photos = new ArrayList<>();

        for (OssPhotoGroup g : data) {
            List<OssPhoto> list = g.getPhotos();
            if (list != null) {
                photos.addAll(list);
            }
        }
        return photos;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }


    /**
     * With no groups, nothing changes and no refresh happens.
     */
    public void selectAll(boolean select) {
        if (data.size() > 0) {
            for (OssPhotoGroup p : data) {
                List<OssPhoto> photos = p.getPhotos();
                if (photos != null) {
                    for (OssPhoto ph : photos) {
                        ph.setSelected(select);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Photos whose creator equals the current user id get the given flag, and all others are
     * cleared in either case. selectMine(false) therefore clears every photo. A null creator makes
     * equals throw.
     */
    public void selectMine(boolean select) {
        if (data.size() > 0) {
            for (OssPhotoGroup p : data) {
                List<OssPhoto> photos = p.getPhotos();
                if (photos != null) {
                    for (OssPhoto ph : photos) {
                        if (ph.getCreateUser().equals(AccountManager.getInstance().getUserId()))
                            ph.setSelected(select);
                        else
                            ph.setSelected(false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns false when there are no groups. A group with a null photo list counts as fully
     * selected, so data holding only such groups gives true. The inner break ends just that group,
     * and the outer check stops the walk. For example, if group A is fully selected and group B
     * has one unselected photo, the result is false once B is reached.
     */
    public boolean isAllSelected() {
        if (data.size() > 0) {
            boolean allSelect = true;
            for (OssPhotoGroup p : data) {
                List<OssPhoto> photos = p.getPhotos();
                if (photos != null) {
                    for (OssPhoto ph : photos) {
                        if (!ph.isSelected()) {
                            allSelect = false;
                            break;
                        }
                    }
                }
                if (!allSelect) {
                    break;
                }
            }
            return allSelect;
        }
        return false;
    }

    /**
     * A new grid adapter is built on every bind and reads the flags at that moment, so a flag
     * change needs a rebind to show.
     */
    protected void bindGroupViewHolder(PhotoGroupViewHolder holder, OssPhotoGroup itemGroup, int position) {
        holder.dateText.setText(itemGroup.getDate());
        List<OssPhoto> photos = itemGroup.getPhotos();
        PhotoGridAdapter adapter = new PhotoGridAdapter(context, photos, photoListener);
        adapter.setCheckVisible(checkVisible);
        adapter.setMultiSelect(multiSelect);
        adapter.setOnPhotoClickListener(clickListener);
        holder.photoGrid.setAdapter(adapter);
    }

    @NonNull
    public PhotoGroupViewHolder createGroupViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No item click listener is given to the holder.
        return new PhotoGroupViewHolder(inflate(R.layout.hdcamera_item_picture_group, parent, false), null);
    }

    /**
     * Sets a 4-column grid on the given RecyclerView and adds horizontal and vertical dividers
     * drawn with a white square of 10 scaled units. Each call adds two more decorations.
     */
    protected void addItemDecorations(RecyclerView recyclerView) {
        GridLayoutManager lm = new GridLayoutManager(recyclerView.getContext(), 4);
        recyclerView.setLayoutManager(lm);

        int decoratorSize = com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(10);
        DividerItemDecoration hItemDecor = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL);
        GradientDrawable hDrawable = DrawableUtils.createDrawable(decoratorSize, decoratorSize, 0xFFFFFFFF);
        hItemDecor.setDrawable(hDrawable);
        recyclerView.addItemDecoration(hItemDecor);

        DividerItemDecoration vItemDecor = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        vItemDecor.setDrawable(hDrawable);
        recyclerView.addItemDecoration(vItemDecor);
    }

    /**
     * 获取所有选择
     *
     * @return 获取所有选择
     */
    public List<OssPhoto> getSelectedPhotos() {
        // Keeps group order, and within a group the list order.
        List<OssPhoto> photos = new ArrayList<>();
        for (OssPhotoGroup p : data) {
            List<OssPhoto> ps = p.getPhotos();
            if (ps != null) {
                for (OssPhoto photo : ps) {
                    if (photo.isSelected()) {
                        photos.add(photo);
                    }
                }
            }
        }
        return photos;
    }

    /**
     * 移出相片
     *
     * @param photos 相片
     */
    public void removePhotos(List<OssPhoto> photos) {
        if (photos == null || photos.size() <= 0) {
            return;
        }
        for (OssPhotoGroup p : data) {
            List<OssPhoto> list = p.getPhotos();
            if (list != null) {
                // removeAll matches photos by equals. A group that ends up empty stays in data
                // with an empty list.
                list.removeAll(photos);
            }
        }
        notifyDataSetChanged();
    }

    public void addPhotos(List<OssPhoto> photos) {
        if (photos == null || photos.size() == 0) {
            return;
        }
        //对相片进行分组
        ArrayMap<String, List<OssPhoto>> photoMap = new ArrayMap<>();
        for (OssPhoto p : photos) {
            // The key is the first 10 characters of updateDate, and a string of 10 characters or
            // fewer is used whole. A null updateDate throws.
            String key = p.getUpdateDate().length() > 10 ? p.getUpdateDate().substring(0, 10) : p.getUpdateDate();
            if (photoMap.containsKey(key)) {
                photoMap.get(key).add(p);
            } else {
                List<OssPhoto> list = new ArrayList<>();
                list.add(p);
                photoMap.put(key, list);
            }
        }

        //添加数据
        List<String> dates = new ArrayList<>();
        for (OssPhotoGroup g : data) {
            dates.add(g.getDate());
        }
        for (Map.Entry<String, List<OssPhoto>> entry : photoMap.entrySet()) {
            String key = entry.getKey();
            List<OssPhoto> list = entry.getValue();
            int index = dates.indexOf(key);
            if (index >= 0) {
                OssPhotoGroup g = data.get(index);
                // An existing group's photo list must be non-null here, unlike in the methods that
                // skip null lists.
                g.getPhotos().addAll(list);
                //排序
                Collections.sort(g.getPhotos(), new Comparator<OssPhoto>() {
                    @Override
                    public int compare(OssPhoto photo, OssPhoto t1) {
                        // The operands are reversed, so photos are ordered by createDate in
                        // descending order.
                        return t1.getCreateDate().compareTo(photo.getCreateDate());
                    }
                });

            } else {
                dates.add(key);
                // A new group keeps the incoming photos in the order they arrived, without the
                // createDate sort.
                data.add(new OssPhotoGroup(key, list));
            }
        }
        // Groups are ordered by their date string, descending.
        Collections.sort(data, new Comparator<OssPhotoGroup>() {
            @Override
            public int compare(OssPhotoGroup g1, OssPhotoGroup g2) {
                return g2.getDate().compareTo(g1.getDate());
            }
        });
        notifyDataSetChanged();
    }
}
