package com.alrebex.cooperate.model.gson;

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

        public static class ZinstalBean implements Serializable {
            private String zinstalNo;
            private boolean check;
            private String zinstalName;

            public String getZinstalNo() { return zinstalNo; }
            public boolean isCheck() { return check; }
            public void setCheck(boolean check) { this.check = check; }
            public String getZinstalName() { return zinstalName; }
        }

        public static class ZmansionBean implements Serializable {
            private String zmansionNo;
            private boolean check;
            private String zmansionName;

            public String getZmansionNo() { return zmansionNo; }
            public boolean isCheck() { return check; }
            public void setCheck(boolean check) { this.check = check; }
            public String getZmansionName() { return zmansionName; }
        }
    }
}
