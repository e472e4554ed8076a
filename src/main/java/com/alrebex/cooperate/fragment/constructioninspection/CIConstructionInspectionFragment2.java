/*
 * Runs a construction-inspection screen. The user picks a project, a building unit, a contract and
 * an inspection category, then works on inspection batches shown as expandable groups of question
 * items. Each pick is kept in a field and handed to an InspectionPresenter. Replies come back in
 * two ways: through httpSucc/httpfalse, keyed by integer request codes, and through the
 * InspectionCallback methods, which fill the shared itemGroups map and refresh
 * ProblemRectifyAdapter. List actions record the affected batch in selectedItem/selectedObject
 * before they send a request, because the reply handlers read those fields later. Loading starts
 * only once the view exists and the fragment is visible. The state field switches the host
 * activity's button between no-contract, selectable and batch-submit modes.
 */
package com.alrebex.cooperate.fragment.constructioninspection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SimpleArrayListAdapter;
import com.alrebex.cooperate.adapter.constructioninspection.BuildingUnitAdapter;
import com.alrebex.cooperate.adapter.constructioninspection.BuildingUnitTreeAdapter;
import com.alrebex.cooperate.adapter.constructioninspection.InspectionCategoryAdapter;
import com.alrebex.cooperate.adapter.constructioninspection.ProblemRectifyAdapter;
import com.alrebex.cooperate.adapter.recycleAdapter.base.GridSpacingItemDecoration;
import com.alrebex.cooperate.callback.InspectionCallback;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.inspection.InspectionPresenter;
import com.alrebex.cooperate.mgr.BuildingUnitMgr;
import com.alrebex.cooperate.mgr.CIProblemImageMgr;
import com.alrebex.cooperate.mgr.CiItemInspectionMgr;
import com.alrebex.cooperate.mgr.CiQuestionMgr;
import com.alrebex.cooperate.mgr.CiQuestionTypeMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.InspectionConfigureMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.BuildingUnitModel;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.model.CiItemInspectionModel;
import com.alrebex.cooperate.model.CiQuestionModel;
import com.alrebex.cooperate.model.CiQuestionTypeModel;
import com.alrebex.cooperate.model.EtBylbModel;
import com.alrebex.cooperate.model.EtInspectionCategoryModel;
import com.alrebex.cooperate.model.ItemObject;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.request.CheckQuestionListSubmitRequest;
import com.alrebex.cooperate.model.gson.request.CiQuestionType;
import com.alrebex.cooperate.model.gson.request.InspectionDelRequest;
import com.alrebex.cooperate.model.gson.response.CheckAddNewResponse;
import com.alrebex.cooperate.model.gson.response.CheckSplitResponse;
import com.alrebex.cooperate.ui.SelectContractActivity;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.ui.constructioninspection.CIApplyInspectionActivity2;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.AutoSwipeRefreshLayout;
import com.alrebex.cooperate.widget.CustomSpinner;
import com.alrebex.cooperate.widget.FixedExpandableListView;
import com.alrebex.cooperate.widget.dialog.CommonHintDialog2;
import com.alrebex.cooperate.widget.dialog.CustomInspectionEditTextDialog;
import com.alrebex.cooperate.widget.treeview.TreeNode;
import com.alrebex.cooperate.widget.treeview.TreeSelectAdapter;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/***
 * 施工检查
 */
public class CIConstructionInspectionFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,InspectionCallback {

    private final static int TYPE_ONE = 1;
    private final static int TYPE_TWO = 2;
    private final static int TYPE_THREE = 3;

    /**
     * 初始状态
     */
    public static final int STATE_DEFAULT = 0;
    /**
     * 暂无合同
     */
    public static final int STATE_NO_CONTRACT = 1;
    /**
     * 可选择检验批
     */
    public static final int STATE_SUBMIT = 2;
    /**
     * 批量提交
     */
    public static final int STATE_SUBMIT_ALL = 3;

    /**
     * Current mode forwarded to the host activity by setActivityButton. updateContractView sets it
     * to STATE_NO_CONTRACT or STATE_DEFAULT. onStateAction toggles between STATE_NO_CONTRACT and
     * STATE_SUBMIT. updateSelectAllState picks STATE_SUBMIT or STATE_SUBMIT_ALL from how many
     * submittable batches are selected.
     */
    private int state = STATE_DEFAULT;

    TextView tvTitle;
    //列表
    private FixedExpandableListView itemList;

    //合同选择框
    private CustomSpinner contractSpinner;
    //项目选择框
    private CustomSpinner projectSpinner;
    //楼栋单元选择框
    private CustomSpinner buildingSpinner;
    //施工检查类型选择框
    private CustomSpinner categorySpinner;
    //列表数据适配
    private ProblemRectifyAdapter itemAdapter;
    //楼栋单元列表适配
    private BuildingUnitAdapter buildingAdapter;
    //楼栋单元recycle
    private RecyclerView buildingRecycler;
    //  全选图片
    private ImageView selectImage;
    //下拉刷新
    private AutoSwipeRefreshLayout refreshLayout;
    /**
     * Opens the dialog for adding an inspection location. It is hidden whenever the selected
     * category is cleared, and otherwise the presenter decides its visibility through
     * setButtonVisibility.
     */
    private Button addButton;

    /**
     * Created in initData with this fragment as its callback. bindPresenterFields copies its
     * manager fields here, so the fragment and the presenter read and write through the same
     * manager instances.
     */
    private InspectionPresenter presenter;
    /**
     * Copied from the presenter in bindPresenterFields. Supplies the user and role ids used for
     * the building-unit lookup, the delete request and the question submit request.
     */
    private User user;
    /**
     * Set by loadProjects or selectProject. Changing it through selectProject clears the contract,
     * the unit and the category that depend on it.
     */
    private Project selectedProject;
    /**
     * Building unit whose batches are shown. Set by onBuildingUnitPicked or selectBuildingUnit,
     * and cleared by selectProject when the project changes.
     */
    private BuildingUnitModel selectedUnit;
    /**
     * Only set from a ContractEvent with code 100 in onEventMainThread, and reset to null when the
     * project changes. A contract whose number is the no-contract text is turned into an empty
     * contract number by getContractNo.
     */
    protected Contract.DataBean.ItemsBean contract;
    /**
     * Category read by the reply handlers for 1066, 1058, 1068, 1059 and 1060. onCategoryResolved,
     * confirmCategoryChange and onItemsLoaded overwrite it with the model the presenter passes
     * back.
     */
    private EtBylbModel selectedCategory;
    /**
     * Batch touched by the most recent list action. The delete (1064), recall (1070), submit
     * (1059) and split (1065) replies act on whatever this holds when they arrive.
     */
    private CiItemInspectionModel selectedItem;
    /**
     * 选中的项
     */
    private ItemObject selectedObject;
    /**
     * Lives inside the list header. refreshData shows it when no groups come back, and
     * onItemsLoaded shows it when no batches are found.
     */
    private View emptyView;
    /**
     * Only one confirmation dialog is kept at a time. Each new one dismisses the previous instance
     * before it replaces it.
     */
    private CommonHintDialog2 hintDialog;
    private CustomInspectionEditTextDialog editDialog;
    /**
     * 分批批注
     */
    private boolean singleSubmit;
    /**
     * Text typed into the split dialog. It is passed to cloneItemForReinspection when the 1065
     * reply arrives.
     */
    private String remark;

    private ProjectMgr projectMgr;
    private InspectionConfigureMgr configureMgr;
    /**
     * 本地项目
     */
    private List<Project> projects;
    /**
     * Building tree delivered by onDataLoaded with type 1. It is the data source for
     * setupBuildingSpinner.
     */
    private List<BuildingUnitModel> buildingUnits;
    /**
     * 待提交问题项
     */
    private List<CiQuestionModel> pendingQuestions;
    /**
     * Filled together with pendingQuestions in the upload success callback: one question id per
     * submitted question. After a 1062 reply both lists are used to delete the local questions and
     * their images, then set back to null.
     */
    private List<String> pendingQuestionIds;
    /**
     * 施工检查问题类型
     */
    private CiQuestionTypeMgr questionTypeMgr;
    /**
     * Batches of the current category. onItemsLoaded replaces this list, and the select-all logic
     * reads and writes each item's selected flag through it.
     */
    private List<CiItemInspectionModel> inspectionItems;
    /**
     * 显示分组的数据
     */
    private Map<ItemObject, List<ItemObject>> itemGroups;
    /**
     * Passed into presenter.loadCategoryTree and replaced by the list that onDataLoaded delivers
     * with type 2.
     */
    private List<EtInspectionCategoryModel> categories = new ArrayList<EtInspectionCategoryModel>();
    private CIProblemImageMgr problemImageMgr;
    private CiItemInspectionMgr itemInspectionMgr;
    private CiQuestionMgr questionMgr;
    private BuildingUnitMgr buildingUnitMgr;
    /**
     * Host activity, cast in onAttach. It is read for the preselected project number and used as
     * the context of the spinner adapters.
     */
    private CIApplyInspectionActivity2 activity2;
    private static final int marginDimensionRes = R.dimen.x23;



    /**
     * The cast requires the host to be CIApplyInspectionActivity2; attaching to any other activity
     * throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity2=(CIApplyInspectionActivity2)context;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without attaching to the parent. The widgets are looked up and wired later in
        // onViewCreated.
        return mInflater.inflate(R.layout.fragment_ci_construction_inspection2, viewGroup, false);
    }

    /**
     * Starts the first load only when all three flags hold. setUserVisibleHint and
     * onActivityCreated can run in either order, and whichever runs last triggers it. dataLoaded
     * is set before loadProjects, so the load runs once per instance, even when loadProjects
     * returns early because there are no projects.
     */
    private void tryLoadData() {
        if (!dataLoaded && visibleToUser && viewCreated) {
            dataLoaded = true;
            loadProjects();
        }
    }

    /**
     * Called on visibility changes. Becoming visible after the activity is created is one of the
     * two triggers for tryLoadData.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        tryLoadData();
    }

    /**
     * The order matters. initData creates the presenter and managers that the views rely on.
     * initViews creates the header, the adapters and the building adapter. bindListeners needs all
     * of these to exist.
     */
    @Override
    public void onViewCreated(View mRoot, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mRoot, savedInstanceState);
        initData();
        initViews();
        bindListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Marks the view as ready and retries the load, for the case where the fragment was
        // already visible before its activity was created.
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLoadData();
    }

    private void initData() {
        // Must run before bindPresenterFields, which reads the manager fields of this presenter.
        presenter = new InspectionPresenter(getContext(), this, this);
        bindPresenterFields();
        // The receivers are registered here and unregistered in onDetach.
        registerReceivers();
        // Clears any split description left from a previous view.
        this.remark = null;
    }

    private void registerReceivers() {
        // One receiver instance is registered for two actions. onReceive tells them apart by the
        // intent action.
        getActivity().registerReceiver(receiver, new IntentFilter("com.alrebex.cooperate.CI_QUESTION_FLUSH"));
        getActivity().registerReceiver(receiver, new IntentFilter("com.alrebex.cooperate.CI_DATA_FLUSH"));
    }

    private void bindPresenterFields() {
        // ProjectMgr is the only manager created here. The others are the presenter's own
        // instances, so data stored by the presenter is visible through these fields.
        this.projectMgr = new ProjectMgr(getContext());
        problemImageMgr = presenter.ciProblemImageMgr;
        itemInspectionMgr = presenter.ciItemInspectionMgr;
        buildingUnitMgr = presenter.buildingUnitMgr;
        questionTypeMgr = presenter.ciQuestionTypeMgr;
        configureMgr = presenter.inspectionConfigureMgr;
        questionMgr = presenter.ciQuestionMgr;
        user = presenter.currentUser;
    }

    private void initViews() {


        // itemList has to exist before initHeadView, which adds the header and footer to it.
        itemList =(FixedExpandableListView) findView(R.id.elvItems);
        addButton = (Button) findView(R.id.btnAdd);

        initHeadView();
        refreshLayout = (AutoSwipeRefreshLayout) findView(R.id.simu_root);
        // Pull-to-refresh calls onRefresh below.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressViewEndTarget(true, 100);
        refreshLayout.setColorSchemeResources(android.R.color.white);
        refreshLayout.setProgressBackgroundColorSchemeColor(AppContextHolder.getColor(R.color.main_red));
        // Enables pull-to-refresh only when the list sits exactly at its top. Otherwise a downward
        // swipe while scrolled inside the list would start a refresh.
        itemList.setOnScrollListener(new FixedExpandableListView.OnFixedScrollListener() {
            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem,
                                  int visibleItemCount, int totalItemCount) {
                // With no child views there is nothing to measure, so refresh stays disabled.
                boolean enable = false;
                if (itemList != null && itemList.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = itemList.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = itemList.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    /**
     * 初始化楼栋单元recycle
     */
    private void initBuildingRecycler() {
        // Three columns of building-unit chips in the header.
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        buildingRecycler.setLayoutManager(manager);
        buildingRecycler.addItemDecoration(new GridSpacingItemDecoration(3,
                getResources().getDimensionPixelSize(marginDimensionRes), false));
        // Created here, before bindListeners registers its click listener.
        buildingAdapter = new BuildingUnitAdapter(activity);
        buildingRecycler.setAdapter(buildingAdapter);
    }

    /**
     * 初始化头布局
     */
    private void initHeadView() {
        // Inflated with no parent. All selectors live in this header view, so they scroll together
        // with the list.
        View head = LayoutInflater.from(getContext()).inflate(R.layout.fragment_ci_construction_inspection_head, null);

        buildingRecycler=(RecyclerView)head.findViewById(R.id.history_recycle);
        contractSpinner=(CustomSpinner)head.findViewById(R.id.tv_contract);
        projectSpinner=(CustomSpinner)head.findViewById(R.id.tv_ci_building_pro);
        buildingSpinner=(CustomSpinner)head.findViewById(R.id.tv_ci_building_unit);
        categorySpinner=(CustomSpinner)head.findViewById(R.id.tv_select_inspection_category);
        selectImage=(ImageView)head.findViewById(R.id.select_img);
        // The header and footer are added before setAdapter, which is the order ListView requires
        // on older platform versions.
        itemList.addHeaderView(head);
        initBuildingRecycler();
        emptyView = head.findViewById(R.id.common_widget_empty_view_panel);
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.item_ci_problem_rectify_child_submit, null);
        itemList.addFooterView(footer);
        // Expanding one group collapses the others.
        itemList.setOnlyOneGorupExpand(true);
        // The adapter starts with this empty map. refreshData may later replace the field with a
        // different map and pass that map to the adapter.
        itemGroups = new LinkedHashMap<>();
        inspectionItems = new ArrayList<>();
        itemAdapter = new ProblemRectifyAdapter(getActivity(), itemGroups, itemList);

        itemList.setAdapter(itemAdapter);
    }

    /**
     * Reads the user's locally stored projects. It does nothing when there are none or the host
     * activity is gone.
     */
    private void loadProjects() {
        projects = projectMgr.findCurUserProjects(user);

        if (projects == null || projects.size() == 0) {
            return;
        }

        if (activity2 == null) {
            return;
        }
        String proj = activity2.getProjNo();

        // With no project number from the host, the first project is chosen.
        if (TextUtils.isEmpty(proj)) {
            selectedProject = projects.get(0);
        } else {
            // Every matching project overwrites the previous one, so the last match wins. If
            // nothing matches, selectedProject stays as it was, which is null on the first load.
            for (Project p : projects) {
                if (proj.equals(p.getZprojNo())) {
                    selectedProject = p;
                }
            }
        }

        // The spinner is filled even when no project was chosen, so the user can still pick one.
        setupProjectSpinner();
        if (selectedProject != null) {

            projectSpinner.setText(selectedProject.getZprojName());
            // Starts four loads for the chosen project. The floor data reply arrives as 1069 and
            // the inspection list reply as 1067. loadBuildingUnits auto-selects the first stored
            // unit. loadBasicData is the request whose reply the 1057 handler parses.
            presenter.loadFloorData(selectedProject.getZprojNo());

            presenter.loadInspectionList(selectedProject.getZprojNo());
            loadBuildingUnits();
            presenter.loadBasicData();
        }
    }

    /**
     * Click events from these views go to onClick below, which checks the preconditions for each
     * selector.
     */
    private void bindListeners() {
        contractSpinner.setOnClickListener(this);
        buildingSpinner.setOnClickListener(this);
        categorySpinner.setOnClickListener(this);
        selectImage.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // Tapping a recent-unit chip selects that unit directly, without going through the tree
        // spinner.
        buildingAdapter.setOnUnitClickListener(new BuildingUnitAdapter.OnUnitClickListener() {
            @Override
            public void onUnitClick(int position, BuildingUnitModel model) {
                onBuildingUnitPicked(model);
            }
        });
        // Every callback first stores the affected group and batch in selectedObject/selectedItem,
        // because the reply handlers in httpSucc act on those fields and not on the callback
        // arguments.
        itemAdapter.setListener(new ProblemRectifyAdapter.ItemActionListener() {
            @Override
            public void onBatchAssign(int groupPosition, final ItemObject group, final CiItemInspectionModel model) {
                selectedObject = group;
                selectedItem = model;

                if (editDialog != null) {
                    editDialog.dismiss();
                }
                editDialog = new CustomInspectionEditTextDialog(getContext());
                editDialog.setMaxLength(20);
                editDialog.setTitle("添加分批描述");
                editDialog.show();
                editDialog.setConfirmListener(new CustomInspectionEditTextDialog.TextConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        remark = content;
                        singleSubmit = true;
                        if (TextUtils.isEmpty(model.getNetwork_id())) {
                            presenter.submitInspectionItem(selectedCategory, model, false);
                        } else {
                            presenter.splitQuestion(model.getNetwork_id());
                        }
                        showSyncingHint();
                    }
                });
            }

            // Asks for confirmation, then deletes the batch by its network id. On the 1064 reply,
            // selectedObject is removed from the map and selectedItem from the local store.
            @Override
            public void onDeleteItem(int position, final ItemObject object, final CiItemInspectionModel model) {
                selectedObject = object;
                selectedItem = model;

                if (hintDialog != null) {
                    hintDialog.dismiss();
                }
                hintDialog = new CommonHintDialog2(getContext());
                hintDialog.setTitle("删除检验批");
                hintDialog.setContent("确定删除" + model.getZjcbw() + "部位检验批");
                hintDialog.setConfirmListener(new CommonHintDialog2.TextConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        if (model != null) {
                            showProgress("正在删除，请稍候...");
                            presenter.deleteQuestion(model.getNetwork_id());
                        } else {
                            ToastUtil.show(getContext(), "系统错误，请退出重新操作");
                        }
                    }
                });
                hintDialog.show();
            }

            // Asks for confirmation, then recalls the batch by network id. The 1070 reply sets its
            // status to "100" in the list and in the store.
            @Override
            public void onRecallItem(int position, final ItemObject object, final CiItemInspectionModel model) {
                selectedObject = object;
                selectedItem = model;

                if (hintDialog != null) {
                    hintDialog.dismiss();
                }
                hintDialog = new CommonHintDialog2(getContext());
                hintDialog.setTitle("撤回检验批");
                hintDialog.setContent("是否确定撤回" + model.getZjcbw() + "部位检验批");
                hintDialog.setConfirmListener(new CommonHintDialog2.TextConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        if (selectedItem != null) {
                            presenter.recallQuestion(selectedItem.getNetwork_id());
                            showProgress("撤回中，请稍候...");
                        } else {
                            ToastUtil.show(getContext(), "系统错误，请退出重新操作");
                        }
                    }
                });
                hintDialog.show();
            }

            // Asks for confirmation, then submits the batch with true as the third argument. The
            // confirm handler refuses to continue without a selected category, because the submit
            // needs one.
            @Override
            public void onSubmitItem(final ItemObject object, final CiItemInspectionModel model) {
                Logger.debug("=============model is:" + JSONObject.toJSONString(model));
                selectedObject = object;
                selectedItem = model;

                if (hintDialog != null) {
                    hintDialog.dismiss();
                }
                hintDialog = new CommonHintDialog2(getContext());
                hintDialog.setTitle("提示");
                hintDialog.setContent("请确认" + model.getZjcbw() + "是否要申请验收");
                hintDialog.setConfirmListener(new CommonHintDialog2.TextConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        if (selectedCategory == null) {
                            ToastUtil.show(getContext(), "报验类别不能为空");
                            return;
                        }
                        presenter.submitInspectionItem(selectedCategory, model, true);
                        showProgress("正在验收中...请稍候");
                    }
                });
                hintDialog.show();
            }


            // Replaces an existing photo of a question. The chosen path is written into the given
            // image object by uploadAndSaveImages.
            @Override
            public void onPhotoChange(final int position, final CIProblemImage ciProductImg, int pos, final ItemObject iObj) {
                activity.showPhotoDialog(true, true, false, -1, new PhotoSelectCallback() {
                    @Override
                    public void onPhotosSelected(List<String> paths) {
                        uploadAndSaveImages(paths, position, iObj, ciProductImg);
                    }
                });
            }

            // At most three photos per question. The picker is told how many are still allowed;
            // for example, one existing photo leaves 3 - 1 = 2.
            @Override
            public void onAddPhoto(int group, int child, final ItemObject itemQuetion) {
                CiQuestionModel question = (CiQuestionModel) itemQuetion.object;
                if (question.getImgList().size() >= 3) {
                    ToastUtil.show(getActivity(), "最多只能拍3张照片");
                    return;
                }
                activity.showPhotoDialog(true, true, false, 3 - question.getImgList().size(), new PhotoSelectCallback() {
                    @Override
                    public void onPhotosSelected(List<String> paths) {
                        attachNewImages(paths, itemQuetion);
                    }
                });
            }

            // Removes the photo from the in-memory list only when the index is in range. The
            // stored image row is deleted by bucket and object name in every case.
            @Override
            public void onPhotoDelete(int param, CIProblemImage image, ItemObject object) {
                CiQuestionModel ciQuestionModel = (CiQuestionModel) object.object;
                if (ciQuestionModel.getImgList().size() > param)
                    ciQuestionModel.getImgList().remove(param);
                problemImageMgr.deleteByBucketAndObjecct(image.getBucket(), image.getObjectName());
                itemAdapter.notifyDataSetChanged();
            }

            // Collects only checked question children (itemType 1) whose status is "200". For
            // example, if three questions are checked and only one has status "200", only that one
            // is submitted. The question type of each collected question is added to a set, which
            // submitQuestions later uses to group them.
            @Override
            public void onSubmitGroup(ItemObject group) {
                CiItemInspectionModel itemInspectionModel = (CiItemInspectionModel) group.object;
                List<ItemObject> items = itemGroups.get(group);
                List<CiQuestionModel> updates = new ArrayList<>();
                HashSet<CiQuestionTypeModel> questionTypes = new HashSet<>();
                for (ItemObject itemObject : items) {
                    if (itemObject.itemType == 1 && itemObject.isCheck()) {
                        CiQuestionModel model = (CiQuestionModel) itemObject.object;
                        if ("200".equals(model.getZwtlxzt())) {
                            updates.add(model);
                            CiQuestionTypeModel typeModel = questionTypeMgr.findById(model.getZtask_guid());
                            questionTypes.add(typeModel);
                        }
                    }
                }
                submitQuestions(itemInspectionModel, questionTypes, updates);

            }

            // A batch checkbox changed, so the select-all image and the activity button are
            // recomputed.
            @Override
            public void onSelectItem(int positon, final ItemObject object, CiItemInspectionModel model) {
                updateSelectAllState();
            }

        });
    }

    /**
     * Applies a new photo to an existing image. The storage key is derived from the local path
     * under the "ci" prefix. The matching entry in the question's image list and the passed image
     * object both get the new path and key before they are saved to the database.
     */
    private void uploadAndSaveImages(List<String> paths, int position, final ItemObject object, final CIProblemImage ciProductImg) {
        if (paths != null && paths.size() > 0) {
            List<CIProblemImage> newPhotoList = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);

                String objectName = OssHelper.INSTANCE.getOssKey(path, "ci");

                //更新图片列表
                CiQuestionModel ciQuestionModel = (CiQuestionModel) object.object;
                // The in-memory entry is updated only when the question has images, and then the
                // entry at position is used.
                if (ciQuestionModel.getImgList() != null && ciQuestionModel.getImgList().size() != 0) {
                    if (ciQuestionModel.getImgList().get(position) != null) {
                        ciQuestionModel.getImgList().get(position).setObjectName(objectName);
                        ciQuestionModel.getImgList().get(position).setObjectPath(path);
                    }
                }
                ciProductImg.setObjectPath(path);
                ciProductImg.setObjectName(objectName);
                newPhotoList.add(ciProductImg);
            }
            //保存到数据库
            problemImageMgr.addOrUpdate(newPhotoList);
            itemAdapter.notifyDataSetChanged();
        }
    }

    //  添加数据（问题点）
    private void attachNewImages(List<String> paths, ItemObject object) {
        CiQuestionModel question = (CiQuestionModel) object.object;
        if (paths != null && paths.size() > 0) {
            List<CIProblemImage> newImageList = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);

                String objectName = OssHelper.INSTANCE.getOssKey(path, "ci");

                CIProblemImage ciProductImg = new CIProblemImage();
                ciProductImg.setObjectPath(path);
                ciProductImg.setObjectName(objectName);
                ciProductImg.setBucket(SpMgr.getBucket());
                ciProductImg.setId(question.getZwtlx_guid());
                ciProductImg.setAdd(true);
                newImageList.add(ciProductImg);
            }
            //保存到数据库
            problemImageMgr.addOrUpdate(newImageList);
            question.getImgList().addAll(newImageList);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the stored building units for this user and project as chips. With none, the row is
     * emptied and hidden. Otherwise the first unit is highlighted and selected through
     * onBuildingUnitPicked. The building tree for the spinner is requested in either case and
     * arrives in onDataLoaded with type 1.
     */
    private void loadBuildingUnits() {
        String user_sgy = user.getZuserSgy();
        List<BuildingUnitModel> tempList = buildingUnitMgr.findListByTime(user_sgy, selectedProject.getZprojNo());
        if (tempList == null || tempList.size() == 0) {
            buildingAdapter.getDataList().clear();
            buildingAdapter.notifyDataSetChanged();
            buildingRecycler.setVisibility(View.GONE);
        } else {
            buildingAdapter.getDataList().clear();
            buildingAdapter.getDataList().addAll(tempList);
            buildingAdapter.notifyDataSetChanged();
            buildingRecycler.setVisibility(View.VISIBLE);
            buildingAdapter.select(0);
            onBuildingUnitPicked(tempList.get(0));
        }
        presenter.loadBuildingTree(1, selectedProject, user);
    }

    /**
     * The title joins phase, building and unit names with no separator and skips empty parts. For
     * example, names "一期", "3栋", "2单元" display as "一期3栋2单元". Picking a unit resets the category.
     * Stamping the current time and saving the unit keeps it in the stored list that
     * loadBuildingUnits reads.
     */
    private void onBuildingUnitPicked(BuildingUnitModel item) {
        selectedUnit = item;
        StringBuilder sbTitle = new StringBuilder();
        if (!TextUtils.isEmpty(selectedUnit.getZinstalName())) {
            sbTitle.append(selectedUnit.getZinstalName());
        }
        if (!TextUtils.isEmpty(selectedUnit.getZmansionName())) {
            sbTitle.append(selectedUnit.getZmansionName());
        }
        if (!TextUtils.isEmpty(selectedUnit.getZunitName())) {
            sbTitle.append(selectedUnit.getZunitName());
        }
        buildingSpinner.setText(sbTitle.toString());
        resetCategorySelection();
        item.setCreateTime(DateUtils.now());
        buildingUnitMgr.addOrUpdate(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when resultCode equals AppConfig.RequestCodes.baseRequest. Each
        // request code then reads a different serializable extra: a project, a building unit or a
        // category.
        if (resultCode == AppConfig.RequestCodes.baseRequest) {
            if (requestCode == AppConfig.RequestCodes.pickRequest) {
                //  项目
                Bundle extras = data.getExtras();
                selectProject((Project) extras.getSerializable("ci_pro"));
            } else if (requestCode == AppConfig.RequestCodes.photoRequest) {
                // 分期
                Bundle extras = data.getExtras();
                selectBuildingUnit((BuildingUnitModel) extras.getSerializable("buildingUnit"));
            } else if (requestCode == AppConfig.RequestCodes.scanRequest) {
                //  报验类别
                Bundle extras = data.getExtras();
                selectCategory((EtBylbModel) extras.getSerializable("EtBylbModel"));
            }
        }
    }

    /**
     * 选择报验类别
     */
    private void selectCategory(EtBylbModel item) {
        if (item != null) {
            selectedCategory = item;
            StringBuilder sbTitle = new StringBuilder();
            if (!TextUtils.isEmpty(selectedCategory.getZzfbid_t())) {
                sbTitle.append(selectedCategory.getZzfbid_t());
            }
            if (!TextUtils.isEmpty(selectedCategory.getZfxid_t())) {
                sbTitle.append("  ");
                sbTitle.append(selectedCategory.getZfxid_t());
            }
            if (!TextUtils.isEmpty(selectedCategory.getZjypbid_t())) {
                sbTitle.append("  ");
                sbTitle.append(selectedCategory.getZjypbid_t());
            }

            categorySpinner.setText(sbTitle.toString());
            reloadInspectionItems();
        }
    }

    /**
     * Clears the list and, once project, unit and contract are all set, requests the check
     * configuration. Its reply (1066) starts the chain of steps that ends in refreshData. The
     * progress values rise through it: 5 here, 10 on 1066, 20 in onCategoryResolved, 30 on 1058,
     * 70 in onItemsLoaded, 100 in refreshData.
     */
    private void reloadInspectionItems() {
        updateContractView();

        if (!itemGroups.isEmpty()) {
            // The footer state is reset before the map is emptied, so the adapter does not keep
            // footer state from the previous list.
            itemAdapter.getFooterState(0, -1);
            itemGroups.clear();
            itemAdapter.refreshData(itemGroups);
        }
        if (selectedProject != null && selectedUnit != null && contract != null) {
            presenter.loadCheckConfigure(selectedCategory, selectedUnit, contract);
            showSyncingHint();
        }
    }

    /**
     * 选择项目
     */
    private void selectProject(Project item) {
        if (item == null || item.equals(selectedProject)) {
            return;
        }

        selectedProject = item;
        projectSpinner.setText(selectedProject.getZprojName());
        //  项目改变，合同重置
        contract = null;
        contractSpinner.setText("点击选择");
        //  当前项目改变 分期选择状态改为未选中
        if (selectedUnit != null) {
            for (int i = 0; i < buildingAdapter.getDataList().size(); i++) {
                buildingAdapter.getDataList().get(i).setCheck(false);
            }
            buildingAdapter.notifyDataSetChanged();
            selectedUnit = null;
            buildingSpinner.setText("点击选择");
        }
        //  当前项目改变 报验类型状态为未选中状态
        if (selectedCategory != null) {
            if (!itemGroups.isEmpty()) {
                itemAdapter.getFooterState(0, -1);
                itemGroups.clear();
                itemAdapter.refreshData(itemGroups);
            }
            selectedCategory = null;
            categorySpinner.setText("点击选择");
            addButton.setVisibility(View.GONE);
        }

        //  重新加载分期列表
        presenter.loadFloorData(selectedProject.getZprojNo());
        //  重新加载楼栋单元
        loadBuildingUnits();
    }

    /**
     * 选择楼栋单元
     */
    private void selectBuildingUnit(BuildingUnitModel item) {
        if (item != null) {
            if (selectedUnit != null) {
                for (int i = 0; i < buildingAdapter.getDataList().size(); i++) {
                    buildingAdapter.getDataList().get(i).setCheck(false);
                }
                if (buildingAdapter.getDataList().size() > 0) {
                    buildingRecycler.setVisibility(View.VISIBLE);
                }
                buildingAdapter.notifyDataSetChanged();
            }

            selectedUnit = item;
            StringBuilder sbTitle = new StringBuilder();
            if (!TextUtils.isEmpty(selectedUnit.getZinstalName())) {
                sbTitle.append(selectedUnit.getZinstalName());
            }
            if (!TextUtils.isEmpty(selectedUnit.getZmansionName())) {
                sbTitle.append(selectedUnit.getZmansionName());
            }
            if (!TextUtils.isEmpty(selectedUnit.getZunitName())) {
                sbTitle.append(selectedUnit.getZunitName());
            }
            buildingSpinner.setText(sbTitle.toString());

            // 分期改变，类别重置
            if (selectedCategory != null) {
                if (!itemGroups.isEmpty()) {
                    itemAdapter.getFooterState(0, -1);
                    itemGroups.clear();
                    itemAdapter.refreshData(itemGroups);
                }
                selectedCategory = null;
                categorySpinner.setText("点击选择");
                addButton.setVisibility(View.GONE);
            }

            //  加载施工检查类别
            presenter.loadCategoryTree(2, categories, selectedUnit);

            //  存入数据库
            ThreadPools.getFastPool().execute(new Runnable() {
                @Override
                public void run() {
                    presenter.saveBuildingUnit(selectedProject, selectedUnit);
                    final List<BuildingUnitModel> tempList = buildingUnitMgr.findListByTime(user.getZuserSgy(), selectedProject.getZprojNo());
                    // Posting with delay 0 moves the adapter update back to the main thread,
                    // because the rows were read on the pool thread.
                    AppContextHolder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tempList != null && tempList.size() != 0) {
                                buildingAdapter.getDataList().clear();
                                buildingAdapter.getDataList().addAll(tempList);
                                buildingAdapter.notifyDataSetChanged();
                                buildingAdapter.select(0);
                            }
                        }
                    }, 0);
                }
            });
        }
    }

    /**
     * 从Contract对象中获取合同编号
     */
    public static String getContractNo(Contract.DataBean.ItemsBean contract) {
        String contractNo = "";
        if (contract != null) {
            contractNo = contract.getZxthtbh();
            if ("暂无合同".equals(contract.getZxthtbh())) {
                contractNo = "";
            }
        }
        return contractNo;
    }

    /**
     * 从Contract对象中获取合同名称
     */
    public static String getContractName(Contract.DataBean.ItemsBean contract) {
        String contractNo = getContractNo(contract);
        if (TextUtils.isEmpty(contractNo)) {
            return "暂无合同";
        }
        return contract.getZhtmc();
    }

    /**
     * Every reply stops the refresh indicator. Each code then hands the body to the matching
     * presenter parser or updates local state for the batch stored in selectedItem/selectedObject.
     */
    @Override
    public void httpSucc(String succ, int requestCode) {
        super.httpSucc(succ, requestCode);
        refreshLayout.setRefreshing(false);
        switch (requestCode) {
            case 1003:         // 获取楼栋详情
                presenter.parseBuildingDetail(succ);
                break;
            case 1066:
                // Progress 10. Parses the configuration for the selected category and unit.
                showSyncProgress(10);
                presenter.parseCheckConfigure(selectedCategory, selectedUnit, succ);
                break;
            case 1057:         // 获取基础数据
                presenter.parseBasicData(succ);
                break;
            case 1058:                   // 获取检验批详情
                showSyncProgress(30);
                presenter.parseCheckMainData(succ, selectedCategory, selectedUnit, contract);
                break;
            case 1069:
                // Floor data is parsed under the current project number.
                presenter.parseFloorData(succ, selectedProject.getZprojNo());
                break;
            case 1067:
                // All stored configurations are deleted before parsing, so the new list replaces
                // the old one and is not merged into it.
                configureMgr.deleteAll();
                presenter.parseInspectionList(succ);
                break;
            case 1068:
                // Removes the stored configuration and the batches of the current category, then
                // queries the main data again so the list is rebuilt from the server.
                configureMgr.delInspectionConfigure(selectedCategory.getZjypbid());
                itemInspectionMgr.deleteListByKeyValueWithOrder("zjypbid", selectedCategory.getZjypbid());
                presenter.queryCheckMainData(selectedCategory, selectedUnit, getContractNo(contract));
                break;
            case 1070:
                // Shows the server's "message" field when there is one. A body that is not valid
                // JSON is logged, and the recall is still applied locally.
                dismissProgress();
                if (!TextUtils.isEmpty(succ)) {
                    try {
                        org.json.JSONObject result = new org.json.JSONObject(succ);
                        if (result.has("message")) {
                            String message = result.getString("message");
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.show(getContext(), message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Logger.log("撤回", succ);
                CiItemInspectionModel group2 = (CiItemInspectionModel) selectedObject.object;
                // Status "100" is one of the values isItemSubmittable rejects, so a recalled batch
                // drops out of batch selection.
                group2.setZjypzt("100");
                itemAdapter.refreshData(itemGroups);
                if (selectedItem != null) {
                    // The same batch is written back to the store on a pool thread, so the
                    // database update stays off the main thread.
                    ThreadPools.getFastPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            selectedItem.setZjypzt("100");
                            itemInspectionMgr.addOrUpdate(selectedItem);
                        }
                    });
                }
                break;
            case 1064:
                dismissProgress();
                ToastUtil.show(getContext(), "删除成功");
                // The removal works on selectedObject, which onDeleteItem set. Any action between
                // the confirmation and this reply changes which batch is removed.
                itemGroups.remove(selectedObject);
                itemAdapter.refreshData(itemGroups);
                itemInspectionMgr.deleteByValueWithOrder(selectedItem);
                break;
            case 1063:
                // The question types are parsed against the current batches. If this request
                // fails, httpfalse builds the groups without them.
                presenter.parseQuestionTypes(succ, inspectionItems);
                break;
            case 1059:
                CheckAddNewResponse response = JsonUtils.fromJson(succ, CheckAddNewResponse.class);
                // A missing or empty reply is ignored.
                if (response == null || response.getData().size() == 0) {
                    break;
                }
                itemInspectionMgr.addOrUpdate(getContext(), response.getData());
                // In the split flow, the first returned batch now has a network id, so it becomes
                // selectedItem and is split. Without the split flow the list is rebuilt from the
                // stored batches.
                if (singleSubmit) {
                    if (selectedItem != null) {
                        selectedItem = response.getData().get(0);
                        presenter.splitQuestion(selectedItem.getNetwork_id());
                    }
                } else {
                    presenter.generateInspectionItems(selectedCategory, selectedUnit, contract);
                }
                break;
            case 1065:
                showSyncProgress(30);
                CheckSplitResponse response2 = JsonUtils.fromJson(succ, CheckSplitResponse.class);
                // The split reply carries an integer, which is passed with the remark to
                // cloneItemForReinspection. singleSubmit is cleared so that later 1059 replies
                // rebuild the list again.
                int quotiety = response2.getData();
                presenter.cloneItemForReinspection(remark, selectedCategory, quotiety, selectedItem);
                singleSubmit = false;
                break;
            case 1062:
                // The submitted questions and their images are deleted locally because the server
                // now holds them. The broadcast then reaches this fragment's own receiver, which
                // shows success and queries the batches again.
                if (pendingQuestions != null && pendingQuestions.size() != 0) {
                    questionMgr.delete(pendingQuestions);
                    problemImageMgr.deleteByWtIdListImg(pendingQuestionIds);
                    pendingQuestions = null;
                    pendingQuestionIds = null;
                }
                getActivity().sendBroadcast(new Intent("com.alrebex.cooperate.CI_QUESTION_FLUSH"));
                break;
            case 1060:
                // Stores the returned batches and rebuilds the list. An empty reply is ignored.
                CheckAddNewResponse response3 = JsonUtils.fromJson(succ, CheckAddNewResponse.class);
                if (response3 == null || response3.getData().size() == 0) {
                    break;
                }
                itemInspectionMgr.addOrUpdate(getContext(), response3.getData());
                presenter.generateInspectionItems(selectedCategory, selectedUnit, contract);
                break;
        }
    }

    /**
     * A failure on 1003 (building detail) skips the base class handling, so that error stays silent.
     * Each other failure below falls back to local data so the list still renders.
     */
    @Override
    public void httpfalse(String text, int requestCode) {
        if (requestCode != 1003) {
            super.httpfalse(text, requestCode);
        }
        // The progress dialog and the refresh indicator are cleared for every failure, whatever
        // the code.
        dismissProgress();
        refreshLayout.setRefreshing(false);
        switch (requestCode) {
            case 1058:
                // When the main data query fails, the batches are generated from the stored data
                // on a pool thread.
                ThreadPools.getFastPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        presenter.generateInspectionItems(selectedCategory, selectedUnit, contract);
                    }
                });
                break;
            case 1066:
                // 从网络获取施工检验单失败，读本地
                presenter.applyLocalCheckConfigure(selectedCategory, selectedUnit);
                break;
            case 1063:
                // Builds groups from the current batches without the question types.
                presenter.buildInspectionGroups(inspectionItems);
                break;
        }
    }

    /**
     * 填充项目选择框内容
     */
    private void setupProjectSpinner() {
        ArrayList<String> names = new ArrayList<>();
        for (Project p : projects) {
            names.add(p.getZprojName());
        }
        SimpleArrayListAdapter adapter = new SimpleArrayListAdapter(activity2, names);
        projectSpinner.setAdapter2(adapter);
        projectSpinner.setOnSelectItemListener(new CustomSpinner.OnSelectItemListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Project project = projects.get(position);
                selectProject(project);
                projectSpinner.dismissPopup();
            }
        });
    }

    /**
     * 设置楼棟单元选择框内容
     */
    private void setupBuildingSpinner() {
        try {
            BuildingUnitTreeAdapter adapter = new BuildingUnitTreeAdapter(
                    buildingSpinner.getLvPopupWindow(), activity2, buildingUnits, 0,
                    false);
            adapter.setOnNodeSelectListener(new TreeSelectAdapter.OnNodeSelectListener() {
                @Override
                public void onClick(TreeNode item, int position) {
                    BuildingUnitModel buildingUnitModel = (BuildingUnitModel) item.getData();
                    if (TextUtils.isEmpty(buildingUnitModel.getZinstalName())) {
                        ToastUtil.show(activity2, "分期名称为空，请重新选择");
                        return;
                    }
                    selectBuildingUnit(buildingUnitModel);
                    buildingSpinner.dismissPopup();
                }
            });
            buildingSpinner.setAdapter2(adapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each selector checks that the earlier picks are made, in the order project, contract/unit,
     * category, so that reloadInspectionItems later has everything it needs.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnAdd:
                if (editDialog != null) {
                    editDialog.dismiss();
                }
                // Adds an inspection location of up to 40 characters to the current category, unit
                // and contract.
                editDialog = new CustomInspectionEditTextDialog(getContext());
                editDialog.setMaxLength(40);
                editDialog.setTitle("添加检查部位");
                editDialog.show();
                editDialog.setConfirmListener(new CustomInspectionEditTextDialog.TextConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        presenter.addInspectionItem(selectedCategory, selectedUnit, contract, content);
                        onProgressUpdate("加载中...");
                    }
                });

                break;
            case R.id.tv_contract://  项目合同

                // The contract picker needs a project number. The chosen contract comes back as a
                // ContractEvent handled in onEventMainThread.
                if(selectedProject != null && !TextUtils.isEmpty(selectedProject.getZprojNo()))
                {
                    openContractSelect(selectedProject.getZprojNo());
                }else {
                    ToastUtil.show(getContext(), "请选择项目");
                    return;
                }

                break;

            case R.id.tv_ci_building_unit:      // 楼栋
                if (selectedProject == null) {
                    ToastUtil.show(getContext(), "请选择项目");
                    return;
                }
                buildingSpinner.onClick(v);
                break;

            case R.id.tv_select_inspection_category:
                // The category picker needs both a unit and a contract, because picking a category
                // immediately reloads batches for all three.
                if (selectedUnit == null) {
                    ToastUtil.show(getContext(), "请选择楼栋单元");
                    return;
                }
                if (contract == null) {
                    ToastUtil.show(getContext(), "请选择合同");
                    return;
                }
                categorySpinner.onClick(v);
                break;

            case R.id.select_img://  列表标题全选按钮
                // Toggles select-all over the submittable batches, then recomputes the state from
                // the counts. If no batch is submittable, getSelectionState returns 0, so the
                // image is set back to unselected.
                selectImage.setSelected(!selectImage.isSelected());

                setAllSelected(selectImage.isSelected());
                itemAdapter.notifyDataSetChanged();//数据变化，更新列表
                updateSelectAllState();

                break;
        }
    }

    /**
     * Progress 20. Adopts the category the presenter resolved and queries its main data. The reply
     * arrives as 1058 with this category.
     */
    @Override
    public void onCategoryResolved(EtBylbModel model) {
        showSyncProgress(20);
        selectedCategory = model;
        presenter.queryCheckMainData(model, selectedUnit, getContractNo(contract));
    }

    /**
     * Replaces the shared map with the presenter's map before handing it to the adapter, so later
     * clears and removals act on the map that is displayed.
     */
    @Override
    public void refreshData(Map<ItemObject, List<ItemObject>> groupMap) {
        showSyncProgress(100);
        dismissProgress();
        itemGroups = groupMap;
        if(itemGroups.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            itemList.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            itemList.setVisibility(View.VISIBLE);
        }

        // Resets select-all and the activity button for the new list.
        updateContractView();
        itemAdapter.refreshData(groupMap);

    }

    /**
     * Shows a non-cancellable dialog with hidden buttons, announcing that the category's
     * inspection mode changed. On confirm it sends a delete request for the given batch ids,
     * together with the category ids, the unit's phase, building and unit numbers, and the user's
     * ids.
     */
    @Override
    public void confirmCategoryChange(final List<String> ids, final EtBylbModel model) {
        selectedCategory = model;
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
        hintDialog = new CommonHintDialog2(getContext());
        hintDialog.setTitle("提示");
        hintDialog.setCancelable(false);
        hintDialog.setButtonsVisible(false);
        hintDialog.setContent("该报验类型以修改为" + model.getZjyppz_t() + "提报，系统将会清空当前未报验项，使用新的报验方式提报。");
        hintDialog.setConfirmListener(new CommonHintDialog2.TextConfirmListener() {
            @Override
            public void onConfirm(String content) {
                InspectionDelRequest request = new InspectionDelRequest();
                request.setIt_network_id(ids);
                request.setIv_zzfbid(model.getZzfbid());
                request.setIv_zfxid(model.getZfxid());
                request.setIv_zjypbid(model.getZjypbid());
                request.setIv_zinstal_no(selectedUnit.getZinstalNo());
                request.setIv_zmansion_no(selectedUnit.getZmansionNo());
                request.setIv_zunit_no(selectedUnit.getZunitNo());
                request.setIv_zrole_sgy(user.getZrole());
                request.setIv_zuser_sgy(user.getZuserSgy());
                presenter.deleteInspection(request);
            }
        });
        hintDialog.show();
    }

    /**
     * Type 2 carries the category tree requested by loadCategoryTree(2, ...). Type 1 carries the
     * building tree requested by loadBuildingTree(1, ...). Null data is ignored for both.
     */
    @Override
    public void onDataLoaded(int type, Object obj) {
        if (type == 2) {
            if (obj == null) {
                return;
            }
            categories = (List<EtInspectionCategoryModel>) obj;

            try {
                InspectionCategoryAdapter adapter = new InspectionCategoryAdapter(
                        categorySpinner.getLvPopupWindow(), activity2, categories, 0
                        );
                // Only leaf categories are selectable. A leaf's EtBylbModel goes through
                // selectCategory, which reloads the batches.
                adapter.setOnLeafClickListener(new TreeSelectAdapter.OnLeafClickListener() {
                    @Override
                    public void onClick(TreeNode item, int position) {
                        EtInspectionCategoryModel category = (EtInspectionCategoryModel) item.getData();
                        EtBylbModel etBylbModel = category.getEtBylbModel();
                        selectCategory(etBylbModel);
                        categorySpinner.dismissPopup();
                    }
                });

                // If the adapter constructor throws IllegalAccessException, the category spinner
                // keeps its previous adapter.
                categorySpinner.setAdapter2(adapter);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (type == 1) {
            if (obj == null) {
                return;
            }
            buildingUnits = (List<BuildingUnitModel>) obj;
            setupBuildingSpinner();
        }
    }

    @Override
    public void setButtonVisibility(int visileState) {
        // The presenter passes a View visibility constant, which is applied to the add button as
        // is.
        addButton.setVisibility(visileState);
    }

    @Override
    public void onProgressUpdate(String message) {
        showProgress(message);
    }

    @Override
    public void onError(String message) {
        // Errors only close the progress dialog; no message is shown here.
        dismissProgress();
    }

    /**
     * Shows a non-cancellable dialog with hidden buttons; confirming only closes it.
     */
    @Override
    public void showMessageDialog(String message) {
        dismissProgress();

        if (hintDialog != null) {
            hintDialog.dismiss();
        }
        hintDialog = new CommonHintDialog2(getContext());
        hintDialog.setTitle("提示");
        hintDialog.setCancelable(false);
        hintDialog.setButtonsVisible(false);
        hintDialog.setContent(message);
        hintDialog.setConfirmListener(new CommonHintDialog2.TextConfirmListener() {
            @Override
            public void onConfirm(String content) {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }

    /**
     * Progress 15. Re-applies the locally stored configuration when both a category and a unit are
     * selected, and otherwise just closes the progress dialog.
     */
    @Override
    public void refreshInspectionData() {
        showSyncProgress(15);

        if (selectedCategory != null && selectedUnit != null) {
            presenter.applyLocalCheckConfigure(selectedCategory, selectedUnit);
        } else {
            dismissProgress();
        }
    }

    @Override
    public void onHint(String message) {
    }

    /**
     * Progress 70. The old list is cleared before it is replaced. Only batches with a non-empty
     * status have their details queried. For example, of three batches with statuses "", "200" and
     * "100", two ids are sent. When none has a status, the groups are built straight away.
     */
    @Override
    public void onItemsLoaded(EtBylbModel model, List<CiItemInspectionModel> items) {
        this.selectedCategory = model;
        showSyncProgress(70);
        this.inspectionItems.clear();
        // With no batches the empty view is shown and the progress dialog closes; itemGroups is
        // left as it was.
        if (items == null || items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            dismissProgress();
        } else {
            this.inspectionItems = items;
            // 从服务端获取检验批状态
            List<String> networkIds = new ArrayList<>();
            for (CiItemInspectionModel item : inspectionItems) {
                if (TextUtils.isEmpty(item.getZjypzt())) {
                    continue;
                }
                networkIds.add(item.getNetwork_id());
            }
            if (networkIds.size() != 0) {
                presenter.queryCheckDetails(networkIds);
            } else {
                presenter.buildInspectionGroups(items);
            }

        }
    }

    /**
     * 提交问题点
     *
     * @param updates 待更新问题点
     */
    private void submitQuestions(final CiItemInspectionModel group, final HashSet<CiQuestionTypeModel> type, final List<CiQuestionModel> updates) {
        final List<CIProblemImage> allImages = new ArrayList<>();
        final List<CiQuestionModel> noImages = new ArrayList<>();
        if (!checkNetwork()) {
            return;
        }
        if (updates == null || updates.size() == 0) {
            ToastUtil.show(getContext(), "请选择要提交的问题项");
            return;
        }
        for (CiQuestionModel cm : updates) {
            // Images are looked up by the question id that attachNewImages gave them.
            List<CIProblemImage> images = problemImageMgr.queryByWtIdImg(cm.getZwtlx_guid());
            //  判断提交的问题点是否具备上传照片
            if (images==null||images.size() == 0) {
                ToastUtil.show(getContext(), cm.getZwtlxid_t() + "请拍照上传整改图片");
                return;
            }
            //  区分上传照片的个数
            if (images.size() == 1) {
                cm.setZbucket4(images.get(0).getBucket());
                cm.setZobject_name4(images.get(0).getObjectName());
                cm.setObjectPath4(images.get(0).getObjectPath());

                cm.setZbucket5(null);
                cm.setZobject_name5(null);
                cm.setObjectPath5(null);

                cm.setZbucket6(null);
                cm.setZobject_name6(null);
                cm.setObjectPath6(null);

                if(!new File(images.get(0).getObjectPath()).exists()){
                    ToastUtil.show(getActivity(),"图片已删除");
                    return ;
                }
            } else if (images.size() == 2) {
                cm.setZbucket4(images.get(0).getBucket());
                cm.setZobject_name4(images.get(0).getObjectName());
                cm.setObjectPath4(images.get(0).getObjectPath());
                if(!new File(images.get(0).getObjectPath()).exists()){
                    ToastUtil.show(getActivity(),"图片已删除");
                    return ;
                }

                cm.setZbucket5(images.get(1).getBucket());
                cm.setZobject_name5(images.get(1).getObjectName());
                cm.setObjectPath5(images.get(1).getObjectPath());
                if(!new File(images.get(1).getObjectPath()).exists()){
                    ToastUtil.show(getActivity(),"图片已删除");
                    return ;
                }

                cm.setZbucket6(null);
                cm.setZobject_name6(null);
                cm.setObjectPath6(null);
            } else if (images.size() == 3) {
                cm.setZbucket4(images.get(0).getBucket());
                cm.setZobject_name4(images.get(0).getObjectName());
                cm.setObjectPath4(images.get(0).getObjectPath());
                if(!new File(images.get(0).getObjectPath()).exists()){
                    ToastUtil.show(getActivity(),"图片已删除");
                    return ;
                }

                cm.setZbucket5(images.get(1).getBucket());
                cm.setZobject_name5(images.get(1).getObjectName());
                cm.setObjectPath5(images.get(1).getObjectPath());
                if(!new File(images.get(1).getObjectPath()).exists()){
                    ToastUtil.show(getActivity(),"图片已删除");
                    return ;
                }

                cm.setZbucket6(images.get(2).getBucket());
                cm.setZobject_name6(images.get(2).getObjectName());
                cm.setObjectPath6(images.get(2).getObjectPath());
                if(!new File(images.get(2).getObjectPath()).exists()){
                    ToastUtil.show(getActivity(),"图片已删除");
                    return ;
                }
            }
            allImages.addAll(images);
            noImages.add(cm);
        }
        if (allImages.size() > 0) {
            showProgress("正在上传图片");
            //  上传问题点、系统提交
            new ImageUploader<CIProblemImage>().uploadAll(allImages, new ImageUploader.TaskCallback<CIProblemImage>() {
                @Override
                public void onResult(List<CIProblemImage> result) {
                }

                // Groups the submitted questions by type, matching on task guid, and records them
                // in pendingQuestions and pendingQuestionIds so that the 1062 reply can delete
                // them locally.
                @Override
                public void onSuccess() {
                    dismissProgress();
                    List<CiQuestionType> detailList = new ArrayList<CiQuestionType>();
                    pendingQuestions = new ArrayList<>();
                    pendingQuestionIds = new ArrayList<>();
                    for (CiQuestionTypeModel typeModel : type) {
                        CiQuestionType ciType = new CiQuestionType();
                        ciType.setZjcxid(typeModel.getZjcxid());
                        ciType.setZjcxid_t(typeModel.getZjcxid_t());
                        ciType.setZtask_guid(typeModel.getZtask_guid());
                        List<CiQuestionModel> typeQuestions = new ArrayList<>();
                        for (CiQuestionModel m : updates) {
                            if (typeModel.getZtask_guid().equals(m.getZtask_guid())) {
                                typeQuestions.add(m);
                                pendingQuestions.add(m);
                                pendingQuestionIds.add(m.getZwtlx_guid());
                            }
                        }
                        ciType.setWtlx(typeQuestions);
                        detailList.add(ciType);
                    }
                    CheckQuestionListSubmitRequest request = new CheckQuestionListSubmitRequest();
                    request.setZuser_sgy(user.getZuserSgy());
                    request.setZrole_sgy(user.getZrole());
                    request.setNetworkId(group.getNetwork_id());
                    request.setDetailList(detailList);
                    // The reply is delivered to httpSucc with code 1062.
                    HttpMgr.checkQuestionListSubmit(request, CIConstructionInspectionFragment2.this, 1062);
                    showProgress("数据提交中，请稍候...");
                }

                @Override
                public void onFailure() {
                    dismissProgress();
                    ToastUtil.show(getContext(), "图片上传失败");
                }

                @Override
                public void onProgress(String message) {

                }
            });
        } else {
            ToastUtil.show(getContext(), "请拍照上传整改图片");
        }
    }

    /**
     * Pairs with registerReceivers in initData. Both actions were registered on the same receiver
     * object, which is removed here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * CI_QUESTION_FLUSH is sent by this fragment after a 1062 reply. It clears the list and
     * queries the current category's batches again. CI_DATA_FLUSH reloads floor data, and, when a
     * unit is selected, also clears the list and reloads the inspection list and basic data for
     * the unit's project.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.alrebex.cooperate.CI_QUESTION_FLUSH")) {
                dismissProgress();
                ToastUtil.show(getContext(), "提交成功");
                if (selectedCategory != null && selectedUnit != null) {
                    if (!itemGroups.isEmpty()) {
                        itemAdapter.getFooterState(0, -1);
                        itemGroups.clear();
                        itemAdapter.refreshData(itemGroups);
                    }
                    presenter.queryCheckMainData(selectedCategory, selectedUnit, getContractNo(contract));
                    showSyncingHint();
                }
            } else if (intent.getAction().equals("com.alrebex.cooperate.CI_DATA_FLUSH")) {
                if (selectedProject != null) {
                    presenter.loadFloorData(selectedProject.getZprojNo());
                }
                if (selectedUnit != null) {
                    if (!itemGroups.isEmpty()) {
                        itemAdapter.getFooterState(0, -1);
                        itemGroups.clear();
                        itemAdapter.refreshData(itemGroups);
                    }
                    presenter.loadInspectionList(selectedUnit.getZprojNo());
                    presenter.loadBasicData();
                    showSyncingHint();
                }
            }
        }
    };

    /**
     * The indicator is stopped at once and the sync progress dialog takes over. Without both a
     * category and a unit there is nothing to reload.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(false);
        if (selectedCategory == null || selectedUnit == null) {
            return;
        }
        if (!itemGroups.isEmpty()) {
            itemAdapter.getFooterState(0, -1);
            itemGroups.clear();
            itemAdapter.refreshData(itemGroups);
        }
        presenter.applyLocalCheckConfigure(selectedCategory, selectedUnit);
        showSyncingHint();
    }

    private void showSyncingHint() {
        // Skipped after detach, because the progress dialog needs the activity.
        if (getActivity() == null) {
            return;
        }
        showProgress("正在同步数据中5%");
    }

    private void showSyncProgress(int percentage) {
        if (getActivity() == null) {
            return;
        }
        // For example, 30 becomes "正在同步数据中30%".
        showProgress("正在同步数据中" + percentage + "%");
    }

    /**
     * Opens the picker in single-contract mode. It is started without a result code, so the chosen
     * contract does not come back through onActivityResult.
     */
    private void openContractSelect(String projectId)
    {
        Intent intent = new Intent(getActivity(), SelectContractActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("selectContractType",
                SelectContractActivity.TYPE_SELECT_CONTRACT_CON_SELECT);

        startActivity(intent);
    }


    @Override
    public void onEventMainThread(BaseEvent event) {
        // A failed event shows its text and stops; a failed ContractEvent never changes the
        // contract.
        if (event.getResult() == EventResult.FAILED) {
            ToastUtil.showError(getActivity(), "" + event.getText());
            return;
        }

        if (event instanceof ContractEvent) {
            int code = event.getCount();
            switch (code) {
                case 100:  //  选择单个合同
                    Contract.DataBean.ItemsBean itemsBean  =((ContractEvent) event).getData();
                    if(itemsBean != null)
                    {
                        Logger.debug("============="+JSONObject.toJSONString(itemsBean));
                        String newContractNo = itemsBean.getZxthtbh();
                        // The contract is replaced when none is set, or when the new number is
                        // non-empty and differs after trimming. For example, a stored "HT01" and
                        // an incoming " HT01 " count as equal, so the event is ignored, and an
                        // incoming empty number never replaces an existing contract.
                        if (contract == null || !TextUtils.isEmpty(newContractNo) && !newContractNo.trim().equals(contract.getZxthtbh()))
                        {
                            contract = itemsBean;
                            resetCategorySelection();
                            updateContractView();
                        }
                    }
                    break;

                case 103:
                    // Code 103 reloads the batches for the current selections.
                    reloadInspectionItems();
                    break;
            }
        }
    }


    /**
     * The no-contract text is shown as is and sets STATE_NO_CONTRACT. A real contract shows its
     * trimmed name and sets STATE_DEFAULT. Either way, batch selection is switched off and the
     * select-all image is hidden.
     */
    private void updateContractView() {
        if ("暂无合同".equals(contract.getZxthtbh())) {
            contractSpinner.setText(contract.getZxthtbh());
            state = STATE_NO_CONTRACT;
        } else {
            contractSpinner.setText(contract.getZhtmc().trim());
            state = STATE_DEFAULT;
        }
        setActivityButton(state);
        //每次改变合同，都需要重新选择，清除全选
        selectImage.setSelected(false);
        selectImage.setVisibility(View.GONE);
        itemAdapter.setSelectable(false);
    }


    public int getState() {
        return state;
    }

    /**
     * The host may already be gone when callbacks arrive late, so a null activity is skipped.
     */
    public void setActivityButton(int type) {
        CIApplyInspectionActivity2 applyActivity = (CIApplyInspectionActivity2) getActivity();
        if (applyActivity != null) applyActivity.setButton(type);
    }

    /**
     * 根据业务逻辑不同 执行不同的操作
     */
    public void onStateAction() {
        switch (state) {
            case STATE_NO_CONTRACT:
                state = STATE_SUBMIT;
                setActivityButton(state);
                selectImage.setSelected(false);
                selectImage.setVisibility(View.VISIBLE);
                setAllSelected(false);
                itemAdapter.setSelectable(true);//可以选择
                itemAdapter.notifyDataSetChanged();
                break;
            case STATE_SUBMIT:
                state = STATE_NO_CONTRACT;
                setActivityButton(state);
                selectImage.setSelected(false);
                selectImage.setVisibility(View.GONE);
                setAllSelected(false);
                itemAdapter.setSelectable(false);
                itemAdapter.notifyDataSetChanged();
                break;
            case STATE_SUBMIT_ALL:
                startSelectContractForNetworkIds(selectedProject.getZprojNo(), getSelectedNetworkIds());
                break;
        }
    }

    /**
     * 判断当前列表选中状态
     *
     * @return 0:未选中，1：部分选择， 2：全部选择
     */
    private int getSelectionState() {
        if (inspectionItems != null && inspectionItems.size() > 0) {
            int totalSelected = 0;
            int totalUnSelected = 0;
            for (CiItemInspectionModel item : inspectionItems) {
                if (item != null && isItemSubmittable(item)) {
                    if (item.isSelected()) {
                        totalSelected++;
                    } else {
                        totalUnSelected++;
                    }
                }
            }
            if (totalSelected == 0) {
                return 0;
            } else if (totalUnSelected > 0) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    /**
     * 获取选中的检验批的网络ID
     */
    private ArrayList<String> getSelectedNetworkIds() {
        ArrayList<String> result = new ArrayList<>();
        if (inspectionItems != null && inspectionItems.size() > 0) {
            for (CiItemInspectionModel item : inspectionItems) {
                if (item != null && item.isSelected()) {
                    result.add(item.getNetwork_id());
                }
            }
        }
        return result;
    }

    /**
     * 全选逻辑
     */
    private void setAllSelected(boolean state) {
        if (inspectionItems != null && inspectionItems.size() > 0) {
            for (CiItemInspectionModel item : inspectionItems) {
                if (item != null && isItemSubmittable(item)) {
                    item.setSelected(state);
                }
            }
        }
    }

    /**
     * 判断检验批能否提交
     */
    private boolean isItemSubmittable(CiItemInspectionModel item) {
        return !TextUtils.isEmpty(item.getZjypzt()) && (!"100".equals(item.getZjypzt()));
    }

    /**
     * 分期选择改变，类别重置
     */
    private void resetCategorySelection() {
        categorySpinner.setText("");
        if (selectedUnit != null) {
            presenter.loadCategoryTree(2, categories, selectedUnit);
        }
        if (selectedCategory != null) {
            if (!itemGroups.isEmpty()) {
                itemAdapter.getFooterState(0, -1);
                itemGroups.clear();
                itemAdapter.refreshData(itemGroups);
            }
            selectedCategory = null;
            categorySpinner.setText("点击选择");
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新全选按钮
     */
    private void updateSelectAllState() {
        switch (getSelectionState()) {
            case 0:
                state = STATE_SUBMIT;           // 未选中
                selectImage.setSelected(false);
                break;
            case 1:
                state = STATE_SUBMIT_ALL;       // 部分选择
                selectImage.setSelected(false);
                break;
            case 2:
                state = STATE_SUBMIT_ALL;       // 全部选择
                selectImage.setSelected(true);
                break;
        }
        setActivityButton(state);
    }

    /**
     * 打开选择合同页面
     *
     * @param projectId  项目ID
     * @param networkIds 检验批的网络ID集合
     */
    private void startSelectContractForNetworkIds(String projectId, ArrayList<String> networkIds) {
        Intent intent = new Intent(getActivity(), SelectContractActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("selectContractType",
                SelectContractActivity.TYPE_SELECT_CONTRACT_CON_RELATED);
        intent.putStringArrayListExtra("networkIdArr", networkIds);

        startActivity(intent);
    }


}
