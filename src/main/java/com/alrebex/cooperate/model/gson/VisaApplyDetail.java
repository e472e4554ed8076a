/*
 * Holds the reply for one visa application detail. An outer envelope carries a success flag, an
 * error code and a message, and wraps a nested DataBean with the application's own fields plus
 * lists of approval details, files and approvals. Every member is a plain field reached through a
 * getter and setter, with nothing computed, checked or copied, so callers read back exactly what
 * was last stored. Only the nested DataBean is declared Serializable; the envelope is not, so Java
 * serialization works on the payload alone.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.CommonApproveBean;
import com.alrebex.cooperate.model.gson.common.CommonApproveDetailBean;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.io.Serializable;
import java.util.List;

/**
 * The envelope fields are independent: setting success does not touch errCode or message, so one
 * reply can hold any mix of the three.
 */
public class VisaApplyDetail {

    /**
     * Null until setData is called, so callers need a null check before reading any application
     * field.
     */
    private DataBean data;
    /**
     * A primitive int, so it reads 0 when never set, and a missing code cannot be told apart from
     * an explicit zero.
     */
    private int errCode;
    /**
     * Starts false, so an envelope whose flag was never filled reads as a failed reply.
     */
    private boolean success;
    /**
     * Null when never set; no default text is supplied here.
     */
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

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
     * Writing this bean with Java serialization also writes every object held in its lists, so it
     * succeeds only when those elements are serializable as well.
     */
    public static class DataBean implements Serializable {
        private String zhtzl;
        private String zhtbh;
        private String company;
        private String presenterUnit;
        private String zlifnr1;
        /**
         * 开始日期dateCommenced
         */
        private String datecommenced;
        /**
         * 完成日期enddata
         */
        private String enddata;
        private String gcName;
        private String visacontant;
        /**
         * 施工类
         */
        private String workscategory;
        /**
         * Kept as free text, like status below, with no allowed values defined or checked in this
         * class.
         */
        private String visaType;
        private String status;
        /**
         * Starts false until setConfirm(true) is called.
         */
        private boolean confirm;
        private String approveSequence;
        private String projectId;
        private String projectName;
        /**
         * Held as a plain string with no parsing or format check, as are createDate and the two
         * dates above, so its format is whatever was stored.
         */
        private String operateDate;
        private String contractId;
        private String contractName;
        private String evidencesobj;
        private String interfaceStatus;
        /**
         * A primitive, so it starts at 0, and a count that was never filled reads the same as
         * zero.
         */
        private int interfaceTimes;
        private String id;
        /**
         * Starts false, as do the two flags below it. Each setter keeps the is prefix, for example
         * setIsApproveing, while the getter is isApproveing().
         */
        private boolean isApproveing;
        private boolean isTurnOthers;
        private boolean isRetract;
        private String createDate;
        private String createUser;
        private String updateUser;
        private String userName;
        private String roleType;
        /**
         * Starts false and is read through isItem().
         */
        private boolean item;
        /**
         * The three typed lists start null rather than empty, so iterate them only after a null
         * check.
         */
        private List<CommonApproveDetailBean> approveDetails;
        private List<CommonFilesBean> files;
        private List<CommonApproveBean> approves;
        /**
         * The element type is left open. Through List<?> elements can be read only as Object, and
         * nothing but null can be added.
         */
        private List<?> turnBuckleList;

        public String getZhtzl() {
            return zhtzl;
        }

        public void setZhtzl(String zhtzl) {
            this.zhtzl = zhtzl;
        }

        public String getZhtbh() {
            return zhtbh;
        }

        public void setZhtbh(String zhtbh) {
            this.zhtbh = zhtbh;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getPresenterUnit() {
            return presenterUnit;
        }

        public void setPresenterUnit(String presenterUnit) {
            this.presenterUnit = presenterUnit;
        }

        public String getZlifnr1() {
            return zlifnr1;
        }

        public void setZlifnr1(String zlifnr1) {
            this.zlifnr1 = zlifnr1;
        }

        public String getApproveSequence() {
            return approveSequence;
        }

        public void setApproveSequence(String approveSequence) {
            this.approveSequence = approveSequence;
        }

        public String getDatecommenced() {
            return datecommenced;
        }

        public void setDatecommenced(String datecommenced) {
            this.datecommenced = datecommenced;
        }

        public String getEnddata() {
            return enddata;
        }

        public void setEnddata(String enddata) {
            this.enddata = enddata;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public String getOperateDate() {
            return operateDate;
        }

        public void setOperateDate(String operateDate) {
            this.operateDate = operateDate;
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

        public boolean isConfirm() {
            return confirm;
        }

        public void setConfirm(boolean confirm) {
            this.confirm = confirm;
        }

        public String getVisaType() {
            return visaType;
        }

        public void setVisaType(String visaType) {
            this.visaType = visaType;
        }

        public String getWorkscategory() {
            return workscategory;
        }

        public void setWorkscategory(String workscategory) {
            this.workscategory = workscategory;
        }

        public String getVisacontant() {
            return visacontant;
        }

        public void setVisacontant(String visacontant) {
            this.visacontant = visacontant;
        }

        public String getGcName() {
            return gcName;
        }

        public void setGcName(String gcName) {
            this.gcName = gcName;
        }

        public String getEvidencesobj() {
            return evidencesobj;
        }

        public void setEvidencesobj(String evidencesobj) {
            this.evidencesobj = evidencesobj;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getInterfaceStatus() {
            return interfaceStatus;
        }

        public void setInterfaceStatus(String interfaceStatus) {
            this.interfaceStatus = interfaceStatus;
        }

        public int getInterfaceTimes() {
            return interfaceTimes;
        }

        public void setInterfaceTimes(int interfaceTimes) {
            this.interfaceTimes = interfaceTimes;
        }

        public boolean isApproveing() {
            return isApproveing;
        }

        /**
         * Writes the same field that isApproveing() returns; no other field in the bean changes
         * with it.
         */
        public void setIsApproveing(boolean isApproveing) {
            this.isApproveing = isApproveing;
        }

        public boolean isTurnOthers() {
            return isTurnOthers;
        }

        public void setIsTurnOthers(boolean isTurnOthers) {
            this.isTurnOthers = isTurnOthers;
        }

        public boolean isRetract() {
            return isRetract;
        }

        public void setIsRetract(boolean isRetract) {
            this.isRetract = isRetract;
        }

        public boolean isItem() {
            return item;
        }

        public void setItem(boolean item) {
            this.item = item;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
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

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean.
         */
        public List<CommonApproveDetailBean> getApproveDetails() {
            return approveDetails;
        }

        /**
         * Keeps the caller's list by reference without copying, so later edits to that list show
         * up here.
         */
        public void setApproveDetails(List<CommonApproveDetailBean> approveDetails) {
            this.approveDetails = approveDetails;
        }

        public List<CommonFilesBean> getFiles() {
            return files;
        }

        public void setFiles(List<CommonFilesBean> files) {
            this.files = files;
        }

        public List<CommonApproveBean> getApproves() {
            return approves;
        }

        public void setApproves(List<CommonApproveBean> approves) {
            this.approves = approves;
        }

        /**
         * Returns the stored reference, like the other list getters; elements arrive as Object and
         * must be cast to whatever type the caller expects.
         */
        public List<?> getTurnBuckleList() {
            return turnBuckleList;
        }

        public void setTurnBuckleList(List<?> turnBuckleList) {
            this.turnBuckleList = turnBuckleList;
        }

    }
}
