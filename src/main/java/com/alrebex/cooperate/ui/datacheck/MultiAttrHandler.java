/*
 * Per-attribute behaviour for a data-check entry: deciding whether to show the action TextView,
 * opening the selection screen for the entry, and applying an incoming event to the attribute
 * layout and that same TextView.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.ui.datacheck.adapter.multi.MultiAttrLinerLayout;

public interface MultiAttrHandler {
    void showButton( DataCheckDetail.DataBean bean, TextView uploadContract, View.OnClickListener listener );

    void openContract( DataCheckDetail.DataBean bean, Context context );

    void onEvent( BaseEvent event, MultiAttrLinerLayout layout, TextView uploadContract );
}
