/*
 * Shows the reply layout in a dialog widened to 90% of the screen width each time it is shown.
 * Both its OK and exit buttons end by dismissing it. It reads no input and reports nothing back to
 * callers.
 */
package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.widget.dialog.base.BaseDialog;

public class ReplyDialog extends BaseDialog implements View.OnClickListener {

    public ReplyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_reply);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.dialog_reply_exit_btn).setOnClickListener(this);
        findViewById(R.id.dialog_reply_ok_btn).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the width change applies to the shown window each time.
        adjustDialogWidth();
    }

    private void adjustDialogWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        double width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // A 1440-pixel-wide display gives (int)(1440 * 0.9) = 1296.
        params.width = (int) (width * 0.9);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Only the two bound buttons reach this switch, and each case ends in dismiss().
        switch (v.getId()) {
            case R.id.dialog_reply_ok_btn:
                onConfirm();
                break;
            case R.id.dialog_reply_exit_btn:
                dismiss();
                break;
        }
    }

    private void onConfirm() {

        dismiss();
    }
}
