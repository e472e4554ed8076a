package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Hint dialog with a content text; ok calls the listener with that text.
 */
public class CommonHintDialog extends CommonHintDialog2 {

    public CommonHintDialog(@NonNull Context context) {
        super(context);
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setOnConfirmListener(HintConfirmListener listener) {
        setConfirmListener(listener);
    }

    public interface HintConfirmListener extends TextConfirmListener {
    }
}
