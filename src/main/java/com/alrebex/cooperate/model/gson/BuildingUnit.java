/*
 * Holds a three-level tree: each data entry has a description and a list of entries with their own
 * description, and each of those holds a list of MUnitInfoListBean objects from the greendao bean
 * package.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.common.database.greendao.bean.MUnitInfoListBean;

import java.io.Serializable;
import java.util.List;

public class BuildingUnit implements Serializable {
    private List<DataBean> data;
    private boolean success;

    public List<DataBean> getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean implements Serializable {
        private String phasesDesc;
        private List<MBanInfoListBean> mBanInfoList;

        public String getPhasesDesc() { return phasesDesc; }
        /**
         * Returns the nested list as held, which is null if it was never filled.
         */
        public List<MBanInfoListBean> getMBanInfoList() { return mBanInfoList; }

        public static class MBanInfoListBean implements Serializable {
            private String banDesc;
            private List<MUnitInfoListBean> mUnitInfoList;

            public String getBanDesc() { return banDesc; }
            public List<MUnitInfoListBean> getMUnitInfoList() { return mUnitInfoList; }
        }
    }
}
