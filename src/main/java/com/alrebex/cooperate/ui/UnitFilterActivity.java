/*
 * Lists the problems of a unit's selected rooms for one tab and lets the user add after-fix photos
 * or open a problem's location. initView reads the unit, title, tab, category and room ids from
 * the intent, loads matching problems from local managers, then adds UnitInfoFilterFragment. A
 * photo goes through the camera (request 1) and the drawing screen (request 2), is then stored as
 * a ProblemImage and appended to the problem's imageafter, and the list is reloaded. Request 3
 * returns a position from the location screen and reloads with it selected.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ProblemClickCallback;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.fragment.UnitInfoFilterFragment;
import com.alrebex.cooperate.mgr.ProblemImageMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.RoomMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.IdGenerator;
import com.alrebex.cooperate.util.PermissionUtil;
import com.alrebex.cooperate.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 单位工程筛选界面
 */
public class UnitFilterActivity extends BaseActivity implements ProblemClickCallback{
    UnitInfoFilterFragment infoFilterFragment;
    private Unit unit;
    private String title = "";
    /**
     * Tab from the "currShowTab" extra: 0 and 2 have constants, 1 does not; loadProblems maps each
     * to a problem state.
     */
    private int currentTab = 1;
    private static final int TAB_PENDING = 0;
    private static final int TAB_REVIEWED = 2;
    /**
     * Final and refilled in place, so the list returned by getCurProblems stays current after
     * reloads.
     */
    private final List<Problem> problems = new ArrayList<>();
    /**
     * Room numbers to include; rooms of the unit not in this list are skipped.
     */
    private ArrayList<String> roomIds = new ArrayList<>();
    /**
     * Problem category filter; null or empty keeps every category.
     */
    private String wtfl;
    private ProblemMgr problemMgr;
    private ProblemImageMgr problemImageMgr;
    private RoomMgr roomMgr;
    private User currentUser;
    private final int fixedState = 1;
    private final int fixedLimit = 3;
    /**
     * Both set by openCamera: the local file the camera writes to and the object name later stored
     * with the image.
     */
    private String photoPath;
    private String photoObjectName;
    /**
     * Problem whose photo button was pressed; read when the drawing screen returns and cleared
     * afterwards.
     */
    private Problem currentProblem;
    /**
     * Position returned by the location screen and passed to the fragment on refresh; -1 until
     * then.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_filter);
        initView();
    }

    @Override
    protected void initView() {
        unit = (Unit) getIntent().getSerializableExtra(Unit.class.getName());
        title = getIntent().getStringExtra("title");
        currentTab = getIntent().getIntExtra("currShowTab", 1);
        wtfl = getIntent().getStringExtra("wtfl");
        roomIds = getIntent().getStringArrayListExtra(Room.class.getName());
        problemMgr = new ProblemMgr(this);
        problemImageMgr = new ProblemImageMgr(this);
        roomMgr = new RoomMgr(this);
        currentUser = new UserMgr(this).getCurrentLoginUser();
        ((TextView) findViewById(R.id.title)).setText(title);
        // Problems are loaded before the fragment is added.
        loadProblems();
        addInfoFragment();

    }

    /**
     * 添加问题列表的Fragment.
     */
    private void addInfoFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable(Unit.class.getName(), unit);
        bundle.putInt("currTabState",currentTab);
        infoFilterFragment = new UnitInfoFilterFragment();
        infoFilterFragment.setArguments(bundle);
        beginFragmentTransaction().replace(R.id.fragments, infoFilterFragment).commit();
    }

    /**
     * 加载问题
     */
    private void loadProblems() {
        //先清空问题列表
        problems.clear();
        //创建临时集合
        List<Problem> tempProbleList = new ArrayList<>();
        // Rooms come from the unit and are kept only if their number is in roomIds, so an id from
        // another unit adds nothing.
        for (Room room : roomMgr.getRoomsByUnitId(unit.getZunitNo())) {
            if (!roomIds.contains(room.getZfjNo())) {
                continue;
            }
            tempProbleList.clear();
            // Tab 0 loads state "0", tab 1 state "2", tab 2 state "3"; any other tab adds nothing.
            switch (currentTab) {
                case TAB_PENDING:
                    tempProbleList.addAll(problemMgr.findOrderedProbemByRoomId(currentUser,room.getZfjNo(),"0",0));
                    break;
                case 1:
                    tempProbleList.addAll(problemMgr.findOrderedProbemByRoomId(currentUser,room.getZfjNo(),"2",0));
                    break;
                case TAB_REVIEWED:
                    tempProbleList.addAll(problemMgr.findOrderedProbemByRoomId(currentUser,room.getZfjNo(),"3",0));
                    break;
            }

            // Non-matching problems are removed in place and i steps back so the next item, now at
            // the same index, is not skipped. With categories [A, B, A] and filter A, B goes at
            // i=1, i drops to 0, and the loop resumes at 1 with the second A.
            for (int i = 0; i < tempProbleList.size(); i++) {
                Problem problem = tempProbleList.get(i);
                //针对问题分类进行筛选
                if(!TextUtils.isEmpty(wtfl)){
                    if (!wtfl.equals(problem.getWtfl())) {
                        tempProbleList.remove(problem);
                        i--;
                    }
                }
                problem.setZfjName(room.getZfjName());
            }
            problems.addAll(tempProbleList);
        }
    }

    /**
     * 刷新问题列表
     */
    private void refreshProblems() {
        loadProblems();
        // Reloads from the managers and passes the list, tab and selected position to the
        // fragment.
        infoFilterFragment.setProblems(problems, currentTab, selectedPosition);
    }

    /**
     * 设置当前问题集合
     * @param problem 问题集合
     */
    public void setCurProblems(List<Problem> problem){
        // A null list is ignored and the current problems stay.
        if(problem == null){
            return;
        }
        problems.clear();
        problems.addAll(problem);
    }

    /**
     * 获取当前问题集合
     * @return 问题集合
     */
    public List<Problem> getCurProblems(){
        return problems;
    }

    /**
     * 处理拍照、编辑图片及问题位置页面的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so cancelling the camera or the editor adds
        // no image.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera has written photoPath; the drawing screen edits that same file and
                // returns as request 2.
                case 1:
                    //进入图片编辑页面
                    Intent intent = new Intent(UnitFilterActivity.this, TuyaPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("photoPath", photoPath);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                    break;
                case 2:
                    //生成ProblemImage实例，并保存到DB
                    ProblemImage problemImage = new ProblemImage();
                    problemImage.setBucket(SpMgr.getBucket());
                    problemImage.setObjectName(photoObjectName);
                    problemImage.setObjectPath(photoPath);
                    // The image record takes the problem's id, which ties it to that problem.
                    problemImage.setId(currentProblem.getId());
                    problemImageMgr.addOrUpdate(problemImage);

                    //将问题的objectName更新到Problem中
                    String imageafter = currentProblem.getImageafter();
                    String imageafterNew = "";
                    //如果问题中的问题图片为空，直接添加
                    if (TextUtils.isEmpty(imageafter)) {
                        imageafterNew = SpMgr.getBucket() + "," + photoObjectName;

                    } else {
                        imageafterNew = imageafter + ";" + SpMgr.getBucket() + "," + photoObjectName;
                    }
                    currentProblem.setImageafter(imageafterNew);
                    problemMgr.addOrUpdate(currentProblem);
                    currentProblem=null;
                    //拍照添加图片后刷新界面
                    refreshProblems();
                    break;
                case 3:
                    // data is read only here; the location screen returns the chosen position
                    // under "position".
                    selectedPosition = data.getIntExtra("position",-1);
                    refreshProblems();
                    break;
            }

        }
    }

    /**
     * 点击事件中的权限检查 (Android 6.0+需要动态申请权限)
     */
    @SuppressLint("NewApi")
    private void checkCameraPermission() {
        //获取拍照权限
        if (PermissionUtil.hasCameraPermission()) {
            openCamera();
        } else {
            // Without the permission the camera is opened in onRequestPermissionsResult once it is
            // granted. The request uses code 1.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1 opens the camera, and only when the first result is granted.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Without mounted external storage no path is made and only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //通过MediaStore 保存图片
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //获取文件路径
            Date date = new Date();
            // The path is year, month, then the day string directly followed by a generated id and
            // the user id, ending in .jpeg. The same relative path goes under the local directory
            // and after the object prefix.
            String relativePath = DateUtil.getYearString(date)
                    + File.separator + DateUtil.getMonthString(date)
                    + File.separator + DateUtil.getDayString(date)
                    + IdGenerator.generateId() + SpMgr.getUserId()
                    + ".jpeg";
            photoPath = AppConfig.ImagePath.LOCAL_DIR + relativePath;
            photoObjectName = AppConfig.ImagePath.OBJECT_PREFIX + relativePath;
            File fileSave = new File(photoPath);
            File parentPathFile = fileSave.getParentFile();
            if (!parentPathFile.exists()) {// 若此目录不存在，则创建之
                parentPathFile.mkdirs();
            }
            //设置照片文件名 和存储路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fileSave));
            //开始拍照
            startActivityForResult(intent, 1);
        } else {
            ToastUtil.showToast(this, "请确认已经插入SD卡");
        }
    }

    @Override
    public void onViewClickCall(View view, int position, Problem problem) {
        switch (view.getId()) {
            //整改后图片
            case R.id.iv_take_photo:
                // imageafter holds ';'-separated entries; when it splits into exactly three, no
                // photo is taken.
                if (!TextUtils.isEmpty(problem.getImageafter())) {
                    String[] images = problem.getImageafter().split(";");
                    if (images != null) {
                        if (images.length == 3) {
                            ToastUtil.showToast(this, "最多拍摄3张图片");
                            return;
                        }
                    }
                }
                // Kept so the request 2 result knows which problem gets the image.
                currentProblem = problem;
                //照相机是否已经获取到权限
                checkCameraPermission();
                break;
            //显示问题位置
            case R.id.btn_show_problem_position:
                // The room is looked up by the problem's room number and sent to the popup with
                // the unit and position; the popup returns as request 3.
                Room room = roomMgr.findById(problem.getZfjNo());
                //显示大图的Activity中展示
                Intent intent = new Intent(this, UnitInfoImagePopActivity.class);
                intent.putExtra(Problem.class.getName(), problem);
                intent.putExtra("position",position);
                intent.putExtra("showReview", false);
                intent.putExtra(Unit.class.getName(), unit);
                intent.putExtra(Room.class.getName(), room);
                startActivityForResult(intent,3);
                overridePendingTransition(R.anim.pop_activity_show, R.anim.pop_activity_exit);
                break;
        }
    }

    /**
     * 问题确定状态变化
     */
    @Override
    public void onProblemStateUpdate() {
        // Forwards the change so the fragment recomputes its select-all state.
        infoFilterFragment.updateSelectAllState();
    }

    @Override
    public void notifyDataChanged() {
        // Forwards to the fragment so its adapter redraws.
        infoFilterFragment.refreshAdapter();
    }
}
