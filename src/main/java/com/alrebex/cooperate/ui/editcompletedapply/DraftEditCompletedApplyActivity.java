/*
 * Fills the completed-apply edit screen from a draft record that an earlier screen left in
 * WeakDataHolder under "extraBean", then reacts to the save and submit results. initData stores
 * the record in editApply. initListener wires the base listeners and then copies the record's
 * fields, photo lists, attachment list, history and both timelines into the inherited views.
 * handleEvent hides the progress indicator before reading any result, so it is hidden on failure
 * as well as on success.
 */
package com.alrebex.cooperate.ui.editcompletedapply;

import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.event.CompletedApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.model.WeakDataHolder;
import com.alrebex.cooperate.model.gson.EditCompletedApply;
import com.alrebex.cooperate.ui.editcompletedapply.common.AbstractEditCompletedApplyActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;

/**
 * 草稿状态下编辑竣工备案
 *
 */
public class DraftEditCompletedApplyActivity extends AbstractEditCompletedApplyActivity implements View.OnClickListener {
    @Override
    protected void initData() {
        // super.initData is not called, so editApply comes only from this lookup; resetHistory
        // reads it directly and needs it to be non-null.
        editApply = (EditCompletedApply.DataBean) WeakDataHolder.getInstance().getData("extraBean");
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Runs after super.initListener, so the base listeners are registered before the views are
        // filled from the draft.
        resetHistory();
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        Logger.debug("lq", this + " refreshUI==" + event);
        super.handleEvent(event);
        disShowProgress();
        if (event instanceof CompletedApplyEvent) {
            switch (event.getCount()) {
                // Count 5 is the draft-save request (postCompletedApply sends isDraft ? 5 : 6).
                // The screen closes only when the save succeeds.
                case 5:
                    if (event.getResult() == EventResult.FAILED) {
                        if (!TextUtils.isEmpty(event.getText())) {
                            ToastUtil.showMessage(this, event.getText());
                        } else {
                            ToastUtil.showMessage(this, "草稿保存失败");
                        }
                    } else {
                        ToastUtil.showMessage(this, "草稿保存成功");
                        finish();
                    }
                break;
                // Count 6 is the submit request; on success the group and base events are posted
                // before the screen closes.
                case 6:
                    if (event.getResult() == EventResult.FAILED) {
                        if (!TextUtils.isEmpty(event.getText())) {
                            ToastUtil.showMessage(this, event.getText());
                        } else {
                            ToastUtil.showMessage(this, "提交失败");
                        }
                    } else {
                        ToastUtil.showMessage(this, "提交成功");
                        EventPoster.postGroupEvent();
                        EventPoster.postBaseEvent();

                        finish();
                    }
                break;
            }
        }
    }

    private void resetHistory() {
        // The radio button is set first because the work-letter panel visibility further down is
        // read from its checked state.
        yesRadioButton.setChecked(editApply.isConfirm());
        subjectNameSpinner.setText(editApply.getProjectName());
        subjectNoSpinner.setText(editApply.getProjectId());
        agreementSpinner.setText(editApply.getContractName());
        workLetterSpinner.setText(editApply.getWorkLetterName());
        contentEditText.setText(editApply.getRemarks());

        //App照片
        photoFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(editApply.getAppFiles());
        photoAdapter.setData(photoFiles);
        photoAdapter.notifyDataSetChanged();

        //PC照片
        pcPhotoFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(editApply.getPcFiles());
        pcPhotoAdapter.setData(pcPhotoFiles);
        pcPhotoAdapter.notifyDataSetChanged();

        //其他
        attachmentFiles = DmsHelper.INSTANCE.getDmsOtherAttachment(editApply.getFiles());
        // updateData returns the list the adapter now holds, and attachmentFiles is replaced with
        // it so the field and the adapter refer to the same list.
        attachmentFiles = attachmentAdapter.updateData(attachmentFiles);
        attachmentListView.setAdapter(attachmentAdapter);
        attachmentAdapter.notifyDataSetChanged();

        workItemSpinner.setText(editApply.getWorkItemName());
        // When confirm is true the work-letter panel is hidden; when false it is shown with the
        // name set above.
        if (yesRadioButton.isChecked()) {
            workLetterPanel.setVisibility(View.GONE);
        } else {
            workLetterPanel.setVisibility(View.VISIBLE);
        }

        //历史
        refreshHistoryList(editApply.getEvidencesList());

        //流程
        refreshHorizontalTimeLine(editApply);

        //时间轴
        refreshVerticalTimeLine(editApply);
    }
}
