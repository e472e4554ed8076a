/*
 * Models a response whose data is a list of work letter entries, each giving an id, a document
 * type and a serial number as read-only strings.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class PricingWorkLetter implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String id;
        private String documentType;
        private String serialNumber;

        public String getId() { return id; }
        public String getDocumentType() { return documentType; }
        public String getSerialNumber() { return serialNumber; }
    }
}
