/*
 * Carries the title, unit, room, tab index and module for the unit detail screen. It is
 * Serializable so that ObjectStore stores it as a serialized object rather than a plain value.
 */
package com.alrebex.cooperate.util;

import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;

import java.io.Serializable;

/**
 * What the unit detail screen opens with, handed over through ObjectStore under "unitInfoHelper".
 */
public class UnitInfoHelper implements Serializable {
    private String title;
    /**
     * Serialization also writes unit and room, so a non-null Unit or Room that cannot be
     * serialized makes ObjectStore.put throw.
     */
    private Unit unit;
    private Room room;
    /**
     * The index of the tab to show; it is 0 unless set.
     */
    private int currShowTab;
    private int module;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public int getCurrShowTab() {
        return currShowTab;
    }

    public void setCurrShowTab(int currShowTab) {
        this.currShowTab = currShowTab;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }
}
