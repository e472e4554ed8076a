/*
 * Base screen for editing a pricing application. It binds the layout's project, contract,
 * work-letter, content, confirm-radio and attachment views, and keeps as shared state the chosen
 * project, contract, work letters, a loaded application detail and three file lists. Taps open
 * selection screens or dialogs, and their answers arrive as events in handleEvent, which fills the
 * fields and lists. Saving a draft or submitting first uploads any pending files; the upload
 * result event then calls postPricingApply with the draft flag, and the post result event closes
 * the screen. This class only reads applyDetail; when it is set, its values serve as fallbacks or
 * overrides in the post.
 */
package com.alrebex.cooperate.ui.editpricingapply.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.alrebex.cooperate.event.PricingApplyEvent;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.DmsFileHttp;
import com.alrebex.cooperate.http.manager.impl.PricingApplyHttp;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.gson.CheckBuilding;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.PricingApplyDetail;
import com.alrebex.cooperate.model.gson.PricingWorkLetter;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.gson.common.CommonApproveBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.SelectContractActivity;
import com.alrebex.cooperate.ui.SelectPricingWorkLetterActivity;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.NetworkUtil;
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
 * 核价申请 编辑界面抽象类
 */
public abstract class AbstractEditPricingApplyActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Timeline views: the horizontal list shows at most three approval steps, and the vertical
     * list shows the full approval details, which the expand checkbox shows or hides.
     */
    protected View timelinePanel;
    protected HorizontialListView horizontalTimelineList;
    protected ListView verticalTimelineList;
    protected CommonTimeLineHorizontialAdapter horizontalTimelineAdapter;
    protected CommonTimeLineVerticalAdapter verticalTimelineAdapter;

    /**
     * Shows the selected project's name. Tapping it opens the project dialog, but only for users
     * with the party-B manager role.
     */
    protected TextView subjectSpinner;//项目 Spinner！！

    /**
     * Contract name and number, shown as text. They are filled from a ContractEvent and cleared
     * when the project changes. A non-empty name is required to save, submit or choose work
     * letters.
     */
    protected TextView contractSpinner;
    protected TextView contractNoSpinner;

    /**
     * Project name sent as gcName in the post. It is prefilled from the contract name with the
     * text 施工合同 removed, and the user can edit it.
     */
    protected EditText projectNameEdit;

    protected ListView workLetterList;
    /**
     * Wraps the work-letter list; showWorkLetters hides it when the list is empty.
     */
    protected View workLetterPanel;
    protected CommonCheckBoxAdapter workLetterAdapter;

    protected EditText contentEdit;
    protected RadioGroup confirmRadioGroup;
    /**
     * Its checked state becomes the post's material value: 1 if checked, 0 if not.
     */
    protected RadioButton yesRadio;

    protected StretchGridView phonePhotoGrid;
    protected StretchGridView pcPhotoGrid;

    protected StretchListView otherAttachmentList;

    /**
     * Phone and PC photo adapters show the matching raw file lists; only the other-attachments
     * adapter allows deleting rows.
     */
    protected CommonDmsPhotoAdapter phonePhotoAdapter;
    protected CommonDmsPhotoAdapter pcPhotoAdapter;
    protected CommonAttachmentOtherAdapter otherAttachmentAdapter;

    protected CommonVisaBottomBar bottomBar;

    /**
     * Reloaded from UserUtil every time the project dialog opens.
     */
    protected List<Project> projects = new ArrayList<>();
    /**
     * Defaults to the first permitted project in initView. Its project number is passed to
     * contract selection, and its values go into the post when applyDetail is null.
     */
    protected Project selectedProject;
    /**
     * Set to null on a project switch, so the post falls back to applyDetail or the on-screen
     * texts for the contract.
     */
    protected Contract.DataBean.ItemsBean selectedContract;//根据项目选择合同后 , 该泛型绑定界面上的合同信息

    /**
     * Loaded application. When non-null, it supplies id, status, approveSequence, project and
     * zhtbh to the post, plus fallback contract and work-letter values.
     */
    protected PricingApplyDetail.DataBean applyDetail;

    /**
     * Raw lists of CommonFilesBean: phone photos (pickPhotos caps these at three), PC photos and
     * other attachments. pcFiles is only read in this class.
     */
    protected ArrayList phoneFiles = new ArrayList();
    protected ArrayList pcFiles = new ArrayList();
    protected ArrayList otherFiles = new ArrayList();
    protected List<String> uploadPaths = new ArrayList<>();

    /**
     * showWorkLetters replaces this list rather than merging into it, so index i matches row i of
     * workLetterAdapter.
     */
    protected List<PricingWorkLetter.DataBean> workLetters = new ArrayList<>();//暂存已选中工作函，用于提交时转换成后台需要的格式。
    protected List<String> workLetterNames;//草稿或未通过时的工作函名称

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout whose ids initView and initListener look up.
        setContentView(R.layout.activity_common_editpricingapply);
        Logger.log("lq", this + " onCreate ");
    }

    /**
     * Looks up the views, creates and attaches the adapters, then defaults selectedProject to the
     * first permitted project. If there is none, it shows a toast and finishes, because contract
     * selection and the post both need a project.
     */
    @Override
    protected void initView() {
        titleTv.setText("核价申请");
        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_draft));
        rightIv.setVisibility(View.VISIBLE);

        timelinePanel = findViewById(R.id.activity_editpricingapply_timeline_panel);
        horizontalTimelineList = (HorizontialListView) findViewById(R.id.activity_editpricingapply_h_lv);
        horizontalTimelineAdapter = new CommonTimeLineHorizontialAdapter(this);
        horizontalTimelineList.setAdapter(horizontalTimelineAdapter);

        verticalTimelineList = (ListView) findViewById(R.id.activity_editpricingapply_v_lv);
        verticalTimelineAdapter = new CommonTimeLineVerticalAdapter(this);
        verticalTimelineList.setAdapter(verticalTimelineAdapter);

        subjectSpinner = (TextView) findViewById(R.id.activity_editpricingapply_subject_spinner);
        contractSpinner = (TextView) findViewById(R.id.activity_editpricingapply_contract_spinner);
        contractNoSpinner = (TextView) findViewById(R.id.activity_editpricingapply_contractno_spinner);

        projectNameEdit = (EditText) findViewById(R.id.activity_editpricingapply_projectname_et);

        workLetterList = (ListView) findViewById(R.id.activity_editpricingapply_attachworkletter_lv);

        contentEdit = (EditText) findViewById(R.id.activity_editpricingapply_content_et);
        yesRadio = (RadioButton) findViewById(R.id.activity_editpricingapply_yes_radiobtn);
        confirmRadioGroup = (RadioGroup) findViewById(R.id.activity_editpricingapply_confirmradio_panel);

        workLetterPanel = findViewById(R.id.activity_editpricingapply_attachworkletter_panel);
        workLetterAdapter = new CommonCheckBoxAdapter(this);
        workLetterAdapter.init();
        workLetterList.setAdapter(workLetterAdapter);

        phonePhotoGrid = (StretchGridView) findViewById(R.id.activity_editpricingapply_phonephoto_gridview);
        pcPhotoGrid = (StretchGridView) findViewById(R.id.activity_editpricingapply_pcphoto_gridview);

        otherAttachmentList = (StretchListView) findViewById(R.id.activity_editpricingapply_attachmentother_lv);

        phonePhotoAdapter = new CommonDmsPhotoAdapter(this);
        pcPhotoAdapter = new CommonDmsPhotoAdapter(this);
        otherAttachmentAdapter = new CommonAttachmentOtherAdapter(this);
        // Only the other-attachments list lets the user delete entries.
        otherAttachmentAdapter.setDeletable(true);
        phonePhotoGrid.setAdapter(phonePhotoAdapter);
        pcPhotoGrid.setAdapter(pcPhotoAdapter);
        otherAttachmentList.setAdapter(otherAttachmentAdapter);


        List<Project> availableProjects = UserUtil.getProjects(this);
        if (availableProjects != null && !availableProjects.isEmpty()) {
            selectedProject = availableProjects.get(0);
            subjectSpinner.setText(selectedProject.getZprojName());
        } else {
            ToastUtil.show(this, "未获取到有权限的项目");
            finish();
        }

    }

    @Override
    protected EditText getEditText() {
        return contentEdit;
    }

    /**
     * Sends taps on the header draft icon, the spinners, the work-letter button and the camera
     * button to onClick. Photo taps open the image browser at the tapped index over phoneFiles or
     * pcFiles. The bottom bar is set to submit mode, and of its callbacks only onSubmit does
     * anything.
     */
    @Override
    protected void initListener() {

        findViewById(R.id.common_header_right_iv).setOnClickListener(this);

        subjectSpinner.setOnClickListener(this);
        contractSpinner.setOnClickListener(this);
        contractNoSpinner.setOnClickListener(this);

        findViewById(R.id.activity_editpricingapply_workletterselect_btn).setOnClickListener(this);

        findViewById(R.id.common_widget_camerabar_takephoto_btn).setOnClickListener(this);
        phonePhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, phoneFiles);
            }
        });
        pcPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, pcFiles);
            }
        });

        // A tapped work letter opens its detail page. If workLetters has that index, the page
        // opens directly from the stored id and document type. Otherwise a detail request goes
        // out, as happens after a draft loads with only names known.
        workLetterAdapter.setOnItemCheckedListener(new CommonCheckBoxAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                if (workLetters == null || workLetters.isEmpty() || workLetters.size() <= position) {
                    //如果首次加载草稿后 workLetters为空，直接网络加载工作函详情
                    loadWorkLetterDetail(position);
                } else {
                    //workLetters非空时，直接跳转对应的工作函详情。
                    PricingWorkLetter.DataBean workLetter = workLetters.get(position);
                    RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(AbstractEditPricingApplyActivity.this, workLetter.getId(), workLetter.getDocumentType());
                }
            }
        });

        bottomBar = (CommonVisaBottomBar) findViewById(R.id.common_bottombar_id);
        bottomBar.setType(CommonVisaBottomBar.Type.SUBMIT);
        bottomBar.setOnBottomBarClickListener(new CommonVisaBottomBar.OnVisaBottomBarClickListener() {
            @Override
            public void onCheck() {

            }

            @Override
            public void onSubmit() {
                submitPricingApply();
            }

            @Override
            public void onRevoke() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onReceive() {

            }

            @Override
            public void onDelete() {

            }
        });
    }

    /**
     * Takes the id at the same index from applyDetail's comma-separated workLetterId; for example,
     * "a,b" at index 1 gives "b". It then requests that letter's detail with tag -10013, and
     * handleEvent opens the page. It needs applyDetail set and at least index+1 ids.
     */
    private void loadWorkLetterDetail(int position) {
        if (!checkNetwork()) return;
        final String[] uuids = applyDetail.getWorkLetterId().split(",");
        String workLetterId = uuids[position];

        JSONObject requestJson = new JSONObject();
        JsonUtils.putJsonValue(requestJson, "id", workLetterId);
        JsonUtils.putJsonValue(requestJson, "roleId", SpMgr.getUserId());
        showProgress("加载中");
        WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, requestJson, -10013);
    }


    @Override
    public void onClick(View v) {
        // Called for every tap, before the id switch.
        disabledClickView(v);
        switch (v.getId()) {
            case R.id.common_header_right_iv:
                uploadAndSaveDraft();
                break;
            case R.id.activity_editpricingapply_contract_spinner:
                gotoSelectContract();
                break;
            case R.id.common_widget_camerabar_takephoto_btn:
                pickPhotos();
                break;
            case R.id.activity_editpricingapply_subject_spinner:
                showProjectChoiceDialog();//B角登录可选项目
                break;
            case R.id.activity_editpricingapply_workletterselect_btn:
                // Opens work-letter selection for the current contract.
                initHeaderViews();
                break;
            default:
                break;
        }
    }

    /**
     * Shows only the first three approves against approveSequence; for example, five steps show
     * steps 0 to 2. With no detail or no approves, it hides the horizontal list instead. Status 4
     * or 5 sets the finished flag; other statuses leave the flag unchanged.
     */
    protected void refreshHorizontalTimeline(PricingApplyDetail.DataBean applyDetail) {
        if (applyDetail == null || applyDetail.getApproves() == null || applyDetail.getApproves().isEmpty()) {
            Logger.log("lq", this + " refreshTimeLineHorizontial==" + applyDetail);
            initEmptyViews();
            return;
        }
        List<CommonApproveBean> stepApproves = applyDetail.getApproves();
        if (stepApproves.size() > 3) {//最多显示3个元素
            // subList is a view backed by the detail's own approves list, not a copy.
            stepApproves = stepApproves.subList(0, 3);
        }
        horizontalTimelineAdapter.setStepApproves(applyDetail.getApproveSequence(), stepApproves);
        horizontalTimelineList.setVisibility(View.VISIBLE);
        horizontalTimelineAdapter.notifyDataSetChanged();

        if ("4".equals(applyDetail.getStatus())
                || "5".equals(applyDetail.getStatus())) {
            //状态4、5时流程已结束
            horizontalTimelineAdapter.setFinished(true);
        }
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(horizontalTimelineList);

    }

    /**
     * Binds approveDetails to the vertical list and wires the expand checkbox to show or hide it.
     * With no details, it hides the list and leaves the checkbox unwired. For status 4 or 5,
     * highlight-all is set before the items are replaced.
     */
    protected void refreshVerticalTimeline(PricingApplyDetail.DataBean applyDetail) {
        if (applyDetail == null || applyDetail.getApproveDetails() == null || applyDetail.getApproveDetails().isEmpty()) {
            Logger.log("lq", this + " refreshTimeLineVertical==" + applyDetail);
            hideVerticalTimeline();
            return;
        }
        CommonExpandCheckBox checkBox = (CommonExpandCheckBox) findViewById(R.id.activity_editpricingapply_approvalflow_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    verticalTimelineList.setVisibility(View.VISIBLE);
                } else {
                    verticalTimelineList.setVisibility(View.GONE);
                }
            }
        });

        if ("4".equals(applyDetail.getStatus())
                || "5".equals(applyDetail.getStatus())) {
            //状态4、5时流程已结束
            verticalTimelineAdapter.setHighlightAll(true);
        }

        verticalTimelineAdapter.replaceApprovalItems(applyDetail.getApproveSequence(), applyDetail.getApproveDetails());
        verticalTimelineAdapter.notifyDataSetChanged();

    }

    /**
     * Opens SelectPricingWorkLetterActivity. The contract name must not be empty. The agreement
     * and project ids come from selectedContract when one was picked, else from applyDetail; with
     * neither, it shows the same toast and stops. handleEvent shows the returned letters from a
     * PricingApplyEvent with count 10012.
     */
    protected void initHeaderViews() {
        if (TextUtils.isEmpty(contractSpinner.getText().toString().trim())) {
            ToastUtil.show(this, "请选择合同");
            return;
        }
        Intent intent = new Intent(this, SelectPricingWorkLetterActivity.class);
        if (selectedContract != null) {
            intent.putExtra("agreementId", selectedContract.getZxthtbh());
            intent.putExtra("projectId", selectedContract.getZprojNo());
        } else if (applyDetail != null){
            intent.putExtra("agreementId", applyDetail.getContractId());
            intent.putExtra("projectId", applyDetail.getProjectId());
        }else {
            ToastUtil.show(this, "请选择合同");
            return;
        }
        startActivity(intent);
    }


    /**
     * Checks yes for "1" and no for "0". An empty or any other value leaves the group unchanged.
     */
    protected void setConfirmRadio(String confirmRadioFlag) {
        if (TextUtils.isEmpty(confirmRadioFlag)) return;
        switch (confirmRadioFlag) {
            case "1":
                confirmRadioGroup.check(R.id.activity_editpricingapply_yes_radiobtn);
                break;
            case "0":
                confirmRadioGroup.check(R.id.activity_editpricingapply_no_radiobtn);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current project number to contract selection and does nothing without a project.
     * handleEvent fills the contract fields from a ContractEvent with EVENT_CODE_100.
     */
    private void gotoSelectContract() {
        if (selectedProject == null) return;
        Intent intent = new Intent(this, SelectContractActivity.class);
        intent.putExtra("projectId", selectedProject.getZprojNo());
        startActivity(intent);
    }

    /**
     * Every event first hides the progress dialog, and a failed event only shows its text. The
     * type checks that follow are separate ifs, not else-ifs, so each event is tested against
     * every type.
     */
    @Override
    protected void handleEvent(BaseEvent event) {
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            ToastUtil.showError(this, "" + event.getText());
            return;
        }
        if (event instanceof PricingApplyEvent) {
            int count = event.getCount();
            switch (count) {
                case 10:
                    ToastUtil.show(this, "保存草稿成功");
                    this.finish();
                    break;
                case 12:
                    ToastUtil.show(this, "提交成功");
                    // The task event is posted only after a submit, not after a draft save.
                    EventPoster.postTaskEvent();
                    this.finish();
                    break;
                case 10012:
                    List<PricingWorkLetter.DataBean> workLetters = ((PricingApplyEvent) event).getWorkLetters();
                    showWorkLetters(workLetters);
                    break;
                default:
                    break;
            }

        }
        // A new contract replaces both contract texts and the project name. It also clears the
        // chosen work letters with an empty list, which hides their panel.
        if (event instanceof ContractEvent && event.getCount() == ContractEvent.EVENT_CODE_100) {
            selectedContract = ((ContractEvent) event).getData();
            if (selectedContract != null) {
                contractSpinner.setText(selectedContract.getZhtmc().trim());
                contractNoSpinner.setText(selectedContract.getZhtbh());
                // The name is not trimmed here and every occurrence is removed; for example,
                // "X施工合同" becomes "X".
                projectNameEdit.setText(selectedContract.getZhtmc().replace("施工合同", ""));
                //合同变更后 选择的旧工作函就无效了。
                showWorkLetters(new ArrayList());
            }
        }


        if (event instanceof AttachmentListEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            AttachmentListEvent attachmentListEvent = (AttachmentListEvent) event;
            // getFileList goes to the photos and getFiles to the other attachments, each
            // deduplicated against what is already held.
            addPhotoFiles(attachmentListEvent.getFileList());
            addAttachmentFiles(attachmentListEvent.getFiles());
        }

        // Upload result: DmsHelper updates phoneFiles and otherFiles, then the photo grid is
        // refreshed. EVENT_CODE_33 posts a draft and EVENT_CODE_32 posts a submit;
        // uploadAndSaveDraft uploads with 33 and submitPricingApply with 32.
        if (event instanceof FileParamsEvent) {
            DmsHelper.INSTANCE.notifyAllDmsFilesDataChanged((FileParamsEvent) event, phoneFiles, otherFiles);
            phonePhotoAdapter.setData(phoneFiles);
            phonePhotoAdapter.notifyDataSetChanged();

            switch (event.getCount()) {
                case FileParamsEvent.EVENT_CODE_33:
                    boolean isDraft = true;
                    postPricingApply(isDraft);
                    break;
                case FileParamsEvent.EVENT_CODE_32:
                    boolean isCommit = false;
                    postPricingApply(isCommit);
                    break;
                default:
                    break;
            }
        }

        //加载到工作函详情后跳转详情页
        if (event instanceof WorkLetterDetailEvent && event.getCount() == -10013) {
            // Only the -10013 request from loadWorkLetterDetail is handled here. A null detail is
            // logged and skipped in gotoWorkLetterDetail.
            WorkLetterDetail.DataBean workLetter = ((WorkLetterDetailEvent) event).getData();
            gotoWorkLetterDetail(workLetter);
        }

    }

    private void gotoWorkLetterDetail(WorkLetterDetail.DataBean workLetterDetail) {
        if (workLetterDetail == null) {
            Logger.log("lq", this + "gotoWorkLetterActivity bean==null!!!");
            return;
        }
        RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(this, workLetterDetail);
    }

    /**
     * Adds only files that phoneFiles does not already contain, compared through
     * CommonFilesBean.equals. An empty list takes the whole batch unchecked, so duplicates within
     * that batch stay. The three-photo cap is not applied here.
     */
    protected void addPhotoFiles(List<CommonFilesBean> fileList) {
        if (fileList == null || fileList.isEmpty()) return;
        if (phoneFiles.isEmpty()) {
            phoneFiles.addAll(fileList);
        } else {
            for (CommonFilesBean file : fileList) {
                if (!phoneFiles.contains(file)) {
                    phoneFiles.add(file);
                }
            }
        }
        phonePhotoAdapter.setData(phoneFiles);
        phonePhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Same merge as addAttachmentFiles' photo counterpart, except that otherFiles is then replaced
     * by whatever otherAttachmentAdapter.uniqueFiles returns before it is shown.
     */
    protected void addAttachmentFiles(List<CommonFilesBean> fileList) {
        if (fileList == null || fileList.isEmpty()) return;
        if (otherFiles.isEmpty()) {
            otherFiles.addAll(fileList);
        } else {
            for (CommonFilesBean file : fileList) {
                if (!otherFiles.contains(file)) {
                    otherFiles.add(file);
                }
            }
        }
        otherFiles = otherAttachmentAdapter.uniqueFiles(otherFiles);
        otherAttachmentAdapter.setData(otherFiles);
        otherAttachmentAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the given list itself, not a copy, and hides the panel when it is empty. Null is
     * ignored, so the previous list stays.
     */
    protected void showWorkLetters(List<PricingWorkLetter.DataBean> workLetters) {
        if (workLetters == null) return;
        workLetterPanel.setVisibility(workLetters.isEmpty() ? View.GONE : View.VISIBLE);
        this.workLetters = workLetters;
        workLetterAdapter.setData(this.workLetters);
        workLetterAdapter.notifyDataSetChanged();
    }

    protected void initEmptyViews() {
        // Hides only the horizontal list; the timeline panel around it stays visible.
        findViewById(R.id.activity_editpricingapply_h_lv).setVisibility(View.GONE);
    }

    protected void hideVerticalTimeline() {
        findViewById(R.id.activity_editpricingapply_v_lv).setVisibility(View.GONE);
    }

    private void filterExpandedBuildings(List<CheckBuilding.DataBean> data) {
        List<CheckBuilding.DataBean> temp = new ArrayList<>();
        SparseArray<Boolean> expadedFlags = new SparseArray<>();
        for (int i = 0; i < data.size(); i++) {
            CheckBuilding.DataBean dataBean = temp.get(i);
            if ("x".equalsIgnoreCase(dataBean.getExpanded())) temp.add(dataBean);
        }

    }


    protected void onReloadData() {
    }

    @Override
    protected void onPostInit() {
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    @Override
    protected void onDestroy() {
        // Hides progress before teardown so no progress dialog outlives the screen.
        disShowProgress();
        super.onDestroy();
    }

    /**
     * Only users whose roles include Role.PARTY_B_MANAGER get the dialog; others keep the default
     * project. The list is reloaded from UserUtil on each open.
     */
    private void showProjectChoiceDialog() {
        if (!roles.contains(Role.PARTY_B_MANAGER)) {//项目可设置栏亮起的条件——B角。
            return;
        }
        final CommonChoiceDialog dialog = new CommonChoiceDialog(this);
        dialog.setTitleText("选择项目");
        SingleChoiceDialogAdapter adapter = new SingleChoiceDialogAdapter(this);
        projects = UserUtil.getProjects(this);
        adapter.setItems(projects);
        dialog.setChoiceAdapter(adapter);
        adapter.setOnOkClickListener(new CommonChoiceDialog.ChoiceListener<Project>() {
            @Override
            public void onChoice(List<Project> list) {
                dialog.dismiss();
                // Uses the first chosen item. Choosing a project with the same number as the
                // current one changes nothing.
                Project project = list.get(0);

                if (selectedProject != null && selectedProject.getZprojNo().equals(project.getZprojNo())) {
                    return;
                }
                selectedProject = project;
                // A new project drops the picked contract and clears the contract texts and
                // project name, so neither the post nor work-letter selection can use the old
                // project's contract. applyDetail, if set, still supplies its fallbacks.
                selectedContract = null;
                subjectSpinner.setText(selectedProject.getZprojName());
                //切换项目后清除合同号、名称，和 工程名称。

                contractSpinner.setText("");
                contractNoSpinner.setText("");

                projectNameEdit.setText("");

            }
        });
        dialog.show();
    }

    /**
     * Caps phone photos at three. With one held, the picker allows 3 - 1 = 2 more; at three or
     * more, it only shows a toast.
     */
    protected void pickPhotos() {
        if (phoneFiles.size() >= 3) {
            ToastUtil.show(this, "最多上传3张照片");
            return;
        }

        showPhotoDialog(true, false, true, 3 - phoneFiles.size(), new PhotoSelectCallback() {
            @Override
            public void onPhotosSelected(List<String> paths) {
                addPickedPhotos(paths);
            }
        });

    }

    /**
     * Wraps each picked path in a new CommonFilesBean with only the local save path set. Unlike
     * addPhotoFiles, it does not deduplicate.
     */
    private void addPickedPhotos(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            return;
        }
        //多选图片
        for (String imagePath : paths) {
            CommonFilesBean bean = new CommonFilesBean();
            bean.setLocalSavePath(imagePath);
            phoneFiles.add(bean);
        }
        phonePhotoAdapter.setData(phoneFiles);
        phonePhotoAdapter.notifyDataSetChanged();
    }

    /**
     * 加入照片列表
     */
    private void addPhotoPath(String path) {
        CommonFilesBean bean = new CommonFilesBean();
        bean.setLocalSavePath(path);
        phoneFiles.add(bean);
        phonePhotoAdapter.setData(phoneFiles);
        phonePhotoAdapter.notifyDataSetChanged();
    }

    protected void gotoContractPage() {
        // Opens contract selection without a projectId extra, unlike gotoSelectContract.
        Intent intent = new Intent(this, SelectContractActivity.class);
        startActivity(intent);
    }

    /**
     * A draft needs only a contract name. If DmsHelper finds nothing to upload among the phone and
     * other files, the draft posts at once. Otherwise the files upload under business checkprice
     * with tag 33, and the FileParamsEvent triggers the post. pcFiles is not passed to the upload.
     */
    protected void uploadAndSaveDraft() {
        String contractName = contractSpinner.getText().toString().trim();

        if (TextUtils.isEmpty(contractName)) {
            ToastUtil.show(this, "请选择合同");
            return;
        }

        List<String> filePaths = DmsHelper.INSTANCE.getAllUploadFiles(phoneFiles, otherFiles);
        if (filePaths.isEmpty()) {
            postPricingApply(true);
        } else {
            showProgress("加载中");
            Map<String, Object> params = new HashMap<>();
            params.put("bussiness", "checkprice");
            DmsFileHttp.INSTANCE.upload(this, filePaths, params, 33);
        }
    }

    /**
     * Checks, in order: project, contract name and number, project name, work letters (either
     * selected ones or the loaded detail's ids), content, and at least one file in any of the
     * three lists. It stops with a toast at the first failure, then posts directly or uploads
     * first with tag 32. postPricingApply reads the views again, so edits made during an upload go
     * into the post.
     */
    private void submitPricingApply() {
        final String subject = subjectSpinner.getText().toString().trim();
        final String contractName = contractSpinner.getText().toString().trim();
        String contractNo = contractNoSpinner.getText().toString().trim();

        if (TextUtils.isEmpty(subject)) {
            ToastUtil.show(this, "请选择项目");
            return;
        }
        if (TextUtils.isEmpty(contractName) || TextUtils.isEmpty(contractNo)) {
            ToastUtil.show(this, "请选择合同");
            return;
        }

        String editProjectName = projectNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(editProjectName)) {
            ToastUtil.show(this, "请填写工程名称");
            return;
        }
        if ((workLetters == null || workLetters.isEmpty()) && (applyDetail == null || TextUtils.isEmpty(applyDetail.getWorkLetterId()))) {
            ToastUtil.show(this, "请选择工作函");
            return;
        }
        String pricingContent = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pricingContent)) {
            ToastUtil.show(this, "请填写定价内容");
            return;
        }
        // If only pcFiles is non-empty, this check passes, but getAllUploadFiles returns nothing
        // because it reads only phone and other files, so the post goes out directly.
        if ((phoneFiles != null && !phoneFiles.isEmpty()) || (pcFiles != null && !pcFiles.isEmpty()) || (otherFiles != null && !otherFiles.isEmpty())) {
            List<String> filePaths = DmsHelper.INSTANCE.getAllUploadFiles(phoneFiles, otherFiles);
            if (filePaths.isEmpty()) {
                boolean isDraft = false;
                postPricingApply(isDraft);
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("bussiness", "checkprice");
                showProgress("加载中");
                DmsFileHttp.INSTANCE.upload(this, filePaths, params, 32);
            }
        } else {
            ToastUtil.show(this, "请上传附件");
        }
    }

    /**
     * Builds the JSON from the views and shared state, with each field taking its value from the
     * first available source. Without a network connection, it shows a toast and returns, even
     * after an upload has finished.
     */
    private void postPricingApply(boolean isDraft) {

        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.show(this, "网络异常，请检查网络");
            return;
        }
        final String subject = subjectSpinner.getText().toString().trim();
        final String contractName = contractSpinner.getText().toString().trim();
        final String contractNo = contractNoSpinner.getText().toString().trim();
        final String editProjectName = projectNameEdit.getText().toString().trim();
        final String pricingContent = contentEdit.getText().toString().trim();

        JSONObject postJson = new JSONObject();

        // A new application sends an empty id, status and approveSequence; an edited one sends the
        // loaded values back.
        if (applyDetail == null) {
            JsonUtils.putJsonValue(postJson, "id", "");
            JsonUtils.putJsonValue(postJson, "status", "");
            JsonUtils.putJsonValue(postJson, "approveSequence", "");

        } else {
            JsonUtils.putJsonValue(postJson, "id", applyDetail.getId());
            JsonUtils.putJsonValue(postJson, "status", applyDetail.getStatus());
            JsonUtils.putJsonValue(postJson, "approveSequence", applyDetail.getApproveSequence());
        }

        // Contract source: the picked contract first, then applyDetail, then the on-screen texts,
        // with the number text used as contractId.
        if (selectedContract == null) {
            if (applyDetail != null) {
                JsonUtils.putJsonValue(postJson, "contractId", applyDetail.getContractId());
                JsonUtils.putJsonValue(postJson, "contractName", applyDetail.getContractName());
            } else {
                JsonUtils.putJsonValue(postJson, "contractId", contractNo);
                JsonUtils.putJsonValue(postJson, "contractName", contractName);
            }
        } else {
            JsonUtils.putJsonValue(postJson, "contractId", selectedContract.getZxthtbh());
            JsonUtils.putJsonValue(postJson, "contractName", selectedContract.getZhtmc());
        }

        // operateType is 0 for a draft and 1 for a submit.
        JsonUtils.putJsonValue(postJson, "operateType", isDraft ? "0" : "1");

        // Selected letters are joined by WorkDataConverter into ids at index 0 and names at index
        // 1; a null result leaves both keys out. Otherwise the loaded detail's values are used,
        // else empty strings.
        if (workLetters != null && !workLetters.isEmpty()) {
            String[] split = WorkDataConverter.joinPricingIdsAndSerials(workLetters);
            if (split != null) {
                JsonUtils.putJsonValue(postJson, "workLetterId", split[0]);
                JsonUtils.putJsonValue(postJson, "workLetterName", split[1]);
            }
        } else if (applyDetail != null) {
            JsonUtils.putJsonValue(postJson, "workLetterId", applyDetail.getWorkLetterId());
            JsonUtils.putJsonValue(postJson, "workLetterName", applyDetail.getWorkLetterName());
        } else {
            JsonUtils.putJsonValue(postJson, "workLetterId", "");
            JsonUtils.putJsonValue(postJson, "workLetterName", "");
        }

        // Project source: applyDetail first, then selectedProject, then the subject text with an
        // empty id.
        if (applyDetail != null) {
            JsonUtils.putJsonValue(postJson, "projectName", applyDetail.getProjectName());
            JsonUtils.putJsonValue(postJson, "projectId", applyDetail.getProjectId());
        } else if (selectedProject != null) {
            JsonUtils.putJsonValue(postJson, "projectName", selectedProject.getZprojName());
            JsonUtils.putJsonValue(postJson, "projectId", selectedProject.getZprojNo());
        } else {
            JsonUtils.putJsonValue(postJson, "projectName", subject);
            JsonUtils.putJsonValue(postJson, "projectId", "");
        }

        JsonUtils.putJsonValue(postJson, "gcName", editProjectName);
        // zhtbh follows the same order as the contract: picked contract, then applyDetail, then an
        // empty string.
        if (selectedContract != null) {
            JsonUtils.putJsonValue(postJson, "zhtbh", selectedContract.getZhtbh());
        } else if (applyDetail != null) {
            JsonUtils.putJsonValue(postJson, "zhtbh", applyDetail.getZhtbh());
        } else {
            JsonUtils.putJsonValue(postJson, "zhtbh", "");
        }
        JsonUtils.putJsonValue(postJson, "pricingContent", pricingContent);
        JsonUtils.putJsonValue(postJson, "material", yesRadio.isChecked() ? "1" : "0");
        // Built from all three lists, after any upload result has updated phoneFiles and
        // otherFiles.
        JsonUtils.putJsonValue(postJson, "fileIds", DmsHelper.INSTANCE.getAllPostAttachmentsJSONArray(phoneFiles, pcFiles, otherFiles));


        showProgress("加载中");
        // Tag 10 for a draft, 12 for a submit. handleEvent shows a toast and closes the screen on
        // PricingApplyEvent count 10 or 12.
        PricingApplyHttp.INSTANCE.postEditPricingApply(this, postJson, isDraft ? 10 : 12);
    }


}
