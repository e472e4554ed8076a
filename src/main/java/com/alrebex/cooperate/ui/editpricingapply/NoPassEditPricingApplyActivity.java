/*
 * Refills the pricing-application form for an application that was not approved. The detail comes
 * from the intent or, when only an id is given, from a server request. initData stores both
 * values, and initListener binds whatever detail is present. When the bean is missing,
 * showPermissionChangedDialog starts the fetch. handleEvent receives the reply, replaces
 * applyDetail and binds again, so the binding method can run twice and must tolerate a null
 * detail.
 */
package com.alrebex.cooperate.ui.editpricingapply;

import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.event.PricingApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.PricingApplyHttp;
import com.alrebex.cooperate.model.gson.PricingApplyDetail;
import com.alrebex.cooperate.ui.editpricingapply.common.AbstractEditPricingApplyActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.JsonUtils;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 不通过计价申请修改
 */

public class NoPassEditPricingApplyActivity extends AbstractEditPricingApplyActivity {

    /**
     * Id from the intent, used only to request the detail when no bean was passed.
     */
    private String applyId;

    @Override
    protected void initData() {
        applyDetail = (PricingApplyDetail.DataBean) getIntent().getSerializableExtra("extraBean");
        applyId = getIntent().getStringExtra("id");
    }

    @Override
    protected void showPermissionChangedDialog() {
        super.showPermissionChangedDialog();
        // No request is made when a bean is already held or there is no id to ask for.
        if (applyDetail != null || TextUtils.isEmpty(applyId)) {
            return;
        }
        JSONObject params = new JSONObject();
        JsonUtils.putJsonValue(params, "id", applyId);
        showProgress(null);
        // The 1006 tag must stay matched with PagedEvent.EVENT_CODE_1006, which handleEvent
        // checks; otherwise the reply is never bound.
        PricingApplyHttp.INSTANCE.requestPricingApplyDetail(this, params, 1006);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // Other events, and pricing events with a different count, only get the base handling. A
        // reply without a detail leaves the form unchanged.
        if (event instanceof PricingApplyEvent && event.getCount() == PagedEvent.EVENT_CODE_1006) {
            PricingApplyEvent applyEvent = (PricingApplyEvent) event;
            if (applyEvent.getPricingDetail() != null) {
                applyDetail = applyEvent.getPricingDetail();
                gotoSelectContract();
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        gotoSelectContract();
    }

    private void gotoSelectContract() {
        // Returns early when neither the intent nor a reply has supplied the detail yet;
        // handleEvent calls this again once the detail arrives.
        if (applyDetail == null) {
            return;
        }
        rightIv.setVisibility(View.GONE);
        subjectSpinner.setText(applyDetail.getProjectName());
        contractSpinner.setText(applyDetail.getContractName());
        contractNoSpinner.setText(applyDetail.getZhtbh());
        //gc_name 工程名称
        projectNameEdit.setText(applyDetail.getGcName());

        contentEdit.setText(applyDetail.getPricingContent());
        //material 是否有材料
        setConfirmRadio(applyDetail.getMaterial());
        String letterNameStr = applyDetail.getWorkLetterName();
        //工作联系单名称以逗号分隔
        if (!TextUtils.isEmpty(letterNameStr)) {
            // For example, "A,B" becomes the fixed-size list [A, B]. An empty name string keeps
            // the previous list, and the panel visibility below reflects it.
            workLetterNames = Arrays.asList(letterNameStr.split(","));
            workLetterAdapter.setData(workLetterNames);
            workLetterAdapter.notifyDataSetChanged();
        }
        workLetterPanel.setVisibility(workLetterNames == null || workLetterNames.isEmpty() ? View.GONE : View.VISIBLE);

        phoneFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(applyDetail.getAppfiles());
        phonePhotoAdapter.setData(phoneFiles);
        phonePhotoAdapter.notifyDataSetChanged();

        pcFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(applyDetail.getPcfiles());
        pcPhotoAdapter.setData(pcFiles);
        pcPhotoAdapter.notifyDataSetChanged();

        otherFiles = DmsHelper.INSTANCE.getAllDmsOtherAttachment(applyDetail.getAppfiles(), applyDetail.getPcfiles());
        otherAttachmentAdapter.setData(otherFiles);
        otherAttachmentAdapter.notifyDataSetChanged();

        // Unlike the draft screen, a rejected application also shows the horizontal and
        // vertical timelines.
        refreshHorizontalTimeline(applyDetail);

        timelinePanel.setVisibility(View.VISIBLE);
        refreshVerticalTimeline(applyDetail);
    }
}
