/*
 * Simple holder with public fields for a thing's id, description and an optional index.
 */
package com.alrebex.cooperate.model;

public class Things {
    public String thingId;
    public String description;
    public long index;

    /**
     * index stays 0 when this constructor is used.
     */
    public Things(String id, String description) {
        this.thingId = id;
        this.description = description;
    }

    public Things(String id, String des, long index) {
        this.thingId = id;
        this.description = des;
        this.index = index;
    }
}
