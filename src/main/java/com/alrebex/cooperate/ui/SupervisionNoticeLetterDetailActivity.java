package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.CommonOssPhotoAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineHorizontialAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.event.StatusEvent;
import com.alrebex.cooperate.event.WorkLetterDetailEvent;
import com.alrebex.cooperate.event.WorkLetterEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.log.LogUtil;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.HorizontialListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监理通知单详情
 */

public class SupervisionNoticeLetterDetailActivity extends HeaderActivity implements View.OnClickListener {

    private TextView letterNoTextView;

    /**
     * Server id of the letter; it is sent as "id" when the detail has to be requested.
     */
    private String letterId;

    /**
     * Set either from the launching intent or from a successful detail response; every method
     * reached from showDetail and every click handler reads it without a null check.
     */
    private WorkLetterDetail.DataBean detail;

    private ListView verticalTimelineList;

    private View replyButton;

    //是否待办
    private boolean isTodoFragment;
    private boolean isPending;

    private boolean isReadOnly;

    /**
     * When true, initHeaderViews returns at once, so neither the right header icon nor the reply
     * button is shown.
     */
    private boolean isLinkJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisionnoticeletterdetail);

        LogUtil.log("lq",this+" onCreate...");
    }

    @Override
    protected void initData() {
        isTodoFragment = getIntent().getBooleanExtra("isTodoFragment",false);
        letterId = getIntent().getStringExtra("id");

        // The extra is kept only if it is a WorkLetterDetail.DataBean; any other type leaves
        // detail null, so the letter is then loaded by id.
        if(getIntent().getSerializableExtra("extraBean") instanceof WorkLetterDetail.DataBean){
            detail = (WorkLetterDetail.DataBean) getIntent().getSerializableExtra("extraBean");
        }

        isLinkJump = getIntent().getBooleanExtra("isLinkJump",false);
    }

    @Override
    protected void initView() {
        titleTv.setText("监理通知单");

        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_distribute));
        rightIv.setVisibility(View.GONE);

        // Both header actions start hidden, and only initHeaderViews reveals them once the
        // letter's status and the user's roles are known.
        replyButton = findViewById(R.id.activity_supervisionnoticeletterdetail_reply_btn);
        replyButton.setVisibility(View.GONE);

        verticalTimelineList = (ListView) findViewById(R.id.activity_supervisionnoticeletterdetail_vertical_timeline_lv);

        letterNoTextView = (TextView) findViewById(R.id.activity_supervisionnoticeletterdetail_letterno_tv);
    }


    private void initHeaderViews() {

        if(isLinkJump){
            return;
        }

        if (isTodoFragment && !roles.contains(Role.DOCUMENTER) && !UserUtil.isCurrentUser(detail.getWorkLetter().getCreateUser())) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zhuanban));
        }

        // A construction crew user sees the reply button when the status is "4"; the return skips
        // the documenter check below, so the right icon's state is left as the first check set it.
        if(roles.contains(Role.CONSTRUCTION_CREW)&&TextUtils.equals("4",detail.getWorkLetter().getDocumentStatus())){
            replyButton.setVisibility(View.VISIBLE);
            return;
        }

        // A documenter sees the dispatch icon when the status is "7" and the type is neither "3"
        // nor "4".
        if(roles.contains(Role.DOCUMENTER)&&TextUtils.equals("7",detail.getWorkLetter().getDocumentStatus()) &&
                !TextUtils.equals("3",detail.getWorkLetter().getDocumentType()) &&
                !TextUtils.equals("4",detail.getWorkLetter().getDocumentType())) {
            rightIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostInit() {

        // A bean passed in the intent is shown at once, with no request; otherwise the view waits
        // for the detail response.
        if(detail != null) {
            showDetail();
        }
    }

    @Override
    protected void initListener() {
        replyButton.setOnClickListener(this);
        rightIv.setOnClickListener(this);


        // The flow checkbox toggles the vertical timeline list between visible and gone.
        CommonExpandCheckBox commonFlowCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_flow_checkbox);
        commonFlowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    verticalTimelineList.setVisibility(View.VISIBLE);
                } else {
                    verticalTimelineList.setVisibility(View.GONE);
                }
            }
        });


        // The attachment checkbox toggles the whole attachment panel, holding both the photo grid
        // and the file list.
        CommonExpandCheckBox commonAttachmentCheckBox = (CommonExpandCheckBox) findViewById(R.id.common_attachment_checkbox);
        final View attachmentPanel = findViewById(R.id.common_attachment_panel);
        commonAttachmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    attachmentPanel.setVisibility(View.VISIBLE);
                } else {
                    attachmentPanel.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void showPermissionChangedDialog() {

        // Nothing is fetched when the detail arrived through the intent.
        if(detail!=null){
            return;
        }

        if (!checkNetwork()) {
            return;
        }

        showProgress(null);

        // A JSONException from put is only printed, and the request is sent with whatever keys
        // were added.
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", letterId);
            jo.put("roleId", SpMgr.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Code 4 tags this request; the EVENT_CODE_4 case in handleEvent stores the result and
        // shows it.
        WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, jo, 4);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // The progress indicator is closed for every event, before the type checks, so each
        // request that called showProgress ends here.
        disShowProgress();

        if (event instanceof WorkLetterDetailEvent) {
            switch (event.getCount()) {
                // Result of the request made by requestBusinessDetail: a failure is ignored
                // without a message, and a success opens the reply in draft editing.
                case WorkLetterDetailEvent.EVENT_CODE_MINUS_26:

                    if (event.getResult() == EventResult.FAILED) {
                        return;
                    }

                    WorkLetterDetail.DataBean draftDetail = ((WorkLetterDetailEvent) event).getData();

                    openDraftEdit(draftDetail);

                    break;

                case WorkLetterDetailEvent.EVENT_CODE_4:

                    // This screen has nothing to show without the detail, so a failed load shows
                    // the server message and closes the activity.
                    if (event.getResult() == EventResult.FAILED) {
                        ToastUtil.showMessage(this, event.getText());
                        //监理通知单详情接口报错直接finish掉
                        finish();
                        return;
                    }

                    // Storing the response before showDetail matters because every bind method
                    // reads the field.
                    detail = ((WorkLetterDetailEvent) event).getData();

                    showDetail();
                    break;
            }
        }

        if (event instanceof StatusEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }

            // On a successful status event with code 2 or 3 the first event is posted and the
            // screen closes.
            if (event.getCount() == StatusEvent.EVENT_CODE_2
                    || event.getCount() == StatusEvent.EVENT_CODE_3) {
                EventPoster.postFirstEvent();
                finish();
            }
        }

        if (event instanceof WorkLetterEvent) {
            if (event.getResult() == EventResult.FAILED) {
                ToastUtil.showText(this, "" + event.getText());
                return;
            }
            // A failed work letter event shows its text; a successful one with EVENT_CODE_1005
            // closes the screen.
            if(event.getCount() == PagedEvent.EVENT_CODE_1005){
                finish();
            }
        }
    }

    /**
     * initHeaderViews runs last, after the base fields and lists are bound, and reads roles and
     * the letter's status and type.
     */
    private void showDetail() {
        setupBaseInfoUI();
        bindHorizontalTimeline();
        bindVerticalTimeline();
        showAttachments();
        initHeaderViews();
    }

    /**
     * File attachments are bound only when the photo step found a non-empty attachment list, since
     * that step returns false for a null or empty list.
     */
    private void showAttachments() {
        if (bindPhotoAttachments()) {
            bindOtherAttachments();
        }
    }

    // 文件附件
    private void bindOtherAttachments() {
        ListView attachmentOtherListView = (ListView) findViewById(R.id.activity_supervisionnoticeletterdetail_attachmentother_lv);
        CommonAttachmentOtherAdapter adapter = new CommonAttachmentOtherAdapter(this);

        // OssHelper picks the non-photo entries from the full attachment list.
        List otherFiles = OssHelper.INSTANCE.getOssOtherAttachment(detail.getAttList());

        adapter.setData(otherFiles);
        attachmentOtherListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // 图片附件.
    private boolean bindPhotoAttachments() {
        // A null or empty list returns false at once, leaving the checkbox text and both
        // attachment views untouched.
        List ossAttachmentBeanList = detail.getAttList();

        if(ossAttachmentBeanList == null || ossAttachmentBeanList.isEmpty()){
            return false;
        }

        CommonExpandCheckBox attachmentCheckBox = (CommonExpandCheckBox)findViewById(R.id.common_attachment_checkbox);
        // The count covers all attachments, photos and files; three attachments give "附件：共3个".
        attachmentCheckBox.setText("附件：共"+ossAttachmentBeanList.size()+"个");

        GridView photoGridView = (GridView) findViewById(R.id.activity_supervisionnoticeletterdetail_photo_gv);
        CommonOssPhotoAdapter photoGridViewAdapter = new CommonOssPhotoAdapter(this);

        // 过滤出图片文件.
        final List photoFiles = OssHelper.INSTANCE.getOssPhotoAttachment(ossAttachmentBeanList);

        // Photos in this view can't be deleted; the grid is display only.
        photoGridViewAdapter.setDeletable(false);
        photoGridViewAdapter.setData(photoFiles);
        photoGridView.setAdapter(photoGridViewAdapter);

        photoGridViewAdapter.notifyDataSetChanged();

        // A tap opens the image browser on the whole photo list, starting at the tapped position.
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, photoFiles);
            }
        });

        return true;
    }

    /**
     * 绑定横向时间轴
     */
    private void bindHorizontalTimeline() {

        HorizontialListView horizontialListView = (HorizontialListView) findViewById(R.id.activity_supervisionnoticeletterdetail_horizontial_lv);

        CommonTimeLineHorizontialAdapter adapter = new CommonTimeLineHorizontialAdapter(this);
        // Node states come from the document type; the approve list supplies the nodes.
        adapter.setNodeStatus(detail.getWorkLetter().getDocumentType());
        adapter.setWorkLetterApproves(detail.getApproveList());

        horizontialListView.setAdapter(adapter);
        // The list's item height is set after the adapter is attached.
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(horizontialListView);
        adapter.notifyDataSetChanged();


        // Status "8" marks the timeline as finished.
        if (TextUtils.equals(detail.getWorkLetter().getDocumentStatus(),"8")) {
            adapter.setFinished(true);
        }

        //让横向滑动时间轴的当前节点处于最左边(不然只能看到时间轴的第一个节点)
        if (adapter.getCurrentIndex() != -1) {
            horizontialListView.setSelection(adapter.getCurrentIndex());
        }
    }

    /**
     * 竖向的时间轴
     */
    private void bindVerticalTimeline() {
        // With no approval records the vertical list gets no adapter and stays empty.
        List<WorkLetterDetail.DataBean.ApproveRecodeListBean> ubformApprovals = detail.getApproveRecodeList();
        if (ubformApprovals == null || ubformApprovals.isEmpty()) {
            return;
        }

        CommonTimeLineVerticalAdapter adapter = new CommonTimeLineVerticalAdapter(this);
        adapter.setWorkLetterItems(detail);

        verticalTimelineList.setAdapter(adapter);

        // When the status is "8", every node in the vertical timeline is highlighted.
        if (TextUtils.equals(detail.getWorkLetter().getDocumentStatus(),"8")) {
            adapter.setHighlightAll(true);
        }

        adapter.notifyDataSetChanged();
    }



    /**
     * 设置基本信息基础数据UI更新
     */
    public void setupBaseInfoUI() {

        // Each field is copied from the work letter bean into its TextView.
        WorkLetterDetail.DataBean.WorkLetterBean bean = detail.getWorkLetter();

        TextView supervisionNumberTextView = (TextView)findViewById(R.id.activity_supervisionnoticeletterdetail_snumber_tv);
        TextView projectNameTextView = (TextView)findViewById(R.id.activity_supervisionnoticeletterdetail_projectname_tv);

        TextView revceiverUnitTextView = (TextView)findViewById(R.id.activity_supervisionnoticeletterdetail_revceiverunit_tv);
        TextView revceiverpersonTextView = (TextView)findViewById(R.id.activity_supervisionnoticeletterdetail_revceiverperson_tv);
        TextView revceiverDateTextView = (TextView)findViewById(R.id.activity_supervisionnoticeletterdetail_revceiverdate_tv);

        TextView sendUnitTextView = (TextView)findViewById(R.id.activity_supervisionnoticeletterdetail_sendunit_tv);
        TextView respectspeopleTextView = (TextView)findViewById(R.id.activity_supervisionnoticeletterdetail_sendpersonname_tv);

        TextView sendDateTextView = (TextView)findViewById(R.id.activity_supervisionnoticeletterdetail_senddate_tv);
        TextView replyEndDateTextView = (TextView)findViewById(R.id.activity_supervisionnoticeletterdetail_enddate_tv);

        TextView mattersTextView = (TextView)findViewById(R.id.activity_supervisionnoticeletterdetail_thing_tv);
        TextView contentsTextView = (TextView)findViewById(R.id.activity_supervisionnoticeletterdetail_content_tv);


        supervisionNumberTextView.setText(bean.getSerialNumber());
        projectNameTextView.setText(bean.getProjectName());

        revceiverUnitTextView.setText(bean.getReceiveUnit());

        sendUnitTextView.setText(bean.getSendUnit());
        respectspeopleTextView.setText(bean.getRespectsPeople());

        sendDateTextView.setText(bean.getSendDate());
        // Only the text before the first space is shown, so a value holding a date and a time
        // shows only the date; an empty value leaves the view as it was.
        if(!TextUtils.isEmpty(bean.getReplyEndDate())) {
            replyEndDateTextView.setText(bean.getReplyEndDate().split(" ")[0]);
        }

        mattersTextView.setText(bean.getMatters());
        contentsTextView.setText(bean.getContents());

        // The signer row is hidden when the value is empty or holds only whitespace; otherwise the
        // name is shown as is.
        if(TextUtils.isEmpty(bean.getSignPeople()) || TextUtils.isEmpty(bean.getSignPeople().trim())){
            findViewById(R.id.activity_supervisionnoticeletterdetail_revceiverperson_bar).setVisibility(View.GONE);
        }else {
            revceiverpersonTextView.setText(bean.getSignPeople());
        }
        if(TextUtils.isEmpty(bean.getSignDate()) || TextUtils.isEmpty(bean.getSignDate().trim())){
            findViewById(R.id.activity_supervisionnoticeletterdetail_revceiverdate_bar).setVisibility(View.GONE);
        }else {
            revceiverDateTextView.setText(bean.getSignDate());
        }

        // The link row is made visible only when a referenced serial number exists; tapping the
        // number opens the reply detail.
        String referenceSerialNumber = detail.getReferenceWorkLetterSerialNumber();
        if(!TextUtils.isEmpty(referenceSerialNumber)) {
            letterNoTextView.setText(referenceSerialNumber);
            findViewById(R.id.activity_supervisionnoticeletterdetail_letterlink_bar).setVisibility(View.VISIBLE);
        }
        // The listener is attached even when no reference number exists.
        letterNoTextView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // disabledClickView is called on the clicked view before the click is routed.
        disabledClickView(v);
        switch (v.getId()) {
            case R.id.common_header_right_iv:

                if (roles.contains(Role.DOCUMENTER)) {
                    openDispatch();
                } else {
                    openTurnTodo();
                }

                break;

            case R.id.activity_supervisionnoticeletterdetail_reply_btn:

                //回复(创建监理回复或者或回复)
                requestBusinessDetail();
                break;
            case R.id.activity_supervisionnoticeletterdetail_letterno_tv:

                openReplyDetail();
                break;
        }
    }

    /**
     * 获取Business(回复)详情
     */
    private void requestBusinessDetail() {

        // An empty business id means no reply exists yet, so a new reply opens without any
        // request.
        if (TextUtils.isEmpty(detail.getWorkLetter().getBusinessId())) {

            //说明没有回复,这时的回复是新建
            openNewReplyLetter();
        } else {

            //这时的回复可能有草稿,走草稿修改的流程
            if (!checkNetwork()) {
                return;
            }

            JSONObject jo = new JSONObject();
            try {
                jo.put("id", detail.getWorkLetter().getBusinessId());
                jo.put("roleId", SpMgr.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            showProgress(null);

            // Code -26 tags this request; the EVENT_CODE_MINUS_26 case in handleEvent opens the
            // returned reply for draft editing.
            WorkLetterHttp.INSTANCE.requestWorkLetterDetail(this, jo, -26);

        }
    }

    //打开监理回复详情
    private void openReplyDetail() {

        String businessId = detail.getWorkLetter().getBusinessId();

        Intent i = new Intent(this, SupervisionNoticeLetterReplyDetailActivity.class);
        i.putExtra("id", businessId);
        // The target screen gets isLinkJump set to true, marking it as opened from this link.
        i.putExtra("isLinkJump",true);
        startActivity(i);

    }

    // 派发
    private void openDispatch() {
        Intent i = new Intent(this, DispatchWorkLetterActivity.class);
        // Dispatch gets only the work letter bean, not the full detail with approvals and
        // attachments.
        i.putExtra("extraBean", detail.getWorkLetter());
        startActivity(i);
    }

    // 新建回复
    private void openNewReplyLetter() {
        Intent i = new Intent(this, NewEditSupervisionNoticeReplyLetterActivity.class);
        // The new reply gets both this letter's id and its bean, so the reply is tied to this
        // notice.
        i.putExtra("id",detail.getWorkLetter().getId());
        i.putExtra("extraBean",detail.getWorkLetter());
        startActivity(i);
    }

    /**
     * 回复修改(草稿)
     *
     * @param detail 回复详情
     */
    private void openDraftEdit(WorkLetterDetail.DataBean detail) {
        // The parameter shadows the field, so the reply's detail is passed on, not this letter's.
        Intent i = new Intent(this, DraftEditSupervisionNoticeReplyLetterActivity.class);
        i.putExtra("extraBean", detail);
        startActivity(i);
    }


    // 转办
    private void openTurnTodo() {
        Intent i = new Intent(this,TurnTodoActivity.class);
        i.putExtra("turnTodoType",TurnTodoActivity.TYPE_WORK_LETTER);
        i.putExtra("extraBean",detail);
        startActivity(i);
    }
}
