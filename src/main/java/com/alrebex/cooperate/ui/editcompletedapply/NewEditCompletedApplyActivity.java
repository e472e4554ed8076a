/*
 * Drives the completed-apply edit screen for a new record started from a work item passed in the
 * intent. initData reads the optional WorkItemDetail extra, and initListener prefills the project,
 * contract, work letter, work item and evidence history from it. postCompletedApply builds the
 * JSON body, preferring the user's picks on this screen and falling back to the work item's
 * values. It sends the body with request count 5 for a draft or 6 for a submit, and handleEvent
 * maps each count back to a toast and closing. Visa note details arriving as VisaNativeNoteEvent
 * are cached per history index and pushed into the history adapter.
 */
package com.alrebex.cooperate.ui.editcompletedapply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.event.VisaNativeNoteEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.CompletedApplyEvent;
import com.alrebex.cooperate.http.manager.impl.CompletedApplyHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.alrebex.cooperate.model.gson.WorkItemDetail;
import com.alrebex.cooperate.ui.editcompletedapply.common.AbstractEditCompletedApplyActivity;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;

import org.json.JSONObject;

/**
 * 新建状态下编辑竣工备案
 *
 */
public class NewEditCompletedApplyActivity extends AbstractEditCompletedApplyActivity implements View.OnClickListener {
    /**
     * Work item from the caller; null when the intent has no such extra, which skips prefilling
     * and hands posting to the base implementation.
     */
    private WorkItemDetail.DataBean workItemDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("lq", this + " onCreate");
    }

    @Override
    protected void initData() {
        // Base initialisation runs first, then the extra is read.
        super.initData();
        workItemDetail = (WorkItemDetail.DataBean) getIntent().getSerializableExtra("EXTRA_WORKITEM_DETAIL");
    }

    @Override
    protected void initListener() {
        super.initListener();

        if (workItemDetail != null) {
            agreementSpinner.setText(workItemDetail.getWorkItem().getContractName());
            subjectNameSpinner.setText(workItemDetail.getWorkItem().getProjectName());
            subjectNoSpinner.setText(workItemDetail.getWorkItem().getProjectId());

            // Work item type 1 checks the yes button and hides the work-letter panel; any other
            // type leaves it unchecked and shows the panel with the serial number filled in.
            boolean yes = workItemDetail.getWorkItem().getType() == 1 ? true : false;
            yesRadioButton.setChecked(yes);
            if (yes) {
                workLetterPanel.setVisibility(View.GONE);
            } else {
                workLetterPanel.setVisibility(View.VISIBLE);
                workLetterSpinner.setText(workItemDetail.getWorkItem().getWorkletterSerialNumber());
            }
            workItemSpinner.setText(workItemDetail.getWorkItem().getName());
            // The flag check box is made visible only on this prefilled path.
            flagCheckBox.setVisibility(View.VISIBLE);

            // evidences and evidenceDetails are shared with handleEvent: the list comes from the
            // work item, and the detail map fills in as visa note events arrive.
            evidences = workItemDetail.getEvidencesList();
            historyAdapter.setData(evidences, evidenceDetails);
            historyAdapter.notifyDataSetChanged();
            // Opens the first history group, if there is one.
            if (!evidences.isEmpty()) {
                historyList.expandGroup(0);
            }
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        if (event instanceof CompletedApplyEvent) {
            switch (event.getCount()) {
                case 5:
                    if (event.getResult() == EventResult.FAILED) {
                        // A server message, when present, replaces the default failure text.
                        ToastUtil.showMessage(this, TextUtils.isEmpty(event.getText()) ? "草稿保存失败" : event.getText());
                    } else {
                        ToastUtil.showToast(this, "草稿保存成功");
                        finish();
                    }
                break;
                case 6:
                    if (event.getResult() == EventResult.FAILED) {
                        if (!TextUtils.isEmpty(event.getText())) {
                            ToastUtil.showMessage(this, event.getText());
                        } else {
                            ToastUtil.showMessage(this, "提交失败");
                        }
                    } else {
                        ToastUtil.showMessage(this, "提交成功");
                        // After a successful submit, group and base refresh events are posted
                        // before the screen closes.
                        EventPoster.postGroupEvent();
                        EventPoster.postBaseEvent();

                        finish();
                    }
                break;
            }
        }

        //签证事件
        if (event instanceof VisaNativeNoteEvent) {
            int type = event.getCount();
            switch (type) {
                case 4:
                    // Count 4 carries a visa note detail; a failed event returns early and leaves
                    // the cached details unchanged.
                    if (event.getResult() == EventResult.FAILED) return;
                    VisaNativeNoteDetail.DataBean dataBean = ((VisaNativeNoteEvent) event).getNoteDetail();
                    // The detail is stored under the event's index, so a repeated index replaces
                    // the earlier entry; the adapter is then handed both collections again so the
                    // new detail shows.
                    evidenceDetails.put(event.getIndex(), dataBean);

                    historyAdapter.setData(evidences, evidenceDetails);
                    historyAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 执行提交或保存草稿功能
     *
     * @param isDraft 是否是保存草稿
     */
    @Override
    protected void postCompletedApply(boolean isDraft) {
        // Without a work item the base class builds and sends the request instead.
        if (workItemDetail == null) {
            super.postCompletedApply(isDraft);
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("id", "");

            // Each field pair below prefers the value the user picked on this screen
            // (selectedWorkLetter, selectedContract, selectedWorkItem) and falls back to the work
            // item's own data.
            if (selectedWorkLetter != null) {
                params.put("workLetterId", selectedWorkLetter.getId());//工作联系Id
                params.put("workLetterName", selectedWorkLetter.getSerialNumber());//工作联系名称
            } else {
                params.put("workLetterId", workItemDetail.getWorkItem().getWorkletterId());//工作联系Id
                // The fallback name comes from the spinner text rather than the work item, so it
                // matches what the spinner currently shows.
                params.put("workLetterName", workLetterSpinner.getText().toString().trim());//工作联系名称
            }

            if (selectedContract != null) {
                params.put("contractId", selectedContract.getZxthtbh());//合同Id
                params.put("contractName", selectedContract.getZhtmc());//合同名称
            } else {
                params.put("contractId", workItemDetail.getWorkItem().getContractNo());//合同Id
                params.put("contractName", workItemDetail.getWorkItem().getContractName());//合同名称
            }

            params.put("userId", SpMgr.getUserId());//用户Id
            params.put("remarks", contentEditText.getText().toString().trim());//备案内容
            // File ids are collected across the app photos, PC photos and other attachments, while
            // attachmentInfos is built from the app photos alone.
            params.put("fileIds", photoAdapter.collectUniqueIds(photoFiles, pcPhotoFiles, attachmentFiles));//附件的文件IDs
            params.put("attachmentInfos", OssHelper.INSTANCE.getAllPostOssJSONArray(photoFiles));
            // "0" saves a draft and "1" submits, matching the request count chosen below.
            params.put("operateType", isDraft ? "0" : "1");//操作类型 0：保存草稿 1：提交

            if (selectedWorkLetter != null) {
                params.put("matters", selectedWorkLetter.getMatters());//联系事宜
            } else {
                params.put("matters", workItemDetail.getWorkItem().getWorkLetter().getMatters());//联系事宜
            }

            if (selectedContract != null) {
                params.put("contractProjectName", selectedContract.getZjfgsmc());//合同工程
            } else {
                params.put("contractProjectName", workItemDetail.getWorkItem().getCompanyName());//合同工程
            }

            params.put("projectName", workItemDetail.getWorkItem().getProjectName());//归属工程
            params.put("projectNo", workItemDetail.getWorkItem().getProjectId());//归属工程No

            if (selectedWorkItem != null) {
                params.put("workItemId", selectedWorkItem.getId());//备案项id
                params.put("workItemName", selectedWorkItem.getName());//备案项Name
            } else if (TextUtils.isEmpty(workItemSpinner.getText().toString().trim())) {
                params.put("workItemId", "");//备案项id
                params.put("workItemName", "");//备案项Name
            } else {
                params.put("workItemId", workItemDetail.getWorkItem().getId());//备案项id
                params.put("workItemName", workItemDetail.getWorkItem().getName());//备案项Name
            }

            params.put("confirm", yesRadioButton.isChecked());

        } catch (Exception e) {
            e.printStackTrace();
        }

        showProgress(null);

        // Count 5 or 6 comes back on the CompletedApplyEvent and selects the branch in
        // handleEvent.
        CompletedApplyHttp.INSTANCE.postOneCompletedApply(this,
                                                          params,
                                                          isDraft ? 5 : 6);
    }
}
