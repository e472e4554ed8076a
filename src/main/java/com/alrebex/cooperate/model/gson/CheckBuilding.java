/*
 * Holds a list of entries, each with selection flags, a display text, row and parent keys and
 * several string codes. Only checked has a setter, so it is the one value code can change through
 * this class.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class CheckBuilding implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private boolean checked;
        private String post1;
        /**
         * expanded and isLeaf are Strings rather than booleans, so testing them means comparing
         * text.
         */
        private String expanded;
        /**
         * The getters for isSelect and isUse are named isIsSelect and isIsUse, because the is
         * prefix is added to a name that already starts with is.
         */
        private boolean isSelect;
        private String posid;
        private boolean isUse;
        private String rowKey;
        private String parentKey;
        private String zxthtbh;
        private String zhtxmh;
        private String mandt;
        private String zhtkgl;
        private String zfqsx;
        private String zbzinfo;
        private String display;
        private String mark;
        private String zxgdj;
        private String ldmark;
        private String isLeaf;

        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
        public String getPost1() { return post1; }
        public String getExpanded() { return expanded; }
        public boolean isIsSelect() { return isSelect; }
        public String getPosid() { return posid; }
        public boolean isIsUse() { return isUse; }
        public String getRowKey() { return rowKey; }
        public String getParentKey() { return parentKey; }
        public String getZxthtbh() { return zxthtbh; }
        public String getZhtxmh() { return zhtxmh; }
        public String getMandt() { return mandt; }
        public String getZhtkgl() { return zhtkgl; }
        public String getZfqsx() { return zfqsx; }
        public String getZbzinfo() { return zbzinfo; }
        public String getDisplay() { return display; }
        public String getMark() { return mark; }
        public String getZxgdj() { return zxgdj; }
        public String getLdmark() { return ldmark; }
        public String getIsLeaf() { return isLeaf; }
    }
}
