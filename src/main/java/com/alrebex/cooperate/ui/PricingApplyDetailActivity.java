/*
 * Shows one pricing application for review and lets the reviewer approve or reject it. The id from
 * the intent goes into a detail request tagged 9. Each reply comes back through handleEvent, which
 * routes it by the event's count: 9 fills the screen, 14 and 15 confirm the approve and reject
 * requests sent from the review dialog, and -10013 opens a linked work letter. Once a detail
 * arrives it is kept in a field that several parts read: the base info, the approval timelines,
 * the attachments, work letter taps and the review dialog. So those paths only work after the
 * first detail reply.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.CommonCheckBoxAdapter;
import com.alrebex.cooperate.adapter.CommonDmsPhotoAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineHorizontialAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.event.PricingApplyEvent;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.PricingApplyHttp;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.PricingApplyDetail;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.gson.common.CommonApproveBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.dialog.VerifyDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 核价申请-审核
 */
public class PricingApplyDetailActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Hidden until initHeaderViews finds that the current user may review; tapping it opens the
     * review dialog.
     */
    private TextView bottomButton;//底部按钮

    private String applyId;
    /**
     * Last detail received, null until the tag-9 reply. Every setup method, requestWorkLetter and
     * the review dialog dereference it.
     */
    private PricingApplyDetail.DataBean detail;

    private ListView timelineListView;
    private CommonTimeLineVerticalAdapter timelineVerticalAdapter;

    private CommonCheckBoxAdapter workLetterAdapter;//关联工作函集合
    /**
     * Work letter names in display order; the tapped position is reused as an index into the
     * comma-separated work letter ids.
     */
    private List workLetterNames = new ArrayList();
    private View attachmentPanel;
    private GridView appPhotoGrid;//应用系统
    /**
     * Replaced by setupAttachments. The image click listeners read this field at click time, so
     * they browse the latest list.
     */
    private ArrayList<CommonFilesBean> appFiles = new ArrayList<CommonFilesBean>();
    private CommonDmsPhotoAdapter appPhotoAdapter;
    private GridView pcPhotoGrid;//电脑
    private ArrayList<CommonFilesBean> pcFiles = new ArrayList<CommonFilesBean>();
    private CommonDmsPhotoAdapter pcPhotoAdapter;
    private CommonAttachmentOtherAdapter otherAttachmentAdapter;//其他类型

    private boolean pendingFlag;//待办标记
    /**
     * Set from the "isTodoFragment" extra; it must be true for the review button to show.
     */
    boolean fromTodo = false;
    /**
     * Set from the "isLinkJump" extra; when true the review button stays hidden.
     */
    private boolean linkJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricingapplydetail);
    }

    @Override
    protected void initData() {
        // Both flags default to false. The id may be null, and then showPermissionChangedDialog
        // sends no request.
        fromTodo = getIntent().getBooleanExtra("isTodoFragment", false);
        linkJump = getIntent().getBooleanExtra("isLinkJump", false);
        applyId = getIntent().getStringExtra("id");

    }

    @Override
    protected void initView() {
        titleTv.setText("核价申请");

        ListView workLetterListView = findViewById(R.id.activity_pricingapplydetail_workletter_lv);
        workLetterAdapter = new CommonCheckBoxAdapter(this);
        workLetterAdapter.setup();
        workLetterListView.setAdapter(workLetterAdapter);

        timelineListView = findViewById(R.id.activity_pricingapplydetail_timeline_v_lv);
        timelineVerticalAdapter = new CommonTimeLineVerticalAdapter(this);
        timelineListView.setAdapter(timelineVerticalAdapter);

        //附件：
        attachmentPanel = findViewById(R.id.common_attachment_panel);
        appPhotoGrid = findViewById(R.id.activity_pricingapplydetail_appphoto_gv);
        appFiles = new ArrayList<CommonFilesBean>();
        appPhotoAdapter = new CommonDmsPhotoAdapter(this);
        appPhotoAdapter.setDeletable(false);
        appPhotoGrid.setAdapter(appPhotoAdapter);

        pcPhotoGrid = findViewById(R.id.activity_pricingapplydetail_pcphoto_gv);
        pcFiles = new ArrayList<CommonFilesBean>();
        pcPhotoAdapter = new CommonDmsPhotoAdapter(this);
        pcPhotoAdapter.setDeletable(false);
        pcPhotoGrid.setAdapter(pcPhotoAdapter);

        ListView attachmentOtherListView = findViewById(R.id.activity_pricingapplydetail_attachmentother_lv);
        otherAttachmentAdapter = new CommonAttachmentOtherAdapter(this);
        attachmentOtherListView.setAdapter(otherAttachmentAdapter);

        bottomButton = findViewById(R.id.activity_pricingapplydetail_bottom_btn);
    }


    @Override
    protected void onPostInit() {
        // Gives the work letter list its initial empty data before any detail arrives;
        // setupBaseInfo later swaps in the real names.
        workLetterAdapter.setData(workLetterNames);
        workLetterAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        CommonExpandCheckBox flow = findViewById(R.id.common_flow_checkbox);
        flow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The expand checkbox toggles the full vertical timeline; GONE also frees its
                // layout space.
                timelineListView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        CommonExpandCheckBox attach = findViewById(R.id.common_attachment_checkbox);
        attach.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                attachmentPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        bottomButton.setOnClickListener(this);
        workLetterAdapter.setOnItemCheckedListener(new CommonCheckBoxAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                // A tap on the n-th name fetches the work letter with the n-th id.
                requestWorkLetter(position);
            }
        });

        appPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the image browser at the tapped index over the current app-side photo
                // list.
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, appFiles);
            }
        });
        pcPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, pcFiles);
            }
        });
    }


    @Override
    protected void showPermissionChangedDialog() {
        // Returns quietly when there is no id or no network, leaving the screen unfilled;
        // otherwise the tag-9 reply reaches setDetail.
        if (TextUtils.isEmpty(applyId)) {
            return;
        }
        if (!checkNetwork())
            return;
        showProgress(null);
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putJsonValue(jsonObject, "id", applyId);
        PricingApplyHttp.INSTANCE.requestPricingApplyDetail(this, jsonObject, 9);
    }


    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is hidden for every event, failures included, because each request in this
        // class shows it first.
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            // A failed event shows its text and stops here, so no branch below handles failures.
            ToastUtil.showToast(this, event.getText());
            return;
        }

        if (event instanceof PricingApplyEvent) {
            PricingApplyEvent e = (PricingApplyEvent) event;
            int count = e.getCount();

            // The count echoes the tag passed with the request: 9 from the detail request, 14 from
            // approve, 15 from overrule.
            switch (count) {
                case 9:
                    setDetail(e.getPricingDetail());
                    break;
                case 14:
                    ToastUtil.showToast(this, "审核成功");
                    // After an approve or a reject, a task event is posted and the screen closes.
                    EventPoster.postTaskEvent();
                    finish();
                    break;
                case 15:
                    ToastUtil.showToast(this, "驳回成功");
                    EventPoster.postTaskEvent();
                    finish();
                    break;

            }
        }

        //跳转工作函
        if (event instanceof WorkLetterDetailEvent) {
            WorkLetterDetailEvent e = (WorkLetterDetailEvent) event;
            int count = e.getCount();
            // -10013 is the tag used by requestWorkLetter, so only replies to a tapped work letter
            // open one.
            if (count == -10013) {
                openWorkLetter(e.getData());
            }
        }
    }

    /**
     * 打开工作函
     */
    private void openWorkLetter(WorkLetterDetail.DataBean bean) {
        // A null bean is only logged; the user sees the progress disappear and nothing else.
        if (bean == null) {
            Logger.log("pa", this + "gotoWorkLetterActivity bean==null!!!");
            return;
        }
        RouteHelper.INSTANCE.gotoWorkLetterDetailActivityFromLink(PricingApplyDetailActivity.this, bean);
    }

    private void setDetail(PricingApplyDetail.DataBean detail) {
        // A null detail is ignored, keeping any earlier detail and its UI.
        if (detail == null)
            return;
        this.detail = detail;
        setupDetailUI();
    }

    private void initHeaderViews() {
        //审核时，底部显示按钮
        if (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)
                && fromTodo
                && !linkJump
                && detail.isIsApproveing()
                && !UserUtil.isCurrentUser(detail.getCreateUser())) {
            bottomButton.setVisibility(View.VISIBLE);
        }

    }

    public void setupDetailUI() {
        // Fills the text and work letters, then the timelines, then the attachments, then the
        // review button; each step reads the detail field set just before.
        setupBaseInfo();
        initEmptyViews();
        setupAttachments();
        initHeaderViews();
    }

    private void initEmptyViews() {
        HorizontialListView lv = findViewById(R.id.activity_pricingapplydetail_horizontial_lv);
        CommonTimeLineHorizontialAdapter adapter = new CommonTimeLineHorizontialAdapter(lv.getContext());
        lv.setAdapter(adapter);
        //审批流程部分只显示三条
        List<CommonApproveBean> approves = detail.getApproves();
        List<CommonApproveBean> subItems;
        // For example, five approvals give a sub-list view of the first three, while three or
        // fewer are passed whole.
        if (approves.size() > 3) {
            subItems = approves.subList(0, 3);
        } else {
            subItems = approves;
        }
        adapter.setCurrentStepApproves(detail.getApproveSequence(), subItems);
        adapter.notifyDataSetChanged();
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(lv);

        // The vertical list gets the full approval details with the same current approve sequence.
        timelineVerticalAdapter.replaceApprovalItems(detail.getApproveSequence(), detail.getApproveDetails());
        timelineVerticalAdapter.notifyDataSetChanged();

        // Status "4" marks the horizontal strip finished and highlights every vertical entry;
        // other statuses leave both adapters as set above.
        if ("4".equals(detail.getStatus())) {
            adapter.setFinished(true);
            timelineVerticalAdapter.setHighlightAll(true);
        }
    }

    //附件
    private void setupAttachments() {
        CommonExpandCheckBox attach = findViewById(R.id.common_attachment_checkbox);
        // The count is taken from the raw app and pc lists. For example, 2 + 3 gives "附件：共5个", and
        // zero replaces the text with "附件：暂无".
        int size = detail.getAppfiles().size() + detail.getPcfiles().size();
        attach.setText("附件：共" + size + "个");
        if (size == 0) {
            attach.setText("附件：暂无");
        }
        //————————————————————————————————————————————————————————应用系统————————————————————————————————————————————————————————
        appFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(detail.getAppfiles());
        appPhotoAdapter.setData(appFiles);
        appPhotoAdapter.notifyDataSetChanged();
        //————————————————————————————————————————————————————————电脑上传————————————————————————————————————————————————————————
        pcFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(detail.getPcfiles());
        pcPhotoAdapter.setData(pcFiles);
        pcPhotoAdapter.notifyDataSetChanged();
        // Non-photo attachments from both sources are merged into the single "other" list.
        ArrayList<CommonFilesBean> otherAttachments = DmsHelper.INSTANCE.getAllDmsOtherAttachment(detail.getAppfiles(), detail.getPcfiles());
        otherAttachmentAdapter.setData(otherAttachments);
        otherAttachmentAdapter.notifyDataSetChanged();
    }

    //主题
    public void setupBaseInfo() {
        TextView subjectname = findViewById(R.id.common_subjectname_tv);
        TextView contractname = findViewById(R.id.activity_pricingapplydetail_contractname_tv);
        TextView contractNo = findViewById(R.id.activity_pricingapplydetail_contractno_tv);
        TextView projectname = findViewById(R.id.activity_pricingapplydetail_projectname_tv);
        TextView content = findViewById(R.id.activity_pricingapplydetail_content_tv);
        TextView isconfirm = findViewById(R.id.activity_pricingapplydetail_isconfirm_tv);

        subjectname.setText(detail.getProjectName());
        contractname.setText(detail.getContractName());
        contractNo.setText(detail.getZhtbh());
        projectname.setText(detail.getGcName());
        content.setText(detail.getPricingContent());
        // Always shows "否", whatever the detail holds.
        isconfirm.setText("否");

        String letterName = detail.getWorkLetterName();
        if (!TextUtils.isEmpty(letterName)) {
            // For example, "A,B" becomes ["A","B"]. An empty name leaves the previous list in
            // place. The result has a fixed size.
            workLetterNames = Arrays.asList(letterName.split(","));
            workLetterAdapter.setData(workLetterNames);
            workLetterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        //审核时，show dialog,显示按钮
        if (v.getId() == R.id.activity_pricingapplydetail_bottom_btn) {
            showVerifyDialog();
        }
    }

    private void requestWorkLetter(int position) {
        if (!checkNetwork())
            return;
        // For example, ids "x,y" with the second name tapped sends "y". Names and ids are expected
        // to match in count and order.
        String applyLetterId = detail.getWorkLetterId().split(",")[position];
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putJsonValue(jsonObject, "id", applyLetterId);
        // Sends the id from SpMgr.getUserId under the "roleId" key.
        JsonUtils.putJsonValue(jsonObject, "roleId", SpMgr.getUserId());
        showProgress(null);
        // Tag -10013 routes the reply to openWorkLetter through handleEvent.
        WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, jsonObject, -10013);
    }


    /**
     * 审核结果
     */
    private void showVerifyDialog() {
        VerifyDialog dialog = new VerifyDialog(this);
        // Limits the reviewer's comment to 300 characters.
        dialog.setMaxLength(300);
        dialog.setReviewListener(new VerifyDialog.ReviewListener() {
            @Override
            public void onReviewResult(boolean isApprove, String reviewContent) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putJsonValue(jsonObject, "id", applyId);
                JsonUtils.putJsonValue(jsonObject, "description", reviewContent);
                // Sends the detail's current approve sequence together with the application id and
                // the typed comment.
                JsonUtils.putJsonValue(jsonObject, "approveSequence", detail.getApproveSequence());
                showProgress(null);
                // Approve is tagged 14 and reject 15; handleEvent shows a toast and closes the
                // screen for either.
                if (isApprove) {
                    PricingApplyHttp.INSTANCE.approve(PricingApplyDetailActivity.this, jsonObject, 14);
                } else {
                    PricingApplyHttp.INSTANCE.overrule(PricingApplyDetailActivity.this, jsonObject, 15);
                }
            }
        });
        dialog.show();
    }


}
