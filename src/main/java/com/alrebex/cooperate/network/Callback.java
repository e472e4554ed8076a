/*
 * Notifies a listener that some work finished, passing no result or error.
 */
package com.alrebex.cooperate.network;

public interface Callback {
    void onDone();
}
