package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alrebex.cooperate.R;

/**
 * Title, content and two actions: cancel is the primary action, ok the secondary one. Cancel
 * closes the dialog after the listener runs; on ok the listener decides. Exit closes it.
 */
public class CommonConfirmDialog extends CommonHintDialog2 {

    private DialogActionListener listener;

    public CommonConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setOnConfirmListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_common_hint_cancel_btn:
                if (listener != null) {
                    listener.onPrimaryClick();
                }
                dismiss();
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
