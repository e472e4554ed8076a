/*
 * Shows the problems recorded for one room, split into three status tabs, and lets the user switch
 * between an image fragment and a list fragment, filter by problem type and position from a
 * right-hand drawer, add after-photos and open a position popup. Unit, room, title, starting tab
 * and module come from a UnitInfoHelper held in ObjectStore; without it initView returns early and
 * nothing else is set up. Data flows from ProblemMgr into allProblems for the current tab, through
 * the drawer filter into curProblems, and then into whichever fragment viewMode selects.
 * flashDatas is the shared refresh path: it recounts the tabs and refilters, reloading first when
 * asked.
 */
package com.alrebex.cooperate.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.UnitInfoQuestionFilterAdapter;
import com.alrebex.cooperate.adapter.ProblemClickCallback;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.fragment.UnitInfoImageFragment;
import com.alrebex.cooperate.fragment.UnitInfoQuestionsFragment;
import com.alrebex.cooperate.mgr.ProblemImageMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.IdGenerator;
import com.alrebex.cooperate.util.ObjectStore;
import com.alrebex.cooperate.util.PermissionUtil;
import com.alrebex.cooperate.util.ScreenUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UnitInfoHelper;
import com.alrebex.cooperate.widget.UnitTabIndicator;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 户型经典图主页面
 */
public class UnitInfoActivity extends BaseActivity implements View.OnClickListener, ProblemClickCallback {
    /**
     * Request codes for startActivityForResult; REQUEST_SHOW is used to open the position popup
     * and is read back in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PHOTO = 2;
    private static final int REQUEST_SHOW = 3;

    private Unit unit;

    private Room room;

    /**
     * Local file path and storage object name of the photo being added; the object name goes into
     * the problem's imageafter string.
     */
    private String imagePath;
    private String imageObjectName;

    private LinearLayout tabLayout;

    private String title = "";

    /**
     * Index of the selected status tab, 0 to 2; loadProblems and refreshTabCounts map each index
     * to a status argument.
     */
    private int currentTab = 1;

    private final int defaultTab = 1;

    /**
     * Upper bound on after-photos per problem, checked in onViewClickCall and again before the
     * picker opens.
     */
    private final int maxImages = 3;

    private User currentUser;
    /**
     * Problem receiving after-photos; set in onViewClickCall and reset to null once its photos are
     * saved.
     */
    private Problem currentProblem;
    private int pendingImageCount;

    /**
     * allProblems holds every problem of the current tab; curProblems is the filtered subset
     * handed to the fragments and exposed through getCurProblems.
     */
    private final List<Problem> allProblems = new ArrayList<>();
    private final List<Problem> curProblems = new ArrayList<>();

    private ProblemMgr problemMgr;
    private ProblemImageMgr problemImageMgr;

    private TextView rightText;
    private TextView problemCountText;

    /**
     * Index 0 is the image fragment and index 1 the list fragment; viewMode indexes this array, so
     * it must be built before anything reads it.
     */
    private BaseFragment[] fragments;

    /**
     * viewMode 0 shows the image fragment and 1 the list fragment; selectPosition is the list
     * position to focus, -1 for none.
     */
    private int viewMode = 1;
    private int selectPosition = -1;

    private DrawerLayout drawerLayout;

    private UnitInfoQuestionFilterAdapter positionAdapter;

    /**
     * Passed to every ProblemMgr query here and into the fragment arguments.
     */
    private int module = 0;

    /**
     * typeNames holds two fixed labels; positionNames is rebuilt from the loaded problems in
     * loadProblems. Both back the drawer grids.
     */
    private final List<String> typeNames = new ArrayList<>();

    private final List<String> positionNames = new ArrayList<>();
    private UnitInfoQuestionFilterAdapter typeAdapter;

    /**
     * Confirmed drawer filters, empty meaning no filter on that field; only confirmFilter assigns
     * them.
     */
    private String selectedType = "";
    private String selectedPosition = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unit_info);

        initView();
    }

    @Override
    protected void initView() {
        // If no helper is stored, return before anything else is set up, since the later steps
        // read room and module from it.
        UnitInfoHelper unitInfoHelper = (UnitInfoHelper) ObjectStore.get(this, "unitInfoHelper", null);
        if (unitInfoHelper == null) {
            return;
        }
        unit = unitInfoHelper.getUnit();
        room = unitInfoHelper.getRoom();
        title = unitInfoHelper.getTitle();
        currentTab = unitInfoHelper.getCurrShowTab();
        module = unitInfoHelper.getModule();

        problemMgr = new ProblemMgr(this);
        problemImageMgr = new ProblemImageMgr(this);
        final UserMgr userMgr = new UserMgr(this);
        currentUser = userMgr.getCurrentLoginUser();

        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(title);

        rightText = (TextView) findViewById(R.id.right_text);
        setRightIcon(R.drawable.nav_icon_house);
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.VISIBLE);
        findViewById(R.id.right_image_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.right_image_btn).setOnClickListener(this);

        problemCountText = (TextView) findViewById(R.id.tv_problem_num_by_type);

        drawerLayout = (DrawerLayout) findViewById(R.id.activity_unit_info_drawerlayout);
        final ViewGroup drawerPanel = (ViewGroup) findViewById(R.id.drawer_right_panel);
        final ViewGroup.LayoutParams lp = drawerPanel.getLayoutParams();
        // The drawer panel takes 75% of the screen width, e.g. 810 px on a 1080 px screen.
        lp.width = (int) (ScreenUtils.getScreenWidth(this) * 0.75);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        drawerPanel.setLayoutParams(lp);
        final ScrollView panelScrollView = (ScrollView) findViewById(R.id.drawer_right_sv);
        panelScrollView.smoothScrollTo(0, 0);//避免自动定位在中间位置

        GridView typeGridView = (GridView) findViewById(R.id.drawer_right_type_gridview);
        GridView positionGridView = (GridView) findViewById(R.id.drawer_right_position_gridview);
        typeNames.add("重大问题");
        typeNames.add("一般问题");
        typeAdapter = new UnitInfoQuestionFilterAdapter(this, typeNames);
        typeGridView.setAdapter(typeAdapter);
        positionAdapter = new UnitInfoQuestionFilterAdapter(this, positionNames);
        positionGridView.setAdapter(positionAdapter);
        findViewById(R.id.drawer_right_clear_btn).setOnClickListener(this);
        findViewById(R.id.drawer_right_ok_btn).setOnClickListener(this);

        // Indicator 0 is underlined first; refreshTabCounts then sets the underline to match
        // currentTab.
        tabLayout = (LinearLayout) findViewById(R.id.unit_ll);
        ((UnitTabIndicator) tabLayout.getChildAt(0)).setLineVisibility(true);//默认第一次
        // refreshTabCounts also attaches a TabClickListener to each indicator.
        refreshTabCounts();

        // Must run after problemCountText is bound, because loadProblems writes the major and
        // normal counts into it.
        loadProblems();

        // Fragments are created last so their arguments carry the title, unit, room, currentTab
        // and module read above.
        showPermissionChangedDialog();
    }

    /**
     * 创建图片与列表两个页面，并显示当前模式对应的页面
     */
    private void showPermissionChangedDialog() {
        // Both fragments get this same Bundle, so later putInt calls on either fragment's
        // arguments also show up in the other's.
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable(Unit.class.getName(), unit);
        bundle.putSerializable(Room.class.getName(), room);
        bundle.putInt("currTabState", currentTab);//当前选中的tab
        bundle.putInt("MODULE", module);

        final BaseFragment img = new UnitInfoImageFragment();
        img.setArguments(bundle);
        final BaseFragment question = new UnitInfoQuestionsFragment();
        question.setArguments(bundle);
        fragments = new BaseFragment[]{img, question};
        // At startup viewMode is 1, so the list fragment is shown first.
        final BaseFragment fragment = fragments[viewMode];
        beginFragmentTransaction()
                .replace(R.id.fragments, fragment)
                .commit();
    }

    /**
     * Runs three status queries ("0", "2", "3") and writes their sizes to the indicators in order,
     * so tab i shows counts[i]; the tab layout must hold no more than three children or counts[i]
     * goes out of range.
     */
    private void refreshTabCounts() {
        final List<Problem> todos = problemMgr.findOrderedProbemByRoomId(currentUser, room.getZfjNo(), "0", module);
        final List<Problem> disabled = problemMgr.findOrderedProbemByRoomId(currentUser, room.getZfjNo(), "2", module);
        final List<Problem> success = problemMgr.findOrderedProbemByRoomId(currentUser, room.getZfjNo(), "3", module);
        final int[] counts = new int[]{todos.size(), disabled.size(), success.size()};
        final int size = tabLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            final UnitTabIndicator tab = (UnitTabIndicator) tabLayout.getChildAt(i);
            // A new listener is attached on every refresh; it reads the tab index from the view's
            // tag.
            tab.setOnClickListener(new TabClickListener());
            tab.setText(i, counts[i]);
            ((UnitTabIndicator) tabLayout.getChildAt(i)).setLineVisibility(currentTab == i);
        }
    }

    private void setRightIcon(int id) {
        rightText.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                // Swaps viewMode; leaving image mode returns to the list focused on
                // selectPosition.
                if (viewMode == 0) {
                    //问题模式转换列表模式
                    showQuestionsFragment(selectPosition);
                } else {
                    //列表模式转问题模式
                    showProblemDetailFragment();
                }
                // Refilters without reloading so the newly shown fragment receives curProblems.
                postPermissionResult(false);
                break;
            case R.id.right_image_btn:
                //右侧抽屉
                toggleDrawer();
                break;
            case R.id.drawer_right_ok_btn:
                confirmFilter();
                break;
            case R.id.drawer_right_clear_btn:
                resetFilter();
                break;
        }
    }

    /**
     * Clears only the grid selections; selectedType and selectedPosition keep their values until
     * confirmFilter runs.
     */
    private void resetFilter() {
        positionAdapter.clearSelection();
        typeAdapter.clearSelection();
    }

    /**
     * Turns the grid selections into label strings, empty for no selection; e.g. type cell 0 gives
     * the first type label. toggleDrawer then closes the drawer and clears the grids, and
     * allProblems is refiltered without reloading.
     */
    private void confirmFilter() {
        selectedPosition = "";
        if (positionAdapter.getSelectedPosition() != UnitInfoQuestionFilterAdapter.NO_SELECTION) {
            selectedPosition = positionNames.get(positionAdapter.getSelectedPosition());
        }
        selectedType = "";
        if (typeAdapter.getSelectedPosition() != UnitInfoQuestionFilterAdapter.NO_SELECTION) {
            selectedType = typeNames.get(typeAdapter.getSelectedPosition());
        }
        toggleDrawer();

        postPermissionResult(false);
    }

    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
        // Unlike most refreshes, this one reloads through ProblemMgr as well as recounting tabs.
        flashDatas(true);
    }

    /**
     * Refills allProblems from the status that currentTab selects (0 gives "0", 1 gives "2", 2
     * gives "3"); any other tab value leaves it empty. It rebuilds the distinct position list for
     * the drawer and counts wtfl "01" as major and "02" as normal; other codes count toward
     * neither.
     */
    private void loadProblems() {
        allProblems.clear();
        switch (currentTab) {
            case 0:
                final List<Problem> problems = problemMgr.findOrderedProbemByRoomId(currentUser, room.getZfjNo(), "0", module);
                allProblems.addAll(problems);
                break;
            case 1:
                final List<Problem> problems2 = problemMgr.findOrderedProbemByRoomId(currentUser, room.getZfjNo(), "2", module);
                allProblems.addAll(problems2);
                break;
            case 2:
                final List<Problem> problems3 = problemMgr.findOrderedProbemByRoomId(currentUser, room.getZfjNo(), "3", module);
                allProblems.addAll(problems3);
                break;
        }

        positionNames.clear();
        int majorCount = 0;
        int normalCount = 0;
        for (Problem problem : allProblems) {
            // contains keeps positionNames free of duplicates while preserving first-seen order.
            if (!positionNames.contains(problem.getPosition())) {
                positionNames.add(problem.getPosition());
            }
            if ("01".equals(problem.getWtfl())) {
                majorCount++;
            } else if ("02".equals(problem.getWtfl())) {
                normalCount++;
            }
            curProblems.add(problem);
        }

        // The counts sit in their own font tags so the numbers are coloured differently from the
        // labels.
        problemCountText.setText(Html.fromHtml("<font color='#000000'>重大问题\t</font><font color='#F74c31'>" + majorCount + "</font>" +
                "<font color='#000000'>\t一般问题\t</font><font color='#F74c31'>" + normalCount + "</font>"));
    }

    /**
     * With flash true, allProblems is reloaded first. With neither filter set every problem
     * passes; with only a type, wtfl must be "01" for the major label and "02" otherwise; with
     * only a position, it must match exactly; with both, both must hold. E.g. major type and empty
     * position keeps only wtfl "01".
     */
    private void postPermissionResult(boolean flash) {
        if (flash) {
            loadProblems();
        }

        // curProblems is rebuilt from scratch here, replacing whatever loadProblems or
        // setCurProblems put in it.
        curProblems.clear();

        for (Problem problem : allProblems) {
            if (TextUtils.isEmpty(selectedPosition) && TextUtils.isEmpty(selectedType)) {
                curProblems.add(problem);
                continue;
            }
            if (TextUtils.isEmpty(selectedPosition)) {
                if (problem.getWtfl().equals(selectedType.equals("重大问题") ? "01" : "02")) {
                    curProblems.add(problem);
                }
                continue;
            }
            if (TextUtils.isEmpty(selectedType)) {
                if (selectedPosition.equals(problem.getPosition())) {
                    curProblems.add(problem);
                }
                continue;
            }
            if (problem.getWtfl().equals(selectedType.equals("重大问题") ? "01" : "02") &&
                    selectedPosition.equals(problem.getPosition())) {
                curProblems.add(problem);
            }
        }
        // The result goes to the fragment currently shown; the casts rely on fragments[0] and
        // fragments[1] being the image and list fragments.
        if (viewMode == 0) {
            ((UnitInfoImageFragment) fragments[0]).updateProblems(viewMode, curProblems);
        } else {
            ((UnitInfoQuestionsFragment) fragments[1]).loadProblems(curProblems, currentTab, selectPosition);
        }
    }

    /**
     * flash decides whether allProblems is reloaded through ProblemMgr before refiltering; the tab
     * counts are always recomputed.
     */
    public void flashDatas(boolean flash) {
        refreshTabCounts();
        postPermissionResult(flash);
    }

    /**
     * A null list is ignored; otherwise curProblems takes the given elements in place of its old
     * ones.
     */
    public void setCurProblems(List<Problem> probs) {
        if (probs == null) return;
        curProblems.clear();
        curProblems.addAll(probs);
    }

    public List<Problem> getCurProblems() {
        return curProblems;
    }

    /**
     * Recounts the tabs, then shows the list fragment focused on the given position.
     */
    public void selectToList(int position) {
        refreshTabCounts();
        selectPosition = position;
        showQuestionsFragment(selectPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHOTO:
                    // Records the photo as a ProblemImage under the problem's id, using the path
                    // and object name stored earlier.
                    final ProblemImage problemImage = new ProblemImage();
                    problemImage.setBucket(SpMgr.getBucket());
                    problemImage.setObjectName(imageObjectName);
                    problemImage.setObjectPath(imagePath);
                    problemImage.setId(currentProblem.getId());
                    problemImageMgr.addOrUpdate(problemImage);

                    // imageafter is a ';'-separated list of bucket,objectName pairs: empty becomes
                    // "b,x", and a second photo makes it "b,x;b,y".
                    String afterUrl = currentProblem.getImageafter();
                    if (TextUtils.isEmpty(afterUrl)) {
                        afterUrl = SpMgr.getBucket() + "," + imageObjectName;
                    } else {
                        afterUrl += ";" + SpMgr.getBucket() + "," + imageObjectName;
                    }
                    currentProblem.setImageafter(afterUrl);
                    problemMgr.addOrUpdate(currentProblem);
                    currentProblem = null;
                    flashDatas(false);
                    break;
                case REQUEST_SHOW:
                    // The popup returns the position to focus, -1 if absent; the refresh does not
                    // reload.
                    selectPosition = data.getIntExtra("position", -1);
                    flashDatas(false);
                    break;
            }
        }
    }

    /**
     * 选择多张图片
     *
     * @param count 已有的图片数量
     */
    @SuppressLint("NewApi")
    private void showPhotoPicker(int count) {
        if (PermissionUtil.hasCameraPermission()) {
            // count is the number of photos already attached, so the picker allows maxImages -
            // count more, e.g. 1 existing allows 2.
            if (count >= maxImages) {
                ToastUtil.show(mContext, "最多只能上传" + maxImages + "张照片");
                return;
            }
            showPhotoDialog(true, true, false, maxImages - count, new PhotoSelectCallback() {
                @Override
                public void onPhotosSelected(List<String> paths) {
                    // Nothing is saved when currentProblem is null or no paths come back.
                    if (currentProblem == null) return;
                    if (paths != null && paths.size() > 0) {
                        final List<ProblemImage> problemImages = new ArrayList<>();
                        for (String path : paths) {
                            String afterUrl = currentProblem.getImageafter();
                            // Object name is the file name after the last '/', prefixed with the
                            // problem cache directory; each path appends one bucket,objectName
                            // pair to imageafter.
                            String name = path.substring(path.lastIndexOf("/") + 1);
                            imageObjectName = AppConfig.StoragePaths.problemCacheDir + name;
                            ProblemImage problemImage = new ProblemImage();
                            problemImage.setBucket(SpMgr.getBucket());
                            problemImage.setObjectName(imageObjectName);
                            problemImage.setObjectPath(path);
                            problemImage.setId(currentProblem.getId());
                            if (TextUtils.isEmpty(afterUrl)) {
                                afterUrl = SpMgr.getBucket() + "," + imageObjectName;
                            } else {
                                afterUrl += ";" + SpMgr.getBucket() + "," + imageObjectName;
                            }
                            problemImages.add(problemImage);
                            currentProblem.setImageafter(afterUrl);
                        }

                        // All images are saved in one call, then the problem with its extended
                        // imageafter, before currentProblem is released and the views refresh.
                        problemImageMgr.addOrUpdate(problemImages);
                        problemMgr.addOrUpdate(currentProblem);
                        currentProblem = null;
                        flashDatas(false);
                    }
                }
            });
        } else {
            // Without camera permission the picker opens with this count once the request is
            // granted.
            pendingImageCount = count;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the camera request in showPhotoPicker; on grant the picker
        // reopens with the saved count, on denial nothing happens.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPhotoPicker(pendingImageCount);
        }
    }

    private void openCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final Date date = new Date();
            final String imageName = DateUtil.formatYear(date) + File.separator + DateUtil.formatMonth(date) + File.separator + DateUtil.formatDay(date) + IdGenerator.generateRandom4Digits() + SpMgr.getUserId() + ".jpeg";
            imagePath = AppConfig.StoragePaths.tempDir + imageName;
            imageObjectName = AppConfig.StoragePaths.problemCacheDir + imageName;
            final File file = new File(imagePath);
            final File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intentPhoto, REQUEST_TAKE_PHOTO);
        } else {
            ToastUtil.show(this, "请确认已经插入SD卡");
        }
    }

    /**
     * note is stored as selectPosition in the fragment arguments so the list fragment can focus
     * it; the right icon becomes the house icon in list mode.
     */
    private void showQuestionsFragment(int note) {
        viewMode = 1;

        setRightIcon(R.drawable.nav_icon_house);
        final BaseFragment fragment = fragments[viewMode];
        fragment.getArguments().putInt("currTabState", currentTab);
        fragment.getArguments().putInt("selectPosition", note);
        beginFragmentTransaction()
                .replace(R.id.fragments, fragment)
                .commit();
    }

    /**
     * Sets the icon to the list icon; a later right_text click uses viewMode 0 to switch back to
     * the list.
     */
    public void showProblemDetailFragment() {
        viewMode = 0;

        setRightIcon(R.drawable.nav_icon_list);
        final BaseFragment fragment = fragments[viewMode];
        fragment.getArguments().putInt("currTabState", currentTab);
        beginFragmentTransaction()
                .replace(R.id.fragments, fragment)
                .commit();
    }

    @Override
    public void onViewClickCall(View view, int position, Problem problem) {
        switch (view.getId()) {
            case R.id.iv_take_photo:
                // Counts existing after-photos by splitting imageafter on ';', e.g. "b,x;b,y"
                // gives 2 and leaves room for one more. At exactly maxImages the photo step stops
                // here.
                int imgCount = 0;
                if (!TextUtils.isEmpty(problem.getImageafter())) {
                    final String[] urls = problem.getImageafter().split(";");
                    imgCount = urls.length;
                    if (urls != null && imgCount == maxImages) {
                        ToastUtil.show(UnitInfoActivity.this, "最多拍摄" + maxImages + "张图片");
                        return;
                    }
                }

                currentProblem = problem;
                showPhotoPicker(imgCount);
                break;
            case R.id.btn_show_problem_position:
                // Opens the position popup with the problem, its list position, unit and room; its
                // result comes back under REQUEST_SHOW.
                final Intent intent = new Intent(UnitInfoActivity.this, UnitInfoImagePopActivity.class);
                intent.putExtra(Problem.class.getName(), problem);
                intent.putExtra("position", position);
                intent.putExtra("showReview", false);
                intent.putExtra(Unit.class.getName(), unit);
                intent.putExtra(Room.class.getName(), room);
                startActivityForResult(intent, REQUEST_SHOW);
                overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
                break;
        }
    }

    @Override
    public void onProblemStateUpdate() {
        if (viewMode == 1) {
            final UnitInfoQuestionsFragment questionsFragment = (UnitInfoQuestionsFragment) fragments[1];
            questionsFragment.updateSelectAllState();
        }
    }

    @Override
    public void notifyDataChanged() {
        // As above, only the list fragment's adapter is refreshed.
        if (viewMode == 1) {
            final UnitInfoQuestionsFragment questionsFragment = (UnitInfoQuestionsFragment) fragments[1];
            questionsFragment.refreshAdapter();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open right drawer instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Each toggle also clears the grid selections, so unconfirmed picks are dropped whether the
     * drawer opens or closes.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
        resetFilter();
    }

    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tab views carry 1-based string tags, so tag "2" selects index 1; a non-numeric tag
            // throws NumberFormatException. Switching tabs drops the focused position and reloads.
            currentTab = Integer.parseInt((String) v.getTag()) - 1;
            selectPosition = -1;
            int size = tabLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                ((UnitTabIndicator) tabLayout.getChildAt(i)).setLineVisibility(currentTab == i);
            }
            flashDatas(true);
        }
    }

}
