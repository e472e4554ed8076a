/*
 * Reopens a visa apply, found by its id, and offers the actions its status allows: stop, submit
 * again, delete or transfer. initData reads the row bean and an optional "id" extra, and closes
 * the screen if TaskManager marks that id as deleted. showPermissionChangedDialog asks the server
 * for the detail, tagged 555. handleEvent stores the reply in visaDetail and calls
 * showProjectChoice. That method either fills the form and actions, or, for status "3" or "1",
 * hands the id to VisaApplyDetailActivity and closes. The stop and delete requests come back
 * through handleEvent, which shows a toast, posts list and count refreshes, and finishes.
 */
package com.alrebex.cooperate.ui.editvisaapply;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alrebex.common.database.greendao.manager.impl.TaskManager;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.VisaApplyDetailEvent;
import com.alrebex.cooperate.event.VisaEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.http.manager.impl.CommonHttp;
import com.alrebex.cooperate.http.manager.impl.VisaApplyHttp;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.gson.VisaApply;
import com.alrebex.cooperate.model.gson.WorkLetterWithNativeNoteItems;
import com.alrebex.cooperate.ui.TurnTodoActivity;
import com.alrebex.cooperate.ui.VisaApplyDetailActivity;
import com.alrebex.cooperate.ui.editvisaapply.common.AbstractEditVisaApplyActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.WorkDataConverter;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonVisaBottomBar;
import com.alrebex.cooperate.widget.dialog.CommonEditTextDialog;
import com.alrebex.cooperate.widget.dialog.CommonHintDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证删除、终止
 */
public class NoPassEditVisaApplyActivity extends AbstractEditVisaApplyActivity implements View.OnClickListener {

    /**
     * Row bean passed under "extraBean". When it is null, showPermissionChangedDialog sends
     * selectedId as the id instead.
     */
    private VisaApply.DataBean.ItemsBean item;

    @Override
    protected void initData() {
        item = (VisaApply.DataBean.ItemsBean) getIntent().getSerializableExtra("extraBean");
        selectedId = getIntent().getStringExtra("id");
        // A non-empty "id" extra wins over the bean. For example, an empty extra with a bean id
        // "42" checks "42" against the local deleted-task records.
        String id = TextUtils.isEmpty(selectedId) ? item.getId() : selectedId;
        if (TaskManager.getInstance().alreadyDeleted(id)) {
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The right icon starts hidden. showStatusActions shows it again only when the detail
        // allows transfer to others.
        rightIv.setVisibility(View.GONE);
    }

    @Override
    protected EditText getEditText() {
        return contentEdit;
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // The project list is loaded from UserUtil after the base post-init step has run.
        projectList = UserUtil.getProjects(NoPassEditVisaApplyActivity.this);
    }

    private void showProjectChoice() {
        //设置视图
        yesRadio.setChecked(visaDetail.isConfirm());
        // Any status other than "3" or "1" fills the form here. For example, "7" shows the fields
        // with the stop, submit-again and delete bar. "3" instead opens VisaApplyDetailActivity
        // with isTodoFragment false and closes this screen.
        if (!TextUtils.equals(visaDetail.getStatus(), "3") && !TextUtils.equals(visaDetail.getStatus(), "1")) {
            subjectNumberView.setText(visaDetail.getProjectId());
            subjectNameView.setText(visaDetail.getProjectName());
            agreementView.setText(visaDetail.getContractName());
            projectNameEdit.setText(visaDetail.getGcName());
            checkEvidences();
            startDateView.setText(visaDetail.getDatecommenced());
            endDateView.setText(visaDetail.getEnddata());
            projectTypeView.setText(WorkDataConverter.typeCodeToName(visaDetail.getWorkscategory()));
            visaTypeView.setText(WorkDataConverter.codesToCategoryNames(visaDetail.getVisaType()));
            contentEdit.setText(visaDetail.getVisacontant());

            // Rebinds the photo grid and the other attachments from visaDetail's files, and sets
            // up the photo tap handler.
            showExitDialog();

            refreshHorizontalTimeLine(visaDetail);
            refreshVerticalTimeLine(visaDetail);
            showStatusActions();
            restoreWorkItems();
        } else {
            Intent intent = new Intent(this, VisaApplyDetailActivity.class);
            intent.putExtra("id", visaDetail.getId());
            intent.putExtra("isTodoFragment", false);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * Opens TurnTodoActivity in visa-apply mode and passes the whole visaDetail bean under
     * "extraBean".
     */
    private void showProjectTypeChoice() {

        Intent intent = new Intent(this, TurnTodoActivity.class);
        intent.putExtra("turnTodoType", TurnTodoActivity.TYPE_VISA_APPLY);
        intent.putExtra("extraBean", visaDetail);
        startActivity(intent);
    }

    private void showStatusActions() {
        // Status "8" hides both the transfer icon and the bottom bar, so no action is offered.
        String status = visaDetail.getStatus();
        if (TextUtils.equals(status, "8")) {
            rightIv.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            if (visaDetail.isTurnOthers()) {
                rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zhuanban));
                rightIv.setVisibility(View.VISIBLE);
                rightIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProjectTypeChoice();
                    }
                });
            }
            // Only statuses "7" and "2" set the bottom bar type and listener here. Every other
            // status leaves them as they were.
            if (TextUtils.equals(status, "7") || TextUtils.equals(status, "2")) {
                bottomBar.setType(CommonVisaBottomBar.Type.STOP_SUBMITAGAIN_DELETE);
                bottomBar.setOnBottomBarClickListener(new CommonVisaBottomBar.OnVisaBottomBarClickListener() {

                    @Override
                    public void onReceive() {

                    }

                    @Override
                    public void onRevoke() {

                    }

                    @Override
                    public void onCheck() {

                    }

                    // Stop asks for a reason first. Submit reuses the base submitForm. Delete asks
                    // for confirmation first.
                    @Override
                    public void onStop() {
                        showStopDialog();
                    }

                    @Override
                    public void onSubmit() {
                        submitForm();
                    }

                    @Override
                    public void onDelete() {
                        confirmDelete();
                    }
                });
            }
        }
    }

    private void showExitDialog() {


        // Photos and other attachments are both split out of the same getFiles() list.
        // notifyDataSetChanged makes the grid redraw with the new photos.
        photoFiles = DmsHelper.INSTANCE.getDmsPhotoAttachment(visaDetail.getFiles());
        photoAdapter.setPhotos(photoFiles);
        photoAdapter.notifyDataSetChanged();

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The activity is the context, and the tapped index i is used over the same
                // photoFiles list.
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(NoPassEditVisaApplyActivity.this, i, photoFiles);
            }
        });


        otherAttachments = DmsHelper.INSTANCE.getDmsOtherAttachment(visaDetail.getFiles());
        otherAttachments = otherAttachmentAdapter.updateAttachments(otherAttachments);
        otherAttachmentAdapter.notifyDataSetChanged();

    }


    private void checkEvidences() {
        List<WorkLetterWithNativeNoteItems> evidences = WorkLetterWithNativeNoteItems.valueOf(visaDetail.getEvidencesobj());
        if (evidences != null && !evidences.isEmpty()) {
            return;
        }

    }

    @Override
    protected void showPermissionChangedDialog() {
        // The progress spinner shown here is hidden by handleEvent, which calls disShowProgress
        // first for every event it receives.
        showProgress(null);
        final JSONObject object = new JSONObject();
        try {
            // When the row bean exists, its id is sent even if an "id" extra was given. A
            // JSONException is only printed, and the request is still sent.
            if (item == null) {
                object.put("id", selectedId);
            } else
                object.put("id", item.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tag 555 lets handleEvent tell this detail reply apart from other VisaApplyDetailEvents.
        VisaApplyHttp.INSTANCE.requestVisaApplyDetail(this, object, 555);//请求签证详情
    }

    /**
     * Requests project data for the project numbers of the current login user and tags the result
     * with requestId.
     */
    private void requestProjects(int requestId) {
        UserMgr userMgr = new UserMgr(this);
        ArrayList<String> numbers = userMgr.getCurrentLoginUser().getZprojNos();
        Logger.log("lq", "getProject projectNos==" + numbers);
        CommonHttp.INSTANCE.requestProject(this, numbers, requestId);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // The spinner is cleared before any event is examined, so a reply of any kind stops the
        // progress display.
        disShowProgress();
        super.handleEvent(event);
        if (event instanceof VisaApplyDetailEvent && event.getCount() == 555) {
            if (event.getResult() == EventResult.FAILED) {
                ToastUtil.showError(this, event.getText());
                finish();
            }
            // A null detail or an empty status closes the screen and returns, so showProjectChoice
            // always gets a status to branch on.
            visaDetail = ((VisaApplyDetailEvent) event).getData();
            if (visaDetail == null || TextUtils.isEmpty(visaDetail.getStatus())) {
                finish();
                return;
            }
            showProjectChoice();
        }
        if (event instanceof VisaEvent) {
            // Failed visa actions are ignored here: no toast, and the screen stays open.
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            switch (event.getCount()) {
                case PagedEvent.EVENT_CODE_1005:
                    finish();
                    break;
                case VisaEvent.EVENT_CODE_1007:
                    ToastUtil.showMessage(NoPassEditVisaApplyActivity.this, "终止成功");
                    EventPoster.postRefreshList();
                    EventPoster.postRefreshCount();
                    finish();
                    break;
                case VisaEvent.EVENT_CODE_1009:
                    ToastUtil.showMessage(NoPassEditVisaApplyActivity.this, "删除成功");
                    EventPoster.postRefreshList();
                    EventPoster.postRefreshCount();
                    TaskManager mgr = TaskManager.getInstance();
                    // The local task record is removed, so a later initData with this id finds it
                    // deleted and closes at once.
                    mgr.deleteById(visaDetail.getId());
                    finish();
                    break;
                default:

                    break;
            }
        }
    }

    private void confirmDelete() {
        CommonHintDialog dialog = new CommonHintDialog(NoPassEditVisaApplyActivity.this);
        // Deletion starts only after the user confirms. Only the id is sent, tagged 1009, and
        // success is handled under VisaEvent.EVENT_CODE_1009 in handleEvent.
        dialog.setContent("删除任务后，所有流程中的人都将看不到该任务的任何信息，是否确定删除？");
        dialog.setOnConfirmListener(new CommonHintDialog.HintConfirmListener() {
            @Override
            public void onConfirm(String s) {
                showProgress(null);
                String id = visaDetail.getId();
                JSONObject parentObj = new JSONObject();
                JsonUtils.putJsonValue(parentObj, "id", id);
                VisaApplyHttp.INSTANCE.deleteVisaApply(NoPassEditVisaApplyActivity.this, parentObj, 1009);
            }
        });
        dialog.show();
    }

    private void showStopDialog() {
        CommonEditTextDialog dialog = new CommonEditTextDialog(NoPassEditVisaApplyActivity.this);
        dialog.setTitleText("终止");
        dialog.setHintText("请输入终止理由（必填，300字以内）");
        // The reason is capped at 300 characters. It is sent with the id and the current
        // approveSequence, tagged 1007 for the EVENT_CODE_1007 case in handleEvent.
        dialog.setMaxLength(300);
        dialog.setOnConfirmListener(new CommonEditTextDialog.EditTextConfirmListener() {
            @Override
            public void onConfirm(String text) {
                JSONObject parentObj = new JSONObject();
                JsonUtils.putJsonValue(parentObj, "description", text);
                JsonUtils.putJsonValue(parentObj, "id", visaDetail.getId());
                JsonUtils.putJsonValue(parentObj, "approveSequence", visaDetail.getApproveSequence());
                showProgress(null);
                VisaApplyHttp.INSTANCE.stopVisaApply(NoPassEditVisaApplyActivity.this, parentObj, 1007);
            }
        });
        dialog.show();
    }


}
