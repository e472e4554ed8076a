/*
 * Pricing-application edit screen for a new application: it keeps the inherited empty form and,
 * after the base view setup, builds the horizontal timeline items and sets the list row height.
 */
package com.alrebex.cooperate.ui.editpricingapply;

import android.view.View;

import com.alrebex.cooperate.ui.editpricingapply.common.AbstractEditPricingApplyActivity;
import com.alrebex.cooperate.util.ViewHelper;

/**
 * 新建单计价申请修改
 */

public class NewEditPricingApplyActivity extends AbstractEditPricingApplyActivity implements View.OnClickListener {
  @Override
  protected void initView() {
    super.initView();
    horizontalTimelineAdapter.initItems();
    ViewHelper.INSTANCE.setupHorizontialListViewItemHeight(horizontalTimelineList);
  }
}
