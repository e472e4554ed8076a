/*
 * Models a response with a message and two flat lists, zinstal roots and zmansion children. Tree
 * annotations on the fields mark which field is each node's id, parent id, label and checked
 * state. ZinstalBean has no parent field, while ZmansionBean's zinstalNo is marked as parent, so
 * children link to roots by matching that value with a root's zinstalNo.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.widget.treeview.TreeNodeCheck;
import com.alrebex.cooperate.widget.treeview.TreeNodeId;
import com.alrebex.cooperate.widget.treeview.TreeNodeLabel;
import com.alrebex.cooperate.widget.treeview.TreeNodePid;

import java.io.Serializable;
import java.util.List;

public class GProject implements Serializable {
    private DataBean data;
    private String message;

    public DataBean getData() { return data; }
    public String getMessage() { return message; }

    public static class DataBean implements Serializable {
        private List<ZinstalBean> zinstal;
        private List<ZmansionBean> zmansion;

        public List<ZinstalBean> getZinstal() { return zinstal; }
        public List<ZmansionBean> getZmansion() { return zmansion; }

        /** A phase: a root of the building tree (TreeUnitAdapter). */
        public static class ZinstalBean implements Serializable {
            @TreeNodeId
            private String zinstalNo;
            /**
             * Mutable through setCheck, so a tree view can record selection on the loaded object;
             * false until set.
             */
            @TreeNodeCheck
            private boolean check;
            @TreeNodeLabel
            private String zinstalName;

            public String getZinstalNo() { return zinstalNo; }
            public boolean isCheck() { return check; }
            public void setCheck(boolean check) { this.check = check; }
            public String getZinstalName() { return zinstalName; }
        }

        /** A building under its phase (zinstalNo). */
        public static class ZmansionBean implements Serializable {
            @TreeNodeId
            private String zmansionNo;
            /**
             * Has no getter, so only code reading the field through its annotation or by
             * reflection can see it.
             */
            @TreeNodePid
            private String zinstalNo;
            @TreeNodeCheck
            private boolean check;
            @TreeNodeLabel
            private String zmansionName;

            public String getZmansionNo() { return zmansionNo; }
            public boolean isCheck() { return check; }
            public void setCheck(boolean check) { this.check = check; }
            public String getZmansionName() { return zmansionName; }
        }
    }
}
