/*
 * Progress-application edit screen for a new application: it keeps the inherited empty form and,
 * after the base view setup, builds the horizontal timeline items and sets the list row height.
 */
package com.alrebex.cooperate.ui.editprogressapply;

import android.view.View;

import com.alrebex.cooperate.ui.editprogressapply.common.AbstractEditProgressApplyActivity;
import com.alrebex.cooperate.util.ViewHelper;

/**
 * 新增进度申请
 */

public class NewEditProgressApplyActivity extends AbstractEditProgressApplyActivity implements View.OnClickListener {
    @Override
    protected void initView() {
        super.initView();
        timeLineHorizontalAdapter.initItems();
        ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(timeLineHorizontalList);
    }
}
