/*
 * Holds a response with a success flag and a data block listing classification entries, each with
 * only a description string.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class CheckBigItem implements Serializable {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() { return success; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        /**
         * The Java default is null, so a list that is never filled stays null rather than empty.
         */
        private List<MSubjectclassifyInfoListBean> mSubjectclassifyInfoList;

        public List<MSubjectclassifyInfoListBean> getMSubjectclassifyInfoList() { return mSubjectclassifyInfoList; }

        public static class MSubjectclassifyInfoListBean implements Serializable {
            private String subjectclassifydesc;

            public String getSubjectclassifydesc() { return subjectclassifydesc; }
        }
    }
}
