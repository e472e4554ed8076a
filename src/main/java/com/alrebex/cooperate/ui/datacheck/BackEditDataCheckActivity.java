/*
 * Screen for reworking a returned material-acceptance record. It shows the project, material
 * category, arrival date, editable attributes, approval timeline, check details and scene photos,
 * then lets the user void, save or submit. initData reads the intent extras, initView fills the
 * views (mostly from detailBean when present), and initListener wires the expand toggles and
 * buttons. Requests pass a numeric code that handleEvent switches on: 5 for the attribute list, 7
 * for one attribute, 4 for save or submit, 19 for delete and 24 for void. ApproveEvent cases 8 and
 * 9 continue the upload chain. Save and submit share one path, differing only by a boolean that
 * becomes type "0" or "1".
 */
package com.alrebex.cooperate.ui.datacheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.recycleAdapter.base.FullyLinearLayoutManager;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.CommonHttp;
import com.alrebex.cooperate.http.manager.impl.DataCheckHttp;
import com.alrebex.cooperate.http.manager.impl.OssFileHttp;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.model.DataCheckType;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.datacheck.helper.DataCheckHelper;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckDetailAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckOssPhotoAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckVTimeLineAdapter;
import com.alrebex.cooperate.ui.datacheck.adapter.multi.MultiAttrLinerLayout;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.widget.NewCommonExpandCheckBox;
import com.alrebex.cooperate.widget.dialog.CommonConfirmDialog;
import com.alrebex.cooperate.widget.dialog.CommonDeleteDialog;
import com.alrebex.cooperate.widget.dialog.DialogActionListener;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.json.JSONObject;

public class BackEditDataCheckActivity extends HeaderActivity implements View.OnClickListener{

    private TextView dataTypeView, timeView;
    private MultiAttrLinerLayout attrLayout;

    /**
     * matAttrEncrypt must be non-empty before checkAndSubmit proceeds. It comes from detailBean or
     * from an event-5 response.
     */
    private String projectId, projectName, matCatId, matAttrEncrypt;
    private DataCheckDetail.DataBean detailBean;
    private DataCheckType.DataBean dataType;
    /**
     * Shared by the attribute layout, the unuploaded-photo scan, the type-4 attachment collection
     * and the matAttrList JSON sent on save.
     */
    private List<DataCheckAttr.DataBean.ListBean> attrs;

    private RecyclerView photoRecycler;
    private DataCheckOssPhotoAdapter photoAdapter ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_editdatacheck);
    }

    @Override
    protected void initData() {
        dataType = (DataCheckType.DataBean) getIntent().getSerializableExtra("dataType");
        detailBean = (DataCheckDetail.DataBean) getIntent().getSerializableExtra("extra_bean");
        // A passed record takes precedence; the plain projectId and projectName extras are read
        // only when no record came in.
        if (detailBean != null) {
            projectId = detailBean.getProjectId();
            projectName = detailBean.getProjectName();
        }else{
            projectId = getIntent().getStringExtra("projectId");
            projectName = getIntent().getStringExtra("projectName");
        }
    }

    @Override
    protected void initView() {
        titleTv.setText("退回待处理");
        TextView projectView = (TextView) findView(R.id.activity_editdatacheck_project_tv);
        if (!TextUtils.isEmpty(projectName)) projectView.setText(projectName);

        dataTypeView = (TextView) findView(R.id.activity_editdatacheck_datatype_spinner);
        if (dataType != null) {
            dataTypeView.setText(dataType.getMatCatName());
            matCatId = dataType.getId();
        }
        timeView = (TextView) findView(R.id.activity_editdatacheck_time_spinner);
        attrLayout = (MultiAttrLinerLayout) findView(R.id.activity_editdatacheck_MultiAttrLinerLayout);
        if (detailBean != null) {
            //初始化Layout
            matCatId = detailBean.getMatAcptSetsMatCatId();
            dataTypeView.setText(detailBean.getMatCatName());
            timeView.setText(detailBean.getAppearanceDate());
            matAttrEncrypt = detailBean.getMatAttrEncrypt();
            attrs = detailBean.getMatAttrs();
            attrLayout.setEdit(true);
            attrLayout.setupAttrs(attrs,projectId);
            //时间轴
            RecyclerView recyclerView1 = (RecyclerView) findView(R.id.activity_editdatacheck_timeline_rv);
            DataCheckVTimeLineAdapter adapter = new DataCheckVTimeLineAdapter(this);
            recyclerView1.setLayoutManager(new FullyLinearLayoutManager(this));
            recyclerView1.setAdapter(adapter);
            adapter.setData(detailBean.getApproveDetails());
            adapter.notifyDataSetChanged();
        }


        RecyclerView detailView = (RecyclerView) this.findView(R.id.activity_datacheckdetail_info_SetsChksBeanLayout_rv);
        // The check-detail list appears only for a record whose showChkCat flag is 1; it stays
        // hidden otherwise.
        if (detailBean != null && detailBean.getShowChkCat()==1) {
            detailView.setVisibility(View.VISIBLE);
            DataCheckDetailAdapter adapter = new DataCheckDetailAdapter(this);
            detailView.setLayoutManager(new FullyLinearLayoutManager(this));
            detailView.setAdapter(adapter);
            adapter.setData(DataCheckHelper.filterDisplayedSets(detailBean.getSetsChks()));
            adapter.notifyDataSetChanged();
        }else {
            detailView.setVisibility(View.GONE);
        }

        // photoRecycler and photoAdapter are created only when the record has scene attachments
        // and are null otherwise. initListener repeats this exact condition before touching them.
        if (detailBean != null && detailBean.getSceneAttaList() != null && !detailBean.getSceneAttaList().isEmpty()){
            View vv = findView(R.id.activity_datacheckdetail_sceneattalist_checkbox);
            vv.setVisibility(View.VISIBLE);
            photoRecycler = (RecyclerView) findView(R.id.activity_datacheckdetail_sceneattalist_photo_rv);
            photoAdapter = new DataCheckOssPhotoAdapter(this);
            photoRecycler.setLayoutManager(new GridLayoutManager(this,4));
            photoRecycler.setAdapter(photoAdapter);
            photoAdapter.setData(detailBean.getSceneAttaList());
            photoAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void initListener() {
        // Collapsing this toggle hides both the base-info panel and the attribute layout.
        NewCommonExpandCheckBox expandCheckBox = (NewCommonExpandCheckBox) findView(R.id.activity_backcheckreport_info_expand_cb);
        expandCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                findView(R.id.activity_backcheckreport_finalbaseinfo_panel).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                attrLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        NewCommonExpandCheckBox expandCheckBox1 = (NewCommonExpandCheckBox) findView(R.id.common_flow_checkbox);
        expandCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                findView(R.id.activity_editdatacheck_timeline_rv).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Same guard as in initView, so photoAdapter is non-null inside this block.
        if (detailBean != null && detailBean.getSceneAttaList() != null && !detailBean.getSceneAttaList().isEmpty()) {
            NewCommonExpandCheckBox rootVIew = (NewCommonExpandCheckBox) findView(R.id.activity_datacheckdetail_sceneattalist_checkbox);
            rootVIew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    photoRecycler.setVisibility(b ? View.VISIBLE : View.GONE);
                }
            });
            photoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Opens the image browser at the tapped position over the record's full
                    // scene-attachment list; the last argument is passed as false.
                    RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(),position,BackEditDataCheckActivity.this.detailBean.getSceneAttaList(),false);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });

        }
        // Clicks go to this activity's onClick, which dispatches on the view id.
        timeView.setOnClickListener(this);
        findView(R.id.activity_editdatacheck_invalid_btn).setOnClickListener(this);
        findView(R.id.activity_editdatacheck_save_btn).setOnClickListener(this);
        findView(R.id.activity_editdatacheck_submit_btn).setOnClickListener(this);
    }

    @Override
    protected void onPostInit() {

    }

    /**
     * Requests the attribute list for the selected data type under code 5. Nothing happens without
     * a type id or network. The reply replaces attrs and matAttrEncrypt in handleEvent.
     */
    @Override
    protected void showPermissionChangedDialog() {
        if (dataType != null && !TextUtils.isEmpty(dataType.getId())) {
            if (!checkNetwork()) return;
            showProgress(null);
            JSONObject params = new JSONObject();
            JsonUtils.putJsonValue(params, "matAcptSetsMatCatId", dataType.getId());

            DataCheckHttp.INSTANCE.requestDataCheckAttrList(this, params, 5);
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is dismissed for every event before any check, so any response ends the spinner
        // shown for a request.
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            ToastUtil.show(this, event.getText());
            return;
        }

        if (event instanceof DataCheckEvent) {
            switch (event.getCount()) {
                case DataCheckEvent.EVENT_CODE_5:
                    // The new list and its encrypt value are taken together. If the list is null,
                    // both keep their previous values.
                    attrs = ((DataCheckEvent)event).getAttrList();
                    if (attrs != null) {
                        matAttrEncrypt = event.getText();
                        attrLayout.setupAttrs(attrs, projectId);
                    }
                    break;
                case DataCheckEvent.EVENT_CODE_7:
                    DataCheckAttr.DataBean.ListBean bean = ((DataCheckEvent)event).getAttr();
                    // An attribute named "合同" goes to the contract updater; any other name goes to
                    // the generic attribute update.
                    if(bean.getMatAttrName().equals("合同")){
                        attrLayout.updateContract(bean);
                    }else{
                        attrLayout.updateAttr(bean);
                    }
                    break;
                case DataCheckEvent.EVENT_CODE_4:
                    // The reply text echoes the type sent in saveDataCheck. For example, "1" gives
                    // "提交成功" and a toggle event with true; "0" gives "保存成功" and false.
                    String message = TextUtils.equals("0", event.getText()) ? "保存成功" : "提交成功";

                    EventPoster.postToggleEvent(TextUtils.equals("1", event.getText()));
                    ToastUtil.show(this, message);
                    finish();
                    break;

                case DataCheckEvent.EVENT_CODE_19:
                    ToastUtil.show(this, "删除成功" );
                    finish();
                    break;

                case DataCheckEvent.EVENT_CODE_24:
                    ToastUtil.show(this, "作废成功" );
                    // After voiding, a new success DataCheckEvent with count EVENT_CODE_100004 is
                    // posted on the EventBus before the screen closes.
                    DataCheckEvent event1 = new DataCheckEvent();
                    event1.setCount(PagedEvent.EVENT_CODE_100004);
                    event1.setResult(EventResult.SUCCESS);
                    EventBus.post(event1);
                    finish();
                    break;
            }
        }
        if (event instanceof ApproveEvent) {
            if (event.getResult() == EventResult.FAILED) return;
            switch (event.getCount()) {
                // Case 8 follows the photo upload started in checkAndSubmit; the event flag
                // carries the save-or-submit choice into the next step.
                case 8:
                    uploadSceneFiles(event.isFlag());
                    break;
                // Case 9 follows the file post from uploadSceneFiles and finally saves the record
                // under code 4.
                case 9:
                    saveDataCheck(event.isFlag());
                    break;
            }
        }
    }

    /**
     * Shows a delete confirmation. On OK, it deletes the record by id under code 19, which closes
     * the screen in handleEvent. It reads detailBean without a null check.
     */
    private void initHeaderViews() {
        CommonDeleteDialog dialog = new CommonDeleteDialog(this);
        dialog.setOnOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(null);
                DataCheckHttp.INSTANCE.deleteDataCheck(BackEditDataCheckActivity.this, detailBean.getId(),-1, 19);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        disabledClickView(v);
        switch (v.getId()){
            case R.id.common_header_right_iv:
                initHeaderViews();
                break;
            case R.id.activity_editdatacheck_datatype_spinner:
                Intent intent = new Intent(v.getContext(), SelectDataTypeActivity.class);
                if (detailBean != null) {
                    // frompage 10 is added only when editing an existing record.
                    intent.putExtra("frompage", 10);
                }
                startActivity(intent);
                break;
            case R.id.activity_editdatacheck_time_spinner:
                ViewHelper.INSTANCE.showPickerViewDialog(v.getContext(), new OnDateSetListener() {

                    @Override
                    public void onDateSet(TimePickerDialog dialog, long millseconds) {
                        // The picked time is stored only as text. checkAndSubmit later requires it
                        // to be non-blank, and saveDataCheck sends it as appearanceDate.
                        String time = DateUtils.formatDate(millseconds);
                        timeView.setText(time);
                    }
                }, getSupportFragmentManager());
                break;
            case R.id.activity_editdatacheck_invalid_btn:
                if (detailBean != null && !TextUtils.isEmpty(detailBean.getId())) {
                    final CommonConfirmDialog confirmDialog = new CommonConfirmDialog(this);
                    confirmDialog.setTitleText("提示");
                    confirmDialog.setContentText("此条退回记录作废后，不可恢复，请确认！");
                    // The primary button only dismisses. The secondary button is the one that
                    // voids, and only with network.
                    confirmDialog.setOnConfirmListener(new DialogActionListener() {
                        @Override
                        public void onPrimaryClick() {
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void onSecondaryClick() {
                            if (!checkNetwork()) return;
                            confirmDialog.dismiss();
                            invalidDataCheck(detailBean.getId());
                        }
                    });
                    confirmDialog.show();
                }else{
                    this.showMessage("数据有误，暂不能作废");
                }
                break;
            case R.id.activity_editdatacheck_save_btn:
                checkAndSubmit(true);
                break;
            case R.id.activity_editdatacheck_submit_btn:
                checkAndSubmit(false);
                break;
        }
    }

    /**
     * type true means save and false means submit. The checks run in order, and each failing one
     * stops with a toast. Attribute validation applies only to submit, so a draft can be saved
     * incomplete.
     */
    private void checkAndSubmit(boolean type) {
        if (TextUtils.isEmpty(matAttrEncrypt)) {
            ToastUtil.show(this, "mMatAttrEncrypt is empty!");
            return;
        }
        if (TextUtils.isEmpty(dataTypeView.getText().toString().trim())) {
            ToastUtil.show(this, "请选择材料类别");
            return;
        }
        if (TextUtils.isEmpty(timeView.getText().toString().trim())) {
            ToastUtil.show(this, "请选择进场时间");
            return;
        }
        if (!type && !attrLayout.validate()) {
            return;
        }
        // Unuploaded photos are tagged "applyAttr" and uploaded under code 8 with the flag. When
        // there are none, the record is saved directly and the file-post step is skipped.
        List<CommonFilesBean> fileBeenList = DataCheckHelper.getUnuploadedPhotos(attrs);
        OssHelper.INSTANCE.fillBussiness(fileBeenList, "applyAttr");
        if (!fileBeenList.isEmpty()) {
            showProgress(null);
            OssFileHttp.INSTANCE.uploadOssPhotos(fileBeenList, 8, type);
        } else {
            saveDataCheck(type);
        }
    }

    /**
     * isSave true sends type "0". The id is included only when editing an existing record, and
     * matAttrList is built from the current attrs.
     */
    private void saveDataCheck(boolean isSave) {
        JSONObject params = new JSONObject();
        JsonUtils.putJsonValue(params,"projectId",projectId);
        JsonUtils.putJsonValue(params,"projectName",projectName);
        JsonUtils.putJsonValue(params,"appearanceDate",timeView.getText().toString().trim());

        if (detailBean != null) {
            JsonUtils.putJsonValue(params,"id",detailBean.getId());
        }
        JsonUtils.putJsonValue(params,"matAcptSetsMatCatId",matCatId);
        JsonUtils.putJsonValue(params, "matAttrEncrypt", matAttrEncrypt);
        JsonUtils.putJsonValue(params, "type", isSave ? "0" : "1");
        JsonUtils.putJsonValue(params, "matAttrList", DataCheckHelper.toAttachmentJson(attrs));
        showProgress(null);
        DataCheckHttp.INSTANCE.editDataCheck(this, params, 4);
    }

    /**
     * Posts the type-4 attachments under code 9 with the flag; event 9 then calls saveDataCheck
     * with it.
     */
    private void uploadSceneFiles(boolean isSave) {
        showProgress(null);
        List<CommonFilesBean> list = DataCheckHelper.collectType4Attachments(attrs);
        CommonHttp.INSTANCE.postOssFilesToJava(this, list, 9, isSave);
    }

    /**
     * Voids the record by id under code 24; the reply toasts, broadcasts and finishes in
     * handleEvent.
     */
    private void invalidDataCheck(String id){
        JSONObject params = new JSONObject();
        JsonUtils.putJsonValue(params,"id",id);
        showProgress(null);
        DataCheckHttp.INSTANCE.invalid(this,params,24);
    }
}
