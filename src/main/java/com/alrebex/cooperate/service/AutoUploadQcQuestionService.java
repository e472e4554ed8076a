/*
 * Uploads locally pending quality-check questions and their attachments as one chained run per
 * service start. onStartCommand reads all stored questions and pending attachments on a pool
 * thread, optionally limited to ids from the intent, sorts questions into three groups and
 * attachments into OSS and local lists, then starts the chain on the UI thread. Steps run in the
 * fixed order OSS attachments, local attachments, sgby, zlzg and zdwt questions, skipping empty
 * ones, and each is started from the previous step's callback. The list fields are shared by the
 * load and every callback, and loading plus pendingUploadCount make a start arriving mid-run a
 * no-op.
 */
package com.alrebex.cooperate.service;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.mgr.AttachmentInfoMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.model.qualitycheck.AcceptanceQuestion;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.model.qualitycheck.ImprovementQuestion;
import com.alrebex.cooperate.model.qualitycheck.MajorIssuesQuestion;
import com.alrebex.cooperate.model.qualitycheck.QualitycheckQuestion;
import com.alrebex.cooperate.model.qualitycheck.SgbyQuestion;
import com.alrebex.cooperate.model.qualitycheck.SupervisionQuestion;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.qualitycheck.constant.BusType;
import com.alrebex.cooperate.ui.qualitycheck.constant.QualityCheckEvent;
import com.alrebex.cooperate.ui.qualitycheck.constant.QualityCheckSyncEvent;
import com.alrebex.cooperate.ui.qualitycheck.helper.AttachmentUploader;
import com.alrebex.cooperate.ui.qualitycheck.helper.QualityCheckHelper;
import com.alrebex.cooperate.ui.qualitycheck.helper.StatusLabels;
import com.alrebex.cooperate.ui.qualitycheck.model.QualityCheckBean;
import com.alrebex.cooperate.ui.qualitycheck.model.UploadAttachReturnInfo;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.EventBusUtil;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list fields below are rebuilt by each run's load on a pool thread and then read by the
 * UI-thread step and the upload callbacks, so the loading flag keeps a new start from touching
 * them while a load is under way.
 */
public class AutoUploadQcQuestionService extends Service {
    /**
     * Every stored question as returned by loadAllBeans at the last load, before the qcIds filter;
     * it is replaced on each run, never cleared.
     */
    List<QualityCheckBean> questionBeans;
    /**
     * Questions whose bus type is neither ZDWT nor ZLZG, so SGBY is mixed here with the other
     * question kinds that uploadSgbyQuestions handles; only entries of type SGBY get attachment
     * keys filled in during the load.
     */
    List<QualityCheckBean> sgbyBeans = new ArrayList<>();
    /**
     * ZDWT questions, cast to MajorIssuesQuestion when their request is built.
     */
    List<QualityCheckBean> zdwtBeans = new ArrayList<>();
    /**
     * ZLZG questions, cast to ImprovementQuestion when their request is built.
     */
    List<QualityCheckBean> zlzgBeans = new ArrayList<>();
    /**
     * Full result of findUploadAttachs from the last load; unlike the two lists below it is not
     * filtered by qcIds or by delete state, and this whole list is what uploadSgbyQuestions passes
     * to HttpMgr.updateQuestInfo.
     */
    List<AttachmentInfo> uploadAttachments = new ArrayList<>();
    /**
     * Non-deleted pending attachments whose isOss is true; they are uploaded first, and
     * uploadAttachments compares its result count to this list's size.
     */
    List<AttachmentInfo> ossAttachments = new ArrayList<>();
    /**
     * Non-deleted pending attachments whose isOss is false, sent by uploadImages after the OSS
     * step.
     */
    List<AttachmentInfo> localAttachments = new ArrayList<>();

    /**
     * Ids a run is limited to, matched against question ids and attachment business ids; null or
     * empty means no filter. A start without the extra keeps the ids from the previous start,
     * because this field is only ever replaced.
     */
    ArrayList<String> qcIds = new ArrayList<>();
    // 待上传队列计数：0=空闲可停止 >0=仍在上传
    private int pendingUploadCount = 0;
    // true while the background load of a run has not yet reached the UI-thread step
    private boolean loading = false;

    /**
     * Binding is not supported: the service only works when started, and a bind request reaches
     * this method and throws UnsupportedOperationException.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("not yet implement");
    }

    /**
     * Starts at most one upload run per call, and only when idle and online. A start that arrives
     * while loading or while a run still holds pendingUploadCount above zero is ignored; with no
     * network nothing is loaded and no event is posted. Every path returns the base class's start
     * mode.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (loading || pendingUploadCount > 0) {
            return super.onStartCommand(intent, flags, startId);
        }
        // The extra is read only after the busy check, so ids sent with an ignored start are
        // dropped rather than queued.
        if (intent != null && intent.hasExtra(EXTRA_UPLOAD_QC_IDS)) {
            qcIds = intent.getStringArrayListExtra(EXTRA_UPLOAD_QC_IDS);
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            // uploadAttachments and questionBeans are not cleared here because the load below
            // replaces both lists wholesale.
            sgbyBeans.clear();
            zdwtBeans.clear();
            zlzgBeans.clear();
            ossAttachments.clear();
            localAttachments.clear();
            // Set on the main thread before the task is queued, so a start arriving in between
            // already sees the run as busy; it is cleared only in the UI-thread step further down.
            loading = true;
            ThreadPools.getFastPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the pool thread: the storage reads and the list filling stay off the
                    // main thread, and the lists are next touched only after the hand-off back to
                    // the UI thread.
                    questionBeans = QualityCheckHelper.getInstance().loadAllBeans();
                    for (QualityCheckBean questionInfo : questionBeans) {
                        // Filter example: with qcIds [A, B] a question with id C is skipped; with
                        // qcIds null or empty every question passes.
                        if (qcIds != null && qcIds.size() > 0 && !qcIds.contains(questionInfo.getId())) {
                            continue;
                        }
                        // Anything that is neither ZDWT nor ZLZG, SGBY included, falls through to
                        // sgbyBeans.
                        if (questionInfo.getBusType() == BusType.ZDWT) {
                            zdwtBeans.add(questionInfo);
                        } else if (questionInfo.getBusType() == BusType.ZLZG) {
                            zlzgBeans.add(questionInfo);
                        } else {
                            sgbyBeans.add(questionInfo);
                        }
                    }
                    // Kept in the field so uploadSgbyQuestions can send the same list later in the
                    // chain.
                    uploadAttachments = AttachmentInfoMgr.i().findUploadAttachs();
                    for (AttachmentInfo info : uploadAttachments) {
                        // Attachments are filtered by business id, the same id space as the
                        // question ids checked above.
                        if (qcIds != null && qcIds.size() > 0 && !qcIds.contains(info.getBussinessId())) {
                            continue;
                        }
                        // Deleted attachments are neither linked to a question nor uploaded by the
                        // attachment steps; the zlzg and zdwt requests look attachments up again
                        // from storage and send deleted ones as deletion records.
                        if (info.isDelete()) {
                            continue;
                        }
                        // 遍历数据更新相关的附件键值信息
                        for (QualityCheckBean questionBean : sgbyBeans) {
                            if (questionBean.getBusType() == BusType.SGBY
                                    && info.getBussiness().equals(BusType.SGBY.busType)
                                    && questionBean.getId().equals(info.getBussinessId())) {
                                SgbyQuestion sgbyQuestion = (SgbyQuestion) questionBean.getQuestionInfo();

                                if (TextUtils.isEmpty(sgbyQuestion.getZobject_name4())) {
                                    sgbyQuestion.setZbucket4(info.getBucketName());
                                    sgbyQuestion.setZobject_name4(info.getOssKey());
                                } else if (TextUtils.isEmpty(sgbyQuestion.getZobject_name5())) {
                                    sgbyQuestion.setZbucket5(info.getBucketName());
                                    sgbyQuestion.setZobject_name5(info.getOssKey());
                                } else if (TextUtils.isEmpty(sgbyQuestion.getZobject_name6())) {
                                    sgbyQuestion.setZbucket6(info.getBucketName());
                                    sgbyQuestion.setZobject_name6(info.getOssKey());
                                }
                            }
                        }
                        // Each kept attachment goes into exactly one of the two lists, and that
                        // choice decides which uploader sends it.
                        if (info.isOss()) {
                            ossAttachments.add(info);
                        } else {
                            localAttachments.add(info);
                        }
                    }
                    // Hands the filled lists back to the UI thread, the same thread on which
                    // onStartCommand reads loading and pendingUploadCount.
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before the chain starts; from here on the busy state is
                            // carried by pendingUploadCount alone.
                            loading = false;
                            QualityCheckEvent qualityCheckEvent = new QualityCheckEvent();
                            // Index 1 is posted at the start of every loaded run, even one that
                            // turns out to have nothing to send.
                            qualityCheckEvent.setIndex(1);
                            EventBusUtil.post(qualityCheckEvent);
                            // 先上传Oss图片
                            if (ossAttachments.size() > 0) {
                                // pendingUploadCount is raised once per run, here at the first
                                // step; later steps are started from callbacks without raising it,
                                // and the callback that ends the run lowers it once.
                                pendingUploadCount++;
                                uploadAttachments(ossAttachments);
                            } else if (localAttachments.size() > 0) {
                                pendingUploadCount++;
                                uploadImages(localAttachments);
                            } else if (sgbyBeans.size() > 0 || zlzgBeans.size() > 0 || zdwtBeans.size() > 0) {
                                if (sgbyBeans.size() > 0) {
                                    pendingUploadCount++;
                                    uploadSgbyQuestions();
                                } else if (zlzgBeans.size() > 0) {
                                    pendingUploadCount++;
                                    uploadImprovementQuestions();
                                } else if (zdwtBeans.size() > 0) {
                                    pendingUploadCount++;
                                    uploadMajorIssues();
                                }
                            } else {
                                // Nothing to send: the same event object is posted again with
                                // index 0 and the count is never raised, so the service stays
                                // idle.
                                qualityCheckEvent.setIndex(0);
                                EventBusUtil.post(qualityCheckEvent);
                            }
                        }
                    });
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Channel id shared by the channel that showUploadNotification creates and the notification it
     * posts.
     */
    private static final String UPLOAD_CHANNEL_ID = "UPLOAD_CHANNEL";
    private static final int NOTIFICATION_ID = 200;
    /**
     * Intent extra holding an ArrayList of question id strings that limits a run; it is read with
     * getStringArrayListExtra.
     */
    public static final String EXTRA_UPLOAD_QC_IDS = "UPLOAD_QC_IDS";

    /**
     * On Android O and later, creates or updates the upload channel and its group, with the given
     * text as both channel name and description, then puts the service in the foreground with a
     * notification that shows the text under the package name. On earlier versions it does
     * nothing, so the service never enters the foreground there.
     */
    private void showUploadNotification(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            // The system keeps the light and badge settings from a channel's first creation, so
            // calling this again with the same id mainly updates its name and description.
            NotificationChannel notificationChannel = new NotificationChannel(UPLOAD_CHANNEL_ID, text, NotificationManager.IMPORTANCE_HIGH);
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("COOPERATE_GROUND", AppConfig.packageName);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setDescription(text);
            notificationChannel.setGroup("COOPERATE_GROUND");
            notificationManager.createNotificationChannelGroup(notificationChannelGroup);
            notificationManager.createNotificationChannel(notificationChannel);
            // NOTIFICATION_ID ties this notification to the service, so a later
            // stopForeground(true) removes this same notification.
            startForeground(NOTIFICATION_ID,
                    new NotificationCompat.Builder(this, UPLOAD_CHANNEL_ID)
                            .setContentTitle(getPackageName())
                            .setContentText(text)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setChannelId(UPLOAD_CHANNEL_ID)
                            .build());
        }
    }

    /**
     * Leaves the foreground state and removes its notification only when no run is in flight,
     * treating a count of zero or below as idle. Below Android O it does nothing, matching
     * showUploadNotification, which only enters the foreground there.
     */
    private void stopForegroundIfIdle() {
        if (pendingUploadCount <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    /** 图片上传失败时重置所有问题的上传标记 */
    private void resetNeedUploadFlags() {
        // Writes needUpload "0", the same value the success paths write, on each question of all
        // three groups and saves it. In this sgby loop every bean is saved, even one whose
        // question matches none of the four casts; the two loops below save only beans of the
        // expected type. The saves also persist any OSS keys the load wrote into SGBY slots.
        for (QualityCheckBean questionInfo : sgbyBeans) {
            if (questionInfo.getQuestionInfo() instanceof AcceptanceQuestion) {
                AcceptanceQuestion question = ((AcceptanceQuestion) questionInfo.getQuestionInfo());
                question.setNeedUpload("0");
            } else if (questionInfo.getQuestionInfo() instanceof QualitycheckQuestion) {
                QualitycheckQuestion question = ((QualitycheckQuestion) questionInfo.getQuestionInfo());
                question.setNeedUpload("0");
            } else if (questionInfo.getQuestionInfo() instanceof SgbyQuestion) {
                SgbyQuestion question = ((SgbyQuestion) questionInfo.getQuestionInfo());
                question.setNeedUpload("0");
            } else if (questionInfo.getQuestionInfo() instanceof SupervisionQuestion) {
                SupervisionQuestion question = ((SupervisionQuestion) questionInfo.getQuestionInfo());
                question.setNeedUpload("0");
            }
            QualityCheckHelper.getInstance().saveQuestion(questionInfo);
        }
        for (QualityCheckBean questionInfo : zlzgBeans) {
            if (questionInfo.getQuestionInfo() instanceof ImprovementQuestion) {
                ImprovementQuestion question = ((ImprovementQuestion) questionInfo.getQuestionInfo());
                question.setNeedUpload("0");
                QualityCheckHelper.getInstance().saveQuestion(questionInfo);
            }
        }
        for (QualityCheckBean questionInfo : zdwtBeans) {
            if (questionInfo.getQuestionInfo() instanceof MajorIssuesQuestion) {
                MajorIssuesQuestion question = ((MajorIssuesQuestion) questionInfo.getQuestionInfo());
                question.setNeedUpload("0");
                QualityCheckHelper.getInstance().saveQuestion(questionInfo);
            }
        }
    }

    /**
     * Uploads the OSS list through ImageUploader, then either continues the chain or ends the run.
     * The step counts as complete only when onResult returns as many results as the field
     * ossAttachments holds; that field is the same list this method receives from its only caller
     * in onStartCommand.
     */
    private void uploadAttachments(List<AttachmentInfo> uploadAttachs) {
        ImageUploader<AttachmentInfo> imageUploader = new ImageUploader<>();
        imageUploader.uploadAll(uploadAttachs, new ImageUploader.TaskCallback<AttachmentInfo>() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                // Releases the run's count without posting any sync or index event, unlike the
                // other failure paths.
                pendingUploadCount--;
            }

            @Override
            public void onProgress(String text) {
            }

            @Override
            public void onResult(List<AttachmentInfo> results) {
                // Results are marked and saved before the count check, so after a partial upload
                // the attachments that did go up still keep their new state.
                for (AttachmentInfo info : results) {
                    info.setNeedUpload("0");
                    AttachmentInfoMgr.i().addOrUpdate(info);
                }
                // Example: three OSS attachments with three results go on to the next step; with
                // only two results the run ends as a failure.
                if (results.size() == ossAttachments.size()) {
                    if (localAttachments.size() > 0) {
                        // Chained without touching the count, so the run still holds the single
                        // increment made in onStartCommand.
                        uploadImages(localAttachments);
                    } else if (sgbyBeans.size() > 0) {
                        uploadSgbyQuestions();
                    } else if (zlzgBeans.size() > 0) {
                        uploadImprovementQuestions();
                    } else if (zdwtBeans.size() > 0) {
                        uploadMajorIssues();
                    } else {
                        // Final step of the run: a sync event with no text, the count released,
                        // then index 0.
                        EventBusUtil.post(new QualityCheckSyncEvent());
                        pendingUploadCount--;
                        QualityCheckEvent qualityCheckEvent = new QualityCheckEvent();
                        qualityCheckEvent.setIndex(0);
                        EventBusUtil.post(qualityCheckEvent);
                    }
                } else {
                    // Partial upload: every question in the run is flagged with "0" and saved, the
                    // failure text is posted and the run ends before any question group is sent.
                    resetNeedUploadFlags();
                    QualityCheckSyncEvent syncEvent = new QualityCheckSyncEvent();
                    syncEvent.setText("图片上传失败");
                    EventBusUtil.post(syncEvent);
                    pendingUploadCount--;
                    QualityCheckEvent qualityCheckEvent = new QualityCheckEvent();
                    qualityCheckEvent.setIndex(0);
                    EventBusUtil.post(qualityCheckEvent);
                }
            }
        });
    }

    /**
     * Sends the local attachments through AttachmentUploader; on success each returned original
     * attachment is marked needUpload "0" and saved before the first non-empty question group
     * starts. There is no count check here: whatever list the success callback passes in is taken
     * as the whole step.
     */
    private void uploadImages(List<AttachmentInfo> attachments) {
        AttachmentUploader.uploadAttachments(this, attachments, new AttachmentUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(List<UploadAttachReturnInfo> results) {
                for (UploadAttachReturnInfo info : results) {
                    info.getOriginalObj().setNeedUpload("0");
                    AttachmentInfoMgr.i().addOrUpdate(info.getOriginalObj());
                }
                if (sgbyBeans.size() > 0) {
                    uploadSgbyQuestions();
                } else if (zlzgBeans.size() > 0) {
                    uploadImprovementQuestions();
                } else if (zdwtBeans.size() > 0) {
                    uploadMajorIssues();
                } else {
                    EventBusUtil.post(new QualityCheckSyncEvent());
                    pendingUploadCount--;
                    QualityCheckEvent qualityCheckEvent = new QualityCheckEvent();
                    qualityCheckEvent.setIndex(0);
                    EventBusUtil.post(qualityCheckEvent);
                }
            }

            @Override
            public void onUploadFailed() {
                resetNeedUploadFlags();
                QualityCheckSyncEvent syncEvent = new QualityCheckSyncEvent();
                syncEvent.setText("图片上传失败");
                EventBusUtil.post(syncEvent);
                pendingUploadCount--;
                QualityCheckEvent qualityCheckEvent = new QualityCheckEvent();
                qualityCheckEvent.setIndex(0);
                EventBusUtil.post(qualityCheckEvent);
            }
        });
    }

    /**
     * Sends every question in sgbyBeans together with the full uploadAttachments list through
     * HttpMgr.updateQuestInfo. Both callbacks write needUpload "0" on questions of the four
     * accepted types and save every bean, so the SGBY slot keys filled during the load are stored
     * either way. A failure does not end the run: the zlzg and zdwt groups still follow, and the
     * server's failure text is posted only when neither group exists.
     */
    private void uploadSgbyQuestions() {
        HttpMgr.updateQuestInfo(sgbyBeans, uploadAttachments, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int falg) {
                for (QualityCheckBean questionInfo : sgbyBeans) {
                    if (questionInfo.getQuestionInfo() instanceof AcceptanceQuestion) {
                        AcceptanceQuestion question = ((AcceptanceQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                    } else if (questionInfo.getQuestionInfo() instanceof QualitycheckQuestion) {
                        QualitycheckQuestion question = ((QualitycheckQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                    } else if (questionInfo.getQuestionInfo() instanceof SgbyQuestion) {
                        SgbyQuestion question = ((SgbyQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                    } else if (questionInfo.getQuestionInfo() instanceof SupervisionQuestion) {
                        SupervisionQuestion question = ((SupervisionQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                    }
                    QualityCheckHelper.getInstance().saveQuestion(questionInfo);
                }
                if (zlzgBeans.size() > 0) {
                    uploadImprovementQuestions();
                } else if (zdwtBeans.size() > 0) {
                    uploadMajorIssues();
                } else {
                    EventBusUtil.post(new QualityCheckSyncEvent());
                    pendingUploadCount--;
                    QualityCheckEvent qualityCheckEvent = new QualityCheckEvent();
                    qualityCheckEvent.setIndex(0);
                    EventBusUtil.post(qualityCheckEvent);
                }
            }

            @Override
            public void httpfalse(String result, int flag) {
                for (QualityCheckBean questionInfo : sgbyBeans) {
                    if (questionInfo.getQuestionInfo() instanceof AcceptanceQuestion) {
                        AcceptanceQuestion question = ((AcceptanceQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                    } else if (questionInfo.getQuestionInfo() instanceof QualitycheckQuestion) {
                        QualitycheckQuestion question = ((QualitycheckQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                    } else if (questionInfo.getQuestionInfo() instanceof SgbyQuestion) {
                        SgbyQuestion question = ((SgbyQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                    } else if (questionInfo.getQuestionInfo() instanceof SupervisionQuestion) {
                        SupervisionQuestion question = ((SupervisionQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                    }
                    QualityCheckHelper.getInstance().saveQuestion(questionInfo);
                }
                if (zlzgBeans.size() > 0) {
                    uploadImprovementQuestions();
                } else if (zdwtBeans.size() > 0) {
                    uploadMajorIssues();
                } else {
                    QualityCheckSyncEvent syncEvent = new QualityCheckSyncEvent();
                    syncEvent.setText(result);
                    EventBusUtil.post(syncEvent);
                    pendingUploadCount--;
                    QualityCheckEvent qualityCheckEvent = new QualityCheckEvent();
                    qualityCheckEvent.setIndex(0);
                    EventBusUtil.post(qualityCheckEvent);
                }
            }
        });
    }

    /**
     * Builds one request for all ZLZG questions: one entry per question in unitCheckPointsList and
     * its type-300 attachments, found by question id, in mPointsAccessoryList. The request is
     * posted under postData next to the device info. checkStatus is sent as
     * StatusLabels.nextStatus of the stored status rather than the stored value itself.
     */
    private void uploadImprovementQuestions() {
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArrayAccessory = new JSONArray();
        for (QualityCheckBean questionInfo : zlzgBeans) {
            ImprovementQuestion question = (ImprovementQuestion) questionInfo.getQuestionInfo();
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putJsonValue(jsonObject, "problemcode", question.getProblemcode());
            JsonUtils.putJsonValue(jsonObject, "netWorkId", question.getNetWorkId());
            JsonUtils.putJsonValue(jsonObject, "checkStatus", StatusLabels.nextStatus(question.getCheckStatus(), false));
            JsonUtils.putJsonValue(jsonObject, "projectcode", question.getProjectcode());
            JsonUtils.putJsonValue(jsonObject, "sap_problemcode", question.getSap_problemcode());
            JsonUtils.putJsonValue(jsonObject, "plantaskcode", question.getPlantaskcode());
            jsonArray.put(jsonObject);
            // Attachments are read again from storage here, so deleted ones, which the load
            // dropped, are included in this request.
            List<AttachmentInfo> attachmentInfos = AttachmentInfoMgr.i().findByBussinessIdAndFileType(question.getId(), "300");
            for (AttachmentInfo attachment : attachmentInfos) {
                JSONObject objectAccessory = new JSONObject();
                // A deleted attachment is sent as a deletion record: delcode X, with the
                // attachment id as both key and description.
                if (attachment.isDelete()) {
                    JsonUtils.putJsonValue(objectAccessory, "delcode", "X");
                    JsonUtils.putJsonValue(objectAccessory, "ext_obj_key", attachment.getId());
                    JsonUtils.putJsonValue(objectAccessory, "accessoryDesc", attachment.getId());
                    JsonUtils.putJsonValue(objectAccessory, "problemcode", question.getProblemcode());
                } else {
                    // A live attachment without a saved name is left out of the request entirely.
                    if (TextUtils.isEmpty(attachment.getSaveName())) {
                        continue;
                    }
                    JsonUtils.putJsonValue(objectAccessory, "projectcode", question.getProjectcode());
                    JsonUtils.putJsonValue(objectAccessory, "problemcode", question.getProblemcode());
                    JsonUtils.putJsonValue(objectAccessory, "sap_problemcode", question.getSap_problemcode());
                    JsonUtils.putJsonValue(objectAccessory, "accessoryName", attachment.getSaveName());
                    JsonUtils.putJsonValue(objectAccessory, "accessoryDesc", attachment.getSaveName());
                    JsonUtils.putJsonValue(objectAccessory, "type", attachment.getFileType());
                    JsonUtils.putJsonValue(objectAccessory, "ext_obj_key", attachment.getId());
                    JsonUtils.putJsonValue(objectAccessory, "localPath", attachment.getSavePath());
                    JsonUtils.putJsonValue(objectAccessory, "ext2", attachment.getSavePath());
                }
                jsonArrayAccessory.put(objectAccessory);
            }
        }
        JSONObject postData = new JSONObject();
        JsonUtils.putJsonValue(postData, "unitCheckPointsList", jsonArray);
        JsonUtils.putJsonValue(postData, "mPointsAccessoryList", jsonArrayAccessory);
        String url = ApiUrls.getQualityUpdateDatasUrl();
        JSONObject jsonParams = new JSONObject();
        // If building the wrapper throws JSONException, the trace is printed and the request is
        // still posted with whatever was put before the exception.
        try {
            jsonParams.put("info", RequestParams.buildDeviceParams(this));
            jsonParams.put("postData", postData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks flag the ZLZG questions with "0" and save them; unlike the sgby step, a
        // failure ends the run here and the zdwt group is not sent.
        ApiUrls.postJson(this, url, jsonParams, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int falg) {
                for (QualityCheckBean questionInfo : zlzgBeans) {
                    if (questionInfo.getQuestionInfo() instanceof ImprovementQuestion) {
                        ImprovementQuestion question = ((ImprovementQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                        QualityCheckHelper.getInstance().saveQuestion(questionInfo);
                    }
                }
                if (zdwtBeans.size() > 0) {
                    uploadMajorIssues();
                } else {
                    EventBusUtil.post(new QualityCheckSyncEvent());
                    pendingUploadCount--;
                    QualityCheckEvent qualityCheckEvent = new QualityCheckEvent();
                    qualityCheckEvent.setIndex(0);
                    EventBusUtil.post(qualityCheckEvent);
                }
            }

            @Override
            public void httpfalse(String result, int flag) {
                for (QualityCheckBean questionInfo : zlzgBeans) {
                    if (questionInfo.getQuestionInfo() instanceof ImprovementQuestion) {
                        ImprovementQuestion question = ((ImprovementQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                        QualityCheckHelper.getInstance().saveQuestion(questionInfo);
                    }
                }
                QualityCheckSyncEvent syncEvent = new QualityCheckSyncEvent();
                syncEvent.setText(result);
                EventBusUtil.post(syncEvent);
                pendingUploadCount--;
                QualityCheckEvent qualityCheckEvent = new QualityCheckEvent();
                qualityCheckEvent.setIndex(0);
                EventBusUtil.post(qualityCheckEvent);
            }
        });
    }

    /**
     * Same shape as uploadImprovementQuestions for ZDWT questions, sent to the important-issues
     * URL under importantProblemsList and mImportantAccessoryList. It differs in three ways:
     * attachments are found by problem code with type 400 instead of by question id; problemStatus
     * is sent advanced through StatusLabels.nextStatus, while each accessory's type carries the
     * stored, unadvanced status; and deletion records also carry ext2 with the save path.
     */
    private void uploadMajorIssues() {
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArrayAccessory = new JSONArray();
        for (QualityCheckBean questionInfo : zdwtBeans) {
            MajorIssuesQuestion question = (MajorIssuesQuestion) questionInfo.getQuestionInfo();
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putJsonValue(jsonObject, "problemcode", question.getProblemcode());
            JsonUtils.putJsonValue(jsonObject, "sap_problemcode", question.getSap_problemcode());
            JsonUtils.putJsonValue(jsonObject, "problemStatus", StatusLabels.nextStatus(question.getProblemStatus(), false));
            JsonUtils.putJsonValue(jsonObject, "netWorkId", question.getNetWorkId());
            JsonUtils.putJsonValue(jsonObject, "reinspectorCode", question.getReinspectorCode());
            jsonArray.put(jsonObject);
            List<AttachmentInfo> attachmentInfos = AttachmentInfoMgr.i().findByBussinessIdAndFileType(question.getProblemcode(), "400");
            for (AttachmentInfo attachment : attachmentInfos) {
                JSONObject objectAccessory = new JSONObject();
                if (attachment.isDelete()) {
                    JsonUtils.putJsonValue(objectAccessory, "delcode", "X");
                    JsonUtils.putJsonValue(objectAccessory, "ext_obj_key", attachment.getId());
                    JsonUtils.putJsonValue(objectAccessory, "accessoryDesc", attachment.getId());
                    JsonUtils.putJsonValue(objectAccessory, "ext2", attachment.getSavePath());
                } else {
                    if (TextUtils.isEmpty(attachment.getSaveName())) {
                        continue;
                    }
                    JsonUtils.putJsonValue(objectAccessory, "projectCode", question.getProjectcode());
                    JsonUtils.putJsonValue(objectAccessory, "problemcode", question.getProblemcode());
                    JsonUtils.putJsonValue(objectAccessory, "sap_problemcode", question.getSap_problemcode());
                    JsonUtils.putJsonValue(objectAccessory, "accessoryName", attachment.getSaveName());
                    JsonUtils.putJsonValue(objectAccessory, "accessoryDesc", attachment.getSaveName());
                    JsonUtils.putJsonValue(objectAccessory, "localPath", attachment.getSavePath());
                    JsonUtils.putJsonValue(objectAccessory, "type", question.getProblemStatus());
                    JsonUtils.putJsonValue(objectAccessory, "ext2", attachment.getSavePath());
                    JsonUtils.putJsonValue(objectAccessory, "ext_obj_key", attachment.getId());
                }
                jsonArrayAccessory.put(objectAccessory);
            }
        }
        JSONObject postData = new JSONObject();
        JsonUtils.putJsonValue(postData, "importantProblemsList", jsonArray);
        JsonUtils.putJsonValue(postData, "mImportantAccessoryList", jsonArrayAccessory);
        String url = ApiUrls.getQualityUpdateImportantUrl();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("info", RequestParams.buildDeviceParams(this));
            jsonParams.put("postData", postData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always the last step of a run: either callback saves the ZDWT questions with "0", posts
        // a sync event (with the server text on failure), releases the count and posts index 0.
        ApiUrls.postJson(this, url, jsonParams, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int falg) {
                for (QualityCheckBean questionInfo : zdwtBeans) {
                    if (questionInfo.getQuestionInfo() instanceof MajorIssuesQuestion) {
                        MajorIssuesQuestion question = ((MajorIssuesQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                        QualityCheckHelper.getInstance().saveQuestion(questionInfo);
                    }
                }
                EventBusUtil.post(new QualityCheckSyncEvent());
                pendingUploadCount--;
                QualityCheckEvent qualityCheckEvent = new QualityCheckEvent();
                qualityCheckEvent.setIndex(0);
                EventBusUtil.post(qualityCheckEvent);
            }

            @Override
            public void httpfalse(String result, int flag) {
                for (QualityCheckBean questionInfo : zdwtBeans) {
                    if (questionInfo.getQuestionInfo() instanceof MajorIssuesQuestion) {
                        MajorIssuesQuestion question = ((MajorIssuesQuestion) questionInfo.getQuestionInfo());
                        question.setNeedUpload("0");
                        QualityCheckHelper.getInstance().saveQuestion(questionInfo);
                    }
                }
                QualityCheckSyncEvent syncEvent = new QualityCheckSyncEvent();
                syncEvent.setText(result);
                EventBusUtil.post(syncEvent);
                pendingUploadCount--;
                QualityCheckEvent qualityCheckEvent = new QualityCheckEvent();
                qualityCheckEvent.setIndex(0);
                EventBusUtil.post(qualityCheckEvent);
            }
        });
    }

    /**
     * Only delegates to the base class; no list, flag or pending callback is touched when the
     * service is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
