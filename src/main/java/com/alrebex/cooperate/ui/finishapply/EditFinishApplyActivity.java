/*
 * Drives a screen that creates or edits one completion application: contract, check type,
 * completion date, an "all finished" box, a tree of check-range items, up to three photos and
 * other attachments. When an existing application arrives in the intent, its values pre-fill the
 * form and its check range is loaded. Every server reply comes back through handleEvent and is
 * routed by event type and count. The count is the request code passed to each FinishApplyHttp or
 * OssFileHttp call. Saving or submitting chains up to three requests: upload pending OSS files
 * (count 5), post the file records (43), then send the application (5 to save, 6 to submit).
 */
package com.alrebex.cooperate.ui.finishapply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.DispatchObjectAdapter;
import com.alrebex.cooperate.adapter.ExCheckBuildingAdapter;
import com.alrebex.cooperate.adapter.SingleChoiceDialogAdapter;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.event.AttachmentListEvent;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.http.manager.impl.OssFileHttp;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.gson.ApplyNoteDetail;
import com.alrebex.cooperate.model.gson.CheckBuilding;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.FilterType;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.SelectContractActivity;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonOssRvPhotoAdapter;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.widget.dialog.CommonChoiceDialog;
import com.alrebex.cooperate.widget.stretchview.StretchListView;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description: 修改编辑完工申请
 */

public class EditFinishApplyActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * 合同筛选条件
     */
    private final static String CONTRACT_PTYPE = "X";

    protected TextView contractSpinner;
    protected TextView contractTypeTv;
    protected TextView checkTypeTv;
    protected TextView finishDateTv;
    protected CheckBox isFinishCb;
    protected ExpandableListView checkBuildingListView;

    protected RecyclerView selectedPhotoRv;
    protected StretchListView otherListView;
    protected CommonOssRvPhotoAdapter photoAdapter;
    protected CommonAttachmentOtherAdapter otherAdapter;
    /**
     * Holds the check state of the range tree; saveOrSubmit and submitFinishApply read the checked
     * items from it.
     */
    protected ExCheckBuildingAdapter checkBuildingAdapter;

    /**
     * Stays null until a ContractEvent arrives; while null, submitFinishApply falls back to the
     * contract fields of applyNoteDetail.
     */
    protected Contract.DataBean.ItemsBean selectedContract;

    /**
     * Photo attachments, kept at three or fewer by addPhotos, choosePhotos and addOtherFiles;
     * fillFromDetail replaces the list with a new one.
     */
    protected ArrayList<CommonFilesBean> photoFiles = new ArrayList<>();
    /**
     * Non-photo attachments; fillFromDetail and addOtherFiles replace this list, so adapters must
     * be handed it again after each change.
     */
    protected ArrayList<CommonFilesBean> otherFiles = new ArrayList<>();
    /**
     * Loaded on first demand by requestCheckTypes and kept for later dialogs.
     */
    protected List<FilterType.DataBean> checkTypeList;
    /**
     * Null until the user picks a type; submitFinishApply then uses the check type from
     * applyNoteDetail instead.
     */
    protected FilterType.DataBean selectedCheckType;

    /**
     * Range items cached per contract number, filled when a count-7 CheckBuildingEvent arrives.
     */
    protected Map<String, List<CheckBuilding.DataBean>> checkBuildingsByContract = new HashMap<>();

    /**
     * 完工申请详情数据
     */
    protected ApplyNoteDetail.DataBean applyNoteDetail;
    /**
     * First project returned by UserUtil.getProjects, set in initView.
     */
    protected Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_finishapply);
    }

    @Override
    protected void initData() {
        // A null extra means a new application; fillFromDetail is skipped and the submitted id is
        // an empty string.
        applyNoteDetail = (ApplyNoteDetail.DataBean) getIntent().getSerializableExtra("extra_bean");
    }

    @Override
    protected void initView() {
        titleTv.setText("竣工申请");
        contractSpinner = (TextView) findViewById(R.id.activity_edit_finishapply_contract_spinner);
        contractTypeTv = (TextView) findViewById(R.id.activity_edit_finishapply_contract_type);
        checkTypeTv = (TextView) findViewById(R.id.activity_edit_finishapply_checktype_tv);
        finishDateTv = (TextView) findViewById(R.id.activity_edit_finishapply_finishdate_spinner);
        isFinishCb = ((CheckBox) findViewById(R.id.activity_edit_finishapply_isfinish_cb));
        checkBuildingListView = (ExpandableListView) findView(R.id.activity_edit_finishapply_checkbuilding_ex_lv);
        checkBuildingAdapter = new ExCheckBuildingAdapter(this);
        checkBuildingAdapter.setBottomLineEnabled(false);
        // The tree starts editable; the "all finished" box later locks it.
        checkBuildingAdapter.setCheckable(true);
        checkBuildingListView.setAdapter(checkBuildingAdapter);
        // Removes the default expand arrow of ExpandableListView.
        checkBuildingListView.setGroupIndicator(null);

        selectedPhotoRv = (RecyclerView) findView(R.id.activity_edit_finishapply_selectedphoto_rv);
        // Photos show four per row.
        selectedPhotoRv.setLayoutManager(new GridLayoutManager(this, 4));
        otherListView = (StretchListView) findViewById(R.id.activity_edit_finishapply_other_lv);
        photoAdapter = new CommonOssRvPhotoAdapter(this);
        photoAdapter.setShowDelete(true);
        otherAdapter = new CommonAttachmentOtherAdapter(this);
        otherAdapter.setEditable(true);
        selectedPhotoRv.setAdapter(photoAdapter);
        otherListView.setAdapter(otherAdapter);

        List<Project> projects = UserUtil.getProjects(this);
        // Without at least one permitted project the screen closes at once.
        if (projects == null || projects.isEmpty()) {
            ToastUtil.show(this, "未获取到有权限的项目");
            finish();
            return;
        }
        project = projects.get(0);

    }

    @Override
    protected void initListener() {
        contractSpinner.setOnClickListener(this);
        checkTypeTv.setOnClickListener(this);
        finishDateTv.setOnClickListener(this);
        findViewById(R.id.activity_edit_finishapply_camerabar_takephoto_btn).setOnClickListener(this);
        findViewById(R.id.activity_edit_finishapply_save_btn).setOnClickListener(this);
        findViewById(R.id.activity_edit_finishapply_submit_btn).setOnClickListener(this);
        isFinishCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 全部竣工点击验收范围全选
                checkBuildingAdapter.setCheckable(!isChecked);
                // Unchecking the box only unlocks the tree; the checks set by checkAll stay in
                // place.
                if (isChecked) {
                    checkBuildingAdapter.checkAll();
                }
            }
        });
        photoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Opens the image browser on the whole photo list, starting at the tapped
                // position.
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position,
                        photoFiles, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    protected void showFinishDatePicker() {
        ViewHelper.INSTANCE.showPickerDateViewDialog(this, new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerDialog, long millSeconds) {
                // saveOrSubmit requires this displayed text to be non-empty, and submitFinishApply
                // sends it as completeDate.
                String time = DateUtils.formatDate(millSeconds);
                finishDateTv.setText(time);
            }
        }, getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        disabledClickView(v);
        switch (v.getId()) {
            case R.id.activity_edit_finishapply_save_btn:
                // The boolean is isSave: true for the save button, false for the submit button.
                saveOrSubmit(true);
                break;
            case R.id.activity_edit_finishapply_submit_btn:
                saveOrSubmit(false);
                break;
            case R.id.activity_edit_finishapply_finishdate_spinner:
                // 选择完工日期
                showFinishDatePicker();
                break;
            case R.id.activity_edit_finishapply_checktype_tv:
                // 获取验收类型
                chooseCheckType();
                break;
            case R.id.activity_edit_finishapply_contract_spinner:
                // 选择合同
                gotoSelectContract();
                break;
            case R.id.activity_edit_finishapply_camerabar_takephoto_btn:
                // 上传照片
                choosePhotos();
                break;
        }
    }

    /**
     * 选择验收类型
     */
    private void chooseCheckType() {
        // The first tap loads the types; the count-8 reply opens the dialog, so one tap is enough
        // either way.
        if (checkTypeList == null || checkTypeList.isEmpty()) {
            requestCheckTypes();
        } else {
            showCheckTypeDialog();
        }
    }

    private void showCheckTypeDialog() {
        if (checkTypeList != null && !checkTypeList.isEmpty()) {
            final CommonChoiceDialog dialog = new CommonChoiceDialog(EditFinishApplyActivity.this);
            dialog.setTitleText("选择验收类型");
            SingleChoiceDialogAdapter adapter = new SingleChoiceDialogAdapter<>(this);
            adapter.setItems(checkTypeList);
            dialog.setChoiceAdapter(adapter);
            adapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener<FilterType.DataBean>() {
                @Override
                public void onChoice(List<FilterType.DataBean> list) {
                    // Single choice, so only the first item of the list is used; the shown name is
                    // what saveOrSubmit later checks for emptiness.
                    selectedCheckType = list.get(0);
                    checkTypeTv.setText(selectedCheckType.getZjgysIdT());
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * 选择验收范围
     */
    private void chooseCheckRange() {
        String contractNo = getSelectedContractNo();
        if (TextUtils.isEmpty(contractNo)) {
            ToastUtil.show(this, "请先选择合同");
            return;
        }
        List<CheckBuilding.DataBean> checkBuildings = checkBuildingsByContract.get(contractNo);
        if (checkBuildings == null || checkBuildings.isEmpty()) {
            loadCheckBuildings(contractNo);
        } else {
            showCheckBuildingDialog(contractNo);
        }
    }

    /**
     * 显示 验收范围选择dialog
     */
    private void showCheckBuildingDialog(String contractNo) {
        List<CheckBuilding.DataBean> checkRanges = checkBuildingsByContract.get(contractNo);
        final CommonChoiceDialog dialog = new CommonChoiceDialog(EditFinishApplyActivity.this);
        DispatchObjectAdapter adapter = new DispatchObjectAdapter(EditFinishApplyActivity.this, checkRanges);

        dialog.setTitleText("选择验收范围");
        dialog.setButtonsVisible(true);
        dialog.setChoiceAdapter(adapter);
        dialog.setOnChoiceListener(new CommonChoiceDialog.ChoiceListener<CheckBuilding.DataBean>() {
            @Override
            public void onChoice(List<CheckBuilding.DataBean> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                for (CheckBuilding.DataBean dataBean : list) {
                    builder.append(dataBean.getPosid());
                    builder.append(",");
                }
                String result = builder.toString().substring(0, builder.toString().length() - 1);
            }
        });
        dialog.show();

    }

    /**
     * 跳转到合同选择界面
     */
    protected void gotoSelectContract() {
        Intent intent = new Intent(this, SelectContractActivity.class);
        // The selected contract does not come back as an activity result; handleEvent receives it
        // as a ContractEvent with code 100.
        intent.putExtra("p_type", CONTRACT_PTYPE);
        startActivity(intent);
    }

    @Override
    protected void onPostInit() {
        // Only an existing application is pre-filled; this relies on initView having bound all the
        // views.
        if (null != applyNoteDetail) {
            fillFromDetail();
        }
    }

    private void fillFromDetail() {
        contractSpinner.setText(applyNoteDetail.getContractName());
        contractTypeTv.setText(applyNoteDetail.getZmbyjflt());
        checkTypeTv.setText(applyNoteDetail.getCheckName());

        // The detail's isPartCheck value drives the "all finished" box, the same key
        // submitFinishApply writes back.
        isFinishCb.setChecked(applyNoteDetail.isIsPartCheck());
        finishDateTv.setText(applyNoteDetail.getCompleteDate());

        // Photos and other files are both split out of the detail's files plus summary files.
        photoFiles = OssHelper.INSTANCE.getAllPhotos(applyNoteDetail.getFiles(), applyNoteDetail.getSummaryFiles());
        otherFiles = OssHelper.INSTANCE.getAllOthers(applyNoteDetail.getFiles(), applyNoteDetail.getSummaryFiles());
        photoAdapter.setData(photoFiles);
        otherAdapter.setData(otherFiles);
        photoAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
        // Loads the range tree for the stored contract even though selectedContract is still null;
        // the guard in loadCheckBuildings passes because applyNoteDetail is set.
        loadCheckBuildings(applyNoteDetail.getContractId());

        // At status 2 the save button is hidden, so the application can only be submitted.
        if (applyNoteDetail.getStatus() == 2) {
            findView(R.id.activity_edit_finishapply_save_btn).setVisibility(View.GONE);
        }
    }

    @Override
    protected void showPermissionChangedDialog() {
    }

    /**
     * 处理事件
     */
    @Override
    protected void handleEvent(BaseEvent baseEvent) {
        // Every reply ends the progress dialog first, whether it succeeded or failed.
        disShowProgress();
        // A failed reply shows its text, but only while this activity is active, and stops all
        // further handling.
        if (baseEvent.getResult() == EventResult.FAILED) {
            if (AppManager.isActive(this)) {
                ToastUtil.show(this, "" + baseEvent.getText());
            }
            return;
        }

        // The contract picked in SelectContractActivity: show its name and type, then reload the
        // range tree for it.
        if (baseEvent instanceof ContractEvent
                && baseEvent.getCount() == ContractEvent.EVENT_CODE_100) {
            selectedContract = ((ContractEvent) baseEvent).getData();
            if (null != selectedContract) {
                contractSpinner.setText(selectedContract.getZhtmc().trim());
                contractTypeTv.setText(selectedContract.getZmbyjflT().trim());
                loadCheckBuildings(selectedContract.getZxthtbh());
            }
        }

        if (baseEvent instanceof AttachmentListEvent) {
            if (baseEvent.getResult() == EventResult.FAILED)
                return;
            AttachmentListEvent event = (AttachmentListEvent) baseEvent;
            addPhotos(event.getFileList());
            addOtherFiles(event.getFiles());
        }
        if (baseEvent instanceof CheckBuildingEvent) {
            // The count is the request code given when the request was sent; count 5 here means
            // the application was saved, unlike the count-5 ApproveEvent, which means uploads
            // finished.
            int strategy = baseEvent.getCount();
            switch (strategy) {
                case 7:
                    String contractNo = getSelectedContractNo();
                    // The range list is cached under the currently picked contract number and then
                    // shown as a tree.
                    checkBuildingsByContract.put(contractNo, ((CheckBuildingEvent) baseEvent).getCheckBuildings());
                    showCheckBuildings(((CheckBuildingEvent) baseEvent).getCheckBuildings());
                    break;
                case 8:
                    // The types reply both fills the cache and opens the choice dialog.
                    checkTypeList = ((CheckBuildingEvent) baseEvent).getCheckTypes();
                    showCheckTypeDialog();
                    break;
                case 5:
                    // The save succeeded: a base event is posted, a toast is shown and the screen
                    // closes; the submit case does the same with its own message.
                    EventPoster.postBaseEvent();
                    ToastUtil.show(this, "保存成功！");
                    finish();
                    break;
                case 6:
                    ToastUtil.show(this, "提交成功！");
                    EventPoster.postBaseEvent();
                    finish();
                    break;
                // File records are posted; the event flag carries the save-or-submit choice from
                // saveOrSubmit into the final request.
                case 43:
                    boolean isSubmit = baseEvent.isFlag();
                    submitFinishApply(isSubmit);
                    break;
            }
        }
        if (baseEvent instanceof ApproveEvent) {
            if (baseEvent.getResult() == EventResult.FAILED)
                return;
            ApproveEvent event = (ApproveEvent) baseEvent;
            // The upload reply updates the OSS data in photoFiles, so the grid is refreshed from
            // it.
            OssHelper.INSTANCE.notifyOssPhotoDataChanged(event, photoFiles);
            photoAdapter.setData(photoFiles);
            photoAdapter.notifyDataSetChanged();
            // Count 5 is the code used by saveOrSubmit for the upload, so only that reply
            // continues the save/submit chain.
            if (baseEvent.getCount() == 5) {
                uploadFilesAndPost(baseEvent.isFlag());
            }
        }
    }

    private void uploadFilesAndPost(boolean isFlag) {
        // The progress dialog stays up until the count-43 reply arrives in handleEvent.
        showProgress(null);

        List<CommonFilesBean> photoAttachmentBeans = OssHelper.INSTANCE.getAllPostToJavaFileBeans(photoFiles);
        List<CommonFilesBean> otherAttachmentBeans = OssHelper.INSTANCE.getAllOssUploadFilesBeans(otherFiles);
        // Photo and other file records go in one request, photos first.
        photoAttachmentBeans.addAll(otherAttachmentBeans);

        // Request code 43 makes handleEvent call submitFinishApply when this succeeds.
        FinishApplyHttp.INSTANCE.postOssFilesToJava(this, photoAttachmentBeans, 43,
                isFlag);
    }

    protected void showCheckBuildings(List<CheckBuilding.DataBean> dataBeans) {
        // An empty or null list clears the tree instead of keeping the last contract's items.
        if (dataBeans == null || dataBeans.isEmpty()) {
            checkBuildingAdapter.setData(new ArrayList<CheckBuilding.DataBean>(),
                    new SparseArray<List<CheckBuilding.DataBean>>());
            checkBuildingAdapter.notifyDataSetChanged();
            return;
        }

        // Groups are items whose expanded value is "x" (any case) and that are not in use; the
        // SparseArray holds each group's children under the group's index.
        final List<CheckBuilding.DataBean> drillParents = new ArrayList<>();
        SparseArray<List<CheckBuilding.DataBean>> drillChildren = new SparseArray<List<CheckBuilding.DataBean>>();
        CheckBuilding.DataBean curParent;


        for (int i = 0; i < dataBeans.size(); i++) {
            CheckBuilding.DataBean curItem = dataBeans.get(i);
            // An item's check state starts from the server's isSelect flag.
            curItem.setChecked(curItem.isIsSelect());

            if ("x".equalsIgnoreCase(curItem.getExpanded()) && (!curItem.isIsUse())) {
                drillParents.add(curItem);
            }
        }


        // Every item without the "x" marker is tested against each group; it joins a group when
        // its parentKey equals that group's rowKey and it is not in use. For example, a child with
        // parentKey "A" lands under the group whose rowKey is "A".
        for (int i = 0; i < dataBeans.size(); i++) {
            CheckBuilding.DataBean curItem = dataBeans.get(i);
            if (!"x".equalsIgnoreCase(curItem.getExpanded())) {
                for (int j = 0; j < drillParents.size(); j++) {
                    // A list is created for every group as soon as one non-group item is seen, so
                    // a group with no matching children gets an empty list.
                    if (drillChildren.get(j) == null) {
                        drillChildren.put(j, new ArrayList<CheckBuilding.DataBean>());
                    }
                    curItem.setChecked(curItem.isIsSelect());
                    if (TextUtils.equals(curItem.getParentKey(), drillParents.get(j).getRowKey()) && (!curItem.isIsUse())) {
                        drillChildren.get(j).add(curItem);
                    }
                }
            }
        }
        for (int i = 0; i < drillParents.size(); i++) {
            curParent = drillParents.get(i);
            List<CheckBuilding.DataBean> children = drillChildren.get(i);
            if (children != null) {
                // A group is checked only when all its children are selected. For children
                // selected as (true, false) the group is unchecked, and an empty child list leaves
                // it checked. A group with no list at all keeps its own isSelect value.
                boolean isCheckedAll = true;
                for (CheckBuilding.DataBean child : children) {
                    if (!child.isIsSelect()) {
                        isCheckedAll = false;
                        break;
                    }
                }
                curParent.setChecked(isCheckedAll);
            }
        }
        checkBuildingAdapter.setData(drillParents, drillChildren);
        // The tree is locked while "all finished" is ticked; in that case every item is then
        // checked as well.
        checkBuildingAdapter.setCheckable(!isFinishCb.isChecked());
        checkBuildingAdapter.notifyDataSetChanged();
        if (isFinishCb.isChecked()) {
            // 全部竣工 全选验收范围
            checkBuildingAdapter.checkAll();
            checkBuildingAdapter.setCheckable(false);
        }
        // All groups are expanded so every child is visible at once.
        for (int i = 0; i < drillParents.size(); i++) {
            checkBuildingListView.expandGroup(i);
        }
    }


    protected void addPhotos(List<CommonFilesBean> fileList) {
        // Nothing to add; the current list and adapter stay as they are.
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        // The whole batch is refused if it would raise the total above three. For example, 2
        // current plus 2 new gives 4, and none is added; duplicates still count toward this total.
        if (photoFiles.size() + fileList.size() > 3) {
            ToastUtil.show(this, "最多只能上传3张照片");
            return;
        }
        // Later batches skip entries already present, judged by CommonFilesBean equality through
        // contains.
        if (photoFiles.isEmpty()) {
            photoFiles.addAll(fileList);

        } else {
            for (CommonFilesBean path : fileList) {
                if (!photoFiles.contains(path)) {
                    photoFiles.add(path);
                }
            }
        }

        // 归类业务类型
        OssHelper.INSTANCE.fillBussiness(photoFiles, "completion");
        // The adapter is handed the list again, then redrawn.
        photoAdapter.setData(photoFiles);
        photoAdapter.notifyDataSetChanged();
    }

    protected void addOtherFiles(List<CommonFilesBean> fileList) {
        if (fileList == null || fileList.isEmpty()) {
            return;
        }

        // With three photos already held, a batch containing any picture is refused whole,
        // non-picture files included.
        if (photoFiles.size() >= 3) {
            for (CommonFilesBean bean : fileList) {
                if (bean.isPicture()) {
                    ToastUtil.show(this, "最多只能上传3张照片");
                    return;
                }
            }
        }

        // Files are merged without duplicates, then the list is replaced by what
        // otherAdapter.filterFiles returns and every entry is tagged "completion".
        if (otherFiles.isEmpty()) {
            otherFiles.addAll(fileList);
        } else {
            for (CommonFilesBean path : fileList) {
                if (!otherFiles.contains(path)) {
                    otherFiles.add(path);
                }
            }
        }
        otherFiles = otherAdapter.filterFiles(otherFiles);
        OssHelper.INSTANCE.fillBussiness(otherFiles, "completion");
        otherAdapter.setData(otherFiles);
        otherAdapter.notifyDataSetChanged();

    }

    private void addPhotoPaths(List<String> paths) {
        // Called with the picker's result; the limit is not checked here because choosePhotos caps
        // how many the picker returns.
        if (paths == null || paths.size() == 0)
            return;
        for (String path : paths) {
            CommonFilesBean bean = new CommonFilesBean();
            bean.fillOssValue(path);
            bean.setBussiness("completion");
            photoFiles.add(bean);
        }
        photoAdapter.setData(photoFiles);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one path as a "completion" photo without checking the three-photo limit.
     */
    protected void addPhoto(String path) {
        CommonFilesBean bean = new CommonFilesBean();
        bean.fillOssValue(path);
        bean.setBussiness("completion");
        photoFiles.add(bean);
        photoAdapter.setData(photoFiles);
        photoAdapter.notifyDataSetChanged();
    }

    protected void choosePhotos() {
        if (photoFiles.size() >= 3) {
            ToastUtil.show(EditFinishApplyActivity.this, "最多只能上传3张照片");
        } else {
            // The picker is capped at the room left. For example, one photo held allows two more.
            showPhotoDialog(true, true, true, 3 - photoFiles.size(), new PhotoSelectCallback() {
                @Override
                public void onPhotosSelected(List<String> list) {
                    addPhotoPaths(list);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open progress dialog before the activity is torn down.
        disShowProgress();
        super.onDestroy();
    }

    /**
     * 获取验收范围
     */
    protected void loadCheckBuildings(String contractId) {
        // With no network nothing is sent.
        if (!checkNetwork()) return;
        // Needs either a picked contract or an existing application; otherwise the user is asked
        // to choose a contract first.
        if (selectedContract == null && applyNoteDetail == null) {
            ToastUtil.show(this, "请先选择合同");
            return;
        }
        JSONObject object = new JSONObject();
        JsonUtils.putJsonValue(object, "contractId", contractId);
        // The application id is an empty string for a new application, otherwise the detail's id.
        String id = "";

        if (applyNoteDetail != null) {
            id = applyNoteDetail.getId();
        }

        JsonUtils.putJsonValue(object, "id", id);
        JsonUtils.putJsonValue(object, "jgysFlag", "1");
        showProgress(null);
        // Request code 7 makes handleEvent cache and show the returned range items.
        FinishApplyHttp.INSTANCE.requestCheckBuildings(this, object, 7);
    }

    /**
     * Sends an empty JSON body; request code 8 makes handleEvent store the types and open the
     * dialog.
     */
    protected void requestCheckTypes() {
        if (!checkNetwork()) return;
        JSONObject object = new JSONObject();
        showProgress(null);
        FinishApplyHttp.INSTANCE.requestFilterApplyNoteCheckTypeList(this, object, 8);
    }


    /**
     * Checks run in this order and stop at the first failure: contract text, check-type text, at
     * least one checked range item, completion date.
     */
    protected void saveOrSubmit(boolean isSave) {
        String contractName = contractSpinner.getText().toString().trim();
        // Despite its name, this holds the check-type text.
        String checkRange = checkTypeTv.getText().toString().trim();
        String finishDate = finishDateTv.getText().toString().trim();

        if (TextUtils.isEmpty(contractName)) {
            ToastUtil.show(this, "请选择合同");
            return;
        }
        if (TextUtils.isEmpty(checkRange)) {
            ToastUtil.show(this, "请选择验收类型");
            return;
        }

        // The contract check above uses the displayed text, so a pre-filled application passes
        // without selectedContract.
        if (!checkBuildingAdapter.hasCheckedItem() || checkBuildingAdapter.getCheckedItems() == null
                || checkBuildingAdapter.getCheckedItems().isEmpty()) {
            ToastUtil.show(this, "请选择验收范围");
            return;
        }

        if (TextUtils.isEmpty(finishDate)) {
            ToastUtil.show(this, "请选择完工日期");
            return;
        }

        // Only files not yet on OSS are uploaded, tagged "completion".
        List<CommonFilesBean> waitingForUploadFiles = OssHelper.INSTANCE.getAllOssUploadFilesBeans(
                "completion",
                photoFiles, otherFiles);

        // Pending files are uploaded with code 5 and the save/submit choice as flag; handleEvent
        // then runs uploadFilesAndPost, which leads to submitFinishApply.
        if (!waitingForUploadFiles.isEmpty()) {
            showProgress(null);
            OssFileHttp.INSTANCE.uploadOssPhotos(waitingForUploadFiles, 5, isSave);
        } else {
            // With nothing to upload, the application is sent directly and the file-record step is
            // skipped.
            submitFinishApply(isSave);
        }
    }

    protected void submitFinishApply(boolean isSave) {
        // Checks the network itself because this is also reached from handleEvent (count 43), not
        // only from saveOrSubmit.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(EditFinishApplyActivity.this, "网络异常，请检查网络");
            return;
        }
        String completeDate = finishDateTv.getText().toString().trim();
        boolean isFinishAll = isFinishCb.isChecked();

        JSONObject object = new JSONObject();
        // An empty id means a new application; otherwise the existing one is updated.
        if (null == applyNoteDetail) {
            JsonUtils.putJsonValue(object, "id", "");
        } else {
            JsonUtils.putJsonValue(object, "id", applyNoteDetail.getId());
        }
        // 0 saves a draft and 1 submits it.
        JsonUtils.putJsonValue(object, "operateType", isSave ? "0" : "1"); //保存-0  提交 -1

        // A contract picked on this screen takes priority; otherwise the fields of the loaded
        // application are sent, and with neither, no contract fields are sent.
        if (null == selectedContract) {
            if (applyNoteDetail != null) {
                JsonUtils.putJsonValue(object, "contractId", applyNoteDetail.getContractId());
                JsonUtils.putJsonValue(object, "contractNo", applyNoteDetail.getContractNo());
                JsonUtils.putJsonValue(object, "contractName", applyNoteDetail.getContractName());
                JsonUtils.putJsonValue(object, "companyNo", applyNoteDetail.getCompanyNo());
                JsonUtils.putJsonValue(object, "zdhtzl", applyNoteDetail.getZdhtzl());
                JsonUtils.putJsonValue(object, "hdCompanyName", applyNoteDetail.getHdCompanyName());
                JsonUtils.putJsonValue(object, "projectId", applyNoteDetail.getProjectId());
                JsonUtils.putJsonValue(object, "projectName", applyNoteDetail.getProjectName());
                JsonUtils.putJsonValue(object, "zmbyjfl", applyNoteDetail.getZmbyjfl());
                JsonUtils.putJsonValue(object, "zmbyjflt", applyNoteDetail.getZmbyjflt());

            }
        } else {
            JsonUtils.putJsonValue(object, "contractId", selectedContract.getZxthtbh());
            JsonUtils.putJsonValue(object, "contractNo", selectedContract.getZhtbh());
            JsonUtils.putJsonValue(object, "contractName", selectedContract.getZhtmc());
            JsonUtils.putJsonValue(object, "companyNo", selectedContract.getZlifnr1());
            JsonUtils.putJsonValue(object, "zdhtzl", selectedContract.getZhtzl());
            JsonUtils.putJsonValue(object, "hdCompanyName", selectedContract.getZjfgsmc());
            JsonUtils.putJsonValue(object, "projectId", selectedContract.getZprojNo());
            JsonUtils.putJsonValue(object, "projectName", selectedContract.getZprojName());
            JsonUtils.putJsonValue(object, "zmbyjfl", selectedContract.getZmbyjfl());
            JsonUtils.putJsonValue(object, "zmbyjflt", selectedContract.getZmbyjflT());
        }

        // The displayed date wins; the stored date is sent only when the text is empty.
        if (!TextUtils.isEmpty(completeDate)) {
            JsonUtils.putJsonValue(object, "completeDate", completeDate); // 完工日期
        } else if (applyNoteDetail != null) {
            JsonUtils.putJsonValue(object, "completeDate", applyNoteDetail.getCompleteDate());
        }

        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder1 = new StringBuilder();

        for (CheckBuilding.DataBean dataBean : checkBuildingAdapter.getCheckedItems()) {
            stringBuilder.append(dataBean.getPost1());
            stringBuilder.append(",");
            stringBuilder1.append(dataBean.getPosid());
            stringBuilder1.append(",");
        }

        // Cutting the last character drops the trailing comma. For example, posids P1 and P2 build
        // "P1,P2," and give "P1,P2". This needs at least one checked item, which saveOrSubmit
        // ensures before the chain starts.
        String post1s = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        String posids = stringBuilder1.toString().substring(0, stringBuilder1.toString().length() - 1);

        JsonUtils.putJsonValue(object, "post1", post1s);
        JsonUtils.putJsonValue(object, "posid", posids);

        // The same checked items are also sent as a JSON string built by FinishApplyHttp.
        JsonUtils.putJsonValue(object, "buildingJson", FinishApplyHttp.INSTANCE.getPostBuildJsonStr(checkBuildingAdapter.getCheckedItems()));
        // A newly chosen check type wins over the one stored in the application.
        if (selectedCheckType != null) {
            JsonUtils.putJsonValue(object, "checkType", selectedCheckType.getZjgysId());
            JsonUtils.putJsonValue(object, "checkName", selectedCheckType.getZjgysIdT());
        } else if (applyNoteDetail != null) {
            JsonUtils.putJsonValue(object, "checkType", applyNoteDetail.getCheckType());
            JsonUtils.putJsonValue(object, "checkName", applyNoteDetail.getCheckName());
        }
        // The "all finished" box is sent under the key isPartCheck, matching what fillFromDetail
        // reads.
        JsonUtils.putJsonValue(object, "isPartCheck", isFinishAll); // 是否全部竣工


        // Both attachment lists are merged into the fileIds array.
        JSONArray array = OssHelper.INSTANCE.getAllPostAttachmentsJSONArray(photoFiles, otherFiles);
        JsonUtils.putJsonValue(object, "fileIds", array);

        showProgress(null);
        // Request code 5 for save and 6 for submit select the toast shown in handleEvent.
        FinishApplyHttp.INSTANCE.submitFinishApplyNote(this, object,
                isSave ? 5 : 6);

    }

    /**
     * Returns the picked contract's Zxthtbh, the same value sent as contractId, or an empty string
     * when no contract was picked here.
     */
    private String getSelectedContractNo() {
        String contractNo = "";
        if (null != selectedContract) {
            contractNo = selectedContract.getZxthtbh();
        }
        return contractNo;
    }

}
