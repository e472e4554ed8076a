/*
 * An Android screen on which a reviewer approves or rejects a completion-check application passed
 * in through the intent, with the contract, check type, check range, finish date, opinion and
 * attachments editable. initData reads the detail and a preset check type, initView wires views
 * and adapters, and onPostInit loads the check range and fills the form from the detail. Server
 * and upload results come back as events to handleEvent, which refreshes the views and moves the
 * submit pipeline on. Submitting validates the form, uploads pending files to OSS (code 5), sends
 * the file list to the backend (code 43), then posts the approval (code 16) and closes the screen;
 * with nothing to upload it posts the approval directly.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.ExCheckBuildingAdapter;
import com.alrebex.cooperate.adapter.SingleChoiceDialogAdapter;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.event.AttachmentListEvent;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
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
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.dialog.CommonChoiceDialog;
import com.alrebex.cooperate.widget.stretchview.StretchListView;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 项目经理审核页面
 */

public class EditApplyNoteVerifyActivity extends HeaderActivity implements View.OnClickListener {

    // 合同list相关
    protected Contract.DataBean.ItemsBean selectedContractItem;

    /**
     * Shows the contract name; tapping it opens SelectContractActivity, and submit is refused
     * while its text is empty.
     */
    protected TextView contractTextView;

    /**
     * 父详情页面传递的数据
     */
    private ApplyNoteDetail.DataBean applyNoteDetail;

    /**
     * Filled from the detail's getZmbyjflt, or from getZmbyjflT of a contract chosen on this
     * screen.
     */
    protected TextView contractTypeTextView;

    /**
     * Shows the chosen check type's getZjgysIdT; submit is refused while it is empty.
     */
    protected TextView checkTypeTextView;

    protected TextView extraTextView;

    /**
     * Filled by the calendar dialog; its trimmed text is sent as completeDate.
     */
    protected TextView finishDateTextView;

    /**
     * When checked, the check-range list is locked and fully checked; its state is sent as
     * isPartCheck.
     */
    protected CheckBox finishCheckBox;

    /**
     * Two-level list of check ranges: parent rows with their child rows, built in
     * showCheckBuildings.
     */
    protected ExpandableListView checkAreaListView;
    protected ExCheckBuildingAdapter checkBuildingAdapter;

    /**
     * Opinion text, required for submit and sent as description.
     */
    private EditText suggestEdit;

    /**
     * Pass or reject choice; picking either button rewrites the opinion text.
     */
    private RadioGroup resultRadioGroup;
    private RadioButton yesRadioButton;
    private RadioButton noRadioButton;

    protected RecyclerView selectedPhotoRecycler;
    protected StretchListView otherAttachmentListView;

    /**
     * Photo attachments, capped at 3 by choosePhotos and addPhotoFiles; fillDetailViews replaces
     * this list object, so every change is followed by setData on the adapter.
     */
    protected ArrayList<CommonFilesBean> photoFiles = new ArrayList<>();
    /**
     * Non-photo attachments; also replaced by fillDetailViews and by resetFiles in addOtherFiles.
     */
    protected ArrayList<CommonFilesBean> otherFiles = new ArrayList<>();

    protected CommonOssRvPhotoAdapter photoAdapter;
    protected CommonAttachmentOtherAdapter attachmentAdapter;

    /**
     * First project of the current user; the screen closes when the user has none.
     */
    protected Project project;

    /**
     * Check types from the server, fetched on the first tap of the check-type field and reused
     * after that.
     */
    private List<FilterType.DataBean> checkTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before the base class's init hooks call findViewById on this layout.
        setContentView(R.layout.activity_editapplylistverify);
    }

    @Override
    protected void initData() {
        // May be null; onPostInit then fills nothing and loads no check range.
        applyNoteDetail = (ApplyNoteDetail.DataBean) getIntent().getSerializableExtra("extra_bean");
        // Preset check type; postManagerApprove prefers it over the detail's check type.
        selectedCheckType = (FilterType.DataBean) getIntent().getSerializableExtra("p_checktype");
    }

    @Override
    protected void initView() {
        titleTv.setText("审核");

        contractTextView = (TextView) findViewById(R.id.activity_editapplylistverify_contract_spinner);
        contractTypeTextView = (TextView) findViewById(R.id.activity_editapplylistverify_contract_type_tv);
        checkTypeTextView = (TextView) findViewById(R.id.activity_editapplylistverify_checktype_tv);
        finishDateTextView = (TextView) findViewById(R.id.activity_editapplylistverify_finishdate_spinner);
        finishCheckBox = (CheckBox) findViewById(R.id.activity_editapplylistverify_isfinish_cb);

        suggestEdit = (EditText) findView(R.id.activity_editapplylistverify_suggest_tv);

        checkAreaListView = (ExpandableListView) findView(R.id.activity_editapplylistverify_checkarea_ex_lv);
        // The adapter owns the checked state of the ranges; submit reads it through hasCheckedItem
        // and getCheckedItems.
        checkBuildingAdapter = new ExCheckBuildingAdapter(this);
        checkAreaListView.setAdapter(checkBuildingAdapter);
        checkBuildingAdapter.setBottomLineEnabled(false);// 这个界面不显示分割线

        yesRadioButton = (RadioButton) findView(R.id.activity_editapplylistverify_yes_radiobtn);
        noRadioButton = (RadioButton) findView(R.id.activity_editapplylistverify_no_radiobtn);
        resultRadioGroup = (RadioGroup) findView(R.id.activity_editapplylistverify_radiogroup);

        selectedPhotoRecycler = (RecyclerView) findView(R.id.activity_editapplylistverify_selectedphoto_rv);// 选择的照片
        // Photos are laid out four to a row.
        selectedPhotoRecycler.setLayoutManager(new GridLayoutManager(this, 4));

        otherAttachmentListView = (StretchListView) findViewById(R.id.activity_editapplylistverify_other_lv);// 其它附件

        photoAdapter = new CommonOssRvPhotoAdapter(this);
        // Photos can be removed from the grid.
        photoAdapter.setShowDelete(true);
        attachmentAdapter = new CommonAttachmentOtherAdapter(this);

        selectedPhotoRecycler.setAdapter(photoAdapter);
        otherAttachmentListView.setAdapter(attachmentAdapter);
        // Other attachments can be edited in the list.
        attachmentAdapter.setEditable(true);

        List<Project> projects = UserUtil.getProjects(this);

        if (projects != null && !projects.isEmpty()) {
            project = projects.get(0);
        } else {
            ToastUtil.showToast(this, "未获取到有权限的项目");
            // Without a project the screen cannot be used, so it is closed right after the toast.
            finish();
        }
    }

    @Override
    protected void initListener() {
        contractTextView.setOnClickListener(this);
        finishDateTextView.setOnClickListener(this);
        checkTypeTextView.setOnClickListener(this);

        findViewById(R.id.activity_editapplylistverify_camerabar_takephoto_btn)
                .setOnClickListener(this);
        // The bottom bar serves as the submit button.
        findViewById(R.id.activity_editapplylistverify_bottom_bar).setOnClickListener(this);

        finishCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking only makes rows checkable again; the rows checked by checkAll stay
                // checked.
                checkBuildingAdapter.setCheckable(!isChecked);
                if (isChecked) {
                    checkBuildingAdapter.checkAll();
                }
            }
        });

        resultRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 选中了通过
                if (checkedId == yesRadioButton.getId()) {
                    // A pass fills in a default opinion; a reject clears it, so text typed earlier
                    // is overwritten either way.
                    suggestEdit.setText("同意");
                } else {
                    suggestEdit.setText("");
                }
            }
        });

        photoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                // Opens the image browser at the tapped index over the whole photo list.
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, photoFiles, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
    }

    // 选择完工日期
    protected void showFinishDateDialog() {
        // The chosen date is written straight into finishDateTextView.
        ViewHelper.INSTANCE.showCommonCalendarDialog(finishDateTextView, getFragmentManager());
    }

    // 拍照或选择照片，最多3张
    protected void choosePhotos() {
        // The picker gets the remaining room: with 2 photos already held, 3 - 2 = 1 more can be
        // chosen.
        if (photoFiles.size() >= 3) {
            ToastUtil.showToast(this, "最多只能上传3张照片");
            return;
        }
        showPhotoDialog(true, true, true, 3 - photoFiles.size(), new PhotoSelectCallback() {
            @Override
            public void onPhotosSelected(List<String> list) {
                addSelectedPhotos(list);
            }
        });
    }

    // 添加选择的照片
    private void addSelectedPhotos(List<String> paths) {
        // A null or empty selection is ignored; each path becomes a bean through fillOssValue
        // before it is added.
        if (paths != null && paths.size() != 0) {
            for (String path : paths) {
                CommonFilesBean bean = new CommonFilesBean();
                bean.fillOssValue(path);
                photoFiles.add(bean);
            }
            photoAdapter.setData(photoFiles);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The tapped view is disabled first so that quick repeat taps do not start the same action
        // twice.
        disabledClickView(view);
        switch (view.getId()) {
            case R.id.activity_editapplylistverify_contract_spinner:// 合同
                chooseContract();
                break;
            case R.id.activity_editapplylistverify_finishdate_spinner:
                showFinishDateDialog();
                break;
            case R.id.activity_editapplylistverify_checktype_tv:
                chooseCheckType();
                break;
            case R.id.activity_editapplylistverify_camerabar_takephoto_btn:
                choosePhotos();
                break;
            case R.id.activity_editapplylistverify_bottom_bar:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    private void chooseCheckType() {
        // On the first tap the list is fetched; the reply (CheckBuildingEvent, count 8) opens the
        // dialog from handleEvent.
        if (checkTypeList == null || checkTypeList.isEmpty()) {
            requestCheckTypes();
        } else {
            showCheckTypeDialog();
        }
    }

    private void showCheckTypeDialog() {
        // Nothing is shown if the server returned no check types.
        if (checkTypeList == null || checkTypeList.isEmpty()) {
            return;
        }

        final CommonChoiceDialog dialog = new CommonChoiceDialog(this);
        dialog.setTitleText("选择验收类型");
        SingleChoiceDialogAdapter adapter = new SingleChoiceDialogAdapter(this);
        adapter.setItems(checkTypeList);
        dialog.setChoiceAdapter(adapter);
        adapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener<FilterType.DataBean>() {
            @Override
            public void onChoice(List<FilterType.DataBean> beans) {
                // Single choice, so only the first returned bean is taken; it is stored for the
                // submit payload.
                selectedCheckType = beans.get(0);
                checkTypeTextView.setText(selectedCheckType.getZjgysIdT());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The check type picked in the dialog, or the preset from the intent; null means the detail's
     * type is used.
     */
    private FilterType.DataBean selectedCheckType;

    // 获取验收类型
    protected void requestCheckTypes() {
        // Returns without showing progress when there is no network.
        if (!checkNetwork()) return;
        JSONObject json = new JSONObject();
        showProgress(null);
        // The empty JSON is sent with request code 8, which handleEvent uses to route the reply.
        FinishApplyHttp.INSTANCE.requestFilterApplyNoteCheckTypeList(this, json, 8);
    }


    protected void chooseContract() {
        // The chosen contract comes back as a ContractEvent with EVENT_CODE_100, not as an
        // activity result.
        startActivity(new Intent(this, SelectContractActivity.class));
    }

    @Override
    protected void onPostInit() {
        if (applyNoteDetail == null) return;
        // The first range request uses the detail's contract; choosing another contract asks again
        // with its number.
        requestCheckBuildings(applyNoteDetail.getContractId());// 请求楼层
        fillDetailViews();
    }

    private void fillDetailViews() {
        contractTextView.setText(applyNoteDetail.getContractName());

        contractTypeTextView.setText(applyNoteDetail.getZmbyjflt());

        checkTypeTextView.setText(applyNoteDetail.getCheckName());

        finishDateTextView.setText(applyNoteDetail.getCompleteDate());

        finishCheckBox.setChecked(applyNoteDetail.isIsPartCheck());

        if (!TextUtils.isEmpty(applyNoteDetail.getOpinion())) {
            suggestEdit.setText(applyNoteDetail.getOpinion());
        }

        // The detail's files are split into photos and other attachments, each with its own
        // adapter.
        photoFiles = OssHelper.INSTANCE.getOssPhotoAttachment(applyNoteDetail.getFiles());
        otherFiles = OssHelper.INSTANCE.getOssOtherAttachment(applyNoteDetail.getFiles());

        photoAdapter.setData(photoFiles);
        photoAdapter.notifyDataSetChanged();

        attachmentAdapter.setData(otherFiles);
        attachmentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is dismissed for every event, since each request shows it before starting.
        disShowProgress();

        // A failed event of any type only shows its text; concatenating with an empty string turns
        // a null text into "null" rather than throwing.
        if (event.getResult() == EventResult.FAILED) {
            ToastUtil.showToast(this, event.getText() + "");
            return;
        }

        if (event instanceof ContractEvent) {
            if (event.getCount() == ContractEvent.EVENT_CODE_100) {
                selectedContractItem = ((ContractEvent) event).getData();
                if (selectedContractItem != null) {
                    // Both texts are trimmed, so submit validation sees the trimmed contract name.
                    contractTextView.setText(selectedContractItem.getZhtmc().trim());
                    contractTypeTextView.setText(selectedContractItem.getZmbyjflT().trim());
                    // 选中合同后根据合同ID获取楼（标准层）
                    requestCheckBuildings(selectedContractItem.getZxthtbh());
                }
            }
        }

        if (event instanceof AttachmentListEvent) {
            if (event.getResult() == EventResult.FAILED) return;
            AttachmentListEvent attachmentEvent = (AttachmentListEvent) event;
            // File pages send photos and other files separately, and each list has its own cap and
            // dedup rules.
            addPhotoFiles(attachmentEvent.getFileList());// 添加照片集合
            addOtherFiles(attachmentEvent.getFiles());// 添加其它附件
        }

        if (event instanceof CheckBuildingEvent) {
            switch (event.getCount()) {
                case 43:// 文件提交给java后提交审核
                    // Step after the file list reached the backend: post the approval itself.
                    postManagerApprove();
                    break;
                case 7:// 标准楼层和区域
                    // Cached under the number of the contract chosen here, or under "" while the
                    // detail's contract is in use.
                    checkBuildingsByContract.put(getSelectedContractNo(), ((CheckBuildingEvent) event).getCheckBuildings());
                    showCheckBuildings(((CheckBuildingEvent) event).getCheckBuildings(), true);
                    break;
                case 16:// 提交成功
                    // Closing after posting the base event tells other screens the approval is
                    // done.
                    ToastUtil.showToast(this, "审核成功");
                    EventPoster.postBaseEvent();
                    finish();
                    break;
                case 8:// 获取验收类型
                    checkTypeList = ((CheckBuildingEvent) event).getCheckTypes();
                    // Reply to the lazy fetch in chooseCheckType; the dialog opens as soon as the
                    // list arrives.
                    showCheckTypeDialog();
                    break;
                default:
                    break;
            }
        }

        if (event instanceof ApproveEvent) {
            if (event.getResult() == EventResult.FAILED) return;
            // Upload results are merged into photoFiles before the adapter is refreshed, so the
            // grid shows the uploaded state.
            OssHelper.INSTANCE.notifyOssPhotoDataChanged((ApproveEvent) event, photoFiles);
            photoAdapter.setData(photoFiles);
            photoAdapter.notifyDataSetChanged();
            switch (event.getCount()) {
                case 5:
                    // Step after the OSS upload (code 5): send the file beans to the backend,
                    // passing on the event's flag as isAdd.
                    postFilesToJava(event.isFlag());// 将文件再次传递给java
                    break;
                case 3:
                    Logger.d("dev", this + " EDIT_FINISH_APPLY_NOTE_MANAGER_APPROVE success!");
                    // Reply code 3 skips the file step and posts the approval directly.
                    postManagerApprove();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传成功后拿到fileBeans上传给Java后台
     */
    private void postFilesToJava(boolean isAdd) {
        showProgress(null);
        // Photos and other attachments are sent together in one list; the reply code 43 leads on
        // to postManagerApprove.
        List<CommonFilesBean> allFiles = OssHelper.INSTANCE.getAllPostToJavaFileBeans(photoFiles);
        allFiles.addAll(OssHelper.INSTANCE.getAllOssUploadFilesBeans(otherFiles));
        FinishApplyHttp.INSTANCE.postOssFilesToJava(this, allFiles, 43, isAdd);
    }

    /**
     * 获取验收范围
     *
     * @param contractId 合同ID
     */
    protected void requestCheckBuildings(String contractId) {
        if (!checkNetwork()) return;
        JSONObject json = new JSONObject();
        JsonUtils.putJsonValue(json, "contractId", contractId);
        // Assumes applyNoteDetail is set, which onPostInit checks before its first call.
        JsonUtils.putJsonValue(json, "id", applyNoteDetail.getId());
        JsonUtils.putJsonValue(json, "jgysFlag", "1");// 验收范围标志
        showProgress(null);
        // Code 7 routes the reply to showCheckBuildings through handleEvent.
        FinishApplyHttp.INSTANCE.requestCheckBuildings(this, json, 7);
    }

    /**
     * 获取当前显示的验收范围对应的合同号
     *
     * @return String
     */
    private String getSelectedContractNo() {
        // Empty string when the detail's contract is still in use.
        if (selectedContractItem != null) {
            return selectedContractItem.getZxthtbh();
        }
        return "";
    }

    /**
     * 楼栋
     */
    private final Map<String, List<CheckBuilding.DataBean>> checkBuildingsByContract =
            new HashMap<>();

    /**
     * 显示根据合同拿到的验收范围数据
     *
     * @param datas   所有的验收范围
     */
    protected void showCheckBuildings(List<CheckBuilding.DataBean> datas,
                                      boolean isParen) {

        // An empty or null result clears the list instead of leaving the previous contract's
        // ranges on screen.
        if (datas == null || datas.isEmpty()) {
            checkBuildingAdapter.setData(new ArrayList<CheckBuilding.DataBean>(),
                    new SparseArray<List<CheckBuilding.DataBean>>());
            checkBuildingAdapter.notifyDataSetChanged();
            return;
        }
        // Rows whose getExpanded is "x" (any case) become parents, and rows already marked in use
        // are left out.
        List<CheckBuilding.DataBean> fatherList = new ArrayList<>();
        SparseArray<List<CheckBuilding.DataBean>> childrenList = new SparseArray<>();

        for (int i = 0; i < datas.size(); i++) {
            CheckBuilding.DataBean bean = datas.get(i);
            // The checked state starts from the server's isSelect flag.
            bean.setChecked(bean.isIsSelect());
            if ("x".equalsIgnoreCase(bean.getExpanded())) {
                // 排除已使用的数据
                if (!bean.isIsUse()) {
                    fatherList.add(bean);
                }
            }
        }

        // Every other row becomes a child of each parent whose getRowKey equals its getParentKey,
        // unless it is in use; children are keyed by the parent's index in fatherList.
        for (int i = 0; i < datas.size(); i++) {
            CheckBuilding.DataBean bean = datas.get(i);
            if (!"x".equalsIgnoreCase(bean.getExpanded())) {
                for (int j = 0; j < fatherList.size(); j++) {
                    // Once any child row is seen, an empty list exists for each parent index, so
                    // parents without matches get an empty list rather than null.
                    if (childrenList.get(j) == null) {
                        childrenList.put(j, new ArrayList<CheckBuilding.DataBean>());
                    }
                    bean.setChecked(bean.isIsSelect());

                    if (TextUtils.equals(bean.getParentKey(), fatherList.get(j).getRowKey())) {
                        if (!bean.isIsUse()) {
                            childrenList.get(j).add(bean);
                        }
                    }
                }
            }
        }

        // 子项全部选中时父项选中
        for (int i = 0; i < fatherList.size(); i++) {
            // A parent is checked only when all of its children are selected. An empty child list
            // leaves checkAll true, so such a parent is checked; with no child rows at all the
            // parent keeps its own isSelect.
            CheckBuilding.DataBean bean = fatherList.get(i);
            boolean checkAll = true;
            List<CheckBuilding.DataBean> children = childrenList.get(i);
            if (children != null) {
                for (CheckBuilding.DataBean child : children) {
                    if (!child.isIsSelect()) {
                        checkAll = false;
                        break;
                    }
                }
                bean.setChecked(checkAll);
            }
        }
        checkBuildingAdapter.setData(fatherList, childrenList);
        // The new data follows the current state of the finish checkbox, locking and checking
        // everything when it is set.
        checkBuildingAdapter.setCheckable(!finishCheckBox.isChecked());
        if (finishCheckBox.isChecked()) {
            checkBuildingAdapter.checkAll();
        }
        checkBuildingAdapter.notifyDataSetChanged();
    }

    // 设置添加的图片list
    protected void addPhotoFiles(List<CommonFilesBean> list) {
        // All or nothing: with 2 photos held, a batch of 2 gives 4 > 3, so the whole batch is
        // rejected.
        if (list == null || list.isEmpty()) return;
        if (photoFiles.size() + list.size() > 3) {
            ToastUtil.showToast(this, "最多只能上传3张照片");
            return;
        }

        // Duplicates are skipped through contains, which relies on CommonFilesBean's equals.
        if (photoFiles.isEmpty()) {
            photoFiles.addAll(list);
        } else {
            for (CommonFilesBean bean : list) {
                if (!photoFiles.contains(bean)) {
                    photoFiles.add(bean);
                }
            }
        }
        photoAdapter.setData(photoFiles);
        photoAdapter.notifyDataSetChanged();
    }

    // 设置添加的其它附件
    protected void addOtherFiles(List<CommonFilesBean> list) {
        if (list == null || list.isEmpty()) return;
        // With 3 photos already held, the whole batch is rejected if any file in it is a picture.
        if (photoFiles.size() >= 3) {
            for (CommonFilesBean bean : list) {
                if (bean.isPicture()) {
                    ToastUtil.showToast(this, "最多只能上传3张照片");
                    return;
                }
            }
        }

        if (otherFiles.isEmpty()) {
            otherFiles.addAll(list);
        } else {
            for (CommonFilesBean bean : list) {
                if (!otherFiles.contains(bean)) {
                    otherFiles.add(bean);
                }
            }
        }
        // 重置一下其它附件
        otherFiles = attachmentAdapter.resetFiles(otherFiles);
        OssHelper.INSTANCE.fillBussiness(otherFiles, "completion");// 加上fromtype
        attachmentAdapter.setData(otherFiles);
        attachmentAdapter.notifyDataSetChanged();
    }

    // 添加照片成功后的回调
    protected void addPhoto(String ossUrl) {
        // Unlike choosePhotos, no 3-photo cap is checked here.
        CommonFilesBean bean = new CommonFilesBean();
        bean.fillOssValue(ossUrl);
        photoFiles.add(bean);
        photoAdapter.setData(photoFiles);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void showPermissionChangedDialog() {
        // The base class's permission-changed dialog is suppressed on this screen.
        return;
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a progress dialog from outliving the activity.
        disShowProgress();
        super.onDestroy();
    }

    // 校验并提交
    private void validateAndSubmit() {
        String selectedContract = contractTextView.getText().toString().trim();

        String checkType = checkTypeTextView.getText().toString().trim();

        boolean isPartFinish = finishCheckBox.isChecked();

        String finishDate = finishDateTextView.getText().toString().trim();

        String suggstText = suggestEdit.getText().toString().trim();

        // Checks run in form order and stop at the first missing field, whose toast is the only
        // one shown.
        if (TextUtils.isEmpty(selectedContract)) {
            ToastUtil.showToast(this, "请选择合同");
            return;
        }

        if (TextUtils.isEmpty(checkType)) {
            ToastUtil.showToast(this, "请选择验收类型");
            return;
        }

        // At least one range row must be checked in the adapter.
        if (!checkBuildingAdapter.hasCheckedItem()) {
            ToastUtil.showToast(this, "请选择验收范围");
            return;
        }

        if (TextUtils.isEmpty(finishDate)) {
            ToastUtil.showToast(this, "请选择完工日期");
            return;
        }

        // A pass or reject must be chosen; the group starts with neither.
        if (!(yesRadioButton.isChecked() || noRadioButton.isChecked())) {
            ToastUtil.showToast(this, "请选择是否通过");
            return;
        }

        if (TextUtils.isEmpty(suggstText)) {
            ToastUtil.showToast(this, "请填写意见");
            return;
        }

        // 校验后首先上传图片到oss
        List<CommonFilesBean> waitUpFiles =
                OssHelper.INSTANCE.getAllOssUploadFilesBeans("completion", photoFiles, otherFiles);
        // Pending files go to OSS first with code 5; the ApproveEvent reply then starts the
        // backend file step.
        if (!waitUpFiles.isEmpty()) {
            showProgress(null);
            OssFileHttp.INSTANCE.uploadOssPhotos(waitUpFiles, 5, false);
        } else {
            // Nothing to upload, so the approval is posted at once.
            postManagerApprove();
        }
    }

    /**
     * 提交
     */
    private void postManagerApprove() {
        // Values are read from the views again because this also runs later from handleEvent,
        // after the uploads.
        boolean isPartFinish = finishCheckBox.isChecked();
        String finishDate = finishDateTextView.getText().toString().trim();
        String suggstText = suggestEdit.getText().toString().trim();
        // 是否通过
        boolean isAgree = yesRadioButton.isChecked();

        JSONObject json = new JSONObject();
        JsonUtils.putJsonValue(json, "id", applyNoteDetail.getId());
        // "1" for pass, "2" for reject.
        JsonUtils.putJsonValue(json, "approveResult", isAgree ? "1" : "2");

        if (selectedContractItem == null) {
            // No contract was chosen on this screen, so every contract and project field comes
            // from the detail.
            JsonUtils.putJsonValue(json, "contractId", applyNoteDetail.getContractId());
            JsonUtils.putJsonValue(json, "contractNo", applyNoteDetail.getContractNo());
            JsonUtils.putJsonValue(json, "contractName", applyNoteDetail.getContractName());
            JsonUtils.putJsonValue(json, "companyNo", applyNoteDetail.getCompanyNo());
            JsonUtils.putJsonValue(json, "zdhtzl", applyNoteDetail.getZdhtzl());
            JsonUtils.putJsonValue(json, "hdCompanyName", applyNoteDetail.getHdCompanyName());
            JsonUtils.putJsonValue(json, "projectId", applyNoteDetail.getProjectId());
            JsonUtils.putJsonValue(json, "projectName", applyNoteDetail.getProjectName());
            JsonUtils.putJsonValue(json, "zmbyjfl", applyNoteDetail.getZmbyjfl());
            JsonUtils.putJsonValue(json, "zmbyjflt", applyNoteDetail.getZmbyjflt());
        } else {
            // Same fields from the contract chosen on this screen.
            JsonUtils.putJsonValue(json, "contractId", selectedContractItem.getZxthtbh());
            JsonUtils.putJsonValue(json, "contractNo", selectedContractItem.getZhtbh());
            JsonUtils.putJsonValue(json, "contractName", selectedContractItem.getZhtmc());
            JsonUtils.putJsonValue(json, "companyNo", selectedContractItem.getZlifnr1());
            JsonUtils.putJsonValue(json, "zdhtzl", selectedContractItem.getZhtzl());
            JsonUtils.putJsonValue(json, "hdCompanyName", selectedContractItem.getZjfgsmc());
            JsonUtils.putJsonValue(json, "projectId", selectedContractItem.getZprojNo());
            JsonUtils.putJsonValue(json, "projectName", selectedContractItem.getZprojName());
            JsonUtils.putJsonValue(json, "zmbyjfl", selectedContractItem.getZmbyjfl());
            JsonUtils.putJsonValue(json, "zmbyjflt", selectedContractItem.getZmbyjflT());
        }

        JsonUtils.putJsonValue(json, "completeDate", finishDate);
        // Checked rows come from the adapter, so a fully locked list (finish checkbox set) sends
        // every row.
        List<CheckBuilding.DataBean> selectedBuildings = checkBuildingAdapter.getCheckedItems();
        StringBuilder post1Builder = new StringBuilder();
        StringBuilder posidBuilder = new StringBuilder();

        // Values are joined with a trailing comma that the next lines strip: rows A and B give
        // "A,B," and then "A,B".
        for (CheckBuilding.DataBean bean : selectedBuildings) {
            post1Builder.append(bean.getPost1()).append(",");
            posidBuilder.append(bean.getPosid()).append(",");
        }


        String post1List = post1Builder.toString().substring(0, post1Builder.toString().length() - 1);
        String posidList = posidBuilder.toString().substring(0, posidBuilder.toString().length() - 1);
        JsonUtils.putJsonValue(json, "post1", post1List);
        JsonUtils.putJsonValue(json, "posid", posidList);

        // The same checked rows are also sent as a JSON string built by FinishApplyHttp.
        JsonUtils.putJsonValue(json, "buildingJson",
                FinishApplyHttp.INSTANCE.getPostBuildJsonStr(checkBuildingAdapter.getCheckedItems()));

        // The check type chosen or preset on this screen wins; otherwise the detail's type and
        // name are sent.
        if (selectedCheckType != null) {
            JsonUtils.putJsonValue(json, "checkType", selectedCheckType.getZjgysId());
            JsonUtils.putJsonValue(json, "checkName", selectedCheckType.getZjgysIdT());
        } else if (applyNoteDetail != null) {
            JsonUtils.putJsonValue(json, "checkType", applyNoteDetail.getCheckType());
            JsonUtils.putJsonValue(json, "checkName", applyNoteDetail.getCheckName());
        }

        JsonUtils.putJsonValue(json, "isPartCheck", Boolean.valueOf(isPartFinish));
        // File ids of both photos and other attachments go in one array.
        JsonUtils.putJsonValue(json, "fileIds",
                OssHelper.INSTANCE.getAllPostAttachmentsJSONArray(photoFiles, otherFiles));
        JsonUtils.putJsonValue(json, "description", suggstText);

        showProgress(null);
        // Code 16 leads to the success toast, the base event and finish in handleEvent.
        FinishApplyHttp.INSTANCE.postManagerApprove(this, json, 16);
    }
}
