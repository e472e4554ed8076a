/*
 * Models a response whose data is a list of entries, each with just two read-only string fields,
 * zjgysIdT and zjgysId.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class FilterType implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String zjgysIdT;
        private String zjgysId;

        public String getZjgysIdT() { return zjgysIdT; }
        public String getZjgysId() { return zjgysId; }
    }
}
