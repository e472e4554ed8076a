/*
 * Holds one check record inside a result envelope, where a success flag, an error code and a
 * message wrap a DataBean payload. DataBean carries project, category, approval and inspection
 * fields, plus lists of approval details, attributes, check items and attached files. Each check
 * item (SetsChksBean) holds its category entries, its actual entries and its samples. Each sample
 * (SampleListBean) holds its own files and actual entries, so MatAcptSetsChkActuals appears at two
 * levels. The members are plain fields with getters and setters: nothing is computed, validated or
 * kept in step between fields, and unset object fields stay null.
 */
package com.alrebex.cooperate.model;

import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.model.gson.common.CommonApproveDetailBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.io.Serializable;
import java.util.List;

/**
 * Only DataBean and the types nested in it implement Serializable. This envelope does not, so Java
 * serialization of the whole object throws NotSerializableException, and code that serializes the
 * record has to work from getData().
 */
public class DataCheckDetail {

    /**
     * Primitive fields start at false and 0 and have no unknown marker. A record whose success and
     * errCode were never set reads as success false and errCode 0, the same as explicit values.
     */
    private boolean success;
    private DataBean data;
    private int errCode;
    /**
     * Null until setMessage runs; nothing here fills it from errCode.
     */
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns null until setData is called, so every DataBean read through this envelope needs a
     * null check first.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Payload record with no constructor or setter that supplies defaults. Strings and lists start
     * null, ints at 0 and booleans at false, so a list such as setsChks must be null-checked
     * before iterating.
     */
    public static class DataBean implements Serializable{

        private String id;
        private String projectId;
        private String projectName;
        private String matAcptSetsMatCatId;
        private String matCatName;
        /**
         * Raw JSON text held beside the parsed matAttrs list. Neither setter updates the other, so
         * after one is changed the two can disagree until both are set.
         */
        private String matAttrJson;
        /**
         * matAttrEncrypt and chkCatEncrypt are stored as given; this class neither produces nor
         * reads their contents.
         */
        private String matAttrEncrypt;
        /**
         * Dates here, including createDate, operateDate, signDate and censorshipDate, are Strings;
         * no parsing or format check happens in this class.
         */
        private String createDate;
        private String createUser;
        private String operateDate;
        private String approveId;
        private String handleRole;
        private int approveSequence;
        /**
         * Kept as a String next to statusText. setStatus does not touch statusText, so code that
         * changes the status must also set the text if it shows it.
         */
        private String status;

        private String chkCatEncrypt;
        /**
         * batch, approveSequence and showChkCat are ints, so an absent value reads as 0; their
         * setters enforce no range.
         */
        private int batch;
        private String chkFlg;
        private String  appearanceDate;

        private String statusText;
        /**
         * Its accessors keep the is prefix, isIsAcceptanceMat and setIsAcceptanceMat, so under
         * JavaBeans naming the property is isAcceptanceMat and matches the field. isSubmitReport
         * follows the same pattern.
         */
        private boolean isAcceptanceMat;
        private String taskType;
        private boolean isSubmitReport;

        private String signDate;

        private String censorshipDate;

        /**
         * Numeric result stored apart from inspectResultText, and the text is not derived from it.
         * For example, setInspectResult(1) leaves inspectResultText null or at its earlier value.
         */
        private int inspectResult;

        private String inspectResultText;
        /**
         * Unlike isAcceptanceMat, its accessors are isReport and setReport, so under JavaBeans
         * naming the property is report while the field is isReport. Mapping by field and mapping
         * by accessor therefore see different names.
         */
        private boolean isReport;
        private int showChkCat;
        private String companyId;
        private String companyName;

        /**
         * Returns the stored list itself, not a copy, so a caller that adds or removes entries
         * changes this bean. The other list getters in these types work the same way.
         */
        public List<CommonFilesBean> getSceneAttaList() {
            return sceneAttaList;
        }

        public void setSceneAttaList(List<CommonFilesBean> sceneAttaList) {
            this.sceneAttaList = sceneAttaList;
        }

        /**
         * Separate from reportAttaList, although both hold CommonFilesBean entries; nothing here
         * moves or copies files between the two lists.
         */
        private List<CommonFilesBean> sceneAttaList;

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getChkFlg() {
            return chkFlg;
        }

        public void setChkFlg(String chkFlg) {
            this.chkFlg = chkFlg;
        }

        public int getBatch() {
            return batch;
        }

        public void setBatch(int batch) {
            this.batch = batch;
        }

        public String getAppearanceDate() {
            return appearanceDate;
        }

        public void setAppearanceDate(String appearanceDate) {
            this.appearanceDate = appearanceDate;
        }

        public String getMatAcptSetsMatCatId() {
            return matAcptSetsMatCatId;
        }

        public void setMatAcptSetsMatCatId(String matAcptSetsMatCatId) {
            this.matAcptSetsMatCatId = matAcptSetsMatCatId;
        }

        public String getMatCatName() {
            return matCatName;
        }

        public void setMatCatName(String matCatName) {
            this.matCatName = matCatName;
        }

        public String getMatAttrJson() {
            return matAttrJson;
        }

        public void setMatAttrJson(String matAttrJson) {
            this.matAttrJson = matAttrJson;
        }

        public String getOperateDate() {
            return operateDate;
        }

        public void setOperateDate(String operateDate) {
            this.operateDate = operateDate;
        }

        public String getApproveId() {
            return approveId;
        }

        public void setApproveId(String approveId) {
            this.approveId = approveId;
        }

        public String getHandleRole() {
            return handleRole;
        }

        public void setHandleRole(String handleRole) {
            this.handleRole = handleRole;
        }

        public int getApproveSequence() {
            return approveSequence;
        }

        public void setApproveSequence(int approveSequence) {
            this.approveSequence = approveSequence;
        }

        public String getMatAttrEncrypt() {
            return matAttrEncrypt;
        }

        public void setMatAttrEncrypt(String matAttrEncrypt) {
            this.matAttrEncrypt = matAttrEncrypt;
        }

        public String getChkCatEncrypt() {
            return chkCatEncrypt;
        }

        public void setChkCatEncrypt(String chkCatEncrypt) {
            this.chkCatEncrypt = chkCatEncrypt;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public boolean isIsAcceptanceMat() {
            return isAcceptanceMat;
        }

        public void setIsAcceptanceMat(boolean isAcceptanceMat) {
            this.isAcceptanceMat = isAcceptanceMat;
        }

        public boolean isIsSubmitReport() {
            return isSubmitReport;
        }

        public void setIsSubmitReport(boolean isSubmitReport) {
            this.isSubmitReport = isSubmitReport;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }


        public List<CommonApproveDetailBean> getApproveDetails() {
            return approveDetails;
        }

        public void setApproveDetails(List<CommonApproveDetailBean> approveDetails) {
            this.approveDetails = approveDetails;
        }

        public List<DataCheckAttr.DataBean.ListBean> getMatAttrs() {
            return matAttrs;
        }

        /**
         * Stores the given reference as is. Passing null clears the list, and later edits to the
         * passed list show through getMatAttrs.
         */
        public void setMatAttrs(List<DataCheckAttr.DataBean.ListBean> matAttrs) {
            this.matAttrs = matAttrs;
        }

        /**
         * The check items of this record. Each SetsChksBean carries further nested lists, so a
         * null anywhere along setsChks, sampleList and actualList must be handled before walking
         * down.
         */
        public List<SetsChksBean> getSetsChks() {
            return setsChks;
        }

        public void setSetsChks(List<SetsChksBean> setsChks) {
            this.setsChks = setsChks;
        }

        public List<CommonFilesBean> getReportAttaList() {
            return reportAttaList;
        }

        public void setReportAttaList(List<CommonFilesBean> reportAttaList) {
            this.reportAttaList = reportAttaList;
        }

        public String getSignDate() {
            return signDate;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        public String getCensorshipDate() {
            return censorshipDate;
        }

        public void setCensorshipDate(String censorshipDate) {
            this.censorshipDate = censorshipDate;
        }

        public int getInspectResult() {
            return inspectResult;
        }

        public void setInspectResult(int inspectResult) {
            this.inspectResult = inspectResult;
        }

        public String getInspectResultText() {
            return inspectResultText;
        }

        public void setInspectResultText(String inspectResultText) {
            this.inspectResultText = inspectResultText;
        }

        public boolean isReport() {
            return isReport;
        }

        public void setReport(boolean report) {
            isReport = report;
        }

        /**
         * Like sceneAttaList, these lists are null until their setters run. An unset list and an
         * empty one are different states, and only the empty one can be iterated without a
         * NullPointerException.
         */
        private List<CommonApproveDetailBean> approveDetails;
        private List<DataCheckAttr.DataBean.ListBean> matAttrs;
        private List<SetsChksBean> setsChks;
        private List<CommonFilesBean> reportAttaList;

        public int getShowChkCat() {
            return showChkCat;
        }

        public void setShowChkCat(int showChkCat) {
            this.showChkCat = showChkCat;
        }

        /**
         * One actual entry, used both by SetsChksBean.matAcptSetsChkActuals and by
         * SampleListBean.actualList, so a field added here appears in both places. It holds only
         * stored values, and nothing checks that matAcptSetsChkId matches the check item whose
         * list holds it.
         */
        public static class MatAcptSetsChkActuals implements Serializable{
            /**
             * Defaults to 0 when never set; no values are defined or checked in this class.
             */
            private int action;

            private String id;
            private String matAcptSetsChkId;
            private String chkActualName;
            private String refModelId;
            private String path;

            public int getAction() {
                return action;
            }

            public void setAction(int action) {
                this.action = action;
            }

            public String getChkActualName() {
                return chkActualName;
            }

            public void setChkActualName(String chkActualName) {
                this.chkActualName = chkActualName;
            }

            /**
             * Plain flag: setDelete only sets it and does not remove the entry from any list. Code
             * reading those lists must filter on isDelete itself if deleted entries are to be
             * skipped.
             */
            private boolean delete;

            public boolean isDelete() {
                return delete;
            }

            public void setDelete(boolean delete) {
                this.delete = delete;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMatAcptSetsChkId() {
                return matAcptSetsChkId;
            }

            public void setMatAcptSetsChkId(String matAcptSetsChkId) {
                this.matAcptSetsChkId = matAcptSetsChkId;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getRefModelId() {
                return refModelId;
            }

            public void setRefModelId(String refModelId) {
                this.refModelId = refModelId;
            }

            public String getAppValue() {
                return appValue;
            }

            public void setAppValue(String appValue) {
                this.appValue = appValue;
            }

            /**
             * Stored apart from chkActualName; neither setter copies into the other.
             */
            private String appValue;
        }

        /**
         * One check item that mixes int counters (chkNum, actualNum) with String quantities
         * (setsChkNum, qualifiedQuantity, unQualifiedQuantity, qualificationRate). Nothing
         * converts between them, so arithmetic on the String fields needs parsing by the caller,
         * which must also cope with null.
         */
        public static class SetsChksBean implements Serializable{

            private String id;
            private String matChkId;
            private String matChkName;
            /**
             * Set independently of the String setsChkNum. For example, setChkNum(3) leaves
             * setsChkNum null or at its earlier value.
             */
            private int chkNum;
            private String updateUser;
            private String updateDate;
            private String createUser;
            private String createDate;
            private List<SampleListBean> sampleList;

            public String getSetsChkNum() {
                return setsChkNum;
            }

            public void setSetsChkNum(String setsChkNum) {
                this.setsChkNum = setsChkNum;
            }

            private String setsChkNum;
            private String type;
            private String optValue;
            /**
             * Accessors are isChecked and setChecked, so the JavaBeans property is checked while
             * the field is isChecked; DataBean.isReport has the same split.
             */
            private boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getMatChkId() {
                return matChkId;
            }

            public void setMatChkId(String matChkId) {
                this.matChkId = matChkId;
            }

            public String getMatChkName() {
                return matChkName;
            }

            public void setMatChkName(String matChkName) {
                this.matChkName = matChkName;
            }

            public int getChkNum() {
                return chkNum;
            }

            public void setChkNum(int chkNum) {
                this.chkNum = chkNum;
            }

            public String getDetailsDisplayFlg() {
                return detailsDisplayFlg;
            }

            public void setDetailsDisplayFlg(String detailsDisplayFlg) {
                this.detailsDisplayFlg = detailsDisplayFlg;
            }

            public String getDisplayFlg() {
                return displayFlg;
            }

            public void setDisplayFlg(String displayFlg) {
                this.displayFlg = displayFlg;
            }

            private String detailsDisplayFlg;
            private String displayFlg;


            public String getChkTyp() {
                return chkTyp;
            }

            public void setChkTyp(String chkTyp) {
                this.chkTyp = chkTyp;
            }

            private String chkTyp;
            /**
             * Quantities and rate are stored as given. Setting qualifiedQuantity to "8" and
             * unQualifiedQuantity to "2" does not produce any qualificationRate; it stays null
             * until set.
             */
            private String qualifiedQuantity;

            public String getQualifiedQuantity() {
                return qualifiedQuantity;
            }

            public void setQualifiedQuantity(String qualifiedQuantity) {
                this.qualifiedQuantity = qualifiedQuantity;
            }

            public String getUnQualifiedQuantity() {
                return unQualifiedQuantity;
            }

            public void setUnQualifiedQuantity(String unQualifiedQuantity) {
                this.unQualifiedQuantity = unQualifiedQuantity;
            }

            public String getQualificationRate() {
                return qualificationRate;
            }

            public void setQualificationRate(String qualificationRate) {
                this.qualificationRate = qualificationRate;
            }

            private String unQualifiedQuantity;
            private String qualificationRate;
            private List<CommonFilesBean> attaList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public String getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(String updateUser) {
                this.updateUser = updateUser;
            }

            /**
             * Category entries and actual entries of this check item. Both start null, and nothing
             * here compares each entry's matAcptSetsChkId with this item's id.
             */
            private List<MatAcptSetsChkCatsBean> matAcptSetsChkCats;
            private List<MatAcptSetsChkActuals> matAcptSetsChkActuals;

            public List<MatAcptSetsChkCatsBean> getMatAcptSetsChkCats() {
                return matAcptSetsChkCats;
            }

            public void setMatAcptSetsChkCats(List<MatAcptSetsChkCatsBean> matAcptSetsChkCats) {
                this.matAcptSetsChkCats = matAcptSetsChkCats;
            }

            public List<MatAcptSetsChkActuals> getMatAcptSetsChkActuals() {
                return matAcptSetsChkActuals;
            }

            public void setMatAcptSetsChkActuals(List<MatAcptSetsChkActuals> matAcptSetsChkActuals) {
                this.matAcptSetsChkActuals = matAcptSetsChkActuals;
            }

            /**
             * Returns the stored list or null. No sorting or filtering happens here, so the order
             * is whatever the setter was given.
             */
            public List<SampleListBean> getSampleList() {
                return sampleList;
            }

            public void setSampleList(List<SampleListBean> sampleList) {
                this.sampleList = sampleList;
            }

            public String getOptValue() {
                return optValue;
            }

            public void setOptValue(String optValue) {
                this.optValue = optValue;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            private String units;

            /**
             * actualIds and actualNames are single Strings kept apart from the
             * matAcptSetsChkActuals list; no code here splits them or builds them from that list.
             */
            public String getActualIds() {
                return actualIds;
            }

            public void setActualIds(String actualIds) {
                this.actualIds = actualIds;
            }

            public String getActualNames() {
                return actualNames;
            }

            public void setActualNames(String actualNames) {
                this.actualNames = actualNames;
            }

            public int getActualNum() {
                return actualNum;
            }

            public void setActualNum(int actualNum) {
                this.actualNum = actualNum;
            }

            private String actualIds;
            private String actualNames;
            /**
             * Not derived from any list size: with three entries in matAcptSetsChkActuals it still
             * reads 0 until setActualNum is called.
             */
            private int actualNum;

            /**
             * Category entry of a check item made of four independent Strings; nothing here ties
             * chkCatName to chkCatId.
             */
            public static class MatAcptSetsChkCatsBean implements Serializable{
                private String id;
                private String matAcptSetsChkId;
                private String chkCatId;
                private String chkCatName;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getMatAcptSetsChkId() {
                    return matAcptSetsChkId;
                }

                public void setMatAcptSetsChkId(String matAcptSetsChkId) {
                    this.matAcptSetsChkId = matAcptSetsChkId;
                }

                public String getChkCatId() {
                    return chkCatId;
                }

                public void setChkCatId(String chkCatId) {
                    this.chkCatId = chkCatId;
                }

                public String getChkCatName() {
                    return chkCatName;
                }

                public void setChkCatName(String chkCatName) {
                    this.chkCatName = chkCatName;
                }
            }

            /**
             * File record with save path and name fields beside oss fields. isOss is only a stored
             * flag, and nothing here checks that ossKey, bucketName or ossUrl are filled when it
             * is true.
             */
            public static class AttaListBean implements Serializable{

                private String bussiness;
                private String bussinessId;
                private String fileName;
                private String fileType;
                /**
                 * Double with no unit given in this class; reads 0.0 when never set.
                 */
                private double fileSize;
                private String savePath;
                private String saveName;
                private boolean isOss;
                private String ossKey;
                private String bucketName;
                private String ossUrl;
                private boolean isPicture;
                private String id;

                public String getBussiness() {
                    return bussiness;
                }

                public void setBussiness(String bussiness) {
                    this.bussiness = bussiness;
                }

                public String getBussinessId() {
                    return bussinessId;
                }

                public void setBussinessId(String bussinessId) {
                    this.bussinessId = bussinessId;
                }

                public String getFileName() {
                    return fileName;
                }

                public void setFileName(String fileName) {
                    this.fileName = fileName;
                }

                public String getFileType() {
                    return fileType;
                }

                public void setFileType(String fileType) {
                    this.fileType = fileType;
                }

                public double getFileSize() {
                    return fileSize;
                }

                public void setFileSize(double fileSize) {
                    this.fileSize = fileSize;
                }

                public String getSavePath() {
                    return savePath;
                }

                public void setSavePath(String savePath) {
                    this.savePath = savePath;
                }

                public String getSaveName() {
                    return saveName;
                }

                public void setSaveName(String saveName) {
                    this.saveName = saveName;
                }

                /**
                 * Accessor names keep the is prefix, so the JavaBeans property is isOss and
                 * matches the field; isPicture follows the same pattern.
                 */
                public boolean isIsOss() {
                    return isOss;
                }

                public void setIsOss(boolean isOss) {
                    this.isOss = isOss;
                }

                public String getOssKey() {
                    return ossKey;
                }

                public void setOssKey(String ossKey) {
                    this.ossKey = ossKey;
                }

                public String getBucketName() {
                    return bucketName;
                }

                public void setBucketName(String bucketName) {
                    this.bucketName = bucketName;
                }

                public String getOssUrl() {
                    return ossUrl;
                }

                public void setOssUrl(String ossUrl) {
                    this.ossUrl = ossUrl;
                }

                public boolean isIsPicture() {
                    return isPicture;
                }

                public void setIsPicture(boolean isPicture) {
                    this.isPicture = isPicture;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }

            /**
             * One sample of a check item, with its own file list and actual entries. These lists
             * are independent of the check item's lists, so an entry added to actualList is not
             * added to matAcptSetsChkActuals.
             */
            public static class SampleListBean implements Serializable{

                private String name;
                private List<CommonFilesBean> attaList;
                /**
                 * A single String; nothing links it to a particular MatAcptSetsChkCatsBean entry.
                 */
                private String matAcptSetsChkCatValue;
                private List<MatAcptSetsChkActuals> actualList;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<CommonFilesBean> getAttaList() {
                    return attaList;
                }

                public void setAttaList(List<CommonFilesBean> attaList) {
                    this.attaList = attaList;
                }

                public String getMatAcptSetsChkCatValue() {
                    return matAcptSetsChkCatValue;
                }

                public void setMatAcptSetsChkCatValue(String matAcptSetsChkCatValue) {
                    this.matAcptSetsChkCatValue = matAcptSetsChkCatValue;
                }

                /**
                 * Same MatAcptSetsChkActuals type as the check item's list, but a separate list
                 * reference unless a caller sets both to the same list.
                 */
                public List<MatAcptSetsChkActuals> getActualList() {
                    return actualList;
                }

                public void setActualList(List<MatAcptSetsChkActuals> actualList) {
                    this.actualList = actualList;
                }
            }
        }
    }
}
