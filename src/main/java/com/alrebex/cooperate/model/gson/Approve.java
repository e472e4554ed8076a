/*
 * Holds the result of an action as a success flag and a message string.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;

public class Approve implements Serializable {
    private boolean success;
    private String message;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
}
