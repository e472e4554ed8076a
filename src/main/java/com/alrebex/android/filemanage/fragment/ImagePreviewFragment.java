/*
 * Shows one image file full size with pinch zoom. newInstance stores the path in the fragment
 * arguments, and onCreateView reads it back and has Glide decode it in the background into the
 * ImageView wrapped by a PhotoViewAttacher. A tap on the image asks the hosting
 * ImagePreviewActivity to toggle its bars, so the fragment only works inside that activity.
 */
package com.alrebex.android.filemanage.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alrebex.android.filemanage.R;
import com.alrebex.android.filemanage.activity.ImagePreviewActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewFragment extends Fragment {

    public static final String ARG_PATH = "path";

    ImageView imageView;

    /**
     * The path goes into the arguments Bundle, not a field, so it is still there when the
     * framework recreates the fragment through its no-argument constructor.
     */
    public static ImagePreviewFragment newInstance(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview, container, false);
        final ImageView previewImage = (ImageView) view.findViewById(R.id.preview_image);
        // The attacher is created while the view is still empty; the bitmap arrives later in
        // onResourceReady.
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(previewImage);
        // Load the image as a 480x800 bitmap, then refresh the zoom attacher
        Glide.with(this).load(getArguments().getString(ARG_PATH))
                .asBitmap()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>(480, 800) {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        previewImage.setImageBitmap(resource);
                        // update() makes the attacher recompute its scaling for the new drawable;
                        // without it, zoom and fit would still be based on the empty view.
                        mAttacher.update();
                    }
                });
        // The cast throws ClassCastException if the host is any other activity.
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ((ImagePreviewActivity)getActivity()).switchBarVisibility();

            }
        });
        return view;
    }
}
