/*
 * Inflates a title bar with a title text and two right-hand icons, all sending clicks to this
 * view's onClick, which forwards them to an OnTitleBarClickListener depending on the current Type.
 */
package com.alrebex.cooperate.ui.finishapply.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;

public class CompleteApplyTitleBar extends FrameLayout implements View.OnClickListener {

    /**
     * Null until setType is called; while it is null or not TASK, clicks on the right icon are not
     * forwarded.
     */
    private Type type;
    /**
     * While this is null, every click is dropped at the top of onClick.
     */
    private OnTitleBarClickListener listener;

    public CompleteApplyTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public CompleteApplyTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // inflate attaches the layout to this FrameLayout, so the findViewById calls below search
        // its children.
        inflate(getContext(), R.layout.view_completeapply_titlebar, this);
        TextView nameTv = (TextView) findViewById(R.id.view_completeapply_titlebar_title_tv);
        ImageView rightIv1 = (ImageView) findViewById(R.id.view_completeapply_titlebar_right1_iv);
        ImageView rightIv2 = (ImageView) findViewById(R.id.view_completeapply_titlebar_right2_iv);

        nameTv.setOnClickListener(this);
        rightIv1.setOnClickListener(this);
        rightIv2.setOnClickListener(this);
    }


    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
        // The type must not be null, because switching on a null enum throws a
        // NullPointerException.
        switch (this.type) {
            case TASK:

                break;
            case WORKTABLE:

                break;
            case ME:

                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null)
            return;
        // Only the right icon reacts, and only for the TASK type, through onTaskClick.
        // onWorkTableClick and onMeClick are never called from this class.
        switch (v.getId()) {
            case R.id.view_completeapply_titlebar_right1_iv:
                if (type == Type.TASK) {
                    listener.onTaskClick();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setOnTitileBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    public interface OnTitleBarClickListener {
        void onTaskClick();

        void onWorkTableClick();

        void onMeClick();
    }


    public enum Type {
        TASK, WORKTABLE, ME
    }
}
