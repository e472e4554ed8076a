package com.alrebex.cooperate.adapter;

/**
 * SelectableItem without a code; "checked" is its enabled flag (false = locked row).
 */
public class ChoiceItem extends SelectableItem {

    public ChoiceItem(String name, boolean selected, boolean checked) {
        super(null, name, selected, checked);
    }

    public boolean getSelected() {
        return isSelected();
    }

    public boolean getChecked() {
        return isEnabled();
    }
}
