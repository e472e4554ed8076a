/*
 * Shows one progress application in read-only form and lets an eligible reviewer approve or reject
 * it. The application id comes from the launching intent and is sent as the detail request tagged
 * 1006. Every reply comes back through handleEvent, which sorts replies by that tag. A detail
 * reply is stored in detail and spread over the base fields, the linked visa list, two approval
 * timelines and three attachment lists, and may reveal the bottom review button. That button opens
 * a VerifyDialog whose result is sent as an approve (1007) or overrule (1008) request. On success
 * the activity posts a refresh event and closes.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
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
import com.alrebex.cooperate.event.ProgressApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.ProgressApplyHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.ProgressApplyAttachVisa;
import com.alrebex.cooperate.model.gson.ProgressApplyDetail;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.dialog.VerifyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 进度申请-详情
 */

public class ProgressApplyDetailActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Null until a 1006 reply carries data; the setup methods and the review dialog dereference
     * it, so they run only after bindDetail has stored it.
     */
    private ProgressApplyDetail.DataBean detail;

    /**
     * Taken from the intent's "id" extra and sent as "id" in the detail, approve and overrule
     * requests.
     */
    private String applyId;
    /** 时间轴列表 */
    private ListView timelineListView;
    /** 时间轴适配器 */
    private CommonTimeLineVerticalAdapter timelineAdapter;

    /** 附件面板 */
    private View attachmentPanel;
    private GridView appPhotoGrid;
    private CommonDmsPhotoAdapter appPhotoAdapter;
    private GridView pcPhotoGrid;
    private CommonDmsPhotoAdapter pcPhotoAdapter;

    /** 其它附件 */
    private CommonAttachmentOtherAdapter otherAttachmentAdapter;
    /** 底部按钮 */
    private TextView bottomButton;
    /** 关联签证列表 */
    private List<ProgressApplyAttachVisa.DataBean> visaList = new ArrayList<>();
    /**
     * Read-only, so a check in this list only opens the matching visa's detail screen.
     */
    private CommonCheckBoxAdapter checkBoxAdapter;
    /**
     * Replaced in setupAttachments; the grid click listeners read this field when clicked, so they
     * always browse the current list.
     */
    private ArrayList<CommonFilesBean> appPhotos = new ArrayList<>();
    private ArrayList<CommonFilesBean> pcPhotos = new ArrayList<>();
    /** 是不是从待办中心携带数据进行跳转 */
    boolean fromTodo = false;

    /**
     * When true, a failed request closes the screen and the review button stays hidden.
     */
    private boolean isLinkJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progressapplydetail);
    }

    @Override
    protected void onPostInit() {
    }


    @Override
    protected void initData() {
        // The role here comes from SpMgr, while initHeaderViews checks UserUtil.getRoles()
        // instead.
        boolean isPartyBAllotPermission = Role.PARTY_B_MANAGER.code.equals(SpMgr.getZrole());
        //判断是哪里跳转过来的
        fromTodo = getIntent().getBooleanExtra("isTodoFragment", false);
        isLinkJump = getIntent().getBooleanExtra("isLinkJump", false);
        //申请项目id
        applyId = getIntent().getStringExtra("id");
        if (fromTodo && isPartyBAllotPermission) {
            if (isLinkJump) {
                //是联动跳转过来
            } else {
                //正常的跳转详情
            }
        }
    }

    @Override
    protected void initView() {
        // initListener uses checkBoxAdapter, bottomButton and the grids set here, so this must run
        // before it.
        titleTv.setText("进度详情");
        //附带签证
        ListView attachVisaListView = (ListView) findViewById(R.id.activity_progressapplydetail_attachvisa_lv);
        checkBoxAdapter = new CommonCheckBoxAdapter(ProgressApplyDetailActivity.this);
        // Items only report checks and cannot be edited.
        checkBoxAdapter.setReadOnly();
        attachVisaListView.setAdapter(checkBoxAdapter);

        //审批流程节点
        timelineListView = (ListView) findViewById(R.id.activity_progressapplydetail_timeline_v_lv);
        timelineAdapter = new CommonTimeLineVerticalAdapter(ProgressApplyDetailActivity.this);
        timelineListView.setAdapter(timelineAdapter);

        //附件
        attachmentPanel = findViewById(R.id.common_attachment_panel);
        appPhotoGrid = (GridView) findViewById(R.id.activity_progressapplydetail_appphoto_gv);
        appPhotos = new ArrayList<>();
        appPhotoAdapter = new CommonDmsPhotoAdapter(ProgressApplyDetailActivity.this);
        // Photos are view-only here, so the delete control is turned off; the PC grid below does
        // the same.
        appPhotoAdapter.setDeletable(false);
        appPhotoGrid.setAdapter(appPhotoAdapter);

        pcPhotoGrid = (GridView) findViewById(R.id.activity_progressapplydetail_pcphoto_gv);
        pcPhotos = new ArrayList<>();
        pcPhotoAdapter = new CommonDmsPhotoAdapter(ProgressApplyDetailActivity.this);
        pcPhotoAdapter.setDeletable(false);
        pcPhotoGrid.setAdapter(pcPhotoAdapter);

        ListView otherAttachListView = (ListView) findViewById(R.id.activity_progressapplydetail_attachmentother_lv);
        otherAttachmentAdapter = new CommonAttachmentOtherAdapter(this);
        otherAttachListView.setAdapter(otherAttachmentAdapter);

        bottomButton = (TextView) findViewById(R.id.activity_progressapplydetail_bottom_btn);

    }

    @Override
    protected void initListener() {
        CommonExpandCheckBox flowChangeCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_flow_checkbox);
        // The expand checkbox shows or hides the vertical timeline; the attachment checkbox below
        // does the same for the attachment panel.
        flowChangeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                timelineListView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        CommonExpandCheckBox attachmentCheckBoxt = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        attachmentCheckBoxt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                attachmentPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        bottomButton.setOnClickListener(this);

        checkBoxAdapter.setOnItemCheckedListener(new CommonCheckBoxAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                gotoVisaDetail(position);
            }
        });

        appPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped position with the whole list, so the browser can open at that
                // photo.
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, appPhotos);
            }
        });

        pcPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position, pcPhotos);
            }
        });
    }

    /**
     * position indexes visaList, the same list given to checkBoxAdapter, so the two line up.
     */
    private void gotoVisaDetail(int position) {
        Intent intent = new Intent(ProgressApplyDetailActivity.this, VisaApplyDetailActivity.class);
        intent.putExtra("id", visaList.get(position).getId());
        intent.putExtra("isLinkJump", true);
        intent.putExtra("isTodoFragment", false);
        startActivity(intent);
    }

    /**
     * Sends the detail request for applyId, whatever the method name says. It returns silently
     * when there is no id or no network; the progress shown here is hidden in handleEvent.
     */
    @Override
    protected void showPermissionChangedDialog() {
        if (TextUtils.isEmpty(applyId)) {
            return;
        }

        if (!checkNetwork()) {
            return;
        }
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "id", applyId);
        showProgress(null);
        ProgressApplyHttp.INSTANCE.requestItemDetail(ProgressApplyDetailActivity.this, json, 1006);
    }

    @Override
    protected void handleEvent(BaseEvent msg) {
        // Hidden for every event, failed or not, so each request's progress indicator is closed.
        disShowProgress();
        if (msg.getResult() == EventResult.FAILED) {
            ToastUtil.show(ProgressApplyDetailActivity.this, "" + msg.getText());
            // A linked jump has no other content to fall back on, so the screen closes after the
            // error toast.
            if (isLinkJump) {
                finish();
            }
            return;
        }
        if (msg instanceof ProgressApplyEvent) {
            // The count holds the tag passed to ProgressApplyHttp here: 1006 for detail, 1007 for
            // approve, 1008 for overrule. For example, an approve sent with 1007 shows "审核成功",
            // posts a refresh and finishes.
            int eventType = msg.getCount();
            switch (eventType) {
                case 1006:
                    bindDetail(((ProgressApplyEvent) msg).getProgressDetail());
                    break;
                case 1007:
                    ToastUtil.show(ProgressApplyDetailActivity.this, "审核成功");
                    EventPoster.postRefreshEvent();
                    finish();
                    break;
                case 1008:
                    ToastUtil.show(ProgressApplyDetailActivity.this, "驳回成功");
                    EventPoster.postRefreshEvent();
                    finish();
                    break;
            }
        }
    }

    private void bindDetail(ProgressApplyDetail.DataBean goodInfo) {
        // A null payload is ignored and the screen keeps its earlier state.
        if (goodInfo == null)
            return;
        detail = goodInfo;
        setupDetailUI();
    }

    private void initHeaderViews() {
        boolean isPartyBAllotPermission = UserUtil.getRoles().contains(Role.PARTY_B_MANAGER);
        if (isPartyBAllotPermission && fromTodo && !isLinkJump && detail.isIsApproveing()) {
            bottomButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each step reads detail, so this is only called once detail is set.
     */
    public void setupDetailUI() {
        setupBaseInfo();
        initEmptyViews();
        setupAttachments();
        initHeaderViews();
    }

    private void initEmptyViews() {
        // This local HorizontialListView is the horizontal summary and hides the vertical
        // timelineListView field. A new adapter is created on each call.
        HorizontialListView timelineListView = (HorizontialListView) findViewById(R.id.activity_progressapplydetail_horizontial_lv);
        CommonTimeLineHorizontialAdapter horizontialListViewAdapter = new CommonTimeLineHorizontialAdapter(timelineListView.getContext());
        timelineListView.setAdapter(horizontialListViewAdapter);
        horizontialListViewAdapter.setCommonItems(detail.getApproves());
        horizontialListViewAdapter.notifyDataSetChanged();
        // Item height is set after the data is in place.
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(timelineListView);

        timelineAdapter.setBusinessApproveItems(detail.getApproveDetails());
        timelineAdapter.notifyDataSetChanged();
        // Only status "4" turns on the finished and highlight-all flags; other statuses keep the
        // adapters' defaults.
        if ("4".equals(detail.getStatus())) {
            horizontialListViewAdapter.setFinished(true);
            timelineAdapter.setHighlightAll(true);
        }
    }

    private void setupAttachments() {
        // Reassigning the field keeps the grid click listener in step with the shown photos.
        appPhotos = DmsHelper.INSTANCE.getDmsPhotoAttachment(detail.getAppFiles());
        appPhotoAdapter.setData(appPhotos);
        appPhotoAdapter.notifyDataSetChanged();

        pcPhotos = DmsHelper.INSTANCE.getDmsPhotoAttachment(detail.getPcFiles());
        pcPhotoAdapter.setData(pcPhotos);
        pcPhotoAdapter.notifyDataSetChanged();
        //其它附件
        ArrayList<CommonFilesBean> otherUrls = DmsHelper.INSTANCE.getDmsOtherAttachment(detail.getFiles());
        otherAttachmentAdapter.setData(otherUrls);
        otherAttachmentAdapter.notifyDataSetChanged();
    }

    public void setupBaseInfo() {
        TextView subjectNameTv = (TextView) findViewById(R.id.common_subjectname_tv);
        TextView contractTv = (TextView) findViewById(R.id.activity_progressapplydetail_contract_tv);
        TextView companyNameTv = (TextView) findViewById(R.id.activity_progressapplydetail_companyname_tv);
        TextView progressNameTv = (TextView) findViewById(R.id.activity_progressapplydetail_progressname_tv);
        TextView progressContentTv = (TextView) findViewById(R.id.activity_progressapplydetail_progresscontent_tv);
        TextView payTv = (TextView) findViewById(R.id.activity_progressapplydetail_pay_tv);

        CommonExpandCheckBox attachmentCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        // For example, 3 files gives "附件：共3个", and 0 replaces it with "附件：暂无". getFiles() must be
        // non-null here.
        attachmentCheckBox.setText("附件：共" + detail.getFiles().size() + "个");
        if (detail.getFiles().size() == 0) {
            attachmentCheckBox.setText("附件：暂无");
        }

        subjectNameTv.setText(detail.getProjectName());
        contractTv.setText(detail.getContractName());
        companyNameTv.setText(detail.getHdCompanyName());
        progressNameTv.setText(detail.getName());
        progressContentTv.setText(detail.getContent());
        payTv.setText(detail.getRemarks());

        String visaJson = detail.getVisakJson();
        // An empty string, or JSON that parses to null or an empty list, hides the whole linked
        // visa panel.
        if (!TextUtils.isEmpty(visaJson)) {
            List<ProgressApplyAttachVisa.DataBean> visaData = WorkDataConverter.parseProgressApplyVisas(detail.getVisakJson());
            if (visaData == null || visaData.isEmpty()) {
                findViewById(R.id.activity_progressapplydetail_attachvisa_panel).setVisibility(View.GONE);
            } else {
                // The same list goes to the adapter and to visaList, so gotoVisaDetail reads the
                // id at the tapped position.
                visaList = visaData;
                checkBoxAdapter.setData(visaList);
                checkBoxAdapter.notifyDataSetChanged();
            }
        } else {
            findViewById(R.id.activity_progressapplydetail_attachvisa_panel).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the bottom button registers this listener.
        switch (v.getId()) {
            //审核
            case R.id.activity_progressapplydetail_bottom_btn:
                showVerifyDialog();
                break;
        }
    }

    private void showVerifyDialog() {
        VerifyDialog dialog = new VerifyDialog(ProgressApplyDetailActivity.this);
        // The review comment is limited to 300 characters.
        dialog.setMaxLength(300);
        dialog.setReviewListener(new VerifyDialog.ReviewListener() {
            @Override
            public void onReviewResult(boolean passBtnClick, String content) {
                // Approve and reject send the same payload: id, the typed comment and detail's
                // approveSequence. Only the endpoint and the reply tag differ.
                JSONObject json = new JSONObject();
                JsonUtils.put(json, "id", applyId);
                JsonUtils.put(json, "description", content);
                JsonUtils.put(json, "approveSequence", detail.getApproveSequence());
                showProgress(null);
                if (passBtnClick) {
                    //同意
                    ProgressApplyHttp.INSTANCE.approve(ProgressApplyDetailActivity.this, json, 1007);
                } else {
                    //驳回
                    ProgressApplyHttp.INSTANCE.overrule(ProgressApplyDetailActivity.this, json, 1008);
                }
            }
        });
        // Nothing is sent until the dialog reports a result through the listener above.
        dialog.show();
    }

}
