/*
 * Shared constants and helpers for quality checks: the string values returned for true and false
 * flags, keys that name each filter option, a code-to-name table of compass directions, and the
 * per-user key and time mark for incremental sync. getLatestUpdateTime reads the newest record
 * from four local question stores, brings their change times into one text format and keeps the
 * latest, falling back to a fixed default when none has a value. getOssBaseUrl joins the current
 * server address with the user's bucket.
 */
package com.alrebex.cooperate.ui.qualitycheck.constant;

import android.text.TextUtils;

import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.mgr.ImprovementQuestionMgr;
import com.alrebex.cooperate.mgr.MajorIssuesQuestionMgr;
import com.alrebex.cooperate.mgr.QuestInfoMgr;
import com.alrebex.cooperate.mgr.SgbyQuestionMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.qualitycheck.ImprovementQuestion;
import com.alrebex.cooperate.model.qualitycheck.MajorIssuesQuestion;
import com.alrebex.cooperate.model.qualitycheck.QuestInfo;
import com.alrebex.cooperate.model.qualitycheck.SgbyQuestion;
import com.alrebex.cooperate.util.date.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class QcConstants {
    /**
     * 以下两者，主要用于接口请求返回的参数值
     */
    public static final String flagTrue = "1";
    /**
     * Flags in API results arrive as the strings "1" and "0", so compare them with equals against
     * these constants rather than parsing them as booleans.
     */
    public static final String flagFalse = "0";

    /****************************以下筛选字段对应获取筛选项key要一致************************************/
    /** 项目 */
    public static final String filterProject = "QC_FILTER_PROJECT";
    /** 分期 */
    public static final String filterPhase = "QC_FILTER_PHASE";
    /** 楼栋 */
    public static final String filterBuilding = "QC_FILTER_BUILDING";
    /** 单元号 */
    public static final String filterUnit = "QC_FILTER_UNIT";
    /** 业务类型 */
    public static final String filterBusType = "QC_FILTER_BUSTYPE";
    /** 状态 */
    public static final String filterStatus = "QC_FILTER_STATUS";
    /** 是否重要 */
    public static final String filterImportant = "QC_FILTER_IMPORTANT";

    /** 检查日期 */
    public static final String filterStartTime = "QC_FILTER_STARTTIME";
    public static final String filterEndTime = "QC_FILTER_ENDTIME";
    /****************************以上筛选字段，对应获取筛选项key要一致************************************/

    /**
     * 方向编码与名称
     */
    public static Map<String, String> directionNames = new HashMap<String, String>(9) {
        {
            // Codes 5 to 8 are the diagonals and are listed out of numeric order; a HashMap keeps
            // no order anyway, so look names up by code instead of relying on iteration order.
            put("0", "无");
            put("1", "东");
            put("2", "西");
            put("3", "南");
            put("4", "北");
            put("7", "东北");
            put("5", "东南");
            put("8", "西北");
            put("6", "西南");
        }
    };

    /**
     * 默认时间
     */
    private static final String defaultUpdateTime = "2018-01-01 00:00:01";

    /*
    获取最新一条数据更新日期，用于拉取增量数据
     */
    public static String getLatestUpdateTime() {
        // Starting from the fixed default means the method never returns null, even when all four
        // stores are empty.
        String defaultTime = defaultUpdateTime;

        // This first source replaces the default without any comparison, so its time is taken even
        // if it is earlier than the default.
        QuestInfo info = QuestInfoMgr.getInstance().getTheLatestQuestInfo();
        if (info != null && !TextUtils.isEmpty(info.getUpdateDate())) {
            defaultTime = info.getUpdateDate();
        }

        SgbyQuestion sgbyInfo = SgbyQuestionMgr.getInstance().getTheLatestQuestInfo();
        // 施工报验表和其他问题表时间格式不统一，需要统一转换一下
        if (sgbyInfo != null && !TextUtils.isEmpty(sgbyInfo.getChanged_ts())) {
            // Converts the compact yyyyMMddHHmmss stamp into yyyy-MM-dd HH:mm:ss so it can be
            // compared with the times of the other sources.
            String chg = DateUtils.formatDate(sgbyInfo.getChanged_ts(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
            if (DateUtils.isBefore(defaultTime, chg)) {
                defaultTime = chg;
            }
        }

        // Sync times of major issues and improvements are compared as stored, with no format
        // conversion like the one applied to the construction inspection time.
        MajorIssuesQuestion zdwt = MajorIssuesQuestionMgr.getInstance().getTheLatestQuestInfo();
        if(zdwt != null && !TextUtils.isEmpty(zdwt.getSynctime())
                && (DateUtils.isBefore(defaultTime, zdwt.getSynctime()))){
            defaultTime = zdwt.getSynctime();
        }

        ImprovementQuestion zlzg = ImprovementQuestionMgr.getInstance().getTheLatestQuestInfo();
        if(zlzg != null && !TextUtils.isEmpty(zlzg.getSynctime())
                && (DateUtils.isBefore(defaultTime, zlzg.getSynctime()))){
            defaultTime = zlzg.getSynctime();
        }
        // The result is the latest of up to four times; if only the improvement table has data,
        // its sync time is returned when isBefore reports the default as earlier.
        return defaultTime;
    }

    /**
     * 增量更新key
     */
    public static String getSyncKey(){
        // The user id suffix gives each user a separate sync key.
        return "qc_sync_" + SpMgr.getUserId();
    }

    /**
     *OSS 的图片统一处理
     */
    public static String getOssBaseUrl(){
        // The base ends with a slash, so callers append relative paths without a leading one. The objects are read
        // through the server of the address setting (its OSS bucket under /files/oss/).
        return AppConfig.ServerConfig.currentServerUrl + "/files/oss/" + SpMgr.getBucket() + "/";
    }
}
