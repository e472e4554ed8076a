package com.alrebex.cooperate.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;

import com.alrebex.cooperate.R;

/**
 * Dialog without a title bar. The constructor sets the layout, finds the views and binds the
 * listeners, so setters can be called before show().
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.AlertDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initLayout();
        initViews();
        bindListeners();
    }

    protected abstract void initLayout();

    protected abstract void initViews();

    protected abstract void bindListeners();
}
