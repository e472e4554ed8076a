package com.alrebex.cooperate.ui.qualitycheck.model;

import java.io.Serializable;

/**
 * A row of the quality check list: a pinned group header (HEADER) or a question (ITEM).
 */
public class PinnedItem implements Serializable {
    public static final int ITEM = 0;
    public static final int HEADER = 1;

    private final int type;
    private final QualityCheckBean data;

    public PinnedItem(int type, QualityCheckBean data) {
        this.type = type;
        this.data = data;
    }

    public int getType() { return type; }
    public QualityCheckBean getData() { return data; }
}
