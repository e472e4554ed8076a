/*
 * Models a result pairing a success flag with a single string in data.
 */
package com.alrebex.cooperate.model.gson;

import java.io.Serializable;

public class OssFile implements Serializable {
    private boolean success;
    private String data;

    public boolean isSuccess() { return success; }
    public String getData() { return data; }
}
