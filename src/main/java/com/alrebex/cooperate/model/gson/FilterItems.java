/*
 * Models a response holding a list of name and value pairs; name has a setter so a caller can
 * relabel an entry, while value stays as loaded.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class FilterItems implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String name;
        private String value;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
    }
}
