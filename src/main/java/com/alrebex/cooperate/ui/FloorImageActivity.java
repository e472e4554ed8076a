/*
 * Shows the floor plan image for the room passed in the intent extras. onPostInit looks the image
 * up by the room's zlcNo through MYImageMgr. initView then either shows the local file or first
 * downloads it with the shared ImageUploader and shows it on success. onCreate calls onPostInit
 * before initView because the view step reads floorImage.
 */
package com.alrebex.cooperate.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.widget.RoomImageView;

import java.util.ArrayList;
import java.util.List;

public class FloorImageActivity extends BaseActivity {

    private RoomImageView roomImageView;
    private MYImage floorImage;// 楼层图

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_image);
        onPostInit();
        initView();
    }

    @Override
    protected void onPostInit() {
        MYImageMgr imageMgr = new MYImageMgr(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The Room is read from the extras with its class name as the key. Without a Room,
        // floorImage stays null and initView shows the no-floor-image toast.
        Room currentRoom = (Room) bundle.getSerializable(Room.class.getName());
        Unit currentUnit = (Unit) bundle.getSerializable(Unit.class.getName());

        if (currentRoom != null) {
            floorImage = imageMgr.findByKeyValue("zlcNo", currentRoom.getZlcNo());
        }
    }

    @Override
    protected void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("楼层图");

        roomImageView = (RoomImageView) findViewById(R.id.riv_problem);
        if (floorImage == null) {
            ToastUtil.show(this, "没有楼层图");
            return;
        }
        // A blank local path means there is nothing to load or download. A path whose file is
        // missing triggers a download, after which the same path is shown.
        if (!StringUtils.isBlank(floorImage.getLocalPath())) {
            if (FileUtils.isFileExists(floorImage.getLocalPath())) {
                showImage(roomImageView, floorImage.getLocalPath());
            } else {
                List<MYImage> images = new ArrayList<>();
                images.add(floorImage);
                downloader.downloadAll(images, new ImageUploader.TaskCallback<MYImage>() {

                    @Override
                    public void onResult(List<MYImage> dataList) {
                    }

                    @Override
                    public void onSuccess() {
                        showImage(roomImageView, floorImage.getLocalPath());
                    }

                    @Override
                    public void onProgress(String message) {

                    }

                    @Override
                    public void onFailure() {
                        // Removes whatever is at the local path, so the next open does not find a
                        // file there and tries the download again.
                        FileUtils.deleteFileByPath(floorImage.getLocalPath());
                        ToastUtil.show(FloorImageActivity.this, "楼层下载失败，请重新打开页面试试");
                    }
                });
            }
        } else {
            ToastUtil.show(this, "没有楼层图");
        }
    }

    private void showImage(final RoomImageView imageView, String filePath) {
        // Loads with the application context, and the bitmap is set on the view once the loader
        // delivers it.
        Context context = AppContextHolder.getContext();
        ImageLoader.loadIntoTarget(context, filePath,
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                        imageView.setImageBitmap(bitmap);
                    }
                });

    }

    /**
     * Created with the activity, so it exists before initView uses it.
     */
    ImageUploader<MYImage> downloader = new ImageUploader<>();

}
