/*
 * Lets the user pick a point on one of a room's floor-plan images and returns it to the caller.
 * onPostInit loads the room's MYImage records, and initView builds one RoomImageView page per
 * image in a ViewPager. showCurrentImage runs at start and after every page change, and loads the
 * current page's bitmap from its local file or downloads it first. A tap on an image returns the
 * converted x and y plus the current image's zbslc; a pager touch that is not a swipe returns zero
 * coordinates and an empty zbslc. currentPosition, updated by the page listener, ties the arrows,
 * label and result to the visible page.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ViewPagerAdapter;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.model.Room;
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

public class SelectPositionFromImageActivity extends BaseActivity implements View.OnClickListener {

    private final ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Stays an empty list when the intent carries no room, which leaves the pager with no pages.
     */
    private List<MYImage> images = new ArrayList<>();
    private TextView floorTips;
    private ImageView leftArrow, rightArrow;
    /**
     * Starts at 0, so the first image is shown; only onPageSelected changes it, and the arrows,
     * label and returned zbslc all read it.
     */
    private int currentPosition;
    /**
     * Scaled paging slop in pixels, compared against horizontal finger travel in the pager's touch
     * listener.
     */
    private int touchSlop;

    /**
     * One downloader shared by every missing-file download this screen starts.
     */
    ImageUploader<MYImage> downloader = new ImageUploader<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_position_image);
        // onPostInit must run before initView, which sizes the arrows and pages from images.
        onPostInit();
        initView();
    }

    @Override
    protected void onPostInit() {
        MYImageMgr imageMgr = new MYImageMgr(this);
        Room room = (Room) getIntent().getExtras().getSerializable(Room.class.getName());
        if (room != null) {
            new UnitMgr(this).findById(room.getZunitNo());
            // Images are matched by the room's zhxNo under the key zhxNo.
            images = imageMgr.findListByKeyValue("zhxNo", room.getZhxNo());
        }
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(this));
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.title_position));
        floorTips = (TextView) findViewById(R.id.tv_floor_tips);
        leftArrow = (ImageView) findViewById(R.id.iv_to_left);
        rightArrow = (ImageView) findViewById(R.id.iv_to_right);
        // Arrows appear and respond only when there is more than one image to page through.
        if (images.size() > 1) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setOnClickListener(this);
            rightArrow.setOnClickListener(this);
        } else {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Clears both the pager's child views and the page list before building one page per
        // image.
        viewPager.removeAllViews();
        pageViews.clear();
        for (int i = 0; i < images.size(); i++) {
            final RoomImageView roomImageView = new RoomImageView(this);
            roomImageView.setTag(images.get(i));
            roomImageView.setOnTouchListener(new View.OnTouchListener() {
                private PointF downPoint;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PointF curPoint = new PointF(event.getX(), event.getY());
                    // The converted point from toViewPoint is what goes back as x and y, not the
                    // raw touch coordinates.
                    PointF originPoint = roomImageView.toViewPoint(curPoint);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downPoint = curPoint;
                            break;
                        case MotionEvent.ACTION_UP:
                            // distance is the larger of the x and y gaps in pixels; a gap over 20
                            // counts as a drag, and the up event is consumed with no result.
                            // Example: down at (100,100) and up at (115,130) give max(15,30)=30,
                            // so nothing is returned.
                            if (distance(downPoint, curPoint) > 20) {
                                return true;
                            }
                            Intent intent = getIntent();
                            intent.putExtra("x", originPoint.x);
                            intent.putExtra("y", originPoint.y);
                            // zbslc comes from the image at currentPosition, the selected page,
                            // not from the touched view's tag.
                            intent.putExtra("zbslc", images.get(currentPosition).getZbslc());
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                    }
                    return false;
                }
            });
            pageViews.add(roomImageView);
        }
        // Pages are added after setAdapter, so the adapter must be told its data changed before a
        // page is selected.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPosition);
        // Loads the first image now; later loads are triggered by onPageSelected.
        showCurrentImage();

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float downX = 0, downY = 0;
            // 0 means the gesture still counts as a tap; -1 means it moved too far or too
            // vertically.
            int state = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        state = 0;
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float offX = Math.abs(event.getX() - downX);
                        float offY = Math.abs(event.getY() - downY);
                        // A move stays a tap while horizontal travel is under touchSlop and not
                        // smaller than vertical travel. Example with touchSlop 16: offsets (5,2)
                        // keep 0, while (5,8) or (20,3) set -1. The check runs on every move, so a
                        // finger that drifts back near the start counts as a tap again.
                        if (offX < touchSlop && offX >= offY) {
                            state = 0;
                            break;
                        } else {
                            state = -1;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 没有滑动时视为点击，返回空位置
                        if (state == 0) {
                            Intent intent = getIntent();
                            intent.putExtra("x", (float) 0);
                            intent.putExtra("y", (float) 0);
                            intent.putExtra("zbslc", "");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                }
                // Returning false leaves every event to the pager, so swiping still works.
                return false;
            }
        });
    }

    private void showCurrentImage() {
        // Example: on the first of three pages the label reads 1/3, with the page number in red.
        floorTips.setText(Html.fromHtml("<font color='#000000'>户型图: </font><font color='#F74c31'>"
                + (currentPosition + 1) + "</font><font color='#000000'>/" + pageViews.size() + " 层</font>"));
        // With no images the method returns before indexing pageViews, which is empty too.
        if (images == null || images.size() < 1) {
            ToastUtil.showToast(this, "没有户型图");
            return;
        } else {
            final RoomImageView imageView = ((RoomImageView) pageViews.get(currentPosition));
            final MYImage image = images.get(currentPosition);
            // A blank local path means there is nothing to load or download.
            if (!StringUtils.isBlank(image.getLocalPath())) {
                if (FileUtils.isFileExists(image.getLocalPath())) {
                    loadImage(imageView, image.getLocalPath());
                } else {
                    // A missing file is downloaded as a one-item batch, and on success it is
                    // loaded from the same local path. Because this runs on every page change, a
                    // page whose file is still missing starts another download each time it is
                    // shown.
                    List<MYImage> tasks = new ArrayList<>();
                    tasks.add(image);
                    downloader.downloadAll(tasks, new ImageUploader.TaskCallback<MYImage>() {

                        @Override
                        public void onResult(List<MYImage> tasks) {
                        }

                        @Override
                        public void onSuccess() {
                            loadImage(imageView, image.getLocalPath());
                        }

                        @Override
                        public void onProgress(String progressTips) {
                        }

                        @Override
                        public void onFailure() {
                            // On failure the file at the local path is deleted, and the screen
                            // closes with RESULT_OK and the same empty position that a plain pager
                            // tap returns.
                            FileUtils.deleteFileByPath(image.getLocalPath());
                            ToastUtil.showToast(SelectPositionFromImageActivity.this, "户型图下载失败，请重新打开页面试试");
                            Intent intent = getIntent();
                            intent.putExtra("x", (float) 0);
                            intent.putExtra("y", (float) 0);
                            intent.putExtra("zbslc", "");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            } else {
                ToastUtil.showToast(this, "没有户型图");
            }
        }
    }


    private void loadImage(final RoomImageView imageView, String url) {

        // Uses the application context from AppContextHolder and sets the bitmap straight onto the
        // page once it is ready.
        ImageLoader.loadIntoTarget(AppContextHolder.getContext(), url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
                imageView.setImageBitmap(bitmap);
            }
        });

    }


    private static double distance(PointF p1, PointF p2) {
        // The larger of the two axis gaps, not the straight-line length.
        return Math.max(Math.abs(p1.x - p2.x), Math.abs(p1.y - p2.y));
    }

    @Override
    public void onClick(View v) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        switch (v.getId()) {
            case R.id.iv_to_left:
                // ViewPager clamps out-of-range items, so left on the first page or right on the
                // last stays put; currentPosition itself changes only through onPageSelected.
                viewPager.setCurrentItem(currentPosition - 1);
                break;
            case R.id.iv_to_right:
                viewPager.setCurrentItem(currentPosition + 1);
                break;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Grays the arrow that points past either end. Example with three pages: page 0 grays
            // left, page 1 shows both red, page 2 grays right.
            if (arg0 == 0) {
                leftArrow.setImageResource(R.drawable.icon_left_gray);
                rightArrow.setImageResource(R.drawable.icon_right_red);
            } else if (arg0 < pageViews.size() - 1) {
                leftArrow.setImageResource(R.drawable.icon_left_red);
                rightArrow.setImageResource(R.drawable.icon_right_red);
            } else {
                leftArrow.setImageResource(R.drawable.icon_left_red);
                rightArrow.setImageResource(R.drawable.icon_right_gray);
            }
            // currentPosition must be set before showCurrentImage, which reads it to pick the page
            // and image.
            currentPosition = arg0;
            showCurrentImage();
        }

    }
}
