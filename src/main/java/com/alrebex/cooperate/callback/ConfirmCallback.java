package com.alrebex.cooperate.callback;

/**
 * Buttons of a confirm dialog.
 */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
