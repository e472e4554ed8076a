package com.alrebex.common.database.greendao.bean.taskcount;

/**
 * 任务数量
 **/
public abstract  class TaskCount {

    //任务总和
    long sum;

    //工程签证
    long visaCount;

    //工作函
    long workletterCount;

    //问题整改
    long questionCount;

    //账号审批
    long accountCount;

    //原始记录
    long visaNativeNoteCount;

    //签证申请
    long visaApplyCount;

    //完工申请
    long visaCompletedCount;

    //送货回单
    long deliveryGoodsBillCouny;

    /**
     * sum is stored exactly as given; setting a category count never changes it.
     */
    public long getSum() {
        return sum;
    }

    public void setSum(long sum) {
        this.sum = sum;
    }

    public long getVisaCount() {
        return visaCount;
    }

    public void setVisaCount(long visaCount) {
        this.visaCount = visaCount;
    }

    public long getWorkletterCount() {
        return workletterCount;
    }

    public void setWorkletterCount(long workletterCount) {
        this.workletterCount = workletterCount;
    }

    public long getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(long questionCount) {
        this.questionCount = questionCount;
    }

    public long getAccountCount() {
        return accountCount;
    }

    public void setAccountCount(long accountCount) {
        this.accountCount = accountCount;
    }

    public long getVisaNativeNoteCount() {
        return visaNativeNoteCount;
    }

    public void setVisaNativeNoteCount(long visaNativeNoteCount) {
        this.visaNativeNoteCount = visaNativeNoteCount;
    }

    public long getVisaCompletedCount() {
        return visaCompletedCount;
    }

    public void setVisaCompletedCount(long visaCompletedCount) {
        this.visaCompletedCount = visaCompletedCount;
    }

    public long getVisaApplyCount() {
        return visaApplyCount;
    }

    public void setVisaApplyCount(long visaApplyCount) {
        this.visaApplyCount = visaApplyCount;
    }

    public long getDeliveryGoodsBillCouny() {
        return deliveryGoodsBillCouny;
    }

    public void setDeliveryGoodsBillCouny(long deliveryGoodsBillCouny) {
        this.deliveryGoodsBillCouny = deliveryGoodsBillCouny;
    }
}
