/*
 * Loads one rectification notice, shows its problem details, and lets the user attach
 * rectification photos and submit them. HttpMgr.getCorrectionNoticeInfo returns attachments,
 * report info and questions. These are parsed into a single QualityCheckBean whose question object
 * depends on the business type, and showDetail renders it from annotated fields read by
 * reflection. Picked photos become AttachmentInfo entries, added both to the bean and to the grid
 * adapter stored in photoGrid. Submitting runs a chain (OSS uploads, then local uploads, then one
 * type-specific submit call), where each step starts from the previous step's callback. The submit
 * calls post a QualityCheckSyncEvent, which handleEvent turns into a toast and, on success, a
 * fresh reload of the notice.
 */
package com.alrebex.cooperate.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.mgr.AcceptanceQuestionMgr;
import com.alrebex.cooperate.mgr.AttachmentInfoMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.ImprovementQuestionMgr;
import com.alrebex.cooperate.mgr.InspectionBasicMgr;
import com.alrebex.cooperate.mgr.MajorIssuesQuestionMgr;
import com.alrebex.cooperate.mgr.QualitycheckQuestionMgr;
import com.alrebex.cooperate.mgr.SgbyQuestionMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.SupervisionQuestionMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.qualitycheck.AcceptanceQuestion;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.model.qualitycheck.FhysQuestion;
import com.alrebex.cooperate.model.qualitycheck.GzmyjQuestion;
import com.alrebex.cooperate.model.qualitycheck.ImprovementQuestion;
import com.alrebex.cooperate.model.qualitycheck.InspectionBasic;
import com.alrebex.cooperate.model.qualitycheck.MajorIssuesQuestion;
import com.alrebex.cooperate.model.qualitycheck.QualitycheckQuestion;
import com.alrebex.cooperate.model.qualitycheck.ReportQuestInfo;
import com.alrebex.cooperate.model.qualitycheck.SgbyQuestion;
import com.alrebex.cooperate.model.qualitycheck.SupervisionQuestion;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.finishapply.view.SimpleCircleTv;
import com.alrebex.cooperate.ui.qualitycheck.adapter.AttachmentGridAdapter;
import com.alrebex.cooperate.ui.qualitycheck.adapter.QualityCheckCallback;
import com.alrebex.cooperate.ui.qualitycheck.constant.BusType;
import com.alrebex.cooperate.ui.qualitycheck.constant.PermitType;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcConstants;
import com.alrebex.cooperate.ui.qualitycheck.constant.QualityCheckSyncEvent;
import com.alrebex.cooperate.ui.qualitycheck.constant.QuestionFiled;
import com.alrebex.cooperate.ui.qualitycheck.helper.AttachmentUploader;
import com.alrebex.cooperate.ui.qualitycheck.helper.BeanReflect;
import com.alrebex.cooperate.ui.qualitycheck.helper.QualityCheckHelper;
import com.alrebex.cooperate.ui.qualitycheck.helper.StatusLabels;
import com.alrebex.cooperate.ui.qualitycheck.model.QualityCheckBean;
import com.alrebex.cooperate.ui.qualitycheck.model.QuestionInfo;
import com.alrebex.cooperate.ui.qualitycheck.model.UploadAttachReturnInfo;
import com.alrebex.cooperate.util.EventPoster;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.alrebex.sdk.camera.utils.CollectionUtil;
import com.alrebex.sdk.camera.utils.LogUtil;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整改通知单页面
 */
public class CorrectionNoticeActivity extends HeaderActivity implements View.OnClickListener, QualityCheckCallback {

    /**
     * Intent extra keys. initData reads both values, and showPermissionChangedDialog closes the
     * screen when either one is empty, so callers must pass both.
     */
    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_MODEL = "extra_model";

    public static final int REQUEST_CODE_TAKE_PHOTO = 1;

    /**
     * Notice identifier sent to getCorrectionNoticeInfo. It is set only from the launching intent
     * in initData.
     */
    private String extraId;
    /**
     * Besides being sent with the load request, the values "5" and "6" decide how problemApps is
     * parsed, and which question class uploadProblemImages casts the bean's question to.
     */
    private String extraModel;
    /**
     * Set in onCreate and used for toasts and view inflation inside anonymous callbacks, where
     * plain this would refer to the callback object rather than the screen.
     */
    private CorrectionNoticeActivity activity;
    /**
     * First entry of reportQuestInfos from the last load. parseQuestion reads its phase name to
     * build the rectify content, so it must be parsed before the quests.
     */
    private ReportQuestInfo reportInfo;
    TextView contentText;
    TextView statusText;
    LinearLayout titleLayout;
    ImageButton detailButton;
    LinearLayout detailLayout;
    Button submitButton;
    /**
     * Filled only for SGBY questions, and cleared before each refill. Only its first entry feeds
     * location, unit id and rectify content.
     */
    private final List<InspectionBasic> inspectionBasics = new ArrayList<InspectionBasic>();
    /**
     * Every attachment of the notice from the latest load. parseQuestion puts these same objects
     * into the question's picture lists by file type or business tag. Any delete or upload flags
     * set there therefore also change the entries held here.
     */
    private final List<AttachmentInfo> attachments = new ArrayList<>();
    private GridView photoGrid;
    /**
     * The one problem shown and edited on this screen. Each parsed quest, and then a problemApps
     * entry, overwrites it, so the last one parsed wins. If it is still null after loading, the
     * user gets the no-permission toast and the screen closes.
     */
    QualityCheckBean qualityCheckBean;
    /**
     * Per-submit buckets, rebuilt on every tap of submit. Exactly one of them receives the bean,
     * and that bucket decides which submit call ends the upload chain.
     */
    List<QualityCheckBean> generalItems = new ArrayList<>();
    List<QualityCheckBean> majorIssueItems = new ArrayList<>();
    List<QualityCheckBean> improvementItems = new ArrayList<>();
    List<QualityCheckBean> reportItems = new ArrayList<>();
    /**
     * The bean's pictures at submit time, including those flagged deleted. The submit builders
     * walk this list, which is how deletions of server pictures reach the server.
     */
    List<AttachmentInfo> allAttachments = new ArrayList<>();
    /**
     * Pictures that still need uploading, split by isOss. Entries marked needUpload "0" and
     * deleted entries are left out of both lists.
     */
    List<AttachmentInfo> ossAttachments = new ArrayList<>();
    List<AttachmentInfo> localAttachments = new ArrayList<>();

    /**
     * Launch helper. Both id and model must be non-empty, or the opened screen shows a toast and
     * finishes as soon as it tries to load.
     */
    public static void startActivity(Context context, String id, String model) {
        Intent intent = new Intent(context, CorrectionNoticeActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_MODEL, model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class call runs first; the self reference is stored right after so callbacks
        // created later can use it.
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_correction_notice);
    }

    /**
     * Only the submit button is routed here. Its handler validates the photos, classifies the
     * bean, splits the pending uploads, and starts the first step of the upload-and-submit chain.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                List<AttachmentInfo> originalPictures = QualityCheckHelper.getInstance().getPictures(qualityCheckBean);
                // A bean with no pictures at all cannot be submitted. The user is told no
                // rectification photo was taken.
                if (CollectionUtil.isEmpty(originalPictures)) {
                    ToastUtil.show(activity, "未拍整改照片");
                    return;
                }
                // Counts pictures carrying neither delete flag. Example: three pictures, two
                // flagged deleted, gives a count of 1 and submission goes on. A list holding only
                // server pictures flagged for deletion in parseQuestion counts 0 and stops here.
                int pictureCount = 0;
                for (AttachmentInfo info : originalPictures) {
                    if (!info.isDelete() && !info.isDeleteFlag()) pictureCount++;
                }
                if (pictureCount <= 0) {
                    ToastUtil.show(activity, "未拍整改照片");
                    return;
                }

                // Clearing first means a second tap, for example after a failed upload, does not
                // put the bean or an attachment into a bucket twice.
                generalItems.clear();
                majorIssueItems.clear();
                improvementItems.clear();
                reportItems.clear();
                ossAttachments.clear();
                localAttachments.clear();

                // ZDWT goes to majorIssueItems, ZLZG to improvementItems, FHYS and GZMYJ to
                // reportItems, and every other type (ZLJC, SGBY, PZJL, JGYS and any further value)
                // to generalItems.
                if (qualityCheckBean.getBusType() == BusType.ZDWT) {
                    majorIssueItems.add(qualityCheckBean);
                } else if (qualityCheckBean.getBusType() == BusType.ZLZG) {
                    improvementItems.add(qualityCheckBean);
                } else if (qualityCheckBean.getBusType() == BusType.FHYS||qualityCheckBean.getBusType() == BusType.GZMYJ) {
                    reportItems.add(qualityCheckBean);
                } else {
                    generalItems.add(qualityCheckBean);
                }

                // 需要上传OSS或者服务器的附件操作
                allAttachments = QualityCheckHelper.getInstance().getPictures(qualityCheckBean);
                // Partitions the pending uploads. Attachments already uploaded ("0") and deleted
                // ones are skipped; deleted ones still travel to the server later through
                // allAttachments in the submit builders.
                for (AttachmentInfo info : allAttachments) {
                    if ("0".equals(info.getNeedUpload())) continue;
                    if (info.isDelete() || info.isDeleteFlag()) continue;

                    if (info.isOss()) ossAttachments.add(info);
                    else localAttachments.add(info);
                }

                // Starts the first non-empty step only. uploadOssAttachments and
                // uploadLocalAttachments pick the next step themselves from the same fields, so
                // these lists must not change while an upload runs.
                if (ossAttachments.size() > 0) {
                    uploadOssAttachments(ossAttachments);
                } else if (localAttachments.size() > 0) {
                    uploadLocalAttachments(localAttachments);
                } else if (generalItems.size() > 0) {
                    initEmptyViews();
                } else if (improvementItems.size() > 0) {
                    submitImprovementReport();
                } else if (majorIssueItems.size() > 0) {
                    submitMajorIssues();
                } else if (reportItems.size() > 0) {
                    // Nothing to upload: the after images sent are the pictures still kept.
                    List<AttachmentInfo> keptPictures = new ArrayList<>();
                    // Sends every picture not flagged deleted under either flag;
                    // uploadProblemImages writes their bucket and key into the after-image string.
                    for (AttachmentInfo info : allAttachments) {
                        if (!info.isDelete() && !info.isDeleteFlag()) keptPictures.add(info);
                    }
                    uploadProblemImages(keptPictures);
                }
                // The progress dialog stays up until handleEvent receives the result event and
                // hides it.
                showProgress(null);
                break;
        }
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initData() {
        // Both extras may be null if the screen was started without startActivity;
        // showPermissionChangedDialog checks for that.
        extraId = getIntent().getStringExtra(EXTRA_ID);
        extraModel = getIntent().getStringExtra(EXTRA_MODEL);
    }

    @Override
    protected void initView() {
        // Placeholder title; showDetail replaces it with the business type's text once data
        // arrives.
        titleTv.setText("整改通知单");
        postPermissionResult(true);

        //变量初始化
        contentText = (TextView) findViewById(R.id.tv_item_correction_notice_content);
        // These views must be bound before showDetail runs, since it writes to statusText,
        // contentText and detailLayout without null checks.
        statusText = (TextView) findViewById(R.id.tv_item_correction_notice_status);
        titleLayout = (LinearLayout) findViewById(R.id.ll_item_correction_notice_title);
        detailButton = (ImageButton) findViewById(R.id.ib_showDetail);
        detailLayout = (LinearLayout) findViewById(R.id.ll_detail);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initListener() {
        // Only the submit button is wired here; each take-photo icon gets its listener when
        // showDetail builds its picture row.
        submitButton.setOnClickListener(this);
    }

    /**
     * Validates the extras, then fetches and parses the notice and shows it. handleEvent calls it
     * again after a successful submit, so it must rebuild state from scratch on every call.
     */
    @Override
    protected void showPermissionChangedDialog() {
        if (TextUtils.isEmpty(extraId) || TextUtils.isEmpty(extraModel)) {
            ToastUtil.show(this, "必要参数为空");
            finish();
            return;
        }

        // When checkNetwork reports false, no request is made and the screen keeps its current
        // content.
        if (!checkNetwork()) return;

        HttpMgr.getCorrectionNoticeInfo(extraId, extraModel, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String result, int id) {
                try {
                    Gson gson = new Gson();
                    // Cleared first so a reload after submitting does not append the server's
                    // attachment list a second time.
                    attachments.clear();
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Attachments must be parsed before quests, because parseQuestion hands these
                    // objects out to the question's picture lists.
                    attachments.addAll(AttachmentInfoMgr.getInstance().getList(data));

                    JSONArray jsonArray = data.optJSONArray("reportQuestInfos");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        reportInfo = gson.fromJson(jsonArray.getJSONObject(0).toString(), ReportQuestInfo.class);
                    }

                    JSONArray questArray = data.optJSONArray("quests");
                    // A missing quests array ends the loop at once. Each entry goes through
                    // parseQuestion, which replaces qualityCheckBean whenever it recognises the
                    // entry's business type.
                    for (int i = 0; questArray != null && i < questArray.length(); i++) {
                        QuestionInfo questionInfo = gson.fromJson(questArray.getJSONObject(i).toString(), QuestionInfo.class);
                        LogUtil.log("quests", questionInfo.toString());
                        parseQuestion(questionInfo);
                    }

                    // Only the first problemApps entry is read, and only for model "5" (GZMYJ) or
                    // "6" (FHYS). Its bean replaces any bean built from quests.
                    JSONArray problemArray = data.optJSONArray("problemApps");
                    if (problemArray != null && problemArray.length() > 0) {
                        if ("5".equals(extraModel)) {
                            GzmyjQuestion gzmyjQuestion = gson.fromJson(problemArray.getJSONObject(0).toString(), GzmyjQuestion.class);
                            fillGzmyjQuestion(gzmyjQuestion);
                        } else if ("6".equals(extraModel)) {
                            FhysQuestion fhysQuestion = gson.fromJson(problemArray.getJSONObject(0).toString(), FhysQuestion.class);
                            fillFhysQuestion(fhysQuestion);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                disShowProgress();

                if (qualityCheckBean != null) {
                    // A bean the helper rates PermitType.NONE is not shown. The screen closes with
                    // the same toast used when nothing was parsed.
                    if (QualityCheckHelper.getInstance().getPermitType(qualityCheckBean) == PermitType.NONE) {
                        ToastUtil.show(activity, "无权限查看");
                        finish();
                        return;
                    }
                    showDetail(qualityCheckBean);
                } else {
                    ToastUtil.show(activity, "无权限查看");
                    finish();
                }
            }

            @Override
            public void httpfalse(String result, int id) {
                // The server's failure text is shown as the toast, and the screen closes because
                // there is nothing to display.
                disShowProgress();
                ToastUtil.show(activity, result);
                finish();
            }
        });
    }

    /**
     * Builds qualityCheckBean from one quest entry according to its busType, then sorts the loaded
     * attachments into the question's picture lists. An entry whose busType matches no branch
     * leaves the bean unchanged.
     */
    private void parseQuestion(QuestionInfo questionInfo) {
        // Entries without question JSON are ignored, so they can neither create nor replace the
        // bean.
        if (TextUtils.isEmpty(questionInfo.getQuestjson())) return;

        try {
            if (BusType.ZDWT.busType.equals(questionInfo.getBusType())) {
                MajorIssuesQuestion majorIssuesQuestion = MajorIssuesQuestionMgr.getInstance().getModel(new JSONObject(questionInfo.getQuestjson()));
                LogUtil.log("questjson", majorIssuesQuestion.toString());
                if (majorIssuesQuestion != null) {
                    majorIssuesQuestion.setId(questionInfo.getId());
                    qualityCheckBean = QualityCheckHelper.getInstance().buildMajorIssueBean(majorIssuesQuestion);
                    LogUtil.log("mQualityCheckBean", qualityCheckBean.toString());

                    // A problem status of "500" combined with a status of "600" overrides the
                    // label the builder set with a fixed text.
                    if ("500".equals(majorIssuesQuestion.getProblemStatus()) && "600".equals(majorIssuesQuestion.getStatus())) {
                        qualityCheckBean.setStatusStr("已复验");
                    }

                    // The lists are emptied before refilling, so data already inside the parsed
                    // JSON is replaced by the separately loaded attachments, matched by file type.
                    majorIssuesQuestion.getPic100().clear();
                    majorIssuesQuestion.getPic400().clear();
                    majorIssuesQuestion.getPic500().clear();
                    for (AttachmentInfo attachment : attachments) {
                        if ("100".equals(attachment.getFileType())) {
                            majorIssuesQuestion.getPic100().add(attachment);
                        }
                        if ("400".equals(attachment.getFileType())) {
                            // While the bean's status is "400", existing type-400 pictures are
                            // flagged deleted and marked for upload. showDetail then hides them,
                            // onClick does not count them, and submitMajorIssues sends them with
                            // delcode X. New ZDWT photos get file type "400" in addPickedPhotos,
                            // so they replace these.
                            if ("400".equals(qualityCheckBean.getStatus())) {
                                attachment.setDelete(true);
                                attachment.setDeleteFlag(true);
                                attachment.setNeedUpload("1");
                            }
                            majorIssuesQuestion.getPic400().add(attachment);
                        }
                        if ("500".equals(attachment.getFileType())) {
                            majorIssuesQuestion.getPic500().add(attachment);
                        }
                    }
                }
            } else if (BusType.ZLZG.busType.equals(questionInfo.getBusType())) {
                ImprovementQuestion improvementQuestion = ImprovementQuestionMgr.getInstance().getModel(new JSONObject(questionInfo.getQuestjson()));
                if (improvementQuestion != null) {
                    improvementQuestion.setId(questionInfo.getId());
                    qualityCheckBean = QualityCheckHelper.getInstance().buildImprovementBean(improvementQuestion);
                    // With a phase name, the content joins phase, room number, position, check
                    // item and result with no separators. Without one, the builder's own content
                    // is kept.
                    if (reportInfo != null && !TextUtils.isEmpty(reportInfo.getPhasesName())) {
                        qualityCheckBean.setRectifyContent(reportInfo.getPhasesName() + improvementQuestion.getRoom_num() +
                                improvementQuestion.getCheck_position() + improvementQuestion.getCheckitem() +
                                improvementQuestion.getCheck_result());
                    }

                    improvementQuestion.getPic100().clear();
                    improvementQuestion.getPic300().clear();
                    improvementQuestion.getPic400().clear();
                    improvementQuestion.getPic500().clear();

                    for (AttachmentInfo attachment : attachments) {
                        if ("100".equals(attachment.getFileType())) {
                            improvementQuestion.getPic100().add(attachment);
                        }
                        if ("300".equals(attachment.getFileType())) {
                            // Same rule as for major issues, with "300": while the bean's status
                            // is "300", old type-300 pictures are flagged for deletion, and new
                            // ZLZG photos get type "300".
                            if ("300".equals(qualityCheckBean.getStatus())) {
                                attachment.setDelete(true);
                                attachment.setDeleteFlag(true);
                                attachment.setNeedUpload("1");
                            }
                            improvementQuestion.getPic300().add(attachment);
                        }
                        if ("400".equals(attachment.getFileType())) {
                            improvementQuestion.getPic400().add(attachment);
                        }
                        if ("500".equals(attachment.getFileType())) {
                            improvementQuestion.getPic500().add(attachment);
                        }
                    }
                }
            } else if (BusType.ZLJC.busType.equals(questionInfo.getBusType())) {
                // Status, unit id, user name and creation date are copied from the quest envelope
                // onto the question before the bean is built, so the envelope's values win over
                // those in the question JSON.
                QualitycheckQuestion checkQuestion = QualitycheckQuestionMgr.getInstance().getModel(new JSONObject(questionInfo.getQuestjson()));
                if (checkQuestion != null) {
                    checkQuestion.setId(questionInfo.getId());
                    checkQuestion.setStatus(questionInfo.getStatus());
                    checkQuestion.setSgdwid(questionInfo.getSgdwid());
                    checkQuestion.setUsername(questionInfo.getUsername());
                    checkQuestion.setCreateDate(questionInfo.getCreateDate());

                    qualityCheckBean = QualityCheckHelper.getInstance().buildQualitycheckBean(checkQuestion);

                    checkQuestion.getPic1().clear();
                    checkQuestion.getPic2().clear();
                    for (AttachmentInfo attachment : attachments) {
                        // Pictures are sorted by business tag rather than file type. New ZLJC
                        // photos are tagged qualitycheck1 in addPickedPhotos and therefore join
                        // the second list.
                        if ("qualitycheck0".equals(attachment.getBussiness())) {
                            checkQuestion.getPic1().add(attachment);
                        }
                        if ("qualitycheck1".equals(attachment.getBussiness())) {
                            checkQuestion.getPic2().add(attachment);
                        }
                    }
                }
            } else if (BusType.SGBY.busType.equals(questionInfo.getBusType())) {
                if (!TextUtils.isEmpty(questionInfo.getQuestjson())) {
                    // For SGBY the question JSON is an array and the inspection JSON a separate
                    // object; only the first question and the first inspection basic are used.
                    List<SgbyQuestion> sgbyQuestions = SgbyQuestionMgr.getInstance().getList(new JSONArray(questionInfo.getQuestjson()));
                    inspectionBasics.clear();
                    inspectionBasics.addAll(InspectionBasicMgr.getInstance().getList(new JSONObject(questionInfo.getInspectionjson())));
                    if (sgbyQuestions.size() > 0) {
                        SgbyQuestion sgbyQuestion = sgbyQuestions.get(0);
                        qualityCheckBean = QualityCheckHelper.getInstance().buildSgbyBean(sgbyQuestion);
                        // The bean is built from the question even without an inspection basic.
                        // Its id, unit, status, time, location and content are then left as the
                        // builder set them.
                        if (inspectionBasics.size() > 0) {
                            InspectionBasic basic = inspectionBasics.get(0);
                            qualityCheckBean.setId(sgbyQuestion.getZtask_guid());
                            qualityCheckBean.setSgdwid(basic.getZsgdwid());
                            qualityCheckBean.setStatus(sgbyQuestion.getZwtlxzt());
                            qualityCheckBean.setStatusStr(StatusLabels.statusName(qualityCheckBean.getStatus(), BusType.SGBY));
                            qualityCheckBean.setCheckTime(sgbyQuestion.getZrrsj_ts());
                            qualityCheckBean.setNeedUpload("1".equals(sgbyQuestion.getNeedUpload()));
                            // Selectable only in status "200" and only while nothing is waiting
                            // for upload; for example, status "200" with needUpload "1" gives
                            // false.
                            qualityCheckBean.setCanSelect("200".equals(qualityCheckBean.getStatus()) && !qualityCheckBean.isNeedUpload());
                            QualityCheckHelper.getInstance().fillLocation(qualityCheckBean, basic.getZunit_no(), basic.getZmansion_no(), basic.getZinstal_no(), basic.getZproj_no());

                            // Without a phase name, the content falls back to install, mansion and
                            // unit names as filled by fillLocation, followed by the inspection
                            // position and item.
                            if (reportInfo != null && !TextUtils.isEmpty(reportInfo.getPhasesName())) {
                                qualityCheckBean.setRectifyContent(reportInfo.getPhasesName() + basic.getZjcbw() + basic.getZjypbid_t());
                            } else {
                                qualityCheckBean.setRectifyContent(qualityCheckBean.getZinstalName() + qualityCheckBean.getZmansionName() + qualityCheckBean.getZunitName() + basic.getZjcbw() + basic.getZjypbid_t());
                            }

                            // Called after the bean is filled, so the question's display fields
                            // are set from the values parsed above.
                            sgbyQuestion.setClz_Des();
                            sgbyQuestion.setZrrsj_tsText();
                            sgbyQuestion.setZyqwcsj_tsText();
                        }
                    }
                }
            } else if (BusType.PZJL.busType.equals(questionInfo.getBusType())) {
                if (!TextUtils.isEmpty(questionInfo.getQuestjson())) {
                    SupervisionQuestion supervisionQuestion = SupervisionQuestionMgr.getInstance().getModel(new JSONObject(questionInfo.getQuestjson()));
                    if (supervisionQuestion != null) {
                        supervisionQuestion.setId(questionInfo.getId());
                        // Status, unit id and creation date come from the envelope, as in the ZLJC
                        // branch.
                        supervisionQuestion.setStatus(questionInfo.getStatus());
                        supervisionQuestion.setSgdwid(questionInfo.getSgdwid());
                        supervisionQuestion.setCreateDate(questionInfo.getCreateDate());

                        qualityCheckBean = QualityCheckHelper.getInstance().buildSupervisionBean(supervisionQuestion);
                        // With a phase name, the content joins phase, inspection name, category
                        // and question type; otherwise the builder's content stays.
                        if (reportInfo != null && !TextUtils.isEmpty(reportInfo.getPhasesName())) {
                            qualityCheckBean.setRectifyContent(reportInfo.getPhasesName() + supervisionQuestion.getInspectionName() + supervisionQuestion.getCategoryDescription() + supervisionQuestion.getQuestionTypeDescription());
                        }

                        supervisionQuestion.getPic1().clear();
                        supervisionQuestion.getPic2().clear();

                        for (AttachmentInfo attachment : attachments) {
                            if ("supervision0".equals(attachment.getBussiness())) {
                                supervisionQuestion.getPic1().add(attachment);
                            }
                            if ("supervision1".equals(attachment.getBussiness())) {
                                // In status "1", existing supervision1 pictures are flagged
                                // deleted and marked for upload, so the grid starts without them.
                                // New PZJL photos are tagged supervision1 and take their place.
                                if (qualityCheckBean.getStatus().equals("1")) {
                                    attachment.setDelete(true);
                                    attachment.setDeleteFlag(true);
                                    attachment.setNeedUpload("1");
                                }
                                supervisionQuestion.getPic2().add(attachment);
                            }
                        }
                    }
                }
            } else if (BusType.JGYS.busType.equals(questionInfo.getBusType())) {
                if (!TextUtils.isEmpty(questionInfo.getQuestjson())) {
                    AcceptanceQuestion acceptanceQuestion = AcceptanceQuestionMgr.getInstance().getModel(new JSONObject(questionInfo.getQuestjson()));
                    if (acceptanceQuestion != null) {

                        qualityCheckBean = QualityCheckHelper.getInstance().buildAcceptanceBean(acceptanceQuestion);

                        acceptanceQuestion.getPic1().clear();
                        acceptanceQuestion.getPic2().clear();
                        for (AttachmentInfo attachmentInfo : attachments) {
                            // Pictures are split by business tag: completionProblem into the first
                            // list, problemRectify into the second, which is the tag new JGYS
                            // photos get.
                            if ("completionProblem".equals(attachmentInfo.getBussiness()))
                                acceptanceQuestion.getPic1().add(attachmentInfo);
                            if ("problemRectify".equals(attachmentInfo.getBussiness()))
                                acceptanceQuestion.getPic2().add(attachmentInfo);
                        }

                        // In status "1" the rectify pictures are dropped and the rectify id reset
                        // to empty. addPickedPhotos then generates a fresh id that all new photos
                        // share.
                        if (questionInfo.getStatus().equals("1")) {
                            acceptanceQuestion.getPic2().clear();
                            ((AcceptanceQuestion) qualityCheckBean.getQuestionInfo()).setProblemRectifyId("");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Invalid question JSON skips the rest of this entry. The bean may remain from an
            // earlier entry, or be half-filled if the error came after it was built.
            e.printStackTrace();
        }
    }

    /**
     * Turns an FHYS problem into display fields and picture lists, then builds qualityCheckBean
     * from it, replacing any bean made from quests.
     */
    private void fillFhysQuestion(FhysQuestion fhysQuestion) {
        fhysQuestion.setRectifyTimeStr(fhysQuestion.getRectifyTime());
        fhysQuestion.setRegisterTimeStr(fhysQuestion.getRegisterTime());
        if (!TextUtils.isEmpty(fhysQuestion.getWtfw())) {
            // Looks the code up in the direction map; a code missing from the map leaves the
            // display text null.
            fhysQuestion.setWtfwStr(QcConstants.directionNames.get(fhysQuestion.getWtfw()));
        }
        // Only "01" gets the major-problem label; every other value, including null, gets the
        // general label.
        if ("01".equals(fhysQuestion.getWtfl())) {
            fhysQuestion.setWtflStr("重大问题");
        } else {
            fhysQuestion.setWtflStr("一般问题");
        }

        fhysQuestion.setPicBefor(new ArrayList<AttachmentInfo>());
        // Image strings hold "bucket,key" pairs separated by ";". Example: "b1,k1;bad;b2,k2"
        // yields two OSS attachments, because "bad" does not split into exactly two parts. A
        // trailing ";" adds nothing, since String.split drops trailing empty strings.
        if (!TextUtils.isEmpty(fhysQuestion.getImagebefor())) {
            String[] images = fhysQuestion.getImagebefor().split(";");
            if (images != null && images.length > 0) {
                AttachmentInfo info;
                for (String image : images) {
                    String[] info1 = image.split(",");
                    if (info1 != null && info1.length == 2) {
                        info = new AttachmentInfo();
                        info.setBucketName(info1[0]);
                        info.setOss(true);
                        info.setOssKey(info1[1]);
                        fhysQuestion.getPicBefor().add(info);
                    }
                }
            }
        }

        fhysQuestion.setPicAfter(new ArrayList<AttachmentInfo>());
        if (!TextUtils.isEmpty(fhysQuestion.getImageafter())) {
            String[] images = fhysQuestion.getImageafter().split(";");
            if (images != null && images.length > 0) {
                AttachmentInfo info;
                for (String image : images) {
                    String[] info1 = image.split(",");
                    if (info1 != null && info1.length == 2) {
                        info = new AttachmentInfo();
                        info.setBucketName(info1[0]);
                        info.setOss(true);
                        info.setOssKey(info1[1]);
                        fhysQuestion.getPicAfter().add(info);
                    }
                }
            }
        }

        fhysQuestion.setPicFc(new ArrayList<AttachmentInfo>());
        if (!TextUtils.isEmpty(fhysQuestion.getImagefc())) {
            String[] images = fhysQuestion.getImagefc().split(";");
            if (images != null && images.length > 0) {
                AttachmentInfo info;
                fhysQuestion.setPicFc(new ArrayList<AttachmentInfo>());
                for (String image : images) {
                    String[] info1 = image.split(",");
                    if (info1 != null && info1.length == 2) {
                        info = new AttachmentInfo();
                        info.setBucketName(info1[0]);
                        info.setOss(true);
                        info.setOssKey(info1[1]);
                        fhysQuestion.getPicFc().add(info);
                    }
                }
            }
        }

        // The bean is never selectable and never waiting for upload. Its status text comes from
        // getStatusText using both the problem status and the review status.
        qualityCheckBean = new QualityCheckBean<>();
        qualityCheckBean.setId(fhysQuestion.getId());
        qualityCheckBean.setBusType(BusType.FHYS);
        qualityCheckBean.setStatus(fhysQuestion.getStatus());
        qualityCheckBean.setStatusStr(getStatusText(fhysQuestion.getStatus(), fhysQuestion.getFcstatus()));
        qualityCheckBean.setCheckTime(fhysQuestion.getRegisterTime());
        qualityCheckBean.setSgdwid(fhysQuestion.getZsgdwid());
        qualityCheckBean.setNeedUpload(false);
        qualityCheckBean.setCanSelect(false);

        // Joins location and problem text. Example: install A, mansion B, unit C, room D, position
        // E, item F, description G gives "A-B-C-D-E-FG", with no hyphen before the description.
        qualityCheckBean.setRectifyContent(fhysQuestion.getInstalName() + "-" +
                fhysQuestion.getMansionName() + "-" +
                fhysQuestion.getUnitName() + "-" +
                fhysQuestion.getRoomName() + "-" +
                fhysQuestion.getPosition() + "-" +
                fhysQuestion.getCheckitem() +
                fhysQuestion.getProblemDesc());
        qualityCheckBean.setQuestionInfo(fhysQuestion);
    }

    /**
     * GZMYJ counterpart of fillFhysQuestion. The position result is copied from the problem
     * description, and there is no direction lookup. Picture parsing and bean fields follow the
     * same rules.
     */
    private void fillGzmyjQuestion(GzmyjQuestion gzmyjQuestion) {

        gzmyjQuestion.setPositionResult(gzmyjQuestion.getProblemDesc());
        gzmyjQuestion.setRegisterTimeStr(gzmyjQuestion.getRegisterTime());
        gzmyjQuestion.setRectifyTimeStr(gzmyjQuestion.getRectifyTime());
        if ("01".equals(gzmyjQuestion.getWtfl())) {
            gzmyjQuestion.setWtflStr("重大问题");
        } else {
            gzmyjQuestion.setWtflStr("一般问题");
        }

        gzmyjQuestion.setPicBefor(new ArrayList<AttachmentInfo>());
        if (!TextUtils.isEmpty(gzmyjQuestion.getImagebefor())) {
            String[] images = gzmyjQuestion.getImagebefor().split(";");
            if (images != null && images.length > 0) {
                AttachmentInfo info;
                for (String image : images) {
                    String[] info1 = image.split(",");
                    if (info1 != null && info1.length == 2) {
                        info = new AttachmentInfo();
                        info.setBucketName(info1[0]);
                        info.setOss(true);
                        info.setOssKey(info1[1]);
                        gzmyjQuestion.getPicBefor().add(info);
                    }
                }
            }
        }

        gzmyjQuestion.setPicAfter(new ArrayList<AttachmentInfo>());
        if (!TextUtils.isEmpty(gzmyjQuestion.getImageafter())) {
            String[] images = gzmyjQuestion.getImageafter().split(";");
            if (images != null && images.length > 0) {
                AttachmentInfo info;
                for (String image : images) {
                    String[] info1 = image.split(",");
                    if (info1 != null && info1.length == 2) {
                        info = new AttachmentInfo();
                        info.setBucketName(info1[0]);
                        info.setOss(true);
                        info.setOssKey(info1[1]);
                        gzmyjQuestion.getPicAfter().add(info);
                    }
                }
            }
        }

        gzmyjQuestion.setPicFc(new ArrayList<AttachmentInfo>());
        if (!TextUtils.isEmpty(gzmyjQuestion.getImagefc())) {
            String[] images = gzmyjQuestion.getImagefc().split(";");
            if (images != null && images.length > 0) {
                AttachmentInfo info;
                gzmyjQuestion.setPicFc(new ArrayList<AttachmentInfo>());
                for (String image : images) {
                    String[] info1 = image.split(",");
                    if (info1 != null && info1.length == 2) {
                        info = new AttachmentInfo();
                        info.setBucketName(info1[0]);
                        info.setOss(true);
                        info.setOssKey(info1[1]);
                        gzmyjQuestion.getPicFc().add(info);
                    }
                }
            }
        }

        qualityCheckBean = new QualityCheckBean<>();
        qualityCheckBean.setId(gzmyjQuestion.getId());
        qualityCheckBean.setBusType(BusType.GZMYJ);
        qualityCheckBean.setStatus(gzmyjQuestion.getStatus());
        qualityCheckBean.setStatusStr(getStatusText(gzmyjQuestion.getStatus(), gzmyjQuestion.getFcstatus()));
        qualityCheckBean.setCheckTime(gzmyjQuestion.getRegisterTime());
        qualityCheckBean.setSgdwid(gzmyjQuestion.getZsgdwid());
        qualityCheckBean.setNeedUpload(false);
        qualityCheckBean.setCanSelect(false);
        qualityCheckBean.setRectifyContent(gzmyjQuestion.getInstalName() + "-" +
                gzmyjQuestion.getMansionName() + "-" +
                gzmyjQuestion.getUnitName() + "-" +
                gzmyjQuestion.getRoomName() + "-" +
                gzmyjQuestion.getPosition() + "-" +
                gzmyjQuestion.getCheckitem() +
                gzmyjQuestion.getProblemDesc()
        );
        qualityCheckBean.setQuestionInfo(gzmyjQuestion);
    }

    /**
     * The checks run in order, so status "2" wins whatever the review status. Trace: ("2","1")
     * gives the pending-rectification text; ("3","0") the pending-review text; ("3","1") or
     * ("4","1") the finished text; ("3",null) an empty string.
     */
    private String getStatusText(String projectStatus, String fcStatus) {
        if ("2".equals(projectStatus)) {
            return "待整改";
        } else if ("3".equals(projectStatus) && "0".equals(fcStatus)) {
            return "待复查";
        } else if ("1".equals(fcStatus)) {
            return "已结束";
        } else {
            return "";
        }
    }

    private String getSourceName(String source) {
        if (Problem.SOURCE_CODE.FHYS.code.equals(source)) {
            return Problem.SOURCE_CODE.FHYS.name;
        }

        if (Problem.SOURCE_CODE.GZYJ.code.equals(source)) {
            return Problem.SOURCE_CODE.GZYJ.name;
        }

        if (Problem.SOURCE_CODE.SGPT.code.equals(source)) {
            return Problem.SOURCE_CODE.SGPT.name;
        }

        if (Problem.SOURCE_CODE.YSZD.code.equals(source)) {
            return Problem.SOURCE_CODE.YSZD.name;
        }

        return "";
    }

    /**
     * 显示详情
     *
     * @param qualityCheckBean 问题
     */
    private void showDetail(final QualityCheckBean qualityCheckBean) {
        // 标题模块设置
        statusText.setText(qualityCheckBean.getStatusStr());
        // The separator and button row appear only when the label is exactly the
        // pending-rectification text and the user has READ_WRITE permission on this bean.
        if ("待整改".equals(qualityCheckBean.getStatusStr()) && QualityCheckHelper.getInstance().getPermitType(qualityCheckBean) == PermitType.READ_WRITE) {
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_btn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line).setVisibility(View.GONE);
            findViewById(R.id.ll_btn).setVisibility(View.GONE);
        }
        // 整改内容过长时截断显示
        if (!TextUtils.isEmpty(qualityCheckBean.getRectifyContent()) && qualityCheckBean
                .getRectifyContent().length() > 30) {
            // Content longer than 30 characters keeps its first 13 and last 13 characters around
            // "...". Example: 40 characters become substring(0,13) + "..." + substring(27,40), 29
            // characters in all.
            String temp = qualityCheckBean.getRectifyContent();
            int firstTag = 13, numOfStr = 15, surplus = numOfStr - 2;//前部展示的数量 后部展示的数量 减去...占用的数量
            temp = temp.substring(0, firstTag) + "..." + temp.substring(temp.length() - surplus,
                    temp.length());
            contentText.setText(temp);
        } else {
            contentText.setText(qualityCheckBean.getRectifyContent());
        }
        // 详情内容填充设置
        detailLayout.removeAllViews();

        // 添加第一个TextView
        View lineView = View.inflate(activity, R.layout.item_quality_check_detail_line, null);
        // The first row is always the module row, added before any reflected field, so
        // removeAllViews above must run first.
        detailLayout.addView(lineView);
        ((TextView) lineView.findViewById(R.id.tv_item_quality_check_detail_line_name)).setText("所属模块：");
        ((TextView) lineView.findViewById(R.id.tv_item_quality_check_detail_line_value)).setText(qualityCheckBean.getBusType().description);
        // The screen title follows the business type of the loaded problem.
        titleTv.setText(qualityCheckBean.getBusType().text);

        SimpleCircleTv img = (SimpleCircleTv) lineView.findViewById(R.id.tv_item_quality_check_detail_line_img);
        img.setText(qualityCheckBean.getBusType().shortDesc);
        img.setBackgroundColor(Color.parseColor(qualityCheckBean.getBusType().color));
        img.setVisibility(View.VISIBLE);
        // The extra marker shows for every ZDWT problem, for ZLJC only when the important-problem
        // flag is "X", and never for other types.
        if (qualityCheckBean.getBusType() == BusType.ZDWT) {
            lineView.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.VISIBLE);
        } else if (qualityCheckBean.getBusType() == BusType.ZLJC) {
            if ("X".equals(((QualitycheckQuestion) qualityCheckBean.getQuestionInfo()).getIsImportantProblem())) {
                lineView.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.VISIBLE);
            } else {
                lineView.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.GONE);
            }
        } else {
            lineView.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.GONE);
        }

        // 内部属性
        for (Field f : BeanReflect.annotatedFields(qualityCheckBean.getQuestionInfo().getClass())) {
            QuestionFiled annotation = f.getAnnotation(QuestionFiled.class);
            if (annotation == null) continue;
            if (annotation.onlyHistory()) continue;
            // 根据权限过滤属性
            if (!QualityCheckHelper.getInstance().canEditField(qualityCheckBean, f.getName()))
                continue;

            // 是照片类型
            if (annotation.isPic()) {
                // Picture fields pass a second, picture-specific permission check before their row
                // is inflated.
                if (!QualityCheckHelper.getInstance().canEditPicture(qualityCheckBean, f.getName()))
                    continue;

                View itemPic = View.inflate(activity, R.layout.item_quality_check_detail_pic,
                        null);
                detailLayout.addView(itemPic);
                ((TextView) itemPic.findViewById(R.id.tv_item_quality_check_detail_pic_name))
                        .setText(annotation.fieldName() + "：");

                // 原始数据
                List<AttachmentInfo> pictures = new ArrayList<>();
                // Reads the field's list through its getter and keeps entries not flagged
                // isDelete. If the getter fails, the grid is shown empty instead of the screen
                // failing.
                try {
                    List<AttachmentInfo> t = (List<AttachmentInfo>) BeanReflect.invokeGetter
                            (qualityCheckBean.getQuestionInfo(), f.getName());
                    for (int i = 0; i < t.size(); i++) {
                        AttachmentInfo bean = t.get(i);
                        if (!bean.isDelete()) {
                            pictures.add(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final GridView gridView = (GridView) itemPic.findViewById(R.id
                        .gv_item_quality_check_detail_pic);
                // An uploadable field gets an editable adapter and a visible camera icon. Tapping
                // the icon passes this grid to toTakePhoto, which stores it in photoGrid for the
                // picker callbacks.
                if (QualityCheckHelper.getInstance().canUploadPicture(qualityCheckBean, f
                        .getName())) {
                    gridView.setAdapter(new AttachmentGridAdapter(activity, pictures, this,
                            qualityCheckBean, true));
                    ImageView takePhoto = (ImageView) itemPic.findViewById(R.id.iv_take_photo);
                    takePhoto.setVisibility(View.VISIBLE);
                    takePhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toTakePhoto(qualityCheckBean, gridView);
                        }
                    });
                } else {
                    gridView.setAdapter(new AttachmentGridAdapter(activity, pictures, this,
                            qualityCheckBean, false));
                }
                continue;
            } else if (qualityCheckBean.getQuestionInfo() instanceof SgbyQuestion
                    && "测量值".equals(annotation.fieldName()) &&
                    !"X".equals(((SgbyQuestion) qualityCheckBean.getQuestionInfo())
                            .getZsfclz())) {
                continue;
            } else if ((annotation.fieldName().equals("复查工程师") ||
                    annotation.fieldName().equals("复查通过日期")) &&
                    !qualityCheckBean.getStatusStr().equals("已结束")) {
                // 问题结束时再展示复查信息
                continue;
            } else {
                View itemLine = View.inflate(activity, R.layout.item_quality_check_detail_line,
                        null);
                TextView nameTv = (TextView) itemLine.findViewById(R.id
                        .tv_item_quality_check_detail_line_name);
                String tempName = annotation.fieldName() + "：";
                nameTv.setText(tempName);

                TextView valueTv = (TextView) itemLine.findViewById(R.id
                        .tv_item_quality_check_detail_line_value);
                String tempValue = "";
                try {
                    // The value is read through the field's getter; a null result or a failing
                    // getter leaves the row empty.
                    Object object = BeanReflect.invokeGetter(qualityCheckBean.getQuestionInfo(),
                            f.getName());
                    if (object != null) tempValue = object.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Floor values get an "F" suffix, so "5" shows as "5F"; an empty value gets
                // nothing.
                if (tempName.equals("检查楼层：") && !TextUtils.isEmpty(tempValue)) tempValue += "F";
                valueTv.setText(tempValue);

                // The subject, position, room and floor rows are added only when they have a
                // value; all other rows are always added.
                if ("检查主体：".equals(tempName) || "检查部位：".equals(tempName)
                        || "检查房号：".equals(tempName) || "检查楼层：".equals(tempName)) {
                    if (!TextUtils.isEmpty(tempValue)) {
                        detailLayout.addView(itemLine);
                    }
                } else {
                    detailLayout.addView(itemLine);
                }
            }
        }
        // 复查结果
        if (QualityCheckHelper.getInstance().isPendingReview(qualityCheckBean)) {
            View itemLine = View.inflate(activity, R.layout.item_quality_check_detail_line, null);
            detailLayout.addView(itemLine);
            ((TextView) itemLine.findViewById(R.id.tv_item_quality_check_detail_line_name))
                    .setText("复查意见：");
            ((TextView) itemLine.findViewById(R.id.tv_item_quality_check_detail_line_value))
                    .setText("合格");
        }
        LogUtil.log("最后结果", qualityCheckBean.toString());
    }

    /**
     * 初始化拍照
     */
    private void initHeaderViews() {
        // Needs photoGrid to have been set by toTakePhoto first. The cap is 3 pictures per grid:
        // with 1 shown, the picker allows 2 more, and with 3 shown it refuses with a toast.
        GridView gridView = photoGrid;
        final List<AttachmentInfo> attachments = ((AttachmentGridAdapter) gridView.getAdapter())
                .getAttachments();
        int leftNumber = 3 - attachments.size();
        if (leftNumber <= 0) {
            ToastUtil.show(this, "最多上传3张照片");
            return;
        }
        showPhotoDialog(true, true, false, leftNumber, new PhotoSelectCallback() {
            @Override
            public void onPhotosSelected(List<String> photos) {

                // The picked file paths are turned into attachments on the same photoGrid.
                addPickedPhotos(photos);
            }
        });
    }

    /**
     * Turns picked file paths into new attachments for the bean. A null or empty list changes
     * nothing.
     */
    private void addPickedPhotos(List<String> photos) {
        if (photos != null && photos.size() > 0) {
            AttachmentGridAdapter adapter = (AttachmentGridAdapter) photoGrid.getAdapter();

            for (int i = 0; i < photos.size(); i++) {
                String originPath = photos.get(i);
                AttachmentInfo info = new AttachmentInfo();
                // A random UUID without dashes, upper-cased, gives a 32-character hex id for the
                // new picture.
                info.setId(UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());
                info.setBussinessId(qualityCheckBean.getId());
                info.setNeedUpload("1");
                info.setSource(2);
                info.setPicture(true);
                info.setDelete(false);
                info.setDeleteFlag(false);
                info.setLocal(true);
                info.setLocalPath(originPath);
                info.setSavePath(originPath);
                // The file name is whatever follows the last "/": "/sdcard/a/b.jpg" gives "b.jpg".
                // A path without "/" gives lastIndexOf -1 plus 1, which is 0, so the whole path.
                info.setSaveName(originPath.substring(originPath.lastIndexOf("/") + 1));
                LogUtil.log("saveName---" + info.getSaveName());
                // Per-type settings decide the upload route later. ZLZG and ZDWT pictures are not
                // OSS, so onClick puts them into localAttachments. All other listed types build an
                // OSS key from the cache directory plus the file name, plus a URL from the OSS
                // base address.
                switch (qualityCheckBean.getBusType()) {
                    case JGYS:
                        info.setBussiness("problemRectify");
                        info.setFileType("jpg");
                        info.setOss(true);
                        info.setBucketName(SpMgr.getBucket());
                        info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName());
                        info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
                        // All JGYS photos share one rectify id: it is generated only when empty
                        // and then reused as the business id of every photo.
                        if (qualityCheckBean.getQuestionInfo() instanceof AcceptanceQuestion) {
                            AcceptanceQuestion question = (AcceptanceQuestion) qualityCheckBean.getQuestionInfo();
                            if (TextUtils.isEmpty(question.getProblemRectifyId())) {
                                question.setProblemRectifyId(UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());
                            }
                            question.setCompletionProblemRectifyId(question.getProblemRectifyId());
                            info.setBussinessId(question.getCompletionProblemRectifyId());
                        }
                        break;
                    case ZLZG:
                        info.setFileType("300");
                        info.setOss(false);
                        info.setBussiness("improvement");
                        break;
                    case ZDWT:
                        info.setFileType("400");
                        info.setOss(false);
                        info.setBussiness("majorIssues");
                        break;
                    case ZLJC:
                        info.setOss(true);
                        info.setBussiness("qualitycheck1");
                        info.setBucketName(SpMgr.getBucket());
                        info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info
                                .getSaveName());
                        info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
                        break;
                    case SGBY:
                        info.setOss(true);
                        info.setBussiness("sgby");
                        info.setBucketName(SpMgr.getBucket());
                        info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName
                                ());
                        info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
                        break;
                    case PZJL:
                        info.setOss(true);
                        info.setBussiness("supervision1");
                        info.setBucketName(SpMgr.getBucket());
                        info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName
                                ());
                        info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
                        break;
                    // GZMYJ and FHYS photos get no business tag; uploadProblemImages sends only
                    // their bucket and key.
                    case GZMYJ:
                    case FHYS:
                        info.setOss(true);
                        info.setBucketName(SpMgr.getBucket());
                        info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName
                                ());
                        info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
                        break;
                }
                // The bean's list and the adapter's list are updated separately, because
                // showDetail gave the grid its own filtered copy of the pictures.
                List<AttachmentInfo> pictures = QualityCheckHelper.getInstance()
                        .getPictures(qualityCheckBean);
                pictures.add(info);
                QualityCheckHelper.getInstance().setPictures(qualityCheckBean, pictures);
                //添加到界面列表中
                adapter.getAttachments().add(info);
            }
            // The grid is refreshed once, after every picked photo has been added.
            adapter.notifyDataSetChanged();
        }
    }

    private void addPhotoFromPath(String path) {
        AttachmentInfo info = new AttachmentInfo();
        AttachmentInfo data = info;
        data.setId(UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());
        data.setBussinessId(qualityCheckBean.getId());
        data.setNeedUpload("1");
        data.setSource(2);
        data.setPicture(true);
        data.setDelete(false);
        data.setDeleteFlag(false);
        data.setLocal(true);
        data.setLocalPath(path);
        data.setSavePath(path);
        data.setSaveName(path.substring(path.lastIndexOf("/") + 1));
        LogUtil.log("saveName---" + data.getSaveName());
        switch (qualityCheckBean.getBusType()) {
            case JGYS:
                data.setBussiness("problemRectify");
                data.setFileType("jpg");
                data.setOss(true);
                data.setBucketName(SpMgr.getBucket());
                data.setOssKey(AppConfig.StoragePaths.problemCacheDir + data.getSaveName());
                data.setOssUrl(QcConstants.getOssBaseUrl() + data.getOssKey());
                if (qualityCheckBean.getQuestionInfo() instanceof AcceptanceQuestion) {
                    AcceptanceQuestion question = (AcceptanceQuestion) qualityCheckBean.getQuestionInfo();
                    if (TextUtils.isEmpty(question.getProblemRectifyId())) {
                        question.setProblemRectifyId(UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());
                    }
                    question.setCompletionProblemRectifyId(question.getProblemRectifyId());
                    data.setBussinessId(question.getCompletionProblemRectifyId());
                }
                break;
            case ZLZG:
                data.setFileType("300");
                data.setOss(false);
                data.setBussiness("improvement");
                break;
            case ZDWT:
                data.setFileType("400");
                data.setOss(false);
                data.setBussiness("majorIssues");
                break;
            case ZLJC:
                data.setOss(true);
                data.setBussiness("qualitycheck1");
                data.setBucketName(SpMgr.getBucket());
                data.setOssKey(AppConfig.StoragePaths.problemCacheDir + data.getSaveName());
                data.setOssUrl(QcConstants.getOssBaseUrl() + data.getOssKey());
                break;
            case SGBY:
                data.setOss(true);
                data.setBussiness("sgby");
                data.setBucketName(SpMgr.getBucket());
                data.setOssKey(AppConfig.StoragePaths.problemCacheDir + data.getSaveName());
                data.setOssUrl(QcConstants.getOssBaseUrl() + data.getOssKey());
                break;
            case PZJL:
                data.setOss(true);
                data.setBussiness("supervision1");
                data.setBucketName(SpMgr.getBucket());
                data.setOssKey(AppConfig.StoragePaths.problemCacheDir + data.getSaveName());
                data.setOssUrl(QcConstants.getOssBaseUrl() + data.getOssKey());
                break;
            case FHYS:
            case GZMYJ:
                data.setOss(true);
                data.setBucketName(SpMgr.getBucket());
                data.setOssKey(AppConfig.StoragePaths.problemCacheDir + data.getSaveName());
                data.setOssUrl(QcConstants.getOssBaseUrl() + data.getOssKey());
                break;
        }
        // 添加到qualityCheckBean中
        List<AttachmentInfo> pictures = QualityCheckHelper.getInstance().getPictures
                (qualityCheckBean);
        pictures.add(data);
        QualityCheckHelper.getInstance().setPictures(qualityCheckBean, pictures);
        //添加到界面列表中
        AttachmentGridAdapter adapter = (AttachmentGridAdapter) photoGrid.getAdapter();
        adapter.getAttachments().add(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies the list returned in RETURN_PHOTOS to the bean and to photoGrid; a missing extra
     * leaves both unchanged.
     */
    public void onAfterTakePhoto(Intent data) {
        @SuppressWarnings("unchecked")
        List<AttachmentInfo> modifyList =
                (ArrayList<AttachmentInfo>) data.getSerializableExtra("RETURN_PHOTOS");
        if (modifyList == null) return;

        // operateType：0 不变，2 删除，其余为新增
        List<AttachmentInfo> uploads = new ArrayList<>();
        for (int i = 0; i < modifyList.size(); i++) {
            AttachmentInfo info = modifyList.get(i);
            // Operate type 0 leaves an entry as it is. Type 2 removes a local picture from the
            // list outright and flags a server picture for deletion. Any other type is treated as
            // a new photo.
            if (info.getOperateType() == 0) continue;
            if (2 == info.getOperateType()) {
                if (info.isLocal()) {
                    uploads.add(modifyList.remove(i));
                    // Stepping the index back after removal keeps the loop on the element that
                    // moved into this slot: removing index 1 from [A,B,C] puts C at index 1.
                    i--;
                } else {
                    info.setDelete(true);
                    info.setDeleteFlag(true);
                    info.setNeedUpload("1");
                }
            } else {
                // New photos get the same defaults and per-type settings as in addPickedPhotos;
                // their save name and paths are those already set on the returned entries.
                info.setId(UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());
                info.setBussinessId(qualityCheckBean.getId());
                info.setNeedUpload("1");
                info.setSource(2);
                info.setPicture(true);
                info.setDelete(false);
                info.setDeleteFlag(false);
                info.setLocal(true);
                switch (qualityCheckBean.getBusType()) {
                    case JGYS:
                        info.setBussiness("problemRectify");
                        info.setFileType("jpg");
                        info.setOss(true);
                        info.setBucketName(SpMgr.getBucket());
                        info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName());
                        info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
                        if (qualityCheckBean.getQuestionInfo() instanceof AcceptanceQuestion) {
                            AcceptanceQuestion question = (AcceptanceQuestion) qualityCheckBean.getQuestionInfo();
                            if (TextUtils.isEmpty(question.getProblemRectifyId())) {
                                question.setProblemRectifyId(UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());
                            }
                            question.setCompletionProblemRectifyId(question.getProblemRectifyId());
                            info.setBussinessId(question.getCompletionProblemRectifyId());
                        }
                        break;
                    case ZLZG:
                        info.setFileType("300");
                        info.setOss(false);
                        info.setBussiness("improvement");
                        break;
                    case ZDWT:
                        info.setFileType("400");
                        info.setOss(false);
                        info.setBussiness("majorIssues");
                        break;
                    case ZLJC:
                        info.setOss(true);
                        info.setBussiness("qualitycheck1");
                        info.setBucketName(SpMgr.getBucket());
                        info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName
                                ());
                        info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
                        break;
                    case SGBY:
                        info.setOss(true);
                        info.setBussiness("sgby");
                        info.setBucketName(SpMgr.getBucket());
                        info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName());
                        info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
                        break;
                    case PZJL:
                        info.setOss(true);
                        info.setBussiness("supervision1");
                        info.setBucketName(SpMgr.getBucket());
                        info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName());
                        info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
                        break;
                    case GZMYJ:
                    case FHYS:
                        info.setOss(true);
                        info.setBucketName(SpMgr.getBucket());
                        info.setOssKey(AppConfig.StoragePaths.problemCacheDir + info.getSaveName());
                        info.setOssUrl(QcConstants.getOssBaseUrl() + info.getOssKey());
                        break;
                }
            }
        }
        // 原有图片中去掉本地图片，其余并入返回的列表
        List<AttachmentInfo> pictures = QualityCheckHelper.getInstance().getPictures
                (qualityCheckBean);
        // Local pictures are removed from the bean's current list, and the server pictures that
        // remain are appended to the returned list, which becomes the new content of both bean and
        // grid.
        for (int i = 0; i < pictures.size(); i++) {
            AttachmentInfo e = pictures.get(i);
            if (!e.isLocal()) continue;
            pictures.remove(i);
            i--;
        }
        modifyList.addAll(pictures);
        QualityCheckHelper.getInstance().setPictures(qualityCheckBean, modifyList);
        ((AttachmentGridAdapter) photoGrid.getAdapter()).setAttachments(modifyList);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Any event ends the progress dialog shown by onClick.
        disShowProgress();
        if (event instanceof QualityCheckSyncEvent) {
            // After a successful submit the notice is loaded again, so the status, buttons and
            // pictures reflect the server.
            if (event.getResult() == EventResult.SUCCESS) {
                ToastUtil.show(activity, "提交成功");
                showPermissionChangedDialog();
            } else {
                ToastUtil.show(activity, "提交失败：" + event.getText());
            }

        }
    }

    @Override
    public void notifyDataChanged() {

    }

    @Override
    public void toTakePhoto(QualityCheckBean beanInfo, GridView gridView) {
        // Remembers which picture grid asked for a photo before opening the picker;
        // initHeaderViews and addPickedPhotos both read photoGrid.
        this.photoGrid = gridView;
        initHeaderViews();
    }

    @Override
    public void onSelect() {

    }

    /**
     * 保留已删除的图片，其余替换为传入的图片
     */
    @Override
    public void onProblemStateUpdate(List<AttachmentInfo> pictures) {
        // Keeps pictures flagged isDelete and replaces all others with the given list. Example:
        // bean pictures [A deleted, B, C] and argument [D] give [A, D], so pending deletions
        // survive the replacement.
        List<AttachmentInfo> temps = QualityCheckHelper.getInstance().getPictures
                (qualityCheckBean);
        for (int i = 0; i < temps.size(); i++) {
            if (temps.get(i).isDelete()) continue;
            temps.remove(i);
            i--;
        }
        temps.addAll(pictures);
        QualityCheckHelper.getInstance().setPictures(qualityCheckBean, temps);
    }

    /**
     * Uploads the OSS pictures, then runs the next step of the chain started in onClick.
     */
    private void uploadOssAttachments(final List<AttachmentInfo> attachments) {
        ImageUploader<AttachmentInfo> uploader
                = new ImageUploader<>();
        uploader.uploadAll(attachments, new ImageUploader.TaskCallback<AttachmentInfo>() {
            @Override
            public void onResult(List<AttachmentInfo> urls) {
                // Counts as success only when the number of returned results equals the number of
                // OSS pictures sent. Any shortfall posts a failed event with an upload-failed
                // text.
                if (urls.size() == ossAttachments.size()) {
                    // Local pictures come next if there are any; otherwise the submit step for the
                    // bean's bucket runs, in the same order as onClick.
                    if (localAttachments.size() > 0) {
                        uploadLocalAttachments(localAttachments);
                    } else if (generalItems.size() > 0) {
                        initEmptyViews();
                    } else if (improvementItems.size() > 0) {
                        submitImprovementReport();
                    } else if (majorIssueItems.size() > 0) {
                        submitMajorIssues();
                    } else if (reportItems.size() > 0) {
                        // For FHYS and GZMYJ the after images sent are the OSS pictures just
                        // uploaded.
                        if (attachments.size() == urls.size()) {
                            uploadProblemImages(attachments);
                        } else {
                            uploadProblemImages(urls);
                        }
                    }
                } else {
                    QualityCheckSyncEvent event1 = new QualityCheckSyncEvent();
                    event1.setResult(EventResult.FAILED);
                    event1.setText("图片上传失败");
                    EventPoster.post(event1);
                }

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(String result) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void uploadLocalAttachments(final List<AttachmentInfo> attachments) {
        // Uploads non-OSS pictures through AttachmentUploader. On success the submit step for the
        // bean's bucket follows; on failure a failed event is posted.
        AttachmentUploader.uploadAttachments(activity, attachments, new AttachmentUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(List<UploadAttachReturnInfo> results) {
                if (generalItems.size() > 0) {
                    initEmptyViews();
                } else if (improvementItems.size() > 0) {
                    submitImprovementReport();
                } else if (majorIssueItems.size() > 0) {
                    submitMajorIssues();
                } else if (reportItems.size() > 0) {
                    uploadProblemImages(attachments);
                }
            }

            @Override
            public void onUploadFailed() {
                QualityCheckSyncEvent event1 = new QualityCheckSyncEvent();
                event1.setResult(EventResult.FAILED);
                event1.setText("图片上传失败");
                EventPoster.post(event1);
            }
        });
    }

    /**
     * Despite its name, submits generalItems with allAttachments through HttpMgr.updateQuestInfo
     * and posts the outcome as a QualityCheckSyncEvent. When checkNetwork fails, no request is
     * made.
     */
    private void initEmptyViews() {
        if (!checkNetwork()) return;

        HttpMgr.updateQuestInfo(generalItems, allAttachments, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String url, int id) {
                QualityCheckSyncEvent event1 = new QualityCheckSyncEvent();
                event1.setText("提交成功");
                event1.setResult(EventResult.SUCCESS);
                EventPoster.post(event1);
            }

            @Override
            public void httpfalse(String data, int id) {
                QualityCheckSyncEvent event1 = new QualityCheckSyncEvent();
                event1.setText(data);
                event1.setResult(EventResult.FAILED);
                EventPoster.post(event1);
            }

        });
    }

    /**
     * Submits the ZLZG problem. Each question goes into unitCheckPointsList with its check status
     * advanced by StatusLabels.nextStatus, and every entry of allAttachments becomes an accessory
     * record.
     */
    private void submitImprovementReport() {
        if (!checkNetwork()) return;

        JSONArray qualityCheckJsonArray = new JSONArray();
        JSONArray attachmentJsonArray = new JSONArray();
        for (QualityCheckBean item : improvementItems) {
            ImprovementQuestion improvemenQuestion = ((ImprovementQuestion) item.getQuestionInfo());
            JSONObject data = new JSONObject();
            JsonUtils.putJsonValue(data, "problemcode", improvemenQuestion.getProblemcode());
            JsonUtils.putJsonValue(data, "netWorkId", improvemenQuestion.getNetWorkId());
            JsonUtils.putJsonValue(data, "checkStatus", StatusLabels.nextStatus(improvemenQuestion
                    .getCheckStatus(), false));
            JsonUtils.putJsonValue(data, "projectcode", improvemenQuestion.getProjectcode());
            JsonUtils.putJsonValue(data, "sap_problemcode", improvemenQuestion.getSap_problemcode
                    ());
            JsonUtils.putJsonValue(data, "plantaskcode", improvemenQuestion.getPlantaskcode());
            qualityCheckJsonArray.put(data);

            for (AttachmentInfo pic : allAttachments) {
                data = new JSONObject();
                // Deleted pictures are sent as delcode "X" with their id. Non-deleted pictures
                // without a save name are skipped. This loop reads every attachment, not only
                // those marked for upload.
                if (pic.isDelete()) {
                    JsonUtils.putJsonValue(data, "delcode", "X");
                    JsonUtils.putJsonValue(data, "ext_obj_key", pic.getId());
                    JsonUtils.putJsonValue(data, "accessoryDesc", pic.getId());
                    JsonUtils.putJsonValue(data, "problemcode", improvemenQuestion.getProblemcode
                            ());
                } else {
                    if (TextUtils.isEmpty(pic.getSaveName())) continue;
                    JsonUtils.putJsonValue(data, "projectcode", improvemenQuestion.getProjectcode
                            ());
                    JsonUtils.putJsonValue(data, "problemcode", improvemenQuestion.getProblemcode
                            ());
                    JsonUtils.putJsonValue(data, "sap_problemcode",
                            improvemenQuestion.getSap_problemcode());
                    JsonUtils.putJsonValue(data, "accessoryName", pic.getSaveName());
                    JsonUtils.putJsonValue(data, "accessoryDesc", pic.getSaveName());
                    JsonUtils.putJsonValue(data, "type", pic.getFileType());
                    JsonUtils.putJsonValue(data, "ext_obj_key", pic.getId());
                    JsonUtils.putJsonValue(data, "localPath", pic.getSavePath());   //本地路径
                    JsonUtils.putJsonValue(data, "ext2", pic.getSavePath());
                }
                attachmentJsonArray.put(data);
            }
        }
        // The request body is {"info": device params, "postData": {"unitCheckPointsList": [...],
        // "mPointsAccessoryList": [...]}}. A failure while building it is only logged, and the
        // request is sent anyway.
        JSONObject postData = new JSONObject();
        JsonUtils.putJsonValue(postData, "unitCheckPointsList", qualityCheckJsonArray);
        JsonUtils.putJsonValue(postData, "mPointsAccessoryList", attachmentJsonArray);

        String url = ApiUrls.getQualityUpdateDatasUrl();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("info", RequestParams.buildDeviceParams(this));
            jsonObject.put("postData", postData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiUrls.postJson(this, url, jsonObject, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String url, int id) {
                QualityCheckSyncEvent event1 = new QualityCheckSyncEvent();
                event1.setText("提交成功");
                event1.setResult(EventResult.SUCCESS);
                EventPoster.post(event1);
            }

            @Override
            public void httpfalse(String data, int id) {
                QualityCheckSyncEvent event1 = new QualityCheckSyncEvent();
                event1.setText(data);
                event1.setResult(EventResult.FAILED);
                EventPoster.post(event1);
            }

        });
    }

    /**
     * Submits the ZDWT problem. Each question goes into importantProblemsList with its problem
     * status advanced by StatusLabels.nextStatus, and the pictures marked for upload go into
     * mImportantAccessoryList.
     */
    private void submitMajorIssues() {
        if (!checkNetwork()) return;

        JSONArray qualityCheckJsonArray = new JSONArray();
        JSONArray attachmentJsonArray = new JSONArray();
        for (QualityCheckBean item : majorIssueItems) {
            MajorIssuesQuestion question = (MajorIssuesQuestion) item.getQuestionInfo();
            JSONObject data = new JSONObject();
            JsonUtils.putJsonValue(data, "problemcode", question.getProblemcode());
            JsonUtils.putJsonValue(data, "sap_problemcode", question.getSap_problemcode());
            JsonUtils.putJsonValue(data, "problemStatus", StatusLabels.nextStatus(question
                    .getProblemStatus(), false));
            JsonUtils.putJsonValue(data, "netWorkId", question.getNetWorkId());
            JsonUtils.putJsonValue(data, "reinspectorCode", question.getReinspectorCode());
            qualityCheckJsonArray.put(data);

            for (AttachmentInfo pic : allAttachments) {
                data = new JSONObject();
                // Only pictures marked "1" are sent. This covers new photos and the old ones
                // flagged for deletion in parseQuestion, and leaves out unchanged server pictures.
                if (!"1".equals(pic.getNeedUpload())) continue;
                if (pic.isDelete()) {
                    JsonUtils.putJsonValue(data, "delcode", "X");
                    JsonUtils.putJsonValue(data, "ext_obj_key", pic.getId());   //要执行删除服务器的图片
                    JsonUtils.putJsonValue(data, "accessoryDesc", pic.getId());
                    JsonUtils.putJsonValue(data, "ext2", pic.getSavePath());
                } else {
                    if (TextUtils.isEmpty(pic.getSaveName())) continue;
                    JsonUtils.putJsonValue(data, "projectCode", question.getProjectcode());
                    JsonUtils.putJsonValue(data, "problemcode", question.getProblemcode());
                    JsonUtils.putJsonValue(data, "sap_problemcode", question.getSap_problemcode());
                    JsonUtils.putJsonValue(data, "accessoryName", pic.getSaveName());
                    JsonUtils.putJsonValue(data, "accessoryDesc", pic.getSaveName());
                    JsonUtils.putJsonValue(data, "localPath", pic.getSavePath());   //本地路径
                    // The accessory type here is the question's current problem status, not the
                    // picture's file type.
                    JsonUtils.putJsonValue(data, "type", question.getProblemStatus());
                    JsonUtils.putJsonValue(data, "ext2", pic.getSavePath());
                    JsonUtils.putJsonValue(data, "ext_obj_key", pic.getId());
                }

                attachmentJsonArray.put(data);
            }
        }
        JSONObject postData = new JSONObject();
        JsonUtils.putJsonValue(postData, "importantProblemsList", qualityCheckJsonArray);
        JsonUtils.putJsonValue(postData, "mImportantAccessoryList", attachmentJsonArray);

        String url = ApiUrls.getQualityUpdateImportantUrl();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("info", RequestParams.buildDeviceParams(this));
            jsonObject.put("postData", postData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.print(url + "  " + jsonObject.toString());
        ApiUrls.postJson(this, url, jsonObject, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String url, int id) {
                QualityCheckSyncEvent event1 = new QualityCheckSyncEvent();
                event1.setText("提交成功");
                event1.setResult(EventResult.SUCCESS);
                EventPoster.post(event1);
            }

            @Override
            public void httpfalse(String data, int id) {
                QualityCheckSyncEvent event1 = new QualityCheckSyncEvent();
                event1.setText(data);
                event1.setResult(EventResult.FAILED);
                EventPoster.post(event1);
            }

        });
    }

    /**
     * Sends the after images of an FHYS or GZMYJ problem through HttpMgr.uploadData, then reads
     * the server's per-problem answer into a result event.
     */
    private void uploadProblemImages(List<AttachmentInfo> attachments) {
        if (!checkNetwork()) return;

        ArrayList<Problem> test = new ArrayList<>();
        Problem problem = new Problem();
        String afterImages = "";
        for (AttachmentInfo item : attachments) {
            // Each picture adds "bucket,key;". Two pictures give "b,k1;b,k2;", which the parser in
            // fillFhysQuestion reads back as two entries because the trailing empty part is
            // dropped.
            afterImages += (item.getBucketName() + "," + item.getOssKey() + ";");
        }
        problem.setImageafter(afterImages);
        // 更新OSS图片到服务器
        if ("5".equals(extraModel)) {
            GzmyjQuestion question = (GzmyjQuestion) qualityCheckBean.getQuestionInfo();
            problem.setId(question.getId());
            problem.setStatus(question.getStatus());
            problem.setVersion(question.getVersion());
        } else if ("6".equals(extraModel)) {
            FhysQuestion question = (FhysQuestion) qualityCheckBean.getQuestionInfo();
            problem.setId(question.getId());
            problem.setStatus(question.getStatus());
            problem.setVersion(question.getVersion());
        }

        test.add(problem);
        // The upload carries the current login user's unit description and unit id.
        UserMgr userMgr = new UserMgr(this);
        User currentLoginUser1 = userMgr.getCurrentLoginUser();// 获取当前登陆人
        HttpMgr.uploadData(test, currentLoginUser1.getZsgdwdesc(), currentLoginUser1.getZsgdwid()
                , new HttpCallbacks.HttpCallback() {
                    @Override
                    public void httpfalse(String data, int id) {
                        QualityCheckSyncEvent event = new QualityCheckSyncEvent();
                        event.setText(data);
                        event.setResult(EventResult.FAILED);
                        EventPoster.post(event);
                    }

                    @Override
                    public void httpSucc(String url, int id) {
                        JSONObject data1 = null;
                        try {
                            // A reply without a "data" object is reported with the failed-submit
                            // text.
                            JSONObject jsonObject = new JSONObject(url);
                            data1 = jsonObject.getJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (data1 == null) {
                            QualityCheckSyncEvent event = new QualityCheckSyncEvent();
                            event.setText("提交失败");
                            EventPoster.post(event);
                            return;
                        }
                        JSONArray returnMsgArray = data1.optJSONArray("returnMsg");
                        JSONArray detail = data1.optJSONArray("detail");
                        JSONObject object;
                        // When success is false and returnMsg has entries, each returned problemId
                        // is matched against the id entries in detail to find out why the problem
                        // was refused.
                        if (!data1.optBoolean("success") && returnMsgArray != null &&
                                returnMsgArray.length() >= 1) {
                            int closeNum = 0;
                            int checkSuccNum = 0;
                            int reviewNum = 0;
                            for (int i = 0; i < returnMsgArray.length(); i++) {
                                object = returnMsgArray.optJSONObject(i);
                                if (object == null) continue;
                                String msg = object.optString("problemId");
                                // Only the first detail entry with a matching id is counted.
                                // Status "2" counts as awaiting review, "3" as review passed, "0"
                                // as closed; any other status counts nothing.
                                for (int j = 0; j < detail.length(); j++) {
                                    JSONObject detailObject = detail.optJSONObject(j);
                                    if (detailObject == null) continue;
                                    if (!TextUtils.isEmpty(msg) && msg.equals(detailObject.optString
                                            ("id"))) {
                                        if ("2".equals(detailObject.opt("status"))) {
                                            reviewNum++;
                                            break;
                                        } else if ("3".equals(detailObject.opt("status"))) {  //复查通过
                                            checkSuccNum++;
                                            break;
                                        } else if ("0".equals(detailObject.opt("status"))) {  //关闭
                                            closeNum++;
                                            break;
                                        }
                                        break;
                                    }
                                }
                            }
                            // With no counted problem the text is the plain failure message.
                            // Example: 1 passed and 2 closed give the passed part, then the closed
                            // part, then the closing "no need to submit again" part.
                            String message = "";
                            if (closeNum <= 0 && checkSuccNum <= 0 && reviewNum <= 0) {
                                message = "提交失败";
                            } else {
                                message += "您提交的问题有";
                                if (checkSuccNum > 0) {
                                    message += checkSuccNum + "条已被整改通过，";
                                }
                                if (closeNum > 0) {
                                    message += closeNum + "条已经关闭，";
                                }
                                if (reviewNum > 0) {
                                    message += reviewNum + "条待复查，";
                                }
                                message = message + "无需重复提交。";
                            }

                            QualityCheckSyncEvent event = new QualityCheckSyncEvent();
                            event.setText(message);
                            EventPoster.post(event);
                        } else {
                            // 提交成功
                            QualityCheckSyncEvent event = new QualityCheckSyncEvent();
                            // Any other reply, including success true, is reported as a successful
                            // submit.
                            event.setText("提交成功");
                            event.setResult(EventResult.SUCCESS);
                            EventPoster.post(event);
                        }
                    }

                }, 1011);
    }
}
