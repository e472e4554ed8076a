/*
 * Holds the quality report rows as plain fields with getters only. Nothing in the class assigns
 * them, so each getter returns null unless the object is filled from outside.
 */
package com.alrebex.cooperate.adapter.bean;

import java.util.List;

/**
 * Reply of the quality report of a delivery order: one entry per material row.
 */
public class QualityBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String deliveryOrderRow;
        private String materialCode;
        private String materialDesc;
        /**
         * All counts are strings, so callers must parse them before any arithmetic and handle null
         * or non-numeric text.
         */
        private String actualSendCount;
        private String qualifiedCount;
        private String unQualifiedCount;

        public String getDeliveryOrderRow() {
            return deliveryOrderRow;
        }

        public String getMaterialCode() {
            return materialCode;
        }

        public String getMaterialDesc() {
            return materialDesc;
        }

        public String getActualSendCount() {
            return actualSendCount;
        }

        public String getQualifiedCount() {
            return qualifiedCount;
        }

        public String getUnQualifiedCount() {
            return unQualifiedCount;
        }
    }
}
