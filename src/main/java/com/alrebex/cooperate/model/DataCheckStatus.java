/*
 * Reply holding a list of name/value pairs for data-check statuses; DataCheckBasicInfo reuses the
 * same bean for its code items.
 */
package com.alrebex.cooperate.model;

import java.io.Serializable;
import java.util.List;

public class DataCheckStatus implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String name;
        private String value;

        public String getName() { return name; }
        public String getValue() { return value; }
    }
}
