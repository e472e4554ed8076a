package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.widget.dialog.base.BaseDialog;

/**
 * Title, content and two actions: cancel is the primary action, ok the secondary one. The dialog
 * does not close by itself on these buttons; the listener decides. Exit closes it.
 */
public class CommonConfirmDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private DialogActionListener listener;

    public CommonConfirmDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_common_hint2);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_common_hint_title_tv);
        contentView = (TextView) findViewById(R.id.dialog_common_hint_content_tv);
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.dialog_common_hint_exit_btn).setOnClickListener(this);
        findViewById(R.id.dialog_common_hint_ok_btn).setOnClickListener(this);
        findViewById(R.id.dialog_common_hint_cancel_btn).setOnClickListener(this);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setOnConfirmListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_common_hint_cancel_btn:
                if (listener != null) {
                    listener.onPrimaryClick();
                } else {
                    dismiss();
                }
                break;
            case R.id.dialog_common_hint_ok_btn:
                if (listener != null) {
                    listener.onSecondaryClick();
                } else {
                    dismiss();
                }
                break;
            case R.id.dialog_common_hint_exit_btn:
                dismiss();
                break;
        }
    }
}
