/*
 * Shows photo paths followed by an add tile and forwards taps to an AddPhotoListener. setPhotos
 * normalizes the list so that exactly one null sits last, and getView draws that null as the add
 * tile with no delete button. Each delete button removes its row from the shared items list and
 * redraws.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of local photo paths followed by an add button. The add button is a null entry kept at the
 * end of the given list, so readers of that list drop the null first.
 */
public class CommonAddPhotoAdapter extends AbstractAdapter<String> {

    private AddPhotoListener addPhotoListener;

    public CommonAddPhotoAdapter(Context context) {
        super(context, new ArrayList<String>(), R.layout.adapter_commonshowphoto);
    }

    @Override
    public void setPhotos(List<String> photos) {
        // A null argument becomes an empty list, which leaves only the add tile.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        // Removing every null before appending one keeps a single add tile even when a list that
        // already holds the tile is passed back in; the caller's list itself is changed.
        photos.removeAll(Collections.singleton((String) null));
        photos.add(null);
        setItems(photos);
    }

    public void setAddPhotoListener(AddPhotoListener listener) {
        this.addPhotoListener = listener;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new AddPhotoHolder(itemView);
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder viewHolder) {
        AddPhotoHolder holder = (AddPhotoHolder) viewHolder;
        final String path = items.get(position);
        if (path == null) {
            holder.icon.setImageResource(R.drawable.common_add_picture);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            ImageLoader.loadAsBitmap(context, path, holder.icon);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured at bind time; the size check skips the removal
                    // when the list has since shrunk to that size or below.
                    if (position < items.size()) {
                        items.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
        }
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addPhotoListener != null) {
                    // isAddButton is true only for the null tile, letting the listener tell the
                    // add tile from a photo.
                    addPhotoListener.onPhotoClick(path == null, position);
                }
            }
        });
        return convertView;
    }

    static final class AddPhotoHolder extends ViewHolder {
        ImageView icon;
        ImageView deleteButton;

        AddPhotoHolder(View root) {
            super(root);
            icon = (ImageView) root.findViewById(R.id.adapter_commonshowphoto_icon_iv);
            deleteButton = (ImageView) root.findViewById(R.id.adapter_commonshowphoto_delete_btn);
        }
    }

    public interface AddPhotoListener {
        void onPhotoClick(boolean isAddButton, int position);
    }
}
