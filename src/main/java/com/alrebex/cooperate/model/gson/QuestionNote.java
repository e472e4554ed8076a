/*
 * Read-only holder of a paged response. Data extends Page, so paging counts sit beside the list of
 * QuestionItem entries, and getItems returns the stored list as is, null if it was never filled.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.cooperate.model.QuestionItem;
import com.alrebex.cooperate.model.gson.common.Page;

import java.io.Serializable;
import java.util.List;

public class QuestionNote implements Serializable {
    private DataBean data;
    private boolean success;

    public DataBean getData() { return data; }
    public boolean isSuccess() { return success; }

    public static class DataBean extends Page implements Serializable {
        private List<QuestionItem> items;

        public List<QuestionItem> getItems() { return items; }
    }
}
