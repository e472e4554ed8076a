/*
 * Models a response envelope: a success flag, an errCode, a message and a nested DataBean of
 * per-category counts, laid out as in the sample JSON in the field comment below. Every member is
 * a private field with a plain getter and setter. Nothing here checks success or errCode before
 * data is read.
 */
package com.alrebex.cooperate.model.gson.common;

public class Tip {

    /**
     * success : true
     * data : {"commencementWorkCount":0,"shutDownNoticeCount":0,"resumptionWorkCount":0,"enterConfirmCount":1,"exitNoticeCount":1}
     * errCode : 200
     * message :
     */

    private boolean success;
    /**
     * Stays null until setData is called, so getData() can return null even when success is true;
     * check for null before reading counts.
     */
    private DataBean data;
    /**
     * A plain int. In the sample it holds 200 alongside success true, but the class does not tie
     * the two values together.
     */
    private int errCode;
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
     * Holds int counters only. Any counter that is never set reads 0, so an absent count and a
     * real zero look the same to callers.
     */
    public static class DataBean {
        /**
         * commencementWorkCount : 0
         * shutDownNoticeCount : 0
         * resumptionWorkCount : 0
         * enterConfirmCount : 1
         * exitNoticeCount : 1
         */

        private int commencementWorkCount;
        private int shutDownNoticeCount;
        private int resumptionWorkCount;
        private int enterConfirmCount;
        private int exitNoticeCount;
        /**
         * projectProgress through evidences do not appear in the sample above; each is an int with
         * a plain getter and setter, like the five counts that do.
         */
        private int projectProgress;
        private int workLetter;
        private int checkprice;
        private int complete;
        private int visak;



        private int evidences;

        public int getProjectProgress() {
            return projectProgress;
        }

        public void setProjectProgress(int projectProgress) {
            this.projectProgress = projectProgress;
        }

        public int getCheckprice() {
            return checkprice;
        }

        public void setCheckprice(int checkprice) {
            this.checkprice = checkprice;
        }

        public int getWorkLetter() {
            return workLetter;
        }

        public void setWorkLetter(int workLetter) {
            this.workLetter = workLetter;
        }

        public int getComplete() {
            return complete;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }

        public int getVisak() {
            return visak;
        }

        public void setVisak(int visak) {
            this.visak = visak;
        }

        public int getEvidences() {
            return evidences;
        }

        public void setEvidences(int evidences) {
            this.evidences = evidences;
        }

        public int getCommencementWorkCount() {
            return commencementWorkCount;
        }

        public void setCommencementWorkCount(int commencementWorkCount) {
            this.commencementWorkCount = commencementWorkCount;
        }

        public int getShutDownNoticeCount() {
            return shutDownNoticeCount;
        }

        public void setShutDownNoticeCount(int shutDownNoticeCount) {
            this.shutDownNoticeCount = shutDownNoticeCount;
        }

        public int getResumptionWorkCount() {
            return resumptionWorkCount;
        }

        public void setResumptionWorkCount(int resumptionWorkCount) {
            this.resumptionWorkCount = resumptionWorkCount;
        }

        public int getEnterConfirmCount() {
            return enterConfirmCount;
        }

        public void setEnterConfirmCount(int enterConfirmCount) {
            this.enterConfirmCount = enterConfirmCount;
        }

        public int getExitNoticeCount() {
            return exitNoticeCount;
        }

        public void setExitNoticeCount(int exitNoticeCount) {
            this.exitNoticeCount = exitNoticeCount;
        }

    }
}
