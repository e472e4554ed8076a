/*
 * Shows problem images followed by an add-image footer, and the footer is kept only while fewer
 * than maxCount images are held. Images arrive through addImage, which marks each one add true, or
 * through addImages, which marks each one add false. Each change calls notifyDataSetChanged and
 * then rebuilds or removes the footer. A row loads its image from a local file when
 * CIProblemImageMgr has a record for its bucket and object, and otherwise downloads it. Taps on
 * the footer, an image or a delete button go to the ImageActionListener given to setListener.
 */
package com.alrebex.cooperate.adapter.constructioninspection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.recycleAdapter.base.FooterRecyclerAdapter;
import com.alrebex.cooperate.mgr.CIProblemImageMgr;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.util.image.ImageDownloadHelper;
import com.alrebex.cooperate.util.image.ImageLoader;

import java.util.List;

/**
 * @Description: 图片
 */

public class AddImgAdapter extends FooterRecyclerAdapter<CIProblemImage> {
    private final Context context;
    /**
     * Local image records that loadImage checks to choose between a stored file and a download.
     */
    private final CIProblemImageMgr imageMgr;
    /**
     * Type codes passed to the listener: footer clicks report TYPE_IMAGE and image clicks report
     * TYPE_ADD.
     */
    public static final int TYPE_IMAGE = 0, TYPE_ADD = 1;
    /**
     * With maxCount 9, the footer stays after 8 images and is removed once the 9th is added.
     */
    private final int maxCount; // 限制最大图片数
    private ImageActionListener listener2; // 添加监听
    private int clickedPosition;

    /**
     * Installs the add footer at once, before any image has been added.
     */
    public AddImgAdapter(Context context, String bucketName, int maxCount) {
        this.maxCount = maxCount;
        this.context = context;
        this.imageMgr = new CIProblemImageMgr(this.context);
        //  初始化添加按钮view
        addFooter();

    }

    /**
     * 添加图片
     */
    public void addImage(CIProblemImage problemImage) {
        // The footer check runs after the append, so the new count decides whether the footer
        // stays.
        problemImage.setAdd(true);
        getDataList().add(problemImage);
        notifyDataSetChanged();
        if (getDataList().size() < this.maxCount) {
            addFooter();
        } else {
            setFooterView(null);
        }
    }

    /**
     * 更新添加图片按钮
     */
    public void updateFooter() {
        if (getDataList().size() < this.maxCount) {
            addFooter();
        } else {
            setFooterView(null);
        }
    }

    /**
     * Works like addImage for a batch, but marks each image add false and refreshes only once,
     * after all images are appended. If the batch brings the count to maxCount or more, the footer
     * is removed.
     */
    public void addImages(List<CIProblemImage> problemImages) {
        for (int index = 0; index < problemImages.size(); index++) {
            CIProblemImage problemImage = problemImages.get(index);
            problemImage.setAdd(false);
            getDataList().add(problemImage);
        }
        notifyDataSetChanged();
        if (getDataList().size() < this.maxCount) {
            addFooter();
        } else {
            setFooterView(null);
        }
    }

    /**
     * Only sets the add flag on the given object and redraws every row; it does not search the
     * list for the image.
     */
    public void refreshImage(CIProblemImage problemImage) {
        problemImage.setAdd(true);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_add_img, parent, false);
        return new AddImgHolder(itemView);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, final int position, final CIProblemImage model) {
        if (holder instanceof AddImgHolder) {
            String bucket = model.getBucket();
            String object = model.getObjectName();
            AddImgHolder realHolder = (AddImgHolder) holder;
            // Whether the delete button shows is decided inside loadImage: it is visible only for
            // images found in local storage.
            loadImage(bucket, object, realHolder.image, realHolder.deleteButton);
            realHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = position;
                    listener2.onImageClick(position, model, TYPE_ADD);
                }
            });

            realHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener2 != null) {
                        listener2.onImageDelete(position, model);
                    }
                }
            });
        }
    }

    private void addFooter() {
        // Inflates a new footer view on every call and passes it to setFooterView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_foot_img, null, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the current image count as the position, which is the index the next
                // added image will take.
                listener2.onFooterClicked(getDataList().size(), TYPE_IMAGE);
            }
        });
        setFooterView(view);
    }

    static class AddImgHolder extends FooterViewHolder {
        ImageView image;
        ImageView deleteButton;

        public AddImgHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            deleteButton = itemView.findViewById(R.id.img_delete);
        }
    }

    private void loadImage(String bucket, String object, final ImageView view, final ImageView deleteImg) {
        // The view is tagged with the bucket/object key before any load, so a late download can
        // check that the view still shows the same image.
        final String imageKey = bucket + "/" + object;
        view.setTag(R.id.img, imageKey);
        // A stored record means the file is already local, so its path is loaded and deletion is
        // allowed. Otherwise the delete button is hidden and the image is fetched.
        CIProblemImage image = imageMgr.queryByBucketImg(bucket, object);
        if (image != null) {
            ImageLoader.loadWithLog(context, image.getObjectPath(), view);
            deleteImg.setVisibility(View.VISIBLE);
        } else {
            deleteImg.setVisibility(View.GONE);
            ImageDownloadHelper.getInstance().download(context.getApplicationContext(), bucket, object, new ImageDownloadHelper.DownloadCallback() {

                @Override
                public void onSuccess(String path) {
                    // The row may have been recycled for another image during the download; a
                    // changed tag means this result is dropped.
                    if (!imageKey.equals(view.getTag(R.id.img))) {
                        return;
                    }
                    ImageLoader.loadNoCache(context, path, view);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    public void setListener(ImageActionListener listener) {
        this.listener2 = listener;
    }

    /** 图片操作监听 **/
    public interface ImageActionListener {
        /** 添加图片 **/
        void onFooterClicked(int position, int type);

        /** 删除图片 **/
        void onImageDelete(int position, CIProblemImage image);

        /** 浏览图片 **/
        void onImageClick(int position, CIProblemImage image, int type);
    }
}
