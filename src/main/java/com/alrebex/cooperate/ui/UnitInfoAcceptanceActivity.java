/*
 * Shows the acceptance problems for one room in two tabs, kept problems (tab 0, from
 * ProblemAppNewMgr) and problems to review (tab 1, from ProblemMgr), and swaps the content area
 * between an image fragment and a problem-list fragment. initView reads the unit, room and module
 * from the intent, picks the start tab, fills the tab counts and the current list, and then builds
 * the fragments. Tab clicks, result callbacks and restarts go through flashDatas, which recounts
 * the tabs and pushes curProblems and curProblemsNew to whichever fragment is showing. Taking a
 * photo runs in a chain: remember the tapped problem, check camera permission, capture (request
 * 1), draw on it in TuyaPhotoActivity (request 2), then save the image and append it to that
 * problem's image list.
 */
package com.alrebex.cooperate.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ProblemClickCallback;
import com.alrebex.cooperate.adapter.ProblemAppNewClickCallback;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.fragment.UnitInfoAcceptanceImageFragment;
import com.alrebex.cooperate.fragment.UnitInfoQuestionsAcceptanceFragment;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.ProblemImageMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.PermissionUtil;
import com.alrebex.cooperate.util.IdGenerator;
import com.alrebex.cooperate.widget.UnitInfoAcceptanceTabIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnitInfoAcceptanceActivity extends BaseActivity implements View.OnClickListener,
        ProblemClickCallback, ProblemAppNewClickCallback {
    private static final int FRAGMENT_COUNT = 2;
    private ProblemMgr problemMgr;
    private ProblemAppNewMgr problemAppNewMgr;
    /**
     * Holds 0 for the kept-problems tab or REVIEW_TAB (1) for review, and is used directly as an
     * index into the tab indicators and the counts in refreshTabs.
     */
    private int currentTab = 0;//当前tab
    /**
     * Index into fragments: 0 is the image fragment and 1 is the question list, so the list is
     * shown first.
     */
    private int currentFragmentIndex = 1;//图片或问题列表
    private TextView rightText;
    private LinearLayout tabContainer;
    private BaseFragment[] fragments;
    /**
     * -1 means no item is selected; a tab click resets it, and selectToList or a request-3 result
     * sets it.
     */
    private int selectedPosition = -1;
    private ProblemImageMgr problemImageMgr;
    /**
     * Local file the camera writes to; set in openCamera and read again when results 1 and 2 come
     * back.
     */
    private String photoPath;
    /**
     * Same relative path as photoPath but under the problem cache directory; it is the name stored
     * in the problem's image list.
     */
    private String objectName;
    /**
     * The problem whose photo button was tapped, kept across the camera and drawing activities and
     * cleared once its image is saved; currentTab at result time decides whether this one or
     * pendingProblemNew is used.
     */
    private Problem pendingProblem;
    private ProblemAppNew pendingProblemNew;
    private Unit unit;
    private Room room;
    private final int REVIEW_TAB = 1;
    /**
     * Taking a photo is refused when the problem's image list already splits into exactly this
     * many entries.
     */
    private final int MAX_PHOTOS = 3;
    private int module = 0;//查询房源信息的module
    /**
     * loadCurrentList fills only the list of the active tab: this one on the review tab,
     * curProblemsNew on tab 0. The other list is left empty.
     */
    ArrayList<Problem> curProblems = new ArrayList<>();
    ArrayList<ProblemAppNew> curProblemsNew = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_info_acceptance);
        initView();
    }

    @Override
    protected void initView() {
        // The room extra is dereferenced below without a null check, so starting this activity
        // without it throws.
        unit = (Unit) getIntent().getSerializableExtra(Unit.class.getName());
        room = (Room) getIntent().getSerializableExtra(Room.class.getName());
        module = getIntent().getIntExtra("MODULE", 0);
        problemMgr = new ProblemMgr(this);
        problemAppNewMgr = new ProblemAppNewMgr(this);
        problemImageMgr = new ProblemImageMgr(this);
        //判断当前留存问题是否存在待复查的
        if (problemMgr.listToReviewByRoomid(room.getZfjNo()).size() > 0) {
            currentTab = REVIEW_TAB;
        } else {
            currentTab = 0;
        }
        String title;
        // If any lookup throws, for example a getter called on a null result of findById, the
        // title drops the phase and building and starts with "--".
        try {
            Building building = new BuildingMgr(this).findById(unit.getZmansionNo());
            title = (new PhasesMgr(this).findById(building.getZinstalNo()).getZinstalName())
                    + "-" + building.getZmansionName() + "-" + unit.getZunitName() + "-" + room.getZfjName();
        } catch (Exception e) {
            e.printStackTrace();
            title = "--" + unit.getZunitName() + "-" + room.getZfjName();
        }
        ((TextView) findViewById(R.id.title)).setText(title);
        rightText = (TextView) findViewById(R.id.right_text);
        setRightIcon(R.drawable.nav_icon_house);
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.VISIBLE);
        tabContainer = (LinearLayout) findViewById(R.id.unit_ll);
        ((UnitInfoAcceptanceTabIndicator) tabContainer.getChildAt(0)).setLineVisibility(true);
        refreshTabs();//刷新tab的留存数量和复查数量
        loadCurrentList();//刷新留存问题和复查问题的数据
        // Must run after currentTab is chosen, because the fragment arguments carry currTabState.
        showPermissionChangedDialog();
    }

    /**
     * 创建图片和问题列表两个fragment并显示当前的一个
     */
    private void showPermissionChangedDialog() {
        // One Bundle is given as the arguments of both fragments.
        Bundle args = new Bundle();
        args.putSerializable(Unit.class.getName(), unit);
        args.putSerializable(Room.class.getName(), room);
        args.putInt("currTabState", currentTab);
        args.putInt("MODULE", module);
        UnitInfoAcceptanceImageFragment imageFragment = new UnitInfoAcceptanceImageFragment();
        imageFragment.setArguments(args);
        UnitInfoQuestionsAcceptanceFragment questionsFragment = new UnitInfoQuestionsAcceptanceFragment();
        questionsFragment.setArguments(args);
        fragments = new BaseFragment[]{imageFragment, questionsFragment};
        BaseFragment fragment = fragments[currentFragmentIndex];
        beginFragmentTransaction().replace(R.id.fragments, fragment).commit();
    }

    private void refreshTabs() {
        // counts[0] is the kept count and counts[1] the review count; the loop indexes counts by
        // child position, so the tab container must not hold more than two indicators.
        int[] counts = new int[]{problemAppNewMgr.listAddedOfRoom(room.getZfjNo()).size(),//已留存问题
                problemMgr.listToReviewByRoomid(room.getZfjNo()).size()};//复查问题
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            UnitInfoAcceptanceTabIndicator tabIndicator = (UnitInfoAcceptanceTabIndicator) tabContainer.getChildAt(i);
            // Each refresh gives every tab a new listener in place of the previous one.
            tabIndicator.setOnClickListener(new TabClickListener());
            tabIndicator.setText(i, counts[i]);
            ((UnitInfoAcceptanceTabIndicator) tabContainer.getChildAt(i)).setLineVisibility(currentTab == i);
        }
    }

    private void setRightIcon(int iconId) {
        rightText.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The right button toggles views: from the image fragment it returns to the list and keeps
        // the selection, and from the list it opens the images.
        switch (v.getId()) {
            case R.id.right_text:
                if (currentFragmentIndex == 0) {
                    showQuestionsFragment(selectedPosition);
                } else {
                    showProblemDetailFragment();
                }
                break;

        }
    }

    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
        // Reloads the lists from storage and pushes them to the visible fragment.
        flashDatas(true);
    }

    /**
     * 加载列表内容
     */
    private void loadCurrentList() {
        // Both lists are cleared first, so a tab value other than 0 or 1 leaves both empty.
        curProblemsNew.clear();
        curProblems.clear();
        switch (currentTab) {
            case 0:
                //已留存的问题
                curProblemsNew.addAll(problemAppNewMgr.listAddedOfRoom(room.getZfjNo()));
                break;
            case REVIEW_TAB:
                //复查的问题
                curProblems.addAll(problemMgr.listToReviewByRoomid(room.getZfjNo()));
                break;
        }
    }

    /**
     * 更新数据
     * 更新内容项
     */
    private void postPermissionResult(boolean updateCurrentTabList) {
        // With false, the lists are pushed as they are, for example after setCurProblems or a
        // saved photo.
        if (updateCurrentTabList) {
            loadCurrentList();//更新问题的数据
        }
        // Only the visible fragment is updated here; the hidden one gets the tab state through its
        // arguments when it is shown.
        if (currentFragmentIndex == 0) {
            ((UnitInfoAcceptanceImageFragment) fragments[0]).updateMarkers(currentTab, curProblems, curProblemsNew);
        } else {
            ((UnitInfoQuestionsAcceptanceFragment) fragments[1]).setProblems(curProblems, curProblemsNew, currentTab, selectedPosition);
        }
    }

    /**
     * 刷新tabs和图片数据
     *
     * @param updateCurrentTabList 设置是否更新问题列表项
     */
    public void flashDatas(boolean updateCurrentTabList) {
        refreshTabs();
        postPermissionResult(updateCurrentTabList);
    }

    /**
     * 更新问题的数据
     */
    public void setCurProblems(List<Problem> problems, List<ProblemAppNew> problemAppNews) {
        // If either list is null the call is ignored and both current lists stay unchanged.
        if (problems == null || problemAppNews == null)
            return;
        curProblems.clear();
        curProblems.addAll(problems);
        curProblemsNew.clear();
        curProblemsNew.addAll(problemAppNews);
    }

    /**
     * 返回问题的数据，因为数据在activity更新
     */
    public List<Problem> getCurProblems() {
        // Returns the activity's own list, so fragments reading it see later reloads and any
        // change they make shows here.
        return curProblems;
    }

    public List<ProblemAppNew> getCurProblemsNew() {
        return curProblemsNew;
    }

    public void selectToList(int index) {
        // Recounts the tabs before switching to the list fragment with the given item selected.
        refreshTabs();
        this.selectedPosition = index;
        showQuestionsFragment(this.selectedPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; a cancelled camera leaves the pending problem
        // and photoPath as they were.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Request 1 is the camera capture into photoPath; the same path goes to
                // TuyaPhotoActivity for drawing, which reports back as request 2.
                case 1:
                    Intent intent = new Intent(this, TuyaPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("photoPath", photoPath);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                    break;
                case 2:
                    // The image record takes the id of the pending problem, so addOrUpdate keys it
                    // by that problem.
                    ProblemImage pi = new ProblemImage();
                    pi.setBucket(SpMgr.getBucket());
                    pi.setObjectName(objectName);
                    pi.setObjectPath(photoPath);
                    if (currentTab == REVIEW_TAB) {
                        pi.setId(pendingProblem.getId());
                    } else {
                        pi.setId(pendingProblemNew.getId());
                    }
                    problemImageMgr.addOrUpdate(pi);
                    if (currentTab == REVIEW_TAB) {
                        String imageList = pendingProblem.getImagefc();
                        // Entries take the form "bucket,objectName" and are joined by ";": an
                        // empty list becomes "b,o1", and the next photo gives "b,o1;b,o2". This is
                        // the format the MAX_PHOTOS check splits.
                        imageList = TextUtils.isEmpty(imageList) ? SpMgr.getBucket() + "," + objectName : imageList + ";" + SpMgr.getBucket() + "," + objectName;
                        pendingProblem.setImagefc(imageList);
                        problemMgr.addOrUpdate(pendingProblem);
                        this.pendingProblem = null;
                    } else {
                        String imageList = pendingProblemNew.getImagebefor();
                        imageList = TextUtils.isEmpty(imageList) ? SpMgr.getBucket() + "," + objectName : imageList + ";" + SpMgr.getBucket() + "," + objectName;
                        pendingProblemNew.setImagebefor(imageList);
                        problemAppNewMgr.addOrUpdate(pendingProblemNew);
                        this.pendingProblemNew = null;
                    }
                    // false, so the lists are not reloaded before the fragment is refreshed.
                    flashDatas(false);
                    break;
                case 3:
                    // Request 3 comes back from a position popup; its returned position becomes
                    // the selection, or -1 when the extra is missing.
                    selectedPosition = data.getIntExtra("position", -1);
                    flashDatas(false);
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    private void checkCameraPermission() {
        // Permission request code 1 is separate from activity request code 1; both just lead to
        // openCamera.
        if (PermissionUtil.isCameraPermissionGranted())
            openCamera();
        else
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since only CAMERA is requested; a denial does
        // nothing.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            openCamera();
    }

    private void openCamera() {
        // A photo needs mounted external storage; otherwise only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Date today = new Date();
            // Relative path made of a year directory, a month directory and a file name built from
            // the day, four random digits and the user id with a .jpeg ending.
            String path = DateUtil.formatYear(today) + File.separator + DateUtil.formatMonth(today) + File.separator + DateUtil.formatDay(today) + IdGenerator.generateRandom4Digits() + SpMgr.getUserId() + ".jpeg";
            photoPath = AppConfig.StoragePaths.tempDir + path;
            objectName = AppConfig.StoragePaths.problemCacheDir + path;
            File photoFile = new File(photoPath);
            File parent = photoFile.getParentFile();
            // Creates the date directories so the camera app can write the file.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // The camera app writes the full image to this file URI instead of returning a
            // thumbnail.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intentFromCapture, 1);
        } else {
            ToastUtil.show(this, "请确认已经插入SD卡");
        }
    }

    private void showQuestionsFragment(int selectedIndex) {
        currentFragmentIndex = 1;
        setRightIcon(R.drawable.nav_icon_house);
        BaseFragment fragment = fragments[currentFragmentIndex];
        // The tab and selection are written into the fragment's arguments before it is swapped in.
        fragment.getArguments().putInt("currTabState", currentTab);
        fragment.getArguments().putInt("selectPosition", selectedIndex);
        beginFragmentTransaction().replace(R.id.fragments, fragment).commit();
    }

    /**
     * 跳转到图片列表
     */
    public void showProblemDetailFragment() {
        currentFragmentIndex = 0;
        // The icon shows the view the button will switch to: the list icon while images are shown,
        // the house icon while the list is shown.
        setRightIcon(R.drawable.nav_icon_list);
        BaseFragment fragment = fragments[currentFragmentIndex];
        fragment.getArguments().putInt("currTabState", currentTab);
        beginFragmentTransaction().replace(R.id.fragments, fragment).commit();
    }

    /**
     * 留存问题列表项的点击事件
     */
    @Override
    public void onViewClickCall(View view, int position, ProblemAppNew problem) {
        // Handles clicks on a kept problem: show its position (answered as request 3), take a
        // photo, or open it in AddProblemActivity.
        switch (view.getId()) {
            case R.id.btn_show_problem_position:
                Intent intent = new Intent(this, UnitInfoImagePopAcceptanceActivity.class);
                intent.putExtra(ProblemAppNew.class.getName(), problem);
                intent.putExtra("position", position);
                intent.putExtra(Unit.class.getName(), unit);
                intent.putExtra(Room.class.getName(), room);
                startActivityForResult(intent, 3);
                break;
            case R.id.iv_take_photo:
                // Example: "b,o1;b,o2;b,o3" splits into three entries, which equals MAX_PHOTOS, so
                // a toast is shown and no pending problem is set.
                if (!TextUtils.isEmpty(problem.getImagebefor())) {
                    String[] imgArr = problem.getImagebefor().split(";");
                    if (imgArr != null && imgArr.length == MAX_PHOTOS) {
                        ToastUtil.show(this, "最多拍摄" + MAX_PHOTOS + "张图片");
                        return;
                    }
                }
                // Remembered before the permission check, because the camera and drawing results
                // only come back through onActivityResult.
                pendingProblemNew = problem;
                checkCameraPermission();
                break;
            case R.id.ll_item:
                Intent intent1 = new Intent(this, AddProblemActivity.class);
                intent1.putExtra(ProblemAppNew.class.getName(), problem);
                intent1.putExtra(Room.class.getName(), room);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onProblemNewStateUpdate() {
        // Selection state lives in the list fragment, so nothing happens while the image fragment
        // is shown.
        if (currentFragmentIndex == 1)
            ((UnitInfoQuestionsAcceptanceFragment) fragments[1]).updateAddSelectState();
    }

    @Override
    public void onViewClickCall(View view, int position, Problem problem) {
        switch (view.getId()) {
            case R.id.btn_show_problem_position:
                Intent intent = new Intent(this, UnitInfoImagePopActivity.class);
                intent.putExtra(Problem.class.getName(), problem);
                intent.putExtra("position", position);
                // Only the review-problem popup is opened with showReview set.
                intent.putExtra("showReview", true);
                intent.putExtra(Unit.class.getName(), unit);
                intent.putExtra(Room.class.getName(), room);
                startActivityForResult(intent, 3);
                overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
                break;
            case R.id.iv_take_photo:
                if (!TextUtils.isEmpty(problem.getImagefc())) {
                    String[] imgArr = problem.getImagefc().split(";");
                    if (imgArr != null && imgArr.length == MAX_PHOTOS) {
                        ToastUtil.show(this, "最多拍摄" + MAX_PHOTOS + "张图片");
                        return;
                    }
                }
                pendingProblem = problem;
                checkCameraPermission();
                break;
        }
    }

    /**
     * 复查问题时的状态变化
     */
    @Override
    public void onProblemStateUpdate() {
        if (currentFragmentIndex == 1) {
            ((UnitInfoQuestionsAcceptanceFragment) fragments[1]).updateReviewSelectState();//更新复查问题的状态
        }
    }

    @Override
    public void notifyDataChanged() {
        if (currentFragmentIndex == 1) {
            ((UnitInfoQuestionsAcceptanceFragment) fragments[1]).refreshReviewAdapter();
        }
    }

    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tab tags are 1-based strings, so tag "1" maps to tab 0 and "2" to REVIEW_TAB.
            currentTab = Integer.parseInt((String) v.getTag()) - 1;
            // The selection is cleared because positions refer to the previous tab's list.
            selectedPosition = -1;
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                ((UnitInfoAcceptanceTabIndicator) tabContainer.getChildAt(i)).setLineVisibility(currentTab == i);
            }
            // Reloads both counts and the newly chosen tab's list, then updates the visible
            // fragment.
            flashDatas(true);
        }
    }
}
