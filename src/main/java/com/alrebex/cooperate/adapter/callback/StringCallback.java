/*
 * Callback that hands a String back on confirmation or on cancellation.
 */
package com.alrebex.cooperate.adapter.callback;

public interface StringCallback {

    void onConfirm(String content);

    void onCancel(String content);
}
