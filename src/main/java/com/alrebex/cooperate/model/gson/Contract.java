/*
 * Holds a paged list of contracts: data extends Page with items, each carrying contract numbers
 * and a name, a project name and number, and several other string codes.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.gson.common.Page;

import java.io.Serializable;
import java.util.List;

public class Contract implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean extends Page implements Serializable {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() { return items; }

        public static class ItemsBean implements Serializable {
            private String zxthtbh;
            private String zhtmc;
            private String zprojName;
            private String zprojNo;
            private String zjfgsmc;
            private String zhtzl;
            private String zhtbh;
            private String zlifnr1;
            /**
             * zmbyjflT and zmbyjfl differ only in the case of the last letter, so they are two
             * separate fields and keys, and mixing them up reads the wrong value.
             */
            private String zmbyjflT;
            private String zname11;
            private String zsgdwid;
            private String zmbyjfl;

            public String getZxthtbh() { return zxthtbh; }
            /**
             * The only setter on an item, so zxthtbh is the one value code can change after the
             * item is filled.
             */
            public void setZxthtbh(String zxthtbh) { this.zxthtbh = zxthtbh; }
            public String getZhtmc() { return zhtmc; }
            public String getZprojName() { return zprojName; }
            public String getZprojNo() { return zprojNo; }
            public String getZjfgsmc() { return zjfgsmc; }
            public String getZhtzl() { return zhtzl; }
            public String getZhtbh() { return zhtbh; }
            public String getZlifnr1() { return zlifnr1; }
            public String getZmbyjflT() { return zmbyjflT; }
            public String getZname11() { return zname11; }
            public String getZsgdwid() { return zsgdwid; }
            public String getZmbyjfl() { return zmbyjfl; }
        }
    }
}
