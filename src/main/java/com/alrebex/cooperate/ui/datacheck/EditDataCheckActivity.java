/*
 * Form for registering a material acceptance record: project, material category, arrival date and
 * a list of attributes edited in MultiAttrLinerLayout. A new record takes its project and category
 * from the intent and loads the category's attributes and matAttrEncrypt from the server; a draft
 * passed as extra_bean supplies all of them itself. Saving or submitting checks the fields,
 * uploads any photos not yet uploaded and registers them, then sends the record with type "0" or
 * "1". Each step answers through handleEvent, by event class and count, which starts the next step
 * and closes the page after the final reply.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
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
import com.alrebex.cooperate.ui.datacheck.adapter.multi.MultiAttrLinerLayout;
import com.alrebex.cooperate.ui.datacheck.helper.DataCheckHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.date.DateUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 材料验收登记：新建（项目与材料类别来自 SelectDataTypeActivity）或编辑草稿（status 100，extra_bean），
 * 保存（type "0"）或提交（type "1"）。
 */
public class EditDataCheckActivity extends HeaderActivity implements View.OnClickListener {

    private TextView dataTypeView, timeView;
    private MultiAttrLinerLayout attrLayout;

    /**
     * matCatId and matAttrEncrypt come from the category or the draft, and checkAndSubmit refuses
     * to go on while matAttrEncrypt is empty.
     */
    private String projectId, projectName, matCatId, matAttrEncrypt;
    /**
     * Non-null only when editing a draft; it then takes precedence over the intent's project and
     * category values.
     */
    private DataCheckDetail.DataBean detailBean;
    private DataCheckType.DataBean dataType;
    /**
     * Filled from the draft in initView or from the EVENT_CODE_5 reply; this same list is
     * validated, scanned for photos and sent in saveDataCheck.
     */
    private List<DataCheckAttr.DataBean.ListBean> attrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editdatacheck);
    }

    @Override
    protected void initData() {
        dataType = (DataCheckType.DataBean) getIntent().getSerializableExtra("dataType");
        detailBean = (DataCheckDetail.DataBean) getIntent().getSerializableExtra("extra_bean");
        // A draft's own project wins over any projectId or projectName extras.
        if (detailBean != null) {
            projectId = detailBean.getProjectId();
            projectName = detailBean.getProjectName();
        } else {
            projectId = getIntent().getStringExtra("projectId");
            projectName = getIntent().getStringExtra("projectName");
        }
    }

    @Override
    protected void initView() {
        titleTv.setText("材料验收登记");
        TextView projectView = (TextView) findView(R.id.activity_editdatacheck_project_tv);
        // An empty name leaves the layout's default text in place.
        if (!TextUtils.isEmpty(projectName)) projectView.setText(projectName);
        dataTypeView = (TextView) findView(R.id.activity_editdatacheck_datatype_spinner);
        timeView = (TextView) findView(R.id.activity_editdatacheck_time_spinner);
        attrLayout = (MultiAttrLinerLayout) findView(R.id.activity_editdatacheck_MultiAttrLinerLayout);
        attrLayout.setEdit(true);
        if (dataType != null) {
            dataTypeView.setText(dataType.getMatCatName());
            matCatId = dataType.getId();
        }
        // Runs after the category block, so for a draft its category id and name replace any
        // dataType extra.
        if (detailBean != null) {
            matCatId = detailBean.getMatAcptSetsMatCatId();
            dataTypeView.setText(detailBean.getMatCatName());
            timeView.setText(detailBean.getAppearanceDate());
            matAttrEncrypt = detailBean.getMatAttrEncrypt();
            attrs = detailBean.getMatAttrs();
            attrLayout.setupAttrs(attrs, projectId);
        }
    }

    @Override
    protected void initListener() {
        timeView.setOnClickListener(this);
        findView(R.id.activity_editdatacheck_save_btn).setOnClickListener(this);
        findView(R.id.activity_editdatacheck_submit_btn).setOnClickListener(this);
    }

    /**
     * A new record loads the attributes of its category (count 5); a draft shows its own.
     */
    @Override
    protected void showPermissionChangedDialog() {
        // A draft skips this request because initView already showed its attributes. A new record
        // without a category id loads nothing, and its matAttrEncrypt then stays empty, which
        // blocks saving.
        if (detailBean == null && dataType != null && !TextUtils.isEmpty(dataType.getId())) {
            if (!checkNetwork()) return;
            showProgress(null);
            JSONObject params = new JSONObject();
            JsonUtils.putJsonValue(params, "matAcptSetsMatCatId", dataType.getId());
            DataCheckHttp.INSTANCE.requestDataCheckAttrList(this, params, 5);
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Every event closes the progress dialog, and any failed event is reported and ends
        // handling.
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            ToastUtil.show(this, event.getText());
            return;
        }
        if (event instanceof DataCheckEvent) {
            switch (event.getCount()) {
                case DataCheckEvent.EVENT_CODE_5:
                    attrs = ((DataCheckEvent) event).getAttrList();
                    if (attrs != null) {
                        // Stored only when the attribute list came back; a reply without
                        // attributes keeps the previous key.
                        matAttrEncrypt = event.getText();
                        attrLayout.setupAttrs(attrs, projectId);
                    }
                    break;
                case DataCheckEvent.EVENT_CODE_7:
                    DataCheckAttr.DataBean.ListBean bean = ((DataCheckEvent) event).getAttr();
                    // The attribute named 合同 is routed to updateContract, and every other
                    // attribute goes to updateAttr.
                    if (bean.getMatAttrName().equals("合同")) {
                        attrLayout.updateContract(bean);
                    } else {
                        attrLayout.updateAttr(bean);
                    }
                    break;
                case DataCheckEvent.EVENT_CODE_4:
                    // The reply's text tells save from submit: "0" shows 保存成功 and any other text
                    // shows 提交成功, while the toggle event is posted with true only for "1".
                    String message = TextUtils.equals("0", event.getText()) ? "保存成功" : "提交成功";
                    EventPoster.postToggleEvent(TextUtils.equals("1", event.getText()));
                    ToastUtil.show(this, message);
                    finish();
                    break;
            }
        }
        if (event instanceof ApproveEvent) {
            // Upload chain as in BackEditDataCheckActivity: 8 files uploaded, 9 files registered.
            switch (event.getCount()) {
                // Photo upload done: registers the attachments
                // DataCheckHelper.collectType4Attachments picks from attrs, asking for count 9 and
                // passing the save/submit flag on.
                case 8:
                    showProgress(null);
                    CommonHttp.INSTANCE.postOssFilesToJava(this, DataCheckHelper.collectType4Attachments(attrs), 9, event.isFlag());
                    break;
                // Files registered: the record itself is now sent, with the flag that began the
                // chain choosing save or submit.
                case 9:
                    saveDataCheck(event.isFlag());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, the date view included, disables the clicked view for 3 seconds, which
        // stops a double tap from sending the record twice.
        disabledClickView(v);
        switch (v.getId()) {
            case R.id.activity_editdatacheck_time_spinner:
                ViewHelper.INSTANCE.showPickerViewDialog(v.getContext(), new OnDateSetListener() {

                    @Override
                    public void onDateSet(TimePickerDialog dialog, long millseconds) {
                        timeView.setText(DateUtils.formatDate(millseconds));
                    }
                }, getSupportFragmentManager());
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
     * isSave skips attrLayout.validate, so an incomplete draft can be stored.
     */
    private void checkAndSubmit(boolean isSave) {
        // Fails until matAttrEncrypt is known, either from the draft or from the EVENT_CODE_5
        // reply.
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
        // The checks run in this order: key, category, date, and then the attribute validation,
        // for submit only.
        if (!isSave && !attrLayout.validate()) {
            return;
        }
        List<CommonFilesBean> files = DataCheckHelper.getUnuploadedPhotos(attrs);
        OssHelper.INSTANCE.fillBussiness(files, "applyAttr");
        // With photos pending, the record is sent only after the upload (count 8) and registration
        // (count 9) events; with none, it is sent at once.
        if (!files.isEmpty()) {
            showProgress(null);
            OssFileHttp.INSTANCE.uploadOssPhotos(files, 8, isSave);
        } else {
            saveDataCheck(isSave);
        }
    }

    private void saveDataCheck(boolean isSave) {
        JSONObject params = new JSONObject();
        JsonUtils.putJsonValue(params, "projectId", projectId);
        JsonUtils.putJsonValue(params, "projectName", projectName);
        JsonUtils.putJsonValue(params, "appearanceDate", timeView.getText().toString().trim());
        if (detailBean != null) {
            // Only a draft sends its id; a new record goes without one.
            JsonUtils.putJsonValue(params, "id", detailBean.getId());
        }
        JsonUtils.putJsonValue(params, "matAcptSetsMatCatId", matCatId);
        JsonUtils.putJsonValue(params, "matAttrEncrypt", matAttrEncrypt);
        // Example: the save button sends type "0" and submit sends "1"; handleEvent compares the
        // EVENT_CODE_4 reply's text against the same two values.
        JsonUtils.putJsonValue(params, "type", isSave ? "0" : "1");
        JsonUtils.putJsonValue(params, "matAttrList", DataCheckHelper.toAttachmentJson(attrs));
        showProgress(null);
        // The reply arrives as DataCheckEvent EVENT_CODE_4, which closes the page.
        DataCheckHttp.INSTANCE.editDataCheck(this, params, 4);
    }
}
