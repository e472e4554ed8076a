/*
 * Holds a response with a success flag and a string data payload.
 */
package com.alrebex.cooperate.model.allmaterial;

import java.io.Serializable;

public class SignBean implements Serializable {
    private boolean success;
    private String data;

    public boolean isSuccess() { return success; }
    public String getData() { return data; }
}
