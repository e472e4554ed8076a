/*
 * Callback pair for a dialog's primary and secondary button clicks.
 */
package com.alrebex.cooperate.widget.dialog;

public interface DialogActionListener {

    void onPrimaryClick();

    void onSecondaryClick();
}
