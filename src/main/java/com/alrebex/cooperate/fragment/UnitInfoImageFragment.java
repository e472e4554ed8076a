/*
 * Shows the floor-plan images of one room as pages of a ViewPager, draws each problem as a
 * coloured point on them, and reports a tap near a point back to UnitInfoActivity as a list
 * selection. onCreate reads the Unit, Room and problems from the arguments and the activity, and
 * looks up the room's images, so these lists are filled before onCreateView builds one
 * RoomImageView per image. Each page change updates the arrows and counter and loads that page's
 * picture, either from its local path or after a download. The images list, roomViews and
 * currentPosition stay index-aligned. updateProblems lets the activity swap the problem set and
 * redraw the points on every page.
 */
package com.alrebex.cooperate.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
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
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.ui.UnitInfoActivity;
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

public class UnitInfoImageFragment extends BaseFragment {
    View rootView6;

    private TextView floorTipsView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * Holds one RoomImageView per entry of images, in the same order, so currentPosition indexes
     * both lists.
     */
    private final ArrayList<View> roomViews = new ArrayList<>();
    /**
     * Filled from getCurProblems and replaced by updateProblems; a tapped problem's index in this
     * list is what selectToList receives.
     */
    private final List<Problem> problems = new ArrayList<>();
    /**
     * Zero-based page shown in the pager; the counter label displays it plus one.
     */
    private int currentPosition;
    private Unit unit;
    private int currTabState;
    private List<MYImage> images = new ArrayList<>();
    /**
     * Used only to fetch an image whose local file is missing; its callback then loads the picture
     * into that page's view.
     */
    ImageUploader<MYImage> imageDownloader = new ImageUploader<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here rather than in onCreateView because initViews needs images to
        // set up the arrows and build the pages.
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView6 = inflater.inflate(R.layout.fragment_unit_info_image, null);
        initViews();

        return rootView6;
    }

    @Override
    protected void clearPendingRefresh() {
        super.clearPendingRefresh();
    }

    private void loadArguments() {
        new ProblemMgr(activity);
        MYImageMgr myImageMgr = new MYImageMgr(activity);
        UserMgr userMgr = new UserMgr(activity);
        userMgr.getCurrentLoginUser();

        Bundle bundle = getArguments();
        unit = (Unit) bundle.getSerializable(Unit.class.getName());
        final Room room = (Room) bundle.getSerializable(Room.class.getName());
        currTabState = bundle.getInt("currTabState");
        bundle.getInt("MODULE", 0);
        problems.clear();
        // The cast requires the host activity to be a UnitInfoActivity; any other host throws
        // ClassCastException.
        problems.addAll(((UnitInfoActivity) activity).getCurProblems());

        if (unit != null) {
            // Images are matched by the room's zhxNo; when unit is null, images keeps its empty
            // initial list and no pages are built.
            images = myImageMgr.findListByKeyValue("zhxNo", room.getZhxNo());

        }
    }

    private void initViews() {
        floorTipsView = (TextView) rootView6.findViewById(R.id.tv_floor_tips);
        leftArrow = (ImageView) rootView6.findViewById(R.id.iv_to_left);
        rightArrow = (ImageView) rootView6.findViewById(R.id.iv_to_right);

        // Arrows are shown only with two or more pages; each click moves one page from
        // currentPosition, which onPageSelected keeps up to date.
        if (images.size() > 1) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewPager) rootView6.findViewById(R.id.viewpager)).setCurrentItem(currentPosition - 1);
                }
            });
            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewPager) rootView6.findViewById(R.id.viewpager)).setCurrentItem(currentPosition + 1);
                }
            });
        }else{
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }


        ViewPager viewPager = (ViewPager) rootView6.findViewById(R.id.viewpager);
        PagerAdapter pagerAdapter = new ViewPagerAdapter(roomViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Existing pages are dropped before rebuilding, so views from an earlier call are not
        // kept.
        viewPager.removeAllViews();
        roomViews.clear();
        for (int i = 0; i < images.size(); i++) {
            final RoomImageView roomView = new RoomImageView(activity);
            // The image is stored as the view's tag; markProblemPoints reads it back to compare
            // floors.
            roomView.setTag(images.get(i));
            roomView.setOnTouchListener(new View.OnTouchListener() {

                private PointF downPoint;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PointF screenPoint = new PointF(event.getX(), event.getY());
                    roomView.toViewPoint(screenPoint);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downPoint = screenPoint;
                            break;
                        case MotionEvent.ACTION_UP:
                            // 如果拉动超过了20个像素，则不作处理
                            if (chebyshevDistance(downPoint, screenPoint) > 20) {
                                return true;
                            }
                            Problem nearestProblem = findNearestProblem(roomView, screenPoint);
                            // A tap with no problem point within range leaves the selection
                            // unchanged.
                            if (nearestProblem != null) {
                                int index = problems.indexOf(nearestProblem);
                                if (index >= 0) {
                                    ((UnitInfoActivity) activity).selectToList(index);
                                }
                            }
                            break;
                    }
                    // Returning false lets the view's own touch handling run for every event
                    // except a drag release.
                    return false;
                }
            });
            roomViews.add(roomView);
        }

        // The pager is told that the page list changed only after all views are added.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPosition);

        // Selecting the page that is already current does not call onPageSelected, so the first
        // picture is loaded here directly.
        refreshCurrentImage();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

       //翻页完了，当前页面为position
        @Override
        public void onPageSelected(int position) {
            // Arrow icons turn gray at the ends: with three pages, position 0 grays the left
            // arrow, 1 leaves both red, and 2 grays the right.
            if (position == 0) {
                leftArrow.setImageResource(R.drawable.icon_left_gray);
                rightArrow.setImageResource(R.drawable.icon_right_red);
            } else if (position < roomViews.size() - 1) {
                leftArrow.setImageResource(R.drawable.icon_left_red);
                rightArrow.setImageResource(R.drawable.icon_right_red);
            } else {
                leftArrow.setImageResource(R.drawable.icon_left_red);
                rightArrow.setImageResource(R.drawable.icon_right_gray);
            }

            // currentPosition is set before refreshCurrentImage, which reads it to pick the view
            // and the image.
            currentPosition = position;
            refreshCurrentImage();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    private void refreshCurrentImage() {
        //楼层数组从0计数
        floorTipsView.setText(Html.fromHtml("<font color='#000000'>户型图: </font><font color='#F74c31'>" + (currentPosition + 1) + "</font><font color='#000000'>/" + roomViews.size() + " 层" +
                "</font>"));
        // The label is set before this check; with no images the method stops here, so
        // roomViews.get is never called on an empty list.
        if (images == null || images.size() < 1) {
            ToastUtil.show(activity, "没有户型图");
            return;
        }
        final RoomImageView roomView = (RoomImageView) roomViews.get(currentPosition);
        final MYImage image = images.get(currentPosition);
        // A blank local path means there is nothing to show; an existing file loads directly,
        // otherwise the single image is downloaded first.
        if (!StringUtils.isBlank(image.getLocalPath())) {
            if (FileUtils.isFileExists(image.getLocalPath())) {
                this.loadImage(roomView, image.getLocalPath());
            } else {
                List<MYImage> downloadImages = new ArrayList<>();
                downloadImages.add(image);
                imageDownloader.downloadAll(downloadImages, new ImageUploader.TaskCallback<MYImage>() {

                    @Override
                    public void onProgress(String progress) {

                    }

                    @Override
                    public void onResult(List<MYImage> images) {

                    }

                    @Override
                    public void onSuccess() {
                        // Loads from the same localPath that was just found missing.
                        loadImage(roomView, image.getLocalPath());
                    }

                    @Override
                    public void onFailure() {
                        // The file at the local path is removed after a failed download, so the
                        // next attempt downloads again instead of finding a file there.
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
     * Redraws the points on every page with the new problem set, including pages whose picture has
     * not been loaded yet.
     */
    public void updateProblems(int currTabState, List<Problem> problems) {
        this.currTabState = currTabState;
        this.problems.clear();
        this.problems.addAll(problems);
        for (View roomView : roomViews) {
            markProblemPoints((RoomImageView) roomView);
        }

    }

    private void loadImage(final RoomImageView roomView, String path) {
        // The bitmap is set and the points are drawn only when the request delivers the image.
        ImageLoader.loadIntoTarget(AppContextHolder.getContext(), path, new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                roomView.setImageBitmap(resource);
                // 设置好图片后，标示问题点
                markProblemPoints(roomView);
            }
        });
    }

    private void markProblemPoints(RoomImageView roomView) {
        // Points are cleared first, so each call redraws the full set instead of adding to the old
        // points.
        roomView.clearPoints();
        MYImage image = (MYImage) roomView.getTag();
        for (Problem problem : problems) {
            // 公区的问题点只在对应楼层显示
            if ("01".equals(unit.getZproductTypeSmall())) {
                // For product type "01", a problem with an empty zbslc is also skipped, so it
                // appears on no page.
                if (TextUtils.isEmpty(problem.getZbslc())
                        || !problem.getZbslc().equals(image.getZbslc())) {
                    continue;
                }
            }
            int color;
            // Status 2 and 3 get the two configured colours and anything else is gray; a status
            // that is not an integer string makes parseInt throw NumberFormatException.
            switch (Integer.parseInt(problem.getStatus())) {
                case 2:
                    color = ContextCompat.getColor(activity, R.color.to_rectify);
                    break;
                case 3:
                    color = ContextCompat.getColor(activity, R.color.have_rectify);
                    break;
                default:
                    color = Color.GRAY;
                    break;
            }
            if ("01".equals(unit.getZproductTypeSmall())) {
                if (!TextUtils.isEmpty(problem.getZbslc())
                        && problem.getZbslc().equals(image.getZbslc())) {
                    roomView.addPoint(new PointF((float) problem.getX(), (float) problem.getY()), color);
                }
            } else {
                roomView.addPoint(new PointF((float) problem.getX(), (float) problem.getY()), color);

            }
        }
    }

    private static double chebyshevDistance(PointF point1, PointF point2) {
        // Returns the larger of the x and y gaps; for example, (0,0) to (3,7) gives 7.
        return Math.max((double) Math.abs(point1.x - point2.x), (double) Math.abs(point1.y - point2.y));
    }

    private Problem findNearestProblem(RoomImageView roomView, PointF imagePoint) {
        Double minDistance = Double.MAX_VALUE;
        Problem minProblem = null;
        for (Problem problem : problems) {
            // Each problem's stored coordinates are converted with toImagePoint before being
            // compared with the touch point.
            PointF problemPoint = roomView.toImagePoint(new PointF((float) problem.getX(), (float) problem.getY()));
            Double distance = chebyshevDistance(imagePoint, problemPoint);
            // Only problems closer than 50 count; the strict comparison keeps the first problem on
            // a tie, and null is returned when none is in range.
            if (distance < 50 && distance < minDistance) {
                minDistance = distance;
                minProblem = problem;
            }
        }
        return minProblem;
    }

}
