/*
 * Fills the pricing-application edit form from a draft record handed over in the intent, so the
 * user can keep editing it. initData stores the serialized bean in the shared applyDetail field.
 * After the base setup, initListener copies its text fields, material flag, work-letter names and
 * attachment lists into the inherited views and adapters, then builds the horizontal timeline.
 */
package com.alrebex.cooperate.ui.editpricingapply;

import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.model.gson.PricingApplyDetail;
import com.alrebex.cooperate.ui.editpricingapply.common.AbstractEditPricingApplyActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.ViewHelper;

import java.util.Arrays;

/**
 * 草稿态计价申请修改
 */

public class DraftEditPricingApplyActivity extends AbstractEditPricingApplyActivity {
    @Override
    protected void initData() {
        // Only the intent extra is read and nothing is fetched from the server, so the caller must
        // supply the bean.
        applyDetail = (PricingApplyDetail.DataBean) getIntent().getSerializableExtra("extraBean");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Runs after super.initListener(). gotoSelectContract calls applyDetail getters without a
        // null check, so applyDetail must already be set.
        gotoSelectContract();
    }

    private void gotoSelectContract() {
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
            // For example, "A,B" gives the list [A, B]. String.split drops trailing empty parts,
            // and Arrays.asList returns a fixed-size list. When the string is empty,
            // workLetterNames keeps its earlier value.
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

        horizontalTimelineAdapter.initItems();
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(horizontalTimelineList);
    }
}
