/*
 * Combines a RoundTextView count badge with a label beneath it, and reports clicks on the whole
 * layout with the badge's type and a stored position.
 */
package com.alrebex.cooperate.ui.finishapply.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;

public class RountTextLayout extends LinearLayout {
    private RoundTextView roundTextView;
    private TextView bottomTv;

    /**
     * Index reported with clicks; it is 0 until setPosition is called.
     */
    private int position;
    private OnRoundTvClickListener listener;

    public RountTextLayout(Context context) {
        this(context, null);
    }

    public RountTextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_roundlayout, this);
        roundTextView = (RoundTextView) findViewById(R.id.view_rountlayout_rtv);
        bottomTv = (TextView) findViewById(R.id.view_rountlayout_bottom_tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The type is read from the badge at click time, so it reflects the last
                    // setType.
                    listener.onClick(roundTextView.getType(), position);
                }
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(RoundTextView.Type type) {
        // The label is updated even when the badge ignores an unchanged type.
        roundTextView.setType(type);
        bottomTv.setText(type.getName());
    }

    public void setCounts(String text) {
        roundTextView.setCounts(text);
    }

    public void setOnRoundTvClickListener(OnRoundTvClickListener listener) {
        this.listener = listener;
    }

    public interface OnRoundTvClickListener {
        void onClick(RoundTextView.Type type, int position);
    }
}
