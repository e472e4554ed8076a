/*
 * A preset delete confirmation built on CommonConfirmDialog. The primary action only closes; the
 * secondary one closes and then runs the stored click listener.
 */
package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Asks whether to delete; ok runs the given click listener and closes, cancel only closes.
 */
public class CommonDeleteDialog extends CommonConfirmDialog {

    /**
     * Written by both setOnOkListener and setOnDeleteClickListener; the last call wins.
     */
    private View.OnClickListener okListener;

    public CommonDeleteDialog(@NonNull Context context) {
        super(context);
        setTitleText("提示");
        setContentText("确定删除吗？");
        setOnConfirmListener(new DialogActionListener() {
            @Override
            public void onPrimaryClick() {
                dismiss();
            }

            @Override
            public void onSecondaryClick() {
                dismiss();
                if (okListener != null) {
                    // Called with a null view, so the listener must not use its argument.
                    okListener.onClick(null);
                }
            }
        });
    }

    public void setOnOkListener(View.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        this.okListener = listener;
    }
}
