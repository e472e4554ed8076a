/*
 * Receives the text chosen on an option page.
 */
package com.alrebex.cooperate.ui.selectPosition;

/**
 * 检查点部位
 */
public interface TextChangeListener {
    void onTextChange(String text);
}
