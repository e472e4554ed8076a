/*
 * Models a result with a success flag, a message and data as a plain list of strings, all
 * read-only once loaded.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;
import java.util.List;

public class DmsFile implements Serializable {
    private boolean success;
    private List<String> data;
    private String message;

    public boolean isSuccess() { return success; }
    public List<String> getData() { return data; }
    public String getMessage() { return message; }
}
