/*
 * Shows one acceptance-application record in detail. initData reads the list item and a task-type
 * string from the intent, and initView looks up the views and attaches empty adapters.
 * showPermissionChangedDialog requests the full detail under code 11. When handleEvent gets that
 * reply it stores applyDetail and initHeaderViews fills each section in turn. bindFirstCheck sets
 * hasCheckProgress before it calls bindSecondCheck, which reads the flag. The bottom button
 * appears only for task type "1". Depending on status it opens an edit or review screen, or a
 * dialog whose approve or overrule reply closes the screen.
 */
package com.alrebex.cooperate.ui.finishapply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.CommonRvVideoAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineHorizontialAdapter;
import com.alrebex.cooperate.adapter.CommonTimeLineVerticalAdapter;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.model.gson.ApplyNote;
import com.alrebex.cooperate.model.gson.ApplyNoteDetail;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonOssRvPhotoAdapter;
import com.alrebex.cooperate.ui.finishapply.adapter.DepartmentAdapter;
import com.alrebex.cooperate.ui.finishapply.state.TabFlags;
import com.alrebex.cooperate.ui.finishapply.video.VideoManager;
import com.alrebex.cooperate.ui.finishapply.view.FinishApplyExpandView;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.HorizontialListView;
import com.alrebex.cooperate.widget.dialog.VerifyDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description 申请记录详情
 */

public class ApplyNoteDetailActivity extends HeaderActivity implements View.OnClickListener {
    /**
     * Read from the "extra_bean" intent extra; only its id is used, as the key of the detail
     * request.
     */
    private ApplyNote.DataBean.ItemsBean applyItem;

    private HorizontialListView horizontalListView;
    private TextView contractTv;
    private TextView contractTypeTv;
    private TextView checkTypeTv;
    private TextView isCheckFinishTv;

    private TextView applyTimeTv;
    private TextView checkFinishTimeTv;
    private TextView checkStatusTv;
    private TextView checkAreaTv;
    private TextView firstCheckTimeTv;
    private TextView suggestTv;
    private TextView planTimeTv;
    private TextView personsTv; //检查人员
    private RecyclerView departmentRv;
    private ListView timelineListView;

    private CommonExpandCheckBox attachmentCheckBox;
    private RecyclerView appPhotoRv;
    private ListView attachmentOtherListView;
    private CommonOssRvPhotoAdapter appPhotoAdapter;
    /**
     * Kept as an ArrayList because the tap handler passes this same list to the image browser, so
     * a tapped position indexes the photos shown.
     */
    private ArrayList<CommonFilesBean> appPhotos;

    private TextView bottomButton;

    /**
     * Stays null until the code-11 reply arrives; every bind method dereferences it, so they must
     * run only after initHeaderViews has checked it.
     */
    private ApplyNoteDetail.DataBean applyDetail;
    private String taskType; // 为"3"时显示验收完成时间，为"1"时显示底部操作按钮
    /**
     * Cleared only in bindFirstCheck, when neither the submit-plan date nor the submit-preliminary
     * date is present.
     */
    private boolean hasCheckProgress = true; // 是否有检查过程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here because initView looks up every view by id.
        setContentView(R.layout.activity_applylistdetail);
    }

    @Override
    protected void initData() {
        applyItem = (ApplyNote.DataBean.ItemsBean) getIntent().getSerializableExtra("extra_bean");
        taskType = getIntent().getStringExtra("extra_tasktype");
    }

    @Override
    protected void initView() {
        titleTv.setText("申请记录");
        rightIv.setVisibility(View.GONE);
        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_questionlist));
        horizontalListView = findView(R.id.activity_applylistdetail_horizontial_lv);
        contractTv = findView(R.id.activity_applylistdetail_contract_tv);
        contractTypeTv = findView(R.id.activity_applylistdetail_contract_type_tv);
        checkTypeTv = findView(R.id.activity_applylistdetail_checktype_tv);
        isCheckFinishTv = findView(R.id.activity_applylistdetail_ischeckfinish_tv);
        finishTimeTv = findView(R.id.activity_applylistdetail_finishtime_tv);

        applyTimeTv = findView(R.id.activity_applylistdetail_applytime_tv);
        checkFinishTimeTv = findView(R.id.activity_applylistdetail_checkfinishtime_tv);
        checkStatusTv = findView(R.id.activity_applylistdetail_checkstatus_tv);
        checkAreaTv = findView(R.id.activity_applylistdetail_checkarea_tv);
        firstCheckTimeTv = findView(R.id.activity_applylistdetail_firstchecktime_tv);

        suggestTv = findView(R.id.activity_applylistdetail_suggest_tv);
        planTimeTv = findView(R.id.activity_applylistdetail_plantime_tv);
        personsTv = findView(R.id.activity_applylistdetail_persons_tv);

        departmentRv = findView(R.id.activity_applylistdetail_department_rv);
        // Departments are laid out in two columns; the adapter starts empty and is filled in
        // bindFirstCheck.
        departmentRv.setLayoutManager(new GridLayoutManager(this, 2));
        departmentAdapter = new DepartmentAdapter(this);
        departmentRv.setAdapter(departmentAdapter);

        firstCheckExpandView = findView(R.id.activity_applylistdetail_firstcheck_expandbtn);
        firstCheckExpandView.setText("初验情况");
        firstCheckPanel = findView(R.id.activity_applylistdetail_firstcheck_panel);

        firstCheckStartTimeTv = findView(R.id.activity_applylistdetail_firstcheck_reallystarttime_tv);
        firstCheckResultTv = findView(R.id.activity_applylistdetail_firstcheck_result_tv);
        firstCheckSituationTv = findView(R.id.activity_applylistdetail_firstcheck_situation_tv);
        firstCheckPhotosRv = findView(R.id.activity_applylistdetail_firstcheck_photos_rv);
        // Photo and video grids use four columns.
        firstCheckPhotosRv.setLayoutManager(new GridLayoutManager(this, 4));
        firstCheckPhotoAdapter = new CommonOssRvPhotoAdapter(this);
        firstCheckPhotosRv.setAdapter(firstCheckPhotoAdapter);

        firstCheckVideosRv = findView(R.id.activity_applylistdetail_firstcheck_videos_rv);
        firstCheckVideosRv.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts empty and is replaced in bindFirstCheckDetail with the filtered list the adapter
        // shows.
        firstCheckVideoFiles = new ArrayList<>();
        firstCheckVideoAdapter = new CommonRvVideoAdapter(this);
        firstCheckVideosRv.setAdapter(firstCheckVideoAdapter);


        secondCheckPanel = findView(R.id.activity_applylistdetail_secondcheck_panel);
        secondCheckStartTimeTv = findView(R.id.activity_applylistdetail_secondcheck_reallystarttime_tv);
        secondCheckResultTv = findView(R.id.activity_applylistdetail_secondcheck_result_tv);
        secondCheckSituationTv = findView(R.id.activity_applylistdetail_secondcheck_situation_tv);

        formalPhotosRv = findView(R.id.activity_applylistdetail_secondcheck_photos_rv);
        formalPhotosRv.setLayoutManager(new GridLayoutManager(this, 4));
        formalPhotoAdapter = new CommonOssRvPhotoAdapter(this);
        formalPhotosRv.setAdapter(formalPhotoAdapter);

        formalVideosRv = findView(R.id.activity_applylistdetail_secondcheck_videos_rv);
        formalVideosRv.setLayoutManager(new GridLayoutManager(this, 4));
        formalVideoFiles = new ArrayList<>();
        formalVideoAdapter = new CommonRvVideoAdapter(this);
        formalVideosRv.setAdapter(formalVideoAdapter);

        timelineListView = findView(R.id.activity_applylistdetail_timeline_lv);

        attachmentCheckBox = findView(R.id.common_attachment_checkbox);
        appPhotoRv = findView(R.id.activity_applylistdetail_appphoto_rv);
        appPhotoRv.setLayoutManager(new GridLayoutManager(this, 4));
        appPhotoAdapter = new CommonOssRvPhotoAdapter(this);
        appPhotoRv.setAdapter(appPhotoAdapter);

        attachmentOtherListView = findView(R.id.activity_applylistdetail_attachmentother_lv);
        bottomButton = findView(R.id.activity_applylistdetail_bottom_btn);

    }

    /**
     * Called only from the code-11 branch of handleEvent. A null detail leaves every view as the
     * layout defined it. updateBottomButton runs last, after all sections are bound.
     */
    private void initHeaderViews() {
        if (applyDetail == null) {
            return;
        }

        bindCheckInfo();
        bindFirstCheck();
        bindTimeline();
        bindAttachments();

        updateBottomButton();
    }

    /**
     * Fills the basic-info rows. The boolean part-check flag is shown as "是" (yes) or "否" (no).
     */
    private void bindCheckInfo() {
        contractTv.setText(applyDetail.getContractName());
        contractTypeTv.setText(applyDetail.getZmbyjflt());
        checkTypeTv.setText(applyDetail.getCheckName());
        isCheckFinishTv.setText(applyDetail.isIsPartCheck() ? "是" : "否");
        ViewHelper.INSTANCE.setText(applyDetail.getCompleteDate(), finishTimeTv);
        ViewHelper.INSTANCE.setText(applyDetail.getSubmitDate(), applyTimeTv);
        ViewHelper.INSTANCE.setText(applyDetail.getCompleteAcceptanceDate(), checkFinishTimeTv);
        ViewHelper.INSTANCE.setText(applyDetail.getStatusText(), checkStatusTv);
        ViewHelper.INSTANCE.setText(applyDetail.getPost1(), checkAreaTv);

        // The acceptance-finish-time row is shown only when taskType is "3"; for any other value,
        // null included, it is hidden.
        if (!TextUtils.equals(taskType, "3")) {
            findView(R.id.activity_applylistdetail_checkfinishtime_panel).setVisibility(View.GONE);
        }
    }

    /**
     * For status 0, 2, 11 or 12 only the rectify-item and rectify-opinion panels are hidden, and
     * nothing else here runs. In that case bindFirstCheckDetail and bindSecondCheck are skipped
     * and hasCheckProgress keeps its default of true.
     */
    private void bindFirstCheck() {
        if (applyDetail.getStatus() == 0 || applyDetail.getStatus() == 2
                           || applyDetail.getStatus() == 11 || applyDetail.getStatus() == 12) {
            findView(R.id.activity_applylistdetail_rectifyitem_panel).setVisibility(View.GONE);
            findView(R.id.activity_applylistdetail_rectifyopion_panel).setVisibility(View.GONE);
        } else {
            // 是否有初验检查阶段和复验检查阶段
            if (TextUtils.isEmpty(applyDetail.getSubmitPlanDate()) && TextUtils.isEmpty(applyDetail.getSubmitPreliminaryDate())) {
                findView(R.id.activity_applylistdetail_rectifyopion_panel).setVisibility(View.GONE);
                firstCheckExpandView.setVisibility(View.GONE);
                firstCheckPanel.setVisibility(View.GONE);
                hasCheckProgress = false;
            }

            // The first-check time row shows only when a preliminary date exists. Without one, the
            // expand button, divider line and first-check panel are also hidden, even when the
            // branch above left them visible.
            if (!TextUtils.isEmpty(applyDetail.getPreliminaryDate())) {
                findView(R.id.activity_applylistdetail_firstchecktime_panel).setVisibility(View.VISIBLE); // 初验时间
            } else {
                // 没有初验时间
                findView(R.id.activity_applylistdetail_firstchecktime_panel).setVisibility(View.GONE); // 初验时间
                firstCheckExpandView.setVisibility(View.GONE);
                // 初验折叠内容
                findView(R.id.activity_applylistdetail_firstcheck_line).setVisibility(View.GONE);
                findView(R.id.activity_applylistdetail_firstcheck_panel).setVisibility(View.GONE);
            }

            ViewHelper.INSTANCE.setText(applyDetail.getPreliminaryDate(), firstCheckTimeTv);
            ViewHelper.INSTANCE.setText(applyDetail.getOpinion(), suggestTv);

            ViewHelper.INSTANCE.setText(applyDetail.getPlanDate(), planTimeTv);

            // Joins engineer names with "、" and then drops the single trailing separator. For
            // example, names A and B build "A、B、", and cutting the last character gives "A、B". For
            // an empty or null list the text view is left as it was.
            List<ApplyNoteDetail.DataBean.EngineerListBean> engineerList = applyDetail.getEngineerList();
            if (engineerList != null && !engineerList.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (ApplyNoteDetail.DataBean.EngineerListBean bean : engineerList) {
                    builder.append(bean.getNameText()).append("、");
                }
                String names = builder.toString().substring(0, builder.toString().length() - 1);
                personsTv.setText(names);
            }

            // Only departments flagged as selected are shown, and an empty selection hides the
            // panel. When the list is null the panel's visibility is left untouched.
            if (applyDetail.getDepartmentList() != null) {
                List<ApplyNoteDetail.DataBean.DepartmentListBean> list = new ArrayList<>();
                for (ApplyNoteDetail.DataBean.DepartmentListBean bean : applyDetail.getDepartmentList()) {
                    if (bean.isIsSelect()) {
                        list.add(bean);
                    }
                }

                if (list.size() > 0) {
                    findView(R.id.activity_applylistdetail_department_panel).setVisibility(View.VISIBLE);
                    departmentAdapter.setData(list);
                    departmentAdapter.notifyDataSetChanged();
                } else {
                    findView(R.id.activity_applylistdetail_department_panel).setVisibility(View.GONE);
                }
            }

            bindFirstCheckDetail();
            bindSecondCheck();
        }
    }

    /**
     * Result code 1 maps to "合格" (qualified), 2 to "不合格" (not qualified) and 3 to "需整改" (needs
     * rectification). Any other code shows an empty string.
     */
    private void bindFirstCheckDetail() {
        firstCheckExpandView.setText("初验情况");
        ViewHelper.INSTANCE.setText(applyDetail.getSubmitPreliminaryDate(), firstCheckStartTimeTv);
        String resultText = "";
        switch (applyDetail.getPreliminaryResult()) {
            case 1: resultText = "合格";
                break;
            case 2: resultText = "不合格";
                break;
            case 3: resultText = "需整改";
                break;
            default: break;
        }
        ViewHelper.INSTANCE.setText(resultText, firstCheckResultTv);
        ViewHelper.INSTANCE.setText(applyDetail.getPreliminaryRemarks(), firstCheckSituationTv);

        // The converted photo list is stored back in the field, so the photo tap handler browses
        // exactly the list the adapter displays.
        firstCheckFiles = applyDetail.getPreliminaryFiles();
        firstCheckFiles = OssHelper.INSTANCE.getOssPhotoAttachment(firstCheckFiles);
        firstCheckPhotoAdapter.setData(firstCheckFiles);
        firstCheckPhotoAdapter.notifyDataSetChanged();

        // Cover-image URLs are filled in from the preliminary pic-video list first. Then entries
        // with the delete flag are dropped, and the filtered list is kept so tap positions match
        // the grid.
        firstCheckVideoFiles = applyDetail.getPreliminaryVideoFiles();
        List<CommonFilesBean> preliminaryPicVideoFiles = applyDetail.getPreliminaryPicVideoFiles();
        OssHelper.INSTANCE.fillVideosFrameImgUrl(firstCheckVideoFiles, preliminaryPicVideoFiles); // 填充视频封面图地址
        firstCheckVideoFiles = OssHelper.INSTANCE.filterDeleteFlag(firstCheckVideoFiles);
        firstCheckVideoAdapter.setData(firstCheckVideoFiles);
        firstCheckVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors bindFirstCheckDetail for the formal check, using the submit-plan date, the formal
     * result code and the formal file lists. It only runs after bindFirstCheck has decided
     * hasCheckProgress.
     */
    private void bindSecondCheck() {
        if (!hasCheckProgress) {
            secondCheckPanel.setVisibility(View.GONE);
            return;
        }

        ViewHelper.INSTANCE.setText(applyDetail.getSubmitPlanDate(), secondCheckStartTimeTv);
        String resultText = "";
        switch (applyDetail.getResult()) {
            case 1: resultText = "合格";
                break;
            case 2: resultText = "不合格";
                break;
            case 3: resultText = "需整改";
                break;
            default: break;
        }
        ViewHelper.INSTANCE.setText(resultText, secondCheckResultTv);
        ViewHelper.INSTANCE.setText(applyDetail.getRemarks(), secondCheckSituationTv);

        formalFiles = applyDetail.getFormalFiles();
        formalFiles = OssHelper.INSTANCE.getOssPhotoAttachment(formalFiles);
        formalPhotoAdapter.setData(formalFiles);
        formalPhotoAdapter.notifyDataSetChanged();

        formalVideoFiles = applyDetail.getVideoFiles();
        List<CommonFilesBean> videoPicFiles = applyDetail.getVideoPicFiles();
        OssHelper.INSTANCE.fillVideosFrameImgUrl(formalVideoFiles, videoPicFiles); // 填充视频封面图地址
        formalVideoFiles = OssHelper.INSTANCE.filterDeleteFlag(formalVideoFiles);
        formalVideoAdapter.setData(formalVideoFiles);
        formalVideoAdapter.notifyDataSetChanged();
    }

    private void bindAttachments() {
        // Photos and other attachments are each gathered from both the regular and the summary
        // file lists.
        appPhotos = OssHelper.INSTANCE.getAllPhotos(applyDetail.getFiles(), applyDetail.getSummaryFiles());
        List<CommonFilesBean> others = OssHelper.INSTANCE.getAllOthers(applyDetail.getFiles(), applyDetail.getSummaryFiles());
        // The label counts both kinds; for example, 3 photos and 2 other files give "附件(共5个)".
        // With none at all the label is set and the adapters stay empty.
        attachmentCheckBox.setText("附件(共" + (appPhotos.size() + others.size()) + "个)");
        if (appPhotos.isEmpty() && others.isEmpty()) {
            return;
        }

        appPhotoAdapter.setData(appPhotos);
        appPhotoAdapter.notifyDataSetChanged();

        // The other-files list is read-only here, so checking is turned off.
        final CommonAttachmentOtherAdapter otherAdapter = new CommonAttachmentOtherAdapter(this);
        attachmentOtherListView.setAdapter(otherAdapter);
        otherAdapter.setCheckable(false);
        otherAdapter.setItems(others);
        otherAdapter.notifyDataSetChanged();
    }

    /**
     * The horizontal strip is built from the approve list and the vertical timeline from the
     * approve details. The strip's item height is set after its adapter is attached.
     */
    private void bindTimeline() {
        CommonTimeLineHorizontialAdapter timeLineHorizontialAdapter = new CommonTimeLineHorizontialAdapter(this);
        timeLineHorizontialAdapter.setCommonApproves(applyDetail.getApproves());
        horizontalListView.setAdapter(timeLineHorizontialAdapter);
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(horizontalListView);
        timeLineHorizontialAdapter.notifyDataSetChanged();

        final CommonTimeLineVerticalAdapter adapter = new CommonTimeLineVerticalAdapter(this);
        adapter.setApproveItemsWithCurrent(applyDetail.getApproveDetails());
        timelineListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs only when taskType is "1"; otherwise the button keeps its layout visibility. Statuses
     * 2, 11, 15 and 20 each get a label, and any other status hides the button. The same four
     * statuses are handled in onBottomButtonClick.
     */
    private void updateBottomButton() {
        if (!TextUtils.equals("1", taskType)) {
            return;
        }

        bottomButton.setVisibility(View.VISIBLE);
        switch (applyDetail.getStatus()) {
            case 2: bottomButton.setText("重新提交");
                break;
            case 11: bottomButton.setText("审核");
                break;
            case 15: bottomButton.setText("确认会议纪要");
                break;
            case 20: bottomButton.setText("确认竣工验收合格");
                break;
            default: bottomButton.setVisibility(View.GONE);
        }

    }


    /**
     * Uses adapters and views created in initView, so initView must already have run.
     */
    @Override
    protected void initListener() {
        rightIv.setOnClickListener(this);

        // The flow checkbox shows or hides the vertical timeline list.
        CommonExpandCheckBox flowCheckBox = findView(R.id.common_flow_checkbox);
        flowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                timelineListView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // The attachment checkbox shows or hides the whole attachment panel.
        attachmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                findView(R.id.common_attachment_panel).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        firstCheckExpandView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                firstCheckPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        appPhotoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                // The position indexes appPhotos, the same list given to appPhotoAdapter in
                // bindAttachments.
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(v.getContext(), position, appPhotos, true);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });

        firstCheckTimeTv.setOnClickListener(this);
        planTimeTv.setOnClickListener(this);
        bottomButton.setOnClickListener(this);

        firstCheckPhotoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                // The position indexes firstCheckFiles as stored in bindFirstCheckDetail.
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(v.getContext(), position, (ArrayList<CommonFilesBean>)firstCheckFiles, true);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });

        firstCheckVideoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                // The position indexes the filtered video list that the adapter was given.
                playOrDownloadVideo(firstCheckVideoFiles.get(position));
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
        formalPhotoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                // The position indexes formalFiles as stored in bindSecondCheck.
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(v.getContext(), position, (ArrayList<CommonFilesBean>)formalFiles, true);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });

        formalVideoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                playOrDownloadVideo(formalVideoFiles.get(position));
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
    }

    /**
     * Without network it does nothing. Since && binds tighter than ||, the video plays when a
     * local copy exists at a non-empty path, or else when a video URL is already set. Otherwise it
     * asks the server for the URL under code 42. The code-42 branch of handleEvent then calls this
     * method again with the returned file.
     */
    private void playOrDownloadVideo(CommonFilesBean file) {
        if (!checkNetwork()) {
            return;
        }

        String localPath = file.getLocalSavePath();
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()
                || !TextUtils.isEmpty(file.getVideoUrl())) {
            VideoManager.INSTANCE.playVideo(ApplyNoteDetailActivity.this, file);
        } else {
            // 请求获取视频的OSS地址
            if (!checkNetwork()) {
                return;
            }

            showProgress(null);
            // Request code 42 is matched in handleEvent to resume playback.
            FinishApplyHttp.INSTANCE.requestSingleOssVideoUrl(ApplyNoteDetailActivity.this, file, 42);
        }
    }

    /**
     * Builds {"id": item id} and requests the record detail under code 11. It returns silently
     * without network or without an intent item, and then no section is ever bound.
     */
    @Override
    protected void showPermissionChangedDialog() {
        if (!checkNetwork()) {
            return;
        }

        if (applyItem == null) {
            return;
        }

        JSONObject json = new JSONObject();
        JsonUtils.putJsonValue(json, "id", applyItem.getId());
        showProgress(null);
        FinishApplyHttp.INSTANCE.requestFinishApplyNoteDetail(this, json, 11);
    }

    /**
     * 请求合同对应的楼栋
     */
    protected void requestBuildings(String contractNo) {
        if (!checkNetwork()) {
            return;
        }

        JSONObject json = new JSONObject();
        JsonUtils.putJsonValue(json, "contractId", contractNo);
        JsonUtils.putJsonValue(json, "id", applyDetail.getId());
        JsonUtils.putJsonValue(json, "jgysFlag", "1");
        showProgress(null);
        FinishApplyHttp.INSTANCE.requestCheckBuildings(ApplyNoteDetailActivity.this, json, 7);
    }

    /**
     * The progress indicator is dismissed first for every event, because each request above shows
     * it. A failure shows the event text, and index 301 also closes the screen.
     */
    @Override
    protected void handleEvent(BaseEvent event) {
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            ToastUtil.showToast(this, event.getText());
            if (event.getIndex() == 301) { // 返回上一页
                finish();
            }
            return;
        }

        // A paged event carrying EVENT_CODE_100004 closes the screen before any other routing.
        if (event instanceof PagedEvent && event.getCount() == PagedEvent.EVENT_CODE_100004) {
            finish();
            return;
        }

        if (event instanceof CheckBuildingEvent) {
            // Routes successful replies by the request code each call passed in. 11 binds the
            // detail, 38 and 39 are the meeting-minutes approve and overrule, and 40 and 41 are
            // the acceptance approve and overrule.
            switch (event.getCount()) {
                case 11: // 申请记录详情
                    // This is the only place applyDetail is assigned; the whole screen is rebound
                    // from it.
                    applyDetail = ((CheckBuildingEvent) event).getApplyDetail();
                    initHeaderViews();
                    break;
                case 16:
                case 17:
                    finish();
                    break;
                case 38:
                case 39:
                    ToastUtil.showToast(this, "确认会议纪要成功");
                    finish();
                    break;
                case 40:
                case 41:
                    ToastUtil.showToast(this, "提交成功");
                    finish();
                    break;
                case 42: // 视频地址
                    Logger.debug("lq",  "REQUEST_SINGLE_VIDEO_OSS_URL success!!! videoUrl=="
                            + event.getText());
                    // The returned file should now carry a URL, so playback is retried through the
                    // same path.
                    CommonFilesBean file = ((CheckBuildingEvent) event).getFile();
                    playOrDownloadVideo(file);
                    break;
                default: break;
            }
        }
    }


    /**
     * Dispatches on view id. Registered views whose id matches neither case fall through to the
     * default and do nothing.
     */
    @Override
    public void onClick(View v) {
        disabledClickView(v);
        switch (v.getId()) {

            case R.id.activity_applylistdetail_bottom_btn:
                onBottomButtonClick();
                break;
            case R.id.common_header_right_iv:
                // Leaves the screen through finishWithRefresh, which posts a tab refresh before
                // closing.
                finishWithRefresh();
                break;
            default:break;
        }
    }

    /**
     * Uses the same status codes as updateBottomButton. Status 2 opens editing, 11 opens the
     * review screen, 15 opens the minutes dialog and 20 opens the acceptance dialog.
     */
    private void onBottomButtonClick() {

        switch (applyDetail.getStatus()) {
            case 2: gotoEditActivity(applyDetail);
                break;
            case 11: gotoVerifyActivity();
                break;
            case 15:showVerifyDialog(true);
                break;
            case 20:showVerifyDialog(false);
                break;
            default:break;
        }
    }

    @Override
    protected void onPostInit() {

    }


    /**
     * Passes both the full detail and taskType on to the edit screen.
     */
    private void gotoEditActivity(ApplyNoteDetail.DataBean detail) {
        Intent intent = new Intent(ApplyNoteDetailActivity.this, EditFinishApplyActivity.class);
        intent.putExtra("extra_bean", detail);
        intent.putExtra("extra_tasktype", taskType);
        startActivity(intent);
    }


    /**
     * Only the detail is passed; taskType is not forwarded here.
     */
    private void gotoVerifyActivity() {
        Intent intent = new Intent(this, EditApplyNoteVerifyActivity.class);
        intent.putExtra("extra_bean", applyDetail);
        startActivity(intent);
    }

    /**
     * Posts TabFlags with count 3 on the event bus before finishing.
     */
    private void finishWithRefresh() {
        TabFlags flags = new TabFlags();
        flags.setCount(3);
        EventBus.post(flags);
        finish();
    }

    /**
     * The reply text is limited to 150 characters. On a result it sends {id, description} as
     * approve or overrule. The isMinutes flag picks code 38 or 39 for the minutes and 40 or 41 for
     * acceptance, and handleEvent shows the matching toast and finishes.
     */
    private void showVerifyDialog(final boolean isMinutes) {
        VerifyDialog dialog = new VerifyDialog(this);
        dialog.setTitle("确认");
        dialog.setConfirmTip("是否合格：");
        dialog.setPassText("合格");
        dialog.setNoPassText("不合格");
        dialog.setEditHint("请输入回复意见(必填、150字以内)");
        dialog.setEmptyHint("请输入回复意见");
        dialog.setMaxLength(150);
        dialog.setReviewListener(new VerifyDialog.ReviewListener() {
            @Override
            public void onReviewResult(boolean isPass, String content) {
                JSONObject json = new JSONObject();
                JsonUtils.putJsonValue(json, "id", applyDetail.getId());
                JsonUtils.putJsonValue(json, "description", content);
                showProgress(null);
                if (isPass) {
                    FinishApplyHttp.INSTANCE.approve(ApplyNoteDetailActivity.this,
                            json, isMinutes ? 38 : 40);
                } else {
                    FinishApplyHttp.INSTANCE.overrule(ApplyNoteDetailActivity.this,
                            json, isMinutes ? 39 : 41);
                }
            }
        });
        dialog.show();
    }

    // 申请基本信息
    private TextView finishTimeTv;
    /**
     * Created in initView and filled with the selected departments in bindFirstCheck.
     */
    private DepartmentAdapter departmentAdapter;

    // 初验情况
    private View firstCheckPanel;
    private FinishApplyExpandView firstCheckExpandView;
    private TextView firstCheckStartTimeTv;
    private TextView firstCheckResultTv;
    private TextView firstCheckSituationTv;
    private RecyclerView firstCheckPhotosRv;
    private CommonOssRvPhotoAdapter firstCheckPhotoAdapter;
    /**
     * Shared between bindFirstCheckDetail, which fills it, and the first-check photo tap handler,
     * which browses it.
     */
    private List<CommonFilesBean> firstCheckFiles;
    private RecyclerView firstCheckVideosRv;
    private CommonRvVideoAdapter firstCheckVideoAdapter;
    private List<CommonFilesBean> firstCheckVideoFiles;

    // 正式检查情况
    private View secondCheckPanel;
    private TextView secondCheckStartTimeTv;
    private TextView secondCheckResultTv;
    private TextView secondCheckSituationTv;
    private RecyclerView formalPhotosRv;
    private CommonOssRvPhotoAdapter formalPhotoAdapter;
    /**
     * Shared between bindSecondCheck, which fills it, and the formal photo tap handler, which
     * browses it.
     */
    private List<CommonFilesBean> formalFiles;
    private RecyclerView formalVideosRv;
    private CommonRvVideoAdapter formalVideoAdapter;
    private List<CommonFilesBean> formalVideoFiles;

}
