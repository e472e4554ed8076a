/*
 * Holds a response with a success flag and a data payload kept as a single string.
 */
package com.alrebex.cooperate.model.allmaterial;

import java.io.Serializable;

public class AllBaseDate implements Serializable {
    private String data;
    private boolean success;

    public String getData() { return data; }
    public boolean isSuccess() { return success; }
}
