/*
 * Fills the progress-application edit form from a draft record passed in the intent. initData
 * stores the serialized bean in progressDetail. After the base setup, initListener copies its
 * names, content and remarks into the text fields and parses the related visas. It then loads the
 * photo and other attachment lists into their adapters and builds the horizontal timeline.
 */
package com.alrebex.cooperate.ui.editprogressapply;

import android.view.View;

import com.alrebex.cooperate.model.gson.ProgressApplyAttachVisa;
import com.alrebex.cooperate.model.gson.ProgressApplyDetail;
import com.alrebex.cooperate.ui.editprogressapply.common.AbstractEditProgressApplyActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.WorkDataConverter;

import java.util.List;

/**
 * 修改草稿态的进度申请
 */
public class DraftEditProgressApplyActivity extends
        AbstractEditProgressApplyActivity {

  @Override
  protected void initData() {
    progressDetail = (ProgressApplyDetail.DataBean) getIntent().getSerializableExtra(
            "extraBean");
  }

  @Override
  protected void initListener() {
    super.initListener();
    // bindDetail calls progressDetail getters without a null check, so the intent must carry the
    // bean.
    bindDetail();
  }

  private void bindDetail() {
    projectSpinner.setText(progressDetail.getProjectName());
    contractSpinner.setText(progressDetail.getContractName());
    companySpinner.setText(progressDetail.getHdCompanyName());
    progressNameEdit.setText(progressDetail.getName());
    contentEdit.setText(progressDetail.getContent());
    payStatusEdit.setText(progressDetail.getRemarks());
    // visakjson 相关的签证
    List<ProgressApplyAttachVisa.DataBean> visaList = WorkDataConverter
            .parseProgressApplyVisas(progressDetail.getVisakJson());
    // A null parse result keeps any earlier visaItems. The panel below is hidden when that list is
    // null or empty.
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

    // Other attachments come only from getFiles(), while the photo lists are built from the app
    // and PC file fields.
    otherFiles = DmsHelper.INSTANCE
            .getAllDmsOtherAttachment(progressDetail.getFiles());
    otherAttachmentAdapter.setData(otherFiles);
    otherAttachmentAdapter.notifyDataSetChanged();

    timeLineHorizontalAdapter.initItems();
    ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(timeLineHorizontalList);
  }
}
