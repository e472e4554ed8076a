/*
 * Runs a screen for writing or editing a completion application. The user picks a project, then a
 * contract, then either a work letter or the "yes" option that needs none, and then a work item;
 * the history documents for that work item are then listed, and the user adds photos and a
 * description. Other screens are opened with plain intents, and their choices come back through
 * handleEvent as events matched by count codes, as do the network replies for history lists and
 * details. Choices cascade, so a new upstream choice clears the downstream fields. Both save and
 * submit first upload pending photos through ImageUploader and then build one JSON body in
 * postCompletedApply, where a fresh choice wins over the values held in editApply.
 */
package com.alrebex.cooperate.ui.editcompletedapply.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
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
import com.alrebex.cooperate.adapter.SingleChoiceDialogAdapter;
import com.alrebex.cooperate.adapter.SharedEvidenceAdapter;
import com.alrebex.cooperate.adapter.choice.SelectWorkLetterAdapter;
import com.alrebex.cooperate.event.SelectedNoteEvent;
import com.alrebex.cooperate.event.VisaNativeNoteEvent;
import com.alrebex.cooperate.event.HistoryListEvent;
import com.alrebex.cooperate.event.WorkItemEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.event.FileParamsEvent;
import com.alrebex.cooperate.http.manager.impl.CompletedApplyHttp;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.DialogWorkItem;
import com.alrebex.cooperate.model.gson.EditCompletedApply;
import com.alrebex.cooperate.model.gson.SelectedWorkLetter;
import com.alrebex.cooperate.model.gson.SelectedWrokLetterForNativeNote;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.ui.SelectContractActivity;
import com.alrebex.cooperate.ui.SelectWorkLetterFromNativeNoteActivity;
import com.alrebex.cooperate.ui.base.BaseAlertActivity;
import com.alrebex.cooperate.ui.workitem.SelectWorkItemActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.CommonVisaBottomBar;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.FlagCheckBox;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.dialog.CommonChoiceDialog;
import com.alrebex.cooperate.widget.dialog.CommonChoiceWithSearchDialog;
import com.alrebex.cooperate.widget.stretchview.StretchExpandableListView;
import com.alrebex.cooperate.camera.PhotoCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  完工申请编辑基本功能类
 */
public abstract class AbstractEditCompletedApplyActivity extends BaseAlertActivity implements View.OnClickListener{

    /**
     * Read from the "extraBean" intent extra in initData and used only to draw the two timelines
     * in onPostInit; the request body reads editApply instead.
     */
    protected EditCompletedApply.DataBean completedApply; // 从外部传递进来的完工申请

    protected HorizontialListView approveHorizontalList; // 顶部完工流程列表
    protected CommonVisaBottomBar bottomBar;

    // ===========关联内容===========
    protected RadioButton yesRadioButton; // 工作联系函单选按钮
    protected TextView workItemSpinner; // 工作事项
    protected FlagCheckBox flagCheckBox; // 历史单据checkbox
    protected StretchExpandableListView historyList; // 历史单据
    protected SharedEvidenceAdapter historyAdapter;
    /**
     * Group rows of the history adapter, replaced by refreshHistoryList and emptied in place by
     * resetHistory.
     */
    protected List<VisaNativeNoteDetail.DataBean.EvidencesListBean> evidences = new ArrayList<>();
    /**
     * Cache of loaded history details keyed by group position; a missing key means that group's
     * detail has not been fetched yet, so it must be cleared whenever evidences changes or
     * positions would point at the wrong rows.
     */
    protected SparseArray<VisaNativeNoteDetail.DataBean> evidenceDetails = new SparseArray<>();
    // ==================

    protected View workLetterPanel;
    protected Project selectedProject; // 选中的项目
    protected Contract.DataBean.ItemsBean selectedContract; // 选中的合同
    protected TextView subjectNameSpinner; // 项目名称
    protected TextView subjectNoSpinner; // 项目编号
    protected TextView agreementSpinner; // 合同名称
    protected TextView workLetterSpinner; // 工作联系函
    /**
     * Set from a SelectedNoteEvent; null means no letter was chosen on this screen, and then
     * openWorkItemSelect and postCompletedApply fall back to editApply's letter.
     */
    protected SelectedWrokLetterForNativeNote.DataBean.ItemsBean selectedWorkLetter; // 选中的工作联系函

    protected CommonChoiceWithSearchDialog workItemDialog;
    protected SelectWorkLetterAdapter workItemDialogAdapter;
    /**
     * List shown by workItemDialogAdapter; set to null when a new contract arrives in handleEvent.
     */
    protected List<SelectedWorkLetter.DataBean> workLetterList; // 联系函数据

    /**
     * Set from a WorkItemEvent and used both to load history and to fill workItemId and
     * workItemName in the request.
     */
    protected DialogWorkItem.DataBean.WorkItemListBean selectedWorkItem; // 选中的工作事项
    /**
     * When non-null, supplies fallback ids and names for contract, letter, work item and matters,
     * and its id is posted so the server treats the request as an edit.
     */
    protected EditCompletedApply.DataBean editApply; // 如果不为空，则是编辑完工申请
    protected String extraText;

    protected GridView photoGridView; // 动态拍照列表
    protected CommonDmsPhotoAdapter photoAdapter;
    protected List<CommonFilesBean> photoFiles;

    protected GridView pcPhotoGridView; // PC端拍照列表
    protected CommonDmsPhotoAdapter pcPhotoAdapter;
    protected List<CommonFilesBean> pcPhotoFiles;

    protected ListView attachmentListView; // 附件(其他)列表
    protected ArrayList<CommonFilesBean> attachmentFiles;
    protected CommonAttachmentOtherAdapter attachmentAdapter;

    protected EditText contentEditText; // 完工说明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editcompletedapply);
        Logger.debug("lq", this + " onCreate ");
    }

    @Override
    protected void initData() {
        // The extra may be absent, which leaves this null; both timeline refresh methods treat
        // null as "no flow" and hide their views.
        completedApply = (EditCompletedApply.DataBean) getIntent().getSerializableExtra("extraBean");
    }

    /**
     * 隐藏顶部流程列表
     */
    protected void initHeaderViews() {
        findViewById(R.id.activity_editcompletedapplydetail_horizontial_lv).setVisibility(View.GONE);
    }

    /**
     * 无流程时初始化
     */
    protected void initEmptyViews() {
        findViewById(R.id.activity_edit_completedapply_timeline_panel).setVisibility(View.GONE);
    }

    protected void refreshHorizontalTimeLine(EditCompletedApply.DataBean bean) {

        // With no bean or no approve list, the header timeline is hidden rather than drawn empty.
        if (bean == null || bean.getApproves() == null) {
            Logger.debug("lq", this + " refreshTimeLineHorizontial==" + bean);
            initHeaderViews();
        } else {
            CommonTimeLineHorizontialAdapter timelineAdapter = new CommonTimeLineHorizontialAdapter(this);
            timelineAdapter.setEditVisaApproves(bean.getApproves());

            // 设置listview
            HorizontialListView horizontalLv = (HorizontialListView) findViewById(R.id.activity_editcompletedapplydetail_horizontial_lv);
            horizontalLv.setVisibility(View.VISIBLE);
            horizontalLv.setAdapter(timelineAdapter);

            // Status strings "4" and "5" switch the adapter to its finished mode; any other
            // status, including null, leaves it unset.
            if ("4".equals(bean.getStatus()) || "5".equals(bean.getStatus())) {
                timelineAdapter.setFinished(true);
            }
            // Measures through approveHorizontalList, the same view id found in initView, so this
            // only works after initView has run.
            ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(approveHorizontalList);

        }
    }

    protected void refreshVerticalTimeLine(EditCompletedApply.DataBean bean) {
        if (bean == null || bean.getApproveDetails() == null) {
            Logger.debug("lq", this + " refreshTimeLineVertical==" + bean);
            initEmptyViews();
        } else {
            findViewById(R.id.activity_edit_completedapply_timeline_panel).setVisibility(View.VISIBLE);
            // Declared final because the checkbox listener below captures it to toggle its
            // visibility.
            final ListView timelieVerticalLv = (ListView) findViewById(R.id.activity_edit_completedapply_timeline_vertical_lv);
            // 竖向折叠checkbox
            CommonExpandCheckBox checkBox = (CommonExpandCheckBox) findViewById(R.id.activity_edit_completedapply_approvalflow_checkbox); // 折叠单选按钮
            // Only later toggles change visibility; the list's first state comes from the layout,
            // since no initial sync is made here.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        timelieVerticalLv.setVisibility(View.VISIBLE);
                    } else {
                        timelieVerticalLv.setVisibility(View.GONE);
                    }
                }
            });

            CommonTimeLineVerticalAdapter timleLineAdapter = new CommonTimeLineVerticalAdapter(this);

            // Same status test as the header timeline, here turning on highlighting for every row.
            if ("4".equals(bean.getStatus()) || "5".equals(bean.getStatus())) {
                timleLineAdapter.setHighlightAll(true);
            }
            // The data is set and notified before setAdapter, so the list draws the full data on
            // first layout.
            timleLineAdapter.setEditVisaApproveItems(bean.getApproveDetails());
            timleLineAdapter.notifyDataSetChanged();
            timelieVerticalLv.setAdapter(timleLineAdapter);

        }
    }

    @Override
    protected void initView() {

        // ===========头部===========
        titleTv.setText("完工申请");
        // The right header icon acts as the draft button; initListener sends its clicks to
        // onClick, which saves a draft.
        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_draft));
        rightIv.setVisibility(View.VISIBLE);
        // ==========================

        workLetterPanel = findViewById(R.id.activity_editcompletedapply_workletter_panel);
        yesRadioButton = (RadioButton) findViewById(R.id.activity_editcompletedapply_yes_radiobtn);
        workItemSpinner = (TextView) findViewById(R.id.activity_editcompletedapply_workitem_spinner);

        flagCheckBox = (FlagCheckBox) findViewById(R.id.activity_editcompletedapply_flagcheckbox);
        historyList = (StretchExpandableListView) findViewById(R.id.activity_editcompletedapply_history_lv);

        // The adapter gets the same list and SparseArray instances held here; later refreshes pass
        // them again through setData.
        historyAdapter = new SharedEvidenceAdapter(this, evidences, evidenceDetails);
        historyList.setAdapter(historyAdapter);
        // Group 0 is expanded before initListener attaches the expand listener, so no detail
        // request is made at this point.
        historyList.expandGroup(0);


        // History is shown by default; this runs before the checkbox listener is attached, so
        // visibility is left to the layout.
        flagCheckBox.setChecked(true);

        subjectNameSpinner = (TextView) findViewById(R.id.common_subjectname_spinner);
        subjectNoSpinner = (TextView) findViewById(R.id.common_subjectno_spinner);
        agreementSpinner = (TextView) findViewById(R.id.activity_editcompletedapply_agreement_spinner);
        workLetterSpinner = (TextView) findViewById(R.id.activity_editcompletedapply_workletter_spinner);

        photoGridView = (GridView) findViewById(R.id.activity_editcompletedapply_appphoto_gridview);

        contentEditText = (EditText) findViewById(R.id.activity_edit_completedapply_completedcontent_et);
        attachmentListView = (ListView) findViewById(R.id.activity_editcompletedapply_attachmentother_lv);
        approveHorizontalList = (HorizontialListView) findViewById(R.id.activity_editcompletedapplydetail_horizontial_lv);
        pcPhotoGridView = (GridView) findViewById(R.id.activity_editcompletedapply_pcphoto_gridview);
        bottomBar = (CommonVisaBottomBar) findViewById(R.id.common_bottombar_id);

        bottomBar.setType(CommonVisaBottomBar.Type.SUBMIT);
        // Only onSubmit does anything, since the bar is set to SUBMIT; the other callbacks are
        // left empty.
        bottomBar.setOnBottomBarClickListener(new CommonVisaBottomBar.OnVisaBottomBarClickListener() {
            @Override
            public void onSubmit() {
                trySubmit();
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

        // With no permitted project the screen shows a toast and finishes; otherwise the first
        // project is preselected so that openContractSelect has a project number.
        final List<Project> list = UserUtil.getProjects(this);
        if (list == null || list.isEmpty()) {
            ToastUtil.showToast(this, "未获取到有权限的项目");
            finish();
        } else {
            selectedProject = list.get(0);
            subjectNameSpinner.setText(selectedProject.getZprojName());
            subjectNoSpinner.setText(selectedProject.getZprojNo());
        }

    }

    @Override
    protected EditText getEditText() {
        return contentEditText;
    }

    @Override
    protected void initListener() {

        // Every change of this radio button resets the letter, the work item and the history
        // through onWorkLetterModeChanged.
        yesRadioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onWorkLetterModeChanged(buttonView, isChecked);
            }
        });

        workItemSpinner.setOnClickListener(this);
        subjectNameSpinner.setOnClickListener(this);
        agreementSpinner.setOnClickListener(this);
        workLetterSpinner.setOnClickListener(this);
        findViewById(R.id.common_widget_camerabar_takephoto_btn).setOnClickListener(this);
        // The header icon shares the onClick switch with the spinners and the camera button.
        rightIv.setOnClickListener(this); // 保存草稿

        photoGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // photoFiles is created as an ArrayList in onPostInit, so the raw cast holds, and
                // the position indexes straight into that list.
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, (ArrayList) photoFiles);
            }
        });

        pcPhotoGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, (ArrayList) pcPhotoFiles);
            }
        });

        // 历史单据
        flagCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    historyList.setVisibility(View.VISIBLE);
                } else {
                    historyList.setVisibility(View.GONE);
                }
            }
        });

        // 监听展开
        historyList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                loadHistoryChild(groupPosition);
            }
        });

    }

    /**
     * Fetches one history detail for a group position, at most once per group while the cache
     * holds it.
     */
    private void loadHistoryChild(int position) {

        // A group already in evidenceDetails is not fetched again, so collapsing and re-expanding
        // costs no request.
        if (evidenceDetails.get(position) != null) {
            return; // 已加载
        }

        // Without network the group stays expanded with no detail; a later expand tries again,
        // because nothing was cached.
        if (!checkNetwork()) {
            return;
        }

        // 获取签证单详情(type = 4)
        VisaNativeNoteHttp.INSTANCE.requestHistoryChildNativeNote(this, evidences.get(position).getId(), 4, position);
    }

    /**
     * Single-choice project picker; confirming resets everything that depends on the project.
     */
    protected void showProjectDialog() {

        // 选项目
        final CommonChoiceDialog dialog = new CommonChoiceDialog(this);
        dialog.setTitleText("选择项目");
        final SingleChoiceDialogAdapter<Project> adapter = new SingleChoiceDialogAdapter<>(this);
        // Items are read again from UserUtil each time the dialog opens.
        adapter.setItems(UserUtil.getProjects(this));
        dialog.setChoiceAdapter(adapter);
        adapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener<Project>() {
            @Override
            public void onChoiceConfirmed(List<Project> applyProjects) {
                // The adapter is single-choice, so the confirmed list is taken to have one element
                // and the first is used.
                selectedProject = applyProjects.get(0);

                // When editing, editApply gets the new project and an empty contract, so the
                // editApply fallbacks in openContractSelect and postCompletedApply follow the new
                // project.
                if (editApply != null) {
                    editApply.setProjectId(selectedProject.getZprojNo());
                    editApply.setProjectName(selectedProject.getZprojName());

                    editApply.setContractId("");
                    editApply.setContractName("");
                }

                // 清空其他内容
                selectedContract = null;
                selectedWorkLetter = null;
                selectedWorkItem = null;

                subjectNameSpinner.setText(selectedProject.getZprojName());
                subjectNoSpinner.setText(selectedProject.getZprojNo());

                agreementSpinner.setText("");

                workLetterSpinner.setText("");
                workItemSpinner.setText("");

                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Called from the radio button listener and after a new contract arrives; clears the letter
     * and work item, since both depend on this mode and on the contract.
     */
    protected void onWorkLetterModeChanged(CompoundButton buttonView, boolean isChecked) {
        workLetterSpinner.setText(""); // 清空
        workItemSpinner.setText("");
        selectedWorkLetter = null;
        selectedWorkItem = null;
        // When the "yes" button is checked the letter panel is hidden, and trySubmit and
        // openWorkItemSelect then stop asking for a letter.
        if (isChecked) {
            workLetterPanel.setVisibility(View.GONE);
        } else {
            workLetterPanel.setVisibility(View.VISIBLE);
        }

        // History belongs to the cleared work item, so it is emptied too.
        resetHistory();
    }

    /**
     * Empties the history in place, keeping the same list and cache instances that the adapter
     * holds.
     */
    private void resetHistory() {
        // 更新历史单据
        evidences.clear();
        evidenceDetails.clear();
        historyAdapter.setData(evidences, evidenceDetails);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        // Called for every routed view before dispatch.
        disabledClickView(v);

        switch (v.getId()) {
            case R.id.common_subjectname_spinner:
                showProjectDialog();
                break;
            case R.id.activity_editcompletedapply_workletter_spinner:
                openWorkLetterSelect();
                break;
            case R.id.activity_editcompletedapply_agreement_spinner:
            {
                openContractSelect();
            }
            break;
            case R.id.activity_editcompletedapply_workitem_spinner:
                openWorkItemSelect();
                break;
            case R.id.common_widget_camerabar_takephoto_btn:
                takePhoto();
                break;
            case R.id.common_header_right_iv:
                uploadPhotosAndSaveDraft();
                break;
        }

    }

    /**
     * Needs a contract, checked first by the spinner text and then by an id from selectedContract
     * or editApply; the chosen letter comes back in handleEvent as a SelectedNoteEvent with
     * EVENT_CODE_1009.
     */
    private void openWorkLetterSelect() {
        if (TextUtils.isEmpty(agreementSpinner.getText().toString().trim())) {
            ToastUtil.showToast(this, "请选择合同");
            return;
        }

        Intent intent = new Intent(this, SelectWorkLetterFromNativeNoteActivity.class);
        // A freshly chosen contract wins; otherwise an edited apply's contract id is used, and
        // with neither the screen is not opened.
        if (selectedContract != null) {
            intent.putExtra("agreementId", selectedContract.getZxthtbh());
        } else {
            if (editApply != null) {
                intent.putExtra("agreementId", editApply.getContractId());
            } else {
                ToastUtil.showToast(this, "请选择合同");
                return; // 不能加载
            }
        }

        startActivity(intent);
    }

    /**
     * Saves as a draft: pending photos found by OssHelper are uploaded first, and the body is
     * posted only after they all succeed. If there is nothing to upload it posts at once; if the
     * upload fails, progress is hidden and nothing is posted.
     */
    protected void uploadPhotosAndSaveDraft() {
        // 拍照上传OSS

        List<CommonAliCloudFile> list = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles);

        showProgress(null);
        if (!list.isEmpty()) {
            (new ImageUploader<CommonAliCloudFile>()).uploadFiles(list, new ImageUploader.Callback2<CommonAliCloudFile>() {
                @Override
                public void onSuccess() {
                    postCompletedApply(true); // 提交草稿
                }

                @Override
                public void onFailure() {
                    disShowProgress();
                    Logger.debug("lq", this + " 附件上传失败!");
                }

                @Override
                public void onProgress(String msg) {

                }

                @Override
                public void onResult(List<CommonAliCloudFile> result) {

                }
            });
        } else {
            postCompletedApply(true); // 提交草稿
        }
    }

    /**
     * The photo and attachment lists are created here. initView runs before this and
     * initListener after it, so initView must not use these lists.
     */
    @Override
    protected void onPostInit() {

        // 附件(动态拍照上传)
        photoFiles = new ArrayList<>();
        // Each adapter gets the same list instance that the handlers here add to, so
        // notifyDataSetChanged is enough after adding.
        photoAdapter = new CommonDmsPhotoAdapter(this);
        photoAdapter.setData(photoFiles);
        photoGridView.setAdapter(photoAdapter);

        // 附件(电脑端上传列表)
        pcPhotoFiles = new ArrayList<>();
        pcPhotoAdapter = new CommonDmsPhotoAdapter(this);
        pcPhotoAdapter.setData(pcPhotoFiles);
        pcPhotoGridView.setAdapter(pcPhotoAdapter);

        // 附件(其他来源)
        attachmentFiles = new ArrayList<>();
        attachmentAdapter = new CommonAttachmentOtherAdapter(this);
        attachmentListView.setAdapter(attachmentAdapter);

        // A search dialog backed by workLetterList; it is built here together with its adapter.
        workItemDialog = new CommonChoiceWithSearchDialog(this);

        workLetterList = new ArrayList<>();
        workItemDialogAdapter = new SelectWorkLetterAdapter(this, workLetterList);
        workItemDialog.setSearchAdapter(workItemDialogAdapter);
        workItemDialog.setTitleText("选择工作函");

        // 刷新流程
        refreshHorizontalTimeLine(completedApply);
        refreshVerticalTimeLine(completedApply);
    }


    /**
     * Puts a "fileIds" array built by DmsHelper from all three file lists; on JSONException the
     * key is left out and the error is only printed.
     */
    protected void putFileIds(JSONObject json) {
        try {
            json.put("fileIds", DmsHelper.INSTANCE.getAllPostAttachmentsJSONArray(photoFiles, pcPhotoFiles, attachmentFiles));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps in a new history list; null becomes an empty list, so later isEmpty and get calls need
     * no null check.
     */
    protected void refreshHistoryList(List<VisaNativeNoteDetail.DataBean.EvidencesListBean> evidencesList) {

        this.evidences = evidencesList == null ? new ArrayList<VisaNativeNoteDetail.DataBean.EvidencesListBean>() : evidencesList;
        // Old details are keyed by old positions, so they are dropped before the adapter sees the
        // new groups.
        evidenceDetails.clear();
        historyAdapter.setData(evidences, evidenceDetails);
        historyAdapter.notifyDataSetChanged();

        // The same expand behaviour as in initListener is registered again, replacing the earlier
        // listener.
        historyList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                loadHistoryChild(groupPosition);
            }
        });

        // 默认展开第一条
        if (!evidences.isEmpty()) {
            // Expanding group 0 goes through the expand listener, so the first document's detail
            // is requested at once; an empty list expands nothing.
            historyList.expandGroup(0);
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is hidden for every event, even unrelated ones, and failed events go no
        // further.
        disShowProgress();

        if (event.getResult() == EventResult.FAILED) {
            return;
        }

        // 104 is the code passed by loadNativeNoteHistory, which tells this reply apart from other
        // history list events.
        if(event instanceof HistoryListEvent &&
                event.getCount() == 104) {
            refreshHistoryList(((HistoryListEvent) event).getEvidences());
        }

        if (event instanceof VisaNativeNoteEvent &&
                event.getCount() == 4 &&
                event.getResult()!=EventResult.FAILED) {

            // 签证单详情
            VisaNativeNoteDetail.DataBean bean = ((VisaNativeNoteEvent) event).getDetail();

            // The event's index is the group position sent by loadHistoryChild, so the detail
            // lands on the row that was expanded.
            evidenceDetails.put(event.getIndex(), bean);

            historyAdapter.setData(evidences, evidenceDetails);
            historyAdapter.notifyDataSetChanged();
        }

        // A chosen work item is shown and its history list is requested at once.
        if (event instanceof WorkItemEvent &&
                event.getCount() == WorkItemEvent.EVENT_CODE_11) {
            selectedWorkItem = ((WorkItemEvent) event).getDialogItem();
            workItemSpinner.setText(selectedWorkItem.getName());

            loadNativeNoteHistory();
        }

        // 合同
        if (event instanceof ContractEvent &&
                event.getCount() == ContractEvent.EVENT_CODE_100) {
            // A null contract is ignored, leaving the earlier contract and fields as they are.
            selectedContract = ((ContractEvent) event).getContract();

            if (selectedContract != null) {
                // A new contract makes the earlier work letters meaningless, so the list, the
                // choice and the shown text are cleared.
                workLetterList = null;
                selectedWorkLetter = null;
                workLetterSpinner.setText("");

                agreementSpinner.setText(selectedContract.getZhtmc().trim());

                // Passes the current radio state so that panel visibility stays the same while the
                // letter, work item and history are reset.
                onWorkLetterModeChanged(yesRadioButton, yesRadioButton.isChecked());
            }

        }

        // 工作联系函
        if (event instanceof SelectedNoteEvent &&
                event.getCount() == SelectedNoteEvent.EVENT_CODE_1009) {
            // The field is assigned before the null check, so a null letter clears
            // selectedWorkLetter but leaves the shown text.
            selectedWorkLetter = ((SelectedNoteEvent) event).getWorkLetter();

            if (selectedWorkLetter == null) {
                return;
            }

            workLetterSpinner.setText(selectedWorkLetter.getSerialNumber());
            // The work item depends on the letter, so its shown text and the history list are
            // cleared.
            workItemSpinner.setText("");

            resetHistory();
        }


        //dms上传成功后
        if (event instanceof FileParamsEvent) {

            if (event.getResult() == EventResult.FAILED) {
                // 附件上传失败
                return;
            }

            // Updates photoFiles from the upload result, and the adapter is then rebound and
            // refreshed.
            DmsHelper.INSTANCE.notifyDmsPhotoDataChanged((FileParamsEvent)event, photoFiles);

            photoAdapter.setData(photoFiles);
            photoAdapter.notifyDataSetChanged();

            // Code 5 continues as a submission and code 6 as a draft.
            switch (event.getCount()) {
                case FileParamsEvent.EVENT_CODE_5:
                    postCompletedApply(false);
                    break;
                case FileParamsEvent.EVENT_CODE_6:
                    postCompletedApply(true);
                    break;

            }
        }
    }

    /**
     * 加载电子证明单节点的历史单据
     */
    private void loadNativeNoteHistory() {
        if (!checkNetwork()) {
            return;
        }
        showProgress(null);
        VisaNativeNoteHttp.INSTANCE.requestHistoryNativeNoteList(this, selectedWorkItem.getId(), 104);
    }

    protected void takePhoto() {
        showPhotoDialog(true, true, false, -1, new PhotoCallback() {
            @Override
            public void onPhotosSelected(List<String> filepath) {
                // Paths reported by the photo dialog are added to the app photo grid.
                addUploadedPhotos(filepath); // 加入到展示列表
            }
        });
    }

    /**
     * Turns each returned path into a bean through fillOssValue and adds it to photoFiles; a null
     * or empty list does nothing.
     */
    private void addUploadedPhotos(List<String> filepath) {
        if (filepath == null || filepath.size() == 0) return;

        for (String path : filepath) {

            CommonFilesBean fileBean = new CommonFilesBean();
            fileBean.fillOssValue(path);

            photoFiles.add(fileBean);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a bean that holds only a local save path.
     */
    private void addLocalPhoto(String localSavePath) {
        CommonFilesBean fileBean = new CommonFilesBean();
        fileBean.setLocalSavePath(localSavePath);

        photoFiles.add(fileBean);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Opens contract selection for the current project; the choice comes back as a ContractEvent
     * with EVENT_CODE_100.
     */
    protected void openContractSelect() {

        String proId = null;
        // An edited apply's project id wins; showProjectDialog keeps it in step with the latest
        // choice. An empty id returns with no message.
        if (editApply != null) {
            proId = editApply.getProjectId();
        } else {
            proId = selectedProject.getZprojNo();
        }

        if (TextUtils.isEmpty(proId)) {
            return;
        }

        Intent it = new Intent(this, SelectContractActivity.class);
        it.putExtra("projectId", proId);
        startActivity(it);
    }

    @Override
    protected void onDestroy() {
        // Hides the progress dialog before the window goes away so it does not outlive the
        // activity.
        disShowProgress();
        super.onDestroy();
    }


    /**
     * Opens work item selection with the contract, and the letter when one is needed; the result
     * comes back as a WorkItemEvent with EVENT_CODE_11.
     */
    private void openWorkItemSelect() {

        if (TextUtils.isEmpty(agreementSpinner.getText().toString().trim())) {
            ToastUtil.showToast(this, "请选择合同");
            return;
        }

        Intent it = new Intent(this, SelectWorkItemActivity.class);
        it.putExtra("extraStatus", "0");
        it.putExtra("extraSource", "1");
        // Checked gives "1" and skips the letter check below; unchecked gives "0" and needs a
        // letter.
        it.putExtra("EXTRA_ISCONFIRM_NATIVE", yesRadioButton.isChecked() ? "1" : "0");
        // The contract fields come from the fresh choice when there is one, else from editApply
        // when it has a contract id; with neither, a toast is shown and nothing opens.
        if (selectedContract != null) {
            it.putExtra("agreementId", selectedContract.getZxthtbh());
            it.putExtra("agreementName", selectedContract.getZhtmc());
            it.putExtra("projectId", selectedContract.getZprojNo());
            it.putExtra("projectName", selectedContract.getZprojName());
            it.putExtra("companyName", selectedContract.getZjfgsmc());
            it.putExtra("zsgdwId", selectedContract.getZsgdwid());
            it.putExtra("zsgdwName", selectedContract.getZname11());
        } else {
            if (editApply != null && !TextUtils.isEmpty(editApply.getContractId())) {
                it.putExtra("agreementId", editApply.getContractId());
                it.putExtra("agreementName", editApply.getContractName());
                it.putExtra("projectId", editApply.getProjectId());
                it.putExtra("projectName", editApply.getProjectName());
                it.putExtra("companyName", editApply.getContractProjectName());
                it.putExtra("zsgdwId", editApply.getCompanyId());
                it.putExtra("zsgdwName", editApply.getCompanyName());
            } else {
                ToastUtil.showToast(this, "请选择合同");
                return; // 不能加载
            }
        }

        // 如果选择了工作联系函，则需要传递
        if (!yesRadioButton.isChecked()) {
            if (TextUtils.isEmpty(workLetterSpinner.getText().toString().trim())) {
                ToastUtil.showToast(this, "请先选择工作函");
                return;
            }

            // 工作联系函
            if (selectedWorkLetter != null) {
                it.putExtra("extraWorkLetterId", selectedWorkLetter.getId());
                it.putExtra("extraWorkletterSerialNumber", selectedWorkLetter.getSerialNumber());
            } else {
                if (editApply != null) {
                    it.putExtra("extraWorkLetterId", editApply.getWorkLetterId());
                    it.putExtra("extraWorkletterSerialNumber", editApply.getWorkLetterName());
                } else {
                    ToastUtil.showToast(this, "请先选择工作函");
                    return; // 不能加载
                }
            }
        }

        startActivity(it);
    }

    /**
     * Checks contract, then the letter when required, then work item, then description, and stops
     * at the first missing one with a toast; only then does it upload pending photos and post.
     */
    protected void trySubmit() {
        Logger.info("lqq", this + " trySubmit");
        String agreementStr = agreementSpinner.getText().toString();
        String liaisonNoteStr = workLetterSpinner.getText().toString().trim();
        String completedContentStr = contentEditText.getText().toString().trim();
        String workItemStr = workItemSpinner.getText().toString().trim();

        if (TextUtils.isEmpty(agreementStr)) {
            ToastUtil.showToast(this, "请选择合同");
            return;
        }

        // A letter is needed only when the "yes" button is unchecked; for example, checked with an
        // empty letter passes this check.
        if (TextUtils.isEmpty(liaisonNoteStr) && !yesRadioButton.isChecked()) {
            ToastUtil.showToast(this, "请选择工作函");
            return;
        }

        if (TextUtils.isEmpty(workItemStr)) {
            ToastUtil.showToast(this, "请选择工作事项");
            return;
        }

        if (TextUtils.isEmpty(completedContentStr)) {
            ToastUtil.showToast(this, "请填写完工说明");
            return;
        }

        // 拍照上传OSS

        List<CommonAliCloudFile> list = OssHelper.INSTANCE.getOssUploadPhotos(photoFiles);

        showProgress(null);
        if (!list.isEmpty()) {
            (new ImageUploader<CommonAliCloudFile>()).uploadFiles(list, new ImageUploader.Callback2<CommonAliCloudFile>() {
                @Override
                public void onSuccess() {
                    postCompletedApply(false); // 提交完工申请
                }

                @Override
                public void onFailure() {
                    disShowProgress();
                    Logger.debug("lq", this + " 附件上传失败!");
                }

                @Override
                public void onProgress(String msg) {

                }

                @Override
                public void onResult(List<CommonAliCloudFile> result) {

                }
            });
        } else {
            postCompletedApply(false); // 提交完工申请
        }

    }

    /**
     * Builds and posts the body; true means draft, which sends operateType "0" and request code 5,
     * while false means submit, which sends "1" and code 6.
     */
    protected void postCompletedApply(boolean editStatus) {

        if (!checkNetwork()) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // An empty id makes this a new apply; editApply's id makes it an edit.
            if (editApply == null) {
                json.put("id", "");
            } else { // 编辑
                json.put("id", editApply.getId());
            }

            // A freshly chosen letter wins; otherwise the id comes from editApply (empty if none),
            // and the name comes from whatever the spinner shows.
            if (selectedWorkLetter != null) { // 重新选择了工作联系函
                json.put("workLetterId", selectedWorkLetter.getId());
                json.put("workLetterName", selectedWorkLetter.getSerialNumber());
            } else { // 没有重选工作联系函
                if (editApply != null) {
                    json.put("workLetterId", editApply.getWorkLetterId());
                } else {
                    json.put("workLetterId", "");
                }
                json.put("workLetterName", workLetterSpinner.getText().toString().trim());
            }

            // Same rule for the contract: fresh choice first, then editApply, then empty strings.
            if (selectedContract == null) {
                if (editApply != null) {
                    json.put("contractId", editApply.getContractId());
                    json.put("contractName", editApply.getContractName());
                } else {
                    json.put("contractId", "");
                    json.put("contractName", "");
                }
            } else {
                json.put("contractId", selectedContract.getZxthtbh());
                json.put("contractName", selectedContract.getZhtmc());
            }
            json.put("userId", SpMgr.getUserId());
            json.put("remarks", contentEditText.getText().toString().trim());
            // fileIds gathers the ids of the app photos, the PC photos and the other attachments
            // through the photo adapter.
            json.put("fileIds", photoAdapter.collectUniqueIds(photoFiles, pcPhotoFiles, attachmentFiles));
            // attachmentInfos is built from the app photos only.
            json.put("attachmentInfos", OssHelper.INSTANCE.getAllPostOssJSONArray(photoFiles));
            json.put("operateType", editStatus ? "0" : "1"); // 0为保存草稿，1为提交
            if (selectedWorkLetter != null) {
                json.put("matters", selectedWorkLetter.getMatters());
            } else if (editApply != null) {
                json.put("matters", editApply.getMatters());
            } else {
                json.put("matters", "");
            }

            if (selectedContract != null) {
                json.put("contractProjectName", selectedContract.getZjfgsmc());
            } else if (editApply != null) {
                JsonUtils.putJsonValue(json, "contractProjectName", editApply.getContractProjectName());
            } else {
                json.put("contractProjectName", "");
            }

            // For the project, editApply comes before selectedProject, unlike the other fields;
            // showProjectDialog writes the new project into editApply, so both agree after a
            // choice.
            if (editApply != null) {
                json.put("projectName", editApply.getProjectName());
                json.put("projectNo", editApply.getProjectId());
            } else if (selectedProject != null) {
                json.put("projectName", selectedProject.getZprojName());
                json.put("projectNo", selectedProject.getZprojNo());
            } else {
                json.put("projectName", "");
                json.put("projectNo", "");
            }

            if (selectedWorkItem != null) {
                json.put("workItemId", selectedWorkItem.getId());
                json.put("workItemName", selectedWorkItem.getName());
            } else if (TextUtils.isEmpty(workItemSpinner.getText().toString().trim())) {
                json.put("workItemId", "");
                json.put("workItemName", "");
            } else if(editApply != null){
                json.put("workItemId", editApply.getWorkItemId());
                json.put("workItemName", editApply.getWorkItemName());
            } else {
                json.put("workItemId", "");
                json.put("workItemName", "");
            }

            // Sent as a JSON boolean, not a string like operateType.
            json.put("confirm", yesRadioButton.isChecked());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CompletedApplyHttp.INSTANCE.postOneCompletedApply(this, json, editStatus ? 5 : 6);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves at once; it always asks whether to save.
        showExitDialog();
    }

    private void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("提示").setMessage("是否保存当前内容");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming saves a draft but does not finish the screen; cancelling finishes
                // without saving.
                uploadPhotosAndSaveDraft();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        CustomDialog plainDialog = builder.create();
        plainDialog.show();
    }

    @Override
    protected void showPermissionChangedDialog() {
    }
}
