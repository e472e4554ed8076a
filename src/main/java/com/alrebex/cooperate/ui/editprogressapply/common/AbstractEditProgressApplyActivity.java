/*
 * Provides the shared edit screen for a project progress report, where the user picks a project
 * and contract, links visas, fills in the report text and attaches photos and files. Selections
 * made in other screens and the results of network calls come back through handleEvent, which
 * updates the shared fields: project, selectedContract, visaItems and the three file lists. Both
 * submit and saveDraft first upload any local files through DmsFileHttp and then call
 * postProgress, which builds a JSON form from the views and fields and sends it with
 * ProgressApplyHttp. When progressDetail is set, it supplies the report id and fallback project
 * and contract values.
 */
package com.alrebex.cooperate.ui.editprogressapply.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.CommonCheckBoxAdapter;
import com.alrebex.cooperate.adapter.CommonDmsPhotoAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineHorizontialAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.adapter.SingleChoiceDialogAdapter;
import com.alrebex.cooperate.event.AttachmentListEvent;
import com.alrebex.cooperate.event.ContractEvent;
import com.alrebex.cooperate.event.FileParamsEvent;
import com.alrebex.cooperate.event.ProgressApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.DmsFileHttp;
import com.alrebex.cooperate.http.manager.impl.ProgressApplyHttp;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.ProgressApplyAttachVisa;
import com.alrebex.cooperate.model.gson.ProgressApplyDetail;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.SelectAttachVisaActivity;
import com.alrebex.cooperate.ui.SelectContractActivity;
import com.alrebex.cooperate.ui.VisaApplyDetailActivity;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.CommonVisaBottomBar;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.dialog.CommonChoiceDialog;
import com.alrebex.cooperate.widget.stretchview.StretchGridView;
import com.alrebex.cooperate.widget.stretchview.StretchListView;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工程进度上报 编辑页
 */
public abstract class AbstractEditProgressApplyActivity extends HeaderActivity implements View.OnClickListener {

    // 顶部 流程图
    protected View timeLinePanel;

    /**
     * The list gets a fresh local adapter in refreshHorizontalTimeLine, so this adapter only backs
     * the list until the first refresh that has approvals.
     */
    protected HorizontialListView timeLineHorizontalList;
    protected CommonTimeLineHorizontialAdapter timeLineHorizontalAdapter;
    /**
     * refreshVerticalTimeLine looks this list up again by the same id and installs its own adapter
     * in place of this one.
     */
    protected ListView timeLineVerticalList;
    protected CommonTimeLineVerticalAdapter timeLineVerticalAdapter;

    // 顶部 项目 合同 公司 工程进度上报名称 关联签证
    protected TextView projectSpinner;
    /**
     * Its trimmed text is what submit and saveDraft check to decide whether a contract was chosen,
     * and postProgress sends it as contractName when no contract object is present.
     */
    protected TextView contractSpinner;

    /**
     * Filled from the selected contract's getZjfgsmc, and always sent as hdCompanyName, whichever
     * source supplies the other contract fields.
     */
    protected TextView companySpinner;
    /**
     * Prefilled from the contract name when a contract is chosen, and cleared when the project
     * changes.
     */
    protected EditText progressNameEdit;

    protected View attachVisaPanel;
    /**
     * Rows come from visaItems, so an adapter position is also an index into that list.
     */
    protected ListView attachVisaList;
    protected CommonCheckBoxAdapter attachVisaAdapter;

    /**
     * Starts as the first permitted project from initView. It gives the projectId for contract
     * selection and is the second choice for project fields in postProgress.
     */
    protected Project project;
    /**
     * Replaced by a fresh UserUtil.getProjects result each time chooseProject opens the dialog.
     */
    protected List<Project> projects = new ArrayList<>();
    /**
     * Set from ContractEvent and reset to null when a different project is chosen. When non-null,
     * it takes priority over progressDetail for every contract field posted.
     */
    protected Contract.DataBean.ItemsBean selectedContract;

    // 工程进度上报内容 上月民工工资支付情况 图片 附件
    protected EditText contentEdit;
    protected EditText payStatusEdit;
    protected StretchGridView phonePhotoGrid;
    protected StretchGridView pcPhotoGrid;
    protected StretchListView otherAttachmentList;

    protected CommonDmsPhotoAdapter phonePhotoAdapter;
    protected CommonDmsPhotoAdapter pcPhotoAdapter;
    protected CommonAttachmentOtherAdapter otherAttachmentAdapter;

    protected CommonVisaBottomBar bottomBar;

    /**
     * Null for a new report. In that case postProgress sends an empty id and falls back to project
     * and the spinner texts.
     */
    protected ProgressApplyDetail.DataBean progressDetail;

    /**
     * Replaced by the list passed to refreshVisaList and emptied when a new contract arrives. Its
     * contents become visakJson on post.
     */
    protected List<ProgressApplyAttachVisa.DataBean> visaItems = new ArrayList<>();

    /**
     * Photos for the phone grid, capped at 3 by initHeaderViews. Entries built from a path carry
     * only localSavePath until an upload result updates them.
     */
    protected ArrayList<CommonFilesBean> phoneFiles = new ArrayList<>();
    protected ArrayList<CommonFilesBean> pcFiles = new ArrayList<>();
    /**
     * Reassigned in addOtherFiles to the adapter's filtered list, so the field may point to a new
     * list after each merge.
     */
    protected ArrayList<CommonFilesBean> otherFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_editprogressapply);
        // Logs the instance so its lifecycle can be followed under the "lq" tag.
        Logger.log("lq",this+" onCreate ");
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void onReady(){

    }

    @Override
    protected void initView() {
        // The header's right icon becomes the draft button; its click reaches saveDraft through
        // onClick.
        titleTv.setText("提交进度");
        rightIv.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.nav_draft));
        rightIv.setVisibility(View.VISIBLE);

        timeLinePanel = findViewById(R.id.activity_editprogressapply_timeline_panel);

        timeLineHorizontalList = (HorizontialListView) findViewById(R.id.activity_editprogressapplydetail_h_lv);
        timeLineHorizontalAdapter = new CommonTimeLineHorizontialAdapter(this);
        timeLineHorizontalList.setAdapter(timeLineHorizontalAdapter);

        timeLineVerticalList = (android.widget.ListView) findViewById(R.id.activity_editprogressapply_timeline_v_lv);
        timeLineVerticalAdapter = new CommonTimeLineVerticalAdapter(this);
        timeLineVerticalList.setAdapter(timeLineVerticalAdapter);

        projectSpinner = (TextView) findViewById(R.id.activity_editprogressapply_project_spinner);
        contractSpinner = (TextView) findViewById(R.id.activity_editprogressapply_contract_spinner);
        companySpinner = (TextView) findViewById(R.id.activity_editprogressapply_company_spinner);
        progressNameEdit = (EditText) findViewById(R.id.activity_editprogressapply_progressname_et);

        attachVisaList = (ListView) findViewById(R.id.activity_editprogressapply_attachvisa_lv);
        attachVisaPanel = findViewById(R.id.activity_editprogressapply_attachvisa_panel);
        // setup is called before the adapter is attached to the list.
        attachVisaAdapter = new CommonCheckBoxAdapter(this);
        attachVisaAdapter.setup();
        attachVisaList.setAdapter(attachVisaAdapter);

        contentEdit = (EditText) findViewById(R.id.activity_editprogressapply_content_et);
        payStatusEdit = (EditText) findViewById(R.id.activity_editprogressapply_paystatus_et);

        phonePhotoGrid = (StretchGridView) findViewById(R.id.activity_editprogressapply_phonephoto_gridview);
        pcPhotoGrid = (StretchGridView) findViewById(R.id.activity_editprogressapply_pcphoto_gridview);

        otherAttachmentList = (StretchListView) findViewById(R.id.activity_editprogressapply_attachmentother_lv);

        phonePhotoAdapter = new CommonDmsPhotoAdapter(this);
        pcPhotoAdapter = new CommonDmsPhotoAdapter(this);
        otherAttachmentAdapter = new CommonAttachmentOtherAdapter(this);
        // Edit mode is on because this screen lets the user manage the other attachments.
        otherAttachmentAdapter.setEditMode(true);

        phonePhotoGrid.setAdapter(phonePhotoAdapter);
        pcPhotoGrid.setAdapter(pcPhotoAdapter);
        otherAttachmentList.setAdapter(otherAttachmentAdapter);

        // This local list shadows the projects field, which is left unchanged here. The first
        // permitted project is preselected. With a null or empty list, the toast is shown and the
        // activity finishes, because a report needs a project.
        List<Project> projects = UserUtil.getProjects(this);
        if (null != projects && !projects.isEmpty()){
            project = projects.get(0);
            this.projectSpinner.setText(project.getZprojName());
            return ;
        }
        ToastUtil.show(this,"未获取到有权限的项目");
        finish();
    }

    @Override
    protected EditText getEditText() {
        return contentEdit;
    }

    @Override
    protected void initListener() {
        // All these views share this activity as click listener and are told apart by id in
        // onClick. companySpinner has no case there, so a tap on it takes no action.
        rightIv.setOnClickListener(this);

        projectSpinner.setOnClickListener(this);
        contractSpinner.setOnClickListener(this);
        companySpinner.setOnClickListener(this);

        findViewById(R.id.activity_editprogressapply_select_btn).setOnClickListener(this);
        findViewById(R.id.common_widget_camerabar_takephoto_btn).setOnClickListener(this);

        // The checked row's position is passed to openVisaDetail, which reads visaItems at that
        // index.
        attachVisaAdapter.setOnItemCheckedListener(new CommonCheckBoxAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                openVisaDetail(position);
            }
        });

        // The browser gets the whole phone list plus the tapped position, so it can page through
        // the other photos.
        phonePhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, phoneFiles);
            }
        });

        // Same as the phone grid, but browses pcFiles.
        pcPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, pcFiles);
            }
        });

        // The bottom bar is wired here as a submit bar. Only onSubmit acts; the other callbacks
        // are left empty.
        bottomBar = (CommonVisaBottomBar) findViewById(R.id.common_bottombar_id);
        bottomBar.setType(CommonVisaBottomBar.Type.SUBMIT);
        bottomBar.setOnBottomBarClickListener(new CommonVisaBottomBar.OnVisaBottomBarClickListener() {
            @Override
            public void onCheck() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onReceive() {

            }

            @Override
            public void onRevoke() {

            }

            @Override
            public void onSubmit() {
                submit();
            }

            @Override
            public void onDelete() {

            }
        });
    }

    /**
     * Hides the horizontal timeline when there is no detail or it has no approves. Otherwise it
     * shows the list with a new adapter built from the approves.
     */
    protected void refreshHorizontalTimeLine(ProgressApplyDetail.DataBean detail){
        if (null == detail || null == detail.getApproves() || detail.getApproves().isEmpty()){
            Logger.log("lq",this+" refreshTimeLineHorizontial=="+detail);
            hideHorizontialTimeLine();
            return ;
        }

        CommonTimeLineHorizontialAdapter timeLineHorizontialAdapter = new CommonTimeLineHorizontialAdapter(this);
        timeLineHorizontialAdapter.setCommonItems(detail.getApproves());
        timeLineHorizontalList.setVisibility(View.VISIBLE);
        timeLineHorizontalList.setAdapter(timeLineHorizontialAdapter);

        if ("4".equals(detail.getStatus()) || "5".equals(detail.getStatus())){
            // 状态为 4 或 5 时所有流程节点标为完成
            timeLineHorizontialAdapter.setFinished(true);
        }

        // Runs after the adapter is set, so the helper can size the list to its item height.
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(timeLineHorizontalList);
    }

    /**
     * Hides the vertical timeline panel when there are no approve details. Otherwise it binds a
     * new adapter and wires the expand checkbox.
     */
    protected void refreshVerticalTimeLine(ProgressApplyDetail.DataBean detail){
        if (null == detail || null == detail.getApproveDetails() || detail.getApproveDetails().isEmpty()){
            Logger.log("lq",this+" refreshTimeLineVertical=="+detail);
            hideVerticalTimeLine();
            return ;
        }

        final ListView verticalList = (ListView) findViewById(R.id.activity_editprogressapply_timeline_v_lv);

        CommonExpandCheckBox expandCheckBox = (CommonExpandCheckBox) findViewById(R.id.activity_editprogressapply_approvalflow_checkbox);
        // The checkbox only toggles the list between VISIBLE and GONE; the data stays bound either
        // way.
        expandCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    verticalList.setVisibility(View.VISIBLE);
                }else {
                    verticalList.setVisibility(View.GONE);
                }
            }
        });

        CommonTimeLineVerticalAdapter timeLineVerticalAdapter = new CommonTimeLineVerticalAdapter(this);

        if ("4".equals(detail.getStatus()) || "5".equals(detail.getStatus())){
            // 状态为 4 或 5 时所有流程节点标为完成
            timeLineVerticalAdapter.setHighlightAll(true);
        }

        // Items are set and the adapter is notified before it is attached to the list.
        timeLineVerticalAdapter.setBusinessApproveItems(detail.getApproveDetails());
        timeLineVerticalAdapter.notifyDataSetChanged();

        verticalList.setAdapter(timeLineVerticalAdapter);
    }

    /**
     * Opens the photo dialog for the camera bar. The request is limited to the remaining slots out
     * of 3; for example, with 1 photo held, at most 2 more can be picked. With 3 or more, only a
     * toast is shown.
     */
    protected void initHeaderViews() {
        if (phoneFiles.size() >= 3) {
            ToastUtil.show(this, "最多上传3张照片");
            return;
        }
        showPhotoDialog(true, false, true, 3 - phoneFiles.size(), new PhotoSelectCallback() {
            @Override
            public void onPhotosSelected(List<String> paths) {
                addLocalPhotos(paths);
            }
        });
    }

    /**
     * Wraps each picked path as a local file entry and appends it without a duplicate check, then
     * rebinds the phone grid. A null or empty selection changes nothing.
     */
    private void addLocalPhotos(List<String> paths) {
        if (null == paths || paths.isEmpty()) {
            return;
        }
        for (String path : paths) {
            CommonFilesBean file = new CommonFilesBean();
            file.setLocalSavePath(path);
            phoneFiles.add(file);
        }
        phonePhotoAdapter.setData(phoneFiles);
        phonePhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The base class's disabledClickView is applied to the tapped view before the click is
        // dispatched.
        disabledClickView(v);

        switch (v.getId()) {
            case R.id.common_header_right_iv:
                // 草稿
                saveDraft();
                break;
            case R.id.activity_editprogressapply_project_spinner:
                chooseProject();
                break;
            case R.id.activity_editprogressapply_contract_spinner:
                openContractWithProject();
                break;
            case R.id.activity_editprogressapply_select_btn:
                initEmptyViews();
                break;
            case R.id.common_widget_camerabar_takephoto_btn:
                initHeaderViews();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the visa detail screen for the visa at position, passing its id and the two navigation
     * flags. position must index into visaItems.
     */
    private void openVisaDetail(int position) {
        Intent intent = new Intent(this, VisaApplyDetailActivity.class);
        intent.putExtra("id", visaItems.get(position).getId());
        intent.putExtra("isLinkJump", true);
        intent.putExtra("isTodoFragment", false);
        startActivity(intent);
    }

    /**
     * Opens visa selection for the current contract. The id comes from the picked contract's
     * getZxthtbh, or else from progressDetail. When neither yields a non-empty id, the screen only
     * asks for a contract.
     */
    protected void initEmptyViews() {
        String contractId = null;
        if (null != selectedContract) {
            contractId = selectedContract.getZxthtbh();
        } else if (null != progressDetail) {
            contractId = progressDetail.getContractId();
        }
        if (TextUtils.isEmpty(contractId)) {
            ToastUtil.show(this, "请选择合同");
            return;
        }
        Intent intent = new Intent(this, SelectAttachVisaActivity.class);
        intent.putExtra("agreementId", contractId);
        startActivity(intent);
    }

    /**
     * Does nothing without a project. Otherwise it opens contract selection filtered by the
     * project's getZprojNo.
     */
    protected void openContractWithProject() {
        if (null == project){
            return ;
        }

        Intent intent = new Intent(this, SelectContractActivity.class);
        intent.putExtra("projectId", project.getZprojNo());
        startActivity(intent);
    }

    /**
     * Routes every incoming event. The progress dialog is dismissed first, and any failed event
     * ends with a toast of its text, so the branches below only see results that did not fail.
     */
    @Override
    protected void handleEvent(BaseEvent event) {
        disShowProgress();

        if (EventResult.FAILED == event.getResult()) {
            ToastUtil.show(this, "" + event.getText());
            return;
        }

        if (event instanceof ProgressApplyEvent) {
            switch (event.getCount()) {
                // EVENT_CODE_10 follows a draft save and EVENT_CODE_11 follows a submit. Both
                // close the screen, and only a submit posts the record event.
                case ProgressApplyEvent.EVENT_CODE_10:
                    ToastUtil.show(this, "保存草稿成功");
                    finish();
                    break;
                case ProgressApplyEvent.EVENT_CODE_11:
                    ToastUtil.show(this, "提交成功");
                    EventPoster.postRecordEvent();
                    finish();
                    break;
                case ProgressApplyEvent.EVENT_CODE_10011:
                    // load visaList
                    refreshVisaList(((ProgressApplyEvent)event).getAttachVisas());
                    break;
                default:
                    break;
            }
        }

        // A chosen contract fills the contract, company and report-name fields.
        if (event instanceof ContractEvent && event.getCount() == ContractEvent.EVENT_CODE_100) {
            selectedContract = ((ContractEvent) event).getData();
            if (null != selectedContract){
                contractSpinner.setText(selectedContract.getZhtmc().trim());
                companySpinner.setText(selectedContract.getZjfgsmc());

                // replace removes every occurrence; for example, "A栋施工合同" becomes "A栋".
                progressNameEdit.setText(selectedContract.getZhtmc().replace("施工合同","")); // 去除 施工合同 字样

                // Visas are picked per contract id, so links made for an earlier contract are
                // dropped and are not posted as visakJson.
                this.visaItems.clear();
                attachVisaAdapter.setItems(visaItems);
                attachVisaAdapter.notifyDataSetChanged();
            }
        }

        if (event instanceof AttachmentListEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }

            // Photos go to the phone grid and other files go to the attachment list, each merged
            // without duplicates.
            AttachmentListEvent event1 = (AttachmentListEvent) event;
            addPhonePhotos(event1.getFileList());
            addOtherFiles(event1.getFiles());
        }

        // After an upload, DmsHelper updates phoneFiles and otherFiles from the event and the
        // phone grid is rebound. EVENT_CODE_34 then posts a submission and EVENT_CODE_35 posts a
        // draft, matching the codes given to the upload in submit and saveDraft.
        if (event instanceof FileParamsEvent){
            DmsHelper.INSTANCE.notifyAllDmsFilesDataChanged((FileParamsEvent) event,
                    phoneFiles, otherFiles);

            phonePhotoAdapter.setData(this.phoneFiles);
            phonePhotoAdapter.notifyDataSetChanged();

            switch (event.getCount()){
                case FileParamsEvent.EVENT_CODE_34:
                    postProgress(false);
                    break;
                case FileParamsEvent.EVENT_CODE_35:
                    postProgress(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Merges server photos into phoneFiles. When the list is empty, the whole input is added as
     * is. Otherwise each item is added only if contains, which uses CommonFilesBean equality,
     * finds no match. The grid is then rebound.
     */
    protected void addPhonePhotos(List<CommonFilesBean> files) {
        if (null == files || files.isEmpty()) {
            return;
        }

        if (this.phoneFiles.isEmpty()){
            this.phoneFiles.addAll(files);
        }else {
            for (CommonFilesBean fileBean: files){
                if (!this.phoneFiles.contains(fileBean)){
                    this.phoneFiles.add(fileBean);
                }
            }
        }

        phonePhotoAdapter.setData(this.phoneFiles);
        phonePhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Same merge as addPhonePhotos, after which the field is replaced with the adapter's
     * filterFiles result before rebinding.
     */
    protected void addOtherFiles(List<CommonFilesBean> files) {
        if (null == files || files.isEmpty()) {
            return;
        }

        if (this.otherFiles.isEmpty()){
            this.otherFiles.addAll(files);
        }else {
            for (CommonFilesBean fileBean: files){
                if (!this.otherFiles.contains(fileBean)){
                    this.otherFiles.add(fileBean);
                }
            }
        }

        this.otherFiles = this.otherAttachmentAdapter.filterFiles(this.otherFiles);
        otherAttachmentAdapter.setData(this.otherFiles);
        otherAttachmentAdapter.notifyDataSetChanged();
    }

    /**
     * A null list is ignored. An empty list hides the visa panel. The given list itself becomes
     * visaItems and the adapter's items, so later changes to one show in the other.
     */
    protected void refreshVisaList(List<ProgressApplyAttachVisa.DataBean> visaItems) {
        if (null == visaItems)return;

        attachVisaPanel.setVisibility(visaItems.isEmpty() ? View.GONE : View.VISIBLE);
        this.visaItems = visaItems;

        attachVisaAdapter.setItems(visaItems);
        attachVisaAdapter.notifyDataSetChanged();
    }

    protected void hideHorizontialTimeLine(){
        View timeLineView = findViewById(R.id.activity_editvisanativenotedetail_horizontial_lv);
        timeLineView.setVisibility(View.GONE);
    }

    protected void hideVerticalTimeLine(){
        View timelineView = findViewById(R.id.activity_editvisanativenote_timeline_panel);
        timelineView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog before the activity is torn down.
        disShowProgress();
        super.onDestroy();
    }

    /**
     * Appends one local photo by path and rebinds the phone grid.
     */
    protected void addPhonePhoto(String localPath) {
        CommonFilesBean file = new CommonFilesBean();
        file.setLocalSavePath(localPath);

        this.phoneFiles.add(file);
        phonePhotoAdapter.setData(this.phoneFiles);
        phonePhotoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Unlike openContractWithProject, this opens contract selection without a projectId extra.
     */
    protected void openContractActivity() {
        startActivity(new Intent(this, SelectContractActivity.class));
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    /**
     * Only users with the PARTY_B_MANAGER role can change the project; for others the tap does
     * nothing. The dialog lists the freshly loaded projects, and confirming takes the first chosen
     * item.
     */
    protected void chooseProject(){
        if (!roles.contains(Role.PARTY_B_MANAGER)){
            return ;
        }

        final CommonChoiceDialog dialog = new CommonChoiceDialog(this);
        dialog.setTitleText("选择项目");

        final SingleChoiceDialogAdapter<Project> projectDialogAdapter = new SingleChoiceDialogAdapter<>(this);
        projects = UserUtil.getProjects(this);
        projectDialogAdapter.setItems(projects);
        dialog.setChoiceAdapter(projectDialogAdapter);
        projectDialogAdapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener<Project>() {
            @Override
            public void onChoose(List<Project> items) {
                dialog.dismiss();
                // Picking the same project number again keeps the current contract and fields.
                if (project != null && project.getZprojNo().equals(items.get(0).getZprojNo())) {
                    return;
                }
                project = items.get(0);
                // A new project makes the old contract invalid, so the contract object and the
                // three dependent fields are cleared.
                selectedContract = null;

                projectSpinner.setText(project.getZprojName());
                contractSpinner.setText("");
                companySpinner.setText("");
                progressNameEdit.setText("");
            }
        });
        dialog.show();
    }

    /**
     * Checks the fields in screen order and stops at the first empty one. It also requires at
     * least one entry across the three file lists. Pending local files from phoneFiles and
     * otherFiles are uploaded with code 34; with none pending, the form is posted directly as a
     * submission.
     */
    protected void submit() {
        String proName = projectSpinner.getText().toString().trim();
        String contractName = contractSpinner.getText().toString().trim();
        String companyName = companySpinner.getText().toString().trim();
        String proApplyName = progressNameEdit.getText().toString().trim();
        String proContent = contentEdit.getText().toString().trim();
        String proPayStatus = payStatusEdit.getText().toString().trim();

        if (TextUtils.isEmpty(proName)){
            ToastUtil.show(this,"请选择项目");
            return ;
        }
        if (TextUtils.isEmpty(contractName)){
            ToastUtil.show(this,"请选择合同");
            return ;
        }
        if (TextUtils.isEmpty(companyName)){
            ToastUtil.show(this,"请选择合同");
            return ;
        }
        if (TextUtils.isEmpty(proApplyName)){
            ToastUtil.show(this,"请填写工程进度上报名称");
            return ;
        }
        if (TextUtils.isEmpty(proContent)){
            ToastUtil.show(this,"请填写工程进度内容");
            return ;
        }
        if (TextUtils.isEmpty(proPayStatus)){
            ToastUtil.show(this,"请填写上月民工工资支付情况");
            return ;
        }

        if ((null == phoneFiles || phoneFiles.isEmpty())
                && (null == pcFiles || pcFiles.isEmpty())
                && (null == otherFiles || otherFiles.isEmpty())){
            ToastUtil.show(this, "请上传附件");
            return ;
        }

        List<String> uploadFilePaths = DmsHelper.INSTANCE.getAllUploadFiles(phoneFiles, otherFiles);
        if (!uploadFilePaths.isEmpty()) {
            // The "bussiness" key marks the upload as belonging to progress reports.
            Map<String, Object> parameterMap = new HashMap<>();
            parameterMap.put("bussiness", "progress");
            showProgress(null);
            DmsFileHttp.INSTANCE.upload(this, uploadFilePaths, parameterMap, 34);
        } else {
            postProgress(false);
        }
    }

    /**
     * A draft only needs a contract name. Pending files are uploaded with code 35, whose result
     * later posts the draft; with none pending, the draft is posted at once.
     */
    protected void saveDraft() {
        String contractName = contractSpinner.getText().toString().trim();
        if (TextUtils.isEmpty(contractName)){
            ToastUtil.show(this,"请选择合同");
            return ;
        }

        List<String> uploadFilePaths = DmsHelper.INSTANCE.getAllUploadFiles(phoneFiles, otherFiles);
        if (uploadFilePaths.isEmpty()) {
            this.postProgress(true);
        } else {
            Map<String, Object> parameterMap = new HashMap<>();
            parameterMap.put("bussiness", "progress");
            showProgress(null);
            DmsFileHttp.INSTANCE.upload(this, uploadFilePaths, parameterMap, 35);
        }
    }

    /**
     * Builds the form from the views and fields and posts it. operateType is "0" for a draft and
     * "1" for a submission.
     */
    protected void postProgress(boolean isDraft) {
        String contractName = contractSpinner.getText().toString().trim();
        String companyName = companySpinner.getText().toString().trim();
        String proApplyName = progressNameEdit.getText().toString().trim();
        String proContent = contentEdit.getText().toString().trim();
        String proPayStatus = payStatusEdit.getText().toString().trim();
        String proName = projectSpinner.getText().toString().trim();

        JSONObject paramForm = new JSONObject();

        // An empty id tells the request that this is a new report; an existing report sends its
        // own id.
        if (null == progressDetail) {
            JsonUtils.putJsonValue(paramForm, "id", "");
        } else {
            JsonUtils.putJsonValue(paramForm, "id", progressDetail.getId());
        }
        JsonUtils.putJsonValue(paramForm, "operateType", isDraft ? "0" : "1");

        // Project source order: progressDetail first, then the chosen project, then the spinner
        // text with an empty number.
        if (null != progressDetail){
            JsonUtils.putJsonValue(paramForm, "projectName", progressDetail.getProjectName());
            JsonUtils.putJsonValue(paramForm, "projectNo", progressDetail.getProjectId());
        }else if (project != null) {
            JsonUtils.putJsonValue(paramForm, "projectName", project.getZprojName());
            JsonUtils.putJsonValue(paramForm, "projectNo", project.getZprojNo());
        }else {
            JsonUtils.putJsonValue(paramForm, "projectName", proName);
            JsonUtils.putJsonValue(paramForm, "projectNo", "");
        }

        // Contract source order: selectedContract first, then progressDetail, then the spinner
        // text with empty ids and company number.
        if (selectedContract == null) {
            if (null != progressDetail) {
                JsonUtils.putJsonValue(paramForm, "contractId", progressDetail.getContractId());
                JsonUtils.putJsonValue(paramForm, "contractNo", progressDetail.getContractNo());
                JsonUtils.putJsonValue(paramForm, "contractName", progressDetail.getContractName());
                JsonUtils.putJsonValue(paramForm, "companyNo", progressDetail.getCompanyNo());
            } else {
                JsonUtils.putJsonValue(paramForm, "contractId", "");
                JsonUtils.putJsonValue(paramForm, "contractNo", "");
                JsonUtils.putJsonValue(paramForm, "contractName", contractName);
                JsonUtils.putJsonValue(paramForm, "companyNo", "");
            }
        } else {
            JsonUtils.putJsonValue(paramForm, "contractId", selectedContract.getZxthtbh());
            JsonUtils.putJsonValue(paramForm, "contractNo", selectedContract.getZhtbh());
            JsonUtils.putJsonValue(paramForm, "contractName", selectedContract.getZhtmc());
            JsonUtils.putJsonValue(paramForm, "companyNo", selectedContract.getZlifnr1());
        }

        JsonUtils.putJsonValue(paramForm, "hdCompanyName", companyName);
        JsonUtils.putJsonValue(paramForm, "name", proApplyName);
        JsonUtils.putJsonValue(paramForm, "content", proContent);
        JsonUtils.putJsonValue(paramForm, "remarks", proPayStatus);

        // Linked visas are converted to a JSON value, and fileIds is built from all three file
        // lists, including pcFiles.
        JsonUtils.putJsonValue(paramForm, "visakJson", WorkDataConverter.toProgressApplyVisasJson(visaItems));
        JsonUtils.putJsonValue(paramForm, "fileIds", DmsHelper.INSTANCE.getAllPostAttachmentsJSONArray(phoneFiles, pcFiles, otherFiles));

        showProgress(null);
        // The request code is 10 for a draft and 11 for a submission; handleEvent answers
        // EVENT_CODE_10 and EVENT_CODE_11.
        ProgressApplyHttp.INSTANCE.postEdit(this,paramForm,isDraft ? 10 : 11);
    }
}
