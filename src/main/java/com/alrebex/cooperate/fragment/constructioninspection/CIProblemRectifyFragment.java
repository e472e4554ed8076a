/*
 * Lists a project's open rectification problems as expandable groups and submits rectification
 * photos for them. The chosen project is fetched by request 1061, written to the local managers on
 * a pool thread, then read back by loadLocalRectifyList into groupedItems, the one map the adapter
 * also holds. The adapter's onSubmit reaches submitRectify, which uploads each question's images
 * and sends request 1062; success deletes those questions locally and broadcasts a flush that
 * reloads the list. applyFilter instead chains requests 1058 and 1063 into
 * loadLocalInspectionItems, and httpSucc routes every reply by its request number.
 */
package com.alrebex.cooperate.fragment.constructioninspection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SimpleArrayListAdapter;
import com.alrebex.cooperate.adapter.constructioninspection.CiProblemRectifyAdapter2;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.mgr.CIProblemImageMgr;
import com.alrebex.cooperate.mgr.CiItemInspectionMgr;
import com.alrebex.cooperate.mgr.CiQuestionMgr;
import com.alrebex.cooperate.mgr.CiQuestionRectMgr;
import com.alrebex.cooperate.mgr.CiQuestionTypeMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.BuildingUnitModel;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.model.CiItemInspectionModel;
import com.alrebex.cooperate.model.CiQuestionAdapterModel;
import com.alrebex.cooperate.model.CiQuestionModel;
import com.alrebex.cooperate.model.CiQuestionRectModel;
import com.alrebex.cooperate.model.CiQuestionTypeModel;
import com.alrebex.cooperate.model.EtBylbModel;
import com.alrebex.cooperate.model.ItemObject;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.model.gson.request.CheckDetailQueryRequest;
import com.alrebex.cooperate.model.gson.request.CheckMainDataParam;
import com.alrebex.cooperate.model.gson.request.CheckMaindataQueryRequest;
import com.alrebex.cooperate.model.gson.request.CheckQuestionListSubmitRequest;
import com.alrebex.cooperate.model.gson.request.CheckQuestionRectRequest;
import com.alrebex.cooperate.model.gson.request.CiQuestionType;
import com.alrebex.cooperate.model.gson.response.CheckDetailQueryResponse;
import com.alrebex.cooperate.model.gson.response.CheckMaindataQueryResponse;
import com.alrebex.cooperate.model.gson.response.CheckQuestionRectResponse;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.ui.constructioninspection.CIApplyInspectionActivity2;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.widget.AutoSwipeRefreshLayout;
import com.alrebex.cooperate.widget.CustomSpinner;
import com.alrebex.cooperate.widget.FixedExpandableListView;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  整改Fragment
 */

public class CIProblemRectifyFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Expandable list that shows the groups in groupedItems; initAdapter limits it to one expanded
     * group at a time.
     */
    private FixedExpandableListView listView;

    /**
     * Pull-to-refresh container; the list's scroll listener enables it only while the first row
     * sits at the very top.
     */
    private AutoSwipeRefreshLayout swipeRefreshLayout;

    private CustomSpinner projectSpinner;

    /**
     * Shown when there are no projects, when a local rebuild finds no groups, or when the 1058
     * reply cannot be parsed.
     */
    private View emptyView;

    TextView headerText;

    /**
     * Logged-in user read in initManagers; its role, Zsgdwid, Zuser_sgy and majors go into every
     * request and into the local filtering.
     */
    private User currentUser;

    private ProjectMgr projectMgr;

    /**
     * Projects of the current user, in the same order as the spinner's names, so a spinner
     * position indexes straight into this list.
     */
    private List<Project> projects;

    private CiQuestionRectMgr rectMgr;

    private CiQuestionTypeMgr questionTypeMgr;

    private CiQuestionMgr questionMgr;

    private CIProblemImageMgr imageMgr;

    /**
     * Bar holding the filter label; it is hidden until applyFilter runs with filter values and
     * hidden again by the clear icon, a refresh or a flush broadcast.
     */
    private LinearLayout screeningLayout;

    private TextView typeText;

    /**
     * True while an applyFilter result is on screen; onRefresh does nothing else while it is set,
     * and the clear icon resets it.
     */
    private boolean isFiltered;

    /**
     * Filter values kept by applyFilter so that loadLocalInspectionItems can query the local store
     * with them after the network replies arrive.
     */
    private BuildingUnitModel buildingUnit;

    private EtBylbModel etBylb;

    private String inspectionState;

    private CiItemInspectionMgr itemInspectionMgr;

    /**
     * Host activity, set in onAttach; loadProjects reads the project number from it and the
     * spinner adapter is built with it.
     */
    private CIApplyInspectionActivity2 parentActivity;

    /**
     * Group row mapped to its child rows. It is a LinkedHashMap so groups display in insertion
     * order, which is the sorted order. The adapter receives this same instance, so it is always
     * cleared and refilled rather than replaced once created.
     */
    private Map<ItemObject, List<ItemObject>> groupedItems;

    private CiProblemRectifyAdapter2 adapter;

    private Project currentProject;

    /**
     * Questions sent in the latest submit. They are filled in the upload callback and removed from
     * the local store when the 1062 reply arrives.
     */
    private List<CiQuestionModel> selectedQuestions;

    /**
     * Zwtlx_guid values of selectedQuestions, used to delete their stored images after a
     * successful submit.
     */
    private List<String> selectedQuestionIds;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // class.
        parentActivity = (CIApplyInspectionActivity2) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without attaching it to the container; its views are looked up
        // later, in onActivityCreated.
        return inflater.inflate(R.layout.fragment_ci_problem_rectify, container, false);
    }

    /**
     * Runs loadProjects once, and only when the fragment is both visible and has its views. Both
     * onActivityCreated and setUserVisibleHint call it, because either one can come last.
     */
    private void tryLoadData() {
        if (!dataLoaded && visibleToUser && viewCreated) {
            dataLoaded = true;
            loadProjects();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Managers and receivers come first, then views. viewCreated is set only after initViews,
        // so a visibility hint that arrives earlier cannot reach views that are still null.
        // setupAdapterListeners needs the adapter that initViews created.
        initManagers();
        initViews();
        viewCreated = true;
        setupAdapterListeners();
        tryLoadData();
    }

    private void initManagers() {
        UserMgr userMgr = new UserMgr(getContext());
        currentUser = userMgr.getCurrentLoginUser();
        projectMgr = new ProjectMgr(getContext());
        questionTypeMgr = new CiQuestionTypeMgr(getContext());
        rectMgr = new CiQuestionRectMgr(getContext());
        imageMgr = new CIProblemImageMgr(getContext());
        questionMgr = new CiQuestionMgr(getContext());
        itemInspectionMgr = new CiItemInspectionMgr(getContext());
        // The receiver is registered once for each of the two flush actions and unregistered in
        // onDetach; onReceive handles both actions the same way.
        getActivity().registerReceiver(flushReceiver, new IntentFilter("com.alrebex.cooperate.CI_QUESTION_FLUSH"));
        getActivity().registerReceiver(flushReceiver, new IntentFilter("com.alrebex.cooperate.CI_DATA_FLUSH"));
    }

    @Override
    public void setUserVisibleHint(boolean visibleToUser) {
        super.setUserVisibleHint(visibleToUser);
        // Visibility is stored for tryLoadData, which still waits for viewCreated if the hint
        // arrives before onActivityCreated.
        this.visibleToUser = visibleToUser;
        tryLoadData();
    }

    private void initViews() {
        listView = (FixedExpandableListView) findView(R.id.elvItems);
        screeningLayout = (LinearLayout) findView(R.id.ll_screening_condition);
        emptyView = findView(R.id.empty_view);
        projectSpinner = (CustomSpinner) findView(R.id.tv_ci_building_pro);
        typeText = (TextView) findView(R.id.tv_wtlb);
        ImageView delete = (ImageView) findView(R.id.img_delete);
        // The filter bar starts hidden because no filter applies on first load.
        screeningLayout.setVisibility(View.GONE);
        initAdapter();
        // The clear-filter icon is handled in this fragment's onClick.
        delete.setOnClickListener(this);
        swipeRefreshLayout = (AutoSwipeRefreshLayout) findView(R.id.simu_root);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.white);// 刷新小球颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(AppContextHolder.getColor(R.color.main_red));//刷新去背景颜色
        // Pull-to-refresh is enabled only when the first position is visible and its top edge is
        // at 0. Otherwise a downward swipe in the middle of the list would start a refresh instead
        // of scrolling. With no child views, enable stays false.
        listView.setOnScrollListener(new FixedExpandableListView.OnFixedScrollListener() {
            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                  int totalItemCount) {
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }

            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {

            }
        });
    }

    /**
     * The adapter is built around the freshly created groupedItems map; every later load mutates
     * that same map and hands it back through setData.
     */
    private void initAdapter() {
        listView.setOnlyOneGorupExpand(true);
        groupedItems = new LinkedHashMap<>();
        adapter = new CiProblemRectifyAdapter2(getActivity(), groupedItems, listView);
        listView.setAdapter(adapter);
    }

    /**
     * With no projects, only the empty view is shown. Otherwise the spinner is filled and the
     * project is picked: the first project when the activity has no project number, or else the
     * one whose Zproj_no matches. The loop does not break, so the last match wins. With no match,
     * currentProject keeps its earlier value, which is null on first load, and no request is sent.
     */
    private void loadProjects() {
        projects = projectMgr.findCurUserProjects(currentUser);
        if (projects == null || projects.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        setupProjectSpinner();
        emptyView.setVisibility(View.GONE);
        // If the fragment is detached, the spinner is already filled, but no project is chosen and
        // nothing is requested.
        if (parentActivity == null) return;
        String proNo = parentActivity.getProjNo();// 得到项目编号
        if (TextUtils.isEmpty(proNo)) {
            currentProject = projects.get(0);
        } else {
            for (Project project : projects) {
                if (proNo.equals(project.getZprojNo())) {
                    currentProject = project;
                }
            }
        }
        if (currentProject != null) {
            projectSpinner.setText(currentProject.getZprojName());
            requestRectifyList();
        }
    }

    /**
     * The name list is built in the same order as projects, so the position passed to onItemClick
     * indexes projects directly.
     */
    private void setupProjectSpinner() {
        ArrayList<String> list = new ArrayList<>();
        for (Project project : projects) {
            list.add(project.getZprojName());
        }
        SimpleArrayListAdapter projectAdapter = new SimpleArrayListAdapter(parentActivity, list);
        projectSpinner.setAdapter2(projectAdapter);
        projectSpinner.setOnSelectItemListener(new CustomSpinner.OnSelectItemListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Project tmpProject = projects.get(position);
                // Picking the project that is already current only closes the popup. A different
                // project resets the list and requests its data.
                if (currentProject == null || !currentProject.equals(tmpProject)) {
                    currentProject = tmpProject;
                    projectSpinner.setText(currentProject.getZprojName());
                    if (!groupedItems.isEmpty()) {
                        // This is the reset sequence also used by onClick, the flush receiver and
                        // onActivityResult: the adapter's footer state is called with (0, -1),
                        // then the shared map is emptied and pushed to the adapter.
                        adapter.getFooterState(0, -1);
                        groupedItems.clear();
                        adapter.setData(groupedItems);
                    }
                    requestRectifyList();
                }
                projectSpinner.dismissPopup();
            }
        });
    }

    private void setupAdapterListeners() {
        adapter.setActionListener(new CiProblemRectifyAdapter2.ItemActionListener() {
            @Override
            public void onImageAction(int type, CIProblemImage image, int position,
                                      ItemObject item) {

            }

            @Override
            public void onDeleteImage(int position, CIProblemImage image, ItemObject item) {
                // The in-memory entry is removed only if the position is in range, but the stored
                // image record is deleted by bucket and object name in every case.
                CiQuestionModel questionModel = (CiQuestionModel) item.object;
                if (questionModel.getImgList().size() > position) {
                    questionModel.getImgList().remove(position);
                }
                imageMgr.deleteByBucketAndObjecct(image.getBucket(), image.getObjectName());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAddImage(int type, int position, final ItemObject item) {
                // Each question holds at most three images. The dialog is asked for the remaining
                // count; for example, with one image stored it allows 3 - 1 = 2 more.
                final CiQuestionModel questionModel = (CiQuestionModel) item.object;
                if (questionModel.getImgList().size() >= 3) {
                    ToastUtil.show(getActivity(), "最多只能拍3张照片");
                    return;
                }
                activity.showPhotoDialog(true, true, false,
                        3 - questionModel.getImgList().size(), new PhotoSelectCallback() {
                            @Override
                            public void onPhotosSelected(List<String> paths) {
                                // A cancelled or empty selection changes nothing.
                                if (paths == null || paths.size() <= 0)
                                    return;
                                CiQuestionModel model = (CiQuestionModel) item.object;
                                List<CIProblemImage> imgList = new ArrayList<CIProblemImage>();
                                for (int i = 0; i < paths.size(); i++) {
                                    String path = paths.get(i);
                                    // The object name comes from OssHelper applied to the local
                                    // path and "ci", and the bucket comes from SpMgr. The id is
                                    // set to the question's Zwtlx_guid, which is the key that
                                    // queryByWtIdImg later uses to find these images for the
                                    // question.
                                    String name = OssHelper.INSTANCE.getOssKey(path, "ci");
                                    CIProblemImage img = new CIProblemImage();
                                    img.setObjectPath(path);
                                    img.setObjectName(name);
                                    img.setBucket(SpMgr.getBucket());
                                    img.setId(model.getZwtlx_guid());
                                    // The add flag is set on each new image record before it is
                                    // stored.
                                    img.setAdd(true);
                                    imgList.add(img);
                                }
                                imageMgr.addOrUpdate(imgList);
                                // The in-memory list is refilled from imageMgr, so it holds
                                // every image stored for the question.
                                model.getImgList().clear();
                                model.getImgList().addAll(imageMgr.queryByWtIdImg(model.getZwtlx_guid()));
                                adapter.notifyDataSetChanged();
                            }
                        });
            }

            @Override
            public void onSubmit(final ItemObject tmp) {
                // tmp is the group key, so groupedItems.get(tmp) yields that group's child rows.
                final CiQuestionAdapterModel adapterModel = (CiQuestionAdapterModel) tmp.object;
                List<ItemObject> list = groupedItems.get(tmp);
                List<CiQuestionModel> selectList = new ArrayList<>();
                Map<String, CiQuestionTypeModel> typeMap = new HashMap<>();

                for (ItemObject itemObject : list) {
                    int type = itemObject.itemType;
                    // 1 is the question item type
                    if (type == 1) {
                        // Only checked question rows whose state is "200" are submitted. typeMap
                        // keys each row's type by Ztask_guid, so questions sharing a task produce
                        // one type entry. For example, three questions under two tasks give two
                        // types.
                        if (itemObject.isCheck()) {
                            CiQuestionModel questionModel = (CiQuestionModel) itemObject.object;
                            if (questionModel.getZwtlxzt().equals("200")) {
                                selectList.add(questionModel);
                                CiQuestionTypeModel typeModel = questionTypeMgr.findById
                                        (questionModel.getZtask_guid());
                                typeMap.put(questionModel.getZtask_guid(), typeModel);
                            }
                        }
                    }
                }
                Collection<CiQuestionTypeModel> apiModelList = typeMap.values();
                submitRectify(adapterModel, apiModelList, selectList);
            }
        });
    }

    /**
     * Nothing is sent without a current project or without a network. The reply arrives in
     * httpSucc under 1061, or in httpfalse, where 1061 falls back to local data.
     */
    private void requestRectifyList() {
        if (currentProject == null) return;
        if (!checkNetwork()) {
            return;
        }
        CheckQuestionRectRequest request = new CheckQuestionRectRequest();
        request.setZrole_sgy(currentUser.getZrole());
        request.setZsgdwId(currentUser.getZsgdwid());
        request.setZuser_sgy(currentUser.getZuserSgy());
        request.setZproj_no(currentProject.getZprojNo());
        HttpMgr.checkQuestionRect(request, this, 1061);
        // The progress dialog is shown after the call is queued; httpSucc and httpfalse both
        // dismiss it.
        showProgress("加载中...");
    }

    public Project getCurrentProject() {
        return currentProject;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Clearing the filter rebuilds the list only from the local rectification data,
            // without a network request.
            case R.id.img_delete:
                isFiltered = false;
                screeningLayout.setVisibility(View.GONE);
                if (!groupedItems.isEmpty()) {
                    adapter.getFooterState(0, -1);
                    groupedItems.clear();
                    adapter.setData(groupedItems);
                }
                loadLocalRectifyList();
                break;

            default:
                break;
        }
    }

    //提交
    private void submitRectify(final CiQuestionAdapterModel adapterModel,
                               final Collection<CiQuestionTypeModel> types,
                               final List<CiQuestionModel> questions) {
        if (!checkNetwork()) {
            return;
        }
        // Both empty checks show the same toast; the type collection is empty exactly when no
        // question was selected.
        if (questions == null || questions.size() == 0) {
            ToastUtil.show(getContext(), "请选择要提交的问题项");
            return;
        }
        if (types == null || types.size() == 0) {
            ToastUtil.show(getContext(), "请选择要提交的问题项");
            return;
        }
        List<CIProblemImage> imgList = new ArrayList<CIProblemImage>();
        final List<CiQuestionModel> questionList = new ArrayList<CiQuestionModel>();
        // Images are read again from the store instead of the in-memory list, so the submit uses
        // what onAddImage and onDeleteImage persisted. The first three go into slots 4, 5 and 6 in
        // order; for example, two images fill slots 4 and 5 and clear slot 6.
        for (CiQuestionModel question : questions) {
            List<CIProblemImage> imgs = imageMgr.queryByWtIdImg(question.getZwtlx_guid());
            if (imgs == null || imgs.size() == 0) {
                ToastUtil.show(getContext(), question.getZwtlxid_t() + "请上传整改后照片");
                return;
            } else {
                if (imgs.size() == 1) {
                    question.setZbucket4(imgs.get(0).getBucket());
                    question.setZobject_name4(imgs.get(0).getObjectName());
                    question.setObjectPath4(imgs.get(0).getObjectPath());
                    File tmmp = new File(imgs.get(0).getObjectPath());
                    if (!tmmp.exists()) {
                        ToastUtil.show(getActivity(), "图片已删除");
                        return;
                    }

                    // Unused slots are set to null, so slot values the model already carried are
                    // not sent with fewer images.
                    question.setZbucket5(null);
                    question.setZobject_name5(null);
                    question.setObjectPath5(null);
                    question.setZbucket6(null);
                    question.setZobject_name6(null);
                    question.setObjectPath6(null);
                } else if (imgs.size() == 2) {
                    question.setZbucket4(imgs.get(0).getBucket());
                    question.setZobject_name4(imgs.get(0).getObjectName());
                    question.setObjectPath4(imgs.get(0).getObjectPath());
                    File tmmp = new File(imgs.get(0).getObjectPath());
                    if (!tmmp.exists()) {
                        ToastUtil.show(getActivity(), "图片已删除");
                        return;
                    }

                    question.setZbucket5(imgs.get(1).getBucket());
                    question.setZobject_name5(imgs.get(1).getObjectName());
                    question.setObjectPath5(imgs.get(1).getObjectPath());
                    tmmp = new File(imgs.get(1).getObjectPath());
                    if (!tmmp.exists()) {
                        ToastUtil.show(getActivity(), "图片已删除");
                        return;
                    }

                    question.setZbucket6(null);
                    question.setZobject_name6(null);
                    question.setObjectPath6(null);
                } else if (imgs.size() == 3) {
                    question.setZbucket4(imgs.get(0).getBucket());
                    question.setZobject_name4(imgs.get(0).getObjectName());
                    question.setObjectPath4(imgs.get(0).getObjectPath());
                    File tmmp = new File(imgs.get(0).getObjectPath());
                    if (!tmmp.exists()) {
                        ToastUtil.show(getActivity(), "图片已删除");
                        return;
                    }

                    question.setZbucket5(imgs.get(1).getBucket());
                    question.setZobject_name5(imgs.get(1).getObjectName());
                    question.setObjectPath5(imgs.get(1).getObjectPath());
                    tmmp = new File(imgs.get(1).getObjectPath());
                    if (!tmmp.exists()) {
                        ToastUtil.show(getActivity(), "图片已删除");
                        return;
                    }

                    question.setZbucket6(imgs.get(2).getBucket());
                    question.setZobject_name6(imgs.get(2).getObjectName());
                    question.setObjectPath6(imgs.get(2).getObjectPath());
                    tmmp = new File(imgs.get(2).getObjectPath());
                    if (!tmmp.exists()) {
                        ToastUtil.show(getActivity(), "图片已删除");
                        return;
                    }
                }
            }
            // All images of all questions are collected into one upload batch, and questionList
            // keeps the questions that passed.
            imgList.addAll(imgs);
            questionList.add(question);
        }

        if (imgList.size() > 0) {
            showProgress("正在上传图片");
            // The upload reports its outcome through onSuccess or onFailure; the submit request is
            // built only on success.
            new ImageUploader<CIProblemImage>()
                    .uploadAll(imgList, new ImageUploader.TaskCallback<CIProblemImage>() {
                        @Override
                        public void onProgress(String msg) {

                        }

                        @Override
                        public void onResult(List<CIProblemImage> imageList) {

                        }

                        @Override
                        public void onSuccess() {
                            // Each type gets the questions with its Ztask_guid. For example, types
                            // A and B with questions q1 in A, q2 in B and q3 in A give A [q1, q3]
                            // and B [q2]. The same pass records the submitted questions and their
                            // ids for cleanup after the 1062 reply.
                            dismissProgress();
                            List<CiQuestionType> detailList = new ArrayList<CiQuestionType>();
                            selectedQuestions = new ArrayList<>();
                            selectedQuestionIds = new ArrayList<>();
                            for (CiQuestionTypeModel typeModel : types) {
                                CiQuestionType type = new CiQuestionType();
                                type.setZjcxid(typeModel.getZjcxid());
                                type.setZjcxid_t(typeModel.getZjcxid_t());
                                type.setZtask_guid(typeModel.getZtask_guid());
                                List<CiQuestionModel> typeQuestions = new ArrayList<>();
                                for (CiQuestionModel question : questionList) {
                                    if (typeModel.getZtask_guid().equals(question.getZtask_guid())) {
                                        typeQuestions.add(question);
                                        selectedQuestions.add(question);
                                        selectedQuestionIds.add(question.getZwtlx_guid());
                                    }
                                }
                                type.setWtlx(typeQuestions);
                                detailList.add(type);
                            }
                            CheckQuestionListSubmitRequest request =
                                    new CheckQuestionListSubmitRequest();
                            request.setZuser_sgy(currentUser.getZuserSgy());
                            request.setZrole_sgy(currentUser.getZrole());
                            // The network id comes from the group's adapter model, so one submit
                            // covers only the group whose submit action fired.
                            request.setNetworkId(adapterModel.getNetwork_id());
                            request.setDetailList(detailList);
                            // The reply arrives in httpSucc under 1062.
                            HttpMgr.checkQuestionListSubmit(request, CIProblemRectifyFragment
                                    .this, 1062);
                            showProgress("正在提交，请稍候...");
                        }

                        @Override
                        public void onFailure() {
                            dismissProgress();
                            ToastUtil.show(getContext(), "图片上传失败");
                        }
                    });
        } else {
            ToastUtil.show(getContext(), "请上传整改后照片");
        }
    }

    @Override
    public void httpSucc(String res, int seq) {
        super.httpSucc(res, seq);
        dismissProgress();
        swipeRefreshLayout.setRefreshing(false);
        switch (seq) {
            case 1058:
                try {
                    // The 1058 payload sits under "data". A JSON parse error shows the empty view
                    // and a failure toast.
                    JSONObject resObj = new JSONObject(res);
                    CheckMaindataQueryResponse response = JsonUtils.fromJson(resObj.getJSONObject
                            ("data").toString(), CheckMaindataQueryResponse.class);
                    // An empty base list keeps the already cleared list and only shows a toast.
                    if (response != null && response.getBasiclist().size() != 0) {
                        saveItemInspectionData(response.getBasiclist());
                    } else {
                        ToastUtil.show(getContext(), "暂无相应检验批数据，请重新选择筛选条件");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    emptyView.setVisibility(View.VISIBLE);
                    ToastUtil.show(getContext(), "获取数据失败");
                }
                break;
            case 1061:
                CheckQuestionRectResponse response2 = JsonUtils.fromJson(res,
                        CheckQuestionRectResponse.class);
                if (response2 != null) {
                    if (response2.isSuccess()) {
                        // A successful reply without rows still shows whatever is stored locally.
                        // With rows, progress moves to 30% and the rows are saved before the list
                        // is rebuilt.
                        if (response2.getData() == null || response2.getData().size() == 0) {
                            loadLocalRectifyList();
                        } else {
                            showSyncProgress(30);
                            emptyView.setVisibility(View.GONE);
                            saveRectData(response2.getData());
                        }
                    } else {
                        ToastUtil.show(activity, "获取数据失败");
                    }
                } else {
                    ToastUtil.show(activity, "获取数据失败");
                }
                break;
            case 1063:
                saveDetailData(res);
                break;
            case 1062:
                ToastUtil.show(getContext(), "提交成功");
                ToastUtil.clear();
                // The submitted questions and their images are removed from the local store. The
                // flush broadcast then reaches this fragment's own receiver, which resets the list
                // and requests it again.
                if (selectedQuestions != null && selectedQuestions.size() != 0) {
                    questionMgr.delete(selectedQuestions);
                    imageMgr.deleteByWtIdListImg(selectedQuestionIds);
                    selectedQuestions = null;
                    selectedQuestionIds = null;
                }
                getActivity().sendBroadcast(new Intent("com.alrebex.cooperate.CI_QUESTION_FLUSH"));
                break;

            default:
                break;
        }
    }

    @Override
    public void httpfalse(String res, int seq) {
        super.httpfalse(res, seq);
        dismissProgress();
        if (seq == 1061) {
            loadLocalRectifyList();
        }
    }

    /**
     * The rectification records, their types and each type's questions are written on a pool
     * thread. Progress moves to 50% and the list is rebuilt from the store only in the posted
     * runnable, since both touch views.
     */
    private void saveRectData(final List<CiQuestionRectModel> rects) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                rectMgr.addOrUpdate(getActivity(), rects);
                for (CiQuestionRectModel rect : rects) {
                    List<CiQuestionTypeModel> typeList = rect.getJcx();
                    if (typeList != null && typeList.size() != 0) {
                        questionTypeMgr.addOrUpdate(getActivity(), typeList);
                        for (CiQuestionTypeModel type : typeList) {
                            List<CiQuestionModel> list = type.getQuestionTypeList();
                            // Questions are stored under the record's network id and the type's
                            // Ztask_guid, the same keys used to read them back.
                            questionMgr.saveListData(rect.getNetwork_id(), type.getZtask_guid()
                                    , list);
                        }
                    }
                }
                // The view and adapter work is handed to AppContextHolder.postDelayed with zero
                // delay rather than run on the pool thread.
                AppContextHolder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSyncProgress(50);
                        loadLocalRectifyList();
                    }
                }, 0);
            }
        });
    }

    /**
     * Rebuilds the grouped list from the local store. The map is cleared on the calling thread,
     * the rows are built into a separate map on a pool thread, and copied into the adapter's map
     * only in the posted runnable.
     * currentProject must be non-null here, since its project number is read without a check.
     */
    private void loadLocalRectifyList() {
        // The shared map is emptied and pushed to the adapter first, so the old groups disappear
        // while the rebuild runs.
        if (groupedItems == null) {
            groupedItems = new LinkedHashMap<>();
        } else {
            groupedItems.clear();
            adapter.setData(groupedItems);
        }
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Map<ItemObject, List<ItemObject>> loaded = new LinkedHashMap<>();
                // Records are read for the current project number and the user's Zsgdwid.
                List<CiQuestionRectModel> temp = rectMgr.findListByKeyValueWithOrder2(currentProject.getZprojNo(),
                        currentUser.getZsgdwid());
                List<String> majors = currentUser.getMajors();
                // Null majors become an empty list, so a user who is not a manager then sees only
                // questions with an empty Zmajor.
                if (majors == null) majors = new ArrayList<>(1);
                List<CiQuestionRectModel> rects = new ArrayList<>();
                for (CiQuestionRectModel rect : temp) {
                    List<CiQuestionTypeModel> typeList = rect.getJcx();
                    // Each record's type list, and later each type's question list, is cleared and
                    // refilled from the store, so children from an earlier load are not kept.
                    typeList.clear();
                    List<CiQuestionTypeModel> localTypes = questionTypeMgr.findListByKeyValue("network_id",
                            rect.getNetwork_id());
                    for (CiQuestionTypeModel type : localTypes) {
                        List<CiQuestionModel> questionTypeList = type.getWtlx();
                        questionTypeList.clear();
                        List<CiQuestionModel> assistantQuestions = questionMgr.findListByStateWithOrder2(
                                type.getZtask_guid(), "200");
                        // A role string that contains the PARTY_B_MANAGER code sees every question
                        // in state "200". Any other role keeps a question only if its Zmajor is
                        // empty or in the user's majors. For example, majors [A] with questions of
                        // majors A, B and empty keeps A and empty.
                        if (currentUser.getZrole().contains(Role.PARTY_B_MANAGER.code)) {
                            questionTypeList.addAll(assistantQuestions);
                        } else {
                            for (CiQuestionModel qu : assistantQuestions) {
                                if (TextUtils.isEmpty(qu.getZmajor()) || majors.contains(qu.getZmajor())) {
                                    questionTypeList.add(qu);
                                }
                            }
                        }
                        // A type is kept only if at least one question survived, and a record only
                        // if at least one type did, so groups with nothing to show are dropped.
                        if (questionTypeList.size() > 0) {
                            typeList.add(type);
                        }
                    }
                    Collections.sort(typeList, questionTypeComparator);
                    if (typeList.size() > 0) {
                        rects.add(rect);
                    }
                }
                Collections.sort(rects, questionRectComparator);
                for (final CiQuestionRectModel rect : rects) {
                    final CiQuestionAdapterModel model = new CiQuestionAdapterModel();
                    model.setValues(rect);
                    // The group key is a type-0 row wrapping the adapter model. Children are a
                    // type-0 row for each type, followed by that type's type-1 question rows.
                    ItemObject itemProject = ItemObject.newInstance(0, model);
                    List<ItemObject> checkList = new ArrayList<>();
                    for (CiQuestionTypeModel type : rect.getJcx()) {
                        List<CiQuestionModel> questions = type.getWtlx();
                        checkList.add(ItemObject.newInstance(0, type));
                        for (CiQuestionModel qu : questions) {
                            // Local paths are set only for slots whose bucket and object name are
                            // both present; getImagePath yields an empty string when no file is
                            // stored.
                            if (!TextUtils.isEmpty(qu.getZbucket1()) && !TextUtils.isEmpty(qu.getZobject_name1())) {
                                qu.setObjectPath1(getImagePath(qu.getZbucket1(), qu.getZobject_name1()));
                            }
                            if (!TextUtils.isEmpty(qu.getZbucket2()) && !TextUtils.isEmpty(qu.getZobject_name2())) {
                                qu.setObjectPath2(getImagePath(qu.getZbucket2(), qu.getZobject_name2()));
                            }
                            if (!TextUtils.isEmpty(qu.getZbucket3()) && !TextUtils.isEmpty(qu.getZobject_name3())) {
                                qu.setObjectPath3(getImagePath(qu.getZbucket3(), qu.getZobject_name3()));
                            }
                            if (!TextUtils.isEmpty(qu.getZbucket4()) && !TextUtils.isEmpty(qu.getZobject_name4())) {
                                qu.setObjectPath4(getImagePath(qu.getZbucket4(), qu.getZobject_name4()));
                            }
                            if (!TextUtils.isEmpty(qu.getZbucket5()) && !TextUtils.isEmpty(qu.getZobject_name5())) {
                                qu.setObjectPath5(getImagePath(qu.getZbucket5(), qu.getZobject_name5()));
                            }
                            if (!TextUtils.isEmpty(qu.getZbucket6()) && !TextUtils.isEmpty(qu.getZobject_name6())) {
                                qu.setObjectPath6(getImagePath(qu.getZbucket6(), qu.getZobject_name6()));
                            }
                            checkList.add(ItemObject.newInstance(1, qu));
                        }
                    }

                    // A record image in slot 7 adds a type-3 row. Slots 8 and 9 only set paths on
                    // the adapter model and add no rows.
                    if (!TextUtils.isEmpty(rect.getZbucket7()) && !TextUtils.isEmpty(rect.getZobject_name7())) {
                        model.setObjectPath7(getImagePath(rect.getZbucket7(), rect.getZobject_name7()));
                        checkList.add(ItemObject.newInstance(3, rect));
                    }

                    if (!TextUtils.isEmpty(rect.getZbucket8()) && !TextUtils.isEmpty(rect.getZobject_name8())) {
                        model.setObjectPath8(getImagePath(rect.getZbucket8(), rect.getZobject_name8()));
                    }

                    if (!TextUtils.isEmpty(rect.getZbucket9()) && !TextUtils.isEmpty(rect.getZobject_name9())) {
                        model.setObjectPath9(getImagePath(rect.getZbucket9(), rect.getZobject_name9()));
                    }

                    // A record whose state is "300" ends with a type-4 row that carries no object.
                    if (rect.getZjypzt().equals("300")) {
                        checkList.add(ItemObject.newInstance(4, null));
                    }

                    loaded.put(itemProject, checkList);
                }
                AppContextHolder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and then putAll replaces the shared map's contents in one step
                        // on the posted runnable, so the adapter never holds a partly built map.
                        groupedItems.clear();
                        groupedItems.putAll(loaded);
                        if (!groupedItems.isEmpty()) {
                            showSyncProgress(100);
                            dismissProgress();
                            emptyView.setVisibility(View.GONE);
                        } else {
                            dismissProgress();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(groupedItems);
                    }
                }, 0);
            }
        });
    }

    /**
     * Only when buildingUnit, etBylb and ciNumber are all null is the filter cleared and the plain
     * list requested; project and zjypzt alone do not start a filtered search. Otherwise the
     * filter is stored, its label shown, and request 1058 sent.
     */
    public void applyFilter(Project project, BuildingUnitModel buildingUnit, EtBylbModel etBylb,
                            String zjypzt, String ciNumber) {
        if (buildingUnit == null && etBylb == null && ciNumber == null) {
            isFiltered = false;
            screeningLayout.setVisibility(View.GONE);
            requestRectifyList();
            return;
        }
        isFiltered = true;
        screeningLayout.setVisibility(View.VISIBLE);
        if (groupedItems == null) {
            groupedItems = new LinkedHashMap<>();
        } else {
            groupedItems.clear();
            adapter.setData(groupedItems);
        }
        this.buildingUnit = buildingUnit;
        this.etBylb = etBylb;
        this.inspectionState = zjypzt;
        // The label joins the building parts, then two spaces and the etBylb parts, then two
        // spaces and ciNumber. For example, a unit with project name P and unit name U, plus
        // ciNumber N1, gives "PU  N1".
        StringBuilder builder = new StringBuilder();
        if (buildingUnit != null) {
            builder.append(buildingUnit.getZprojName());
            if (!TextUtils.isEmpty(buildingUnit.getZinstalName())) {
                builder.append(buildingUnit.getZinstalName());
            }
            if (!TextUtils.isEmpty(buildingUnit.getZmansionName())) {
                builder.append(buildingUnit.getZmansionName());
            }

            if (!TextUtils.isEmpty(buildingUnit.getZunitName())) {
                builder.append(buildingUnit.getZunitName());
            }
        }

        if (etBylb != null) {
            builder.append("  ");
            if (!TextUtils.isEmpty(etBylb.getZzfbid_t())) {
                builder.append(etBylb.getZzfbid_t());
            }
            if (!TextUtils.isEmpty(etBylb.getZfxid_t())) {
                builder.append(etBylb.getZfxid_t());
            }
            if (!TextUtils.isEmpty(etBylb.getZjypbid_t())) {
                builder.append(etBylb.getZjypbid_t());
            }
        }

        if (!TextUtils.isEmpty(ciNumber)) {
            builder.append("  ");
            builder.append(ciNumber);
        }
        // An empty label is replaced by a single space.
        typeText.setText(TextUtils.isEmpty(builder.toString()) ? " " : builder.toString());
        CheckMaindataQueryRequest request = new CheckMaindataQueryRequest();
        request.setIv_changed_ts("");
        CheckMainDataParam param = new CheckMainDataParam();
        param.setNetwork_id("");
        if (etBylb != null) {
            // Filter values go through StringUtils.emptyToSpace before being set; values whose
            // source object is null are left unset.
            param.setZfxid(StringUtils.emptyToSpace(etBylb.getZfxid()));
            param.setZjypbid(StringUtils.emptyToSpace(etBylb.getZjypbid()));
            param.setZzfbid(StringUtils.emptyToSpace(etBylb.getZzfbid()));
        }
        if (project != null) {
            param.setZproj_no(StringUtils.emptyToSpace(project.getZprojNo()));
        }

        if (buildingUnit != null) {
            param.setZinstal_no(StringUtils.emptyToSpace(buildingUnit.getZinstalNo()));
            param.setZmansion_no(StringUtils.emptyToSpace(buildingUnit.getZmansionNo()));
            param.setZunit_no(StringUtils.emptyToSpace(buildingUnit.getZunitNo()));
        }

        // The state is sent only when it is non-empty; loadLocalInspectionItems still passes the
        // stored value to its local query either way.
        if (!TextUtils.isEmpty(zjypzt)) {
            param.setZjypzt(zjypzt);
        }
        param.setZsgdwid(currentUser.getZsgdwid());
        param.setZsfzdys("1");
        request.setCheckMainDataParam(param);
        HttpMgr.checkMaindataQuery(request, this, 1058);
        showProgress("正在加载，请稍候...");
    }

    /**
     * The records are stored and detail lookup starts on the same pool thread, so
     * queryDetailsForUnsynced and any direct local rebuild also run off the UI thread.
     */
    private void saveItemInspectionData(final List<CiItemInspectionModel> list) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                itemInspectionMgr.addOrUpdate(getContext(), list);
                queryDetailsForUnsynced(list);
            }
        });
    }

    /**
     * Network ids are collected for records whose state is neither "100" nor "200"; for example,
     * states 100, 300 and 400 send two ids. If none qualify, the list is built from the store at
     * once. Otherwise request 1063 is sent with the user's majors.
     */
    private void queryDetailsForUnsynced(final List<CiItemInspectionModel> list) {
        List<String> syncedList = new ArrayList<>();
        for (CiItemInspectionModel model : list) {
            String state = model.getZjypzt();
            if (!state.equals("100") && !state.equals("200")) {
                syncedList.add(model.getNetwork_id());
            }
        }
        if (syncedList.size() == 0) {
            loadLocalInspectionItems();
        } else {
            CheckDetailQueryRequest request = new CheckDetailQueryRequest();
            request.setNetworkIdArr(syncedList);
            request.setZmajorArr(currentUser.getMajors());
            HttpMgr.checkDetailQuery(request, this, 1063);
        }
    }

    /**
     * The 1063 reply is parsed and stored on a pool thread. The local rebuild runs even when
     * parsing gives nothing or the data list is empty.
     */
    private void saveDetailData(final String res) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CheckDetailQueryResponse response = JsonUtils.fromJson(res,
                        CheckDetailQueryResponse.class);
                if (response != null) {
                    List<CiQuestionTypeModel> types = response.getData();
                    if (types != null && types.size() != 0) {
                        questionTypeMgr.addOrUpdate(getContext(), types);
                        for (CiQuestionTypeModel model : types) {
                            List<CiQuestionModel> questions = model.getQuestionTypeList();
                            questionMgr.saveListData(model.getNetwork_id(),
                                    model.getZtask_guid(), questions);
                        }
                    }
                }
                loadLocalInspectionItems();
            }
        });
    }

    /**
     * Runs on a pool thread, from both saveItemInspectionData and saveDetailData. Unlike
     * loadLocalRectifyList, it fills the shared map directly on that thread and posts only the
     * view update and setData.
     */
    private void loadLocalInspectionItems() {
        if (groupedItems == null) {
            groupedItems = new LinkedHashMap<>();
        } else {
            groupedItems.clear();
        }
        String zprojNo = null;
        String zinstalNo = null;
        String zmansionNo = null;
        String zunitNo = null;
        if (buildingUnit != null) {
            zprojNo = buildingUnit.getZprojNo();
            zinstalNo = buildingUnit.getZinstalNo();
            zmansionNo = buildingUnit.getZmansionNo();
            zunitNo = buildingUnit.getZunitNo();
        }

        String zzfbid = null;
        String zfxid = null;
        String zjypbid = null;
        if (etBylb != null) {
            zzfbid = etBylb.getZzfbid();
            zfxid = etBylb.getZfxid();
            zjypbid = etBylb.getZjypbid();
        }
        // Any filter value that was not given is passed as null to the local query, together with
        // the stored state and the user's Zsgdwid.
        List<CiItemInspectionModel> itemInspectionModels = itemInspectionMgr.findListByKeyValueWithOrder3(zprojNo,
                zinstalNo, zmansionNo, zunitNo, zzfbid, zfxid, zjypbid, inspectionState, currentUser.getZsgdwid());
        List<String> majors = currentUser.getMajors();
        for (CiItemInspectionModel model : itemInspectionModels) {
            // The adapter model is copied field by field, and paths for slots 7 to 9 are looked up
            // even when those fields are empty; getImagePath then returns an empty string.
            CiQuestionAdapterModel approvalReport = new CiQuestionAdapterModel();
            approvalReport.setCreated_on(model.getCreated_on());
            approvalReport.setNetwork_id(model.getNetwork_id());
            approvalReport.setNetwork_id_p(model.getNetwork_id_p());
            approvalReport.setZjyppz_t(model.getZjyppz_t());
            approvalReport.setZjyptxt(model.getZjyptxt());
            approvalReport.setZjypzt(model.getZjypzt());
            approvalReport.setZdate_ts_tjsj(model.getZdate_ts_tjsj());

            approvalReport.setZbucket7(model.getZbucket7());
            approvalReport.setZbucket8(model.getZbucket8());
            approvalReport.setZbucket9(model.getZbucket9());
            approvalReport.setZobject_name7(model.getZobject_name7());
            approvalReport.setZobject_name8(model.getZobject_name8());
            approvalReport.setZobject_name9(model.getZobject_name9());
            approvalReport.setObjectPath7(getImagePath(model.getZbucket7(), model.getZobject_name7()));
            approvalReport.setObjectPath8(getImagePath(model.getZbucket8(), model.getZobject_name8()));
            approvalReport.setObjectPath9(getImagePath(model.getZbucket9(), model.getZobject_name9()));

            ItemObject itemProject = ItemObject.newInstance(0, approvalReport);
            List<ItemObject> checkList = new ArrayList<>();
            // Here the role must equal the PARTY_B_MANAGER code; loadLocalRectifyList accepts any
            // role string that contains it. A manager sees every type of the record. A user with
            // majors sees only types matching them. A user with neither still gets the group, with
            // no children.
            if (Role.PARTY_B_MANAGER.code.equals(currentUser.getZrole())) {
                List<CiQuestionTypeModel> types = questionTypeMgr.findListByKeyValueWithOrder5(model.getNetwork_id());
                if (types != null && types.size() != 0) {
                    for (CiQuestionTypeModel type : types) {
                        List<CiQuestionModel> questions = questionMgr.findListByKeyValueWithOrder3(model
                                .getNetwork_id(), type.getZtask_guid());
                        // Types without stored questions are skipped, so no type row appears
                        // without question rows under it.
                        if (questions == null || questions.size() == 0) continue;
                        checkList.add(ItemObject.newInstance(0, type));
                        for (CiQuestionModel qu : questions) {
                            // Each question gets a new, empty image list, so the add and delete
                            // image actions have a list to work on; stored images are not loaded
                            // into it here.
                            qu.setImgList(new ArrayList<CIProblemImage>());
                            checkList.add(ItemObject.newInstance(1, qu));
                        }
                    }

                    // The slot 7 row wraps the adapter model, not the stored record.
                    if (!TextUtils.isEmpty(model.getZbucket7()) && !TextUtils.isEmpty(model.getZobject_name7())) {
                        checkList.add(ItemObject.newInstance(3, approvalReport));
                    }

                    if (model.getZjypzt().equals("300")) {
                        checkList.add(ItemObject.newInstance(4, null));
                    }
                }
            } else if (majors != null && majors.size() != 0) {
                List<CiQuestionTypeModel> types = questionTypeMgr.findListByKeyValueWithOrder2(model
                        .getNetwork_id(), majors);
                if (types != null && types.size() != 0) {
                    for (CiQuestionTypeModel type : types) {
                        List<CiQuestionModel> questions = questionMgr.findListByKeyValueWithOrder3(model
                                .getNetwork_id(), type.getZtask_guid());
                        if (questions == null || questions.size() == 0) continue;
                        checkList.add(ItemObject.newInstance(0, type));
                        for (CiQuestionModel qu : questions) {
                            qu.setImgList(new ArrayList<CIProblemImage>());
                            checkList.add(ItemObject.newInstance(1, qu));
                        }
                    }

                    if (!TextUtils.isEmpty(model.getZbucket7()) && !TextUtils.isEmpty(model.getZobject_name7())) {
                        checkList.add(ItemObject.newInstance(3, approvalReport));
                    }

                    if (model.getZjypzt().equals("300")) {
                        checkList.add(ItemObject.newInstance(4, null));
                    }
                }
            }
            // The group is added even when checkList is empty.
            groupedItems.put(itemProject, checkList);
        }
        AppContextHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!groupedItems.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.setData(groupedItems);
            }
        }, 0);
    }

    /**
     * Both flush actions do the same thing: hide the filter bar, reset the shown list with the
     * usual adapter sequence, and request the rectification list again.
     */
    private final BroadcastReceiver flushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alrebex.cooperate.CI_QUESTION_FLUSH")) {
                screeningLayout.setVisibility(View.GONE);
                if (!groupedItems.isEmpty()) {
                    adapter.getFooterState(0, -1);
                    groupedItems.clear();
                    adapter.setData(groupedItems);
                }
                requestRectifyList();
            } else if (intent.getAction().equals("com.alrebex.cooperate.CI_DATA_FLUSH")) {
                screeningLayout.setVisibility(View.GONE);
                if (!groupedItems.isEmpty()) {
                    adapter.getFooterState(0, -1);
                    groupedItems.clear();
                    adapter.setData(groupedItems);
                }
                requestRectifyList();
            }
        }
    };

    /**
     * Sorts types newest first by Changed_ts, falling back to Created_ts; dates are compared as
     * strings. A type with no date goes after one that has a date. For example, a dated left and
     * an undated right give -1, so left comes first; two undated types compare as 0.
     */
    private final Comparator<CiQuestionTypeModel> questionTypeComparator =
            new Comparator<CiQuestionTypeModel>() {
                @Override
                public int compare(CiQuestionTypeModel lhs, CiQuestionTypeModel rhs) {
                    String lDate = lhs.getChanged_ts();
                    if (TextUtils.isEmpty(lDate)) {
                        lDate = lhs.getCreated_ts();
                    }
                    String rDate = rhs.getChanged_ts();
                    if (TextUtils.isEmpty(rDate)) {
                        rDate = rhs.getCreated_ts();
                    }

                    boolean lhsDateEmpty = TextUtils.isEmpty(lDate);
                    boolean rhsDateEmpty = TextUtils.isEmpty(rDate);

                    if (!lhsDateEmpty && !rhsDateEmpty) {
                        return rDate.compareTo(lDate);
                    }

                    int ret = 0;
                    if (!lhsDateEmpty) --ret;
                    if (!rhsDateEmpty) ++ret;

                    return ret;
                }
            };


    /**
     * Same ordering for records, using only Zdate_ts_tjsj: newest first by string comparison,
     * undated records last.
     */
    private final Comparator<CiQuestionRectModel> questionRectComparator =
            new Comparator<CiQuestionRectModel>() {
                @Override
                public int compare(CiQuestionRectModel lhs, CiQuestionRectModel rhs) {
                    String lDate = lhs.getZdate_ts_tjsj();
                    String rDate = rhs.getZdate_ts_tjsj();

                    boolean lhsDateEmpty = TextUtils.isEmpty(lDate);
                    boolean rhsDateEmpty = TextUtils.isEmpty(rDate);

                    if (!lhsDateEmpty && !rhsDateEmpty) {
                        return rDate.compareTo(lDate);
                    }

                    int ret = 0;
                    if (!lhsDateEmpty) --ret;
                    if (!rhsDateEmpty) ++ret;

                    return ret;
                }
            };

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registrations made in initManagers.
        getActivity().unregisterReceiver(flushReceiver);
    }

    @Override
    public void onRefresh() {
        // A filtered view is not refreshed; only the indicator is stopped, and the filter stays
        // until the clear icon is pressed.
        if (isFiltered) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        screeningLayout.setVisibility(View.GONE);
        requestRectifyList();
        // The indicator stops right after the request is queued; the progress dialog from
        // requestRectifyList shows the loading instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick result returning the base result code is handled. The chosen project comes
        // from the "ci_pro" extra, and a null project leaves the screen unchanged.
        if (resultCode == AppConfig.RequestCodes.baseRequest
                && requestCode == AppConfig.RequestCodes.pickRequest) {
            currentProject = (Project) data.getExtras().getSerializable("ci_pro");
            if (currentProject != null) {
                projectSpinner.setText(currentProject.getZprojName());
                if (!groupedItems.isEmpty()) {
                    adapter.getFooterState(0, -1);
                    groupedItems.clear();
                    adapter.setData(groupedItems);
                }
                requestRectifyList();
            }
        }
    }

    /**
     * The rectification load reports 30% when rows arrive, 50% after they are stored and 100% when
     * the rebuilt list is not empty.
     */
    private void showSyncProgress(int percent) {
        showProgress("正在同步数据中..." + percent + "%");
    }

    /**
     * Looks up the stored image record by bucket and object name and returns its local path. When
     * there is no record or the path is empty, it returns an empty string, so callers never
     * receive null.
     */
    private String getImagePath(String bucket, String objectName) {
        CIProblemImage image = imageMgr.queryByBucketImg(bucket, objectName);
        if (image == null) return "";
        if (TextUtils.isEmpty(image.getObjectPath())) {
            return "";
        }
        return image.getObjectPath();
    }
}
