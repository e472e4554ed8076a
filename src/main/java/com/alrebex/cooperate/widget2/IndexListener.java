/*
 * Callback interface with one method that receives an int index when it changes.
 */
package com.alrebex.cooperate.widget2;

public interface IndexListener {
    void onIndexChanged(int idx);
}
