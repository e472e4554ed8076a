/*
 * Shows the signed-in user's acceptance problems grouped as project, phase and building in an
 * expandable list, and keeps the local problem tables in step with the server. onCreate creates
 * the managers, then initView reads the current user and wires the views; with a user present,
 * showPermissionChangedDialog sends two version requests (codes 1009 and 1016). Their responses
 * reach httpSucc, which rewrites each building's local problems on a pool thread and then calls
 * flashData on the UI thread to rebuild projectList. The two buttons and the adapter's
 * per-building button go to handleAction. Download fetches full records (codes 1010 and 1018).
 * Commit uploads images and then submits rechecks and new problems. The request code passed to
 * each HttpMgr call is the value httpSucc switches on.
 */
package com.alrebex.cooperate.ui;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.PhaseAdapter;
import com.alrebex.cooperate.adapter.ProjectExpandableAdapter;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.fragment.HomeFragment;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.MYImageMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProblemAppNewMgr;
import com.alrebex.cooperate.mgr.ProblemImageMgr;
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.widget.AutoSwipeRefreshLayout;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.executor.ThreadPools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 验收问题列表
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ProblemAcceptanceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PhaseAdapter.OnDownClickListener, HttpCallbacks.HttpCallback {


    /**
     * Pulling down calls onRefresh, which repeats the version sync. The onScroll listener in
     * initView enables it only while the list sits at its very top.
     */
    private AutoSwipeRefreshLayout swipeRefreshLayout;//下拉刷新控件
    private ExpandableListView expandableListView;
    /**
     * Built once, on the first flashData call that finds projects; later loads only call
     * notifyDataSetChanged on it.
     */
    private ProjectExpandableAdapter expandAdapter;
    private ProjectMgr projectMgr; //项目
    private PhasesMgr phasesMgr;  //期数
    private BuildingMgr buildingMgr; //楼栋
    private ProblemMgr problemMgr;
    private ProblemAppNewMgr problemAppNewMgr;
    private MYImageMgr myImageMgr;
    private ProblemImageMgr problemImageMgr;

    private UserMgr userMgr;    //用户
    /**
     * Set in initView from userMgr; null means nobody is logged in, and in that case initView
     * returns before any view is bound.
     */
    private User currentUser;


    /**
     * This same list instance is handed to the adapter, so flashData clears and refills it in
     * place instead of assigning a new list.
     */
    private final List<Project> projectList = new ArrayList<Project>();    //本地显示的项目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_acceptance);
        projectMgr = new ProjectMgr(this);
        phasesMgr = new PhasesMgr(this);
        buildingMgr = new BuildingMgr(this);
        problemMgr = new ProblemMgr(this);
        problemAppNewMgr = new ProblemAppNewMgr(this);
        myImageMgr = new MYImageMgr(this);
        problemImageMgr = new ProblemImageMgr(this);
        // initView reads the user through userMgr, so every manager must exist before it runs;
        // initView also sets currentUser, which the check below reads.
        userMgr = new UserMgr(this);
        initView();
        // The server sync only starts for a logged-in user; otherwise the screen stays without
        // data.
        if (currentUser != null) {
            showPermissionChangedDialog();
        }
    }

    @Override
    protected void initView() {
        currentUser = userMgr.getCurrentLoginUser();
        // Without a user nothing below runs, so the refresh layout, list and buttons stay unwired.
        if (currentUser == null) {
            return;
        }
        swipeRefreshLayout = (AutoSwipeRefreshLayout) findViewById(R.id.simu_root);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.white);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(AppContextHolder.getColor(R.color.main_red));
        // The listener removes itself on the first layout pass, so its body runs at most once.
        swipeRefreshLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        expandableListView = (ExpandableListView) findViewById(R.id.listview);
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is allowed only when row 0 is the first visible row and its top edge is
                // exactly at 0. For example, after scrolling one row getFirstVisiblePosition is 1
                // and the pull gesture scrolls the list instead of refreshing. With no child
                // views, enable stays false.
                boolean enable = false;
                if (expandableListView != null && expandableListView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = expandableListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = expandableListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });
        // Both buttons pass a null building; handleAction tells them apart by view id, and neither
        // branch for these ids reads the building.
        findViewById(R.id.btn_downAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runWithWifiCheck(v, null);
            }
        });
        findViewById(R.id.btn_commitAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runWithWifiCheck(v, null);
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.title_problem_acceptance));
    }

    /**
     * After the base class's handling, the list is rebuilt from local data.
     */
    @Override
    protected void clearPendingRestart() {
        super.clearPendingRestart();
        flashData();
    }

    /**
     * 显示加载中并同步楼栋问题版本号
     */
    private void showPermissionChangedDialog() {
        // Two independent requests follow, 1009 for problem versions and 1016 for new-problem
        // versions. Each response hides the progress in httpSucc or httpfalse and ends in
        // flashData, so the list may be rebuilt once per response.
        showProgress("加载中", false);
        syncVersion();

        checkNewVersion();
    }

    /**
     * 刷新显示数据
     */
    public void flashData() {
        // The spinner is stopped 700 ms later on every call, including the early return for a
        // missing user below.
        AppContextHolder.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 刷新完成
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 700);
        if (currentUser == null) {
            expandableListView.setVisibility(View.GONE);
            findViewById(R.id.view_no_datas).setVisibility(View.VISIBLE);
            return;
        }
        // Rebuild: for each of the user's projects, keep only phases whose zinstalNo is in the
        // user's list. In each phase, keep only buildings in the user's zhuangxiuBuild list, and
        // drop phases left with no buildings. The filtered lists are stored back on the model
        // objects the adapter displays.
        projectList.clear();
        projectList.addAll(projectMgr.findCurUserProjects(currentUser));  //用户所拥有的项目

        if (projectList != null && projectList.size() > 0) {
            for (int i = 0; i < projectList.size(); i++) {
                Project project = projectList.get(i);
                List<Phase> phases = phasesMgr.findByZprojNo(project.getZprojNo()); //查询期数
                for (int j = 0; phases != null && j < phases.size(); j++) {
                    Phase phase = phases.get(j);
                    // Removing while iterating by index: after a remove, j-- plus the loop's j++
                    // revisits the same slot, which now holds the next phase. Example: [A,B,C]
                    // with B not allowed, so B is removed at j=1 and j returns to 1, now C.
                    if (phase == null || !currentUser.getZinstalNos().contains(phase.getZinstalNo())) {
                        phases.remove(phase);
                        j--;
                        continue;
                    }
                    // The same index-rewind pattern is used for buildings with k, and again with j
                    // when a phase ends up empty.
                    List<Building> buildings = buildingMgr.findByInstalNo(phase.getZinstalNo(), currentUser);
                    for (int k = 0; k < buildings.size(); k++) {    //只保留用户装修楼栋中的楼栋

                        Building building = buildings.get(k);
                        if (currentUser.getZhuangxiuBuild().contains(building.getZmansionNo())) {
                            // needUpdate is the sum of both tables' loading problems for this
                            // building. For example, 2 recheck problems plus 1 new problem gives
                            // 3.
                            building.setNeedUpdate(problemMgr.findLoadingProblemByBuildingId(building.getZmansionNo()).size()
                                    + problemAppNewMgr.findLoadingProblemByBuildingId(building.getZmansionNo()).size());
                        } else {
                            buildings.remove(building);
                            k--;
                        }
                    }
                    // A phase whose buildings were all filtered out is removed, so empty phases
                    // are never shown.
                    if (buildings.size() < 1) {
                        phases.remove(phase);
                        j--;
                        continue;
                    }
                    phase.setmBuildingList(buildings);
                }
                project.setmPhaseList(phases);
            }
            expandableListView.setVisibility(View.VISIBLE);
            if (expandAdapter != null) {
                expandAdapter.notifyDataSetChanged();
            } else {
                expandAdapter = new ProjectExpandableAdapter(ProblemAcceptanceActivity.this, projectList, this);
                expandableListView.setAdapter(expandAdapter);
            }
            findViewById(R.id.view_no_datas).setVisibility(View.GONE);
        } else {
            expandableListView.setVisibility(View.GONE);
            findViewById(R.id.view_no_datas).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 检查更新
     */
    private void syncVersion() {
        // Collects the building numbers of every project the user has. checkNewVersion builds the
        // same list for its own request.
        List<Building> buildingList = new ArrayList<Building>();
        for (String zprojNo : currentUser.getZprojNos()) {
            buildingList.addAll(buildingMgr.findByProjNo(zprojNo, currentUser));
        }
        ArrayList<String> ids = new ArrayList<String>();
        for (Building building : buildingList) {
            ids.add(building.getZmansionNo());
        }
        // The reply arrives in httpSucc under code 1009, which replaces each listed building's
        // local problems with the server's version list.
        HttpMgr.synVersion(ids, this, 1009);
    }

    /**
     * 同步问题数据
     */
    private void syncProblems(List<Problem> problems) {

        // With nothing to fetch, only a toast is shown and no request or progress starts.
        if (problems == null || problems.size() < 1) {
            ToastUtil.show(ProblemAcceptanceActivity.this, "没有可同步的问题");
            return;
        }
        showProgress("加载中", false);
        ArrayList<String> ids = new ArrayList<String>();
        for (Problem problem : problems) {
            ids.add(problem.getId());
        }
        // The reply, code 1010, carries full problem records that httpSucc parses with Gson and
        // stores with needUpload "1".
        HttpMgr.synData(ids, this, 1010);
    }

    /**
     * 检查新增问题版本号
     */
    private void checkNewVersion() {
        List<Building> buildingList = new ArrayList<Building>();
        for (String zprojNo : currentUser.getZprojNos()) {
            buildingList.addAll(buildingMgr.findByProjNo(zprojNo, currentUser));
        }
        ArrayList<String> ids = new ArrayList<String>();
        for (Building building : buildingList) {
            ids.add(building.getZmansionNo());
        }
        // The reply, code 1016, is handled like 1009 but against the new-problem table, keeping
        // locally added entries.
        HttpMgr.newversion(ids, this, 1016);
    }

    /**
     * 同步新增问题
     */
    private void syncNewProblems(List<ProblemAppNew> problems) {
        if (problems == null || problems.size() < 1) {
            ToastUtil.show(ProblemAcceptanceActivity.this, "没有可同步的问题");
            return;
        }
        showProgress("加载中", false);
        ArrayList<String> ids = new ArrayList<String>();
        for (ProblemAppNew problem : problems) {
            ids.add(problem.getId());
        }
        // The reply, code 1018, carries full new-problem records, stored with needUpload "1".
        HttpMgr.syncNew(ids, this, 1018);

    }

    /**
     * 下载图片
     */
    private void downloadImages() {
        // Downloads every MYImage record. An empty or null result does nothing, and either outcome
        // hides the progress and shows a toast.
        List<MYImage> images = myImageMgr.findAll();
        if (images != null && images.size() > 0) {
            showProgress("正在下载图片");
            new ImageUploader<MYImage>().downloadAll(images, new ImageUploader.TaskCallback<MYImage>() {
                @Override
                public void onSuccess() {
                    disShowProgress();
                    ToastUtil.show(ProblemAcceptanceActivity.this, "下载完成");

                }

                @Override
                public void onResult(List<MYImage> images) {

                }

                @Override
                public void onProgress(String fileName) {

                }

                @Override
                public void onFailure() {
                    disShowProgress();
                    ToastUtil.show(ProblemAcceptanceActivity.this, "图片下载失败");
                }
            });
        }
    }

    /**
     * 下载问题的照片
     */
    private void downloadProblemImages(List<Problem> problems) {

        // Each problem's imagebefor text lists images as "bucket,objectName" entries separated by
        // ";". For example, "b1,o1;b2,o2" leads to two lookups. Entries without exactly two
        // comma-separated parts, and images with no local ProblemImage record, are skipped.
        if (problems == null || problems.size() < 1) {
            return;
        }
        showProgress("加载中", false);
        List<ProblemImage> images = new ArrayList<ProblemImage>();
        for (Problem problem : problems) {
            if (TextUtils.isEmpty(problem.getImagebefor())) {
                continue;
            }
            String[] after = problem.getImagebefor().split(";");
            if (after != null && after.length > 0) {
                for (String beforItem : after) {
                    String[] itemValue = beforItem.split(",");
                    if (itemValue != null && itemValue.length == 2) {
                        ProblemImage image = problemImageMgr.findByKeyValue("bucket", itemValue[0], "objectName", itemValue[1]);
                        if (image != null) {
                            images.add(image);
                        }
                    }
                }
            }
        }

        // The collection progress is hidden before the download progress, so both are never open
        // together; when no image is found nothing further is shown.
        disShowProgress();
        if (images.size() > 0) {
            showProgress("正在下载图片");
            new ImageUploader<ProblemImage>().downloadAll(images, new ImageUploader.TaskCallback<ProblemImage>() {
                @Override
                public void onSuccess() {
                    disShowProgress();
                    ToastUtil.show(ProblemAcceptanceActivity.this, "下载完成");
                }

                @Override
                public void onResult(List<ProblemImage> images) {

                }

                @Override
                public void onProgress(String fileName) {

                }

                @Override
                public void onFailure() {
                    disShowProgress();
                    ToastUtil.show(ProblemAcceptanceActivity.this, "图片下载失败");
                }
            });
        }


    }

    /**
     * 同步系统时间
     */
    private void syncSystemTime() {
        // The reply, code 1012, is only printed in httpSucc.
        showProgress("加载中", false);
        HttpMgr.systemTime(this, 1012);
    }

    /**
     * 上传图片并提交问题
     */
    private void uploadAndSubmit(final ArrayList<Problem> problems, final ArrayList<ProblemAppNew> newProblems) {
        // Nothing is uploaded or submitted when both lists are empty.
        if (problems.size() < 1 && newProblems.size() < 1) {
            ToastUtil.show(ProblemAcceptanceActivity.this, "没有可提交的问题");
            return;
        }
        showProgress("加载中", false);
        // Recheck problems contribute the images named in imagefc, and new problems those in
        // imagebefor, both in the same "bucket,objectName;..." format parsed in
        // downloadProblemImages.
        final List<ProblemImage> images = new ArrayList<ProblemImage>();
        for (Problem problem : problems) {
            if (TextUtils.isEmpty(problem.getImagefc())) {
                continue;
            }
            String[] after = problem.getImagefc().split(";");
            if (after != null && after.length > 0) {
                for (String afterItem : after) {
                    String[] itemValue = afterItem.split(",");
                    if (itemValue != null && itemValue.length == 2) {
                        ProblemImage image = problemImageMgr.findByKeyValue("bucket", itemValue[0], "objectName", itemValue[1]);
                        if (image != null) {
                            images.add(image);
                        }
                    }
                }
            }
        }
        for (ProblemAppNew problemAppNew : newProblems) {

            if (TextUtils.isEmpty(problemAppNew.getImagebefor())) {
                continue;
            }
            String[] before = problemAppNew.getImagebefor().split(";");
            if (before != null && before.length > 0) {
                for (String beforItem : before) {
                    String[] itemValue = beforItem.split(",");
                    if (itemValue != null && itemValue.length == 2) {
                        ProblemImage image = problemImageMgr.findByKeyValue("bucket", itemValue[0], "objectName", itemValue[1]);
                        if (image != null) {
                            images.add(image);
                        }
                    }
                }
            }
        }
        disShowProgress();
        // Both submissions wait until every image has uploaded. If the upload fails, neither
        // submission is sent.
        if (images.size() > 0) {
            showProgress("正在上传图片");
            new ImageUploader<ProblemImage>().uploadAll(images, new ImageUploader.TaskCallback<ProblemImage>() {
                @Override
                public void onSuccess() {
                    disShowProgress();
                    // The two submissions run one after the other on the UI thread, and each sends
                    // its own request with its own callback.
                    submitRecheck(problems);
                    submitNewProblems(newProblems);
                }

                @Override
                public void onResult(List<ProblemImage> images) {

                }

                @Override
                public void onProgress(String fileName) {

                }

                @Override
                public void onFailure() {
                    disShowProgress();
                    ToastUtil.show(ProblemAcceptanceActivity.this, "图片上传失败");
                }
            });
        } else {
            // With no images to upload, the submissions go out at once.
            disShowProgress();
            submitRecheck(problems);
            submitNewProblems(newProblems);
        }
    }

    /**
     * 提交复检问题
     */
    private void submitRecheck(final ArrayList<Problem> problems) {
        // Both submit methods check the network on their own, so one can proceed while the other
        // stops.
        if (!checkNetwork()) {
            return;
        }
        showProgress("开始提交", false);
        if (problems.size() < 1) {
            return;
        }
        // The inline callback receives this reply; the code 1019 passed along is not handled by
        // the activity's httpSucc switch.
        HttpMgr.fc(problems, currentUser.getZsgdwdesc(), new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int requestCode) {
                JSONObject dataObj = null;
                try {
                    JSONObject obj = new JSONObject(result);
                    dataObj = obj.getJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A reply that does not parse, or lacks a data object, counts as a failed
                // submission, and no follow-up sync runs.
                if (dataObj == null) {
                    disShowProgress();
                    ToastUtil.show(ProblemAcceptanceActivity.this, "提交失败");
                    return;
                }
                JSONArray returnMsg = dataObj.optJSONArray("returnMsg");
                JSONArray detail = dataObj.optJSONArray("detail");
                // An empty returnMsg means success. Otherwise the toast asks the user to sync,
                // because the problem was already rechecked on the server.
                if (returnMsg == null || returnMsg.length() < 1) {
                    ToastUtil.show(ProblemAcceptanceActivity.this, "提交成功");
                } else {
                    JSONObject item = returnMsg.optJSONObject(0);
                    String msg = "";
                    if (item != null) {
                        msg = "提交失败：" + item.optString("msg");
                    }
                    ToastUtil.show(ProblemAcceptanceActivity.this, "该问题已经被复查，请同步更新数据");
                }
                // Problems returned in detail are written back to the local table before the
                // follow-up sync.
                if (detail != null && detail.length() > 0) {
                    problemMgr.addOrUpdate(ProblemAcceptanceActivity.this, detail);
                }
                disShowProgress();
                // Requests the full records of the submitted problems again (code 1010), so the
                // local copies are refreshed from the server.
                syncProblems(problems);
            }

            @Override
            public void httpfalse(String msg, int requestCode) {
                // On failure nothing is retried; the list is redrawn from local data.
                disShowProgress();
                ToastUtil.show(ProblemAcceptanceActivity.this, "提交失败：" + msg);
                flashData();
            }
        }, 1019);
    }

    private void submitNewProblems(final ArrayList<ProblemAppNew> newProblems) {
        if (!checkNetwork()) {
            return;
        }
        showProgress("加载中", false);
        if (newProblems.size() < 1) {
            return;
        }
        // Every outgoing id is blanked; the server's reply identifies records by appId instead.
        for (ProblemAppNew newProblem : newProblems) {
            newProblem.setId("");//设置id为空上传
        }
        HttpMgr.newAndEditProblem(newProblems, currentUser.getZsgdwdesc(), new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int requestCode) {
                JSONObject dataObj = null;
                try {
                    JSONObject obj = new JSONObject(result);
                    dataObj = obj.getJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dataObj == null) {
                    disShowProgress();
                    ToastUtil.show(ProblemAcceptanceActivity.this, "提交失败");
                    return;
                }
                // addReturn maps each problem's appId to the id the server assigned. A missing
                // addReturn is reported as a failure even though the request succeeded.
                JSONObject addReturnObj = dataObj.optJSONObject("addReturn");
                if (addReturnObj != null) {
                    for (ProblemAppNew uploadProblem : newProblems) {
                        // When an id came back, the locally stored record found by appId gets the
                        // server id and status "0" and is saved. Then the record found by appId is
                        // deleted. Problems without a returned id stay unchanged.
                        String id2 = addReturnObj.optString(uploadProblem.getAppId());
                        if (!TextUtils.isEmpty(id2)) {
                            ProblemAppNew problemAppNew = problemAppNewMgr.findById(uploadProblem.getAppId());
                            problemAppNew.setId(id2);
                            problemAppNew.setStatus("0");//上传成功
                            problemAppNewMgr.addOrUpdate(problemAppNew);
                            problemAppNewMgr.deleteProblemById(uploadProblem.getAppId());//删除已上传问题
                        }
                    }
                    ToastUtil.show(ProblemAcceptanceActivity.this, "提交成功");

                } else {
                    ToastUtil.show(ProblemAcceptanceActivity.this, "提交失败");
                }
                // This path never calls flashData; it posts HomeFragment's class name through
                // EventBus.
                disShowProgress();
                EventBus.post(HomeFragment.class.getName());
            }

            @Override
            public void httpfalse(String msg, int requestCode) {
                disShowProgress();
                ToastUtil.show(ProblemAcceptanceActivity.this, "提交失败：" + msg);
            }
        }, 1017);

    }

    @Override
    public void httpSucc(final String response, int requestCode) {
        // The progress is hidden for every code first; the cases that start background work show
        // it again.
        disShowProgress();
        switch (requestCode) {
            // Codes 1011 and 1012 only print the response.
            case 1011:
                System.out.println(response);
                break;
            /**
             * 同步系统时间
             */
            case 1012:
                System.out.println(response);
                break;
            /**
             * 同步楼栋版本号
             */
            case 1009:
            // Both codes carry a data array of buildings, each with zmansionNo and problemList.
            // The parsing runs on a pool thread so the database work stays off the UI thread.
            case 1020:
                showProgress("加载中", false);
                ThreadPools.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray buildings = obj.getJSONArray("data");
                            // Each building is handled separately: its problems are collected into
                            // a fresh list and written before the next building starts.
                            for (int i = 0; buildings != null && i < buildings.length(); i++) {
                                List<Problem> problems = new ArrayList<Problem>();
                                JSONObject buildings1 = buildings.optJSONObject(i);
                                if (buildings1 == null) {
                                    continue;
                                }
                                // getJSONArray throws when problemList is absent. The outer catch
                                // then ends the whole loop, but the UI refresh below still runs.
                                JSONArray problemList1 = buildings1.getJSONArray("problemList");
                                String zmansionNo = buildings1.optString("zmansionNo");
                                // If the server lists no problems for a building, all of its local
                                // problems are deleted.
                                if (problemList1 == null || problemList1.length() < 1) {
                                    problemMgr.deleteProblemByBuildingId(zmansionNo);
                                    continue;
                                }
                                for (int j = 0; j < problemList1.length(); j++) {
                                    JSONObject problemObj = problemList1.optJSONObject(j);
                                    if (problemObj == null) {
                                        continue;
                                    }
                                    String itemid = problemObj.optString("id");
                                    String version = problemObj.optString("version");
                                    String zsgdwid = problemObj.optString("zsgdwid");
                                    String checkItemId = problemObj.optString("checkitemid");
                                    String majorId = problemObj.optString("majorId");
                                    // Matching is by id. A version change sets needUpload to "0"
                                    // and copies the summary fields. Later, only code 1010 sets it
                                    // to "1", when full records arrive. For example, local "3"
                                    // against server "4" becomes "0". An unknown id becomes a
                                    // Problem holding only these summary fields.
                                    Problem problem = problemMgr.findById(itemid);
                                    if (problem != null) {
                                        // The comparison is between version strings, so "4" and
                                        // "04" count as different.
                                        if (!version.equals(problem.getVersion())) {
                                            problem.setNeedUpload("0");
                                            problem.setVersion(version);
                                            problem.setCheckitemid(checkItemId);
                                            problem.setZsgdwid(zsgdwid);
                                            problem.setMajorId(majorId);
                                            problems.add(problem);
                                        } else {
                                            //两个版本号相等，双方无数据差异
                                            problems.add(problem);
                                        }
                                    } else {
                                        Problem problem2 = new Problem();
                                        problem2.setZmansionNo(zmansionNo);
                                        problem2.setId(itemid);
                                        problem2.setVersion(version);
                                        problem2.setCheckitemid(checkItemId);
                                        problem2.setZsgdwid(zsgdwid);
                                        problem2.setMajorId(majorId);
                                        problems.add(problem2);
                                    }
                                }
                                // Delete-then-add drops any local problem the server no longer
                                // lists. This is why unchanged problems are also collected above:
                                // otherwise they would be lost by the delete.
                                problemMgr.deleteProblemByBuildingId(zmansionNo);//删除本楼栋下所有数据
                                problemMgr.addOrUpdate(ProblemAcceptanceActivity.this, problems);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Back on the UI thread, because the progress and list views must not be
                        // touched from the pool thread; this runs even after a parse error.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disShowProgress();
                                flashData();
                            }
                        });
                    }
                });
                break;
            case 1018:
                showProgress("加载中", false);
                // Full new-problem records are added or updated without deleting anything first.
                ThreadPools.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            JSONObject obj = new JSONObject(response);
                            JSONArray data1 = obj.getJSONArray("data");
                            List<ProblemAppNew> problems = new ArrayList<ProblemAppNew>();
                            Gson gson = new Gson();
                            for (int i = 0; data1 != null && i < data1.length(); i++) {
                                JSONObject problemObj = data1.optJSONObject(i);
                                if (problemObj == null) {
                                    continue;
                                }
                                try {
                                    // A record that Gson cannot map is skipped, and the rest are
                                    // still stored.
                                    ProblemAppNew problemAppNew = gson.fromJson(problemObj.toString(), ProblemAppNew.class);
                                    problemAppNew.setNeedUpload("1");

                                    problems.add(problemAppNew);
                                } catch (Exception e) {
                                    continue;
                                }

                            }
                            problemAppNewMgr.addOrUpdate(ProblemAcceptanceActivity.this, problems);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disShowProgress();
                                flashData();
                            }
                        });
                    }
                });

                break;
            /**
             * 同步新增问题版本号
             */
            case 1016:
                // Same flow as 1009, but against the new-problem table. Here version is read as an
                // int and compared numerically, and registerSgdwid replaces zsgdwid.
                showProgress("加载中", false);
                ThreadPools.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray buildings = obj.getJSONArray("data");
                            for (int i = 0; buildings != null && i < buildings.length(); i++) {
                                List<ProblemAppNew> problemAppNews = new ArrayList<ProblemAppNew>();
                                JSONObject buildings1 = buildings.optJSONObject(i);
                                if (buildings1 == null) {
                                    continue;
                                }
                                JSONArray problemList1 = buildings1.getJSONArray("problemList");
                                String zmansionNo = buildings1.optString("zmansionNo");
                                if (problemList1 == null || problemList1.length() < 1) {

                                    // Unlike 1009, problems added on the device and not yet
                                    // uploaded survive even when the server lists none for this
                                    // building.
                                    problemAppNewMgr.deleteProblemByBuildingIdExceptAdded(zmansionNo);
                                    continue;
                                }
                                for (int j = 0; j < problemList1.length(); j++) {
                                    JSONObject problemObj = problemList1.optJSONObject(j);
                                    if (problemObj == null) {
                                        continue;
                                    }
                                    String itemid = problemObj.optString("id");
                                    // optInt yields 0 when version is missing or not numeric, so
                                    // such entries compare as version 0.
                                    int version = problemObj.optInt("version");
                                    String registerSgdwid = problemObj.optString("registerSgdwid");
                                    String checkItemId = problemObj.optString("checkitemid");
                                    String majorId = problemObj.optString("majorId");

                                    ProblemAppNew problem = problemAppNewMgr.findById(itemid);
                                    if (problem != null) {
                                        // With an equal version the stored record is kept exactly
                                        // as it is, but it is still collected so the delete below
                                        // does not remove it.
                                        if (version != problem.getVersion()) {
                                            problem.setNeedUpload("0");//数据需要同步
                                            problem.setVersion(version);
                                            problem.setCheckitemid(checkItemId);
                                            problem.setRegisterSgdwid(registerSgdwid);
                                            problem.setMajorId(majorId);
                                        }
                                    } else {
                                        problem = new ProblemAppNew();
                                        problem.setZmansionNo(zmansionNo);
                                        problem.setId(itemid);
                                        problem.setVersion(version);
                                        problem.setCheckitemid(checkItemId);
                                        problem.setRegisterSgdwid(registerSgdwid);
                                        problem.setMajorId(majorId);
                                    }
                                    problemAppNews.add(problem);
                                }
                                problemAppNewMgr.deleteProblemByBuildingIdExceptAdded(zmansionNo);//删除本楼栋下除本地新增外的问题
                                problemAppNewMgr.addOrUpdate(ProblemAcceptanceActivity.this, problemAppNews);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disShowProgress();
                                flashData();
                            }
                        });
                    }
                });
                break;
            /**
             * 同步问题数据
             */
            case 1010:
                showProgress("加载中", false);
                // Full records from syncProblems. Each mapped problem gets needUpload "1", marking
                // it as fully downloaded, before the batch is stored.
                ThreadPools.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("data");
                            List<Problem> problems = new ArrayList<Problem>();
                            Gson gson = new Gson();
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                JSONObject problemObj = jsonArray.optJSONObject(i);
                                if (problemObj == null) {
                                    continue;
                                }
                                try {
                                    Problem problem = gson.fromJson(problemObj.toString(), Problem.class);
                                    problem.setNeedUpload("1");

                                    problems.add(problem);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                            // Stored without deleting first, so problems not in this reply keep
                            // their local state.
                            problemMgr.addOrUpdate(ProblemAcceptanceActivity.this, problems);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disShowProgress();
                                flashData();
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void httpfalse(String response, int requestCode) {
        // Every failed request, whatever its code, shows the same message and falls back to the
        // local data.
        disShowProgress();
        ToastUtil.show(ProblemAcceptanceActivity.this, "在线获取数据失败，已加载本地数据");
        flashData();
    }

    @Override
    public void onRefresh() {
        // A manual pull repeats both version requests.
        showPermissionChangedDialog();
    }

    /**
     * 先验证网络和wifi设置再执行
     */
    private void runWithWifiCheck(final View v, final Building building) {
        // A network type of 0 stops here with the err_web message, before any dialog or action.
        int nwType = NetworkUtil.getNetworkType(this);
        if (nwType == 0) {
            ToastUtil.show(this, R.string.err_web);
            return;
        }

        // Only when the WiFi-only setting is on and the device is not on WiFi does a confirmation
        // dialog appear. In every other case the action runs at once.
        if (SpMgr.getSysWiFiSetting()) {
            if (!NetworkUtil.isWifi(this)) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("未连接WIFI网络").setMessage("当前正使用流量网络\n是否继续");

                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                // Continue dismisses the dialog and runs the same action the button would have
                // started.
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleAction(v, building);
                    }
                });

                CustomDialog dialog = builder.create();
                // The dialog's views are restyled after create and before show: the title is
                // left-aligned with a WiFi icon, and the message is widened to full width and
                // centred.
                LinearLayout titleLayout = (LinearLayout) dialog.findViewById(R.id.ll_title);
                titleLayout.setGravity(Gravity.LEFT);
                TextView title = (TextView) dialog.findViewById(R.id.tv_title);
                title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wifi, 0, 0, 0);
                TextView message = (TextView) dialog.findViewById(R.id.tv_message);
                ViewGroup.LayoutParams params = message.getLayoutParams();
                // The message spans the dialog, so its centre gravity centres the text.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                message.setLayoutParams(params);
                message.setGravity(Gravity.CENTER);
                dialog.show();
            } else {
                handleAction(v, building);
            }
        } else {
            handleAction(v, building);
        }

    }

    private void handleAction(final View v, final Building building) {
        // Dispatches on the id of the clicked view. The commit and download-all buttons arrive
        // through runWithWifiCheck; R.id.download comes from the adapter through onDownClick.
        switch (v.getId()) {
            case R.id.btn_commitAll: {

                ArrayList<Problem> problems = new ArrayList<Problem>();
                ArrayList<ProblemAppNew> newProblems = new ArrayList<ProblemAppNew>();
                // Among review problems needing upload, those with editStatus 2 are always sent.
                // Those with editStatus 3 are sent only when imagefc is non-empty. For example,
                // status 3 with empty imagefc is left out.
                List<Problem> allproblems = problemMgr.findListReviewNeedUpload();
                for (Problem problem : allproblems) {
                    if (problem == null) {
                        continue;
                    }

                    if (problem.getEditStatus() == 2) {
                        problems.add(problem);
                    } else if (problem.getEditStatus() == 3 && !TextUtils.isEmpty(problem.getImagefc())) {
                        problems.add(problem);//加入需要提交的问题
                    }

                }
                // New problems added on the device for any of the user's projects are submitted in
                // the same run.
                newProblems.addAll(problemAppNewMgr.listAddedOfProject(currentUser.getZprojNos(), currentUser));
                uploadAndSubmit(problems, newProblems);

            }
            break;
            case R.id.btn_downAll: {
                // With no local buildings, the version sync is repeated instead, to fetch them
                // first.
                List<Building> buildings = buildingMgr.findAllByUserId();
                if (buildings == null || buildings.size() < 1) {
                    showPermissionChangedDialog();
                    return;
                }
                showProgress("加载中", false);
                List<Problem> problems = new ArrayList<Problem>();
                List<ProblemAppNew> problemAppNews = new ArrayList<ProblemAppNew>();
                for (int i = 0; i < buildings.size(); i++) {
                    // Gathers every local problem of every building, so the detail requests cover
                    // all of them at once.
                    problems.addAll(problemMgr.findByBuildingId(buildings.get(i).getZmansionNo()));
                    problemAppNews.addAll(problemAppNewMgr.findByBuildingId(buildings.get(i).getZmansionNo()));
                }
                disShowProgress();
                // Both calls run even if one list is empty; an empty list only shows a toast.
                syncProblems(problems);
                syncNewProblems(problemAppNews);
            }
            break;
            case R.id.download: {
                // Per-building download from the list. Empty lists are skipped here, so no
                // "nothing to sync" toast appears.
                List<Problem> problems = problemMgr.findByBuildingId(building.getZmansionNo());
                List<ProblemAppNew> problemAppNews = problemAppNewMgr.findByBuildingId(building.getZmansionNo());
                // Each non-empty list sends its own request, 1010 or 1018.
                if (problems != null && problems.size() > 0) {
                    syncProblems(problems);
                }
                if (problemAppNews != null && problemAppNews.size() > 0) {
                    syncNewProblems(problemAppNews);
                }
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onDownClick(View v, Building building) {
        // Goes straight to handleAction, so the network and WiFi checks of runWithWifiCheck do not
        // apply to the per-building button.
        handleAction(v, building);
    }

}
