/*
 * Callback for a tap on an option, given by its adapter position.
 */
package com.alrebex.cooperate.ui.selectPosition;

/**
 * 检查点部位
 */
public interface OptionClickListener {

    void onClick(int position);
}
