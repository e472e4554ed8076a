/*
 * Callback notified when something is shown and when it is hidden.
 */
package com.alrebex.cooperate.widget.searchablespinner.callback;

public interface VisibilityCallback
{

    void onShow();

    void onHide();
}
