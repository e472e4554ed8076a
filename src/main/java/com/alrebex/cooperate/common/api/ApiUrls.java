/*
 * Maps each server call to its fixed path and leaves joining it with the base address to the http
 * manager's buildUrl, reached only through the protected url helper. Nothing is cached: every call
 * builds a new string. common.ApiUrls and AppConfig.ApiUrls extend this class and inherit the same
 * static builders, so all three names yield identical strings. buildH5Url is the only builder that
 * takes arguments and adds a query.
 */
package com.alrebex.cooperate.common.api;

/**
 * URLs of the app's server calls: each xxxUrl() is the M3 base + "/m3/app/xxx.do" (the method name
 * without "Url"). The paths are written out one per method so that the server side can read them.
 */
public class ApiUrls {

    /**
     * Single point through which every path passes; changing how URLs are built here changes all
     * the builders below at once.
     */
    protected static String url(String path) {
        return com.alrebex.cooperate.http.manager.ApiUrls.buildUrl(path);
    }

    /**
     * Worked example: changePwdUrl() hands "/m3/app/changePwd.do" to url, which passes it
     * unchanged to buildUrl. The last segment is the method name without its Url suffix, followed
     * by .do.
     */
    public static String changePwdUrl() { return url("/m3/app/changePwd.do"); }
    /**
     * Also reached through AppConfig.getProjectUrl, which calls this builder on every use.
     */
    public static String projectUrl() { return url("/m3/app/project.do"); }
    public static String bslcInfoUrl() { return url("/m3/app/bslcInfo.do"); }
    public static String buildingInfoUrl() { return url("/m3/app/buildingInfo.do"); }
    public static String commonUrl() { return url("/m3/app/common.do"); }
    public static String appIndexUrl() { return url("/m3/app/appIndex.do"); }
    public static String syncNewUrl() { return url("/m3/app/syncNew.do"); }
    public static String problemFcUrl() { return url("/m3/app/problemFc.do"); }
    public static String synFcVersionUrl() { return url("/m3/app/synFcVersion.do"); }
    /**
     * Each path keeps the method's camel case exactly, as in roomFloorUrl giving
     * /m3/app/roomFloor.do. Renaming a method does not change its path, and editing a path does
     * not rename the method.
     */
    public static String roomFloorUrl() { return url("/m3/app/roomFloor.do"); }
    public static String syncFhysRoomUrl() { return url("/m3/app/syncFhysRoom.do"); }
    public static String fjzgsjUrl() { return url("/m3/app/fjzgsj.do"); }
    public static String zglConfigUrl() { return url("/m3/app/zglConfig.do"); }
    public static String fhysRoomSubmitUrl() { return url("/m3/app/fhysRoomSubmit.do"); }
    public static String listMajorUrl() { return url("/m3/app/listMajor.do"); }
    public static String systemTimeUrl() { return url("/m3/app/systemTime.do"); }
    public static String appFeedbackUrl() { return url("/m3/app/appFeedback.do"); }
    public static String ossConfigUrl() { return url("/m3/app/ossConfig.do"); }
    /**
     * None of these paths carry a query string; any parameters for these calls are supplied
     * outside this class.
     */
    public static String codeUrl() { return url("/m3/app/code.do"); }
    public static String uploadDataUrl() { return url("/m3/app/uploadData.do"); }
    public static String synDataUrl() { return url("/m3/app/synData.do"); }
    public static String synProblemVersionUrl() { return url("/m3/app/synProblemVersion.do"); }
    public static String synVersionUrl() { return url("/m3/app/synVersion.do"); }
    public static String checkUpdateUrl() { return url("/m3/app/checkUpdate.do"); }
    public static String newVersionUrl() { return url("/m3/app/newVersion.do"); }
    public static String synProblemNewVersionUrl() { return url("/m3/app/synProblemNewVersion.do"); }
    public static String newProblemUrl() { return url("/m3/app/newProblem.do"); }
    /**
     * Builders with near-identical names, such as qxChangeBatchUrl, qxChangeUrl and
     * qxChangeNewUrl, return distinct paths, so each must be chosen by its exact name.
     */
    public static String qxChangeBatchUrl() { return url("/m3/app/qxChangeBatch.do"); }
    public static String qxChangeUrl() { return url("/m3/app/qxChange.do"); }
    public static String qxChangeNewUrl() { return url("/m3/app/qxChangeNew.do"); }
    public static String mgrQxChangeUrl() { return url("/m3/app/mgrQxChange.do"); }
    public static String sgspMgrQxChangeUrl() { return url("/m3/app/sgspMgrQxChange.do"); }
    public static String sgspShZcOfSgyUrl() { return url("/m3/app/sgspShZcOfSgy.do"); }
    public static String shZcOfSgyUrl() { return url("/m3/app/shZcOfSgy.do"); }
    public static String checkMobileChangeUrl() { return url("/m3/app/checkMobileChange.do"); }
    public static String checkQxbgUrl() { return url("/m3/app/checkQxbg.do"); }
    public static String sgmgrUseManagerUrl() { return url("/m3/app/sgmgrUseManager.do"); }
    /**
     * Plain and New variants, like sgmgrUseManagerUrl and sgmgrUseManagerNewUrl, are separate
     * methods; removing either is a compile-time break for any code calling it.
     */
    public static String sgmgrUseManagerNewUrl() { return url("/m3/app/sgmgrUseManagerNew.do"); }
    public static String batchStopZuserUrl() { return url("/m3/app/batchStopZuser.do"); }
    public static String majorCheckItemUrl() { return url("/m3/app/majorCheckItem.do"); }
    public static String newMobileUrl() { return url("/m3/app/newMobile.do"); }
    public static String qrcodeUrl() { return url("/m3/app/qrcode.do"); }
    public static String sgyRegisterCheckUrl() { return url("/m3/app/sgyRegisterCheck.do"); }
    public static String sgRegisterSubmitUrl() { return url("/m3/app/sgRegisterSubmit.do"); }
    /**
     * Every builder is static and needs no instance; results depend only on the fixed path and on
     * what buildUrl adds.
     */
    public static String loginUrl() { return url("/m3/app/login.do"); }
    public static String logoutUrl() { return url("/m3/app/logout.do"); }
    public static String modifyPasswordQrcodeUrl() { return url("/m3/app/modifyPasswordQrcode.do"); }
    public static String modifyPasswordUrl() { return url("/m3/app/modifyPassword.do"); }
    public static String resetPasswordQrcodeUrl() { return url("/m3/app/resetPasswordQrcode.do"); }
    public static String resetPasswordUrl() { return url("/m3/app/resetPassword.do"); }
    public static String listSgmrDshUrl() { return url("/m3/app/listSgmrDsh.do"); }
    /**
     * fileUploadUrl and dmsUploadUrl only build addresses; request bodies, headers and methods are
     * left to the caller.
     */
    public static String fileUploadUrl() { return url("/m3/app/fileUpload.do"); }
    public static String synFhysProblemByUnitNoUrl() { return url("/m3/app/synFhysProblemByUnitNo.do"); }
    public static String synGzyjProblemByUnitNoUrl() { return url("/m3/app/synGzyjProblemByUnitNo.do"); }
    public static String syncGzyjFloorUrl() { return url("/m3/app/syncGzyjFloor.do"); }
    public static String gzyjFloorSubmitUrl() { return url("/m3/app/gzyjFloorSubmit.do"); }
    public static String gzyjFloorCheckUrl() { return url("/m3/app/gzyjFloorCheck.do"); }
    public static String listZeroProblemRoomUrl() { return url("/m3/app/listZeroProblemRoom.do"); }
    public static String sgdwlbUrl() { return url("/m3/app/sgdwlb.do"); }
    public static String htldListUrl() { return url("/m3/app/htldList.do"); }
    public static String waitCheckListUrl() { return url("/m3/app/waitCheckList.do"); }
    public static String listYbUrl() { return url("/m3/app/listYb.do"); }
    public static String sgspListYbUrl() { return url("/m3/app/sgspListYb.do"); }
    public static String spDataUrl() { return url("/m3/app/spData.do"); }
    public static String listMyMajorUrl() { return url("/m3/app/listMyMajor.do"); }
    public static String modifyMyMajorUrl() { return url("/m3/app/modifyMyMajor.do"); }
    public static String apkLogUrl() { return url("/m3/app/apkLog.do"); }
    public static String templateUrl() { return url("/m3/app/template.do"); }
    public static String synQuestInfoUrl() { return url("/m3/app/synQuestInfo.do"); }
    public static String updateQuestInfoUrl() { return url("/m3/app/updateQuestInfo.do"); }
    public static String basicQueryUrl() { return url("/m3/app/basicQuery.do"); }
    public static String checkDetailQueryUrl() { return url("/m3/app/checkDetailQuery.do"); }
    /**
     * The compiler cannot check a path literal, so a mistyped path only shows up as a failed call
     * at run time.
     */
    public static String checkMaindataQueryUrl() { return url("/m3/app/checkMaindataQuery.do"); }
    public static String checkAddNewUrl() { return url("/m3/app/checkAddNew.do"); }
    public static String checkApplyInspectionUrl() { return url("/m3/app/checkApplyInspection.do"); }
    public static String checkQuestionRectUrl() { return url("/m3/app/checkQuestionRect.do"); }
    public static String checkQuestionListSubmitUrl() { return url("/m3/app/checkQuestionListSubmit.do"); }
    public static String checkDetailByRequestUrl() { return url("/m3/app/checkDetailByRequest.do"); }
    public static String checkQuestionDeleteUrl() { return url("/m3/app/checkQuestionDelete.do"); }
    public static String checkQuestionRecallUrl() { return url("/m3/app/checkQuestionRecall.do"); }
    public static String checkSplitUrl() { return url("/m3/app/checkSplit.do"); }
    public static String checkConfigureUrl() { return url("/m3/app/checkConfigure.do"); }
    public static String inspectionListUrl() { return url("/m3/app/inspectionList.do"); }
    public static String inspectionDelUrl() { return url("/m3/app/inspectionDel.do"); }
    public static String floorDataUrl() { return url("/m3/app/floorData.do"); }
    public static String upcomingTasksUrl() { return url("/m3/app/upcomingTasks.do"); }
    public static String syncUserGetTokenUrl() { return url("/m3/app/syncUserGetToken.do"); }
    public static String updateRolesUrl() { return url("/m3/app/updateRoles.do"); }
    public static String zdefmPsConSynNewUrl() { return url("/m3/app/zdefmPsConSynNew.do"); }
    public static String queryProjectDataUrl() { return url("/m3/app/queryProjectData.do"); }
    public static String correctionNoticeInfoUrl() { return url("/m3/app/correctionNoticeInfo.do"); }
    public static String noticeInfoUrl() { return url("/m3/app/noticeInfo.do"); }
    public static String relatedContractUrl() { return url("/m3/app/relatedContract.do"); }
    public static String captchaUrl() { return url("/m3/app/captcha.do"); }
    public static String dmsUploadUrl() { return url("/m3/app/dmsUpload.do"); }
    public static String essLoginByTokenUrl() { return url("/m3/app/essLoginByToken.do"); }
    public static String chatLoginUrl() { return url("/m3/app/chatLogin.do"); }
    /**
     * constructionH5IndexUrl and toBeReadCountUrl are also reached through
     * AppConfig.WebUrls.constructionH5IndexUrl and AppConfig.toBeReadCountUrl, which call them on
     * each use.
     */
    public static String constructionH5IndexUrl() { return url("/m3/app/constructionH5Index.do"); }
    public static String toBeReadCountUrl() { return url("/m3/app/toBeReadCount.do"); }
    /**
     * AppConfig.SignConfig stores this builder's result in a static field when that class is first
     * initialized, and later calls here do not update that stored string.
     */
    public static String electronicUrl() { return url("/m3/app/electronic.do"); }

    /**
     * H5 page of a pushed or scanned item; type and code go into the query unencoded.
     */
    public static String buildH5Url(String type, String code) {
        // type and code are appended as given after the path built by url, and string
        // concatenation turns a null argument into the text null. For example, type "a" with code
        // "b" gives the base result followed by ?type=a&code=b.
        return url("/m3/app/buildH5.do") + "?type=" + type + "&code=" + code;
    }
}
