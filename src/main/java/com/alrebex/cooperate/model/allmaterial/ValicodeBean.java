/*
 * Holds a response carrying only a message string.
 */
package com.alrebex.cooperate.model.allmaterial;

import java.io.Serializable;

public class ValicodeBean implements Serializable {
    private String message;

    public String getMessage() { return message; }
}
