/*
 * Reply holding the data-check types, each an id paired with a category name; the list is null
 * when the reply has no data.
 */
package com.alrebex.cooperate.model;

import java.io.Serializable;
import java.util.List;

public class DataCheckType implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String id;
        private String matCatName;

        public String getId() { return id; }
        public String getMatCatName() { return matCatName; }
    }
}
