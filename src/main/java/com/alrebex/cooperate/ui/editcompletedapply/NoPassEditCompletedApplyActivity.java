package com.alrebex.cooperate.ui.editcompletedapply;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.common.database.greendao.manager.impl.TaskManager;
import com.alrebex.cooperate.event.CompletedApplyEvent;
import com.alrebex.cooperate.event.CompletedEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.CompletedApplyHttp;
import com.alrebex.cooperate.ui.CompletedApplyDetailActivity;
import com.alrebex.cooperate.ui.TurnTodoActivity;
import com.alrebex.cooperate.ui.editcompletedapply.common.AbstractEditCompletedApplyActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonVisaBottomBar;
import com.alrebex.cooperate.widget.dialog.CommonEditTextDialog;
import com.alrebex.cooperate.widget.dialog.CommonHintDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不通过状态下编辑竣工备案
 *
 */
public class NoPassEditCompletedApplyActivity extends AbstractEditCompletedApplyActivity implements View.OnClickListener {
    /**
     * Record id from the intent's "id" extra; it is the only input until the detail reply sets
     * editApply.
     */
    private String applyId;

    @Override
    protected void initData() {
        // super.initData is not called; editApply stays unset until the count-2 reply arrives.
        applyId = getIntent().getStringExtra("id");
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        // The top-right icon starts hidden, and openWorkLetterSelect shows it again only when
        // isTurnOthers is true.
        rightIv.setVisibility(View.GONE);
    }

    /**
     * 请求不通过状态的备案详情
     */
    @Override
    protected void showPermissionChangedDialog() {
        // This override sends the detail request for applyId with count 2; handleEvent picks up
        // the reply and fills the screen.
        JSONObject object = new JSONObject();
        try {
            object.put("id", applyId);
            CompletedApplyHttp.INSTANCE.requestCompletedApplyDraftOrNoPass(this, object, 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        super.handleEvent(event);
        // The progress indicator is dismissed for every event before its type is checked.
        disShowProgress();
        if (event instanceof CompletedApplyEvent) {
            int type = event.getCount();
            switch (type) {
                case 2:
                    // A failed load, a missing record or an empty status closes the screen, so
                    // resetHistory only runs with a usable editApply.
                    if (event.getResult() == EventResult.FAILED) {
                        Logger.error("lq", this + " REQUEST_TYPE_NOPASS error:" + event.getText());
                        finish();
                        return;
                    }
                    editApply = ((CompletedApplyEvent) event).getApplyData();
                    if (editApply == null || TextUtils.isEmpty(editApply.getStatus())) {
                        finish();
                        return;
                    }
                    resetHistory();
                break;
                // A failed draft save keeps the screen open.
                case 5:
                    if (event.getResult() == EventResult.FAILED) {
                        ToastUtil.showToast(this, "草稿保存失败");
                    } else {
                        finish();
                    }
                break;
                case 6:
                    if (event.getResult() == EventResult.FAILED) {
                        ToastUtil.showToast(this, "提交失败");
                    } else {
                        ToastUtil.showToast(this, "提交成功");
                        EventPoster.postGroupEvent();
                        EventPoster.postBaseEvent();
                        finish();
                    }
                break;
            }
        }

        // Failed revoke, stop or delete results return early and leave the screen open.
        if (event instanceof CompletedEvent) {
            if (event.getResult() == EventResult.FAILED) return;
            int type = event.getCount();
            switch (type) {
                case 1011://撤回
                    ToastUtil.showToast(this, "撤回成功");
                    EventPoster.postGroupEvent();
                    EventPoster.postBaseEvent();
                    finish();

                break;
                case 1022://终止
                    ToastUtil.showToast(this, "终止成功");
                    EventPoster.postGroupEvent();
                    EventPoster.postBaseEvent();
                    finish();

                break;
                case 1033://删除
                    ToastUtil.showToast(this, "删除成功");
                    EventPoster.postGroupEvent();
                    EventPoster.postBaseEvent();
                    // Besides posting the refresh events, a delete removes the local task row with
                    // the record's id before closing.
                    TaskManager.getInstance().deleteById(editApply.getId());
                    finish();

                break;
                // Count 1005 closes the screen without a toast or refresh events.
                case 1005:
                    finish();
                break;
            }
        }
    }

    private void resetHistory() {
        yesRadioButton.setChecked(editApply.isConfirm());

        // Status 3 hides the bottom bar, opens the detail screen with the record id and finishes
        // this one, but the method keeps going and still fills the views below.
        if (TextUtils.equals(editApply.getStatus(), "3")) {
            bottomBar.setVisibility(View.GONE);

            Intent intent = new Intent(this, CompletedApplyDetailActivity.class);
            intent.putExtra("isTodoFragment", false);
            intent.putExtra("id", editApply.getId());
            startActivity(intent);
            finish();
        }
        subjectNameSpinner.setText(editApply.getProjectName());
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
        attachmentFiles = attachmentAdapter.updateData(attachmentFiles);
        attachmentListView.setAdapter(attachmentAdapter);
        attachmentAdapter.notifyDataSetChanged();

        //流程
        refreshHorizontalTimeLine(editApply);

        //时间轴
        refreshVerticalTimeLine(editApply);

        workItemSpinner.setText(editApply.getWorkItemName());
        if (yesRadioButton.isChecked()) {
            workLetterPanel.setVisibility(View.GONE);
        } else {
            workLetterPanel.setVisibility(View.VISIBLE);
        }
        // Runs after the confirm state and panel are set; it decides the top-right icon and bottom
        // bar from the status and flags.
        openWorkLetterSelect();

        //历史
        refreshHistoryList(editApply.getEvidencesList());
    }

    private void openWorkLetterSelect() {
        // Status 8 hides both the top-right icon and the bottom bar and skips the checks below.
        if (TextUtils.equals(editApply.getStatus(), "8")) {
            rightIv.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);

            return;
        }

        if (editApply.isTurnOthers()) {
            rightIv.setImageDrawable(ContextCompat.getDrawable(this, com.alrebex.cooperate.R.drawable.zhuanban));
            rightIv.setVisibility(View.VISIBLE);
        }

        // Only when isTermination is true is the bar switched to STOP_SUBMITAGAIN_DELETE and given
        // this listener.
        if (editApply.isTermination()) {
            bottomBar.setType(CommonVisaBottomBar.Type.STOP_SUBMITAGAIN_DELETE);
            bottomBar.setOnBottomBarClickListener(new CommonVisaBottomBar.OnVisaBottomBarClickListener() {
                // Callbacks map as follows: revoke opens openWorkItemSelect (revoke reason), stop
                // opens showExitDialog (stop reason), submit calls trySubmit, and delete opens
                // loadNativeNoteHistory (delete confirmation); check and receive do nothing.
                @Override
                public void onRevoke() {
                    openWorkItemSelect();
                }

                @Override
                public void onStop() {
                    showExitDialog();
                }

                @Override
                public void onSubmit() {
                    trySubmit();
                }

                @Override
                public void onDelete() {
                    loadNativeNoteHistory();
                }

                @Override
                public void onCheck() {
                }

                @Override
                public void onReceive() {
                }
            });
        }
    }

    /**
     * 删除流程
     */
    private void loadNativeNoteHistory() {
        final CommonHintDialog dialog = new CommonHintDialog(this);
        dialog.setContentText("删除任务后，所有流程中的人都将看不到该任务的任何信息，是否确定删除？");
        // Confirming shows progress and sends the delete request for the record's id with count
        // 1033, which handleEvent turns into a toast, local task removal and finish.
        dialog.setOnConfirmListener(new CommonHintDialog.HintConfirmListener() {
            @Override
            public void onConfirm(String text) {
                showProgress(null);

                String data = editApply.getId();

                JSONObject object = new JSONObject();
                JsonUtils.putJsonValue(object, "id", data);
                CompletedApplyHttp.INSTANCE.deleteCompletedApply(NoPassEditCompletedApplyActivity.this,
                                                                 object,
                                                                 1033);
            }
        });
        dialog.show();
    }

    private void openWorkItemSelect() {
        // Asks for a revoke reason of at most 300 characters; confirming sends it as description
        // with the record id under count 1011.
        CommonEditTextDialog dialog = new CommonEditTextDialog(this);
        dialog.setTitleText("撤回");
        dialog.setHint("请输入撤回理由（必填，300字以内）");
        dialog.setMaxLength(300);
        dialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String editText) {
                JSONObject object = new JSONObject();
                JsonUtils.putJsonValue(object, "description", editText);
                JsonUtils.putJsonValue(object, "id", editApply.getId());

                showProgress(null);
                CompletedApplyHttp.INSTANCE.revokeCompletedApply(NoPassEditCompletedApplyActivity.this,
                                                                 object,
                                                                 1011);
            }
        });

        dialog.show();
    }

    private void showExitDialog() {
        // Built like the revoke dialog, but titled for stopping and sending count 1022 through
        // stopCompletedApply.
        CommonEditTextDialog dialog = new CommonEditTextDialog(this);
        dialog.setTitleText("终止");
        dialog.setHint("请输入终止理由（必填，300字以内）");
        dialog.setMaxLength(300);
        dialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String editText) {
                JSONObject object = new JSONObject();
                JsonUtils.putJsonValue(object, "description", editText);
                JsonUtils.putJsonValue(object, "id", editApply.getId());

                showProgress(null);
                CompletedApplyHttp.INSTANCE.stopCompletedApply(NoPassEditCompletedApplyActivity.this,
                                                               object,
                                                               1022);
            }
        });

        dialog.show();
    }

    private void openTurnTodo() {
        // Passes the whole editApply as the "extraBean" extra together with the not-passed
        // completed-apply type.
        Intent intent = new Intent(this, TurnTodoActivity.class);
        intent.putExtra("turnTodoType", TurnTodoActivity.TYPE_NOPASS_COMPLETED_APPLY);
        intent.putExtra("extraBean", editApply);
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        super.initListener();
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTurnTodo();
            }
        });
    }
}
