/*
 * Reply holder for data-check basic info: under data sit the project list, the category list and
 * the code items.
 */
package com.alrebex.cooperate.model;

import java.io.Serializable;
import java.util.List;

public class DataCheckBasicInfo implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DBCategory implements Serializable {
        private String catName;

        public String getCatName() { return catName; }
    }

    public static class DataBean implements Serializable {
        private List<Project> projList;
        private List<DBCategory> categoryList;
        /**
         * Reuses DataCheckStatus's name/value bean, so code items and statuses share one shape.
         */
        private List<DataCheckStatus.DataBean> codeItemList;

        public List<Project> getProjList() { return projList; }
        public List<DBCategory> getCategoryList() { return categoryList; }
        public List<DataCheckStatus.DataBean> getCodeItemList() { return codeItemList; }
    }
}
