/*
 * Holds a response whose data wraps a list of rows, each describing a delivery order with old and
 * new PDF names and links, material type, brand, place of use and a note id.
 */
package com.alrebex.cooperate.model.allmaterial;

import java.io.Serializable;
import java.util.List;

public class ScondeListBean implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        /**
         * Null unless filled.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() { return rows; }

        /**
         * Getters only, so rows are filled by code that writes the fields directly.
         */
        public static class RowsBean implements Serializable {
            private String deliveryOrder;
            /**
             * An int, so a missing value reads as 0.
             */
            private int type;
            private String oldPdfName;
            private String newPdfName;
            private String oldPdf;
            private String newPdf;
            private String materialType;
            private String brand;
            private String usingPlace;
            private String noteId;

            public String getDeliveryOrder() { return deliveryOrder; }
            public int getType() { return type; }
            public String getOldPdfName() { return oldPdfName; }
            public String getNewPdfName() { return newPdfName; }
            public String getOldPdf() { return oldPdf; }
            public String getNewPdf() { return newPdf; }
            public String getMaterialType() { return materialType; }
            public String getBrand() { return brand; }
            public String getUsingPlace() { return usingPlace; }
            public String getNoteId() { return noteId; }
        }
    }
}
