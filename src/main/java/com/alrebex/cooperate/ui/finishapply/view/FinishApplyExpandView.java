/*
 * A header row with a title and an arrow check box. A click anywhere on its panel toggles an
 * expanded flag, reports the new state to an optional listener and then updates the arrow.
 */
package com.alrebex.cooperate.ui.finishapply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;

public class FinishApplyExpandView extends RelativeLayout {

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private CheckBox arrowCb;
    private TextView titleTv;
    /**
     * Starts false, so the first click reports true.
     */
    private boolean expanded;

    public FinishApplyExpandView(Context context) {
        this(context, null);
    }

    public FinishApplyExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.view_expand_arrow_cb, this);
        titleTv = (TextView) findViewById(R.id.view_expand_arrow_cb_title_cb);
        arrowCb = (CheckBox) findViewById(R.id.view_expand_arrow_cb_arrow_cb);
        findViewById(R.id.view_expand_arrow_cb_panel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                if (checkedChangeListener != null) {
                    // The listener gets null as the button, so it must use only the boolean; it is
                    // called before the arrow is updated.
                    checkedChangeListener.onCheckedChanged(null, expanded);
                }
                arrowCb.setChecked(expanded);
                // The arrow is checked and enabled together, so it is disabled whenever the view
                // is collapsed.
                arrowCb.setEnabled(expanded);
            }
        });
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setText(String text) {
        titleTv.setText(text);
    }
}
