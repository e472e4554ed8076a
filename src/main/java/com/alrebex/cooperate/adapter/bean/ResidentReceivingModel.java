/*
 * Nested holders for the signed delivery list reply, read as getData().getRows(). No code here
 * assigns the fields, so any level may be null unless filled from outside.
 */
package com.alrebex.cooperate.adapter.bean;

import java.util.List;

/**
 * Reply of the signed delivery list: data.rows.
 */
public class ResidentReceivingModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String deliveryOrder;
            private String projectName;
            private String supplierName;
            /**
             * The sign date is kept as text in whatever format the reply uses; nothing here parses
             * it.
             */
            private String signDate;
            /**
             * pdfName and pdf are separate fields, each read through its own getter.
             */
            private String pdfName;
            private String pdf;

            public String getDeliveryOrder() {
                return deliveryOrder;
            }

            public String getProjectName() {
                return projectName;
            }

            public String getSupplierName() {
                return supplierName;
            }

            public String getSignDate() {
                return signDate;
            }

            public String getPdfName() {
                return pdfName;
            }

            public String getPdf() {
                return pdf;
            }
        }
    }
}
