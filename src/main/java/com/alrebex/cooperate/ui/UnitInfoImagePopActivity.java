/*
 * Shows one problem's position on a room floor plan in a transparent pop-up screen. It also shows
 * the number of problems at that position and draws a colored marker at the problem's coordinates.
 * onCreate runs onPostInit, which reads the Unit, Room, Problem and showReview flag from the
 * intent extras and looks up the room's images by zhxNo. initView then binds the views and calls
 * showPermissionChangedDialog, which fills in the texts and loads the first image from local
 * storage, downloading it first if the file is missing. When the bitmap is ready,
 * drawProblemMarker places a single point on it.
 */
package com.alrebex.cooperate.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.VillaFloorMgr;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.model.Problem;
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

public class UnitInfoImagePopActivity extends BaseActivity {

    private Unit unit;
    private Problem problem;
    private ProblemMgr problemMgr;
    private TextView positionView;
    private TextView problemNumView;
    private RoomImageView roomImage;
    /**
     * When true, the marker gets the review color and the problem status is ignored.
     */
    private boolean showReview = false;
    /**
     * Starts empty, so when no Unit or Room is passed, the size check later sees zero images and
     * shows the no-floor-plan toast.
     */
    private List<MYImage> imageList = new ArrayList<>();

    ImageUploader<MYImage> imageLoader = new ImageUploader<>();

    @Override
    public int getThemeResId() {
        return R.style.TransparentTheme;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_info_image_pop);
        onPostInit();
        initView();
    }

    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
    }

    @Override
    public void finish() {
        // Every exit, by the close button or otherwise, hands the launching intent back unchanged
        // with RESULT_OK.
        setResult(RESULT_OK, getIntent());
        super.finish();
        // Runs after super.finish so the pop exit animation replaces the default transition.
        overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
    }

    @Override
    protected void onPostInit() {
        problemMgr = new ProblemMgr(this);

        MYImageMgr imageMgr = new MYImageMgr(this);
        Bundle extras = getIntent().getExtras();
        // The extras are keyed by class names, and they must be present, since getExtras returns
        // null when the intent carries none.
        unit = (Unit) extras.getSerializable(Unit.class.getName());
        Room room = (Room) extras.getSerializable(Room.class.getName());
        problem = (Problem) extras.getSerializable(Problem.class.getName());
        extras.getInt("position");
        showReview = extras.getBoolean("showReview");

        if (null != unit) {
            if (unit != null && room != null) {
                // Images are queried only when both Unit and Room arrived; otherwise imageList
                // stays empty.
                imageList = imageMgr.findListByKeyValue("zhxNo", room.getZhxNo());
            }

        }
    }

    @Override
    protected void initView() {
        positionView = findViewById(R.id.tv_problem_position);
        problemNumView = findViewById(R.id.tv_problem_num);
        Button closeButton = findViewById(R.id.bt_close_problem_detail);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        roomImage = findViewById(R.id.riv_problem);

        showPermissionChangedDialog();
    }

    private void showPermissionChangedDialog() {
        // The problem must have been passed, because its position and zfjNo are read here; a count
        // of 3 is shown as "(3条)".
        int problemNum = problemMgr.getNumPositionOfRoom(problem.getPosition(), problem.getZfjNo());
        problemNumView.setText("(" + problemNum + "条)");
        String position = problem.getPosition();

        //获取楼栋楼层
        if (unit != null && "01".equals(unit.getZproductTypeSmall()) && !TextUtils.isEmpty(problem.getZbslc())) {
            VillaFloorMgr floorMgr = new VillaFloorMgr(this);
            VillaFloor villaFloor = floorMgr.findByBslc(problem.getZbslc());
            if (villaFloor != null) {
                position += "  (" + villaFloor.getZbslcms() + ")";
            }
        }
        positionView.setText(position);

        //设置图片
        if (imageList != null && imageList.size() >= 1) {
            // Only the first image in the list is ever displayed.
            final MYImage image = imageList.get(0);
            if (!StringUtils.isBlank(image.getLocalPath())) {
                if (FileUtils.isFileExists(image.getLocalPath())) {
                    loadRoomImage(roomImage, image.getLocalPath());
                } else {
                    List<MYImage> list = new ArrayList<>();
                    list.add(image);
                    // The single-element list is downloaded, and on success the bitmap is read
                    // from the same localPath the existence check looked at.
                    imageLoader.downloadAll(list, new ImageUploader.TaskCallback<MYImage>() {
                        @Override
                        public void onProgress(String content) {

                        }

                        @Override
                        public void onSuccess() {
                            loadRoomImage(roomImage, image.getLocalPath());
                        }

                        @Override
                        public void onResult(List<MYImage> images) {

                        }

                        @Override
                        public void onFailure() {
                            // Deleting the file at localPath keeps a later opening from finding a
                            // file there and skipping the download.
                            FileUtils.deleteFileByPath(image.getLocalPath());
                            ToastUtil.show(UnitInfoImagePopActivity.this, "户型图下载失败，请重新打开页面试试");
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

    private static double chebyshevDistance(PointF point1, PointF point2) {
        return Math.max(Math.abs(point1.x - point2.x), Math.abs(point1.y - point2.y));
    }

    private void loadRoomImage(final RoomImageView view, String localPath) {
        // The marker is drawn only after the bitmap is set, so it sits on the loaded image.
        ImageLoader.loadIntoTarget(AppContextHolder.getContext(), localPath, new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation transition) {

                view.setImageBitmap(bitmap);
                drawProblemMarker(view);
            }
        });
    }

    private void drawProblemMarker(RoomImageView view) {
        // Earlier points are cleared, so a repeated load still leaves exactly one marker.
        view.clearPoints();
        int color;
        if (showReview) {
            color = ContextCompat.getColor(this, R.color.review_problem);
        } else {
            // The status is parsed as an integer, so a non-numeric status throws
            // NumberFormatException; status 2 and status 3 get their own colors, and any other
            // value is gray.
            switch (Integer.parseInt(problem.getStatus())) {
                case 2: //待整改
                    color = ContextCompat.getColor(this, R.color.to_rectify);
                    break;
                case 3: //已整改
                    color = ContextCompat.getColor(this, R.color.have_rectify);
                    break;
                default:
                    color = Color.GRAY;
                    break;
            }
        }

        // The problem's double coordinates are narrowed to float for the point; how they map onto
        // the image is left to RoomImageView.
        view.addPoint(new PointF((float) problem.getX(), (float) problem.getY()), color);
    }
}
