package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Text input dialog (title, hint, length limit); ok hands the trimmed input to the listener.
 */
public class CommonEditTextDialog extends CustomInspectionEditTextDialog {

    public CommonEditTextDialog(@NonNull Context context) {
        super(context);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setHintText(String hint) {
        setHint(hint);
    }

    public void setOnConfirmListener(EditTextConfirmListener listener) {
        setConfirmListener(listener);
    }

    public interface EditTextConfirmListener extends TextConfirmListener {
    }
}
