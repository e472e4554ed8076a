/*
 * Mutable model for a pickable option: a code and display name plus selected and enabled flags.
 * All four are set at construction and can be changed through setters. SelectableItemAdapter reads
 * the name and the selected flag when drawing rows.
 */
package com.alrebex.cooperate.adapter;

public class SelectableItem {
    private String code;
    private String name;
    private boolean selected;
    private boolean enabled;

    public SelectableItem(String code, String name, boolean selected, boolean enabled) {
        this.code = code;
        this.name = name;
        this.selected = selected;
        this.enabled = enabled;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
