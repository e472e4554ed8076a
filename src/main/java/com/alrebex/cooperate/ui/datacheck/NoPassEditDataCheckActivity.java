/*
 * Shows an existing data check record, passed in the intent, as a read-only page: header fields,
 * material attributes, the filtered set checks, the approval timeline, scene photos and an
 * optional inspection report. From here the user either re-submits or confirms that the material
 * has exited. Re-submitting validates the form, then uploads any unuploaded attribute photos (code
 * 8), posts the type-4 attachments (code 9) and finally sends the edit request (code 4).
 * handleEvent joins these steps: ApproveEvent count 8 leads to postOssFiles and count 9 leads to
 * editDataCheck, with the event flag carrying isSave through each hop. Every network reply is
 * handled in handleEvent, keyed by its event count.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.recycleAdapter.base.FullyLinearLayoutManager;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.CommonHttp;
import com.alrebex.cooperate.http.manager.impl.DataCheckHttp;
import com.alrebex.cooperate.http.manager.impl.OssFileHttp;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.model.DataCheckType;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckDetailAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckOssPhotoAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckVTimeLineAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.multi.MultiAttrLinerLayout;
import com.alrebex.cooperate.ui.datacheck.helper.DataCheckHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.widget.NewCommonExpandCheckBox;
import com.alrebex.cooperate.widget.dialog.CommonConfirmDialog;
import com.alrebex.cooperate.widget.dialog.DialogActionListener;
import com.jzxiang.pickerview.TimePickerDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * 待提交退场页面
 *
 */
public class NoPassEditDataCheckActivity extends HeaderActivity implements View.OnClickListener {
    /**
     * Optional category from the previous page; only showPermissionChangedDialog and the initial
     * category text use it.
     */
    private DataCheckType.DataBean dataType;
    private NewCommonExpandCheckBox sceneCheckBox;

    private TextView projectTv;
    private TextView datatypeTv;
    private TextView timeTv;
    private TextView indexTv;
    private MultiAttrLinerLayout attrLayout;

    private DataCheckDetailAdapter detailAdapter;
    /**
     * Attributes that are displayed, validated and serialized on submit; an EVENT_CODE_5 reply can
     * replace the whole list.
     */
    private List<DataCheckAttr.DataBean.ListBean> attrs;//后台拼装的数据
    private DataCheckOssPhotoAdapter sceneAdapter;
    /**
     * Record from the "extra_bean" extra that most of the screen reads; initView and initListener
     * dereference it without a null check.
     */
    private DataCheckDetail.DataBean detailBean;
    /**
     * Strategy for the header right button: it decides how that button is shown, what a tap on it
     * opens, and how EVENT_CODE_25 replies are applied.
     */
    private MultiAttrHandler controller;
    /**
     * Sent back as matAttrEncrypt on submit; submit refuses to run while it is empty.
     */
    private String matAttrEncrypt;//前一页面传过来的加密数据
    private RecyclerView sceneRv;
    private LinearLayout reportPanel;
    private TextView reportTimeTv;
    private TextView reportResultTv;
    private TextView reportSignTimeTv;
    private DataCheckOssPhotoAdapter reportPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nopasseditdatacheck);
    }

    @Override
    protected void initData() {
        dataType = (DataCheckType.DataBean) getIntent().getSerializableExtra("dataType");//可为空
        detailBean = (DataCheckDetail.DataBean) getIntent().getSerializableExtra("extra_bean");
    }

    @Override
    protected void initView() {
        // Created before initHeaderViews, which calls controller.showButton.
        controller = new ContractAttrHandler();
        titleTv.setText("待提交退场");
        projectTv = findView(R.id.activity_editdatacheck_project_tv);
        datatypeTv = findView(R.id.activity_editdatacheck_datatype_spinner);
        // initHeaderViews overwrites this text with the record's own category name whenever
        // detailBean is present.
        if (dataType != null) {
            datatypeTv.setText(dataType.getMatCatName());
        }
        timeTv = findView(R.id.activity_editdatacheck_time_spinner);
        indexTv = findView(R.id.activity_editdatacheck_index_tv);
        attrLayout = findView(R.id.activity_editdatacheck_MultiAttrLinerLayout);

        RecyclerView attrsView = findView(R.id.activity_editdatacheck_SetsChksBeanLayout_rv);
        detailAdapter = new DataCheckDetailAdapter(this);
        attrsView.setLayoutManager(new FullyLinearLayoutManager(this));
        attrsView.setAdapter(detailAdapter);

        reportPanel = (LinearLayout) findViewById(R.id.activity_datacheckdetail_report_panel);
        reportTimeTv = (TextView) findViewById(R.id.activity_datacheckdetail_report_time_tv);
        reportResultTv = (TextView) findViewById(R.id.activity_datacheckdetail_report_result_tv);
        reportSignTimeTv = (TextView) findViewById(R.id.activity_datacheckdetail_report_signtime_tv);
        RecyclerView reportPhotoView = findView(R.id.activity_datacheckdetail_report_photo_rv);
        reportPhotoAdapter = new DataCheckOssPhotoAdapter(this);
        // Report photos are laid out four per row.
        reportPhotoView.setLayoutManager(new GridLayoutManager(this, 4));
        reportPhotoView.setAdapter(reportPhotoAdapter);
        // Filled here unconditionally, so the report photos are bound even when the report panel
        // is later hidden.
        reportPhotoAdapter.setData(detailBean.getReportAttaList());
        reportPhotoAdapter.notifyDataSetChanged();

        // Must run last, because it writes into the views found above.
        initHeaderViews();
    }

    /**
     * Copies detailBean into the views found in initView and builds the optional sections; when
     * detailBean is null, only the controller button setup runs.
     */
    private void initHeaderViews() {
        if (detailBean != null) {
            projectTv.setText(detailBean.getProjectName());
            datatypeTv.setText(detailBean.getMatCatName());
            timeTv.setText(detailBean.getAppearanceDate());
            indexTv.setText(detailBean.getBatch() + "");
            // Starting value for submit; it is replaced if showPermissionChangedDialog refetches
            // the attribute list.
            matAttrEncrypt = detailBean.getMatAttrEncrypt();
            attrs = detailBean.getMatAttrs();
            // Attributes are laid out with editing turned off, because this page shows them
            // read-only.
            attrLayout.setEdit(false);
            attrLayout.setupAttrs(attrs, detailBean.getProjectId());
            // Only the set checks that DataCheckHelper.filterDisplayedSets keeps are shown.
            detailAdapter.setData(DataCheckHelper.filterDisplayedSets(detailBean.getSetsChks()));
            detailAdapter.notifyDataSetChanged();

            RecyclerView timelineView = findView(R.id.activity_editdatacheck_timeline_rv);
            DataCheckVTimeLineAdapter adapter = new DataCheckVTimeLineAdapter(this);
            timelineView.setLayoutManager(new FullyLinearLayoutManager(this));
            timelineView.setAdapter(adapter);
            adapter.setData(detailBean.getApproveDetails());
            adapter.notifyDataSetChanged();

            // The scene section is only built when there are scene photos. Otherwise
            // sceneCheckBox, sceneRv and sceneAdapter stay null, which is why initListener repeats
            // this exact check.
            if (detailBean.getSceneAttaList() != null && !detailBean.getSceneAttaList().isEmpty()) {
                sceneCheckBox = findView(R.id.activity_editdatacheck_sceneattalist_checkbox);
                sceneCheckBox.setVisibility(View.VISIBLE);
                sceneRv = findView(R.id.activity_editdatacheck_sceneattalist_photo_rv);
                sceneAdapter = new DataCheckOssPhotoAdapter(this);
                sceneAdapter.setEditable(false);
                sceneRv.setLayoutManager(new GridLayoutManager(this, 4));
                sceneRv.setAdapter(sceneAdapter);
                sceneAdapter.setData(detailBean.getSceneAttaList());
                sceneAdapter.notifyDataSetChanged();
            }
            // The report toggle and panel appear only for records that have a report, and are
            // filled from the report date, result text and sign date.
            if (!detailBean.isReport()) {
                findView(R.id.activity_datacheckdetail_report_checkbox).setVisibility(View.GONE);
                reportPanel.setVisibility(View.GONE);
            } else {
                findView(R.id.activity_datacheckdetail_report_checkbox).setVisibility(View.VISIBLE);
                reportPanel.setVisibility(View.VISIBLE);
                reportTimeTv.setText(detailBean.getCensorshipDate());
                reportResultTv.setText(detailBean.getInspectResultText());
                reportSignTimeTv.setText(detailBean.getSignDate());
            }
        }
        // Runs even when detailBean is null, so showButton is then given null.
        controller.showButton(detailBean, rightTv, this);
    }

    @Override
    protected void initListener() {
        NewCommonExpandCheckBox basicInfoCheckBox = findView(R.id.activity_editdatacheck_info_expand_cb);
        basicInfoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The basic-info toggle hides or shows both the static info panel and the
                // attribute layout together.
                findView(R.id.activity_editdatacheck_finalbaseinfo_panel).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                attrLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        //检查登记
        NewCommonExpandCheckBox reportBox = findView(R.id.activity_datacheckdetail_report_checkbox);
        // The report section starts expanded; the checked state is set before the listener is
        // attached.
        reportBox.setCheck(true);
        reportBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportPanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        reportPhotoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Opens the image browser at the tapped index over the same list the adapter
                // shows, so the position lines up with the photo.
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, detailBean.getReportAttaList(),false);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                    int position) {
                return false;
            }
        });

        // Tapping the date text opens the date picker in onClick; the chosen date is what
        // editDataCheck sends as appearanceDate.
        timeTv.setOnClickListener(this);
        findView(R.id.activity_editdatacheck_submitagain_btn).setOnClickListener(this);
        findView(R.id.activity_editdatacheck_exit_btn).setOnClickListener(this);

        NewCommonExpandCheckBox common_flow_checkbox = findView(R.id.common_flow_checkbox);
        common_flow_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                findView(R.id.activity_editdatacheck_timeline_rv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Same condition as in initHeaderViews, which guarantees that sceneCheckBox and
        // sceneAdapter were created before they are used here.
        if (detailBean.getSceneAttaList() != null && !detailBean.getSceneAttaList().isEmpty()) {
            sceneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sceneRv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            sceneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, detailBean.getSceneAttaList(),false);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                        int position) {
                    return false;
                }
            });
        }
    }

    @Override
    protected void showPermissionChangedDialog() {
        // Refetches the attribute list only when a category with a non-empty id was passed in; the
        // reply comes back under request code 5.
        if (dataType != null && !TextUtils.isEmpty(dataType.getId())) {
            if (!checkNetwork()) {
                return;
            }
            showProgress(null);
            JSONObject obj = new JSONObject();
            JsonUtils.putJsonValue(obj, "matAcptSetsMatCatId", dataType.getId());
            DataCheckHttp.INSTANCE.requestDataCheckAttrList(this, obj, 5);
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is dismissed for every event, including ones this screen ignores.
        disShowProgress();
        // A failed result of any event type only shows its text and stops here.
        if (event.getResult() == EventResult.FAILED) {
            ToastUtil.show(this, event.getText());
            return;
        }
        if (event instanceof DataCheckEvent) {
            switch (event.getCount()) {
                case DataCheckEvent.EVENT_CODE_4: {
                    // The reply text mirrors the "type" sent by editDataCheck: "0" shows the save
                    // tip and posts a toggle of false, while "1" shows the submit tip and posts
                    // true.
                    String tip = TextUtils.equals("0", event.getText()) ? "保存成功" : "提交成功";
                    EventPoster.postToggleEvent(TextUtils.equals("1", event.getText()));
                    ToastUtil.show(this, tip);
                    finish();
                    break;
                }
                case DataCheckEvent.EVENT_CODE_5: {
                    // A null list leaves the current attributes and encrypted string untouched.
                    attrs = ((DataCheckEvent) event).getAttrList();
                    if (attrs != null) {
                        matAttrEncrypt = event.getText();
                        // The new encrypted string is stored together with the list, so that
                        // submit sends a matching pair.
                        attrLayout.setupAttrs(attrs, detailBean.getProjectId());
                    }
                    break;
                }
                case DataCheckEvent.EVENT_CODE_25: {
                    controller.onEvent(event, attrLayout, rightTv);
                    break;
                }
                // Reply to the exit request sent from initEmptyViews.
                case DataCheckEvent.EVENT_CODE_21: {
                    ToastUtil.show(this, "退场成功");
                    EventPoster.postToggleEvent(true);
                    finish();
                    break;
                }
                // Handled exactly like EVENT_CODE_21: an exit-success tip, a toggle of true, and
                // the page closes.
                case DataCheckEvent.EVENT_CODE_12: {
                    ToastUtil.show(this, "退场成功");
                    EventPoster.postToggleEvent(true);
                    finish();
                    break;
                }
                // Posted by SelectAttrOptValueActivity with the attribute bean that now holds the
                // chosen value; updateAttr applies it to the layout.
                case DataCheckEvent.EVENT_CODE_7 : {//子项变更

                    attrLayout.updateAttr(((DataCheckEvent) event).getAttr());
                    break;
                }
            }
        }
        if (event instanceof ApproveEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }

            switch (event.getCount()) {
                // Photo upload step done: next, post the type-4 attachments, keeping the
                // save/submit flag.
                case 8: {
                    postOssFiles(event.isFlag());
                    break;
                }
                // Attachment post done: next, send the edit request with the same flag.
                case 9: {
                    editDataCheck(event.isFlag());
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Applied to every clicked view before dispatch.
        disabledClickView(v);
        switch (v.getId()) {
            case R.id.activity_editdatacheck_datatype_spinner: {
                startActivity(new Intent(v.getContext(), SelectDataTypeActivity.class));
                break;
            }
            case R.id.activity_editdatacheck_exit_btn: {
                // Only opens a confirmation dialog; nothing is sent until the user confirms.
                initEmptyViews();
                break;
            }
            case R.id.activity_editdatacheck_submitagain_btn: {//重新退场
                // Re-submits with isSave false, so editDataCheck sends type "1" and the
                // EVENT_CODE_4 reply shows the submit tip.
                submit(false);
                break;
            }
            case R.id.activity_editdatacheck_time_spinner: {
                ViewHelper.INSTANCE.showPickerViewDialog(v.getContext(), new com.jzxiang.pickerview.listener.OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog picker, long selectDate) {
                        // The formatted date replaces the time text, which submit checks for being
                        // non-empty.
                        String date = DateUtils.formatDate(selectDate);
                        timeTv.setText(date);
                    }
                }, getSupportFragmentManager());
                break;
            }
            case R.id.common_header_right_tv: {
                controller.openContract(detailBean, this);
                break;
            }
        }
    }

    /**
     * 退场确认弹窗
     */
    private void initEmptyViews() {
        // Only onSecondaryClick sends the exit request (code 21); the primary button does nothing
        // extra.
        final CommonConfirmDialog dialog = new CommonConfirmDialog(this);
        dialog.setTitleText("提示");
        dialog.setContentText("请确认材料是否已退场？");
        dialog.setOnConfirmListener(new DialogActionListener() {
            @Override
            public void onSecondaryClick() {
                showProgress(null);
                // The reply arrives in handleEvent under EVENT_CODE_21, which shows a tip and
                // finishes the page.
                DataCheckHttp.INSTANCE.applyExitDataCheck(NoPassEditDataCheckActivity.this, detailBean.getId(), 21);
            }

            @Override
            public void onPrimaryClick() {
            }
        });
        dialog.show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: the encrypted string, the
     * category text, the date text, then attrLayout.validate. Next, either upload the pending
     * photos or send the edit directly.
     */
    private void submit(boolean isSave) {
        if (TextUtils.isEmpty(matAttrEncrypt)) {
            ToastUtil.show(this, "mMatAttrEncrypt is empty!");
            return;
        }

        if (TextUtils.isEmpty(datatypeTv.getText().toString().trim())) {
            ToastUtil.show(this, "请选择材料类别");
            return;
        }
        if (TextUtils.isEmpty(timeTv.getText().toString().trim())) {
            ToastUtil.show(this, "请选择进场时间");
            return;
        }
        if (!attrLayout.validate()) {
            return;
        }

        // These photos are tagged with business "applyAttr" before upload. When there are none,
        // the upload and attachment-post steps are skipped and the edit is sent straight away.
        List<CommonFilesBean> files = DataCheckHelper.getUnuploadedPhotos(attrs);
        OssHelper.INSTANCE.fillBussiness(files, "applyAttr");
        if (!files.isEmpty()) {
            showProgress(null);
            // isSave is handed to the upload so that it comes back as the event flag for the next
            // step.
            OssFileHttp.INSTANCE.uploadOssPhotos(files, 8, isSave);
        } else {
            editDataCheck(isSave);
        }
    }

    /**
     * Builds the edit request from detailBean's ids and project fields, plus the date shown on
     * screen, the current encrypted string and the serialized attrs. The reply comes back as
     * EVENT_CODE_4.
     */
    private void editDataCheck(boolean isSave) {
        JSONObject obj = new JSONObject();
        JsonUtils.putJsonValue(obj, "projectId", detailBean.getProjectId());
        JsonUtils.putJsonValue(obj, "projectName", detailBean.getProjectName());
        JsonUtils.putJsonValue(obj, "appearanceDate", timeTv.getText().toString().trim());

        JsonUtils.putJsonValue(obj, "id", detailBean.getId());

        JsonUtils.putJsonValue(obj, "matAcptSetsMatCatId", detailBean.getMatAcptSetsMatCatId());
        JsonUtils.putJsonValue(obj, "matAttrEncrypt", matAttrEncrypt);
        JsonUtils.putJsonValue(obj, "type", isSave ? "0" : "1");//0保存 1提交
        JsonUtils.putJsonValue(obj, "matAttrList", DataCheckHelper.toAttachmentJson(attrs));
        showProgress(null);
        DataCheckHttp.INSTANCE.editDataCheck(this, obj, 4);
    }

    /**
     * Collects the type-4 attachments from attrs and posts them with code 9. The ApproveEvent that
     * comes back with count 9 then triggers editDataCheck.
     */
    private void postOssFiles(boolean isSave) {
        showProgress(null);
        List<CommonFilesBean> list = DataCheckHelper.collectType4Attachments(attrs);
        CommonHttp.INSTANCE.postOssFilesToJava(this, list, 9, isSave);
    }

    @Override
    protected void onPostInit() {

    }
}
