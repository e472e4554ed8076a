/*
 * Models a response listing entries of id, serialNumber and erpNo. Unlike most beans here, every
 * field has a setter, so entries can also be built or edited in code rather than only loaded.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class ProgressApplyAttachVisa implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String id;
        private String serialNumber;
        private String erpNo;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getSerialNumber() { return serialNumber; }
        public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
        public String getErpNo() { return erpNo; }
        public void setErpNo(String erpNo) { this.erpNo = erpNo; }
    }
}
