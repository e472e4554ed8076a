/*
 * Shows a popup with one ProblemAppNew's position, the count of problems at that position in its
 * room, and the room's floor plan with the problem's point drawn on it. onPostInit reads unit,
 * room and problem from the intent extras and loads plan images by the room's zhxNo; initView
 * binds the views and calls showPermissionChangedDialog, which fills the texts and shows the first
 * plan, downloading it when the local file is missing. The point is drawn only once the bitmap is
 * ready. Closing returns RESULT_OK with the launching intent.
 */
package com.alrebex.cooperate.ui;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.VillaFloorMgr;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.VillaFloor;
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

public class UnitInfoImagePopAcceptanceActivity extends BaseActivity {
    private List<MYImage> images = new ArrayList<>();
    private Unit unit;
    private ProblemAppNewMgr problemAppNewMgr;

    private RoomImageView roomImageView;
    private TextView problemCountText;
    private TextView positionText;
    private ProblemAppNew problemAppNew;
    /**
     * Used only to download a plan image whose local file is missing.
     */
    ImageUploader<MYImage> imageLoader = new ImageUploader<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_info_image_pop);
        // onPostInit must run before initView, which reads problemAppNew and images set there.
        onPostInit();
        initView();
    }

    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
    }

    @Override
    public void finish() {
        // Each exit through finish reports RESULT_OK with the launching intent.
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    @Override
    protected void onPostInit() {
        problemAppNewMgr = new ProblemAppNewMgr(this);
        final MYImageMgr myimageMgr = new MYImageMgr(this);
        // getExtras result is used directly, so this activity must be started with extras.
        final Bundle bundleData = getIntent().getExtras();
        unit = (Unit) bundleData.getSerializable(Unit.class.getName());
        final Room room = (Room) bundleData.getSerializable(Room.class.getName());
        problemAppNew = (ProblemAppNew) bundleData.getSerializable(ProblemAppNew.class.getName());
        bundleData.getInt("position");
        if (unit != null && room != null) {
            // Floor plans are only queried when a unit and a room were passed in. Otherwise the
            // list stays empty and "没有户型图" is shown.
            images = myimageMgr.findListByKeyValue("zhxNo", room.getZhxNo());
        }
    }

    @Override
    protected void initView() {
        positionText = (TextView) findViewById(R.id.tv_problem_position);
        problemCountText = (TextView) findViewById(R.id.tv_problem_num);

        final Button closeButton = (Button) findViewById(R.id.bt_close_problem_detail);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        roomImageView = (RoomImageView) findViewById(R.id.riv_problem);

        showPermissionChangedDialog();
    }

    /**
     * 显示问题数量、位置以及户型图
     */
    private void showPermissionChangedDialog() {
        // Count comes from ProblemAppNewMgr for this problem's position and zfjNo, shown as
        // "(n条)".
        problemCountText.setText("(" + problemAppNewMgr.getNumPositionOfRoom(problemAppNew.getPosition(), problemAppNew.getZfjNo()) + "条)");
        String position = problemAppNew.getPosition();
        // When the unit's zproductTypeSmall is "01" and the problem has a zbslc, the matching
        // floor description is appended, e.g. "A" becomes "A  (desc)"; with no VillaFloor match
        // the plain position stays.
        if (unit != null && "01".equals(unit.getZproductTypeSmall()) && !TextUtils.isEmpty(problemAppNew.getZbslc())) {
            final VillaFloorMgr villaFloorMgr = new VillaFloorMgr(this);
            VillaFloor villaFloor = villaFloorMgr.findByBslc(problemAppNew.getZbslc());
            if (villaFloor != null) {
                position = problemAppNew.getPosition() + "  (" + villaFloor.getZbslcms() + ")";
            }
        }
        positionText.setText(position);

        // Only the first image is used; an empty list or blank local path shows the no-plan toast.
        if (images != null && images.size() >= 1) {
            final MYImage image = images.get(0);
            if (!StringUtils.isBlank(image.getLocalPath())) {
                if (FileUtils.isFileExists(image.getLocalPath())) {
                    loadImage(roomImageView, image.getLocalPath());
                } else {
                    // 本地没有户型图时先下载
                    final List<MYImage> images = new ArrayList<>();
                    images.add(image);
                    // downloadAll takes a list, so the single image is wrapped; success loads from
                    // the same local path, failure deletes the file at that path and asks the user
                    // to reopen.
                    imageLoader.downloadAll(images, new ImageUploader.TaskCallback<MYImage>() {
                        @Override
                        public void onProgress(String s) {
                        }

                        @Override
                        public void onResult(List<MYImage> result) {
                        }

                        @Override
                        public void onSuccess() {
                            loadImage(roomImageView, image.getLocalPath());
                        }

                        @Override
                        public void onFailure() {
                            FileUtils.deleteFileByPath(image.getLocalPath());
                            ToastUtil.show(UnitInfoImagePopAcceptanceActivity.this, "户型图下载失败，请重新打开页面试试");
                        }
                    });
                }
            } else {
                ToastUtil.show(this, "没有户型图");
            }
        } else {
            ToastUtil.show(this, "没有户型图");
        }
    }

    private void loadImage(final RoomImageView iv, String imgPath) {
        // Loads through the application context into a SimpleTarget so the bitmap is set directly
        // and the point drawn right after.
        ImageLoader.loadIntoTarget(AppContextHolder.getAppContext(), imgPath, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                iv.setImageBitmap(bitmap);
                drawProblemPoint(iv);
            }
        });
    }

    private void drawProblemPoint(RoomImageView roomImageView) {
        // Earlier points are cleared so only this problem's point shows, placed at its x and y
        // cast to float in the added_problem colour.
        roomImageView.clearPoints();
        ContextCompat.getColor(this, R.color.added_problem);
        roomImageView.addPoint(new PointF((float) problemAppNew.getX(), (float) problemAppNew.getY()), AppContextHolder.getColor(R.color.added_problem));
    }

    private static double maxDistance(PointF first, PointF second) {
        return Math.max(Math.abs(first.x - second.x), Math.abs(first.y - second.y));
    }

    @Override
    public int getThemeResId() {
        return R.style.TransparentTheme;
    }

}
