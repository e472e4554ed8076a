/*
 * Completion hook in two forms: bare, or carrying a task string.
 */
package com.alrebex.cooperate.network;

public interface  StringCallback{
    void onDone();

    void onDone(String task);


}
