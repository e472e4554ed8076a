/*
 * Turns locally stored quality-check questions of several business types into QualityCheckBean
 * rows and answers per-row questions about status, permission and what may be edited. Each build
 * method loads the question's pictures, refreshes its display strings and resolves location codes
 * by walking unit, building, phase and project records through fillLocation. The status checks and
 * edit rules compare the bean's bus type and status string against fixed values, and getPermitType
 * compares the row's company id with the user's and checks the user's roles. applyRemoteQuestion
 * goes the other way, replacing local rows and their attachments with server JSON, and toJson
 * turns a question into a JSON string of its fields.
 */
package com.alrebex.cooperate.ui.qualitycheck.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.mgr.AcceptanceQuestionMgr;
import com.alrebex.cooperate.mgr.AttachmentInfoMgr;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.ImprovementQuestionMgr;
import com.alrebex.cooperate.mgr.InspectionBasicMgr;
import com.alrebex.cooperate.mgr.MajorIssuesQuestionMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.ProjectMgr;
import com.alrebex.cooperate.mgr.QualitycheckQuestionMgr;
import com.alrebex.cooperate.mgr.SgbyQuestionMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.SupervisionQuestionMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.model.qualitycheck.AcceptanceQuestion;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.model.qualitycheck.FhysQuestion;
import com.alrebex.cooperate.model.qualitycheck.GzmyjQuestion;
import com.alrebex.cooperate.model.qualitycheck.ImprovementQuestion;
import com.alrebex.cooperate.model.qualitycheck.InspectionBasic;
import com.alrebex.cooperate.model.qualitycheck.MajorIssuesQuestion;
import com.alrebex.cooperate.model.qualitycheck.QualitycheckQuestion;
import com.alrebex.cooperate.model.qualitycheck.SgbyQuestion;
import com.alrebex.cooperate.model.qualitycheck.SupervisionQuestion;
import com.alrebex.cooperate.ui.qualitycheck.constant.BusType;
import com.alrebex.cooperate.ui.qualitycheck.constant.PermitType;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcApiExcludeFiled;
import com.alrebex.cooperate.ui.qualitycheck.model.QualityCheckBean;
import com.alrebex.cooperate.ui.qualitycheck.model.QuestionInfo;
import com.alrebex.cooperate.util.UserUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a single shared instance, so the build methods and the location lookups all work through
 * the same manager fields created once from the application context.
 */
public class QualityCheckHelper {

    /**
     * Passed to SgbyQuestionMgr and InspectionBasicMgr when applyRemoteQuestion stores SGBY server
     * data.
     */
    private Context appContext;
    /**
     * Looked up by fillUnit, once per code when a unit code joins several units with "|".
     */
    private UnitMgr unitMgr;
    private BuildingMgr buildingMgr;
    private PhasesMgr phasesMgr;
    private ProjectMgr projectMgr;
    /**
     * Instance lookup used by buildSgbyBean to find the inspection record by network id;
     * applyRemoteQuestion writes through InspectionBasicMgr.i() instead.
     */
    private InspectionBasicMgr inspectionBasicMgr;

    /**
     * Private, so the only instance is the one InstanceHolder creates; every manager gets the
     * application instance rather than a screen context.
     */
    private QualityCheckHelper() {
        appContext = BaseApplication.getInstance();
        unitMgr = new UnitMgr(BaseApplication.getInstance());
        buildingMgr = new BuildingMgr(BaseApplication.getInstance());
        phasesMgr = new PhasesMgr(BaseApplication.getInstance());
        projectMgr = new ProjectMgr(BaseApplication.getInstance());
        inspectionBasicMgr = new InspectionBasicMgr(BaseApplication.getInstance());
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, so the helper is
     * created lazily and only once, even when several threads ask for it at the same moment.
     */
    private static class InstanceHolder {
        private final static QualityCheckHelper instance = new QualityCheckHelper();
    }

    /**
     * Returns the same instance on every call; loadAllBeans also reaches the build methods through
     * it.
     */
    public final static QualityCheckHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 加载各业务模块中所有待上传的问题，并转换成QualityCheckBean列表
     */
    public List<QualityCheckBean> loadAllBeans() {
        // Rows are appended by type in a fixed order, ZDWT, ZLZG, ZLJC, SGBY, PZJL and then JGYS,
        // so a caller that does not sort sees them grouped that way.
        List<QualityCheckBean> beans = new ArrayList<>();
        // Each type manager's getCurQuestionsUploadAll result is passed through the matching build
        // method, which also loads the pictures and fills the location names for every question.
        List<MajorIssuesQuestion> majorIssues = MajorIssuesQuestionMgr.i().getCurQuestionsUploadAll();
        for (MajorIssuesQuestion majorIssue : majorIssues) {
            QualityCheckBean<MajorIssuesQuestion> item = QualityCheckHelper.getInstance().buildMajorIssueBean(majorIssue);
            if (item != null) {
                beans.add(item);
            }
        }
        List<ImprovementQuestion> improvements = ImprovementQuestionMgr.i().getCurQuestionsUploadAll();
        for (ImprovementQuestion improvement : improvements) {
            QualityCheckBean<ImprovementQuestion> item = QualityCheckHelper.getInstance().buildImprovementBean(improvement);
            if (item != null) {
                beans.add(item);
            }
        }
        List<QualitycheckQuestion> qualitychecks = QualitycheckQuestionMgr.i().getCurQuestionsUploadAll();
        for (QualitycheckQuestion qualitycheck : qualitychecks) {
            QualityCheckBean<QualitycheckQuestion> item = QualityCheckHelper.getInstance().buildQualitycheckBean(qualitycheck);
            if (item != null) {
                beans.add(item);
            }
        }
        List<SgbyQuestion> sgbyList = SgbyQuestionMgr.i().getCurQuestionsUploadAll();
        for (SgbyQuestion question : sgbyList) {
            QualityCheckBean<SgbyQuestion> item = QualityCheckHelper.getInstance().buildSgbyBean(question);
            if (item != null) {
                beans.add(item);
            }
        }
        List<SupervisionQuestion> supervisions = SupervisionQuestionMgr.i().getCurQuestionsUploadAll();
        for (SupervisionQuestion supervision : supervisions) {
            QualityCheckBean<SupervisionQuestion> item = QualityCheckHelper.getInstance().buildSupervisionBean(supervision);
            if (item != null) {
                beans.add(item);
            }
        }
        List<AcceptanceQuestion> acceptanceQuestions = AcceptanceQuestionMgr.i().getCurQuestionsUploadAll();
        for (AcceptanceQuestion acceptanceQuestion : acceptanceQuestions) {
            QualityCheckBean<AcceptanceQuestion> item = QualityCheckHelper.getInstance().buildAcceptanceBean(acceptanceQuestion);
            if (item != null) {
                beans.add(item);
            }
        }
        // Empty when none of the six managers returns a question; FHYS and GZMYJ questions are not
        // loaded here.
        return beans;
    }

    /**
     * 判断是否可以添加某个图片类型
     *
     * @param fileType 图片类型
     */
    public boolean canUploadPicture(QualityCheckBean bean, String fileType) {
        // 入参非空判断
        if (bean == null || bean.getBusType() == null || TextUtils.isEmpty(fileType)) {
            // A missing bean, bus type or file type means no upload, before permission or status
            // is looked at.
            return false;
        }
        // 非读写权限不可上传图片
        if (getPermitType(bean) != PermitType.READ_WRITE) {
            // Only READ_WRITE passes; READ and NONE, decided by getPermitType from company id and
            // roles, block every upload.
            return false;
        }
        // 根据业务类型分别判断
        switch (bean.getBusType()) {
            // Each type allows uploads to one picture slot in one status. For example a ZLZG bean
            // in status "300" may upload to "pic300", but the same bean asking for "pic400", or
            // sitting in status "400", gets false.
            case JGYS: // 还需要施工班组角色
                // A JGYS upload needs all three: status "1", the "pic2" slot and the
                // CONSTRUCTION_CREW role.
                return "1".equals(bean.getStatus()) && "pic2".equals(fileType) && UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW);
            case ZLZG:
                return "300".equals(bean.getStatus()) && "pic300".equals(fileType);
            case ZDWT:
                return "400".equals(bean.getStatus()) && "pic400".equals(fileType);
            case ZLJC:
                return "1".equals(bean.getStatus()) && "pic2".equals(fileType);
            case SGBY:
                return "200".equals(bean.getStatus()) && "pic456".equals(fileType);
            case PZJL:
                return "1".equals(bean.getStatus()) && "pic2".equals(fileType);
            // FHYS and GZMYJ share one rule: status "2" with the "picAfter" slot.
            case FHYS:
            case GZMYJ:
                return "2".equals(bean.getStatus()) && "picAfter".equals(fileType);
        }
        // Reached only by a bus type with no case above.
        return false;
    }

    /**
     * 判断能否编辑某个图片类型
     */
    public boolean canEditPicture(QualityCheckBean bean, String fileType) {
        // 入参非空判断
        if (bean == null || bean.getBusType() == null || TextUtils.isEmpty(fileType)) {
            // Unlike canUploadPicture, getPermitType is not consulted here; only bus type, status
            // and file type decide.
            return false;
        }
        // 根据业务类型分别判断
        switch (bean.getBusType()) {
            // These four types allow editing of every picture slot whatever the status.
            case JGYS:
            case ZLJC:
            case SGBY:
            case PZJL:
                return true;
            case ZLZG:
                // In status "300" or "400" only "pic100" and "pic300" are editable; any other slot
                // returns false here and never reaches the shared pic500 rule after the switch.
                if ("300".equals(bean.getStatus()) || "400".equals(bean.getStatus())) {
                    return "pic100".equals(fileType) || "pic300".equals(fileType);
                }
                // In status "500" the "pic400" slot is editable; other slots fall through to the
                // shared rule, which allows them unless they are "pic500".
                if ("500".equals(bean.getStatus()) && "pic400".equals(fileType)) {
                    return true;
                }
                // Status "600" allows every slot, "pic500" included.
                if ("600".equals(bean.getStatus())) {
                    return true;
                }
                // Example: a ZLZG bean in status "500" asking for "pic500" passes none of the
                // checks above, reaches the shared rule and gets false because its status is not
                // "600".
                break;
            // ZDWT has no rule of its own and goes straight to the shared rule, so for ZDWT only
            // "pic500" can be refused, and only outside status "600".
            case ZDWT:
                break;
            // The cast further down requires a bean tagged FHYS to carry a FhysQuestion; any other
            // object would throw ClassCastException.
            case FHYS:
                // 状态2时不能编辑picFc
                if ("2".equals(bean.getStatus()) && "picFc".equals(fileType)) {
                    // For FHYS only the "picFc" slot can ever be refused; in status "2" it is
                    // refused whatever the review status.
                    return false;
                }
                // 状态3且复查状态为0时不能编辑picFc
                if ("3".equals(bean.getStatus()) && "picFc".equals(fileType)
                        && "0".equals(((FhysQuestion) bean.getQuestionInfo()).getFcstatus())) {
                    // In status "3" the "picFc" slot is refused only when fcstatus is "0"; with
                    // any other fcstatus, or in any other status, every slot is editable.
                    return false;
                }
                return true;
            // Same rules as FHYS, with fcstatus read from a GzmyjQuestion.
            case GZMYJ:
                // 状态2时不能编辑picFc
                if ("2".equals(bean.getStatus()) && "picFc".equals(fileType)) {
                    return false;
                }
                // 状态3且复查状态为0时不能编辑picFc
                if ("3".equals(bean.getStatus()) && "picFc".equals(fileType)
                        && "0".equals(((GzmyjQuestion) bean.getQuestionInfo()).getFcstatus())) {
                    return false;
                }
                return true;
            // Bus types without a case here get false, so none of their pictures can be edited.
            default:
                return false;
        }
        // 其余情况下，pic500只有在状态600时可编辑，其他图片可编辑
        if ("pic500".equals(fileType)) {
            // Shared rule for ZDWT and for ZLZG cases that fell through: "pic500" is editable only
            // in status "600".
            return "600".equals(bean.getStatus());
        }
        // Any other slot is editable once the switch has not decided.
        return true;
    }

    // 是否待审阅
    public boolean isPendingReview(QualityCheckBean bean) {
        // A null bean or bus type answers false, as does every type other than the three handled
        // below.
        if (bean == null || bean.getBusType() == null) {
            return false;
        }
        // One status per type counts: "600" for ZDWT, "3" for ZLJC and "500" for SGBY. isCompleted
        // accepts the same pairs for those types, so such rows answer true to both checks.
        switch (bean.getBusType()) {
            case ZDWT:
                if ("600".equals(bean.getStatus())) {
                    return true;
                }
                break;
            case ZLJC:
                if ("3".equals(bean.getStatus())) {
                    return true;
                }
                break;
            case SGBY:
                if ("500".equals(bean.getStatus())) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 判断某个字段能否编辑
     */
    public boolean canEditField(QualityCheckBean bean, String fieldName) {
        // 入参非空判断
        if (bean == null || bean.getBusType() == null || TextUtils.isEmpty(fieldName)) {
            // Null inputs or an empty field name mean the field is not editable.
            return false;
        }
        // 根据业务类型分别判断
        switch (bean.getBusType()) {
            // These six types allow every field in every status; only FHYS and GZMYJ restrict
            // fields.
            case JGYS:
            case SGBY:
            case ZLZG:
            case ZDWT:
            case ZLJC:
            case PZJL:
                return true;
            // Field names are compared as exact, case-sensitive strings, so callers must pass
            // names such as "reviewTimeStr" exactly as written here.
            case FHYS:
                // 状态2时复查时间、复查人、回复人、回复时间不可编辑
                if ("2".equals(bean.getStatus())) {
                    // In status "2" four fields are locked, review time, review user, rectify user
                    // name and rectify time; every other field stays editable.
                    return !(
                            "reviewTimeStr".equals(fieldName) // 复查时间
                                    || "reviewUserStr".equals(fieldName) // 复查人
                                    || "rectifyUsername".equals(fieldName) // 回复人
                                    || "rectifyTimeStr".equals(fieldName) // 回复时间
                    );
                }
                else if ("3".equals(bean.getStatus())) {
                    // The cast requires an FHYS bean to carry a FhysQuestion.
                    FhysQuestion fhysQuestion = (FhysQuestion) bean.getQuestionInfo();
                    // 复查状态为(0)时，复查时间、复查人不可编辑，其余都可编辑
                    if ("0".equals(fhysQuestion.getFcstatus())) {
                        // In status "3" with fcstatus "0" only review time and review user stay
                        // locked. Example: "rectifyTimeStr" returns true here, while
                        // "reviewTimeStr" returns false.
                        return !("reviewTimeStr".equals(fieldName) || "reviewUserStr".equals(fieldName));
                    }
                    return true;
                }
                // Any FHYS status other than "2" and "3" leaves every field editable.
                return true;
            // GZMYJ applies the same status "2" and status "3" rules as FHYS, reading fcstatus
            // from a GzmyjQuestion.
            case GZMYJ:
                // 状态2时复查时间、复查人、回复人、回复时间不可编辑
                if ("2".equals(bean.getStatus())) {
                    return !(
                            "reviewTimeStr".equals(fieldName) // 复查时间
                                    || "reviewUserStr".equals(fieldName) // 复查人
                                    || "rectifyUsername".equals(fieldName) // 回复人
                                    || "rectifyTimeStr".equals(fieldName) // 回复时间
                    );
                }
                else if ("3".equals(bean.getStatus())) {
                    GzmyjQuestion gzmyj = (GzmyjQuestion) bean.getQuestionInfo();
                    // 复查状态为(0)时，复查时间、复查人不可编辑，其余都可编辑
                    if ("0".equals(gzmyj.getFcstatus())) {
                        return !("reviewTimeStr".equals(fieldName) || "reviewUserStr".equals(fieldName));
                    }
                    return true;
                }
                return true;
        }
        // Bus types without a case above allow no field edits.
        return false;
    }

    /**
     * 给问题(QualitycheckQuestion等全类型)对象设置照片集合
     */
    public void setPictures(QualityCheckBean bean, List<AttachmentInfo> pictures) {
        // 参数合法性判断
        if (bean == null || pictures == null) {
            // A null list is ignored rather than clearing the pictures; an empty list does clear
            // them.
            return;
        }
        // Each type stores the list in the same slot canUploadPicture allows for it, and
        // getPictures reads back that same slot.
        switch (bean.getBusType()) {
            case JGYS:
                ((AcceptanceQuestion) bean.getQuestionInfo()).setPic2(pictures);
                break;
            case ZLZG:
                ((ImprovementQuestion) bean.getQuestionInfo()).setPic300(pictures);
                break;
            case ZDWT:
                ((MajorIssuesQuestion) bean.getQuestionInfo()).setPic400(pictures);
                break;
            case ZLJC:
                ((QualitycheckQuestion) bean.getQuestionInfo()).setPic2(pictures);
                break;
            case SGBY:
                // SGBY keeps its pictures twice: in the pic456 list and in the flat bucket and
                // object-name fields 4 to 6, which buildSgbyBean reads back into pic456.
                SgbyQuestion question = (SgbyQuestion) bean.getQuestionInfo();
                question.setPic456(pictures);
                // 先清空第4~6张图片
                question.setZbucket4("");
                // All three slots are blanked first so a shorter list leaves no old picture
                // behind; going from three pictures to one leaves slots 5 and 6 empty.
                question.setZobject_name4("");
                question.setZbucket5("");
                question.setZobject_name5("");
                question.setZbucket6("");
                question.setZobject_name6("");
                // 前三张图片依次写入第4~6张图片
                for (AttachmentInfo info : pictures) {
                    // List position picks the slot: index 0 goes to slot 4, 1 to slot 5, 2 to slot
                    // 6. A fourth or later picture stays in the pic456 list but is written to no
                    // slot, so buildSgbyBean will not read it back.
                    if (pictures.indexOf(info) == 0) {
                        question.setZbucket4(info.getBucketName());
                        question.setZobject_name4(info.getOssKey());
                    } else if (pictures.indexOf(info) == 1) {
                        question.setZbucket5(info.getBucketName());
                        question.setZobject_name5(info.getOssKey());
                    } else if (pictures.indexOf(info) == 2) {
                        question.setZbucket6(info.getBucketName());
                        question.setZobject_name6(info.getOssKey());
                    }
                }
                break;
            case PZJL:
                ((SupervisionQuestion) bean.getQuestionInfo()).setPic2(pictures);
                break;
            case FHYS:
                ((FhysQuestion) bean.getQuestionInfo()).setPicAfter(pictures);
                break;
            case GZMYJ:
                ((GzmyjQuestion) bean.getQuestionInfo()).setPicAfter(pictures);
                break;
        }
    }

    /**
     * 从(QualitycheckQuestion等全类型)对象获取照片集合
     */
    public List<AttachmentInfo> getPictures(QualityCheckBean bean) {
        // A null bean gives null, not an empty list.
        if (bean == null) {
            return null;
        }
        // Reads the same per-type slot that setPictures writes and the build methods fill.
        switch (bean.getBusType()) {
            case JGYS:
                return ((AcceptanceQuestion) bean.getQuestionInfo()).getPic2();
            case ZLZG:
                return ((ImprovementQuestion) bean.getQuestionInfo()).getPic300();
            case ZDWT:
                return ((MajorIssuesQuestion) bean.getQuestionInfo()).getPic400();
            case ZLJC:
                return ((QualitycheckQuestion) bean.getQuestionInfo()).getPic2();
            case SGBY:
                return ((SgbyQuestion) bean.getQuestionInfo()).getPic456();
            case PZJL:
                return ((SupervisionQuestion) bean.getQuestionInfo()).getPic2();
            case FHYS:
                return ((FhysQuestion) bean.getQuestionInfo()).getPicAfter();
            case GZMYJ:
                return ((GzmyjQuestion) bean.getQuestionInfo()).getPicAfter();
        }
        // Returned only for a bus type without a case above.
        return new ArrayList<>();
    }

    /**
     * 给(AcceptanceQuestion等全类型)对象设置需要上传标志
     */
    public void setNeedUpload(QualityCheckBean bean, String needUpload) {
        // 入参非空判断
        if (bean == null || bean.getQuestionInfo() == null) {
            // A bean with no question object is left as it is.
            return;
        }
        // Dispatch follows the question's runtime class, not the bus type; only these six classes
        // are handled and any other class is left unchanged. The flag changes only in memory until
        // saveQuestion passes the question to its manager's addOrUpdate.
        if (bean.getQuestionInfo() instanceof AcceptanceQuestion) {
            ((AcceptanceQuestion) bean.getQuestionInfo()).setNeedUpload(needUpload);
        } else if (bean.getQuestionInfo() instanceof ImprovementQuestion) {
            ((ImprovementQuestion) bean.getQuestionInfo()).setNeedUpload(needUpload);
        } else if (bean.getQuestionInfo() instanceof MajorIssuesQuestion) {
            ((MajorIssuesQuestion) bean.getQuestionInfo()).setNeedUpload(needUpload);
        } else if (bean.getQuestionInfo() instanceof QualitycheckQuestion) {
            ((QualitycheckQuestion) bean.getQuestionInfo()).setNeedUpload(needUpload);
        } else if (bean.getQuestionInfo() instanceof SgbyQuestion) {
            ((SgbyQuestion) bean.getQuestionInfo()).setNeedUpload(needUpload);
        } else if (bean.getQuestionInfo() instanceof SupervisionQuestion) {
            ((SupervisionQuestion) bean.getQuestionInfo()).setNeedUpload(needUpload);
        }
    }

    /**
     * Hands the bean's question to the addOrUpdate of the manager that matches its runtime class,
     * covering the same six classes as setNeedUpload; a null bean or question, or any other class,
     * is not saved.
     */
    public void saveQuestion(QualityCheckBean bean) {
        // 入参非空判断
        if (bean == null || bean.getQuestionInfo() == null) {
            return;
        }
        if (bean.getQuestionInfo() instanceof AcceptanceQuestion) {
            AcceptanceQuestionMgr.i().addOrUpdate((AcceptanceQuestion) bean.getQuestionInfo());
        } else if (bean.getQuestionInfo() instanceof ImprovementQuestion) {
            ImprovementQuestionMgr.i().addOrUpdate((ImprovementQuestion) bean.getQuestionInfo());
        } else if (bean.getQuestionInfo() instanceof MajorIssuesQuestion) {
            MajorIssuesQuestionMgr.i().addOrUpdate((MajorIssuesQuestion) bean.getQuestionInfo());
        } else if (bean.getQuestionInfo() instanceof QualitycheckQuestion) {
            QualitycheckQuestion question = (QualitycheckQuestion) bean.getQuestionInfo();
            QualitycheckQuestionMgr.i().addOrUpdate(question);
        } else if (bean.getQuestionInfo() instanceof SgbyQuestion) {
            SgbyQuestionMgr.i().addOrUpdate((SgbyQuestion) bean.getQuestionInfo());
        } else if (bean.getQuestionInfo() instanceof SupervisionQuestion) {
            SupervisionQuestionMgr.i().addOrUpdate((SupervisionQuestion) bean.getQuestionInfo());
        }
    }

    // 是否已完成
    public boolean isCompleted(QualityCheckBean bean) {
        // A null or empty status is never completed, whatever the type.
        if (bean == null || TextUtils.isEmpty(bean.getStatus())) {
            return false;
        }
        // One status per type: "3" for JGYS, ZLJC and PZJL, "600" for ZLZG and ZDWT, "500" for
        // SGBY. FHYS and GZMYJ never count as completed.
        if (bean.getBusType() == BusType.JGYS && "3".equals(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZLZG && "600".equals(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZDWT && "600".equals(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZLJC && "3".equals(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.SGBY && "500".equals(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.PZJL && "3".equals(bean.getStatus())) {
            return true;
        }
        return false;
    }

    // 是否执行中
    public boolean isInProgress(QualityCheckBean bean) {
        // A null bean or empty status is not in progress.
        if (bean == null || TextUtils.isEmpty(bean.getStatus())) {
            return false;
        }
        // Membership is tested by substring search in a comma-terminated list, so "2" is found in
        // "1,2,", and for ZLZG "400" is found in "300,400,500,". Each list is the union of the
        // statuses accepted by isPendingSubmit, isPendingRectify and isPendingAcceptance for that
        // type.
        if (bean.getBusType() == BusType.JGYS && "1,2,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZLZG && "300,400,500,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZDWT && "400,500,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZLJC && "1,2,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.SGBY && "200,400,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.PZJL && "1,2,".contains(bean.getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否待我提交
     */
    public boolean isPendingSubmit(QualityCheckBean bean) {
        // A null bean or empty status gives false.
        if (bean == null || TextUtils.isEmpty(bean.getStatus())) {
            return false;
        }
        // One status per type: "1" for JGYS, ZLJC and PZJL, "300" for ZLZG, "400" for ZDWT and
        // "200" for SGBY. buildQualitycheckBean relies on this check for ZLJC status "1".
        if (bean.getBusType() == BusType.JGYS && "1,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZLZG && "300,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZDWT && "400,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZLJC && "1,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.SGBY && "200,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.PZJL && "1,".contains(bean.getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否待整改
     */
    public boolean isPendingRectify(QualityCheckBean bean) {
        // A null bean or empty status gives false.
        if (bean == null || TextUtils.isEmpty(bean.getStatus())) {
            return false;
        }
        // The second status of each isInProgress list: "2" for JGYS, ZLJC and PZJL, "400" for ZLZG
        // and SGBY, "500" for ZDWT.
        if (bean.getBusType() == BusType.JGYS && "2,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZLZG && "400,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZDWT && "500,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.ZLJC && "2,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.SGBY && "400,".contains(bean.getStatus())) {
            return true;
        } else if (bean.getBusType() == BusType.PZJL && "2,".contains(bean.getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否待验收
     */
    public boolean isPendingAcceptance(QualityCheckBean bean) {
        // A null bean or empty status gives false.
        if (bean == null || TextUtils.isEmpty(bean.getStatus())) {
            return false;
        }
        // Only ZLZG and ZDWT have this state, both at status "500"; for ZDWT that status also
        // answers true to isPendingRectify.
        if ((bean.getBusType() == BusType.ZLZG || bean.getBusType() == BusType.ZDWT) && "500,".contains(bean.getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否重要问题
     */
    public boolean isImportantProblem(QualityCheckBean bean) {
        // An empty status gives false even for ZDWT, which otherwise always counts.
        if (bean == null || TextUtils.isEmpty(bean.getStatus())) {
            return false;
        }
        if (bean.getBusType() == BusType.ZDWT) {
            return true;
        } else if (bean.getBusType() == BusType.ZLJC) {
            // The cast requires a ZLJC bean to carry a QualitycheckQuestion; only the exact flag
            // "X" counts, so "x" or an empty flag gives false.
            QualitycheckQuestion question = (QualitycheckQuestion) bean.getQuestionInfo();
            return "X".equals(question.getIsImportantProblem());
        }
        return false;
    }

    /**
     * 将问题(QualitycheckQuestion等全类型)对象转换成Json字符串
     */
    public String toJson(QualityCheckBean bean) {
        // A null bean or question gives null rather than an empty JSON object.
        if (bean == null || bean.getQuestionInfo() == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        Object obj = bean.getQuestionInfo();
        // Field names become JSON keys unchanged, and each value is read through
        // BeanReflect.invokeGetter, not from the field directly.
        for (Field field : BeanReflect.allFields(obj.getClass())) {
            // 带有QcApiExcludeFiled注解的字段忽略
            QcApiExcludeFiled apiExclude = field.getAnnotation(QcApiExcludeFiled.class);
            // Fields marked with QcApiExcludeFiled are left out altogether, not written as empty.
            if (apiExclude != null) {
                continue;
            }
            try {
                Object value = BeanReflect.invokeGetter(obj, field.getName());
                // 值为空时写入空字符串
                if (value != null) {
                    // Every value is sent as its toString text, so an Integer 3 becomes the string
                    // "3" and a list becomes its toString output.
                    json.put(field.getName(), value.toString());
                } else {
                    // Null values become "", so every non-excluded field whose getter succeeds
                    // appears as a key.
                    json.put(field.getName(), "");
                }
            } catch (Exception e) {
                // A failing getter drops only that one field; the other fields are still written
                // and the JSON is still returned.
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * 解析问题(QualitycheckQuestion等全类型)Json字符串并保存到本地
     */
    public void applyRemoteQuestion(QuestionInfo bean) {
        // 判断Questjson是否为空
        if (TextUtils.isEmpty(bean.getQuestjson())) {
            // An empty question JSON leaves local data untouched for every type, the SGBY
            // inspection record included.
            return;
        }
        // One catch covers every branch: a JSONException stops the branch where it is thrown, and
        // any deletes or inserts done before that point stay done.
        try {
            // The bus type arrives as a string and is compared with each enum's busType value; a
            // value that matches no branch is ignored.
            if (BusType.ZDWT.busType.equals(bean.getBusType())) {
                // 转实际的bean对象
                MajorIssuesQuestion curQuestion = MajorIssuesQuestionMgr.i().getModel(new JSONObject(bean.getQuestjson()));
                // A null model from getModel means nothing is deleted or inserted.
                if (curQuestion != null) {
                    // The local id is taken from the outer QuestionInfo, not from the JSON.
                    curQuestion.setId(bean.getId());
                    // 先判断下是否存在，如果存在，则先删除再执行插入操作
                    MajorIssuesQuestion remoteQuestion = MajorIssuesQuestionMgr.i().findByNetWorkId(curQuestion.getNetWorkId());
                    // ZDWT finds the old row by network id rather than by id, and removes that row
                    // and its attachments by the old row's own id, which need not equal the
                    // incoming id.
                    if (remoteQuestion != null) {
                        AttachmentInfoMgr.i().deleteByBussinessId(remoteQuestion.getId());
                        MajorIssuesQuestionMgr.i().deleteCurQuestionById(remoteQuestion.getId());
                    }
                    // 插入问题
                    MajorIssuesQuestionMgr.i().addOrUpdate(curQuestion);
                }
            } else if (BusType.ZLZG.busType.equals(bean.getBusType())) {
                // 转实际的bean对象
                ImprovementQuestion curQuestion = ImprovementQuestionMgr.i().getModel(new JSONObject(bean.getQuestjson()));
                if (curQuestion != null) {
                    // ZLZG deletes attachments and the row by the incoming id directly, with no
                    // lookup by network id.
                    curQuestion.setId(bean.getId());
                    // 先删除图片数据
                    AttachmentInfoMgr.i().deleteByBussinessId(bean.getId());
                    // 先删除主数据
                    ImprovementQuestionMgr.i().deleteCurQuestionById(bean.getId());
                    // 插入问题
                    ImprovementQuestionMgr.i().addOrUpdate(curQuestion);
                }
            } else if (BusType.ZLJC.busType.equals(bean.getBusType())) {
                // 转实际的bean对象
                QualitycheckQuestion curQuestion = QualitycheckQuestionMgr.i().getModel(new JSONObject(bean.getQuestjson()));
                if (curQuestion != null) {
                    // Status, company id, user name and create date are copied from the outer
                    // QuestionInfo, overriding whatever the JSON held for them.
                    curQuestion.setId(bean.getId());
                    curQuestion.setStatus(bean.getStatus());
                    curQuestion.setSgdwid(bean.getSgdwid());
                    curQuestion.setUsername(bean.getUsername());
                    curQuestion.setCreateDate(bean.getCreateDate());
                    // 先删除图片数据
                    AttachmentInfoMgr.i().deleteByBussinessId(bean.getId());
                    // 先删除主数据
                    QualitycheckQuestionMgr.i().deleteCurQuestionById(bean.getId());
                    // 插入问题
                    QualitycheckQuestionMgr.i().addOrUpdate(curQuestion);
                }
            } else if (BusType.SGBY.busType.equals(bean.getBusType())) {
                if (!TextUtils.isEmpty(bean.getQuestjson())) {
                    String questjson = bean.getQuestjson();
                    // Besides empty text, the literal text "null" skips the question list, while
                    // the inspection record below is still stored.
                    if (!TextUtils.isEmpty(questjson) && !questjson.equals("null")) {
                        // SGBY JSON is an array, and every question is parsed before any local row
                        // is touched.
                        List<SgbyQuestion> list = SgbyQuestionMgr.i().getList(new JSONArray(questjson));
                        // Each question's local copy is removed by its three keys, Zwtlx_guid,
                        // Network_id and Ztask_guid, before any of the new list is written.
                        for (SgbyQuestion sgbyQuestion : list) {
                            // 状态为200时，将第4~6张图片重置为空
                            if ("200".equals(sgbyQuestion.getZwtlxzt())) {
                                sgbyQuestion.setZbucket4("");
                                sgbyQuestion.setZbucket5("");
                                sgbyQuestion.setZbucket6("");

                                sgbyQuestion.setZobject_name4("");
                                sgbyQuestion.setZobject_name5("");
                                sgbyQuestion.setZobject_name6("");
                            }
                            // 先删除本地已有的数据，再统一插入
                            SgbyQuestionMgr.i().deleteCurQuestionById(sgbyQuestion.getZwtlx_guid(), sgbyQuestion.getNetwork_id(), sgbyQuestion.getZtask_guid());
                        }
                        // The whole list is saved in one call with the stored application context,
                        // after all deletes.
                        SgbyQuestionMgr.i().addOrUpdate(appContext, list);
                    }
                    // The inspection JSON is parsed only after the questions are saved, so
                    // malformed inspection JSON throws a JSONException caught below with the
                    // question rows already replaced.
                    InspectionBasicMgr.i().addOrUpdate(appContext, new JSONObject(bean.getInspectionjson()));
                }
            } else if (BusType.PZJL.busType.equals(bean.getBusType())) {
                if (!TextUtils.isEmpty(bean.getQuestjson())) {
                    SupervisionQuestion curQuestion = SupervisionQuestionMgr.i().getModel(new JSONObject(bean.getQuestjson()));
                    if (curQuestion != null) {
                        // Id, status, company id and create date come from the outer QuestionInfo;
                        // unlike the ZLJC branch, the user name is kept from the JSON.
                        curQuestion.setId(bean.getId());
                        curQuestion.setStatus(bean.getStatus());
                        curQuestion.setSgdwid(bean.getSgdwid());
                        curQuestion.setCreateDate(bean.getCreateDate());
                        // 先删除图片数据
                        AttachmentInfoMgr.i().deleteByBussinessId(bean.getId());
                        // 先删除主数据
                        SupervisionQuestionMgr.i().deleteCurQuestionById(bean.getId());
                        // 插入问题
                        SupervisionQuestionMgr.i().addOrUpdate(curQuestion);
                    }
                }
            } else if (BusType.JGYS.busType.equals(bean.getBusType())) {
                if (!TextUtils.isEmpty(bean.getQuestjson())) {
                    // JGYS keeps the id from the JSON: the row is deleted by that id, while
                    // attachments are deleted by the outer id.
                    AcceptanceQuestion curQuestion = AcceptanceQuestionMgr.i().getModel(new JSONObject(bean.getQuestjson()));
                    if (curQuestion != null) {
                        // At status 1 the rectify id is cleared before the deletes below run. The
                        // second delete still uses the rectify id that came in the json.
                        String jsonRectifyId = curQuestion.getProblemRectifyId();
                        if ("1".equals(curQuestion.getStatus())) {
                            // 重置整改ID为空
                            curQuestion.setProblemRectifyId("");
                        }
                        // 先删除图片数据
                        AttachmentInfoMgr.i().deleteByBussinessId(bean.getId());
                        // buildAcceptanceBean loads the pic2 pictures by the rectify id, so
                        // attachments under that id are removed too before the question is
                        // inserted again.
                        AttachmentInfoMgr.i().deleteByBussinessId(jsonRectifyId);
                        // 先删除主数据
                        AcceptanceQuestionMgr.i().deleteCurQuestionById(curQuestion.getId());
                        // 插入问题
                        AcceptanceQuestionMgr.i().addOrUpdate(curQuestion);
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the caller gets no signal that the update was
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * Builds a ZDWT row from a MajorIssuesQuestion. Pictures of types "100", "400" and "500" are
     * loaded by problemcode rather than by id. In status "400" every loaded "400" picture is
     * flagged for deletion and upload, and the row can be selected only in that status when its
     * needUpload is not "1". Location comes from the project code alone, so only project code and
     * name are filled.
     */
    public QualityCheckBean buildMajorIssueBean(MajorIssuesQuestion bean) {
        // 刷新表里对应的名称
        bean.setProblemGrade(StatusLabels.problemLevelName(bean.getExt3())); // 设置问题等级名称
        // ext3 and ext1 are turned into display names through StatusLabels before pictures are
        // loaded.
        bean.setSixPreventionStr(StatusLabels.rectificationItemName(bean.getExt1()));
        // 设置图片
        bean.setPic100(AttachmentInfoMgr.i().findByBussinessIdAndFileType(bean.getProblemcode(), "100"));
        bean.setPic400(AttachmentInfoMgr.i().findByBussinessIdAndFileType(bean.getProblemcode(), "400"));
        bean.setPic500(AttachmentInfoMgr.i().findByBussinessIdAndFileType(bean.getProblemcode(), "500"));
        // 状态为400时，将400类型的图片标记为删除并需要上传
        for (AttachmentInfo pic : bean.getPic400()) {
            // Only status "400" triggers the flagging; each flagged picture gets both delete flags
            // and needUpload "1".
            if ("400".equals(pic.getFileType()) && "400".equals(bean.getProblemStatus())) {
                pic.setDelete(true);
                pic.setDeleteFlag(true);
                pic.setNeedUpload("1");
            }
        }
        QualityCheckBean<MajorIssuesQuestion> item = new QualityCheckBean<>();
        item.setId(bean.getId());
        item.setBusType(BusType.ZDWT);
        item.setStatus(bean.getProblemStatus());
        item.setStatusStr(StatusLabels.statusName(bean.getProblemStatus(), BusType.ZDWT));
        item.setCheckTime(bean.getZdateTs100());
        item.setSgdwid(bean.getConstruction_unitcode()); // 用于判断该问题属于当前施工单位
        // Only the exact string "1" means upload is needed; null or "0" give false.
        item.setNeedUpload("1".equals(bean.getNeedUpload()) ? true : false); // 需要上传标志
        // Example: status "400" with needUpload "1" gives canSelect false; the same status with
        // needUpload "0" gives true.
        item.setCanSelect("400".equals(item.getStatus()) && !item.isNeedUpload()); // 状态400并且不需要上传的才能选择
        item.setRectifyContent(bean.getProjectproblem()); // 问题描述信息
        fillLocation(item, "", "", "", bean.getProjectcode()); // 设置项目信息
        item.setQuestionInfo(bean); // 设置问题主体
        return item;
    }

    /**
     * Builds a ZLZG row. Display strings are refreshed on the question first, pictures of types
     * "100", "300", "400" and "500" are loaded by the question id, and location is resolved from
     * the unit code only, with building, phase and project reached through the unit's records. The
     * content line is built after fillLocation because it joins the names that call fills in.
     */
    public QualityCheckBean buildImprovementBean(ImprovementQuestion bean) {
        // 刷新表里对应的名称
        bean.setCheckitem();
        bean.setWhether_rectifyStr();
        // The status label is stored on the question and then copied to the row.
        bean.setCheckStatusStr(StatusLabels.statusName(bean.getCheckStatus(), BusType.ZLZG)); // 设置状态名称
        // 设置问题照片
        bean.setPic100(AttachmentInfoMgr.i().findByBussinessIdAndFileType(bean.getId(), "100"));
        bean.setPic300(AttachmentInfoMgr.i().findByBussinessIdAndFileType(bean.getId(), "300"));
        bean.setPic400(AttachmentInfoMgr.i().findByBussinessIdAndFileType(bean.getId(), "400"));
        bean.setPic500(AttachmentInfoMgr.i().findByBussinessIdAndFileType(bean.getId(), "500"));

        QualityCheckBean<ImprovementQuestion> item = new QualityCheckBean<>();
        item.setId(bean.getId());
        item.setBusType(BusType.ZLZG);
        item.setSgdwid(bean.getConstruction_unitcode()); //用于判断该问题属于当前施工单位
        item.setStatus(bean.getCheckStatus());
        item.setStatusStr(bean.getCheckStatusStr());
        item.setCheckTime(bean.getZdateTs100());
        item.setNeedUpload("1".equals(bean.getNeedUpload()) ? true : false); // 需要上传标志
        // Selectable only in status "300" when needUpload is not "1".
        item.setCanSelect("300".equals(item.getStatus()) && !item.isNeedUpload()); // 状态300并且不需要上传的才能选择
        fillLocation(item, bean.getUnitcode(), "", "", "");
        // Joined with no separators: phase, building and unit names, then room, position, check
        // item and check result.
        item.setRectifyContent(item.getZinstalName() + item.getZmansionName() + item.getZunitName() + bean.getRoom_num() + bean.getCheck_position() + bean.getCheckitem() + bean.getCheck_result());
        // 状态为300时，将300类型的图片标记为删除并需要上传
        if (item.getStatus().equals("300") && bean.getPic300().size() > 0) {
            // In status "300" every "300" picture is flagged for deletion and upload; an empty
            // list skips the loop. The status read here was copied from checkStatus just above.
            for (AttachmentInfo pic : bean.getPic300()) {
                pic.setDelete(true);
                pic.setDeleteFlag(true);
                pic.setNeedUpload("1");
            }
        }
        item.setQuestionInfo(bean); // 设置问题主体
        return item;
    }

    /**
     * Builds a ZLJC row. Display fields are refreshed by the question's own setters, the two
     * picture lists are loaded by the question id under "qualitycheck0" and "qualitycheck1", and
     * location is resolved from unit, building and phase codes. The row can be selected only in
     * status "1" when needUpload is not "1".
     */
    public QualityCheckBean buildQualitycheckBean(QualitycheckQuestion bean) {
        // 刷新表里对应的名称
        bean.setReviewOpinionStr(); // 复查意见
        bean.setQuestionType(); // 问题类型
        bean.setCheckType(); // 检查方式
        bean.setCheckRange(); // 检查范围
        bean.setIsImportantProblemStr(); // 是否为重要问题
        // 设置问题照片
        bean.setPic1(AttachmentInfoMgr.i().findByBussiness(bean.getId(), "qualitycheck0"));
        bean.setPic2(AttachmentInfoMgr.i().findByBussiness(bean.getId(), "qualitycheck1"));

        QualityCheckBean<QualitycheckQuestion> item = new QualityCheckBean<>();
        item.setId(bean.getId());
        item.setBusType(BusType.ZLJC);
        item.setStatus(bean.getStatus());
        item.setStatusStr(StatusLabels.statusName(bean.getStatus(), BusType.ZLJC)); // 设置状态名称
        // The create date doubles as the check time shown for the row.
        item.setCheckTime(bean.getCreateDate()); // 设置检查时间
        item.setSgdwid(bean.getSgdwid()); //问题所属的施工单位ID
        item.setNeedUpload("1".equals(bean.getNeedUpload()) ? true : false);
        item.setCanSelect("1".equals(item.getStatus()) && !item.isNeedUpload());
        // Joins check range, check type, check point and question type with no separator.
        item.setRectifyContent(bean.getCheckRange() + bean.getCheckType() + bean.getCheckpoint() + bean.getQuestionType()); // 设置要显示的内容信息
        fillLocation(item, bean.getUnitCode(), bean.getBanCode(), bean.getPhasesCode(), "");
        item.setQuestionInfo(bean); // 设置问题主体

        // Runs after the row has its bus type and status, since isPendingSubmit reads both; for
        // ZLJC that means status "1". An empty submit account is then set to the current user name
        // from SpMgr, on the in-memory question only, leaving storage to saveQuestion.
        if(TextUtils.isEmpty(bean.getWaitChangeSubmitAccount()) && isPendingSubmit(item)) {
            bean.setWaitChangeSubmitAccount(SpMgr.getUserName());
        }
        return item;
    }

    /**
     * Builds an SGBY row. Pictures are not looked up in AttachmentInfoMgr but rebuilt from the
     * flat bucket and object-name fields, slots 1 to 3 into pic123 and slots 4 to 6 into pic456,
     * each marked as OSS. Row id, status, company, location and content come from the inspection
     * record found by network id; without one the row carries only its bus type and question.
     */
    public QualityCheckBean buildSgbyBean(SgbyQuestion bean) {
        // 先把第1~3张图片合并到bean的图片集合中
        bean.setPic123(new ArrayList<AttachmentInfo>());
        // A slot is taken only when both bucket and object name are non-empty. Example: if slot 2
        // lacks an object name, pic123 holds slots 1 and 3 at positions 0 and 1.
        if (!TextUtils.isEmpty(bean.getZbucket1()) && !TextUtils.isEmpty(bean.getZobject_name1())) {
            AttachmentInfo info = new AttachmentInfo();
            info.setBucketName(bean.getZbucket1());
            info.setOss(true);
            info.setOssKey(bean.getZobject_name1());
            bean.getPic123().add(info);
        }
        if (!TextUtils.isEmpty(bean.getZbucket2()) && !TextUtils.isEmpty(bean.getZobject_name2())) {
            AttachmentInfo info = new AttachmentInfo();
            info.setBucketName(bean.getZbucket2());
            info.setOss(true);
            info.setOssKey(bean.getZobject_name2());
            bean.getPic123().add(info);
        }
        if (!TextUtils.isEmpty(bean.getZbucket3()) && !TextUtils.isEmpty(bean.getZobject_name3())) {
            AttachmentInfo info = new AttachmentInfo();
            info.setBucketName(bean.getZbucket3());
            info.setOss(true);
            info.setOssKey(bean.getZobject_name3());
            bean.getPic123().add(info);
        }
        // At status "200" slots 4 to 6 are cleared on the question itself before pic456 is built,
        // so pic456 is always empty in that status.
        if ("200".equals(bean.getZwtlxzt())) {
            bean.setZbucket4("");
            bean.setZobject_name4("");
            bean.setZbucket5("");
            bean.setZobject_name5("");
            bean.setZbucket6("");
            bean.setZobject_name6("");
        }
        // 再把第4~6张图片合并到bean的图片集合中
        bean.setPic456(new ArrayList<AttachmentInfo>());
        if (!TextUtils.isEmpty(bean.getZbucket4()) && !TextUtils.isEmpty(bean.getZobject_name4())) {
            AttachmentInfo info = new AttachmentInfo();
            info.setBucketName(bean.getZbucket4());
            info.setOss(true);
            info.setOssKey(bean.getZobject_name4());
            bean.getPic456().add(info);
        }
        if (!TextUtils.isEmpty(bean.getZbucket5()) && !TextUtils.isEmpty(bean.getZobject_name5())) {
            AttachmentInfo info = new AttachmentInfo();
            info.setBucketName(bean.getZbucket5());
            info.setOss(true);
            info.setOssKey(bean.getZobject_name5());
            bean.getPic456().add(info);
        }
        if (!TextUtils.isEmpty(bean.getZbucket6()) && !TextUtils.isEmpty(bean.getZobject_name6())) {
            AttachmentInfo info = new AttachmentInfo();
            info.setBucketName(bean.getZbucket6());
            info.setOss(true);
            info.setOssKey(bean.getZobject_name6());
            bean.getPic456().add(info);
        }

        QualityCheckBean<SgbyQuestion> item = new QualityCheckBean<>();
        item.setBusType(BusType.SGBY);
        // 关联巡检基础对象，因为需要有楼栋、施工单位等信息
        InspectionBasic inspectionBasic = inspectionBasicMgr.findByNetworkId(bean.getNetwork_id());
        // Without an inspection record the row's id, status and company id stay unset, so every
        // status check answers false and getPermitType decides by role alone.
        if (inspectionBasic != null) {
            // The row id is the task guid, not an id of the question's own.
            item.setId(bean.getZtask_guid());
            item.setSgdwid(inspectionBasic.getZsgdwid());//施工单位ID
            item.setStatus(bean.getZwtlxzt());//问题的状态
            item.setStatusStr(StatusLabels.statusName(item.getStatus(), BusType.SGBY)); // 设置状态名称
            item.setCheckTime(bean.getZrrsj_ts()); // 设置检查时间
            item.setNeedUpload("1".equals(bean.getNeedUpload()) ? true : false);
            // Selectable only in status "200" when needUpload is not "1".
            item.setCanSelect("200".equals(item.getStatus()) && !item.isNeedUpload()); // 状态200并且不需要上传的才能选择
            fillLocation(item, inspectionBasic.getZunit_no(), inspectionBasic.getZmansion_no(), inspectionBasic.getZinstal_no(), inspectionBasic.getZproj_no());
            // Joins phase, building and unit names with two inspection fields, after fillLocation
            // has set those names.
            item.setRectifyContent(item.getZinstalName() + item.getZmansionName() + item.getZunitName() + inspectionBasic.getZjcbw() + inspectionBasic.getZjypbid_t()); // 设置要显示的内容信息
            // 刷新显示的信息
            bean.setClz_Des();
            // These display setters run only when the inspection record exists.
            bean.setZrrsj_tsText();
            bean.setZyqwcsj_tsText();
        }
        item.setQuestionInfo(bean); // 设置问题主体
        return item;
    }

    /**
     * Builds a PZJL row. The status label is set on the question and copied to the row, and
     * pictures are loaded by id under "supervision0" and "supervision1". In status "1" every
     * picture of the second list is flagged for deletion and upload before the list is stored.
     * Location comes from unit, building and phase codes, and the row can be selected only in
     * status "1" when needUpload is not "1".
     */
    public QualityCheckBean buildSupervisionBean(SupervisionQuestion bean) {
        // 刷新表里对应的名称
        bean.setStatusStr(StatusLabels.statusName(bean.getStatus(), BusType.PZJL)); // 设置状态名称
        // 设置问题照片
        bean.setPic1(AttachmentInfoMgr.i().findByBussiness(bean.getId(), "supervision0"));
        List<AttachmentInfo> pic2 = AttachmentInfoMgr.i().findByBussiness(bean.getId(), "supervision1");
        // 状态为1时，将这些图片标记为删除并需要上传
        if(pic2.size() > 0 && bean.getStatus().equals("1")){
            for(AttachmentInfo info : pic2){
                info.setDelete(true);
                info.setDeleteFlag(true);
                info.setNeedUpload("1");
            }
        }
        bean.setPic2(pic2);

        QualityCheckBean<SupervisionQuestion> item = new QualityCheckBean<>();
        item.setId(bean.getId());
        item.setBusType(BusType.PZJL);
        item.setStatus(bean.getStatus());
        item.setStatusStr(bean.getStatusStr());
        item.setSgdwid(bean.getSgdwid()); // 所属施工单位ID
        item.setCheckTime(bean.getCreateDate()); // 设置检查时间
        item.setNeedUpload("1".equals(bean.getNeedUpload()) ? true : false);
        item.setCanSelect("1".equals(item.getStatus()) && !item.isNeedUpload());
        fillLocation(item, bean.getUnitCode(), bean.getBanCode(), bean.getPhaseCode(), "");
        // Joins the three location names, inspection name, category and question type descriptions
        // with no separator.
        item.setRectifyContent(item.getZinstalName() + item.getZmansionName() + item.getZunitName() + bean.getInspectionName() + bean.getCategoryDescription() + bean.getQuestionTypeDescription());
        item.setQuestionInfo(bean); // 设置问题主体
        return item;
    }

    /**
     * Builds a JGYS row. Problem pictures are loaded by the question id under "completionProblem",
     * but rectify pictures by problemRectifyId under "problemRectify", the same id
     * applyRemoteQuestion deletes attachments by. Selection also needs the CONSTRUCTION_CREW role,
     * and location comes only from the project id.
     */
    public QualityCheckBean buildAcceptanceBean(AcceptanceQuestion bean) {
        // 设置问题照片
        bean.setPic1(AttachmentInfoMgr.i().findByBussiness(bean.getId(), "completionProblem"));
        bean.setPic2(AttachmentInfoMgr.i().findByBussiness(bean.getProblemRectifyId(), "problemRectify"));

        QualityCheckBean<AcceptanceQuestion> item = new QualityCheckBean<>();
        item.setId(bean.getId());
        item.setBusType(BusType.JGYS);
        item.setStatus(bean.getStatus());
        item.setStatusStr(StatusLabels.statusName(bean.getStatus(), BusType.JGYS)); // 设置状态名称
        // The company id becomes the row's sgdwid, which getPermitType compares with the user's
        // company.
        item.setSgdwid(bean.getCompanyId());
        item.setCheckTime(bean.getCreateDate()); // 设置检查时间
        item.setNeedUpload("1".equals(bean.getNeedUpload()) ? true : false);
        item.setCanSelect("1".equals(item.getStatus()) && !item.isNeedUpload() && UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW));
        item.setRectifyContent(bean.getPosition() + bean.getRemarks()); // 设置要显示的内容信息
        fillLocation(item, "", "", "", bean.getProjectId());
        item.setQuestionInfo(bean); // 设置问题主体
        return item;
    }

    // <editor-fold defaultstate="collapsed" desc="根据ZUNIT_NO 等 查名称，方便界面显示">
    public void fillLocation(QualityCheckBean item, String ZUNIT_NO, String ZMANSION_NO, String ZINSTAL_NO, String ZPROJ_NO) {
        // Order matters: the unit is filled first and can already set building, phase and project
        // from its own records, so the codes passed in are used only for levels still empty.
        // Example: if the unit's building differs from ZMANSION_NO, the unit's building wins.
        if (!TextUtils.isEmpty(ZUNIT_NO)) { // 单元
            fillUnit(item, ZUNIT_NO);
        }
        // Each later level is filled only when still empty and a code is given.
        if (TextUtils.isEmpty(item.getZmansionNo()) && !TextUtils.isEmpty(ZMANSION_NO)) { // 楼栋
            fillBuilding(item, ZMANSION_NO);
        }
        if (TextUtils.isEmpty(item.getZinstalNo()) && !TextUtils.isEmpty(ZINSTAL_NO)) { // 分期
            fillPhase(item, ZINSTAL_NO);
        }
        if (TextUtils.isEmpty(item.getZprojNo()) && !TextUtils.isEmpty(ZPROJ_NO)) { // 项目
            fillProject(item, ZPROJ_NO);
        }
    }

    /**
     * Stores the unit code as given, even a "|"-joined one, then collects names and continues the
     * cascade from the first unit found.
     */
    private void fillUnit(QualityCheckBean item, String ZUNIT_NO) {
        if (TextUtils.isEmpty(ZUNIT_NO)) {
            return;
        }
        item.setZunitNo(ZUNIT_NO);
        String zunitName = "";// 单元名称
        Unit unit = null;
        // Example: "U1|U2" with both found builds "、name1、name2", and substring(1) drops the
        // leading separator to give "name1、name2". A code with no matching unit adds no name.
        if (ZUNIT_NO.contains("|")) { // 多个单元
            String[] split = ZUNIT_NO.split("\\|");
            for (String no : split) {
                Unit findUnit = unitMgr.findById(no);
                if (findUnit != null) {
                    // Only the first unit found drives the building and project cascade below;
                    // later units add their names only.
                    if (unit == null) {
                        unit = findUnit;
                    }
                    zunitName = zunitName + "、" + findUnit.getZunitName();
                }
            }
            if (zunitName.length() > 0) {
                zunitName = zunitName.substring(1);
            }
        } else { // 1个单元
            Unit findUnit = unitMgr.findById(ZUNIT_NO);
            if (findUnit != null) {
                unit = findUnit;
                zunitName = unit.getZunitName();
            }
        }
        // With no unit found the name is set to "" while the code is kept.
        item.setZunitName(zunitName);
        if (unit != null) { // 如果存在单元
            // The unit's building fills building, phase and project through fillBuilding; the
            // unit's own project is used only if that left the project empty.
            if (!TextUtils.isEmpty(unit.getZmansionNo()) && TextUtils.isEmpty(item.getZmansionNo())) {
                fillBuilding(item, unit.getZmansionNo());
            }
            if (!TextUtils.isEmpty(unit.getZprojNo()) && TextUtils.isEmpty(item.getZprojNo())) {
                fillProject(item, unit.getZprojNo());
            }
        }
    }

    /**
     * Stores the building code even when no record matches; a found building supplies its name,
     * then phase and project, each only if still empty.
     */
    private void fillBuilding(QualityCheckBean item, String ZMANSION_NO) {
        if (TextUtils.isEmpty(ZMANSION_NO)) {
            return;
        }
        item.setZmansionNo(ZMANSION_NO);
        Building building = buildingMgr.findById(ZMANSION_NO);
        if (building != null) { // 如果存在楼栋
            item.setZmansionName(building.getZmansionName());
            // The phase is filled before the building's own project, so the phase's project code
            // takes precedence over the building's.
            if (!TextUtils.isEmpty(building.getZinstalNo()) && TextUtils.isEmpty(item.getZinstalNo())) {
                fillPhase(item, building.getZinstalNo());
            }
            if (!TextUtils.isEmpty(building.getZprojNo()) && TextUtils.isEmpty(item.getZprojNo())) {
                fillProject(item, building.getZprojNo());
            }
        }
    }

    /**
     * Stores the phase code, its name when found, and the phase's project when the project is
     * still empty.
     */
    private void fillPhase(QualityCheckBean item, String ZINSTAL_NO) {
        if (TextUtils.isEmpty(ZINSTAL_NO)) {
            return;
        }
        item.setZinstalNo(ZINSTAL_NO);
        Phase phase = phasesMgr.findById(ZINSTAL_NO);
        if (phase != null) { // 如果存在分期
            item.setZinstalName(phase.getZinstalName());
            if (!TextUtils.isEmpty(phase.getZprojNo()) && TextUtils.isEmpty(item.getZprojNo())) {
                fillProject(item, phase.getZprojNo());
            }
        }
    }

    /**
     * Last level of the cascade; it sets project code and name without checking what the row
     * already holds, so every caller checks for an empty project first.
     */
    private void fillProject(QualityCheckBean item, String ZPROJ_NO) {
        if (TextUtils.isEmpty(ZPROJ_NO)) {
            return;
        }
        item.setZprojNo(ZPROJ_NO);
        Project project = projectMgr.findById(ZPROJ_NO);
        if (project != null) { // 如果存在项目
            item.setZprojName(project.getZprojName());
        }
    }
    // </editor-fold>

    /**
     * 判断当前用户对问题的权限
     * 问题所属施工单位与当前用户所属施工单位不同 - 无权限
     * 否则具备相应角色 - 读写，不具备 - 只读
     */
    public PermitType getPermitType(QualityCheckBean bean) {
        // A null bean gets NONE.
        if (bean == null) {
            return PermitType.NONE;
        }
        // A row with no company id skips the company comparison and is judged by role alone, as
        // happens for SGBY rows without an inspection record.
        String sgdwid = bean.getSgdwid();
        // 不为空且与当前登录用户所属的单位ID不同，无权限
        if (!TextUtils.isEmpty(sgdwid) && !SpMgr.getZsgdwid().equals(sgdwid)) {
            // Example: a row with company id "A" seen by a user whose stored company id is "B" is
            // NONE whatever the roles.
            return PermitType.NONE;
        }
        // For JGYS only CONSTRUCTION_CREW gives write access; PARTY_B_MANAGER alone gives read
        // access only.
        if (bean.getBusType() == BusType.JGYS) {//只有施工班组才可读写
            if (!UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) {
                return PermitType.READ;
            }
        } else {
            // Every other type gives write access to either CONSTRUCTION_CREW or PARTY_B_MANAGER.
            if (!UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)
                    && !UserUtil.getRoles().contains(Role.PARTY_B_MANAGER)) {//施工班组和乙方服务经理才可读写
                return PermitType.READ;
            }
        }
        // Reached when the company matches or is absent and a required role is present.
        return PermitType.READ_WRITE;
    }
}
