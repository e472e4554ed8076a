/*
 * Builds a new cell on every getView call, decoding its thumbnail each time, rather than reusing
 * convertView. The photos list belongs to the caller and long presses remove items from it. The
 * checked list is shared by all click handlers, and cell alpha shows its contents. After each
 * change the adapter refreshes itself and then calls the matching listener.
 */
package com.alrebex.sdk.camera.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.sdk.camera.model.PhotoInterface;
import com.alrebex.sdk.camera.utils.BitmapUtils;
import com.alrebex.sdk.camera.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnail strip of photos. Optional: the photo name under each thumbnail, removal by long
 * press (deletable), checking by tap (checkable; one photo at a time unless multiSelect). With
 * neither, taps go to the list's own item listener.
 */
public class PhotoAdapter extends BaseAdapter {

    public interface OnDeleteListener {
        void onDelete(PhotoInterface photo);
    }

    public interface OnCheckListener {
        void onCheckChanged(List<PhotoInterface> checked);
    }

    private final Context context;
    /**
     * Not copied: a long-press removal also removes the photo from the caller's list.
     */
    private final List<PhotoInterface> photos;
    private final boolean showName;
    private final boolean deletable;
    private final boolean checkable;
    private final boolean multiSelect;
    private final OnDeleteListener deleteListener;
    private final OnCheckListener checkListener;
    /**
     * contains and remove use equals, so two equal photo objects count as the same photo.
     */
    private final List<PhotoInterface> checked = new ArrayList<>();
    /**
     * 80 dp in pixels; at density 2 this is 160.
     */
    private final int itemSize;

    public PhotoAdapter(Context context, List<PhotoInterface> photos, boolean showName, boolean deletable,
                        boolean checkable, boolean multiSelect, OnDeleteListener deleteListener,
                        OnCheckListener checkListener) {
        this.context = context;
        this.photos = photos;
        this.showName = showName;
        this.deletable = deletable;
        this.checkable = checkable;
        this.multiSelect = multiSelect;
        this.deleteListener = deleteListener;
        this.checkListener = checkListener;
        itemSize = ScreenUtils.dip2px(context, 80);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        int pad = ScreenUtils.dip2px(context, 4);
        cell.setPadding(pad, pad, pad, pad);
        final PhotoInterface photo = photos.get(position);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The shorter side of the decoded thumbnail is about itemSize, so the CENTER_CROP square
        // is filled.
        image.setImageBitmap(BitmapUtils.decodeThumbnail(context, photo.getPhotoPath(), itemSize));
        // Checked photos are drawn half transparent.
        image.setAlpha(checked.contains(photo) ? 0.5f : 1f);
        cell.addView(image, new LinearLayout.LayoutParams(itemSize, itemSize));
        if (showName) {
            TextView name = new TextView(context);
            name.setText(photo.getPhotoName());
            name.setSingleLine();
            cell.addView(name, new LinearLayout.LayoutParams(itemSize, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (deletable) {
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The photo is dropped from both lists before the refresh so it cannot stay
                    // checked after it is gone; the listener is called last.
                    photos.remove(photo);
                    checked.remove(photo);
                    notifyDataSetChanged();
                    if (deleteListener != null) {
                        deleteListener.onDelete(photo);
                    }
                    // Returning true consumes the long press, so it is not followed by a click.
                    return true;
                }
            });
        }
        if (checkable) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With multiSelect off and A checked, tapping B clears the list and adds B,
                    // leaving [B]; tapping B again leaves [].
                    if (checked.contains(photo)) {
                        checked.remove(photo);
                    } else {
                        if (!multiSelect) {
                            checked.clear();
                        }
                        checked.add(photo);
                    }
                    notifyDataSetChanged();
                    if (checkListener != null) {
                        // The listener gets a copy, so changes it makes do not affect checked.
                        checkListener.onCheckChanged(new ArrayList<>(checked));
                    }
                }
            });
        }
        return cell;
    }
}
