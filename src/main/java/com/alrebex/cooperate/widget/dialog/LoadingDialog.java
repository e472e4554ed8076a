/*
 * Progress dialog with one message line and the style_loadingdialog theme. Touching outside it
 * does not close it, but Back does.
 */
package com.alrebex.cooperate.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.alrebex.cooperate.R;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.style_loadingdialog);
        // Runs in the constructor, so setMessage works as soon as the dialog exists.
        initLayout();
    }

    private void initLayout() {
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.dialog_loading_msgTv);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void show() {
        // A second show while already visible is ignored.
        if (isShowing())
            return;
        super.show();
    }
}
