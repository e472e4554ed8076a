/*
 * Shows a room's floor-plan images in a ViewPager, one page per image, and draws problem markers
 * on them; a tap near a marker selects the matching row in the hosting UnitInfoAcceptanceActivity.
 * onCreate reads unit, room, tab state and module from the arguments and loads either added app
 * problems (tab 0) or problems (tab 1), plus the images for the room's zhxNo. onCreateView then
 * builds one RoomImageView per image. Only the current page's bitmap is loaded, from its local
 * file or after a download, and markers are drawn once it arrives. updateMarkers lets the activity
 * swap the marker lists and redraw every page, and currentIndex is shared by the arrows, the page
 * listener and showCurrentImage.
 */
package com.alrebex.cooperate.fragment;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ViewPagerAdapter;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.ui.UnitInfoAcceptanceActivity;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.widget.RoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示户型图，并在图上标出问题点
 */
public class UnitInfoAcceptanceImageFragment extends BaseFragment {

    private TextView floorTipsView;
    private ImageView leftArrow, rightArrow;
    /**
     * One RoomImageView per image, in the same order as images, so currentIndex indexes both
     * lists.
     */
    private final ArrayList<View> pageViews = new ArrayList<>();
    private Unit unit;
    /**
     * Set by the page listener and read by the arrow buttons and showCurrentImage.
     */
    private int currentIndex;

    /**
     * Both lists are final and changed only in place; loadArguments fills at most one of them,
     * chosen by tabState.
     */
    private final List<Problem> problems = new ArrayList<>();
    private final List<ProblemAppNew> problemApps = new ArrayList<>();
    /**
     * Chooses which list a tap searches: 1 means problems, any other value means app problems.
     */
    private int tabState;
    /**
     * Stays empty unless both a unit and a room were passed in the arguments.
     */
    private List<MYImage> images = new ArrayList<>();

    ImageUploader<MYImage> imageDownloader = new ImageUploader<>();
    View rootView4;
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are loaded here so the lists and images are ready before onCreateView builds
        // the pages.
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView4 = inflater.inflate(R.layout.fragment_unit_info_acceptance_image, null);
        setupViews();
        return rootView4;
    }

    @Override
    protected void clearPendingRefresh() {
        super.clearPendingRefresh();

    }

    private void loadArguments() {
        ProblemMgr problemMgr = new ProblemMgr(activity);
        ProblemAppNewMgr problemAppNewMgr = new ProblemAppNewMgr(activity);
        MYImageMgr myImageMgr = new MYImageMgr(activity);

        Bundle bundle = getArguments();
        // Unit and Room are stored under their class names as keys; getArguments() must not return
        // null here.
        unit = (Unit) bundle.getSerializable(Unit.class.getName());
        Room room = (Room) bundle.getSerializable(Room.class.getName());
        // A missing currTabState reads as 0 (app problems), and a missing MODULE reads as 0.
        tabState = bundle.getInt("currTabState");
        int module = bundle.getInt("MODULE", 0);

        if (room != null) {
            // Tab 0 loads problems added in the app for the room's zfjNo; tab 1 loads the room's
            // ordered problems for the given module; other values load nothing.
            switch (tabState) {
                case 0:
                    problemApps.clear();
                    problemApps.addAll(problemAppNewMgr.listAddedOfRoom(room.getZfjNo()));
                    break;
                case 1:
                    problems.clear();
                    problems.addAll(problemMgr.findOrderedProbemByRoomId(room.getZfjNo(), "0", module));
                    break;
            }
        }
        // Without a room no images are loaded, so no pages are built.
        if (unit != null && room != null) {
            images = myImageMgr.findListByKeyValue("zhxNo", room.getZhxNo());
        }

    }

    private void setupViews() {
        floorTipsView = (TextView) rootView4.findViewById(R.id.tv_floor_tips);

        leftArrow = (ImageView) rootView4.findViewById(R.id.iv_to_left);
        rightArrow = (ImageView) rootView4.findViewById(R.id.iv_to_right);

        // Arrows appear only with more than one image; each click moves currentIndex by one, and
        // ViewPager clamps an out-of-range item to the first or last page.
        if (images.size() > 1) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);

            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewPager) rootView4.findViewById(R.id.viewpager)).setCurrentItem(currentIndex - 1);
                }
            });
            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewPager) rootView4.findViewById(R.id.viewpager)).setCurrentItem(currentIndex + 1);
                }
            });
        } else {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }

        ViewPager viewPager = (ViewPager) rootView4.findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ArrowPageListener());

        // The pager and page list are cleared before pages are built, so a repeat of setupViews
        // does not duplicate pages.
        viewPager.removeAllViews();
        pageViews.clear();

        for (int i = 0; i < images.size(); i++) {
            final RoomImageView marker = new RoomImageView(activity);
            // The page's MYImage is kept as its tag so drawMarkers can match problems to this
            // page's floor by zbslc.
            marker.setTag(images.get(i));
            marker.setOnTouchListener(new View.OnTouchListener() {
                private PointF downPoint;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PointF touchPoint = new PointF(event.getX(), event.getY());
                    marker.toViewPoint(touchPoint);

                    switch (event.getAction()) {
                        // The down point is kept so the up event can tell a tap from a swipe.
                        case MotionEvent.ACTION_DOWN:
                            downPoint = touchPoint;
                            break;

                        case MotionEvent.ACTION_UP:
                            // Distance is the larger of the x and y moves; down at (100,100) and
                            // up at (110,125) gives 25, over 20, so the gesture counts as a drag
                            // and selects nothing.
                            if (distance(downPoint, touchPoint) > 20) {
                                return true;
                            }
                            // The index in the searched list is passed to selectToList, which
                            // requires the host activity to be a UnitInfoAcceptanceActivity.
                            if (tabState == 1) {
                                Problem problem = findNearestProblem(marker, touchPoint);
                                if (problem != null) {
                                    int index = problems.indexOf(problem);
                                    if (index >= 0) {
                                        ((UnitInfoAcceptanceActivity) activity).selectToList(index);
                                    }
                                }
                            } else {
                                ProblemAppNew problemApp = findNearestProblemApp(marker, touchPoint);
                                if (problemApp != null) {
                                    int index = problemApps.indexOf(problemApp);
                                    if (index >= 0) {
                                        ((UnitInfoAcceptanceActivity) activity).selectToList(index);
                                    }
                                }
                            }
                            break;
                    }
                    // Returning false leaves the event to the pager so swiping between pages still
                    // works.
                    return false;
                }
            });

            pageViews.add(marker);
        }
        // After the pages are added the adapter is notified, the saved page restored and its image
        // shown.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentIndex);
        showCurrentImage();
    }

    private void showCurrentImage() {
        // The page number is 1-based: index 0 of 3 pages shows 1/3; with no pages the caption is
        // set before the empty check below.
        floorTipsView.setText(Html.fromHtml("<font color='#000000'>户型图: </font>" +
                "<font color='#F74c31'>" + (currentIndex + 1) + "</font><font color='#000000'>/" + pageViews.size() + " 层</font>"));
        if (images == null || images.size() < 1) {
            ToastUtil.show(activity, "没有户型图");
            return;
        }
        final RoomImageView marker = (RoomImageView) pageViews.get(currentIndex);
        final MYImage image = images.get(currentIndex);
        // A blank local path shows the no-image toast; an existing file loads directly; otherwise
        // the single image is downloaded and loaded from the same path on success.
        if (!StringUtils.isBlank(image.getLocalPath())) {
            if (FileUtils.isFileExists(image.getLocalPath())) {
                loadImage(marker, image.getLocalPath());
            } else {
                List<MYImage> list = new ArrayList<>();
                //下载
                list.add(image);
                imageDownloader.downloadAll(list, new ImageUploader.TaskCallback<MYImage>() {
                    @Override
                    public void onResult(List<MYImage> failures) {

                    }

                    @Override
                    public void onProgress(String progress) {

                    }

                    @Override
                    public void onSuccess() {
                        loadImage(marker, image.getLocalPath());
                    }

                    @Override
                    public void onFailure() {
                        // Removing the file at the path on failure makes the exists check fail
                        // next time, so the download is tried again.
                        FileUtils.deleteFileByPath(image.getLocalPath());
                        ToastUtil.show(activity, "户型图下载失败，请重新打开页面试试");
                    }
                });
            }
        } else {
            ToastUtil.show(activity, "没有户型图");
        }

    }

    /**
     * The given lists are copied into the fragment's own lists, and every page is redrawn,
     * including pages whose bitmap has not loaded yet.
     */
    public void updateMarkers(int tabState, List<Problem> problems, List<ProblemAppNew> problemApps) {
        this.tabState = tabState;
        this.problems.clear();
        this.problems.addAll(problems);

        this.problemApps.clear();
        this.problemApps.addAll(problemApps);

        for (View view : pageViews) {
            RoomImageView roomImageView = (RoomImageView) view;
            drawMarkers(roomImageView);
        }
    }

    /**
     * Markers are drawn again after the bitmap is set, so a late image still shows its points.
     */
    private void loadImage(final RoomImageView view, String imagePath) {
        ImageLoader.loadBitmap(AppContextHolder.get(), imagePath, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                view.setImageBitmap(resource);
                drawMarkers(view);
            }
        });
    }

    /**
     * Points are cleared, then problems are added in the review color and app problems in the
     * added color. When the unit's zproductTypeSmall is "01", a problem appears only if its zbslc
     * is non-empty and equals the page image's zbslc, so each page shows its own floor; other
     * types show every problem on every page.
     */
    private void drawMarkers(RoomImageView view) {
        view.clearPoints();
        MYImage minImage = (MYImage) view.getTag();
        for (Problem p : problems) {
            if ("01".equals(unit.getZproductTypeSmall()) && (TextUtils.isEmpty(p.getZbslc()) || !p.getZbslc().equals(minImage.getZbslc()))) {
                continue;
            }
            int color = ContextCompat.getColor(activity, R.color.review_problem);

            if ("01".equals(unit.getZproductTypeSmall())) {
                if (!TextUtils.isEmpty(p.getZbslc()) && p.getZbslc().equals(minImage.getZbslc())) {
                    view.addPoint(new PointF((float) p.getX(), (float) p.getY()), color);
                }
            } else {
                view.addPoint(new PointF((float) p.getX(), (float) p.getY()), color);
            }
        }
        for (ProblemAppNew p : problemApps) {
            if ("01".equals(unit.getZproductTypeSmall()) && (TextUtils.isEmpty(p.getZbslc()) || !p.getZbslc().equals(minImage.getZbslc()))) {
                continue;
            }
            int color = ContextCompat.getColor(activity, R.color.added_problem);
            if ("01".equals(unit.getZproductTypeSmall())) {
                if (!TextUtils.isEmpty(p.getZbslc()) && p.getZbslc().equals(minImage.getZbslc())) {
                    view.addPoint(new PointF((float) p.getX(), (float) p.getY()), color);
                }
            } else {
                view.addPoint(new PointF((float) p.getX(), (float) p.getY()), color);
            }
        }
    }

    /**
     * Chebyshev distance, the larger of the x and y gaps: (0,0) to (3,4) gives 4.
     */
    private static double distance(PointF p1, PointF p2) {
        return Math.max(Math.abs(p1.x - p2.x), Math.abs(p1.y - p2.y));
    }

    /**
     * 查找离指定点最近的问题
     *
     * @param view  问题所在的 View
     * @param point 问题所在的 View 坐标
     * @return 可能找到的最近的问题
     */
    private Problem findNearestProblem(RoomImageView view, PointF point) {
        // Only problems within 50 of the touch are candidates; each closer one lowers the limit, a
        // tie keeps the earlier problem, and null is returned when none is near enough.
        Double dMin = 50D;
        Problem nearestProblem = null;
        for (Problem p : problems) {
            PointF cur = view.toImagePoint(new PointF((float) p.getX(), (float) p.getY()));
            Double d = distance(point, cur);
            if (d < dMin) {
                dMin = d;
                nearestProblem = p;
            }
        }
        return nearestProblem;
    }

    /**
     * 查找离指定点最近的 App 问题
     *
     * @param view  问题所在的 View
     * @param point 问题所在的 View 坐标
     * @return 可能找到的最近的问题
     */
    private ProblemAppNew findNearestProblemApp(RoomImageView view, PointF point) {
        // Same search as findNearestProblem over the app problems, with the same limit of 50.
        Double dMin = 50D;
        ProblemAppNew nearestProblem = null;
        for (ProblemAppNew p : problemApps) {
            PointF cur = view.toImagePoint(new PointF((float) p.getX(), (float) p.getY()));
            Double d = distance(point, cur);
            if (d < dMin) {
                dMin = d;
                nearestProblem = p;
            }
        }
        return nearestProblem;
    }


    private class ArrowPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffsety, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The first page greys the left arrow, the last greys the right one, and middle pages
            // show both red; a single page takes the first branch.
            if (position == 0) {
                leftArrow.setImageResource(R.drawable.icon_left_gray);
                rightArrow.setImageResource(R.drawable.icon_right_red);
            } else if (position < (pageViews.size() - 1)) {
                leftArrow.setImageResource(R.drawable.icon_left_red);
                rightArrow.setImageResource(R.drawable.icon_right_red);
            } else {
                leftArrow.setImageResource(R.drawable.icon_left_red);
                rightArrow.setImageResource(R.drawable.icon_right_gray);
            }
            // currentIndex is updated before showCurrentImage so the newly selected page's image
            // is loaded.
            currentIndex = position;
            showCurrentImage();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
