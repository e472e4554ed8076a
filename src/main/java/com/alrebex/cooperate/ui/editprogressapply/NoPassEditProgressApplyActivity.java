/*
 * Refills the progress-application form for an application that was not approved. The detail comes
 * from the intent or, when only an id is given, from a server request. initData stores both
 * values, and initListener binds whatever detail is present. When the bean is missing,
 * showPermissionChangedDialog requests the detail. handleEvent takes the reply, replaces
 * progressDetail and binds again, so bindDetail can run twice and must accept a null detail.
 */
package com.alrebex.cooperate.ui.editprogressapply;

import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.event.ProgressApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.ProgressApplyHttp;
import com.alrebex.cooperate.model.gson.ProgressApplyAttachVisa;
import com.alrebex.cooperate.model.gson.ProgressApplyDetail;
import com.alrebex.cooperate.ui.editprogressapply.common.AbstractEditProgressApplyActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.WorkDataConverter;

import java.util.List;

import org.json.JSONObject;

/**
 * 不通过进度申请修改
 */

public class NoPassEditProgressApplyActivity extends AbstractEditProgressApplyActivity {

    /**
     * Id from the intent, used only to request the detail when no bean was passed.
     */
    private String applyId;

    @Override
    protected void initData() {
        progressDetail = (ProgressApplyDetail.DataBean) getIntent().getSerializableExtra(
                "extraBean");
        applyId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initListener() {
        super.initListener();
        bindDetail();
    }

    @Override
    protected void showPermissionChangedDialog() {
        super.showPermissionChangedDialog();
        // No request is made when a detail is already present or the id is empty.
        if (progressDetail != null || TextUtils.isEmpty(applyId)) {
            return;
        }
        JSONObject params = new JSONObject();
        JsonUtils.putJsonValue(params, "id", applyId);
        showProgress(null);
        // The 1006 tag pairs with PagedEvent.EVENT_CODE_1006, which handleEvent checks; changing
        // one without the other leaves the reply unbound.
        ProgressApplyHttp.INSTANCE.requestItemDetail(NoPassEditProgressApplyActivity.this,
                params, 1006);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // Only progress events with that count trigger a rebind. A reply with a null detail keeps
        // the current form.
        if (event instanceof ProgressApplyEvent && event.getCount() == PagedEvent.EVENT_CODE_1006) {
            ProgressApplyEvent applyEvent = (ProgressApplyEvent) event;
            if (applyEvent.getProgressDetail() != null) {
                progressDetail = applyEvent.getProgressDetail();
                bindDetail();
            }
        }
    }

    private void bindDetail() {
        // Lets initListener call this before the fetched detail arrives; handleEvent calls it
        // again once the detail is there.
        if (progressDetail == null) {
            return;
        }
        rightIv.setVisibility(View.GONE);
        projectSpinner.setText(progressDetail.getProjectName());
        contractSpinner.setText(progressDetail.getContractName());
        companySpinner.setText(progressDetail.getHdCompanyName());
        progressNameEdit.setText(progressDetail.getName());
        contentEdit.setText(progressDetail.getContent());
        payStatusEdit.setText(progressDetail.getRemarks());

        List<ProgressApplyAttachVisa.DataBean> visaList = WorkDataConverter
                .parseProgressApplyVisas(progressDetail.getVisakJson());
        // When parsing yields null, visaItems keeps its prior value, and that value decides the
        // panel visibility below.
        if (visaList != null) {
            visaItems = visaList;
            attachVisaAdapter.setData(visaItems);
            attachVisaAdapter.notifyDataSetChanged();
        }
        attachVisaPanel.setVisibility(visaItems == null
                || visaItems.isEmpty() ? View.GONE : View.VISIBLE);

        phoneFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(progressDetail
                .getAppFiles());
        phonePhotoAdapter.setData(phoneFiles);
        phonePhotoAdapter.notifyDataSetChanged();

        pcFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(progressDetail
                .getPcFiles());
        pcPhotoAdapter.setData(pcFiles);
        pcPhotoAdapter.notifyDataSetChanged();

        otherFiles = DmsHelper.INSTANCE
                .getDmsOtherAttachment(progressDetail.getFiles());
        otherAttachmentAdapter.setData(otherFiles);
        otherAttachmentAdapter.notifyDataSetChanged();

        // Unlike the draft screen, this one refreshes both timelines from the detail and shows the
        // timeline panel.
        refreshHorizontalTimeLine(progressDetail);
        timeLinePanel.setVisibility(View.VISIBLE);
        refreshVerticalTimeLine(progressDetail);
    }
}
