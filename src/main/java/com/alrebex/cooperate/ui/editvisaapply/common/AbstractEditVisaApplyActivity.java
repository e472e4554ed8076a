/*
 * Drives a form for creating or editing a visa application: project, contract, work items, dates,
 * project type, visa type, content, photos and other attachments. Contract data comes from two
 * alternative sources, contract and visaDetail, and contract always takes precedence. Submitting
 * checks the fields, uploads any pending files and then posts. Saving a draft skips the checks and
 * otherwise follows the same upload-then-post path. Server replies and picker results come back as
 * events to handleEvent, which refreshes the lists, shows toasts and may finish the screen. The
 * photo and attachment lists exist only after onPostInit, so adding files or posting depends on it
 * having run.
 */
package com.alrebex.cooperate.ui.editvisaapply.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.CommonDmsPhotoAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineHorizontialAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.adapter.DispatchSelectAdapter;
import com.alrebex.cooperate.adapter.ExVisaWorkItemAdapter;
import com.alrebex.cooperate.adapter.SingleChoiceDialogAdapter;
import com.alrebex.cooperate.event.AttachmentListEvent;
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.event.FileParamsEvent;
import com.alrebex.cooperate.event.SimpleCodeEvent;
import com.alrebex.cooperate.event.WorkItemEvent;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.http.manager.impl.VisaApplyHttp;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.VisaApplyDetail;
import com.alrebex.cooperate.model.gson.WorkItem;
import com.alrebex.cooperate.model.gson.common.CommonApproveBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.ui.SelectContractActivity;
import com.alrebex.cooperate.ui.SelectVisaWorkItemActivity;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.CommonVisaBottomBar;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.dialog.CommonChoiceDialog;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single onClick can dispatch every tappable field by
 * its view id. Subclasses inherit the whole form flow.
 */
abstract public class AbstractEditVisaApplyActivity extends HeaderActivity implements View.OnClickListener {

    // 项目编号
    protected TextView subjectNumberView;

    // 项目名称
    protected TextView subjectNameView;

    // 合同
    protected TextView agreementView;

    // 工程名称
    protected EditText projectNameEdit;

    // 关联指令
    protected TextView workItemView;

    // 工程开始日期
    protected TextView startDateView;

    // 工程结束日期
    protected TextView endDateView;

    // 工程类别
    protected TextView projectTypeView;

    // 签证类型
    protected TextView visaTypeView;

    // 签证内容
    protected EditText contentEdit;

    // 新增图片
    protected GridView photoGrid;

    // 新增其他附件
    protected ListView otherAttachmentList;

    /**
     * Photos shown in the grid. This stays null until onPostInit creates it, and the add helpers,
     * the upload helpers and postVisaApply all read it.
     */
    protected ArrayList<CommonFilesBean> photoFiles;
    protected CommonDmsPhotoAdapter photoAdapter;

    // 其他附件
    protected ArrayList<CommonFilesBean> otherAttachments;
    /**
     * refreshData returns the list the adapter keeps. Callers store that result back into
     * otherAttachments so the field and the adapter keep working on the same list.
     */
    protected CommonAttachmentOtherAdapter otherAttachmentAdapter;

    protected CommonVisaBottomBar bottomBar;

    /**
     * The yes option of the apply type. Its checked state picks the visa-type label, sets the
     * confirm flag and EXTRA_ISCONFIRM_NATIVE, and controls how work items are serialized.
     */
    protected RadioButton yesRadio;

    protected ExpandableListView workItemListView;
    protected ExVisaWorkItemAdapter workItemAdapter;
    /**
     * Selected work items. The list starts empty and is replaced by the intent extra, by a
     * WorkItemEvent list or by restoreWorkItems. It is cleared in place when the apply type or the
     * project changes.
     */
    protected ArrayList<WorkItem.DataBean.ItemsBean> workItems = new ArrayList<>();

    protected List<Project> projectList = new ArrayList<>();

    // 合同
    protected Contract.DataBean.ItemsBean contract;

    /**
     * Detail of an existing application; this class only reads it. While it is null, contract data
     * must come from contract, and postVisaApply sends no id, status or approveSequence.
     */
    protected VisaApplyDetail.DataBean visaDetail;

    protected String selectedId;
    /**
     * Current project. initView defaults it to the first of the user's projects, and the project
     * dialog replaces it.
     */
    protected Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editvisaapply);
    }

    @Override
    protected void initData() {

        // Both extras are optional. A null contract leaves the agreement field empty until the
        // user picks one.
        contract = (Contract.DataBean.ItemsBean) getIntent().getSerializableExtra("extraContract");

        workItems = (ArrayList<WorkItem.DataBean.ItemsBean>) getIntent().getSerializableExtra("extraBean");
        // Normalising to an empty list lets initView and submitForm test the size without meeting
        // null on this path.
        if (workItems == null) workItems = new ArrayList<>();

        Logger.debug("lq","extraParams mExData=="+ workItems);
    }

    @Override
    protected void initView() {
        titleTv.setText("签证申请");

        // 修改右上角图标
        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_draft));
        // The right header icon acts as the save-draft trigger: onClick routes its id to
        // uploadPhotosThenSave.
        rightIv.setVisibility(View.VISIBLE);

        subjectNumberView = (TextView) findViewById(R.id.activity_editvisaapply_subjectnumber_spinner);
        subjectNameView = (TextView) findViewById(R.id.activity_editvisaapply_subjectname_spinner);
        agreementView = (TextView) findViewById(R.id.activity_editvisaapply_agreement_spinner);
        projectNameEdit = (EditText) findViewById(R.id.activity_editvisaapply_projectname_spinner);
        workItemView = (TextView) findViewById(R.id.activity_editvisaapply_selectworkitem_spinner);
        startDateView = (TextView) findViewById(R.id.activity_editvisaapply_projectstartdate_spinner);
        endDateView = (TextView) findViewById(R.id.activity_editvisaapply_projectcompleteddate_spinner);
        projectTypeView = (TextView) findViewById(R.id.activity_editvisaapply_projecttype_spinner);
        contentEdit = (EditText) findViewById(R.id.activity_editvisaapply_contentmatters_et);
        photoGrid = (GridView) findViewById(R.id.activity_editvisaapply_selectedphoto_gridview);
        otherAttachmentList = (ListView) findViewById(R.id.activity_neweditvisaapply_attachmentother_lv);
        bottomBar = (CommonVisaBottomBar) findViewById(R.id.common_bottombar_id);
        yesRadio = (RadioButton) findViewById(R.id.activity_editvisaapply_yes_radiobtn);

        bottomBar.setType(CommonVisaBottomBar.Type.SUBMIT);

        agreementView.setFocusable(true);
        agreementView.setFocusableInTouchMode(true);
        agreementView.requestFocus();

        // 设置关联指令
        workItemListView = (ExpandableListView) findViewById(R.id.activity_editvisaapply_expandable_lv);
        // Null removes the default group arrow of the expandable list.
        workItemListView.setGroupIndicator(null);
        workItemAdapter = new ExVisaWorkItemAdapter(this);
        workItemListView.setAdapter(workItemAdapter);
        workItemAdapter.setEditMode(false);

        visaTypeView = ((TextView) findViewById(R.id.activity_editvisaapply_visatype_spinner));

        List<Project> projects = UserUtil.getProjects(this);

        // Without any project the form cannot be filled, so the screen closes. The return keeps
        // the rest of initView from touching project.
        if (projects == null || projects.isEmpty()) {
            ToastUtil.show(this, "未获取到有权限的项目");
            finish();
            return;
        }

        project = projects.get(0);
        if (project == null) {
            ToastUtil.show(this, "当前账号没有项目");
            finish();
            return;
        }

        subjectNameView.setText(project.getZprojName());
        subjectNumberView.setText(project.getZprojNo());

        // The placeholder horizontal flow is shown straight away. The null detail hides the
        // vertical approval panel.
        loadDefaultApproves();
        refreshVerticalTimeLine(null);

        // A contract passed in overrides the project name and number that came from the default
        // project.
        if (contract != null) {
            agreementView.setText(contract.getZhtmc().trim());
            subjectNameView.setText(contract.getZprojName());
            subjectNumberView.setText(contract.getZprojNo());
        }

        if (workItems != null && !workItems.isEmpty()) {
            // The apply type is read from the first item only: type 1 checks yes, and any other
            // value leaves it unchecked.
            boolean isConfirm = workItems.get(0).getType() == 1;
            yesRadio.setChecked(isConfirm);
            workItemAdapter.setItems(workItems);
            workItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        rightIv.setOnClickListener(this);
        subjectNumberView.setOnClickListener(this);
        subjectNameView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        projectNameEdit.setOnClickListener(this);
        workItemView.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        projectTypeView.setOnClickListener(this);
        visaTypeView.setOnClickListener(this);
        // 相机按钮
        findViewById(R.id.common_widget_camerabar_takephoto_btn).setOnClickListener(this);
        // 图片预览
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole photo list and the tapped position go to the browser, so it can open
                // at that photo.
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, photoFiles);
            }
        });

        yesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onApplyTypeChanged(buttonView, isChecked);
            }
        });

        bottomBar.setOnBottomBarClickListener(new CommonVisaBottomBar.OnVisaBottomBarClickListener() {
            @Override
            public void onSubmit() {
                // Only submit does anything here; the bar is set to the SUBMIT type in initView.
                submitForm();
            }

            @Override
            public void onCheck() {

            }

            @Override
            public void onReceive() {

            }

            @Override
            public void onRevoke() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDelete() {

            }
        });

    }

    /**
     * Looks up zhtzl from contract first, then from visaDetail. The value "99" forces the
     * entrusted-visa label. Any other value gives the in-contract quantity confirmation label when
     * yes is checked, and clears the field otherwise. With no zhtzl from either source the text is
     * left as it is. The method reads yesRadio itself rather than its parameters, so handleEvent
     * can call it too.
     */
    protected void onApplyTypeChanged(CompoundButton buttonView, boolean isChecked) {
        String contractZhtzl = null;
        if (contract != null && contract.getZhtzl() != null) {
            contractZhtzl = contract.getZhtzl();
        } else if (visaDetail != null) {
            contractZhtzl = visaDetail.getZhtzl();
        }

        if (contractZhtzl != null) {
            if (contractZhtzl.equals("99")) {
                visaTypeView.setText("委托类签证");
            } else if (yesRadio.isChecked()) {
                visaTypeView.setText("合同内工程量确认");
            } else {
                visaTypeView.setText("");
            }
        }
        // 选择"是"会清空签证指令，"否"也要
        if (workItems == null) return;
        workItems.clear();
        workItemAdapter.setItems(workItems);
        workItemAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏横向审批流程
     */
    protected void initHeaderViews() {
        findViewById(R.id.activity_commoneditvisaapply_horizontial_lv).setVisibility(View.GONE);
    }

    /**
     * Hides the flow panel, the view above it and the timeline list together.
     * refreshVerticalTimeLine shows the first two again when details exist.
     */
    protected void initEmptyViews() {
        findViewById(R.id.common_above_flowpanel_view).setVisibility(View.GONE);
        findViewById(R.id.common_flow_panel).setVisibility(View.GONE);
        findViewById(R.id.activity_commoneditvisaapply_timeline_lv).setVisibility(View.GONE);
    }

    /**
     * Builds a detail holding only the eight fixed step titles, with approve sequence "1".
     * refreshHorizontalTimeLine passes that sequence to setCurrentStepApproves, so the standard
     * chain shows before any real detail exists.
     */
    protected void loadDefaultApproves() {
        VisaApplyDetail.DataBean defaultApproves = new VisaApplyDetail.DataBean();
        List<CommonApproveBean> approves = new ArrayList<>();
        String[] titles = {"乙方任意角色","乙方项目经理",
                "甲方资料员", "监理工程师1", "监理工程师2",
                "甲方项目经理", "甲方工程部经理",
                "ERP系统处理"};
        for (String title : titles) {
            CommonApproveBean approve = new CommonApproveBean();
            approve.setApproveSequenceText(title);
            approves.add(approve);
        }
        defaultApproves.setApproves(approves);
        defaultApproves.setApproveSequence("1");
        refreshHorizontalTimeLine(defaultApproves);
    }

    /**
     * A null detail or an empty approve list hides the horizontal list instead of drawing it.
     */
    protected void refreshHorizontalTimeLine(VisaApplyDetail.DataBean detail) {
        if (detail == null || detail.getApproves() == null
                || detail.getApproves().isEmpty()) {
            Logger.info("lq", this + " refreshTimeLineHorizontial==" + detail);
            initHeaderViews();
            return;
        }
        CommonTimeLineHorizontialAdapter horizontialAdapter = new CommonTimeLineHorizontialAdapter(this);
        horizontialAdapter.setCurrentStepApproves(detail.getApproveSequence(), detail.getApproves());
        HorizontialListView horizontialListView = ((HorizontialListView) findViewById(R.id.activity_commoneditvisaapply_horizontial_lv));
        horizontialListView.setVisibility(View.VISIBLE);
        horizontialListView.setAdapter(horizontialAdapter);
        // Status "4" or "5" marks the adapter finished and status "8" turns on setSpeedHidden; any
        // other status keeps the adapter defaults.
        if ("4".equals(detail.getStatus()) || "5".equals(detail.getStatus())) {
            horizontialAdapter.setFinished(true);
        }
        if ("8".equals(detail.getStatus())) {
            horizontialAdapter.setSpeedHidden(true);
        }
        // Called after setAdapter, so the helper works with the attached adapter.
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(horizontialListView);
    }

    /**
     * 设置审批流程纵向列表
     */
    protected void refreshVerticalTimeLine(VisaApplyDetail.DataBean detail) {
        // A null detail or empty approval details hide the whole vertical panel through
        // initEmptyViews.
        if (detail == null || detail.getApproveDetails() == null
                || detail.getApproveDetails().isEmpty()) {
            Logger.info("lq", this + " refreshTimeLineVertical==" + detail);
            initEmptyViews();
            return;
        }
        findViewById(R.id.common_flow_panel).setVisibility(View.VISIBLE);
        findViewById(R.id.common_above_flowpanel_view).setVisibility(View.VISIBLE);
        final ListView timeLineListView = ((ListView) findViewById(R.id.activity_commoneditvisaapply_timeline_lv));
        final CommonExpandCheckBox checkBox = ((CommonExpandCheckBox) findViewById(R.id.common_flow_checkbox));
        // The expand box toggles only the list; the panel around it stays visible.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    timeLineListView.setVisibility(View.VISIBLE);
                } else {
                    timeLineListView.setVisibility(View.GONE);
                }
            }
        });

        CommonTimeLineVerticalAdapter timeLineVerticalAdapter = new CommonTimeLineVerticalAdapter(this);

        if ("4".equals(detail.getStatus()) || "5".equals(detail.getStatus())) {
            timeLineVerticalAdapter.setHighlightAll(true);
        }
        if ("8".equals(detail.getStatus())) {
            timeLineVerticalAdapter.setHideCurrentSpeed(true);
        }

        // Items are set before setAdapter, so the list draws every approval detail on first
        // layout.
        timeLineVerticalAdapter.setApprovalItems(detail.getApproveSequence(), detail.getApproveDetails());
        timeLineVerticalAdapter.notifyDataSetChanged();
        timeLineListView.setAdapter(timeLineVerticalAdapter);
    }

    protected void gotoSelectWorkItem() {
        // A contract must be chosen first, judged by the agreement text. Contract data then comes
        // from contract, or from visaDetail when no contract object is held. The chosen items
        // return as a WorkItemEvent.
        if (TextUtils.isEmpty(agreementView.getText().toString().trim())) {
            ToastUtil.show(this, "请选择合同");
            return;
        }
        Intent intent = new Intent(this, SelectVisaWorkItemActivity.class);
        if (contract != null) {
            intent.putExtra("agreementId", contract.getZxthtbh());
            intent.putExtra("agreementName", contract.getZhtmc());
        } else {
            intent.putExtra("agreementId", visaDetail.getContractId());
            intent.putExtra("agreementName", visaDetail.getContractName());
        }
        // The apply type travels as "1" for yes and "0" for no. projectNo is read from the visible
        // number field.
        intent.putExtra("EXTRA_ISCONFIRM_NATIVE", yesRadio.isChecked() ? "1" : "0");
        intent.putExtra("projectNo", subjectNumberView.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Every event first clears the progress dialog, including events this method then ignores.
        disShowProgress();
        // 选择合同
        if (event instanceof ContractEvent && event.getCount() == ContractEvent.EVENT_CODE_100) {
            contract = ((ContractEvent) event).getData();
            if (contract != null) {
                agreementView.setText(contract.getZhtmc().trim());

                onApplyTypeChanged(yesRadio, yesRadio.isChecked());
            }
        }
        // 上传图片、附件
        if (event instanceof FileParamsEvent) {
            // On failure the lists stay untouched and no post follows, so the user must save or
            // submit again.
            if (event.getResult() == EventResult.FAILED) {
                Logger.info("lq", this + " 附件上传失败!");
                return;
            }
            // DmsHelper merges the upload result into both lists before the adapters redraw.
            DmsHelper.INSTANCE.notifyAllDmsFilesDataChanged((FileParamsEvent) event, photoFiles, otherAttachments);
            photoAdapter.setData(photoFiles);
            photoAdapter.notifyDataSetChanged();
            otherAttachments = otherAttachmentAdapter.refreshData(otherAttachments);
            otherAttachmentAdapter.notifyDataSetChanged();
            // 上传完毕，继续提交/保存草稿
            switch (event.getCount()) {
                case FileParamsEvent.EVENT_CODE_8:
                    postVisaApply(false);
                    break;
                case FileParamsEvent.EVENT_CODE_9:
                    postVisaApply(true);
                    break;
            }
        }


        if (event instanceof SimpleCodeEvent) {
            switch (event.getCount()) {
                case SimpleCodeEvent.EVENT_CODE_100:
                    // Code 100 reports a submit and code 101 a draft save. Only success closes the
                    // screen, and a successful submit also posts the base and notice events first.
                    if (event.getResult() == EventResult.FAILED) {
                        if (!TextUtils.isEmpty(event.getText())) {
                            ToastUtil.show(this, "提交失败:" + event.getText());
                        } else {
                            ToastUtil.show(this, "提交失败:");
                        }
                    } else {
                        ToastUtil.show(this, "提交成功");
                        EventPoster.postBaseEvent();
                        EventPoster.postNoticeEvent();
                        finish();
                    }
                    break;
                case SimpleCodeEvent.EVENT_CODE_101:
                    if (event.getResult() == EventResult.FAILED) {
                        ToastUtil.show(this, "保存草稿失败:" + event.getText());
                    } else {
                        ToastUtil.show(this, "保存草稿成功");
                        finish();
                    }
                    break;
            }
        }
        // Reply to openWorkLetterDetail, which sends its request with code 3.
        if (event instanceof WorkLetterDetailEvent
                && event.getCount() == WorkLetterDetailEvent.EVENT_CODE_3) {
            RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(this, ((WorkLetterDetailEvent) event).getData());
        }

        // Adds existing photos and attachments; the add helpers skip entries already present.
        if (event instanceof AttachmentListEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            addPhotos(((AttachmentListEvent) event).getFileList());
            addOtherAttachments(((AttachmentListEvent) event).getFiles());
        }
        if (event instanceof ContractEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            if (((ContractEvent) event).getData() != null) {
                onApplyTypeChanged(yesRadio, yesRadio.isChecked());
            }
        }
        if (event instanceof WorkItemEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            // A null or empty selection is ignored, so the previous work items stay. A non-empty
            // one replaces the list and opens its first group.
            if (event.getCount() == WorkItemEvent.EVENT_CODE_11) {
                ArrayList<WorkItem.DataBean.ItemsBean> workItems = (ArrayList<WorkItem.DataBean.ItemsBean>) event.getDataList();
                if (workItems == null || workItems.isEmpty()) return;
                this.workItems = workItems;
                workItemAdapter.setItems(this.workItems);
                workItemAdapter.notifyDataSetChanged();
                // 默认展开工作指令
                workItemListView.expandGroup(0);
            }
        }
    }

    /**
     * 选择合同
     */
    protected void gotoSelectContract() {
        // An existing detail supplies the project id; otherwise the current project's number is
        // used. An empty id makes the method do nothing, without a toast.
        String projectId;
        if (visaDetail != null) {
            projectId = visaDetail.getProjectId();
        } else {
            projectId = project.getZprojNo();
        }
        if (TextUtils.isEmpty(projectId)) return;
        Intent intent = new Intent(this, SelectContractActivity.class);
        intent.putExtra("projectId", projectId);
        startActivity(intent);
    }


    /**
     * 选择签证类型
     */
    protected void chooseVisaType() {
        // With yes checked and a contract type other than "99", onApplyTypeChanged fixes the type,
        // so no dialog opens. With "99", no known type, or no checked, the dialog lets the user
        // choose.
        if (yesRadio.isChecked()) {
            String contractZhtzl = null;
            if (contract != null && contract.getZhtzl() != null) {
                contractZhtzl = contract.getZhtzl();
            } else if (visaDetail != null) {
                contractZhtzl = visaDetail.getZhtzl();
            }
            if (contractZhtzl != null && !contractZhtzl.equals("99")) return;
        }
        CommonChoiceDialog dialog = new CommonChoiceDialog(this);
        dialog = new CommonChoiceDialog(this);
        String[] categories = {
                "现场管理", "设计变更", "合同原因",
                "工程维修", "配合营销", "配合开发","委托类签证", "合同内工程量确认", "其他"
        };
        final List<DispatchSelectAdapter.DispatchSelectItem> items = new ArrayList<>();

        DispatchSelectAdapter adapter = new DispatchSelectAdapter(this, items);

        // Index 7 is the in-contract quantity confirmation entry. It is preselected only when no
        // is checked.
        for (int i=0; i < categories.length; i++) {
            DispatchSelectAdapter.DispatchSelectItem item = new DispatchSelectAdapter.DispatchSelectItem();
            item.setName(categories[i]);
            if (visaTypeView.getText().toString().contains(categories[i])) {
                adapter.getItems().add(item);
            }
            if (!yesRadio.isChecked() && i == 7) {
                item.setSelected(true);
            }
            items.add(item);
        }

        dialog.setTitleText("签证类型");
        dialog.setButtonsVisible(true);
        dialog.setChoiceAdapter(adapter);
        dialog.setOnChoiceListener(new CommonChoiceDialog.ChoiceListener() {
            @Override
            public void onChoose(List items) {
                // An empty choice clears the field. Otherwise the names are joined with commas and
                // the trailing comma dropped: picks A and B build "A,B," and show "A,B".
                // postVisaApply later turns this text into codes.
                if (items == null || items.isEmpty()) {
                    visaTypeView.setText("");
                    return;
                }
                StringBuilder builder = new StringBuilder();
                for (Object item : items) {
                    builder.append(item.toString());
                    builder.append(",");
                }
                String typeResult = builder.toString().substring(0, builder.toString().length() - 1);
                visaTypeView.setText(typeResult);
            }
        });
        dialog.show();
    }

    /**
     * Takes a zero-based month and pads month and day to two digits. For example, monthOfYear 8
     * and day 5 end in "-09-05", while day 12 stays "12".
     */
    private String formatDate(int year, int monthOfYear, int dayOfMonth) {
        StringBuilder builder = new StringBuilder();
        builder.append(Integer.toString(year));
        builder.append("-");
        monthOfYear++;
        if (monthOfYear < 10) {
            builder.append("0");
            builder.append(monthOfYear);
        } else {
            builder.append(Integer.toString(monthOfYear));
        }
        builder.append("-");
        if (dayOfMonth < 10) {
            builder.append("0");
            builder.append(dayOfMonth);
        } else {
            builder.append(Integer.toString(dayOfMonth));
        }
        return builder.toString();
    }

    /**
     * 选择开始日期
     */
    protected void pickStartDate() {
        ViewHelper.INSTANCE.showPickerDateViewDialog(this, new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                // Dates are compared as strings, which orders them by date only while both share
                // one zero-padded year-month-day format. An empty end date accepts any start date.
                String pickedDate = DateUtils.toDateString(millseconds);
                String endDate = endDateView.getText().toString().trim();
                if (TextUtils.isEmpty(endDate)) {
                    startDateView.setText(pickedDate);
                } else {
                    // 对比起止日期
                    if (pickedDate.compareTo(endDate) > 0) {
                        ToastUtil.show(AbstractEditVisaApplyActivity.this, "开始日期不能晚于结束日期");
                        return;
                    }
                    startDateView.setText(pickedDate);
                }
            }
        }, getSupportFragmentManager());

    }

    /**
     * 选择结束日期
     */
    protected void pickEndDate() {
        // An end date needs a start date first, so the picker callback always has a value to
        // compare against.
        if (TextUtils.isEmpty(startDateView.getText().toString())) {
            ToastUtil.show(AbstractEditVisaApplyActivity.this, "请先选择开始日期");
            return;
        }
        ViewHelper.INSTANCE.showPickerDateViewDialog(this, new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                String pickedDate = null;
                pickedDate = DateUtils.toDateString(millseconds);
                // A pick earlier than the start date is rejected with a toast, and the field keeps
                // its old value.
                if (pickedDate.compareTo(startDateView.getText().toString().trim()) < 0) {
                    ToastUtil.show(AbstractEditVisaApplyActivity.this, "结束日期不能早于开始日期");
                    return;
                }
                endDateView.setText(pickedDate);
            }
        }, getSupportFragmentManager());
    }

    @Override
    protected void onPostInit() {
        // Lists and adapters are built here, after initView has found the views. Every file helper
        // and the post depend on this having run.
        photoFiles = new ArrayList<>();
        photoAdapter = new CommonDmsPhotoAdapter(this);
        photoAdapter.setData(photoFiles);
        photoGrid.setAdapter(photoAdapter);

        otherAttachments = new ArrayList<>();
        otherAttachmentAdapter = new CommonAttachmentOtherAdapter(this);
        otherAttachmentAdapter.setEditable(true);
        // The list that refreshData returns is stored back, so later additions go to the list the
        // adapter shows.
        otherAttachments = otherAttachmentAdapter.refreshData(otherAttachments);
        otherAttachmentList.setAdapter(otherAttachmentAdapter);
    }

    /**
     * Records a file only by its local path and appends it without checking for duplicates.
     */
    protected void addLocalPhoto(String path) {
        CommonFilesBean file = new CommonFilesBean();
        file.setLocalSavePath(path);
        photoFiles.add(file);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * A non-empty list is merged one item at a time, skipping items that contains finds, which
     * depends on how CommonFilesBean defines equality.
     */
    protected void addPhotos(List<CommonFilesBean> photos) {
        if (photos == null || photos.isEmpty()) return;
        if (photoFiles.isEmpty()) {
            photoFiles.addAll(photos);
        } else {
            for (CommonFilesBean item : photos) {
                if (!photoFiles.contains(item)) {
                    photoFiles.add(item);
                }
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    protected void addOtherAttachments(List<CommonFilesBean> attachments) {
        if (attachments == null || attachments.isEmpty()) return;
        if (otherAttachments.isEmpty()) {
            otherAttachments.addAll(attachments);
        } else {
            for (CommonFilesBean item : attachments) {
                if (!otherAttachments.contains(item)) {
                    otherAttachments.add(item);
                }
            }
        }
        // As in onPostInit, the returned list replaces the field so that field and adapter stay in
        // step.
        otherAttachments = otherAttachmentAdapter.refreshData(otherAttachments);
        otherAttachmentAdapter.notifyDataSetChanged();
    }

    private void addOssPhotos(List<String> photos) {
        if (photos == null || photos.size() == 0) return;
        for (String path : photos) {
            CommonFilesBean item = new CommonFilesBean();
            // fillOssValue builds each new entry from its picked path before the grid redraws.
            item.fillOssValue(path);
            photoFiles.add(item);
        }
        photoAdapter.setData(photoFiles);
        photoAdapter.notifyDataSetChanged();
    }

    protected void showPhotoPicker() {
        // Selected paths are turned into photo entries by addOssPhotos.
        showPhotoDialog(true, true, true, -1, new PhotoSelectCallback() {
            @Override
            public void onPhotosSelected(List<String> pathList) {
                addOssPhotos(pathList);
            }
        });
    }

    protected void resizePhotos() {
        OssHelper.INSTANCE.resizePhotos(photoFiles);
    }

    /**
     * 选择项目
     */
    private void showProjectChoice() {
        final CommonChoiceDialog dialog = new CommonChoiceDialog(this);
        dialog.setTitleText("选择项目");
        SingleChoiceDialogAdapter<Project> adapter = new SingleChoiceDialogAdapter<Project>(this);
        // The project list is reloaded every time the dialog opens.
        projectList = UserUtil.getProjects(this);
        adapter.setItems(projectList);
        dialog.setChoiceAdapter(adapter);
        adapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener() {
            @Override
            public void onChoose(List items) {
                // Only the first chosen project is used. A new project drops everything tied to
                // the old one: visaDetail's contract id and name are blanked, work items are
                // cleared, contract becomes null and the agreement field empties. The next post
                // then needs a new contract.
                project = ((List<Project>) items).get(0);
                if (visaDetail != null) {
                    visaDetail.setProjectId(project.getZprojNo());
                    visaDetail.setProjectName(project.getZprojName());
                    visaDetail.setContractId("");
                    visaDetail.setContractName("");
                }
                // 项目更改了，要清空之前选择的指令
                if (workItems != null) {
                    workItems.clear();
                    workItemAdapter.setItems(workItems);
                    workItemAdapter.notifyDataSetChanged();
                }

                contract = null;
                subjectNameView.setText(project.getZprojName());
                subjectNumberView.setText(project.getZprojNo());
                agreementView.setText("");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 工程类别
     */
    private void showProjectTypeChoice() {
        Logger.info("lq", "==showProjectTypeSingleChoiceDialog==");
        final CommonChoiceDialog dialog = new CommonChoiceDialog(this);

        List<String> singleProjectTypes = new ArrayList();
        singleProjectTypes.add("主体");
        singleProjectTypes.add("装修");
        singleProjectTypes.add("配套");
        singleProjectTypes.add("园林建设");
        singleProjectTypes.add("其他");
        Logger.info("lq", "----------");
        final SingleChoiceDialogAdapter<String> adapter = new SingleChoiceDialogAdapter<>(this, singleProjectTypes);
        adapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener() {
            @Override
            public void onChoose(List items) {
                // An empty choice leaves the project type unchanged but still closes the dialog.
                if (items != null && !items.isEmpty()) {
                    projectTypeView.setText(items.get(0) + "");
                }
                dialog.dismiss();
            }
        });
        dialog.setTitleText("工程类别");
        dialog.setChoiceAdapter(adapter);
        dialog.show();
    }

    @Override
    public void onClick(View v) {

        disabledClickView(v);

        switch (v.getId()) {
            // 选择项目
            case R.id.activity_editvisaapply_subjectname_spinner:
                showProjectChoice();
                break;
            // Taps on the project name edit do nothing here; the user types into it directly.
            case R.id.activity_editvisaapply_projectname_spinner:
                break;
            // 选择合同
            case R.id.activity_editvisaapply_agreement_spinner:
                gotoSelectContract();
                break;
            // 选择关联指令
            case R.id.activity_editvisaapply_selectworkitem_spinner:
                gotoSelectWorkItem();
                break;
            // The header icon saves a draft without checking any field.
            case R.id.common_header_right_iv:
                uploadPhotosThenSave();
                break;
            case R.id.activity_editvisaapply_visatype_spinner:
                chooseVisaType();
                break;
            // 工程类别
            case R.id.activity_editvisaapply_projecttype_spinner:
                showProjectTypeChoice();
                break;
            case R.id.activity_editvisaapply_projectcompleteddate_spinner:
                pickEndDate();
                break;
            case R.id.activity_editvisaapply_projectstartdate_spinner:
                pickStartDate();
                break;
            case R.id.common_widget_camerabar_takephoto_btn:
                showPhotoPicker();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first empty one with a toast; only then
     * does it upload pending files and post as a submit. Unlike a draft, dates, the types and the
     * content must all be filled.
     */
    protected void submitForm() {
        String subjectName = subjectNameView.getText().toString();
        String agreementName = agreementView.getText().toString();
        String projectName = projectNameEdit.getText().toString();
        String startDate = startDateView.getText().toString();
        String endDate = endDateView.getText().toString();
        String projectType = projectTypeView.getText().toString();
        String visaType = visaTypeView.getText().toString();
        String visaContent = contentEdit.getText().toString();

        if (TextUtils.isEmpty(subjectName)) {
            ToastUtil.show(this, "请填写项目名称");
            return;
        }
        if (TextUtils.isEmpty(agreementName)) {
            ToastUtil.show(this, "请填写合同名称");
            return;
        }
        if (TextUtils.isEmpty(projectName)) {
            ToastUtil.show(this, "请填写工程名称");
            return;
        }
        if (workItems == null || workItems.isEmpty()) {
            ToastUtil.show(this, "请选择指令及签证原始记录");
            return;
        }
        if (TextUtils.isEmpty(startDate)) {
            ToastUtil.show(this, "请选择开始日期");
            return;
        }
        if (TextUtils.isEmpty(endDate)) {
            ToastUtil.show(this, "请选择结束日期");
            return;
        }
        if (TextUtils.isEmpty(projectType)) {
            ToastUtil.show(this, "请选择工程类别");
            return;
        }
        if (TextUtils.isEmpty(visaType)) {
            ToastUtil.show(this, "请选择签证类别");
            return;
        }
        if (TextUtils.isEmpty(visaContent)) {
            ToastUtil.show(this, "请输入签证内容及理由");
            return;
        }


        // Progress shows before either branch. If the upload fails, progress is hidden and the
        // form stays for another try. Success and the no-upload case both continue to
        // postVisaApply(false).
        List<CommonAliCloudFile> ossUpload = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles, otherAttachments);
        // 上传附件，上传成功后提交表单
        showProgress(null);
        if (!ossUpload.isEmpty()) {
            new ImageUploader<CommonAliCloudFile>().uploadFiles(ossUpload,
                    new ImageUploader.Callback2<CommonAliCloudFile>() {
                        @Override
                        public void onSuccess() {
                            postVisaApply(false);
                        }
                        @Override
                        public void onFailure() {
                            disShowProgress();
                            Logger.info("lq", this + " 附件上传失败!");
                        }

                        @Override
                        public void onProgress(String current) {

                        }

                        @Override
                        public void onResult(List<CommonAliCloudFile> data) {

                        }
                    });
        } else {
            postVisaApply(false);
        }
    }

    /**
     * Does nothing when the user is not logged in. The reply arrives as WorkLetterDetailEvent code
     * 3, and handleEvent then opens the detail screen. A JSONException leaves a partial parameter
     * object that is still sent.
     */
    protected void openWorkLetterDetail(String id) {
        if (!isLoggedIn()) return;

        showProgress(null);
        JSONObject detailParams = new JSONObject();
        try {
            detailParams.put("id", id);
            detailParams.put("roleId", SpMgr.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, detailParams, 3);
    }

    /**
     * 保存草稿 1. 上传图片 2. 保存
     */
    protected void uploadPhotosThenSave() {
        // No fields are checked, so a draft may be saved with empty fields. Progress is shown here
        // only when there is something to upload; postVisaApply shows it again itself.
        List<CommonAliCloudFile> ossUpload = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles, otherAttachments);
        if (!ossUpload.isEmpty()) {
            showProgress(null);
            new ImageUploader<CommonAliCloudFile>().uploadFiles(ossUpload,
                    new ImageUploader.Callback2<CommonAliCloudFile>() {
                        @Override
                        public void onSuccess() {
                            postVisaApply(true);
                        }
                        @Override
                        public void onFailure() {
                            disShowProgress();
                            Logger.info("lq", this + " 附件上传失败!");
                        }

                        @Override
                        public void onProgress(String current) {

                        }

                        @Override
                        public void onResult(List<CommonAliCloudFile> data) {

                        }
                    });
        } else {
            postVisaApply(true);
        }
    }

    /**
     * Builds the request body and sends it. A draft uses operateType "0" and code 101; a submit
     * uses "1" and code 100.
     */
    private void postVisaApply(boolean isSaveDraft) {
        JSONObject postParams = new JSONObject();
        try {
            // Contract data comes from contract when one was picked, otherwise from visaDetail.
            // With neither, the progress is hidden and nothing is sent.
            if (contract != null) {
                postParams.put("zhtbh", contract.getZhtbh());
                postParams.put("zlifnr1", contract.getZlifnr1());
                postParams.put("company", contract.getZjfgsmc());
                postParams.put("contractId", contract.getZxthtbh());
                postParams.put("contractName", contract.getZhtmc());
                postParams.put("projectId", contract.getZprojNo());
                postParams.put("zhtzl", contract.getZhtzl());
            } else {
                if (visaDetail == null) {
                    disShowProgress();
                    ToastUtil.show(this, "合同数据为空");
                    return;
                }
                postParams.put("zhtbh", visaDetail.getZhtbh());
                postParams.put("zlifnr1", visaDetail.getZlifnr1());
                postParams.put("company", visaDetail.getCompany());
                postParams.put("contractId", visaDetail.getContractId());
                postParams.put("contractName",visaDetail.getContractName());
                postParams.put("projectId", visaDetail.getProjectId());
                postParams.put("zhtzl", visaDetail.getZhtzl());
            }
            // 编辑草稿
            if (visaDetail != null) {
                // Id, status and approveSequence tie the post to the existing application when
                // editing.
                postParams.put("id", visaDetail.getId());
                postParams.put("status", visaDetail.getStatus());
                postParams.put("approveSequence", visaDetail.getApproveSequence());
            }
            postParams.put("operateType", isSaveDraft ? "0" : "1");
            postParams.put("projectName", subjectNameView.getText());
            postParams.put("gcName", projectNameEdit.getText());
            String startDate = startDateView.getText().toString().trim();
            String endDate = endDateView.getText().toString().trim();
            // An empty date field falls back to the value stored in visaDetail. For a new form the
            // key is simply left out.
            if (TextUtils.isEmpty(startDate)) {
                if (visaDetail != null) {
                    postParams.put("datecommenced", visaDetail.getDatecommenced());
                }
            } else {
                postParams.put("datecommenced", startDate);
            }
            if (TextUtils.isEmpty(endDate)) {
                if (visaDetail != null) {
                    postParams.put("enddata", visaDetail.getEnddata());
                }
            } else {
                postParams.put("enddata", endDate);
            }

            // Display names become codes through WorkDataConverter, so the labels offered in the
            // dialogs must be names it recognizes.
            postParams.put("workscategory", WorkDataConverter.typeNameToCode(projectTypeView.getText().toString().trim()));
            postParams.put("visaType", WorkDataConverter.categoryNamesToCodes(visaTypeView.getText().toString().trim()));
            postParams.put("visacontant", contentEdit.getText().toString());

            postParams.put("attachmentInfos", OssHelper.INSTANCE.getAllPostOssJSONArray(photoFiles, otherAttachments));
            postParams.put("fileIds", DmsHelper.INSTANCE.getAllPostAttachmentsJSONArray(photoFiles, otherAttachments));

            // Work items are serialized together with the yes flag. restoreWorkItems parses
            // evidencesobj back using visaDetail's confirm flag.
            postParams.put("evidencesobj", ""+WorkDataConverter.toWorkItemJson(workItems, yesRadio.isChecked()));
            postParams.put("confirm", yesRadio.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgress(null);
        VisaApplyHttp.INSTANCE.postEditVisaApply(this, postParams, isSaveDraft ? 101 : 100);
    }

    /**
     * 恢复工作指令
     */
    protected void restoreWorkItems() {
        // Needs visaDetail to be set. A null or empty parse result returns before the adapter is
        // touched.
        workItems = WorkDataConverter.parseWorkItems(visaDetail.getEvidencesobj(), visaDetail.isConfirm());

        if (workItems == null || workItems.isEmpty()) return;
        workItemAdapter.setItems(workItems);
        workItemAdapter.notifyDataSetChanged();
        workItemListView.expandGroup(0);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the user chooses between saving a draft and
        // leaving.
        showExitDialog();
    }

    private void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("提示").setMessage("是否保存当前内容");
        // The negative button, labelled confirm, saves a draft; the screen then closes only once
        // handleEvent sees the save succeed. The positive button, labelled cancel, leaves without
        // saving.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                uploadPhotosThenSave();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.create().show();
    }
}
