package com.alrebex.cooperate.ui.qualitycheck.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server reply whose data is a list of T.
 */
public class ResponseInfo<T> implements Serializable {
    private boolean success;
    private List<T> data;

    public boolean isSuccess() { return success; }
    public List<T> getData() { return data; }
}
