/*
 * Counts question items by task type through QuestionItemDao, which is built on the application
 * context rather than the context passed in.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.QuestionItemDao;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.QuestionItem;

public class QuestionItemMgr extends BaseMgr<QuestionItem> {

    public QuestionItemMgr(Context context) {
        super(context);
        dao = new QuestionItemDao(BaseApplication.getInstance());
    }

    /**
     * The cast holds because the constructor always assigns a QuestionItemDao to dao.
     */
    public long countByTaskType( String taskType) {
        return ((QuestionItemDao)dao).countByTaskType(taskType);
    }
}
