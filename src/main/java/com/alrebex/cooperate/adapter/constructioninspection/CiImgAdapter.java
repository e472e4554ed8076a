/*
 * Shows inspection problem images in a RecyclerView, one ImageView per row, with
 * HeaderRecyclerAdapter handling any header. Each bind asks CIProblemImageMgr for a local copy of
 * the bucket and object pair and loads that path if one exists. Otherwise it shows a loading
 * placeholder and downloads the image. The result is drawn only if the row still carries the same
 * bucket/object key.
 */
package com.alrebex.cooperate.adapter.constructioninspection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.recycleAdapter.base.HeaderRecyclerAdapter;
import com.alrebex.cooperate.mgr.CIProblemImageMgr;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.util.image.ImageDownloadHelper;
import com.alrebex.cooperate.util.image.ImageLoader;

/**
 * @Description: 巡检问题
 */

public class CiImgAdapter extends HeaderRecyclerAdapter<CIProblemImage> {
    private final Context context;
    private final CIProblemImageMgr imageMgr;

    public CiImgAdapter(Context context) {
        this.context = context;
        this.imageMgr = new CIProblemImageMgr(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_ci_img, parent, false);
        return new CiImgHolder(itemView);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position, CIProblemImage model) {
        if (holder instanceof CiImgHolder) {
            CiImgHolder realHolder = (CiImgHolder) holder;
            loadImage(model.getBucket(), model.getObjectName(), realHolder.imageView);
        }
    }

    static class CiImgHolder extends HeaderViewHolder {
        ImageView imageView;

        public CiImgHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgView);
        }
    }

    private void loadImage(String bucket, String object, final ImageView view) {
        CIProblemImage image = imageMgr.queryByBucketImg(bucket, object);
        // The key tag is set on both paths, so a row rebound to another image gets a new key and
        // stale download results fail the check below.
        final String key = bucket + "/" + object;
        view.setTag(R.id.imgView, key);
        if (image != null) {
            ImageLoader.loadWithLog(context, image.getObjectPath(), view);
        } else {
            // The placeholder replaces the picture a recycled row last showed while the download
            // runs, and it stays there if the download fails.
            view.setImageResource(R.drawable.common_picture_loading);
            ImageDownloadHelper.getInstance().download(context.getApplicationContext(), bucket, object, new ImageDownloadHelper.DownloadCallback() {

                @Override
                public void onSuccess(String path) {
                    if (key.equals(view.getTag(R.id.imgView))) {
                        ImageLoader.loadNoCache(context, path, view);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }
}
